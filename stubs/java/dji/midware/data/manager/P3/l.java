/*
 * Stand-in for the vendor's internal link events (dji.midware.data.manager.P3.l).
 */
package dji.midware.data.manager.P3;

public enum l {
    ConnectOK, ConnectLose
}
