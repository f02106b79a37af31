/*
 * Collapsible panel for the camera view that adjusts its own children as the collapse state
 * changes. When it starts collapsing, it closes an open camera config panel by clicking that
 * panel's button and stops tracking. It hides the side bars once collapsed and shows them again
 * once expanded. The children are looked up after inflation, so state changes must come after
 * onFinishInflate.
 */
package com.daltator.dji.tracker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class CameraLayout extends CollapsibleLayout {
    private LinearLayout mCameraConfigButton;
    private LinearLayout mCameraConfigLayout;
    private LinearLayout mLeftBarLayout;
    private LinearLayout mRightBarLayout;
    private TrackingView mTrackingView;

    public CameraLayout(Context context) {
        super(context, null);
    }

    public CameraLayout(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
    }

    public CameraLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Each id must exist among the inflated children; otherwise findViewById returns null and
     * setLayoutState fails when it uses that view.
     */
    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        mCameraConfigButton = (LinearLayout)findViewById(R.id.cameraConfigButton);
        mCameraConfigLayout = (LinearLayout)findViewById(R.id.cameraConfigLayout);
        mLeftBarLayout = (LinearLayout)findViewById(R.id.leftBarLayout);
        mRightBarLayout = (LinearLayout)findViewById(R.id.rightBarLayout);
        mTrackingView = (TrackingView)findViewById(R.id.trackingView);
    }

    @Override
    public void setLayoutState(LayoutState state) {
        // The base class sets the border or clears the background first, and then the
        // state-specific changes follow.
        super.setLayoutState(state);

        if (state == LayoutState.COLLAPSING) {
            if (mCameraConfigLayout.getVisibility() == View.VISIBLE) {
                // Closes the panel through the button's own click handling instead of hiding it
                // here, so whatever that handler does also runs.
                mCameraConfigButton.performClick();
            }

            mTrackingView.stopTracking("View collapsed", true);
        } else if (state == LayoutState.COLLAPSED) {
            mLeftBarLayout.setVisibility(View.GONE);
            mRightBarLayout.setVisibility(View.GONE);
        } else if (state == LayoutState.EXPANDED) {
            mLeftBarLayout.setVisibility(View.VISIBLE);
            mRightBarLayout.setVisibility(View.VISIBLE);
        }
    }
}
