package com.daltator.dji.tracker;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.Toast;

import java.util.Vector;

/**
 * Keeps exactly one CollapsibleLayout expanded and swaps it with a collapsed one on tap, using a
 * scale animation. All layouts must share one parent, because bringToFront only reorders siblings.
 */
public class CollapseManager implements CollapsibleLayout.OnCollapsedClickedListener {
    private static final int ANIMATION_DURATION = 300;
    private static final int BRING_TO_FRONT_DELAY = 200;

    private static final String TAG = "CollapseManager";

    private Vector<CollapsibleLayout> mAllCollapsibleLayouts = new Vector<>();
    private CollapsibleLayout mExpandedLayout;

    private boolean mIsDisabled = false;
    private boolean mHandlingExpansion = false;
    private final Handler mHandler = new Handler();

    public CollapseManager(Activity activity) {
        View rootView = activity.findViewById(android.R.id.content);
        if (rootView instanceof ViewGroup) {
            initializeCollapsibleLayouts((ViewGroup)rootView);

            // mExpandedLayout is null only if the tree walk found no CollapsibleLayout at all.
            if (mExpandedLayout == null) {
                Log.e(TAG, "No CollapsibleLayouts found, we're useless...");
            } else {
                verifyCommonParent(mAllCollapsibleLayouts);
            }
        } else {
            Log.e(TAG, "No CollapsibleLayouts found, we're useless...");
        }
    }

    /**
     * Depth-first walk. Children of a CollapsibleLayout are not searched, so nested ones are never
     * registered.
     */
    private void initializeCollapsibleLayouts(ViewGroup viewGroup) {
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            View child = viewGroup.getChildAt(i);
            if (child instanceof CollapsibleLayout) {
                CollapsibleLayout collapsibleLayout = (CollapsibleLayout)child;
                Log.d(TAG, "Checking " + collapsibleLayout.toString());

                // Assume the first collapsible layout we find is the expanded one
                // NOTE: Not sorting this, which means this algorithm might sometimes find them in
                // the wrong order, which could mean it doesn't work as expected
                if (mExpandedLayout == null) {
                    mExpandedLayout = collapsibleLayout;
                } else {
                    // Force all other layouts to collapsed state
                    collapsibleLayout.setLayoutState(CollapsibleLayout.LayoutState.COLLAPSING);
                    collapsibleLayout.setLayoutState(CollapsibleLayout.LayoutState.COLLAPSED);
                }

                // Set listener to receive callback on click
                collapsibleLayout.setCollapsedClickedListener(this);

                // Store this view
                mAllCollapsibleLayouts.add(collapsibleLayout);
            } else if (child instanceof ViewGroup) {
                initializeCollapsibleLayouts((ViewGroup)child);
            }
        }
    }

    private void verifyCommonParent(Vector<CollapsibleLayout> views) {
        ViewParent parentView = null;
        for (CollapsibleLayout view : views) {
            if (parentView == null) {
                parentView = view.getParent();
            } else {
                if (view.getParent() != parentView) {
                    // Thrown from the constructor, so a layout that breaks this rule fails as soon
                    // as the screen is built.
                    throw new RuntimeException("CollapsibleLayouts need to share a common parent");
                }
            }
        }
    }

    private void bringCollapsedLayoutsToFront() {
        for (CollapsibleLayout view : mAllCollapsibleLayouts) {
            if (view.getLayoutState() == CollapsibleLayout.LayoutState.COLLAPSED) {
                view.bringToFront();
            }
        }
    }

    @Override
    public void onCollapsedClicked(final CollapsibleLayout collapsedLayout) {
        Log.d(TAG, collapsedLayout.toString() + " clicked");

        if (mExpandedLayout == null) {
            throw new RuntimeException("No expanded layout set!");
        }

        if (mIsDisabled) {
            // Switching the expanded layout is blocked while disabled
            Log.d(TAG, "Disabled, doing nothing");
            ToastManager.showToast("Exit edit mode before switching views", Toast.LENGTH_SHORT);
            return;
        } else if (mHandlingExpansion) {
            Log.d(TAG, "Already handling an expansion, doing nothing");
            return;
        }

        // Cleared only in the delayed runnable after the animation, so taps made during the
        // animation and the 200 ms that follow are ignored.
        mHandlingExpansion = true;

        // Swap the expanded/collapsed layouts
        final ViewGroup.LayoutParams collapsedLayoutParams = collapsedLayout.getLayoutParams();
        final ViewGroup.LayoutParams expandedLayoutParams = mExpandedLayout.getLayoutParams();
        int collapsedWidth = collapsedLayout.getWidth();
        int collapsedHeight = collapsedLayout.getHeight();
        int expandedWidth = mExpandedLayout.getWidth();
        int expandedHeight = mExpandedLayout.getHeight();

        collapsedLayout.setLayoutState(CollapsibleLayout.LayoutState.EXPANDING);
        mExpandedLayout.setLayoutState(CollapsibleLayout.LayoutState.COLLAPSING);
        // The tapped layout takes the expanded params right away, and the old expanded layout
        // keeps its params until onAnimationEnd.
        collapsedLayout.setLayoutParams(expandedLayoutParams);

        Log.d(TAG, "Collapsed width: " + collapsedWidth + " height: " + collapsedHeight);
        Log.d(TAG, "Expanded width: " + expandedWidth + " height: " + expandedHeight);

        // Start scale is the collapsed size over the expanded size. For example, 300/1200 gives
        // 0.25. A zero expanded width gives Infinity or NaN.
        float dW = ((float)collapsedWidth) / ((float)expandedWidth);
        float dH = ((float)collapsedHeight) / ((float)expandedHeight);

        Log.d(TAG, "Animating width ratio: " + dW + " height ratio: " + dH);

        // The pivot is placed so the scaled view starts over its old spot. For example, left=900,
        // widths 1200 and 300 give 900/900 = 1.0, the right edge. Equal sizes divide by zero.
        float dX = (float)collapsedLayout.getLeft() / (float)(expandedWidth - collapsedWidth);
        float dY = (float)collapsedLayout.getTop() / (float)(expandedHeight - collapsedHeight);

        // Scale from the collapsed size up to the full (1.0f) size of the new layout params,
        // around a pivot relative to the animating layout so the view doesn't jump while it
        // grows from its collapsed position.
        ScaleAnimation scaleAnimation = new ScaleAnimation(
                dW, 1.0f,
                dH, 1.0f,
                Animation.RELATIVE_TO_SELF, dX,
                Animation.RELATIVE_TO_SELF, dY);

        Log.d(TAG, "Animation pivot x: " + dX + " y: " + dY);

        scaleAnimation.setDuration(ANIMATION_DURATION);
        scaleAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) { }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Don't set expanded layout params until end of animation to prevent duplicate view.
                mExpandedLayout.setLayoutParams(collapsedLayoutParams);
                collapsedLayout.setLayoutState(CollapsibleLayout.LayoutState.EXPANDED);
                mExpandedLayout.setLayoutState(CollapsibleLayout.LayoutState.COLLAPSED);

                // Delayed by 200 ms so the layout change made above is done before the views are
                // reordered.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The newly collapsed layout is brought in front of the expanded one so
                        // it can receive touches.
                        mExpandedLayout.bringToFront();

                        // Update the new expanded view
                        mExpandedLayout = collapsedLayout;
                        mHandlingExpansion = false;
                    }
                }, BRING_TO_FRONT_DELAY);
            }

            @Override
            public void onAnimationRepeat(Animation animation) { }
        });

        // Always call this immediately prior to starting an animation to ensure the collapsed
        // layouts are in front and are the only subviews which can be interacted with.
        bringCollapsedLayoutsToFront();
        collapsedLayout.startAnimation(scaleAnimation);
    }

    public void disable() {
        mIsDisabled = true;
    }

    public void enable() {
        mIsDisabled = false;
    }
}
