/*
 * Keeps the mute flag read from the default shared preferences and rebuilds preference defaults
 * from the settings XML of the screen being reset.
 */
package com.selsalia.smashdude;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.selsalia.common.AppSettings;

public class SmashDudeSettings extends AppSettings
{
	public boolean smashdudeMute = false;

	public SmashDudeSettings(Context context)
	{
		super(context);
	}

	@Override
	protected void clearPreferencesValues(Context context, SharedPreferences.Editor editor, int pid)
	{
		// Removes every key in the preferences file, not only this game's keys.
		editor.clear();
	}

	/**
	 * pid is the reset preference's key id, which tells which settings screen is reset.
	 */
	@Override
	protected void setPreferencesDefaultValues(Context context, SharedPreferences.Editor editor, int pid)
	{
		readDefaultValues(pid == R.string.PREF_SANTADUDE_RESET ? R.xml.settings_santadude : R.xml.settings_smashdude);
		for (int i = 0; i < m_defaultValues.size(); i++)
		{
			// Each default is stored as a boolean: parseBoolean gives true only for "true" in any
			// case, and false for anything else.
			editor.putBoolean(context.getString(m_defaultValues.keyAt(i)), Boolean.parseBoolean(m_defaultValues.valueAt(i)));
		}
	}

	@Override
	public void updateFromPreferences()
	{
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(m_context);
		smashdudeMute = preferences.getBoolean(m_context.getString(R.string.PREF_SMASHDUDE_MUTE), false);
	}
}
