package com.selsalia.smashdude;

import com.selsalia.common.AbstractApp;
import com.selsalia.common.MediaManager;
import com.selsalia.smashdude.factory.ElectricSettings;
import com.selsalia.smashdude.factory.FireSettings;
import com.selsalia.smashdude.factory.GunProSettings;
import com.selsalia.smashdude.factory.GunSettings;
import com.selsalia.smashdude.factory.LaserSettings;
import com.selsalia.smashdude.factory.StickerSettings;

/**
 * The weapon preview of the weapon factory: one custom weapon of a factory type, whose settings
 * are sent to the native engine each time the controls change them.
 */
public class SmashDudeWeapon extends AbstractApp
{

	static {
		// Loaded here as well, so the weapon works even if SmashDude was never used; loading the
		// same library twice does nothing.
		System.loadLibrary("smashdude");
	}

	public SmashDudeWeapon(int width, int height, Project.FactoryType factoryType, int dudeType)
	{
		final float targetHeight = 500.0f;
		// Same scale as SmashDude: the screen height maps onto a 500-pixel target.
		m_downSampleScale = targetHeight / height;
		m_instance = createWeaponApp(width, height, m_downSampleScale, SmashDudeApplication.getDocument().getMediaManager(), factoryType.toInt(), dudeType);
	}

	public void UpdateElectricPreset(ElectricSettings settings)
	{
		doUpdateElectricPreset(m_instance, settings, SmashDudeApplication.getDocument().getMediaManager());
	}

	public void UpdateGunPreset(GunSettings settings)
	{
		doUpdateGunPreset(m_instance, settings, SmashDudeApplication.getDocument().getMediaManager());
	}

	public void UpdateGunProPreset(GunProSettings settings)
	{
		doUpdateGunProPreset(m_instance, settings, SmashDudeApplication.getDocument().getMediaManager());
	}

	public void UpdateFirePreset(FireSettings settings)
	{
		doUpdateFirePreset(m_instance, settings, SmashDudeApplication.getDocument().getMediaManager());
	}

	public void UpdateStickerPreset(StickerSettings settings)
	{
		doUpdateStickerPreset(m_instance, settings, SmashDudeApplication.getDocument().getMediaManager());
	}

	public void UpdateLaserPreset(LaserSettings settings)
	{
		doUpdateLaserPreset(m_instance, settings, SmashDudeApplication.getDocument().getMediaManager());
	}

	private native long createWeaponApp(int width, int height, float downSampleScale, MediaManager mediaManager, int factoryType, int dudeType);

	private native void doUpdateElectricPreset(long instance, ElectricSettings data, MediaManager mediaManager);
	private native void doUpdateGunPreset(long instance, GunSettings data, MediaManager mediaManager);
	private native void doUpdateGunProPreset(long instance, GunProSettings data, MediaManager mediaManager);
	private native void doUpdateFirePreset(long instance, FireSettings data, MediaManager mediaManager);
	private native void doUpdateStickerPreset(long instance, StickerSettings data, MediaManager mediaManager);
	private native void doUpdateLaserPreset(long instance, LaserSettings data, MediaManager mediaManager);
}
