/*
 * Covers the weapon shop against the shared project: buying with coins, the no-coins dialog
 * leading to the billing unlock, picking an owned weapon, hiding the buy buttons once everything
 * is owned, and the SantaDude build's weapon set. shownRes reads which drawable a weapon button
 * was created from, so locked and owned weapons are told apart by their image. The fake unlock
 * purchase is reset after each test.
 */
package com.selsalia.smashdude;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.onepf.oms.OpenIabHelper;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class WeaponShopTest
{
	/**
	 * Product id whose paid state decides whether all weapons are unlocked.
	 */
	private static final String UNLOCK = "com.selsalia.smashdude.unlockweapons";
	/**
	 * Electric red costs 50 coins, the price the coin counts below are built around.
	 */
	private static final int RED = WeaponInfo.WeaponType.Weapon_ElectricRed.type();

	@After
	public void tearDown()
	{
		OpenIabHelper.setPaid(UNLOCK, false);
	}

	@Test
	public void buyWeaponWithCoins()
	{
		Project project = SmashDudeApplication.getDocument().getProject();
		// 120 coins against the 50-coin price: the click buys it and leaves 70, and the image
		// changes from locked to the weapon.
		project.setCoins(120);
		WeaponActivity shop = Robolectric.buildActivity(WeaponActivity.class).setup().get();
		assertEquals(R.drawable.weapon_locked, shownRes(shop, RED));
		shop.findViewById(WeaponInfo.buttonForWeapon(RED)).performClick();
		assertTrue(project.getWeapons().get(RED).purchased);
		assertEquals(70, project.getCoins());
		assertEquals("70", ((TextView) shop.findViewById(R.id.coinsText)).getText().toString());
		assertEquals(R.drawable.weapon_electricred, shownRes(shop, RED));
		assertFalse(shop.isFinishing());
	}

	@Test
	public void notEnoughCoinsShowsDialogAndUnlocksOnlyWhenPaid()
	{
		Project project = SmashDudeApplication.getDocument().getProject();
		// 49 is one short of 50, so the click shows the no-coins dialog and spends nothing.
		project.setCoins(49);
		WeaponActivity shop = Robolectric.buildActivity(WeaponActivity.class).setup().get();
		shop.findViewById(WeaponInfo.buttonForWeapon(RED)).performClick();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals(shop.getString(R.string.dialog_nocoins_title), Shadows.shadowOf(dialog).getTitle());
		assertFalse(project.getWeapons().get(RED).purchased);
		assertEquals(49, project.getCoins());
		// The positive button asks for the unlock purchase; while unpaid nothing unlocks.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Support.idle();
		assertFalse(project.weaponsUnlocked());

		// Once paid, the same dialog path unlocks every weapon and the button shows the weapon
		// image.
		OpenIabHelper.setPaid(UNLOCK, true);
		shop.findViewById(WeaponInfo.buttonForWeapon(RED)).performClick();
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Support.idle();
		assertTrue(project.weaponsUnlocked());
		assertEquals(R.drawable.weapon_electricred, shownRes(shop, RED));
	}

	@Test
	public void pickOwnedWeaponSetsCurrentAndFinishes()
	{
		Project project = SmashDudeApplication.getDocument().getProject();
		project.setCoins(1000);
		int snowball = WeaponInfo.WeaponType.Weapon_Snowball.type();
		WeaponActivity shop = Robolectric.buildActivity(WeaponActivity.class).setup().get();
		// The snowball is owned from the start, so it shows its own image.
		assertEquals(R.drawable.weapon_snowball, shownRes(shop, snowball));
		// Picking an owned weapon makes it current, spends no coins and closes the shop.
		shop.findViewById(WeaponInfo.buttonForWeapon(snowball)).performClick();
		assertEquals(snowball, project.getCurrentWeapon().type);
		assertEquals(1000, project.getCoins());
		assertTrue(shop.isFinishing());
	}

	@Test
	public void unlockAllThroughBilling()
	{
		Project project = SmashDudeApplication.getDocument().getProject();
		WeaponActivity shop = Robolectric.buildActivity(WeaponActivity.class).setup().get();
		View unlockAll = shop.findViewById(R.id.unlockall_button);
		// Unpaid, unlock-all changes nothing and the seventh button stays visible.
		unlockAll.performClick();
		assertFalse(project.weaponsUnlocked());
		assertEquals(View.VISIBLE, shop.findViewById(R.id.seventhButton).getVisibility());

		// Paid, unlock-all also turns adverts off, hides both buttons and is saved, as a new
		// document read from storage shows.
		OpenIabHelper.setPaid(UNLOCK, true);
		unlockAll.performClick();
		assertTrue(project.weaponsUnlocked());
		assertFalse(project.displayAdvert());
		assertEquals(View.INVISIBLE, unlockAll.getVisibility());
		assertEquals(View.INVISIBLE, shop.findViewById(R.id.seventhButton).getVisibility());
		int ak47 = WeaponInfo.WeaponType.Weapon_AK47.type();
		assertEquals(R.drawable.weapon_ak47, shownRes(shop, ak47));
		assertTrue(new SmashDudeDocument(RuntimeEnvironment.getApplication()).getProject().weaponsUnlocked());
	}

	@Test
	public void buyButtonsHiddenOnceAllOwned()
	{
		Project project = SmashDudeApplication.getDocument().getProject();
		// With everything owned the shop opens with unlock-all and the seventh button hidden.
		project.unlockAllWeapons();
		WeaponActivity shop = Robolectric.buildActivity(WeaponActivity.class).setup().get();
		assertEquals(View.INVISIBLE, shop.findViewById(R.id.unlockall_button).getVisibility());
		assertFalse(shop.findViewById(R.id.seventhButton).isShown());

		// One weapon is made unowned and exactly its 50-coin price is given: unlock-all reappears,
		// and buying it leaves 0 coins and hides both buttons again.
		project.getWeapons().get(RED).purchased = false;
		project.setCoins(50);
		shop = Robolectric.buildActivity(WeaponActivity.class).setup().get();
		assertEquals(View.VISIBLE, shop.findViewById(R.id.unlockall_button).getVisibility());
		shop.findViewById(WeaponInfo.buttonForWeapon(RED)).performClick();
		assertEquals(0, project.getCoins());
		assertEquals(View.INVISIBLE, shop.findViewById(R.id.unlockall_button).getVisibility());
		assertEquals(View.INVISIBLE, shop.findViewById(R.id.seventhButton).getVisibility());
	}

	@Test
	public void santaShopShowsSantaWeapons() throws Exception
	{
		// useSantaDude replaces the static document with a SantaDude one; every weapon in its
		// project must have a button, and AK47 must have none.
		SparseArray<WeaponInfo> weapons = Support.useSantaDude().getProject().getWeapons();
		WeaponActivity shop = Robolectric.buildActivity(WeaponActivity.class).setup().get();
		for (int i = 0; i < weapons.size(); i++)
			assertNotNull(shop.findViewById(WeaponInfo.buttonForWeapon(weapons.keyAt(i))));
		assertNull(shop.findViewById(WeaponInfo.buttonForWeapon(WeaponInfo.WeaponType.Weapon_AK47.type())));
		assertEquals(R.drawable.weapon_greencandycane, shownRes(shop, WeaponInfo.WeaponType.Weapon_GreenCandyCane.type()));
		assertEquals(R.drawable.weapon_locked, shownRes(shop, WeaponInfo.WeaponType.Weapon_NaughtyList.type()));
		// The floor view is hidden in the SantaDude shop.
		assertEquals(View.INVISIBLE, shop.findViewById(R.id.floor).getVisibility());
	}

	private static int shownRes(WeaponActivity shop, int type)
	{
		// Returns the resource id the weapon button's drawable was created from, for comparison
		// with drawable ids.
		return Shadows.shadowOf(((ImageView) shop.findViewById(WeaponInfo.buttonForWeapon(type))).getDrawable()).getCreatedFromResId();
	}
}
