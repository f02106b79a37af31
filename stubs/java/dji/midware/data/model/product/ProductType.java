/*
 * Stand-in for the vendor's internal product type (dji.midware.data.model.product.ProductType)
 * that the link posts on EventBus once it knows which aircraft is attached (here the simulated
 * one: system property sim.aircraft, default Inspire 1). Values are DJIDroneType's codes.
 */
package dji.midware.data.model.product;

import dji.midware.data.a.a.q;
import dji.sdk.api.DJIDroneTypeDef.DJIDroneType;

public enum ProductType {
    OTHER(0xFF, q.OTHER), litchiX(1, q.litchiX), litchiS(3, q.litchiS), litchiP(4, q.litchiC), M100(6, q.OTHER);

    private final int value;
    private final q id;

    ProductType(int value, q id) {
        this.value = value;
        this.id = id;
    }

    public int value() {
        return value;
    }

    public q id() {
        return id;
    }

    public static ProductType find(int value) {
        for (ProductType t : values()) {
            if (t.value == value) {
                return t;
            }
        }
        return OTHER;
    }

    /** The aircraft named by sim.aircraft ("Inspire 1", "Phantom3_Advanced", "DJIDrone_M100", ...). */
    public static ProductType fromSetting() {
        String want = norm(System.getProperty("sim.aircraft", "Inspire 1"));
        for (DJIDroneType t : DJIDroneType.values()) {
            if (norm(t.name()).equals(want)) {
                return find(t.value());
            }
        }
        return OTHER;
    }

    private static String norm(String s) {
        return s.toLowerCase().replaceAll("[^a-z0-9]", "").replace("djidrone", "");
    }
}
