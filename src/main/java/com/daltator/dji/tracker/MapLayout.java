/*
 * Collapsible panel holding the map, which turns each layout state into a MapView mode. The right
 * bar and the toolbar are hidden in every state except EXPANDED. At EXPANDED they are shown and a
 * map-opened analytics event is sent. The child views are looked up after inflation, so
 * setLayoutState must not run before onFinishInflate.
 */
package com.daltator.dji.tracker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.daltator.mixpanel.Event;

public class MapLayout extends CollapsibleLayout {
    MapView mMapView;
    LinearLayout mRightBarLayout;
    LinearLayout mToolBarLayout;


    public MapLayout(Context context) {
        super(context, null);
    }

    public MapLayout(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
    }

    public MapLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        // These ids must exist among the inflated children; otherwise a field stays null and the
        // next state change fails.
        mMapView = (MapView)findViewById(R.id.mapView);
        mRightBarLayout = (LinearLayout)findViewById(R.id.rightBarLayout);
        mToolBarLayout = (LinearLayout)findViewById(R.id.toolBarLayout);
    }

    @Override
    public void setLayoutState(LayoutState state) {
        super.setLayoutState(state);

        // There is one case for each of the four LayoutState constants, so every state change
        // updates the map mode.
        switch (state) {
            case COLLAPSED:
                mMapView.setCurrentMode(MapView.Mode.COLLAPSED);
                mRightBarLayout.setVisibility(View.GONE);
                mToolBarLayout.setVisibility(View.GONE);
                break;

            case COLLAPSING:
                mMapView.setCurrentMode(MapView.Mode.COLLAPSING);
                mRightBarLayout.setVisibility(View.GONE);
                mToolBarLayout.setVisibility(View.GONE);
                break;

            case EXPANDING:
                mMapView.setCurrentMode(MapView.Mode.EXPANDING);
                mRightBarLayout.setVisibility(View.GONE);
                mToolBarLayout.setVisibility(View.GONE);
                break;

            case EXPANDED:
                // EXPANDED maps to BROWSE rather than to a mode with the same name.
                mMapView.setCurrentMode(MapView.Mode.BROWSE);
                mRightBarLayout.setVisibility(View.VISIBLE);
                mToolBarLayout.setVisibility(View.VISIBLE);

                // Sent on every call with EXPANDED, so each completed expansion records another
                // event.
                new Event(getContext().getString(R.string.event_map_opened)).send();
                break;
        }
    }
}
