/*
 * Connects the Java side of the app to a native renderer. The constructor creates a native
 * instance, and its handle is passed to every later native call for face, weapon, cleaning and
 * coin queries. The Request methods only set flags. AnimateAndRender, run each frame, clears each
 * set flag and makes the matching native change before drawing, so the changes happen on the frame
 * thread. Each frame also posts the native coin count to the document's handler, which adds it to
 * the project total.
 */
package com.selsalia.smashdude;

import com.selsalia.common.AbstractApp;
import com.selsalia.common.AudioRequest;
import com.selsalia.common.MediaManager;
import com.selsalia.smashdude.factory.CustomWeaponInfo;
import com.selsalia.smashdude.factory.ElectricSettings;
import com.selsalia.smashdude.factory.FireSettings;
import com.selsalia.smashdude.factory.GunProSettings;
import com.selsalia.smashdude.factory.GunSettings;
import com.selsalia.smashdude.factory.LaserSettings;
import com.selsalia.smashdude.factory.StickerSettings;

import org.json.JSONException;
import org.json.JSONObject;

public class SmashDude extends AbstractApp
{
	
	static {
        // Runs when the class is first loaded, so the native library is linked before any native
        // method below can be called.
        System.loadLibrary("smashdude");
    }

	/**
	 * Static wrapper around the private native profiling hook, so it needs no native instance.
	 */
	public static void StartProfiling()
	{
		startProfiling();
	}

	public static void StopProfiling()
	{
		stopProfiling();
	}

	/**
	 * Pending-request flags, set by the Request methods and cleared by AnimateAndRender when it
	 * performs the change.
	 */
	private boolean m_changeFace = false;
	private boolean m_changeWeapon = false;
	private boolean m_cleanWall = false;
	private boolean m_cleanDude = false;
	private boolean m_resetChains = false;
	/**
	 * Passed unchanged to each native call that builds, rearms or cleans the dude.
	 */
	private int m_dudeType = 0;
	/**
	 * Kept from the constructor because CleanDude hands the screen size to the native side again.
	 */
	private int m_width = 0;
	private int m_height = 0;
	
	public SmashDude(int width, int height, long defaultDisplay, int dudeType)
	{
		m_width = width;
		m_height = height;
		m_dudeType = dudeType;
		// The scale maps the screen height onto a 500-pixel target: for a height of 1000 it is
		// 0.5, and for 250 it is 2.0.
		final float targetHeight = 500.0f;
		m_downSampleScale = targetHeight / height;
		// The returned handle is stored in the inherited m_instance, which every native method
		// here receives. Face and weapon are applied at once, so the first frame shows the
		// project's current choices.
		m_instance = createMiniApp(defaultDisplay, width, height, m_downSampleScale, SmashDudeApplication.getDocument().getMediaManager(), m_dudeType);
		
		ChangeFace();
		ChangeWeapon(false);
	}

	@Override
	public void AnimateAndRender(float deltaTime)
	{

		// Update coins
		// The native count is read on the frame thread; the posted task adds it to the project
		// total as it stands when the task runs, so tasks posted by several frames all count.
		final int additionalCoins = SmashDudeApplication.getDocument().getApp().CurrentCoins();

		SmashDudeApplication.getDocument().getHandler().post(new Runnable()
		{
			@Override
			public void run()
			{
				int projectCoins = SmashDudeApplication.getDocument().getProject().getCoins();
				// Check we not trying to spend / deduct coins.
				if (projectCoins < projectCoins + additionalCoins)
				{
					SmashDudeApplication.getDocument().getProject().setCoins(projectCoins + additionalCoins);
				}
			}
		});

		// Each flag is cleared before its action runs, so a request made while the action executes
		// is kept for the next frame. The order is face, weapon, wall, dude, then chains, all
		// before the superclass renders.
		if (m_changeFace)
		{
			m_changeFace = false;
			ChangeFace();
		}

		if (m_changeWeapon)
		{
			m_changeWeapon = false;
			ChangeWeapon(false);
		}

		if (m_cleanWall)
		{
			m_cleanWall = false;
			CleanWall();
		}

		if (m_cleanDude)
		{
			m_cleanDude = false;
			CleanDude();
		}

		if (m_resetChains)
		{
			m_resetChains = false;
			// A chain reset reloads the current weapon with resetChains set, rather than using a
			// native call of its own.
			ChangeWeapon(true);
		}

		super.AnimateAndRender(deltaTime);
	}
	
	@Override
	public AudioRequest CurrentAudioRequest() 
	{
		AudioRequest currentAudio = null;
		// When muted, any pending request is cleared and an empty AudioRequest is returned.
		// Otherwise the superclass supplies the request.
		if (SmashDudeApplication.getDocument().getSettings().smashdudeMute)
		{
			ClearAudioRequest();
			currentAudio = new AudioRequest();
		}
		else
		{
			currentAudio = super.CurrentAudioRequest();
		}
		return currentAudio;
	}
	
	public int CurrentCoins()
	{
		// Returns the native coin count for this instance. AnimateAndRender reads the count
		// through the document's app each frame.
		return getCoins(m_instance);
	}
	
	public void RequestChangeFace()
	{
		m_changeFace = true;
	}
	
	public void RequestChangeWeapon(){ m_changeWeapon = true; }
	
	public void RequestCleanWall(){ m_cleanWall = true; }
	
	public void RequestCleanDude(){ m_cleanDude = true; }	
	
	public void RequestResetChains(){ m_resetChains = true;}
	
	public void ChangeFace()
	{
		String faceName = SmashDudeApplication.getDocument().getProject().getMouthImage();
		// The mouth image name is read from the project at call time, so a change made there shows
		// on the next requested face change.
		doChangeFace(m_instance, faceName, SmashDudeApplication.getDocument().getMediaManager());
	}
	
	public void ChangeWeapon(boolean resetChains)
	{	
		// Built-in weapons go to the native side as their type number. A custom weapon's stored
		// JSON settings string is parsed into the settings class for its factory type and passed
		// to that type's native call.
		if (SmashDudeApplication.getDocument().getProject().customWeaponSelected() != true)
		{
			int weapon = SmashDudeApplication.getDocument().getProject().getCurrentWeapon().type;
			
			doChangeWeapon(m_instance, weapon, SmashDudeApplication.getDocument().getMediaManager(), m_dudeType, resetChains);
		}
		else if (SmashDudeApplication.getDocument().getProject().customWeaponSelected() == true)
		{
			// If the settings string is not valid JSON, the stack trace is printed and no native
			// call is made, so the previous weapon stays.
			try 
			{				
				CustomWeaponInfo weapon = SmashDudeApplication.getDocument().getProject().getCurrentCustomWeapon();
				switch(weapon.getFactoryType())
				{
				case Factory_Electric:					
					ElectricSettings electricSettings = new ElectricSettings();
					electricSettings.fromJSONObject(new JSONObject(weapon.getSettings()));
					doChangeCustomElectricWeapon(m_instance, electricSettings, SmashDudeApplication.getDocument().getMediaManager(), m_dudeType, resetChains);
					break;
				case Factory_Gun:
					GunSettings gunSettings = new GunSettings();
					gunSettings.fromJSONObject(new JSONObject(weapon.getSettings()));
					doChangeCustomGunWeapon(m_instance, gunSettings, SmashDudeApplication.getDocument().getMediaManager(), m_dudeType, resetChains);
					break;
				case Factory_GunPro:
					GunProSettings gunProSettings = new GunProSettings();
					gunProSettings.fromJSONObject(new JSONObject(weapon.getSettings()));
					doChangeCustomGunProWeapon(m_instance, gunProSettings, SmashDudeApplication.getDocument().getMediaManager(), m_dudeType, resetChains);
					break;
				case Factory_Fire:
					FireSettings fireSettings = new FireSettings();
					fireSettings.fromJSONObject(new JSONObject(weapon.getSettings()));
					doChangeCustomFireWeapon(m_instance, fireSettings, SmashDudeApplication.getDocument().getMediaManager(), m_dudeType, resetChains);
					break;
				case Factory_Sticker:
					StickerSettings stickerSettings = new StickerSettings();
					stickerSettings.fromJSONObject(new JSONObject(weapon.getSettings()));
					doChangeCustomStickerWeapon(m_instance, stickerSettings, SmashDudeApplication.getDocument().getMediaManager(), m_dudeType, resetChains);
					break;
				case Factory_Laser:
					LaserSettings laserSettings = new LaserSettings();
					laserSettings.fromJSONObject(new JSONObject(weapon.getSettings()));
					doChangeCustomLaserWeapon(m_instance, laserSettings, SmashDudeApplication.getDocument().getMediaManager(), m_dudeType, resetChains);
					break;
				// An unlisted factory type makes no native call and leaves the weapon unchanged.
				default:
					break;
				}
			} catch (JSONException e)
			{
				e.printStackTrace();
			}
		}
	}
	
	public void CleanDude()
	{
		// Rebuilds the dude with the stored screen size and the project's current mouth image.
		String faceImage = SmashDudeApplication.getDocument().getProject().getMouthImage();
		doCleanDude(m_instance, m_width, m_height, SmashDudeApplication.getDocument().getMediaManager(), m_dudeType, faceImage);
	}
	
	public void CleanWall()
	{
		doCleanWall(m_instance);
	}
	
	/**
	 * Returns the handle by which later native calls identify this app's native state.
	 */
	private native long createMiniApp(long defaultDisplay, int width, int height, float downSampleScale, MediaManager mediaManager, int dudeType);

	private static native void  startProfiling();

	private static native void  stopProfiling();
	
	private native int getCoins(long instance);

	private native void doChangeFace(long instance, String faceImage, MediaManager mediaManager);

	private native void doChangeWeapon(long instance, int weapon, MediaManager mediaManager, int dudeType, boolean resetChains);
	
	private native void doChangeCustomElectricWeapon(long instance, ElectricSettings data, MediaManager mediaManager, int dudeType, boolean resetChains);
	private native void doChangeCustomGunWeapon(long instance, GunSettings data, MediaManager mediaManager, int dudeType, boolean resetChains);
	private native void doChangeCustomGunProWeapon(long instance, GunProSettings data, MediaManager mediaManager, int dudeType, boolean resetChains);
	private native void doChangeCustomFireWeapon(long instance, FireSettings data, MediaManager mediaManager, int dudeType, boolean resetChains);
	private native void doChangeCustomStickerWeapon(long instance, StickerSettings data, MediaManager mediaManager, int dudeType, boolean resetChains);
	private native void doChangeCustomLaserWeapon(long instance, LaserSettings data, MediaManager mediaManager, int dudeType, boolean resetChains);

	private native void doCleanDude(long instance, int width, int height, MediaManager mediaManager, int dudeType, String faceImage);
	
	private native void doCleanWall(long instance);
}
