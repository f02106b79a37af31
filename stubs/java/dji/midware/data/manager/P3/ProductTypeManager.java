/*
 * Stand-in for the vendor's internal product-type manager (dji.midware.data.manager.P3): learns
 * which aircraft is attached (the simulated one, sim.aircraft) and posts its ProductType on
 * EventBus when it learns it after the link manager (re)starts, or the type changes.
 */
package dji.midware.data.manager.P3;

import android.content.Context;

import de.greenrobot.event.EventBus;
import dji.midware.data.model.product.ProductType;
import dji.midware.sim.SimAircraft;

public class ProductTypeManager {
    private static ProductTypeManager instance;
    private volatile ProductType type = ProductType.OTHER;
    private static boolean announced;

    public static synchronized ProductTypeManager build(Context context) {
        if (instance == null) {
            instance = new ProductTypeManager();
        }
        if (!announced) {
            announced = true;
            instance.type = SimAircraft.get().product;
            EventBus.getDefault().post(instance.type);
        }
        return instance;
    }

    /** The link manager restarted: the aircraft announces itself again at the next build. */
    static synchronized void forget() {
        announced = false;
    }

    public static synchronized ProductTypeManager getInstance() {
        if (instance == null) {
            instance = new ProductTypeManager();
            instance.type = SimAircraft.get().product;
        }
        return instance;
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
