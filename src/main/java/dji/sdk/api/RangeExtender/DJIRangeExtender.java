/*
 * Concrete class, so a plain instance is valid and its destroy does nothing.
 */
package dji.sdk.api.RangeExtender;

/**
 * Base type the drone holds the range extender under; methods do nothing until a subclass
 * overrides them.
 */
public class DJIRangeExtender {
    public void destroy() {
    }
}
