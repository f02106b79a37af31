/*
 * Declares an empty public class with no fields or methods.
 */
package dji.sdk.api;

public class DJIObject {
}
