/*
 * Tests for SettingsActivity, opened directly on its general preference fragment with headers
 * hidden, then driven by tapping list rows. They check preference summaries, stored values,
 * enabled state, the activity started by a tap, and the Application's debug flag and activity
 * count. openSettings builds the activity and drains the main looper before it takes the first
 * fragment. Every test therefore starts with the fragment attached and its list built.
 */
package com.daltator.dji.tracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.daltator.aws.UploadActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    /**
     * Kept so a test can recreate the activity, as a screen rotation does.
     */
    private ActivityController<SettingsActivity> mController;
    private SettingsActivity mActivity;
    private SettingsActivity.GeneralPreferenceFragment mFragment;

    /** Opens the settings the way the main screen's settings button does. */
    @Before
    public void openSettings() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SettingsActivity.class);
        intent.putExtra(PreferenceActivity.EXTRA_NO_HEADERS, true);
        intent.putExtra(PreferenceActivity.EXTRA_SHOW_FRAGMENT, SettingsActivity.GeneralPreferenceFragment.class.getName());
        mController = Robolectric.buildActivity(SettingsActivity.class, intent).setup();
        mActivity = mController.get();
        // Runs the work posted during setup, so the fragment and its list exist before they are
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        // Assumes the fragment named in the intent is the only fragment, or at least the first
        // one.
        mFragment = (SettingsActivity.GeneralPreferenceFragment) mActivity.getFragmentManager().getFragments().get(0);
    }

    private Preference pref(int keyId) {
        return mFragment.findPreference(mActivity.getString(keyId));
    }

    /** Taps the preference's row in the list, as the user does. */
    private void tap(int keyId) {
        Preference preference = pref(keyId);
        ListView list = mFragment.getView().findViewById(android.R.id.list);
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Matches by identity, so only the exact Preference object found by pref counts, not
            // an equal one.
            if (adapter.getItem(i) == preference) {
                // Position and id are both i; the looper is idled so that work posted by the click
                // has run before the caller asserts.
                list.performItemClick(null, i, i);
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        // Reached when the preference is absent or not in the adapter, for example while it is
        // hidden or null.
        throw new AssertionError("not shown: " + mActivity.getString(keyId));
    }

    @Test
    public void changedValueIsStoredAndShown() {
        assertEquals("Metric", pref(R.string.pref_key_units).getSummary());
        assertEquals("Yaw Follow", pref(R.string.pref_key_gimbal_mode).getSummary());
        tap(R.string.pref_key_units);
        // Units are stored as a boolean under "units", and true shows as Imperial.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(mActivity).getBoolean("units", false));
        assertEquals("Imperial", pref(R.string.pref_key_units).getSummary());
    }

    @Test
    public void sevenCopyrightTapsRevealTheHiddenGroups() {
        // Six taps leave everything hidden; the seventh reveals the groups.
        for (int i = 0; i < 6; i++) {
            tap(R.string.pref_key_copyright);
        }
        assertNull(pref(R.string.pref_key_controller));
        assertFalse(Application.getInstance().inDebugMode());
        tap(R.string.pref_key_copyright);
        assertTrue(Application.getInstance().inDebugMode());
        // These are the default summaries of the groups revealed by that seventh tap.
        assertEquals("30", pref(R.string.pref_key_controller_rate).getSummary());
        assertEquals("0.3", pref(R.string.pref_key_pitch_kp).getSummary());
        assertEquals("3.0", pref(R.string.pref_key_geofence_wall_thickness).getSummary());
        assertEquals("0.1", pref(R.string.pref_key_aircraft_yaw_kp).getSummary());
        // No aircraft with a ground station: flight options stay hidden.
        assertNull(pref(R.string.pref_key_flight_options));
    }

    @Test
    public void uploadDataFollowsTheLoggingSwitch() {
        // Upload stays disabled while logging is off, and switches with every logging tap.
        assertFalse(pref(R.string.pref_key_upload_data).isEnabled());
        tap(R.string.pref_key_enable_logging);
        assertTrue(pref(R.string.pref_key_upload_data).isEnabled());
        tap(R.string.pref_key_upload_data);
        assertEquals(UploadActivity.class.getName(),
                shadowOf(mActivity).getNextStartedActivity().getComponent().getClassName());
        tap(R.string.pref_key_enable_logging);
        assertFalse(pref(R.string.pref_key_upload_data).isEnabled());
    }

    @Test
    public void turningTheScreenLeavesTheAppRunning() throws Exception {
        // the only screen is destroyed and made again; the app's exit after its last screen waits 1 s
        mController.recreate();
        // 1500 ms outlasts the 1 s exit delay, so a pending exit would already have run by the
        // assertion; a count of 1 means the new screen registered.
        Thread.sleep(1500);
        assertEquals(1, Application.getInstance().getActivityCount());
    }
}
