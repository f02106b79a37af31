/*
 * Clears AoaActivity's static mInitialized by reflection, so the launch takes its first-run path
 * whatever ran earlier in the JVM. It then checks that path: the splash starts, the activity
 * finishes, and once the main looper runs the ServiceManager check holds. A second launch, with
 * the flag now set again, starts no activity.
 */
package com.daltator.dji.tracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import dji.midware.data.manager.P3.ServiceManager;

@RunWith(RobolectricTestRunner.class)
public class AoaActivityTest {

    @Test
    public void coldStartOpensTheSplashAndAnnouncesTheAccessory() {
        ReflectionHelpers.setStaticField(AoaActivity.class, "mInitialized", false);
        AoaActivity activity = Robolectric.buildActivity(AoaActivity.class).setup().get();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), next.getComponent().getClassName());
        // Finishing right after setup means the screen hands over to the splash at once.
        assertTrue(activity.isFinishing());
        // The attach broadcast reached the receiver AoaActivity registered, which brings up the link.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(ServiceManager.getInstance().c());

        // A second launch in the same process only repeats the broadcast.
        AoaActivity again = Robolectric.buildActivity(AoaActivity.class).setup().get();
        assertEquals(null, shadowOf(again).getNextStartedActivity());
    }
}
