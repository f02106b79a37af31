package com.daltator.dji.tracker;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.CallSuper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

/**
 * RelativeLayout with a four-value state. When it is not EXPANDED and has a listener, it takes all
 * touches itself. It starts out EXPANDED.
 */
public class CollapsibleLayout extends RelativeLayout {
    private static final String TAG = "CollapsibleLayout";

    public interface OnCollapsedClickedListener {
        void onCollapsedClicked(CollapsibleLayout view);
    }

    public enum LayoutState {
        COLLAPSED,
        EXPANDED,
        COLLAPSING,
        EXPANDING,
    }

    private LayoutState mLayoutState = LayoutState.EXPANDED;
    private Drawable mBorderBackground;
    private OnCollapsedClickedListener mCollapsedClickedListener;


    public CollapsibleLayout(Context context) {
        super(context, null);
        init();
    }

    public CollapsibleLayout(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        init();
    }

    public CollapsibleLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        mBorderBackground = getResources().getDrawable(R.drawable.white_border);
    }

    @CallSuper
    public void setLayoutState(LayoutState state) {
        mLayoutState = state;

        // Display a border when state is collapsed to clarify for the user that they can interact
        // with the layout specifically when collapsed, as opposed to the rest of the time.
        if (mLayoutState == LayoutState.COLLAPSED) {
            setBackground(mBorderBackground);
        } else {
            setBackground(null);
            // Clears any padding the border drawable set, so the expanded content fills the layout
            // edge to edge.
            setPadding(0, 0, 0, 0);
        }
    }

    public LayoutState getLayoutState() {
        return mLayoutState;
    }

    // While not expanded and a listener is set, take all touches away from the children so they
    // reach onTouchEvent and can be forwarded to the listener.
    @Override
    public boolean onInterceptTouchEvent (MotionEvent ev) {
        if (mLayoutState != LayoutState.EXPANDED && mCollapsedClickedListener != null) {
            return true;
        }

        return false;
    }

    // Consumes touches while not expanded; an ACTION_UP while collapsed notifies the listener
    // so it can start expanding this layout.
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mLayoutState != LayoutState.EXPANDED && mCollapsedClickedListener != null) {
            // Only a finished tap on a fully COLLAPSED layout counts. Touches during COLLAPSING or
            // EXPANDING are consumed but ignored.
            if (mLayoutState == LayoutState.COLLAPSED && event.getAction() == MotionEvent.ACTION_UP) {
                mCollapsedClickedListener.onCollapsedClicked(CollapsibleLayout.this);
            }

            return true;
        }

        return false;
    }

    public void setCollapsedClickedListener(OnCollapsedClickedListener listener) {
        mCollapsedClickedListener = listener;
    }
}
