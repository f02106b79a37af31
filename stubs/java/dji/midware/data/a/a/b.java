/*
 * Stand-in for the vendor's internal camera-command id table (dji.midware.data.a.a.b); only the
 * id the code names.
 */
package dji.midware.data.a.a;

public class b {
    public enum a {
        SetMetering(34);

        private final int value;

        a(int value) {
            this.value = value;
        }

        public int value() {
            return value;
        }
    }
}
