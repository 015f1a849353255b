/*
 * Walks the launch path once and prints to standard output instead of asserting: launcher, consent
 * dialog, help screen, then the main screen. show builds each screen from the intent the previous
 * one started and hands its decor view to print, which walks the view tree depth first.
 */
package com.selsalia.smashdude;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The README's start: opens the launcher under Robolectric, agrees to the consent dialog, leaves
 * the first-run help and prints what each screen shows. Run with: mvn -q test -Dtest=StartExample
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample
{
	@Test
	public void start()
	{
		Activity launcher = Robolectric.buildActivity(SmashDudeMainActivity.class).setup().get();
		AlertDialog consent = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		System.out.println("Consent: " + Shadows.shadowOf(consent).getTitle());
		// Accepting and then idling the main looper lets work the click posted run, so the
		// launcher has started the help screen before it is read.
		consent.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Shadows.shadowOf(Looper.getMainLooper()).idle();

		Activity help = show(HelpActivity.class, Shadows.shadowOf(launcher).getNextStartedActivity());
		// Leaving help starts the main screen, whose intent is then opened.
		help.findViewById(R.id.firstButton).performClick();
		show(SmashDudeAppActivity.class, Shadows.shadowOf(help).getNextStartedActivity());
	}

	private static Activity show(Class<? extends Activity> screen, Intent intent)
	{
		System.out.println("Opened: " + intent.getComponent().getShortClassName());
		// Built from the received intent so each screen sees the extras its predecessor set.
		Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
		print(activity.getWindow().getDecorView());
		return activity;
	}

	private static void print(View view)
	{
		// Prints only visible TextViews with non-empty text, buttons included since they extend
		// TextView; ViewGroups recurse into every child.
		if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0)
			System.out.println("  " + ((TextView) view).getText());
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				print(((ViewGroup) view).getChildAt(i));
	}
}
