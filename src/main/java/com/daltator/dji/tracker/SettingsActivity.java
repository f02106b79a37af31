package com.daltator.dji.tracker;

import android.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceFragment;
import android.preference.PreferenceGroup;
import android.preference.PreferenceManager;
import android.support.v4.app.NavUtils;
import android.view.MenuItem;

import com.daltator.aws.UploadActivity;
import com.daltator.mixpanel.MixpanelManager;
import com.daltator.mixpanel.TimedEventAndProperty;

import dji.sdk.api.DJIDrone;
import dji.sdk.api.DJIDroneTypeDef;

import java.util.List;

public class SettingsActivity extends PreferenceActivity {

    /**
     * Listener that sets a preference's summary to the string form of its value.
     */
    private static final Preference.OnPreferenceChangeListener sBindPreferenceSummaryToValueListener =
            new Preference.OnPreferenceChangeListener() {
                // Shared by every preference passed to bindPreferenceSummaryToValue, so each one
                // shows its current value as plain text.
                @Override
                public boolean onPreferenceChange(Preference preference, Object value) {
                    // The summary is the raw toString of the value: a stored "0.5" shows as "0.5",
                    // with no units or formatting.
                    preference.setSummary(value.toString());
                    // Returning true accepts the change, so the new value is saved as well as
                    // shown.
                    return true;
                }
            };

    /*
     * Mixpanel
     */
    private TimedEventAndProperty mActivityDuration;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setupActionBar();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Opens a timed event named after the simple class name, "SettingsActivity", and keeps the
        // handle so onStop can close it.
        this.mActivityDuration = MixpanelManager.startActivity(this, getClass().getSimpleName());
    }

    @Override
    protected void onStop() {
        super.onStop();
        // onStart always runs before onStop in the lifecycle, so the handle set there is present
        // here; each start and stop pair sends one event.
        this.mActivityDuration.send();
    }

    /**
     * Set up the {@link android.app.ActionBar}, if one is available.
     */
    private void setupActionBar() {
        // getActionBar returns null when the theme has no action bar, so the Up button is set only
        // when there is one.
        ActionBar actionBar = this.getActionBar();
        if (actionBar != null) {
            // Show the Up button in the action bar.
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            // Goes to the parent activity declared for this activity, so a parent must be declared
            // for Up to work.
            NavUtils.navigateUpFromSameTask(this);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onIsMultiPane() {
        // isXLargeTablet returns false, so the headers list and the fragment are never shown side
        // by side.
        return SettingsActivity.isXLargeTablet(this);
    }

    /**
     * Extra-large screen check; always reports false, so the single-pane UI is used.
     */
    private static boolean isXLargeTablet(Context context) {
        return false;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onBuildHeaders(List<Header> target) {
        // The headers in pref_headers decide which fragments the list can open, and each of them
        // must also pass isValidFragment.
        this.loadHeadersFromResource(R.xml.pref_headers, target);
    }

    /**
     * This method stops fragment injection in malicious applications.
     * Make sure to deny any unknown fragments here.
     */
    @Override
    protected boolean isValidFragment(String fragmentName) {
        // Accepts only the exact class name of GeneralPreferenceFragment; any other fragment named
        // by a header or an intent is refused, so a new settings fragment must be added here too.
        return GeneralPreferenceFragment.class.getName().equals(fragmentName);
    }

    /**
     * Binds a preference's summary to its value. More specifically, when the
     * preference's value is changed, its summary (line of text below the
     * preference title) is updated to reflect the value. The summary is also
     * immediately updated upon calling this method.
     *
     * @see #sBindPreferenceSummaryToValueListener
     */
    private static void bindPreferenceSummaryToValue(Preference preference) {
        // Set the listener to watch for value changes.
        preference.setOnPreferenceChangeListener(SettingsActivity.sBindPreferenceSummaryToValueListener);

        // Trigger the listener immediately with the preference's
        // current value.
        SettingsActivity.sBindPreferenceSummaryToValueListener.onPreferenceChange(preference, PreferenceManager
                .getDefaultSharedPreferences(preference.getContext()).getString(preference.getKey(), ""));
    }

    /**
     * This fragment shows general preferences.
     */
    public static class GeneralPreferenceFragment extends PreferenceFragment {

        /*
         * Copyright
         */
        private int mCopyrightClicks = 0;
        private final Preference.OnPreferenceClickListener mCopyrightClickListener = new Preference.
                OnPreferenceClickListener() {

            @Override
            public boolean onPreferenceClick(Preference preference) {

                ++GeneralPreferenceFragment.this.mCopyrightClicks;
                if (GeneralPreferenceFragment.this.mCopyrightClicks == 7) {
                    GeneralPreferenceFragment.this.mGeneralGroup.addPreference(GeneralPreferenceFragment.this.mGimbalGains);
                    GeneralPreferenceFragment.this.mGeneralGroup.addPreference(
                            GeneralPreferenceFragment.this.mAircraftYawGains);
                    GeneralPreferenceFragment.this.mGeneralGroup.addPreference(GeneralPreferenceFragment.this.mController);
                    GeneralPreferenceFragment.this.mGeneralGroup.addPreference(GeneralPreferenceFragment.this.mGeofence);
                    Application.getInstance().setDebugMode(true);
                }
                // Returning false leaves the click unhandled, so the preference's own click
                // behaviour still runs.
                return false;
            }
        };

        /*
         * Enable logging
         */
        private final Preference.OnPreferenceChangeListener mEnableLoggingListener = new Preference
                .OnPreferenceChangeListener() {

            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {

                // The cast needs a preference that stores a boolean, such as a checkbox or switch;
                // any other value type throws ClassCastException.
                Boolean loggingEnabled = (Boolean) newValue;
                // Keeps the upload entry usable only while logging is on.
                GeneralPreferenceFragment.this.mUploadLogs.setEnabled(loggingEnabled);
                return true;
            }
        };

        /*
         * Units of measure
         */
        private final Preference.OnPreferenceChangeListener mUnitsToggleListener = new Preference
                .OnPreferenceChangeListener() {

            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {

                // True shows "Imperial" and false shows "Metric"; the stored value is accepted
                // either way.
                Boolean useImperial = (Boolean) newValue;
                if (useImperial) {
                    GeneralPreferenceFragment.this.mUnits.setSummary("Imperial");
                } else {
                    GeneralPreferenceFragment.this.mUnits.setSummary("Metric");
                }
                return true;
            }
        };

        /*
         * Upload logs
         */
        private final Preference.OnPreferenceClickListener mUploadLogsClickListener = new Preference
                .OnPreferenceClickListener() {

            @Override
            public boolean onPreferenceClick(Preference preference) {

                // Opens UploadActivity from this fragment's activity, and returning true marks the
                // click as handled.
                Intent intent = new Intent(GeneralPreferenceFragment.this.getActivity(), UploadActivity.class);
                startActivity(intent);
                return true;
            }
        };

        /*
         * Preferences
         */
        PreferenceGroup mGeneralGroup;
        Preference mGimbalGains;
        Preference mAircraftYawGains;
        Preference mController;
        Preference mFlightOptions;
        Preference mUnits;
        Preference mEnableLogging;
        Preference mUploadLogs;
        Preference mGeofence;

        @Override
        public void onCreate(Bundle savedInstanceState) {

            super.onCreate(savedInstanceState);

            // Must run before any findPreference call, since the lookups below only find
            // preferences that are already inflated.
            this.addPreferencesFromResource(R.xml.pref_general);

            // Each key below must name a preference in pref_general that stores a String: a
            // missing key makes findPreference return null, and a non-string value makes getString
            // throw.
            SettingsActivity.bindPreferenceSummaryToValue(this.findPreference(this.getString(R.string.pref_key_pitch_kp)));
            SettingsActivity.bindPreferenceSummaryToValue(this.findPreference(this.getString(R.string.pref_key_pitch_kd)));
            SettingsActivity.bindPreferenceSummaryToValue(this.findPreference(this.getString(R.string.pref_key_pitch_max)));
            SettingsActivity.bindPreferenceSummaryToValue(this.findPreference(this.getString(R.string.pref_key_yaw_kp)));
            SettingsActivity.bindPreferenceSummaryToValue(this.findPreference(this.getString(R.string.pref_key_yaw_kd)));
            SettingsActivity.bindPreferenceSummaryToValue(this.findPreference(this.getString(R.string.pref_key_yaw_max)));
            SettingsActivity.bindPreferenceSummaryToValue(
                    this.findPreference(this.getString(R.string.pref_key_aircraft_yaw_kp)));
            SettingsActivity.bindPreferenceSummaryToValue(
                    this.findPreference(this.getString(R.string.pref_key_aircraft_yaw_kd)));
            SettingsActivity.bindPreferenceSummaryToValue(
                    this.findPreference(this.getString(R.string.pref_key_aircraft_yaw_max)));
            SettingsActivity.bindPreferenceSummaryToValue(
                    this.findPreference(this.getString(R.string.pref_key_controller_history)));
            SettingsActivity.bindPreferenceSummaryToValue(
                    this.findPreference(this.getString(R.string.pref_key_controller_deadband)));
            SettingsActivity.bindPreferenceSummaryToValue(
                    this.findPreference(this.getString(R.string.pref_key_controller_delay)));
            SettingsActivity.bindPreferenceSummaryToValue(
                    this.findPreference(this.getString(R.string.pref_key_controller_rate)));
            SettingsActivity.bindPreferenceSummaryToValue(
                    this.findPreference(this.getString(R.string.pref_key_velocity_filter_time_constant)));
            SettingsActivity.bindPreferenceSummaryToValue(
                    this.findPreference(this.getString(R.string.pref_key_yaw_filter_time_constant)));
            SettingsActivity.bindPreferenceSummaryToValue(
                    this.findPreference(this.getString(R.string.pref_key_geofence_escape_time_angle)));
            SettingsActivity.bindPreferenceSummaryToValue(this.findPreference(this.getString(R.string.pref_key_geofence_predict_time_angle)));
            SettingsActivity.bindPreferenceSummaryToValue(this.findPreference(this.getString(R.string.pref_key_geofence_zero_time_angle)));
            SettingsActivity.bindPreferenceSummaryToValue(this.findPreference(this.getString(R.string.pref_key_geofence_escape_time_velocity)));
            SettingsActivity.bindPreferenceSummaryToValue(this.findPreference(this.getString(R.string.pref_key_geofence_predict_time_velocity)));
            SettingsActivity.bindPreferenceSummaryToValue(this.findPreference(this.getString(R.string.pref_key_geofence_wall_thickness)));

            /*
             * Copyright
             */
            this.findPreference(this.getString(R.string.pref_key_copyright)).setOnPreferenceClickListener(
                    this.mCopyrightClickListener);

            /*
             * Lookups
             */
            this.mGeneralGroup = (PreferenceGroup) this.findPreference(this.getString(R.string.pref_key_general));
            // These lookups must come before the listener calls below, because those listeners use
            // mUnits and mUploadLogs at once.
            this.mGimbalGains = this.findPreference(this.getString(R.string.pref_key_gimbal_gains));
            this.mAircraftYawGains = this.findPreference(this.getString(R.string.pref_key_aircraft_yaw_gains));
            this.mController = this.findPreference(this.getString(R.string.pref_key_controller));
            this.mFlightOptions = this.findPreference(this.getString(R.string.pref_key_flight_options));
            this.mUnits = this.findPreference(this.getString(R.string.pref_key_units));
            this.mEnableLogging = this.findPreference(this.getString(R.string.pref_key_enable_logging));
            this.mUploadLogs = this.findPreference(this.getString(R.string.pref_key_upload_data));
            this.mGeofence = this.findPreference(this.getString(R.string.pref_key_geofence));

            /*
             * Upload log
             */
            this.mUploadLogs.setOnPreferenceClickListener(this.mUploadLogsClickListener);

            /*
             * Units of measure
             */
            this.mUnits.setOnPreferenceChangeListener(this.mUnitsToggleListener);
            // The units value is a boolean, so it gets its own listener instead of the string
            // summary binder; calling it once with the stored value (false if unset) shows
            // "Metric" or "Imperial" before any change.
            this.mUnitsToggleListener.onPreferenceChange(this.mUnits, PreferenceManager.getDefaultSharedPreferences(
                    this.getActivity()).getBoolean(this.mUnits.getKey(), false));

            /*
             * Enable logging
             */
            this.mEnableLogging.setOnPreferenceChangeListener(this.mEnableLoggingListener);
            // With no stored value the default is false, so the upload entry starts disabled until
            // logging is switched on.
            this.mEnableLoggingListener.onPreferenceChange(this.mEnableLogging, PreferenceManager
                    .getDefaultSharedPreferences(this.getActivity()).getBoolean(this.mEnableLogging.getKey(), false));

            /*
             * Removable groups
             */
            if (DJIDrone.getDjiGroundStation() == null || DJIDrone.getDroneType() !=
                    DJIDroneTypeDef.DJIDroneType.DJIDrone_Inspire1) {
                // Flight options stay only when a ground station object exists and the connected
                // drone type is Inspire1; in every other case they are removed.
                this.mGeneralGroup.removePreference(this.mFlightOptions);
            }
            this.mGeneralGroup.removePreference(this.mGimbalGains);
            this.mGeneralGroup.removePreference(this.mAircraftYawGains);
            this.mGeneralGroup.removePreference(this.mController);
            this.mGeneralGroup.removePreference(this.mGeofence);
        }
    }
}
