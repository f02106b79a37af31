/*
 * Stand-in for the vendor's internal product ids (dji.midware.data.a.a.q): which aircraft the link
 * reports (here the simulated one, system property sim.aircraft).
 */
package dji.midware.data.a.a;

public enum q {
    OTHER, litchiC, litchiS, litchiX
}
