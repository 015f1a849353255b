/*
 * Checks storage through the application's document. One test fills the shared project, saves it
 * and reads it back through a new SmashDudeDocument on the same context; the other writes an
 * unparsable project.json into the files directory and expects the new document to keep a fresh
 * Project's defaults.
 */
package com.selsalia.smashdude;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.selsalia.common.Document;
import com.selsalia.smashdude.factory.CustomWeaponInfo;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SavingTest
{
	private static final int UZI = WeaponInfo.WeaponType.Weapon_Uzi.type();

	@Test
	public void savedProjectIsLoadedByNextDocument()
	{
		Context context = RuntimeEnvironment.getApplication();
		Project project = SmashDudeApplication.getDocument().getProject();
		project.setCoins(120);
		project.setGolds(7);
		project.puchaseWeapon(UZI);
		project.addCustomWeapon(new CustomWeaponInfo(Project.FactoryType.Factory_Laser, "Zap", "me", "{\"size\":3}"));
		project.setMouthImage("SmashDude/Mouth/robotmouth.png");
		project.setDisplayHelp(false);
		project.setGdprAccepted(true);
		project.removeAdvert();
		// saveProject writes to the context's storage; building a new document from the same
		// context is what reads it back.
		SmashDudeApplication.getDocument().saveProject(context);

		Project loaded = new SmashDudeDocument(context).getProject();
		assertEquals(120, loaded.getCoins());
		assertEquals(7, loaded.getGolds());
		assertTrue(loaded.getWeapons().get(UZI).purchased);
		// Buying a single weapon must not count as unlocking all of them.
		assertFalse(loaded.weaponsUnlocked());
		assertEquals(1, loaded.getCustomWeapons().size());
		CustomWeaponInfo custom = loaded.getCurrentCustomWeapon();
		assertEquals("Zap", custom.getName());
		assertEquals(Project.FactoryType.Factory_Laser, custom.getFactoryType());
		assertEquals("{\"size\":3}", custom.getSettings());
		assertEquals("SmashDude/Mouth/robotmouth.png", loaded.getMouthImage());
		assertFalse(loaded.displayHelp());
		assertTrue(loaded.isGdprAccepted());
		assertFalse(loaded.displayAdvert());
	}

	@Test
	public void unparsableSaveLeavesFreshProject() throws Exception
	{
		Context context = RuntimeEnvironment.getApplication();
		// JSON cut off after its first field cannot be parsed, and the test expects none of it,
		// not even coins 5, to be applied.
		Files.write(new File(context.getFilesDir(), "project.json").toPath(), "{\"coins\": 5,".getBytes());

		Project loaded = new SmashDudeDocument(context).getProject();
		// A new Project supplies the defaults the loaded one is compared against.
		Project fresh = new Project(Document.App.SmashDude);
		assertEquals(0, loaded.getCoins());
		assertTrue(loaded.displayHelp());
		assertTrue(loaded.displayAdvert());
		assertEquals(fresh.getWeapons().size(), loaded.getWeapons().size());
		assertFalse(loaded.getWeapons().get(UZI).purchased);
		assertEquals(fresh.getMouthImage(), loaded.getMouthImage());
		assertEquals(fresh.getCurrentWeapon().type, loaded.getCurrentWeapon().type);
	}
}
