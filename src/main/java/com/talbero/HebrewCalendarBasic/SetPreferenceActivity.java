/*
 * PrefsFragment fills the screen with the preference list. The activity listens for changes only
 * between onResume and onPause and reacts to two keys: the default notification time and the
 * status-bar date switch.
 */
package com.talbero.HebrewCalendarBasic;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;

/**
 * The settings screen: shows the preferences of res/xml/preferences.xml and acts on the ones that
 * change stored alarms or the status-bar date.
 */
public class SetPreferenceActivity extends Activity implements SharedPreferences.OnSharedPreferenceChangeListener {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Replacing android.R.id.content puts the fragment in the window's root content area with
        // no layout file of its own.
        getFragmentManager().beginTransaction().replace(android.R.id.content, new PrefsFragment()).commit();
    }

    public static class PrefsFragment extends PreferenceFragment {
        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            addPreferencesFromResource(R.xml.preferences);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        PreferenceManager.getDefaultSharedPreferences(this).registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    protected void onPause() {
        // Unregistering here mirrors the registration in onResume, so no change events arrive
        // while the screen is hidden.
        PreferenceManager.getDefaultSharedPreferences(this).unregisterOnSharedPreferenceChangeListener(this);
        super.onPause();
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
        if ("notification_default_time".equals(key)) {
            // move the stored alarms to the new hour
            String timePref = prefs.getString(key, "10:00");
            new ConvertSystem(this).UpdateHourOfAllEvents(GeneralHelper.getHour(timePref), GeneralHelper.getMinute(timePref));
        } else if ("show_daily_on_status".equals(key)) {
            // "Preference_turned_off" is the same string TodayDateNotificationService compares its
            // "action" extra against when deciding to cancel the date notification.
            GeneralHelper.CheckAndStartTodayDateNotificationService(this,
                    prefs.getBoolean(key, true) ? "Preference_turned_on" : "Preference_turned_off");
        }
    }

}
