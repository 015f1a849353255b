/*
 * Builds the settings screen from the XML resource that SmashDudePreferences picks for the current
 * app type, and stores that resource's default values. It then hands the vibrate, tracking and
 * reset Preference objects back to the helper before calling updatePreferences. The order matters:
 * findPreference only finds entries after addPreferencesFromResource has inflated them. onStart
 * and onStop report the screen's visibility to Google Analytics.
 */
package com.selsalia.smashdude.preferences;

import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;

import com.selsalia.smashdude.SmashDudeApplication;
import com.google.android.gms.analytics.GoogleAnalytics;

//----------------------------------------------------------------------------------------------------------------------
public class AppPreferencesActivity extends PreferenceActivity
{
	private SmashDudePreferences	m_appPreferences	= null;

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(final Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		m_appPreferences = new SmashDudePreferences();
		m_appPreferences.setupPreferences(this);
		addPreferencesFromResource(m_appPreferences.getXML());
		// Passing false applies the XML defaults only if defaults were never applied before, so
		// values the user already chose are not overwritten.
		PreferenceManager.setDefaultValues(SmashDudeApplication.getDocument().getContext(), m_appPreferences.getXML(), false);

		// The vibrate entry is only looked up and wired when its key is not "None".
		if (!m_appPreferences.getVibrateKey().equalsIgnoreCase("None"))
		{
			m_appPreferences.setVibratePreference(findPreference(m_appPreferences.getVibrateKey()));
		}
		// Tracking and reset are looked up without a check, so the XML must declare both keys;
		// setTrackingPreference calls a method on its argument and would throw if the entry were
		// missing.
		m_appPreferences.setTrackingPreference(findPreference(m_appPreferences.getTrackingKey()));
		m_appPreferences.setResetPreference(findPreference(m_appPreferences.getResetKey()));
		m_appPreferences.updatePreferences();
	}

	// ------------------------------------------------------------------------------------------------------------------
	@Override
	protected void onStart()
	{
		super.onStart();
		// Paired with reportActivityStop in onStop, so the visible period of this screen is
		// measured.
		GoogleAnalytics.getInstance(this).reportActivityStart(this);
	}

	// ------------------------------------------------------------------------------------------------------------------
	@Override
	protected void onStop()
	{
		super.onStop();
		GoogleAnalytics.getInstance(this).reportActivityStop(this);
	}
	// ------------------------------------------------------------------------------------------------------------------
}
//----------------------------------------------------------------------------------------------------------------------
