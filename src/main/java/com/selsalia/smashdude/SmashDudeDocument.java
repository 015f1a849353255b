/*
 * Builds the game's shared state from string and boolean resources, then loads the saved project
 * over a fresh Project of the current app type. createApp and createWeapon create the engine and
 * the weapon preview later, on demand, and both use the project's dude type; until then getApp and
 * getWeapon return null. saveProject writes the project back, and the rewarded-video listener
 * calls it after adding golds. The factory type chosen through setFactoryType decides which
 * control screen's settings createWeapon sends to the new weapon.
 */
package com.selsalia.smashdude;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.widget.Toast;

import com.heyzap.sdk.ads.HeyzapAds;
import com.heyzap.sdk.ads.IncentivizedAd;
import com.selsalia.common.Document;
import com.selsalia.smashdude.factory.ElectricControls;
import com.selsalia.smashdude.factory.FireControls;
import com.selsalia.smashdude.factory.GunControls;
import com.selsalia.smashdude.factory.GunProControls;
import com.selsalia.smashdude.factory.LaserControls;
import com.selsalia.smashdude.factory.StickerControls;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The game's document: the project and its save file, the engine, the weapon factory's engine,
 * audio and settings.
 */
public class SmashDudeDocument extends Document
{
	private static final String PROJECT_FILE = "project.json";
	private static final int VIDEO_GOLDS = 1;

	private Project m_project = null;
	private SmashDude m_app = null;
	private SmashDudeWeapon m_weapon = null;
	private SmashDudeAudio m_appAudio = null;
	private SmashDudeSettings m_settings = null;
	private Project.FactoryType m_factoryType = Project.FactoryType.Factory_Electric;
	private Map<String, String> m_storeKeys = new HashMap<String, String>();

	public SmashDudeDocument(Context context)
	{
		super(context);
		// Enum valueOf throws IllegalArgumentException unless the app_type string is exactly
		// SmashDude or SantaDude.
		m_appType = Document.App.valueOf(context.getString(R.string.app_type));
		m_isAmazon = context.getResources().getBoolean(R.bool.is_amazon);
		m_heyZapId = context.getString(R.string.heyzap_id);
		m_shareImageName = context.getString(R.string.share_image_name);
		m_shareDescription = context.getString(R.string.share_description);
		m_shareTitle = context.getString(R.string.share_title);
		m_storeKeys.put("com.google.play", context.getString(R.string.store_key_google_play));
		m_settings = new SmashDudeSettings(context);
		m_settings.updateFromPreferences();
		m_appAudio = new SmashDudeAudio(context, m_appType);
		// The project exists before loadProject runs, so with no save file the defaults for this
		// app type stay as they are.
		m_project = new Project(m_appType);
		loadProject();
	}

	/**
	 * A save that cannot be read or parsed leaves the new project as it is.
	 */
	private void loadProject()
	{
		File file = new File(m_context.getFilesDir(), PROJECT_FILE);
		if (file.exists())
		{
			try
			{
				// Reads the whole file as UTF-8, the same encoding saveProject writes.
				m_project.fromJSONObject(new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)));
			}
			catch (IOException | JSONException e)
			{
				e.printStackTrace();
			}
		}
	}

	public void saveProject(Context context)
	{
		// openFileOutput writes into getFilesDir, the directory loadProject reads from;
		// MODE_PRIVATE replaces the old contents, and try-with-resources closes the stream even if
		// the write throws.
		try (FileOutputStream out = context.openFileOutput(PROJECT_FILE, Context.MODE_PRIVATE))
		{
			out.write(m_project.toJSONObject().toString().getBytes(StandardCharsets.UTF_8));
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}

	@Override
	public void createApp(int width, int height, long previous)
	{
		m_app = new SmashDude(width, height, previous, m_project.getDudeType().toInt());
	}

	/**
	 * Makes the factory's engine for the current factory type with that factory's current settings.
	 */
	public void createWeapon(int width, int height)
	{
		m_weapon = new SmashDudeWeapon(width, height, m_factoryType, m_project.getDudeType().toInt());
		// Each factory type sends the current settings of its own control screen; a type not
		// listed here gets no preset.
		switch (m_factoryType)
		{
			case Factory_Electric:
				m_weapon.UpdateElectricPreset(ElectricControls.getSettings());
				break;
			case Factory_Gun:
				m_weapon.UpdateGunPreset(GunControls.getSettings());
				break;
			case Factory_GunPro:
				m_weapon.UpdateGunProPreset(GunProControls.getSettings());
				break;
			case Factory_Fire:
				m_weapon.UpdateFirePreset(FireControls.getSettings());
				break;
			case Factory_Sticker:
				m_weapon.UpdateStickerPreset(StickerControls.getSettings());
				break;
			case Factory_Laser:
				m_weapon.UpdateLaserPreset(LaserControls.getSettings());
				break;
		}
		// Posted to the main-thread handler so the overlay text changes on the UI thread after the
		// new weapon exists, whatever thread called createWeapon.
		getHandler().post(new Runnable()
		{
			@Override
			public void run()
			{
				SmashDudeWeaponActivity.updateOverlayText();
			}
		});
	}

	@Override
	public SmashDude getApp() { return m_app; }

	@Override
	public SmashDudeAudio getAppAudio() { return m_appAudio; }

	public Project.FactoryType getFactoryType() { return m_factoryType; }

	public Project getProject() { return m_project; }

	@Override
	public SmashDudeSettings getSettings() { return m_settings; }

	public Map<String, String> getStoreKeys() { return m_storeKeys; }

	public SmashDudeWeapon getWeapon() { return m_weapon; }

	@Override
	public boolean isGdprAccepted() { return m_project.isGdprAccepted(); }

	public void setFactoryType(int factoryType)
	{
		// The number is taken as the constant's position in FactoryType's declaration order; a
		// value outside 0 to count minus 1 throws ArrayIndexOutOfBoundsException.
		m_factoryType = Project.FactoryType.values()[factoryType];
	}

	/**
	 * Opens the studio's page in the Instagram app when it is installed, else in the browser.
	 */
	public Intent getSelsaliaInstagramIntent(PackageManager packageManager)
	{
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(m_context.getString(R.string.instagram_url)));
		try
		{
			// Throws NameNotFoundException when the package is absent, which skips setPackage and
			// leaves the intent open to any viewer.
			packageManager.getPackageInfo(m_context.getString(R.string.instagram_package), 0);
			intent.setPackage(m_context.getString(R.string.instagram_package));
		}
		catch (PackageManager.NameNotFoundException e)
		{
			// Not installed: the browser opens the page.
		}
		return intent;
	}

	/**
	 * Plays a rewarded video advert; one watched to the end adds golds and saves.
	 */
	public void playHeyZapVideo(final Activity activity)
	{
		if (IncentivizedAd.isAvailable())
		{
			// The listener is set before display so the result of this showing reaches it.
			IncentivizedAd.setOnIncentiveResultListener(new HeyzapAds.OnIncentiveResultListener()
			{
				@Override
				public void onComplete(String tag)
				{
					// A finished video adds VIDEO_GOLDS, for example 4 golds become 5, and the
					// project is saved at once.
					m_project.setGolds(m_project.getGolds() + VIDEO_GOLDS);
					saveProject(activity);
					// Every outcome, including the unavailable case, starts fetching the next ad
					// so a later call can find one ready.
					IncentivizedAd.fetch();
				}

				@Override
				public void onIncomplete(String tag)
				{
					// An unfinished video adds nothing; the user only sees a toast.
					Toast.makeText(activity, com.selsalia.common.R.string.toast_adcolony_incomplete, Toast.LENGTH_SHORT).show();
					IncentivizedAd.fetch();
				}
			});
			IncentivizedAd.display(activity);
		}
		else
		{
			Toast.makeText(activity, com.selsalia.common.R.string.toast_adcolony_unavailable, Toast.LENGTH_SHORT).show();
			IncentivizedAd.fetch();
		}
	}
}
