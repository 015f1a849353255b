/*
 * Robolectric test that drives the preferences screen in two forms: the plain preference activity,
 * and the fragment activity opened straight onto the preferences fragment. The helper clicks list
 * rows by position: row 0 turns mute on, row 1 turns tracking off and opts out of analytics, and
 * row 2 opens a reset confirmation. Cancelling that confirmation keeps the settings, and
 * confirming restores the defaults and restarts the screen.
 */
package com.selsalia.smashdude.preferences;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceActivity;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.widget.ListView;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.selsalia.smashdude.R;
import com.selsalia.smashdude.SmashDudeApplication;
import com.selsalia.smashdude.Support;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class SettingsScreenTest
{
	@After
	public void tearDown()
	{
		// The analytics object is a static instance shared across tests, so an opt-out left by
		// this test would carry into the next one.
		GoogleAnalytics.getInstance(RuntimeEnvironment.getApplication()).setAppOptOut(false);
	}

	@Test
	public void muteTrackingAndResetOnBothScreens()
	{
		Activity activity = Robolectric.buildActivity(AppPreferencesActivity.class).setup().get();
		Support.idle();
		check(activity, ((PreferenceActivity) activity).getListView());

		Intent intent = new Intent(RuntimeEnvironment.getApplication(), FragmentPreferences.class);
		// These extras make PreferenceActivity show the fragment directly, without a header list.
		intent.putExtra(PreferenceActivity.EXTRA_SHOW_FRAGMENT, AppPreferencesFragment.class.getName());
		intent.putExtra(PreferenceActivity.EXTRA_NO_HEADERS, true);
		activity = Robolectric.buildActivity(FragmentPreferences.class, intent).setup().get();
		Support.idle();
		check(activity, ((PreferenceFragment) activity.getFragmentManager().getFragments().get(0)).getListView());
	}

	private static void check(Activity activity, ListView list)
	{
		Context context = RuntimeEnvironment.getApplication();
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		String mute = context.getString(R.string.PREF_SMASHDUDE_MUTE);
		String tracking = context.getString(R.string.PREF_SMASHDUDE_TRACKING);
		// Cleared first so that the assertion after the row 1 click shows this click set it, even
		// on the second screen, which shares the instance.
		GoogleAnalytics.getInstance(context).setAppOptOut(false);

		list.performItemClick(null, 0, 0);
		SmashDudeApplication.getDocument().getSettings().updateFromPreferences();
		assertTrue(SmashDudeApplication.getDocument().getSettings().smashdudeMute);

		list.performItemClick(null, 1, 0);
		// Each read uses the opposite default, so the assertion passes only if the value is
		// actually stored.
		assertFalse(preferences.getBoolean(tracking, true));
		assertTrue(GoogleAnalytics.getInstance(context).getAppOptOut());

		confirmReset(list, DialogInterface.BUTTON_NEGATIVE);
		assertTrue(preferences.getBoolean(mute, false));
		assertFalse(activity.isFinishing());

		confirmReset(list, DialogInterface.BUTTON_POSITIVE);
		// After confirming, both keys must hold their default values; a key that was only removed
		// would return the opposite default here and fail.
		assertFalse(preferences.getBoolean(mute, true));
		assertTrue(preferences.getBoolean(tracking, false));
		assertTrue(activity.isFinishing());
		Intent reload = Shadows.shadowOf(activity).getNextStartedActivity();
		assertEquals(activity.getClass().getName(), reload.getComponent().getClassName());
		// The restart must reopen the same class with the same fragment extra as the screen that
		// was shown.
		assertEquals(activity.getIntent().getStringExtra(PreferenceActivity.EXTRA_SHOW_FRAGMENT), reload.getStringExtra(PreferenceActivity.EXTRA_SHOW_FRAGMENT));
	}

	private static void confirmReset(ListView list, int button)
	{
		list.performItemClick(null, 2, 0);
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		dialog.getButton(button).performClick();
		Support.idle();
	}
}
