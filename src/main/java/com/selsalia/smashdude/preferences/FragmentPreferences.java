package com.selsalia.smashdude.preferences;

import android.preference.PreferenceActivity;

/**
 * Hosts AppPreferencesFragment, named in the intent's EXTRA_SHOW_FRAGMENT.
 */
public class FragmentPreferences extends PreferenceActivity
{
	@Override
	protected boolean isValidFragment(String fragmentName)
	{
		return AppPreferencesFragment.class.getName().equals(fragmentName);
	}
}
