/*
 * Stand-in for the vendor library's generated resource ids (dji.sdk.R): the priming video clips,
 * looked up by name among the app's raw resources (0 where the app has none).
 */
package dji.sdk;

public final class R {
    public static final class raw {
        public static final int iframe_1280_3s = id("iframe_1280_3s");
        public static final int iframe_1280_ins = id("iframe_1280_ins");
        public static final int iframe_960_3s = id("iframe_960_3s");

        private static int id(String name) {
            try {
                return Class.forName("com.daltator.dji.tracker.R$raw").getField(name).getInt(null);
            } catch (ReflectiveOperationException e) {
                return 0;
            }
        }
    }
}
