/*
 * Groups a list of media info entries with a data length and a file count.
 */
package dji.sdk.api.media;

import java.util.ArrayList;

public class DJIMediaDirInfo {
    public ArrayList<DJIMediaInfo> fileInfoList = new ArrayList();
    public int dataLength;
    public int fileCount;

}
