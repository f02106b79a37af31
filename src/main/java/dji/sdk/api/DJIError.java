/*
 * Turns numeric error codes into short English descriptions, and carries a code with its
 * description in DJIError objects. getCheckPermissionErrorDescription handles the permission codes
 * itself and passes every other code to getErrorDescriptionByErrcode, whose default branch covers
 * codes found in neither table.
 */
package dji.sdk.api;

public class DJIError {
    public static final DJIError DEFAULT = new DJIError();
    public int errorCode = 0;
    public String errorDescription = "";

    /**
     * Several codes share a text: 2 and -1 both give "Invalid parameter", 224 and 231 both give
     * "Timeout", and -5 and 232 both give "Not connected". An unlisted code such as 7 gives "Error
     * code 7".
     */
    public static String getErrorDescriptionByErrcode(int errcode) {
        switch (errcode) {
            case 0: return "Success";
            case 1: return "Refused";
            case 2: return "Invalid parameter";
            case -1: return "Invalid parameter";
            case -4: return "Command failed";
            case -5: return "Not connected";
            case -13: return "Not available";
            case -14: return "Not allowed now";
            case -25: return "Some files were not deleted";
            case 224: return "Timeout";
            case 231: return "Timeout";
            case 232: return "Not connected";
            case 255: return "Undefined error";
            case 256: return "Command not supported";
            default: return "Error code " + errcode;
        }
    }

    /**
     * This table is checked before the general one, so -1 here reads "No valid SDK configuration"
     * rather than "Invalid parameter", while -13 falls through to "Not available".
     */
    public static String getCheckPermissionErrorDescription(int errcode) {
        switch (errcode) {
            case 0: return "Permission granted";
            case -1: return "No valid SDK configuration";
            case -2: return "Invalid API key format";
            case -4: return "Device does not match";
            case -5: return "Package does not match";
            case -14: return "Invalid server response";
            case -15: return "Encryption unavailable";
            case -16: return "Request could not be encrypted";
            case -17: return "No device id";
            case -18: return "No API key";
            case -1000: return "Server error";
            default: return getErrorDescriptionByErrcode(errcode);
        }
    }
}
