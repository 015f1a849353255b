/*
 * Robolectric tests for ChooseWeaponActivity, the list of the project's custom weapons. The tests
 * cover picking a row, the edit, add and buy-gold buttons, and earning gold from a rewarded video.
 * noVideo runs before and after every test and clears the IncentivizedAd listener and display
 * state, so video state from one test does not reach the next. addWeapons and row set up the list
 * data and pick a row after the list has settled.
 */
package com.selsalia.smashdude;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.heyzap.sdk.ads.IncentivizedAd;
import com.selsalia.smashdude.factory.CustomWeaponInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ChooseWeaponTest
{
	@Before
	@After
	public void noVideo()
	{
		// With no fetch in the test, clicking the earn-gold button shows the unavailable toast.
		IncentivizedAd.setOnIncentiveResultListener(null);
		IncentivizedAd.display(null);
	}

	@Test
	public void pickCustomWeapon()
	{
		Project project = SmashDudeApplication.getDocument().getProject();
		CustomWeaponInfo zapper = addWeapons(project);
		ChooseWeaponActivity list = Robolectric.buildActivity(ChooseWeaponActivity.class).setup().get();
		// Row 1 is Zapper because addWeapons adds Popper first, at index 0.
		View row = row(list, 1);
		assertEquals("Zapper", ((TextView) row.findViewById(R.id.weapon_name_text)).getText().toString());
		row.performClick();
		assertSame(zapper, project.getCurrentCustomWeapon());
		assertTrue(list.isFinishing());
	}

	@Test
	public void editAddAndBuyGoldOpenTheirScreens()
	{
		addWeapons(SmashDudeApplication.getDocument().getProject());
		ChooseWeaponActivity list = Robolectric.buildActivity(ChooseWeaponActivity.class).setup().get();
		ShadowActivity shadow = Shadows.shadowOf(list);
		row(list, 1).findViewById(R.id.weapon_edit_button).performClick();
		Intent edit = shadow.getNextStartedActivityForResult().intent;
		assertEquals(CreateWeaponActivity.class.getName(), edit.getComponent().getClassName());
		// activityType 2 is the edit mode, the same value CreateWeaponTest opens for editing.
		// position is the clicked row's index.
		assertEquals(2, edit.getIntExtra("activityType", 0));
		assertEquals(1, edit.getIntExtra("position", -1));

		list.findViewById(R.id.seventhButton).performClick();
		Intent add = shadow.getNextStartedActivityForResult().intent;
		assertEquals(ChooseFactoryActivity.class.getName(), add.getComponent().getClassName());
		list.findViewById(R.id.create_buy_gold_button).performClick();
		assertEquals(GoldActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());

		// A RESULT_OK coming back from the add flow finishes the list with RESULT_OK as well.
		shadow.receiveResult(add, Activity.RESULT_OK, null);
		assertTrue(list.isFinishing());
		assertEquals(Activity.RESULT_OK, shadow.getResultCode());
	}

	@Test
	public void earnGoldPlaysRewardedVideo()
	{
		Project project = SmashDudeApplication.getDocument().getProject();
		project.setGolds(3);
		ChooseWeaponActivity list = Robolectric.buildActivity(ChooseWeaponActivity.class).setup().get();
		// With no custom weapons, the empty-list layout is shown.
		assertEquals(View.VISIBLE, list.findViewById(R.id.emptylist_layout).getVisibility());
		View earn = list.findViewById(R.id.create_earn_gold_button);
		earn.performClick();
		assertEquals(list.getString(com.selsalia.common.R.string.toast_adcolony_unavailable), ShadowToast.getTextOfLatestToast());
		// An earn-gold click without a fetched video must not change the balance of 3.
		assertEquals(3, project.getGolds());

		IncentivizedAd.fetch();
		earn.performClick();
		// After fetch, one click adds one gold (3 to 4) and updates the label. The fresh
		// SmashDudeDocument below must read 4 back from storage.
		assertEquals(4, project.getGolds());
		assertEquals("4", ((TextView) list.findViewById(R.id.goldsText)).getText().toString());
		assertEquals(4, new SmashDudeDocument(RuntimeEnvironment.getApplication()).getProject().getGolds());
	}

	private static CustomWeaponInfo addWeapons(Project project)
	{
		// Weapons are built with "{}" as their settings string.
		CustomWeaponInfo zapper = new CustomWeaponInfo(Project.FactoryType.Factory_Electric, "Zapper", "me", "{}");
		project.getCustomWeapons().add(new CustomWeaponInfo(Project.FactoryType.Factory_Gun, "Popper", "me", "{}"));
		project.getCustomWeapons().add(zapper);
		return zapper;
	}

	private static View row(ChooseWeaponActivity list, int position)
	{
		ListView view = (ListView) list.findViewById(R.id.chose_weapon_list);
		// Support.idle() is called before reading children. getChildAt indexes visible children,
		// which matches the adapter position only while the list shows its first row at the top.
		Support.idle();
		return view.getChildAt(position);
	}
}
