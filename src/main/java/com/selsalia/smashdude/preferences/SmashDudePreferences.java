/*
 * Extends the shared AppPreferences helper with per-app-type resource choices and an analytics
 * opt-out switch. initFromMiniAppType reads the application document's app type to pick the title,
 * XML, reset key and tracking key. setTrackingPreference then attaches a listener that turns
 * Google Analytics opt-out on or off when the tracking setting changes.
 */
package com.selsalia.smashdude.preferences;

import android.preference.Preference;

import com.selsalia.common.preferences.AppPreferences;
import com.selsalia.smashdude.R;
import com.selsalia.smashdude.SmashDudeApplication;
import com.google.android.gms.analytics.GoogleAnalytics;

public class SmashDudePreferences extends AppPreferences
{
	private Preference	m_trackingPreference		= null;
	/**
	 * Stays "None" when the app type matches neither case in initFromMiniAppType.
	 */
	private String		m_preferenceTrackingKey		= "None";

	public String getTrackingKey()			{ return m_preferenceTrackingKey;		}

	@Override
	protected void initFromMiniAppType()
	{
		switch (SmashDudeApplication.getDocument().getAppType())
		{
			case SmashDude:
				m_preferenceTitle = R.string.pref_smashdude_title;
				m_preferenceXML = R.xml.settings_smashdude;
				m_preferenceResetKey = SmashDudeApplication.getDocument().getContext().getResources().getString(R.string.PREF_SMASHDUDE_RESET);
				m_preferenceTrackingKey = SmashDudeApplication.getDocument().getContext().getResources().getString(R.string.PREF_SMASHDUDE_TRACKING);
				break;

			case SantaDude:
				m_preferenceTitle = R.string.pref_santadude_title;
				m_preferenceXML = R.xml.settings_santadude;
				m_preferenceResetKey = SmashDudeApplication.getDocument().getContext().getResources().getString(R.string.PREF_SANTADUDE_RESET);
				m_preferenceTrackingKey = SmashDudeApplication.getDocument().getContext().getResources().getString(R.string.PREF_SANTADUDE_TRACKING);
				break;

			// Any other app type leaves the title, XML and keys as they were.
			default:
				break;
		}
	}

	public void setTrackingPreference(final Preference trackingPreference)
	{
		m_trackingPreference = trackingPreference;
		m_trackingPreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener()
		{
			@Override
            public boolean onPreferenceChange(Preference preference, Object value)
            {
				if (preference.getKey().equals(m_preferenceTrackingKey))
				{
					// The cast assumes a two-state preference such as a checkbox; any non-Boolean
					// value would throw ClassCastException.
					final boolean analyticsOn = (Boolean) value;

					// Opt-out is the inverse of the setting: checking tracking (true) calls
					// setAppOptOut(false).
					GoogleAnalytics.getInstance(SmashDudeApplication.getDocument().getContext()).setAppOptOut(!analyticsOn);
				}
				// Returning true lets the new value be saved even when the key did not match.
				return true;
            }
		});
	}
}
