/*
 * Checks that a seek bar preference shows its default and its maximum and saves each move at once.
 * Also checks that cancelling the dialog puts back the earlier value, both in the stored
 * preference and in the preference itself.
 */
package com.selsalia.common.preferences;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.widget.SeekBar;

import com.selsalia.smashdude.Support;
import com.selsalia.smashdude.preferences.AppPreferencesActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class SeekBarPreferenceTest
{
	@SuppressWarnings("deprecation")
	@Test
	public void movingTheBarPersistsAndCancelRestores() throws Exception
	{
		PreferenceActivity activity = Robolectric.buildActivity(AppPreferencesActivity.class).setup().get();
		// Built from attributes that set key "seek", default 30 and maximum 50.
		SeekBarPreference seek = new SeekBarPreference(activity, Robolectric.buildAttributeSet().addAttribute(android.R.attr.key, "seek")
				.addAttribute(android.R.attr.text, "@string/app_name").addAttribute(android.R.attr.defaultValue, "30")
				.addAttribute(android.R.attr.max, "50").build());
		activity.getPreferenceScreen().addPreference(seek);
		Support.idle();
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(activity);

		// Clicking list position 3 opens the added preference's dialog, which creates the mSeekBar
		// read next.
		activity.getListView().performItemClick(null, 3, 0);
		SeekBar bar = Support.field(seek, "mSeekBar");
		assertEquals(30, bar.getProgress());
		assertEquals(50, bar.getMax());
		bar.setProgress(45);
		// Moving the bar to 45 stores 45 before any dialog button is pressed.
		assertEquals(45, preferences.getInt("seek", 0));

		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		Support.idle();
		// After Cancel, both the stored value and the preference's own progress are 30 again.
		assertEquals(30, preferences.getInt("seek", 0));
		assertEquals(30, seek.getProgress());
	}
}
