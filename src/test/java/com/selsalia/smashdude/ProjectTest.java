/*
 * Exercises Project on its own, with no screen: a JSON round trip, factory prices with the
 * unlock-all switch, and how fromJSONObject treats a damaged weapons list. Each test builds its
 * own Project for the SmashDude app, so the tests share no state.
 */
package com.selsalia.smashdude;

import com.selsalia.common.Document;
import com.selsalia.smashdude.factory.CustomWeaponInfo;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class ProjectTest
{
	/**
	 * Integer key of the pistol in the project's weapon table.
	 */
	private static final int PISTOL = WeaponInfo.WeaponType.Weapon_Pistol.type();

	@Test
	public void jsonRoundTripKeepsEverything() throws Exception
	{
		Project project = new Project(Document.App.SmashDude);
		project.setCoins(123);
		project.setGolds(7);
		project.puchaseWeapon(PISTOL);
		project.setMouthImage("SmashDude/Mouth/sadmouth.png");
		project.setDudeType(Project.DudeType.Dude_Robot);
		project.setDisplayHelp(false);
		project.setGdprAccepted(true);
		project.removeAdvert();
		project.addCustomWeapon(new CustomWeaponInfo(Project.FactoryType.Factory_Laser, "Zap", "Me", "{\"speed\":3}"));

		Project loaded = new Project(Document.App.SmashDude);
		// Going through a string means only what survives the text form is loaded; comparing the
		// two JSON strings then catches any field written on one side and dropped on the other.
		loaded.fromJSONObject(new JSONObject(project.toJSONObject().toString()));
		assertEquals(project.toJSONObject().toString(), loaded.toJSONObject().toString());
		assertEquals(123, loaded.getCoins());
		assertTrue(loaded.getWeapons().get(PISTOL).purchased);
		assertEquals("Zap", loaded.getCurrentCustomWeapon().getName());
		assertEquals(Project.DudeType.Dude_Robot, loaded.getDudeType());
		assertFalse(loaded.displayAdvert());
	}

	@Test
	public void pricesAndUnlockingAllWeapons()
	{
		// Expected prices indexed by FactoryType.toInt(); for example index 1 must be 5, and a
		// mismatch names the type.
		int[] prices = { 15, 5, 15, 10, 5, 15 };
		Project project = new Project(Document.App.SmashDude);
		for (Project.FactoryType type : Project.FactoryType.values())
			assertEquals(type.name(), prices[type.toInt()], project.getFactoryPrice(type));

		assertFalse(project.weaponsUnlocked());
		project.unlockAllWeapons();
		assertTrue(project.weaponsUnlocked());
		// Unlocking all must mark every weapon in the table purchased.
		for (int i = 0; i < project.getWeapons().size(); i++)
			assertTrue(project.getWeapons().valueAt(i).purchased);
	}

	@Test
	public void badWeaponEntryStopsReadingThere() throws Exception
	{
		JSONObject save = new Project(Document.App.SmashDude).toJSONObject();
		save.put("coins", 99);
		// The weapons value is a JSON string holding a string array: a valid pistol entry with
		// price 1 and purchased, then the non-JSON entry broken.
		save.put("weapons", "[\"{\\\"type\\\":" + PISTOL + ",\\\"price\\\":1,\\\"purchased\\\":true}\", \"broken\"]");
		Project project = new Project(Document.App.SmashDude);
		project.addCustomWeapon(new CustomWeaponInfo(Project.FactoryType.Factory_Gun, "Kept", "Me", "{}"));

		// Reading must not throw: coins 99 and the pistol entry apply, reading stops at the broken
		// entry so electric red keeps its default price 50, and the custom weapon added earlier
		// stays.
		project.fromJSONObject(save);
		assertEquals(99, project.getCoins());
		assertTrue(project.getWeapons().get(PISTOL).purchased);
		assertEquals(1, project.getWeapons().get(PISTOL).price);
		assertEquals(50, project.getWeapons().get(WeaponInfo.WeaponType.Weapon_ElectricRed.type()).price);
		assertEquals("Kept", project.getCustomWeapon(0).getName());
	}
}
