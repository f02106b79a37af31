/*
 * Stand-in for the vendor's internal flight-controller parameter table
 * (dji.midware.data.manager.P3.c): the parameters the code names, with their ranges and the values
 * last read from (or written to) the simulated aircraft.
 */
package dji.midware.data.manager.P3;

import dji.midware.data.params.P3.a;

import java.util.HashMap;
import java.util.Map;

public class c {
    private static final Map<String, a> table = new HashMap<>();
    private static final Map<String, Number> defaults = new HashMap<>();

    static {
        put("g_config.flying_limit.min_height_0", 0, 500, 10);
        put("g_config.flying_limit.max_height_0", 20, 500, 120);
        put("g_config.flying_limit.max_radius_0", 15, 5000, 30);
        put("g_config.advanced_function.avoid_ground_enabled_0", 0, 1, 0);
        put("g_config.advanced_function.height_limit_enabled_0", 0, 1, 1);
        put("g_config.advanced_function.radius_limit_enabled_0", 0, 1, 0);
        put("g_config.go_home.fixed_go_home_altitude_0", 20, 500, 30);
        put("g_config.control.multi_control_mode_enable_0", 0, 1, 0);
        put("g_config.followme_cfg.enable_change_homepoint_0", 0, 1, 0);
    }

    private static void put(String key, Number min, Number max, Number value) {
        table.put(key, new a(key, min, max, value));
        defaults.put(key, value);
    }

    /** The descriptor of key, or null for a parameter the aircraft does not have. */
    public static a read(String key) {
        return table.get(key);
    }

    /** The last value of key (0 for an unknown key). */
    public static Number valueOf(String key) {
        a p = table.get(key);
        return p == null ? Integer.valueOf(0) : p.g;
    }

    /** Every parameter's default. */
    public static Map<String, Number> defaults() {
        return new HashMap<>(defaults);
    }
}
