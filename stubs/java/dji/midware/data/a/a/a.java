/*
 * Stand-in for the vendor's internal failure code (dji.midware.data.a.a.a) that a command to the
 * (here simulated) aircraft reports through d.onFailure.
 */
package dji.midware.data.a.a;

public class a {
    /** No answer from the aircraft (link down). */
    public static final a TIMEOUT = new a(224);

    private final int code;

    public a(int code) {
        this.code = code;
    }

    /** The same object for the same code where a constant exists (callers compare with ==). */
    public static a of(int code) {
        return code == TIMEOUT.code ? TIMEOUT : new a(code);
    }

    public int a() {
        return code;
    }

    @Override
    public String toString() {
        return "Ccode " + code;
    }
}
