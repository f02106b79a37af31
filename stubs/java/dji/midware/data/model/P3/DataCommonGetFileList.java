/*
 * Stand-in for the vendor's internal file-list command (dji.midware.data.model.P3
 * .DataCommonGetFileList): lists a folder of the SD card of the simulated aircraft's camera
 * (SimCamera): the names and sizes of its files.
 */
package dji.midware.data.model.P3;

import dji.midware.sim.SimAircraft;
import dji.midware.sim.SimCommand;

import java.util.ArrayList;

public class DataCommonGetFileList extends SimCommand {
    private static final DataCommonGetFileList instance = new DataCommonGetFileList();
    private String path;
    private volatile ArrayList<String> names = new ArrayList<>();
    private volatile Integer[] sizes;

    public static DataCommonGetFileList getInstance() {
        return instance;
    }

    /** The folder, e.g. "\\DCIM\\100MEDIA". */
    public DataCommonGetFileList setPath(String path) {
        this.path = path;
        return this;
    }

    /** File names. */
    public ArrayList<String> getList() {
        return names;
    }

    /** File sizes in bytes, in the order of getList(). */
    public Integer[] getFileSize() {
        return sizes;
    }

    @Override
    protected int answer(SimAircraft sim) {
        SimCamera camera = sim.part(SimCamera.class);
        if (!camera.isSdCardInserted()) {
            return SimAircraft.REFUSED;
        }
        ArrayList<String> list = new ArrayList<>();
        ArrayList<Integer> bytes = new ArrayList<>();
        for (SimCamera.Media m : camera.media()) {
            String p = m.path();
            if (p.substring(0, p.lastIndexOf('\\')).equalsIgnoreCase(path)) {
                list.add(m.file.getName());
                bytes.add((int) m.file.length());
            }
        }
        names = list;
        sizes = bytes.toArray(new Integer[0]);
        return 0;
    }
}
