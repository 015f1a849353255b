/*
 * Robolectric tests for the gold packs in GoldActivity, using the OpenIabHelper test hooks
 * setPrice and setPaid, and for the rewarded video on CreateWeaponActivity. Each pack shows its
 * price. Buying an unpaid pack changes nothing, while a paid bagofgold adds 15 golds once, turns
 * adverts off and is written to project.json. savedGolds reads the stored balance, and clearStore
 * resets every pack's paid flag and price after each test.
 */
package com.selsalia.smashdude;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.heyzap.sdk.ads.IncentivizedAd;
import com.selsalia.smashdude.Project.FactoryType;

import java.io.File;
import java.nio.file.Files;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.onepf.oms.OpenIabHelper;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GoldStoreTest
{
	/**
	 * Product ids are formed as "com.selsalia.smashdude." plus each suffix.
	 */
	private static final String[] PACKS = { "goldmine", "vaultofgold", "crateofgold", "boxofgold", "bagofgold" };

	@After
	public void clearStore()
	{
		for (String pack : PACKS)
		{
			OpenIabHelper.setPaid("com.selsalia.smashdude." + pack, false);
			OpenIabHelper.setPrice("com.selsalia.smashdude." + pack, null);
		}
	}

	private static String text(Activity activity, int id)
	{
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static int savedGolds() throws Exception
	{
		File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "project.json");
		return new JSONObject(new String(Files.readAllBytes(file.toPath()), "UTF-8")).getInt("golds");
	}

	@Test
	public void storePricesShowAndABoughtPackAddsItsGoldsOnce() throws Exception
	{
		for (int i = 0; i < PACKS.length; i++)
			OpenIabHelper.setPrice("com.selsalia.smashdude." + PACKS[i], "€" + i);
		OpenIabHelper.setPaid("com.selsalia.smashdude.bagofgold", true);
		Project project = SmashDudeApplication.getDocument().getProject();
		project.setGolds(3);
		Activity activity = Robolectric.buildActivity(GoldActivity.class).setup().get();
		int[] prices = { R.id.goldmine_price, R.id.vaultofgold_price, R.id.crateofgold_price, R.id.boxofgold_price, R.id.bagofgold_price };
		for (int i = 0; i < prices.length; i++)
			assertEquals("€" + i, text(activity, prices[i]));

		activity.findViewById(R.id.goldmine_buy_button).performClick();
		// goldmine is not marked paid, so the balance stays 3 and adverts stay on.
		assertEquals(3, project.getGolds());
		assertTrue(project.displayAdvert());

		activity.findViewById(R.id.bagofgold_buy_button).performClick();
		// 3 + 15 = 18 once the paid bagofgold is bought, shown in goldsText and saved.
		assertEquals(18, project.getGolds());
		assertEquals("18", text(activity, R.id.goldsText));
		assertFalse(project.displayAdvert());
		assertEquals(18, savedGolds());

		activity.findViewById(R.id.bagofgold_buy_button).performClick();
		// A second click while the pack is still marked paid leaves 18, so the pack counts only
		// once.
		assertEquals(18, project.getGolds());
	}

	@Test
	public void aPackWithoutAPriceKeepsThePlaceholder()
	{
		OpenIabHelper.setPrice("com.selsalia.smashdude.vaultofgold", "€2");
		Activity activity = Robolectric.buildActivity(GoldActivity.class).setup().get();
		// Only vaultofgold has a price, so goldmine keeps the placeholder label and the activity
		// stays open.
		assertEquals(activity.getString(R.string.label_price_placeholder), text(activity, R.id.goldmine_price));
		assertFalse(activity.isFinishing());
	}

	@Test
	public void aCompletedRewardedVideoAddsGolds() throws Exception
	{
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CreateWeaponActivity.class)
				.putExtra("activityType", 1).putExtra("FactoryType", FactoryType.Factory_Gun.toInt());
		Activity activity = Robolectric.buildActivity(CreateWeaponActivity.class, intent).setup().get();
		// fetch must come first, or the earn-gold click does not play the video. One video makes
		// the balance 1, shown and saved.
		IncentivizedAd.fetch();
		activity.findViewById(R.id.create_earn_gold_button).performClick();
		assertEquals(1, SmashDudeApplication.getDocument().getProject().getGolds());
		assertEquals("1", text(activity, R.id.goldsText));
		assertEquals(1, savedGolds());
	}
}
