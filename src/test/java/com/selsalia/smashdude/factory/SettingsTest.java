/*
 * Robolectric unit tests for the weapon settings classes. Most cases feed slider positions to a
 * setter and check the float the getter returns, including positions out of range. They then set
 * every field off its default and round-trip the object through JSON. The expected values fit a
 * linear map with a floor and a ceiling for each field; for example, gun splash size is 0.02 plus
 * 0.002 per step. Two more cases check loading JSON with missing keys, and that a custom weapon
 * keeps its factory type, name, author and raw settings text.
 */
package com.selsalia.smashdude.factory;

import static org.junit.Assert.assertEquals;

import com.selsalia.common.JSONable;
import com.selsalia.smashdude.Project.FactoryType;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest
{
	/**
	 * Widens the float from the getter to double and allows 1e-6, since a float such as 0.12f is
	 * not exactly 0.12 once widened.
	 */
	private static void near(double expected, float actual)
	{
		assertEquals(expected, actual, 1e-6);
	}

	/** Every field must be off its default, so a key that is written but not read shows. */
	private static void roundTrip(JSONable settings, JSONable copy, int keys) throws Exception
	{
		// Writing to text and parsing it again means the copy reads a separate object built only
		// from what the text holds.
		JSONObject json = new JSONObject(settings.toJSONObject().toString());
		// Callers pass the number of fields their test sets off default, so a field that is never
		// written, or an extra key, changes the count.
		assertEquals(keys, json.length());
		copy.fromJSONObject(json);
		assertEquals(json.toString(), copy.toJSONObject().toString());
	}

	@Test
	public void gunSlidersMapClampAndRoundTrip() throws Exception
	{
		GunSettings s = new GunSettings();
		s.setSplashSize(0); near(0.02, s.getSplashSize());
		// Position 100 would give 0.02 + 100 × 0.002 = 0.22, so the expected 0.2 is the ceiling;
		// -10 falls back to the 0.02 floor.
		s.setSplashSize(100); near(0.2, s.getSplashSize());
		s.setSplashSize(-10); near(0.02, s.getSplashSize());
		s.setBulletSize(100); near(0.2, s.getBulletSize());
		s.setBulletSize(-10); near(0.02, s.getBulletSize());
		s.setColorJitter(150); near(1.0, s.getColorJitter());
		s.setColorJitter(-5); near(0.0, s.getColorJitter());

		s.setColor(0x12345678);
		s.setSplashSize(50); near(0.12, s.getSplashSize());
		s.setBulletSize(30); near(0.08, s.getBulletSize());
		s.setColorJitter(40); near(0.4, s.getColorJitter());
		s.setAutomatic(true);
		roundTrip(s, new GunSettings(), 5);
	}

	@Test
	public void gunDefaultSliderPositionsGiveTheDefaults()
	{
		GunSettings s = new GunSettings();
		// On the gun map 0.1 is position 40 (0.02 + 40 × 0.002), so both default positions must
		// come out there.
		s.setBulletSize(s.getBulletSizeDefault()); near(0.1, s.getBulletSize());
		s.setSplashSize(s.getSplashSizeDefault()); near(0.1, s.getSplashSize());
	}

	@Test
	public void electricSlidersMapClampAndRoundTrip() throws Exception
	{
		ElectricSettings s = new ElectricSettings();
		s.setStartWidth(0); near(0.05, s.getStartWidth());
		// Width expects 0.05 plus 0.01 per step, so 100 would be 1.05 and is held at 1.0, while 40
		// gives 0.45; arc size and speed use position / 100 within 0 to 1.
		s.setStartWidth(100); near(1.0, s.getStartWidth());
		s.setStartWidth(-50); near(0.05, s.getStartWidth());
		s.setEndWidth(100); near(1.0, s.getEndWidth());
		s.setEndWidth(-10); near(0.05, s.getEndWidth());
		s.setArcSize(150); near(1.0, s.getArcSize());
		s.setArcSize(-1); near(0.0, s.getArcSize());
		s.setSpeed(200); near(1.0, s.getSpeed());
		s.setSpeed(-10); near(0.0, s.getSpeed());

		s.setCoreColor(1); s.setGlowColor(2); s.setHazeColor(3);
		s.setStartWidth(40); near(0.45, s.getStartWidth());
		s.setEndWidth(10); near(0.15, s.getEndWidth());
		s.setArcSize(30); near(0.3, s.getArcSize());
		s.setSpeed(20); near(0.2, s.getSpeed());
		s.setSound(ElectricSettings.ElectricSound.ElectricSound_Crackle);
		assertEquals(3, s.getSound());
		s.setFlash(true);
		roundTrip(s, new ElectricSettings(), 9);
	}

	@Test
	public void fireSlidersMapClampAndRoundTrip() throws Exception
	{
		FireSettings s = new FireSettings();
		s.setScale(0); near(0.05, s.getScale());
		s.setScale(100); near(1.0, s.getScale());
		s.setScale(-10); near(0.05, s.getScale());
		s.setHeight(0); near(0.02, s.getHeight());
		s.setHeight(100); near(1.0, s.getHeight());
		s.setHeight(-5); near(0.02, s.getHeight());

		s.setStartColor(1); s.setEndColor(2);
		// Scale is 0.05 plus position / 100, so 49 gives 0.54; height is 0.02 plus position / 100,
		// so 70 gives 0.72.
		s.setScale(49); near(0.54, s.getScale());
		s.setHeight(70); near(0.72, s.getHeight());
		roundTrip(s, new FireSettings(), 4);
	}

	@Test
	public void gunProSlidersMapClampAndRoundTrip() throws Exception
	{
		GunProSettings s = new GunProSettings();
		// Scale expects 0.5 plus 0.02 per step within 0.5 to 2.0, so 50 gives 1.5 and 100 is held
		// at 2.0.
		s.setScale(0); near(0.5, s.getScale());
		s.setScale(100); near(2.0, s.getScale());
		s.setScale(-10); near(0.5, s.getScale());

		s.setColor(1);
		s.setScale(50); near(1.5, s.getScale());
		s.setShell(GunProSettings.GunShell.GunShell_Cartidge);
		s.setFlashStyle(GunProSettings.FlashStyle.FlashStyle_Blast);
		s.setRateOfFire(GunProSettings.GunRateOfFire.GunRateOfFire_Medium);
		assertEquals(3, s.getShell());
		assertEquals(3, s.getFlashStyle());
		assertEquals(2, s.getRateOfFire());
		s.setSound(3);
		roundTrip(s, new GunProSettings(), 6);
	}

	@Test
	public void gunProDefaultSliderPositionGivesTheDefaultScale()
	{
		GunProSettings s = new GunProSettings();
		s.setScale(s.getScaleDefault());
		// One slider step is 0.02, and the position is truncated to a whole step.
		assertEquals(0.75, s.getScale(), 0.02);
	}

	@Test
	public void laserSlidersMapClampAndRoundTrip() throws Exception
	{
		LaserSettings s = new LaserSettings();
		// Width expects 0.5 plus 0.04 per step up to 4.0 (40 gives 2.1); the spark values use 0.03
		// per step up to 3.0, so 10, 50 and 30 give 0.8, 2.0 and 1.4.
		s.setLaserWidth(0); near(0.5, s.getLaserWidth());
		s.setLaserWidth(100); near(4.0, s.getLaserWidth());
		s.setLaserWidth(-1); near(0.5, s.getLaserWidth());
		s.setSparkAmount(100); near(3.0, s.getSparkAmount());
		s.setSparkAmount(-20); near(0.5, s.getSparkAmount());
		s.setSparkRange(100); near(3.0, s.getSparkRange());
		s.setSparkRange(-20); near(0.5, s.getSparkRange());
		s.setSparkScale(100); near(3.0, s.getSparkScale());
		s.setSparkScale(-20); near(0.5, s.getSparkScale());

		s.setLaserColor(1); s.setSparkColor(2);
		s.setSparkScale(10); near(0.8, s.getSparkScale());
		s.setSparkAmount(50); near(2.0, s.getSparkAmount());
		s.setSparkRange(30); near(1.4, s.getSparkRange());
		s.setLaserWidth(40); near(2.1, s.getLaserWidth());
		s.setSound(LaserSettings.LaserSound.LaserSound_Hum);
		assertEquals(2, s.getSound());
		roundTrip(s, new LaserSettings(), 7);
	}

	@Test
	public void laserLoadKeepsDefaultsForMissingKeys() throws Exception
	{
		LaserSettings s = new LaserSettings();
		// Only sound is given, so every other field must keep its default, which is 1.0 for each
		// of the four slider values.
		s.fromJSONObject(new JSONObject("{\"sound\":2}"));
		LaserSettings d = new LaserSettings();
		assertEquals(d.getLaserColor(), s.getLaserColor());
		assertEquals(d.getSparkColor(), s.getSparkColor());
		near(1.0, s.getSparkScale());
		near(1.0, s.getSparkAmount());
		near(1.0, s.getSparkRange());
		near(1.0, s.getLaserWidth());
		assertEquals(2, s.getSound());
		// This load has no sound key, and the expected sound is LaserSound_Laser rather than the 2
		// set just before, so a missing key resets that field instead of keeping the earlier
		// value.
		s.fromJSONObject(new JSONObject("{\"laserWidth\":2}"));
		near(2.0, s.getLaserWidth());
		assertEquals(LaserSettings.LaserSound.LaserSound_Laser.toInt(), s.getSound());
	}

	@Test
	public void stickerScaleClampsAndRoundTrips() throws Exception
	{
		StickerSettings s = new StickerSettings();
		s.setScale(0); near(0.1, s.getScale());
		s.setScale(11); near(10.0, s.getScale());
		s.setColor(1);
		s.setScale(5); near(5.0, s.getScale());
		roundTrip(s, new StickerSettings(), 2);
	}

	@Test
	public void customWeaponRoundTripKeepsItsFactory() throws Exception
	{
		// The settings are held as raw JSON text and must come back as the identical string.
		CustomWeaponInfo weapon = new CustomWeaponInfo(FactoryType.Factory_Laser, "Zap", "Me", "{\"sound\":2}");
		CustomWeaponInfo copy = new CustomWeaponInfo();
		copy.fromJSONObject(new JSONObject(weapon.toJSONObject().toString()));
		assertEquals(FactoryType.Factory_Laser, copy.getFactoryType());
		assertEquals("Zap", copy.getName());
		assertEquals("Me", copy.getCreatedBy());
		assertEquals("{\"sound\":2}", copy.getSettings());
	}
}
