/*
 * Robolectric tests for the texts of HelpActivity. VIEWS lists nine text views in a fixed order,
 * and assertTexts compares each with the string resource given at the same index, so the arguments
 * must follow the order of VIEWS. The Smash dude shows the default strings and the floor. The
 * Santa dude shows the _santa strings with the floor INVISIBLE. firstButton closes the screen
 * without opening another.
 */
package com.selsalia.smashdude;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class HelpTest
{
	private static final int[] VIEWS = { R.id.coinsSummary, R.id.goldsSummary, R.id.weaponTitle, R.id.weaponSummary,
			R.id.factoryTitle, R.id.factorySummary, R.id.faceTitle, R.id.faceSummary, R.id.shareSummary };

	private static void assertTexts(Activity help, int... strings)
	{
		// Loops over VIEWS.length, so extra strings are ignored and fewer than nine throw
		// ArrayIndexOutOfBoundsException.
		for (int i = 0; i < VIEWS.length; i++)
			assertEquals(help.getString(strings[i]), ((TextView) help.findViewById(VIEWS[i])).getText().toString());
	}

	@Test
	public void smashDudeHelpShowsDudeTextsAndBackCloses()
	{
		Activity help = Robolectric.buildActivity(HelpActivity.class).setup().get();
		assertTexts(help, R.string.help_coins_summary, R.string.help_golds_summary, R.string.help_weapon_title,
				R.string.help_weapon_summary, R.string.help_factory_title, R.string.help_factory_summary,
				R.string.help_face_title, R.string.help_face_summary, R.string.help_share_summary);
		assertEquals(View.VISIBLE, help.findViewById(R.id.floor).getVisibility());

		// firstButton only finishes the help screen and starts no activity.
		help.findViewById(R.id.firstButton).performClick();
		assertTrue(help.isFinishing());
		assertNull(Shadows.shadowOf(help).getNextStartedActivity());
	}

	@Test
	public void santaDudeHelpShowsSantaTextsWithoutFloor() throws Exception
	{
		// Santa mode is set before the activity is built, so the screen reads it during setup.
		Support.useSantaDude();
		Activity help = Robolectric.buildActivity(HelpActivity.class).setup().get();
		assertTexts(help, R.string.help_coins_summary_santa, R.string.help_golds_summary_santa,
				R.string.help_weapon_title_santa, R.string.help_weapon_summary_santa, R.string.help_factory_title_santa,
				R.string.help_factory_summary_santa, R.string.help_face_title_santa, R.string.help_face_summary_santa,
				R.string.help_share_summary_santa);
		assertEquals(View.INVISIBLE, help.findViewById(R.id.floor).getVisibility());
	}
}
