/*
 * Stand-in for the vendor's internal album factory (dji.logic.album.a.f): the album manager of a
 * product (one per product type).
 */
package dji.logic.album.a;

import dji.midware.data.a.a.q;

import java.util.EnumMap;
import java.util.Map;

public class f {
    private static final Map<q, e> managers = new EnumMap<>(q.class);

    public static synchronized e a(q product) {
        e manager = managers.get(product);
        if (manager == null) {
            manager = new e();
            managers.put(product, manager);
        }
        return manager;
    }
}
