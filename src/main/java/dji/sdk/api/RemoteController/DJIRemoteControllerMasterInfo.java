/*
 * The constructor copies its four arguments straight into the public fields with no validation, so
 * a null name is kept as is.
 */
package dji.sdk.api.RemoteController;

public class DJIRemoteControllerMasterInfo {
    public int ID;
    public String name;
    public int password;
    public int quality;

    public DJIRemoteControllerMasterInfo(int inID, String inName, int inPass, int inquality) {
        this.ID = inID;
        this.name = inName;
        this.password = inPass;
        this.quality = inquality;
    }
}
