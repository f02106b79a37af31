/*
 * Stand-in for the vendor's internal camera command dji.midware.data.model.P3.f (delete media files from the SD card by index), sent over
 * the link to the camera of the simulated aircraft (SimCamera), which applies it.
 */
package dji.midware.data.model.P3;

import dji.midware.sim.SimAircraft;
import dji.midware.sim.SimCommand;

import java.util.ArrayList;

public class f extends SimCommand {
    private static final f instance = new f();
    private ArrayList<Integer> indexes = new ArrayList<>();
    private int count;
    private volatile ArrayList<Integer> failed = new ArrayList<>();

    public static f getInstance() {
        return instance;
    }

    public f a(ArrayList<Integer> indexes) {
        this.indexes = new ArrayList<>(indexes);
        return this;
    }

    public f a(int count) {
        this.count = count;
        return this;
    }

    /** The indexes that could not be deleted. */
    public ArrayList<Integer> a() {
        return failed;
    }

    @Override
    protected int answer(SimAircraft sim) {
        if (count != indexes.size()) {
            return SimAircraft.BAD_PARAM;
        }
        failed = sim.part(SimCamera.class).delete(indexes);
        return 0;
    }
}
