/*
 * Stand-in for the vendor's internal device-type ids (dji.midware.data.a.a.o): which part of the
 * (here simulated) aircraft a command goes to.
 */
package dji.midware.data.a.a;

public enum o {
    CAMERA(1), FLYC(3), GIMBAL(4), OFDM(9), OSD(9), BATTERY(11);

    private final int value;

    o(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }
}
