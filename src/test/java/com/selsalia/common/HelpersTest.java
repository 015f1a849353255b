/*
 * Tests that settings defaults are read from XML and that a reset rewrites the preferences. Also
 * tests how point lists are parsed and how resource ids are found by name.
 */
package com.selsalia.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.selsalia.common.math.RXPoint2D;
import com.selsalia.smashdude.R;
import com.selsalia.smashdude.SmashDudeApplication;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class HelpersTest
{
	@Test
	public void settingsDefaultsComeFromTheXmlByKeyId()
	{
		Context context = RuntimeEnvironment.getApplication();
		AppSettings settings = SmashDudeApplication.getDocument().getSettings();
		settings.readDefaultValues(R.xml.settings_smashdude);
		// settings_smashdude defines two defaults, keyed by the string resource id of each
		// preference key.
		assertEquals(2, AppSettings.m_defaultValues.size());
		assertEquals("false", AppSettings.m_defaultValues.get(R.string.PREF_SMASHDUDE_MUTE));
		assertEquals("true", AppSettings.m_defaultValues.get(R.string.PREF_SMASHDUDE_TRACKING));

		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		String santaTracking = context.getString(R.string.PREF_SANTADUDE_TRACKING);
		preferences.edit().putBoolean(santaTracking, false).putInt("other", 5).commit();
		// The SantaDude reset id first clears every key, including the unrelated "other", then
		// writes settings_santadude's defaults, so SantaDude tracking goes back to true.
		settings.resetPreferences(context, R.string.PREF_SANTADUDE_RESET);
		assertTrue(preferences.getBoolean(santaTracking, false));
		assertFalse(preferences.contains("other"));
	}

	@Test
	public void pointListsAndResourceIds()
	{
		// Entries that are not exactly two comma-separated numbers, here "3" and "1,2,3", are
		// skipped; spaces around the numbers are allowed.
		List<RXPoint2D> points = RXPoint2D.listFromStringArray(new String[] { " 1.5, 2 ", "3", "1,2,3", "4,-5" });
		assertEquals(2, points.size());
		assertEquals(1.5f, points.get(0).getX(), 0f);
		assertEquals(2f, points.get(0).getY(), 0f);
		assertEquals(-5f, points.get(1).getY(), 0f);
		try
		{
			// A part that is not a number throws NumberFormatException instead of being skipped.
			RXPoint2D.listFromStringArray(new String[] { "a,1" });
			fail();
		}
		catch (NumberFormatException e)
		{
		}

		assertEquals(R.id.weapon_ak47, CommonHelper.getResId("weapon_ak47", R.id.class));
		// An unknown resource name gives -1.
		assertEquals(-1, CommonHelper.getResId("no_such_weapon", R.id.class));
	}
}
