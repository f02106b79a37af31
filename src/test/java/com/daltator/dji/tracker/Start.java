/*
 * Starts at AoaActivity and walks the app's chain of launched activities. It takes each started
 * intent from the current activity's shadow, loads the named class by reflection and builds it
 * with that intent. It then lets 2 s of looper time pass and calls show. The walk stops when no
 * intent is left or the class cannot be loaded. The last screen then gets a tap on a visible
 * "Skip" text, if it has one. find and print both recurse depth first through the view tree, and
 * both ignore views that are not shown.
 */
package com.daltator.dji.tracker;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import dji.midware.sim.SimVideoDecoder;

/**
 * The app's start under Robolectric (README: "Start"): launches AoaActivity, follows each activity
 * it starts, and prints what every screen shows (texts, an open dialog, the last toast); a PNG of
 * each screen goes to target/.
 * Not a test: surefire runs it only when named, with -Dtest=Start.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h480dp-land")
public class Start {

    @Test
    public void start() throws Exception {
        SimVideoDecoder.install();
        Activity activity = Robolectric.buildActivity(AoaActivity.class).setup().get();
        show(activity, "");
        // Each recorded start is taken once, so the loop ends when an activity starts nothing new.
        Intent next = shadowOf(activity).getNextStartedActivity();
        while (next != null) {
            String name = next.getComponent().getClassName();
            Class<? extends Activity> type;
            try {
                // A class that is not an Activity throws ClassCastException, which is not caught
                // and ends the run with an error.
                type = Class.forName(name).asSubclass(Activity.class);
            } catch (ClassNotFoundException e) {
                // Returns rather than failing, so an unbuilt next screen still leaves a passing
                // run.
                System.out.println("[start] " + name + " is not in the build yet: the start ends here.");
                return;
            }
            // Passing the intent lets the new activity read the extras its caller set.
            activity = Robolectric.buildActivity(type, next).setup().get();
            // Posts delayed up to 2 s run before the screen is read.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            show(activity, "");
            next = shadowOf(activity).getNextStartedActivity();
        }
        System.out.println("[start] " + activity.getClass().getSimpleName() + " stays open.");
        // Only the final activity is searched.
        View skip = find(activity.getWindow().getDecorView(), "Skip");
        if (skip != null) {
            // What a later run shows: the tutorial skipped, the app checks its licence.
            System.out.println("[start] tapping Skip");
            skip.performClick();
            // Thirty rounds advance 3 s of looper time and sleep about 1.5 s of real time, which
            // gives other threads time to post their results back.
            for (int i = 0; i < 30; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Thread.sleep(50);
            }
            // The suffix keeps the earlier picture of this activity from being overwritten.
            show(activity, "-skipped");
        }
    }

    private static View find(View view, String text) {
        // contentEquals compares the characters, so styled text still matches. The first visible
        // match in depth-first order wins.
        if (view.isShown() && view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Prints the screen and writes its picture to target/start-<Activity><suffix>.png. */
    private static void show(Activity activity, String suffix) throws Exception {
        String name = activity.getClass().getSimpleName();
        // Flags screens that already finished after starting the next one.
        System.out.println("[start] " + name + (activity.isFinishing() ? " (finished)" : "") + " shows:");
        View root = activity.getWindow().getDecorView();
        print(root, "  ");
        // The latest dialog is global, so it may come from an earlier activity; it is printed only
        // while it still shows.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("[start]   open dialog:");
            print(dialog.getWindow().getDecorView(), "    ");
        }
        // The toast is never cleared, so one toast is repeated under every later screen.
        if (ShadowToast.getTextOfLatestToast() != null) {
            System.out.println("[start]   last toast: " + ShadowToast.getTextOfLatestToast());
        }
        // A root with zero width or height has not been laid out, and no picture is written for
        // it.
        if (root.getWidth() > 0 && root.getHeight() > 0) {
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File png = new File("target", "start-" + name + suffix + ".png");
            // Creates target/ relative to the working directory if it is missing.
            png.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("[start]   picture: " + png.getPath());
        }
    }

    private static void print(View view, String indent) {
        // isShown is false when this view or any ancestor is hidden or detached, so the whole
        // subtree is skipped.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("[start] " + indent + view.getClass().getSimpleName() + ": "
                    + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                // The indent is passed on unchanged, so the output is a flat list rather than a
                // nested tree.
                print(group.getChildAt(i), indent);
            }
        }
    }
}
