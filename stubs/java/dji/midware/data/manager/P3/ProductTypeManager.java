/*
 * Stand-in for the vendor's internal product-type manager (dji.midware.data.manager.P3): learns
 * which aircraft is attached (the simulated one, sim.aircraft) and posts its ProductType on
 * EventBus when it first learns it or the type changes.
 */
package dji.midware.data.manager.P3;

import android.content.Context;

import de.greenrobot.event.EventBus;
import dji.midware.data.model.product.ProductType;
import dji.midware.sim.SimAircraft;

public class ProductTypeManager {
    private static ProductTypeManager instance;
    private volatile ProductType type = ProductType.OTHER;

    public static synchronized ProductTypeManager build(Context context) {
        if (instance == null) {
            instance = new ProductTypeManager();
            instance.setProductType(SimAircraft.get().product);
        }
        return instance;
    }

    public static synchronized ProductTypeManager getInstance() {
        return instance == null ? build(null) : instance;
    }

    public ProductType getProductType() {
        return type;
    }

    public void setProductType(ProductType type) {
        if (type != this.type) {
            this.type = type;
            EventBus.getDefault().post(type);
        }
    }
}
