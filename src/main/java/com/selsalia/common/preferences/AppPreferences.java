/*
 * Links a preference screen to its Activity. setupPreferences must run first: it stores the
 * activity and its launch intent, then calls the initFromMiniAppType hook to fill in the title,
 * XML and keys. After the caller hands over the reset and vibrate Preference objects,
 * updatePreferences greys out vibration on devices without a vibrator. It also makes any change to
 * the reset preference restart the activity with its original intent. Until setupPreferences has
 * run, the reset listener would find no activity or intent.
 */
package com.selsalia.common.preferences;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Vibrator;
import android.preference.Preference;

import com.selsalia.common.ui.SelsaliaApplication;

public class AppPreferences {
    private Activity m_activity = null;
    private Preference m_resetDialogPreference = null;
    private Preference m_vibratePreference = null;
    private Intent m_intent = null;
    protected int m_preferenceTitle = 0;
    protected int m_preferenceXML = 0;
    protected String m_preferenceResetKey = "None";
    protected String m_preferenceVibrateKey = "None";

    /**
     * The vibrator service is queried before the null check, so this runs even when no vibrate
     * preference was set.
     */
    private void disablePreferencesForDevice() {
        // The vibrate option is greyed out on devices without a vibrator.
        if (!((Vibrator) SelsaliaApplication.getDocument().getContext().getSystemService(Context.VIBRATOR_SERVICE)).hasVibrator() && this.m_vibratePreference != null) {
            this.m_vibratePreference.setEnabled(false);
        }
    }

    public String getResetKey() {
        return this.m_preferenceResetKey;
    }

    public String getVibrateKey() {
        return this.m_preferenceVibrateKey;
    }

    /**
     * A hook for subclasses to set m_preferenceTitle, m_preferenceXML and the two key strings. The
     * base version leaves the keys at "None" and the title at 0.
     */
    protected void initFromMiniAppType() {
    }

    public int getXML() {
        return this.m_preferenceXML;
    }

    public void setResetPreference(Preference preference) {
        this.m_resetDialogPreference = preference;
    }

    public void setVibratePreference(Preference preference) {
        this.m_vibratePreference = preference;
    }

    /**
     * Order matters: initFromMiniAppType must run before setTitle, or the title resource id is
     * still 0.
     */
    public void setupPreferences(Activity activity) {
        this.m_activity = activity;
        this.m_intent = this.m_activity.getIntent();
        initFromMiniAppType();
        this.m_activity.setTitle(this.m_preferenceTitle);
    }

    public void updatePreferences() {
        disablePreferencesForDevice();
        if (this.m_resetDialogPreference != null) {
            this.m_resetDialogPreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue) {
                    AppPreferences.this.m_activity.overridePendingTransition(0, 0);
                    // With no animation and the zero transitions around finish, the screen
                    // reloads in place.
                    AppPreferences.this.m_intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    AppPreferences.this.m_activity.finish();
                    AppPreferences.this.m_activity.overridePendingTransition(0, 0);
                    AppPreferences.this.m_activity.startActivity(AppPreferences.this.m_intent);
                    // Returning false tells the framework not to store the new value, since the
                    // activity is being relaunched anyway.
                    return false;
                }
            });
        }
    }
}
