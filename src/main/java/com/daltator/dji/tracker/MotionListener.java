package com.daltator.dji.tracker;

/**
 * Interface implemented by objects interested in motion events
 */
public interface MotionListener {
    /**
     * Called when a motion event occurs
     * @return whether the event should be consumed
     */
    boolean onMotionEvent();
}
