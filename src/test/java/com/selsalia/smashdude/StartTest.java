/*
 * Follows the launcher's consent flow. Agreeing leads to the help screen, marked as first display,
 * then to the main screen, and a second launch with a document reloaded from storage goes straight
 * to the main screen. Declining via the privacy button opens an https link, asks again, and starts
 * nothing else.
 */
package com.selsalia.smashdude;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.selsalia.common.ui.SelsaliaApplication;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class StartTest
{
	private static Intent next(Activity activity)
	{
		// Takes the next recorded started intent off the queue, or null when none is left.
		return Shadows.shadowOf(activity).getNextStartedActivity();
	}

	private static AlertDialog consent()
	{
		// The dialog Robolectric last saw shown.
		return (AlertDialog) ShadowAlertDialog.getLatestDialog();
	}

	@Test
	public void firstRunAgreeShowsHelpOnceThenMainScreen() throws Exception
	{
		Activity launcher = Robolectric.buildActivity(SmashDudeMainActivity.class).setup().get();
		AlertDialog dialog = consent();
		assertTrue(dialog.isShowing());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Support.idle();

		Intent intent = next(launcher);
		assertEquals(HelpActivity.class.getName(), intent.getComponent().getClassName());
		// The help screen must be told it is the first display.
		assertTrue(intent.getBooleanExtra("firstDisplay", false));

		Activity help = Robolectric.buildActivity(HelpActivity.class, intent).setup().get();
		help.findViewById(R.id.firstButton).performClick();
		intent = next(help);
		assertEquals(SmashDudeAppActivity.class.getName(), intent.getComponent().getClassName());
		Robolectric.buildActivity(SmashDudeAppActivity.class, intent).setup();

		// Second start: a new document reads the save.
		Field document = SelsaliaApplication.class.getDeclaredField("s_document");
		// Swaps the application's static document for one read from storage, as a restart would;
		// help being off proves the first run's choice was saved.
		document.setAccessible(true);
		document.set(null, new SmashDudeDocument(RuntimeEnvironment.getApplication()));
		assertFalse(SmashDudeApplication.getDocument().getProject().displayHelp());
		launcher = Robolectric.buildActivity(SmashDudeMainActivity.class).setup().get();
		// The same dialog object as before means the second launch showed no new consent dialog.
		assertSame(dialog, consent());
		assertEquals(SmashDudeAppActivity.class.getName(), next(launcher).getComponent().getClassName());
	}

	@Test
	public void privacyPolicyOpensLinkWithoutStartingAndAsksAgain()
	{
		Activity launcher = Robolectric.buildActivity(SmashDudeMainActivity.class).setup().get();
		AlertDialog dialog = consent();
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		Support.idle();
		// The negative button leads to a new consent dialog, so the user is asked again.
		assertNotSame(dialog, consent());
		assertTrue(consent().isShowing());

		Intent link = next(launcher);
		assertEquals(Intent.ACTION_VIEW, link.getAction());
		assertEquals("https", link.getData().getScheme());
		// Only the link was started, the launcher stays open and consent is not recorded.
		assertNull(next(launcher));
		assertFalse(launcher.isFinishing());
		assertFalse(SmashDudeApplication.getDocument().isGdprAccepted());
	}
}
