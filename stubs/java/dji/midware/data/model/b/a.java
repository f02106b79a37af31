/*
 * Stand-in for the vendor's internal request kinds (dji.midware.data.model.b.a).
 */
package dji.midware.data.model.b;

public class a {
    public enum a_2 {
        GET, SET
    }
}
