/*
 * Draws and edits the tracking box over the video: a two-finger gesture draws a region that starts
 * tracking, a tap moves the box, and a one-finger drag shifts it. Tracker results reach
 * onTrackingOutput, are posted to the UI thread and scaled from video pixels to view pixels into
 * mTrackerRoiRect. mRoiRect holds the user's box, which keeps its own centre but takes the
 * tracker's size. Screen and video coordinates convert through the ratio of view size to
 * mVideoSize, and each box change is sent to the control manager. Stopping tracking schedules a
 * debug video dump five seconds later.
 */
package com.daltator.dji.tracker;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.util.Size;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.daltator.dji.controller.ControlManager;
import com.daltator.libav.Avconv;
import com.daltator.mixpanel.Event;
import com.daltator.mixpanel.TimedEventAndProperty;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;
import java.util.ListIterator;
import java.util.Locale;

/**
 * Gets touches through onTouchEvent, which hands them to a MotionTracker built with this view as
 * its listener.
 */
public class TrackingView extends View implements MotionListener {
    private static final String TAG = TrackingView.class.getSimpleName();

    private static final String TRACKER_LOG_NAME = "tracker_log.csv";
    /**
     * Equal to PSR_LOW, so a score below the start of the red-to-yellow band draws the box plain
     * red.
     */
    public static final float PSR_THRESHOLD = 0.35f;
    private static final float PSR_LOW = 0.35f;
    private static final float PSR_MED = 0.6f;
    private static final float PSR_HIGH = 0.9f;
    /**
     * These scales map each colour band onto 0..1, e.g. psr 0.75 gives (0.75-0.6)*(1/0.3) = 0.5
     * between yellow and green.
     */
    private static final float PSR_HIGH_MED_SCALE = 1.f/(PSR_HIGH - PSR_MED);
    private static final float PSR_MED_LOW_SCALE = 1.f/(PSR_MED - PSR_LOW);
    /**
     * Wait after stopTracking before the cached video is written out.
     */
    private static final long TRACKER_VIDEO_CACHE_DELAY = (long)5e3; // [ms]

    private Paint mRoiPaint = new Paint();
    private Paint mRoiLinePaint = new Paint();
    private Paint mDebugTextPaint = new Paint();
    private Paint mCirclePaint = new Paint();
    /**
     * Non-null while tracking (isTracking); this is the user's box in view pixels, while
     * mTrackerRoiRect is the tracker's last box and mSelectingRoiRect the box being drawn with two
     * fingers.
     */
    private RectF mRoiRect;
    private RectF mTrackerRoiRect;
    private RectF mSelectingRoiRect;
    /**
     * NaN until the first tracker output; NaN draws the box red with a diagonal cross.
     */
    private float mTrackerPsr = Float.NaN;
    private final float mRoiRectRadius;
    private final float mRoiElideDistance;
    /**
     * Margin along each view edge where a tap does not move the box.
     */
    private float mRoiReselectBorder;
    /**
     * Count of consecutive all-zero tracker outputs; reset by any good output or by stopTracking.
     */
    private int mTrackingFailCount = 0;
    private Point mRoiDragBeginPoint;
    private RectF mRoiDragBeginRect;
    private MotionTracker mMotionTracker;
    private boolean mRoiDragging = false;
    private boolean mSelectingRoi = false;
    private boolean mEnableLogging = false;
    private boolean mAutoCenter;
    private Tracker mTracker;
    private ControlManager mControlManager;
    /**
     * Used until setVideoSize is called; every screen/video conversion divides by it.
     */
    private Size mVideoSize = new Size(1280, 720);
    private TimedEventAndProperty mStopTrackingEvent;
    /**
     * Up to five recent intervals between tracker outputs, in seconds, newest first, for the debug
     * FPS readout.
     */
    private final LinkedList<Float> mPrevDts = new LinkedList<>();
    private long mPrevTrackerStamp = 0, mCurrTrackerStamp = 0;

    /**
     * Bound to the thread that builds the view, so the delayed video-cache runnable starts there.
     */
    private final Handler mHandler = new Handler();

    private Logger mLogger = null;
    private VideoCache mVideoCache = null;

    private boolean mUserInterfaceEnabled = true;

    public TrackingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);

        mRoiRectRadius = getResources().getDimension(R.dimen.roi_rect_radius);
        mRoiElideDistance = getResources().getDimension(R.dimen.roi_elide_distance);
        mRoiReselectBorder = getResources().getDimension(R.dimen.roi_reselect_border);

        mRoiPaint.setColor(Color.rgb(0x33, 0x61, 0xf4));
        mRoiPaint.setStyle(Paint.Style.STROKE);
        mRoiPaint.setStrokeWidth(6.f);

        mRoiLinePaint.setColor(Color.WHITE);
        mRoiLinePaint.setStyle(Paint.Style.STROKE);
        mRoiLinePaint.setStrokeWidth(6.f);

        mDebugTextPaint.setTextSize(40.f);

        mCirclePaint.setTextSize(40.f);
        mCirclePaint.setColor(Color.RED);
        mCirclePaint.setStrokeWidth(6.f);

        // Seeds the timer so the first measured interval runs from construction.
        mPrevTrackerStamp = System.currentTimeMillis();
    }

    public void setLogger(Logger logger) {
        mLogger = logger;
    }

    public void setVideoSize(int width, int height) {
        mVideoSize = new Size(width, height);
    }

    public void setTracker(Tracker tracker) { mTracker = tracker; }

    public void setControlManager(ControlManager controlManager) {
        mControlManager = controlManager;
    }

    /**
     * mLogger must be set before this if logging is enabled, since the CSV header is written here;
     * its columns match the rows written in onTrackingOutput.
     */
    public void updatePreferences(Context context) {
        final SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);

        mAutoCenter = sp.getBoolean(context.getString(R.string.pref_key_auto_center), false);

        mEnableLogging = sp.getBoolean(context.getString(R.string.pref_key_enable_logging), false);
        if (mEnableLogging) {
            mLogger.appendLog(TRACKER_LOG_NAME, "time, left, top, width, height", true);
        }
    }

    /**
     * Converts edges to the x, y, width, height form the tracker takes, e.g. (100, 50, 300, 250)
     * becomes (100, 50, 200, 200).
     */
    private void updateRoiParam(int left, int top, int right, int bottom) {
        mTracker.setRoiParam(left, top, right - left, bottom - top);
    }

    /**
     * Divides the tracker box centre by the view scale to get video pixels; needs mTrackerRoiRect
     * to be non-null.
     */
    private PointF getTrackerCenter() {
        return new PointF(mTrackerRoiRect.centerX() / getVideoScale().x,
                          mTrackerRoiRect.centerY() / getVideoScale().y);
    }

    public boolean isTracking() {
        return mRoiRect != null;
    }

    /**
     * Sends any pending stop event, clears the boxes only if a session was running, then tells
     * both the control manager and the tracker to stop whether or not one was. Orbit is stopped
     * when asked, or when it has no target.
     */
    public void stopTracking(String msg, boolean stopOrbit) {
        sendStopTrackingEvent(msg);
        if (mRoiRect != null) {
            mRoiRect = null;
            mTrackerRoiRect = null;
            mTrackingFailCount = 0;
            // The video dump is scheduled only when a session actually ended.
            mHandler.postDelayed(mVideoCacheTimerRunnable, TRACKER_VIDEO_CACHE_DELAY);
            invalidate();
        }
        mControlManager.setTrackerInactive();
        mTracker.stopTracking();
        if (stopOrbit || !mControlManager.orbitIsTargetAcquired()) {
            mControlManager.setOrbitInactive();
        }
    }

    /**
     * post moves the work onto the UI thread, where onDraw and the touch code read the same
     * fields.
     */
    public void onTrackingOutput(final int x,
                                 final int y,
                                 final int width,
                                 final int height,
                                 final float psr,
                                 final long t) {
        post(new Runnable() {
            @Override
            public void run() {
                if (mRoiRect != null) {
                    mTrackerPsr = psr;

                    // An all-zero result counts as a miss; the 31st miss in a row ends tracking,
                    // and until then the last good box stays shown.
                    if (x == 0 && y == 0 && width == 0 && height == 0) {
                        mTrackingFailCount++;
                        if (mTrackingFailCount > 30) {
                            ToastManager.showToast("Tracking subject lost", Toast.LENGTH_SHORT);
                            stopTracking("Tracking subject lost", false);
                        }
                    } else {
                        mTrackingFailCount = 0;

                        final PointF videoScale = getVideoScale();
                        if (videoScale != null) {
                            mTrackerRoiRect = new RectF(x * videoScale.x,
                                                        y * videoScale.y,
                                                        (x + width) * videoScale.x,
                                                        (y + height) * videoScale.y);
                            // Keeps the user's box centred where it was but gives it the tracker's
                            // size, e.g. centre (640, 360) with a 100x80 tracker box becomes (590,
                            // 320, 690, 400).
                            mRoiRect.set(mRoiRect.centerX() - mTrackerRoiRect.width()*0.5f,
                                         mRoiRect.centerY() - mTrackerRoiRect.height()*0.5f,
                                         mRoiRect.centerX() + mTrackerRoiRect.width()*0.5f,
                                         mRoiRect.centerY() + mTrackerRoiRect.height()*0.5f);
                        }
                    }

                    invalidate();

                    if (mEnableLogging) {
                        // Rows hold the raw tracker values in video pixels, not the scaled view
                        // rectangle.
                        final String line = System.currentTimeMillis() + ", " + x + ", " + y + ", " +
                            width + ", " + height;
                        mLogger.appendLog(TRACKER_LOG_NAME, line, false);
                    }
                }

                // Timing runs for every output in debug mode, even when no box is being tracked.
                if (Application.getInstance().inDebugMode()) {
                    mCurrTrackerStamp = System.currentTimeMillis();

                    // Millisecond difference turned into seconds.
                    mPrevDts.addFirst((mCurrTrackerStamp - mPrevTrackerStamp)/1e3f);
                    mPrevTrackerStamp = mCurrTrackerStamp;
                    if (mPrevDts.size() > 5)
                        mPrevDts.removeLast();
                }
            }
        });
    }

    /**
     * Moves the box to the view centre at its current size, or shows a hint if it is already
     * there.
     */
    public void recenter() {
        if (mRoiRect != null) {
            final RectF newRoiRect = new RectF(mRoiRect);
            newRoiRect.offsetTo((getWidth() - newRoiRect.width())/2.f,
                                (getHeight() - newRoiRect.height())/2.f);
            if (!newRoiRect.equals(mRoiRect)) {
                updateRoiRect(newRoiRect);
            } else {
                ToastManager.showToast("Already centered.\nUse 1 finger to drag the blue box.",
                                       Toast.LENGTH_LONG);
            }
        }
    }

    /**
     * Shifts the box back inside the view without resizing; if the box is wider than the view, the
     * right-edge shift runs last and leaves the left edge negative.
     */
    private void applyRoiBounds() {
        if (mRoiRect.left < 0.f) {
            mRoiRect.offset(-mRoiRect.left, 0.f);
        }

        if (mRoiRect.top < 0.f) {
            mRoiRect.offset(0, -mRoiRect.top);
        }

        if (mRoiRect.right > getWidth()) {
            mRoiRect.offset(getWidth() - mRoiRect.right, 0.f);
        }

        if (mRoiRect.bottom > getHeight()) {
            mRoiRect.offset(0, getHeight() - mRoiRect.bottom);
        }
    }

    /**
     * True only for points at least mRoiReselectBorder inside every edge of the view.
     */
    private boolean inBounds(double x, double y) {
        return !(x < mRoiReselectBorder || y < mRoiReselectBorder ||
                 x > getWidth() - mRoiReselectBorder || y > getHeight() - mRoiReselectBorder);
    }

    /**
     * Kept if one already exists, so a new selection while tracking reuses the pending event;
     * sendStopTrackingEvent sends it and clears it.
     */
    private void createStopTrackingEvent() {
        if (mStopTrackingEvent == null) {
            mStopTrackingEvent =
                new TimedEventAndProperty(getContext().getString(R.string.event_tracking_stopped),
                    getContext().getString(R.string.property_total_tracking_time));
        }
    }

    private void sendStopTrackingEvent(String msg) {
        if (mStopTrackingEvent != null) {
            mStopTrackingEvent.put("Reason", msg).send();
            mStopTrackingEvent = null;
        }
    }

    @Override
    public boolean onTouchEvent(@NonNull MotionEvent event) {
        // A fresh MotionTracker for each gesture, made when none exists or no pointer is down, so
        // pointer indices 0 and 1 refer to the current gesture.
        if (mMotionTracker == null || mMotionTracker.getCurrentPointerCount() == 0) {
            mMotionTracker = new MotionTracker(this);
        }

        return mMotionTracker.addEvent(event);
    }

    /**
     * Ratio of view pixels to video pixels per axis, e.g. a 1920x1080 view over 1280x720 video
     * gives (1.5, 1.5).
     */
    private PointF getVideoScale() {
        return  mVideoSize == null ? null :
                new PointF((float)getWidth()/(float)mVideoSize.getWidth(),
                           (float)getHeight()/(float)mVideoSize.getHeight());
    }

    public void setUserInterfaceEnabled(boolean enabled) {
        mUserInterfaceEnabled = enabled;
    }

    @Override
    public boolean onMotionEvent() {
        // Multi-pointer gestures that are not already a drag go to selection; everything else is
        // treated as a tap or a one-finger drag.
        final MotionTracker.Action action = mMotionTracker.getLastAction();
        final PointF videoScale = getVideoScale();
        if (videoScale != null && mUserInterfaceEnabled) {
            if (mMotionTracker.getTotalPointerCount() != 1 && !mRoiDragging) {
                // Once selection has started, it carries on even after a finger lifts, still
                // reading pointers 0 and 1.
                if (mMotionTracker.getCurrentPointerCount() == 2 || mSelectingRoi) {
                    final MotionTracker.PointerData pd1 = mMotionTracker.getPointerData(0);
                    final MotionTracker.PointerData pd2 = mMotionTracker.getPointerData(1);
                    mRoiDragBeginPoint = null;
                    mRoiDragBeginRect = null;
                    mSelectingRoi = true;

                    int x1 = pd1.current.x;
                    int y1 = pd1.current.y;
                    int x2 = pd2.current.x;
                    int y2 = pd2.current.y;

                    // Orders the corners so left <= right and top <= bottom, e.g. fingers at (500,
                    // 100) and (200, 300) give (200, 100, 500, 300).
                    if (x2 < x1) {
                        int t = x2;
                        x2 = x1;
                        x1 = t;
                    }

                    if (y2 < y1) {
                        int t = y2;
                        y2 = y1;
                        y1 = t;
                    }

                    // Clamps the selection to the view.
                    x1 = Math.max(x1, 0);
                    y1 = Math.max(y1, 0);
                    x2 = Math.min(x2, getWidth());
                    y2 = Math.min(y2, getHeight());

                    mSelectingRoiRect = new RectF(x1, y1, x2, y2);

                    invalidate();

                    // The box is committed when a finger lifts; tracking needs the control manager
                    // to report F mode, and otherwise tracking and orbit are stopped.
                    if (mMotionTracker.getLastAction() == MotionTracker.Action.UP) {
                        RectF newRoiRec = mSelectingRoiRect;
                        mSelectingRoiRect = null;

                        if (!mControlManager.getGroundStationFMode()) {
                            ToastManager.showToast("Must be in F mode to start tracking",
                                                   Toast.LENGTH_SHORT);
                            stopTracking("Must be in F mode to start tracking", true);
                        } else {
                            startTracking(toVideoRect(newRoiRec));
                        }

                        mSelectingRoi = false;
                    }

                    invalidate();
                }
            } else {
                final MotionTracker.PointerData pd1 = mMotionTracker.getPointerData(0);
                if (mRoiRect != null) {
                    // A tap is a single pointer lifted without moving, outside the edge margin,
                    // while no drag is running.
                    if (action == MotionTracker.Action.UP && mMotionTracker.getTotalPointerCount()==1 &&
                            !mRoiDragging && !pd1.hasMoved && inBounds(pd1.current.x, pd1.current.y)) {
                        // Centres the box on the tap point at its current size, then pulls it back
                        // inside the view.
                        mRoiRect.offset(pd1.current.x - mRoiRect.centerX(), pd1.current.y - mRoiRect.centerY());
                        applyRoiBounds();
                        // Truncates the view box to whole video pixels for the event and the
                        // tracker.
                        final int roiLeft = (int)(mRoiRect.left/videoScale.x);
                        final int roiTop = (int)(mRoiRect.top/videoScale.y);
                        final int roiRight = (int)(mRoiRect.right/videoScale.x);
                        final int roiBottom = (int)(mRoiRect.bottom/videoScale.y);
                        new Event(getContext().getString(R.string.event_tracking_box_reselected))
                                .put("Left", roiLeft)
                                .put("Top", roiTop)
                                .put("Right", roiRight)
                                .put("Bottom", roiBottom)
                                .put("Width", roiRight - roiLeft)
                                .put("Height", roiBottom - roiTop)
                                .send();
                        // The tracker gets the box at the tapped place; the auto-centre shift
                        // below moves only the shown box, and that shifted box is what
                        // updateRoiRect sends to the control manager.
                        updateRoiParam(roiLeft, roiTop, roiRight, roiBottom);
                        if (mAutoCenter) {
                            mRoiRect.offsetTo((getWidth()-mRoiRect.width())/2.f,
                                    (getHeight()-mRoiRect.height())/2.f);
                        }
                        updateRoiRect(mRoiRect);
                        invalidate();
                    }

                    // A press inside the box arms a drag and records the starting point and box.
                    if (action == MotionTracker.Action.DOWN) {
                        if (mRoiRect.contains(pd1.current.x, pd1.current.y)) {
                            mRoiDragBeginPoint = new Point(pd1.current.x, pd1.current.y);
                            mRoiDragBeginRect = mRoiRect;
                        }
                    } else if (mRoiDragBeginPoint!=null && pd1.hasMoved) {
                        mRoiDragging = true;
                        // Each move starts again from the box where the press began plus the total
                        // finger shift, so small errors do not add up over the drag.
                        mRoiRect = new RectF(mRoiDragBeginRect);
                        mRoiRect.offset(pd1.current.x-mRoiDragBeginPoint.x, pd1.current.y-mRoiDragBeginPoint.y);
                        applyRoiBounds();
                        updateRoiRect(mRoiRect);

                        // Box centre offset from the view centre in video pixels, with Y positive
                        // upward, e.g. a box centred 30 view pixels above centre at scale 1.5
                        // gives Y = 20.
                        final int roiOffsetX = (int)((mRoiRect.centerX() - getWidth()/2)/videoScale.x);
                        final int roiOffsetY = (int)((getHeight()/2 - mRoiRect.centerY())/videoScale.y);

                        // When the finger is no longer active the drag ends: the event is sent and
                        // the drag state is cleared.
                        if (!pd1.active) {
                            new Event(getContext().getString(R.string.event_tracking_box_dragged))
                                    .put("ROI Offset X", roiOffsetX)
                                    .put("ROI Offset Y", roiOffsetY)
                                    .send();
                            mRoiDragging = false;
                            mRoiDragBeginPoint = null;
                            mRoiDragBeginRect = null;
                        }

                        invalidate();
                    }
                }
            }

            // Drops the tracker once every pointer is up, so the next touch starts a new gesture.
            if (mMotionTracker.getCurrentPointerCount() == 0) {
                mMotionTracker = null;
            }
        }

        return true;
    }

    /**
     * Takes a box in video pixels: it marks the tracker active, sends the selection event, opens
     * the stop event and gives the tracker the unshifted box. Only then does it build the screen
     * box, centred when auto-centre is on.
     */
    public void startTracking(RectF newVideoRec) {
        mControlManager.setTrackerActive();

        final int roiLeft = (int)newVideoRec.left;
        final int roiTop = (int)newVideoRec.top;
        final int roiRight = (int)newVideoRec.right;
        final int roiBottom = (int)newVideoRec.bottom;
        new Event(getContext().getString(R.string.event_tracking_box_selected))
                .put("Left", roiLeft)
                .put("Top", roiTop)
                .put("Right", roiRight)
                .put("Bottom", roiBottom)
                .put("Width", roiRight - roiLeft)
                .put("Height", roiBottom - roiTop)
                .send();

        createStopTrackingEvent();
        updateRoiParam(roiLeft, roiTop, roiRight, roiBottom);

        RectF newScreenRect = toScreenRect(newVideoRec);
        if (mAutoCenter) {
            newScreenRect.offsetTo((getWidth()-newScreenRect.width())/2.f,
                                   (getHeight()-newScreenRect.height())/2.f);
        }
        updateRoiRect(newScreenRect);
    }

    /**
     * Multiplies by the view scale, e.g. at 1.5 the video box (100, 100, 200, 200) becomes (150,
     * 150, 300, 300); toVideoRect below divides the same way.
     */
    public RectF toScreenRect(RectF videoRect) {
        final PointF videoScale = getVideoScale();
        return videoScale == null ? null :
                new RectF(videoRect.left*videoScale.x,
                          videoRect.top*videoScale.y,
                          videoRect.right*videoScale.x,
                          videoRect.bottom*videoScale.y);
    }

    public RectF toVideoRect(RectF screenRect) {
        final PointF videoScale = getVideoScale();
        return videoScale == null ? null :
                new RectF(screenRect.left/videoScale.x,
                          screenRect.top/videoScale.y,
                          screenRect.right/videoScale.x,
                          screenRect.bottom/videoScale.y);
    }

    /**
     * Each box update goes through here, so the control manager's target always matches the box on
     * screen, in video pixels.
     */
    private void updateRoiRect(RectF screenRect) {
        mRoiRect = screenRect;
        mControlManager.updateTrackerTargetRoi(toVideoRect(screenRect));
        invalidate();
    }

    /**
     * Blends each channel in a straight line and truncates it; ratio 1 gives color1 and 0 gives
     * color2, e.g. yellow over red at 0.5 gives (255, 127, 0).
     */
    private static int blendColors(int color1, int color2, float ratio) {
        final float inverseRatio = 1.f - ratio;
        final float a = Color.alpha(color1) * ratio + Color.alpha(color2) * inverseRatio;
        final float r = Color.red(color1) * ratio + Color.red(color2) * inverseRatio;
        final float g = Color.green(color1) * ratio + Color.green(color2) * inverseRatio;
        final float b = Color.blue(color1) * ratio + Color.blue(color2) * inverseRatio;
        return Color.argb((int) a, (int)r, (int)g, (int)b);
    }
    @Override
    protected void onDraw(Canvas canvas) {
        if (isInEditMode()) {
            // Fills the view with a flat colour in the layout editor, where no control manager
            // exists.
            canvas.drawColor(0xffff9292);
        } else {
            if (mControlManager.orbitIsTargetAcquired() &&
                    Application.getInstance().inDebugMode()) {
                // Debug marker for the control manager's orbit target, scaled from video to view
                // pixels.
                final PointF triangulatedPixel = mControlManager.orbitGetTargetPixel();
                canvas.drawCircle((int) (triangulatedPixel.x * getVideoScale().x),
                        (int) (triangulatedPixel.y * getVideoScale().y),
                        50.f, mCirclePaint);
                canvas.drawText("Triangulated", 200, 180, mCirclePaint);
            }

            if (mUserInterfaceEnabled) {
                if (mTrackerRoiRect != null) {
                    // The score sets the colour: NaN or below 0.35 is red, 0.35 to 0.6 fades red
                    // to yellow, 0.6 to 0.9 fades yellow to green, and 0.9 or more is green. For
                    // example, 0.475 gives ratio 0.5, which is orange.
                    if (Float.isNaN(mTrackerPsr) || mTrackerPsr < PSR_THRESHOLD) {
                        mRoiPaint.setColor(Color.RED);
                    } else {
                        if (mTrackerPsr < PSR_MED) {
                            final float ratio = (mTrackerPsr-PSR_LOW)*PSR_MED_LOW_SCALE;
                            mRoiPaint.setColor(blendColors(Color.YELLOW, Color.RED, ratio));
                        } else if (mTrackerPsr < PSR_HIGH) {
                            final float ratio = (mTrackerPsr-PSR_MED)*PSR_HIGH_MED_SCALE;
                            mRoiPaint.setColor(blendColors(Color.GREEN, Color.YELLOW, ratio));
                        } else {
                            mRoiPaint.setColor(Color.GREEN);
                        }
                    }

                    canvas.drawRoundRect(mTrackerRoiRect, mRoiRectRadius, mRoiRectRadius, mRoiPaint);

                    // A diagonal cross marks a box with no score yet or one that is currently
                    // missing.
                    if (Float.isNaN(mTrackerPsr) || mTrackingFailCount > 0) {
                        canvas.drawLine(mTrackerRoiRect.left, mTrackerRoiRect.top,
                                        mTrackerRoiRect.right, mTrackerRoiRect.bottom, mRoiPaint);
                    }

                    if (Application.getInstance().inDebugMode()) {
                        mDebugTextPaint.setColor(mRoiPaint.getColor());
                        canvas.drawText("S/N: " + Float.toString(mTrackerPsr), 200, 40,
                                mDebugTextPaint);
                        mDebugTextPaint.setColor(Color.BLUE);

                        // Averages the stored intervals, and FPS is the reciprocal, e.g. intervals
                        // averaging 0.05 s show 20 FPS.
                        final ListIterator<Float> iterator = mPrevDts.listIterator();
                        float a = 0.0f;
                        while (iterator.hasNext())
                            a += iterator.next();

                        a /= mPrevDts.size();
                        canvas.drawText("FPS: " + Float.toString(1.f/a), 200, 80, mDebugTextPaint);
                    }
                }

                // Puts back the blue that the score colouring above overwrote, since the same
                // paint is used for the user's box.
                mRoiPaint.setColor(Color.rgb(0x33, 0x61, 0xf4));

                if (mSelectingRoiRect != null) {
                    canvas.drawRoundRect(mSelectingRoiRect, mRoiRectRadius, mRoiRectRadius, mRoiPaint);
                } else if (mRoiRect != null ) {
                    // Dragging forces the user's box to be drawn (twice the elide distance).
                    // During selection, or with no tracker box, the distance stays at MAX_VALUE,
                    // so the box is drawn without a link line. Otherwise the box is drawn only
                    // when its centre is more than mRoiElideDistance from the tracker's, with a
                    // line joining the two centres.
                    double distance = Double.MAX_VALUE;

                    if (mRoiDragging) {
                        distance = mRoiElideDistance*2.f;
                    } else {
                        if (!mSelectingRoi && mTrackerRoiRect != null) {
                            distance = distance(mRoiRect, mTrackerRoiRect);
                        }
                    }

                    if (distance > mRoiElideDistance) {
                        canvas.drawRoundRect(mRoiRect, mRoiRectRadius, mRoiRectRadius, mRoiPaint);
                        if (mTrackerRoiRect != null && distance < Double.MAX_VALUE) {
                            canvas.drawLine(mTrackerRoiRect.centerX(), mTrackerRoiRect.centerY(),
                                    mRoiRect.centerX(), mRoiRect.centerY(), mRoiLinePaint);
                        }
                    }
                }
            }
        }
    }

    /**
     * Euclidean distance between the centres, e.g. centre offsets of 3 and 4 give 5.
     */
    static float distance(RectF r1, RectF r2) {
        final float dx = r1.centerX() - r2.centerX();
        final float dy = r1.centerY() - r2.centerY();
        return (float)Math.sqrt(dx*dx + dy*dy);
    }

    public void setVideoCache(VideoCache videoCache) {
        mVideoCache = videoCache;
    }

    /**
     * Runs on the handler after a stop and does the file work on a new thread.
     */
    Runnable mVideoCacheTimerRunnable = new Runnable() {
        @Override
        public void run() {
            if (mVideoCache != null) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            final File logPath =
                                new File(Application.getInstance().getLogPath());

                            // The prefix matches both the raw .h264 file and older timestamped
                            // .mp4 files, so each dump replaces the last one.
                            final File[] listOfFiles = logPath.listFiles(new FilenameFilter() {
                                @Override
                                public boolean accept(File dir, String name) {
                                    return name.startsWith("tracking_debug");
                                }
                            });

                            for (File f : listOfFiles)
                                f.delete();

                            // Raw bytes from the cache are written as an .h264 file, then
                            // converted to an .mp4 named by local time.
                            final byte[] videoBuffer = mVideoCache.getVideoData(20000); // 20 sec
                            final File videoFile = new File(logPath, "tracking_debug.h264");
                            final FileOutputStream videoFileStream = new FileOutputStream(videoFile);
                            videoFileStream.write(videoBuffer);
                            videoFileStream.close();

                            final String time = new SimpleDateFormat("yyyyMMdd_HHmmss",
                                Locale.getDefault()).format(new Date());
                            final File mp4File = new File(logPath, String.format(
                                "tracking_debug_%s.mp4", time));
                            // A failed conversion and any IOException are both reported only by
                            // toast.
                            if (!Avconv.convertH264ToMp4(videoFile, mp4File))
                                ToastManager.showToast("Failed to create video file", Toast.LENGTH_LONG);
                        } catch (IOException e) {
                            ToastManager.showToast(e.getMessage(), Toast.LENGTH_LONG);
                        }
                    }
                }).start();
            }
        }
    };

}
