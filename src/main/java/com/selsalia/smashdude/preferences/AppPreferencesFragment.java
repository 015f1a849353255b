/*
 * Performs the same preference setup as AppPreferencesActivity, but inside a PreferenceFragment
 * for API 11 and later. It uses the hosting activity as the setup context, and it does no
 * analytics start or stop reporting.
 */
package com.selsalia.smashdude.preferences;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;

import com.selsalia.smashdude.SmashDudeApplication;

//----------------------------------------------------------------------------------------------------------------------
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class AppPreferencesFragment extends PreferenceFragment
{
	private SmashDudePreferences	m_appPreferences	= null;

	@Override
	public void onCreate(final Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		m_appPreferences = new SmashDudePreferences();
		// getActivity is available here because a fragment is attached to its activity before
		// onCreate runs.
		m_appPreferences.setupPreferences(getActivity());
		addPreferencesFromResource(m_appPreferences.getXML());
		PreferenceManager.setDefaultValues(SmashDudeApplication.getDocument().getContext(), m_appPreferences.getXML(), false);

		// As in the activity, the vibrate entry is skipped when its key is "None"; tracking and
		// reset entries are required.
		if (!m_appPreferences.getVibrateKey().equalsIgnoreCase("None"))
		{
			m_appPreferences.setVibratePreference(findPreference(m_appPreferences.getVibrateKey()));
		}
		m_appPreferences.setTrackingPreference(findPreference(m_appPreferences.getTrackingKey()));
		m_appPreferences.setResetPreference(findPreference(m_appPreferences.getResetKey()));
		m_appPreferences.updatePreferences();
	}
}
//----------------------------------------------------------------------------------------------------------------------
