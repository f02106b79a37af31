package com.daltator.dji.tracker;

import android.graphics.Point;
import android.util.Log;
import android.view.MotionEvent;

import java.util.Map;
import java.util.TreeMap;

/**
 * Tracks the state of all active pointers for a drawn curve.
 * It also filters out the noise associated with getting motion events at a
 * slightly offset ("wiggling") position.
 */
public class MotionTracker {
    private static final String TAG = "MotionTracker";

    /** Action used in a @ref MotionEvent */
    public enum Action {
        DOWN,
        UP,
        MOVE,
        OTHER
    }

    /**
     * Point in screen pixels, truncated from the float coordinates.
     */
    public class PointerData {
        /** Initial position */
        public Point start;
        /** Current position */
        public Point current;
        /** Whether the current position has moved compared to the start */
        public boolean hasMoved = false;
        /** Whether the current pointer is still active */
        public boolean active = true;

        public PointerData(Point start) {
            this.start = start;
            // Copy the start point so that changing current never changes start.
            this.current = new Point(start);
        }
    }

    /** Callback to notify when a motion event has been @ref addEvent */
    private final MotionListener mListener;

    /** The pointers that have been through the tracker, indexed in the order they went down */
    private Map<Integer, PointerData> mPointers =
        new TreeMap<Integer, PointerData>();
    /** Converts a Pointer ID to an index in @ref mPointers */
    private Map<Integer, Integer> mIdToIndex =
        new TreeMap<Integer, Integer>();
    /**
     * Pointers that are down right now, the most down at once, and every pointer seen so far.
     */
    private int mCurrentPointerCount = 0;
    private int mMaxPointerCount = 0;
    private int mTotalPointerCount = 0;

    private Action mLastAction;

    public MotionTracker(MotionListener listener) {
        mListener = listener;
    }

    /**
     * Get the Action associate with @a event
     */
    private static Action getAction(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN:
                return Action.DOWN;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
                return Action.UP;
            case MotionEvent.ACTION_MOVE:
                return Action.MOVE;
            default:
                return Action.OTHER;
        }
    }

    /**
     * Get the center position of the pointer with index @a pointerIndex.
     */
    private static Point getPointerCoords(final MotionEvent event, int pointerIndex) {
        final MotionEvent.PointerCoords point = new MotionEvent.PointerCoords();
        event.getPointerCoords(pointerIndex, point);
        return new Point((int)point.x, (int)point.y);
    }

    /**
     * Add a motion event to be processed. Will call MotionListener.onMotionEvent().
     * @return The value of MotionListener.onMotionEvent().
     */
    public boolean addEvent(final MotionEvent event) {
        boolean ret = false;
        // The action index only names the pointer for DOWN and UP events; for MOVE every pointer
        // is read below.
        int index = event.getActionIndex();
        int id = event.getPointerId(index);
        mLastAction = getAction(event);
        if (mLastAction == Action.OTHER) {
            if (event.getActionMasked() == MotionEvent.ACTION_CANCEL) {
                for (PointerData p : mPointers.values()) {
                    p.active = false;
                }
                mCurrentPointerCount = 0;
            } else {
                Log.e(TAG, String.format("Unknown action: %d", event.getActionMasked()));
            }
        } else {
            Point curPos = getPointerCoords(event, index);
            if (mLastAction == Action.DOWN) {
                mCurrentPointerCount++;
                mTotalPointerCount++;
                if (mCurrentPointerCount > mMaxPointerCount) {
                    mMaxPointerCount = mCurrentPointerCount;
                }
                // Indices are handed out in order of going down, so a reused pointer ID maps to a
                // new entry and the old one is kept.
                mIdToIndex.put(id, mTotalPointerCount-1);
                mPointers.put(mTotalPointerCount-1, new PointerData(curPos));
            } else if (mLastAction == Action.UP) {
                // An UP for an ID with no earlier DOWN throws NullPointerException when the null
                // index is unboxed.
                PointerData p = mPointers.get(mIdToIndex.get(id));
                p.current = curPos;
                p.active = false;
            } else if (mLastAction == Action.MOVE) {
                for (int i = 0; i < event.getPointerCount(); i++) {
                    curPos = getPointerCoords(event, i);
                    id = event.getPointerId(i);
                    PointerData p = mPointers.get(mIdToIndex.get(id));
                    p.current = curPos;
                    // The 5-pixel threshold filters out wiggle. Once set, hasMoved stays true even
                    // if the pointer returns to its start.
                    if (Math.abs(p.current.x - p.start.x) >= 5 ||
                            Math.abs(p.current.y - p.start.y) >= 5) {
                        p.hasMoved = true;
                    }
                }
            }
            // The listener runs before the count drops, so during an UP it still sees the lifting
            // pointer as current.
            ret = mListener.onMotionEvent();
            if (mLastAction == Action.UP) {
                mCurrentPointerCount--;
            }
        }
        return ret;
    }

    /**
     * Get the number of current active pointers.
     */
    public int getCurrentPointerCount() {
        return mCurrentPointerCount;
    }

    /**
     * Get the maximum number of simultaneous pointers the tracker has seen.
     */
    public int getMaxPointerCount() {
        return mMaxPointerCount;
    }

    /**
     * Get the total number of pointers seen by the tracker.
     */
    public int getTotalPointerCount() {
        return mTotalPointerCount;
    }

    /**
     * The argument is an index in down order, not a pointer ID.
     */
    public PointerData getPointerData(int id) {
        return mPointers.get(id);
    }

    public Action getLastAction() {
        return mLastAction;
    }
}
