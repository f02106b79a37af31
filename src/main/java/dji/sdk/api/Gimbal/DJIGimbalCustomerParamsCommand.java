/*
 * Empty class with no fields or methods, so an instance carries no data.
 */
package dji.sdk.api.Gimbal;

public class DJIGimbalCustomerParamsCommand {
}
