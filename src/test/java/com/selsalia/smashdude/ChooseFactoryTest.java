/*
 * Robolectric tests for the gold check in ChooseFactoryActivity. One gold below a factory's price
 * shows the golds dialog and starts nothing. The exact price starts SmashDudeWeaponActivity with
 * the "FactoryType" extra for that factory. The tests also cover the dialog's two buttons, the
 * result passed back from the weapon screen, and the Santa dude hiding the gun pro factory.
 */
package com.selsalia.smashdude;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ChooseFactoryTest
{
	/**
	 * BUTTONS, PRICES and Project.FactoryType.values() are matched by index in
	 * eachFactoryChecksItsPrice, so reordering one of them breaks that test unless the others
	 * follow.
	 */
	private static final int[] BUTTONS = { R.id.electricfactory_button, R.id.paintballfactory_button, R.id.gunprofactory_button,
		R.id.firefactory_button, R.id.printfactory_button, R.id.laserfactory_button };
	private static final int[] PRICES = { 15, 5, 15, 10, 5, 15 };

	@Test
	public void enoughGoldsOpensFactory()
	{
		// 15 equals the laser price at index 5, so an exact balance must be enough.
		SmashDudeApplication.getDocument().getProject().setGolds(15);
		ChooseFactoryActivity chooser = Robolectric.buildActivity(ChooseFactoryActivity.class).setup().get();
		chooser.findViewById(R.id.laserfactory_button).performClick();
		Intent intent = Shadows.shadowOf(chooser).getNextStartedActivityForResult().intent;
		assertEquals(SmashDudeWeaponActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(Project.FactoryType.Factory_Laser.toInt(), intent.getIntExtra("FactoryType", -1));
		assertNull(ShadowAlertDialog.getLatestDialog());
	}

	@Test
	public void eachFactoryChecksItsPrice()
	{
		Project project = SmashDudeApplication.getDocument().getProject();
		ChooseFactoryActivity chooser = Robolectric.buildActivity(ChooseFactoryActivity.class).setup().get();
		ShadowActivity shadow = Shadows.shadowOf(chooser);
		for (int i = 0; i < BUTTONS.length; i++)
		{
			// One below the price, for example 14 for laser, must show the dialog instead of
			// starting the factory.
			project.setGolds(PRICES[i] - 1);
			chooser.findViewById(BUTTONS[i]).performClick();
			assertNull(shadow.getNextStartedActivity());
			AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
			assertEquals(chooser.getString(R.string.dialog_golds_title), Shadows.shadowOf(dialog).getTitle());
			// The dialog is dismissed before the next click in the loop.
			dialog.dismiss();
			project.setGolds(PRICES[i]);
			chooser.findViewById(BUTTONS[i]).performClick();
			assertEquals(Project.FactoryType.values()[i].toInt(), shadow.getNextStartedActivity().getIntExtra("FactoryType", -1));
		}
	}

	@Test
	public void notEnoughGoldsBuyNowOrLater()
	{
		// 9 is one below the fire factory's price of 10.
		SmashDudeApplication.getDocument().getProject().setGolds(9);
		ChooseFactoryActivity chooser = Robolectric.buildActivity(ChooseFactoryActivity.class).setup().get();
		ShadowActivity shadow = Shadows.shadowOf(chooser);
		chooser.findViewById(R.id.firefactory_button).performClick();
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Support.idle();
		assertEquals(GoldActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());

		chooser.findViewById(R.id.firefactory_button).performClick();
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		Support.idle();
		Intent later = shadow.getNextStartedActivityForResult().intent;
		assertEquals(SmashDudeWeaponActivity.class.getName(), later.getComponent().getClassName());
		assertEquals(Project.FactoryType.Factory_Fire.toInt(), later.getIntExtra("FactoryType", -1));

		// A cancelled result keeps the chooser open. RESULT_OK finishes it and passes RESULT_OK
		// on.
		shadow.receiveResult(later, Activity.RESULT_CANCELED, null);
		assertFalse(chooser.isFinishing());
		shadow.receiveResult(later, Activity.RESULT_OK, null);
		assertTrue(chooser.isFinishing());
		assertEquals(Activity.RESULT_OK, shadow.getResultCode());
	}

	@Test
	public void santaDudeHidesGunPro() throws Exception
	{
		Support.useSantaDude();
		ChooseFactoryActivity chooser = Robolectric.buildActivity(ChooseFactoryActivity.class).setup().get();
		assertEquals(View.GONE, chooser.findViewById(R.id.gunprofactory_layout).getVisibility());
		// The print factory button must stay shown while the gun pro layout is GONE.
		assertTrue(chooser.findViewById(R.id.printfactory_button).isShown());
	}
}
