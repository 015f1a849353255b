// Plain stand-in for the OpenIAB billing library (no store, no network): it answers unpaid unless a test marked a SKU paid.
package org.onepf.oms;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import org.onepf.oms.appstore.googleUtils.IabHelper;
import org.onepf.oms.appstore.googleUtils.IabResult;
import org.onepf.oms.appstore.googleUtils.Inventory;
import org.onepf.oms.appstore.googleUtils.Purchase;
import org.onepf.oms.appstore.googleUtils.SkuDetails;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class OpenIabHelper
{
	private static final Set<String> s_paid = new HashSet<String>();
	private static final Map<String, String> s_prices = new HashMap<String, String>();

	public static class Options
	{
		public static class Builder
		{
			/**
			 * Every builder setting is ignored, and build returns an Options with none of them
			 * applied, unlike the real builder.
			 */
			public Builder setVerifyMode(int verifyMode)
			{
				return this;
			}

			public Builder addStoreKey(String storeName, String publicKey)
			{
				return this;
			}

			public Builder setStoreSearchStrategy(int strategy)
			{
				return this;
			}

			public Options build()
			{
				return new Options();
			}
		}
	}

	// Test hook: a paid SKU is owned and its purchase succeeds. Never called from src/main.
	public static void setPaid(String sku, boolean paid)
	{
		if (paid)
			s_paid.add(sku);
		else
			s_paid.remove(sku);
	}

	// Test hook: a SKU without a price has no SkuDetails. Never called from src/main.
	public static void setPrice(String sku, String price)
	{
		if (price != null)
			s_prices.put(sku, price);
		else
			s_prices.remove(sku);
	}

	public OpenIabHelper(Context context, Options options)
	{
	}

	public void startSetup(IabHelper.OnIabSetupFinishedListener listener)
	{
		// Calls back at once on the caller's thread with success, whereas the real helper connects
		// to a store and answers later.
		listener.onIabSetupFinished(new IabResult(IabHelper.BILLING_RESPONSE_RESULT_OK, "Setup successful."));
	}

	public void queryInventoryAsync(boolean querySkuDetails, List<String> moreSkus, IabHelper.QueryInventoryFinishedListener listener)
	{
		Map<String, Purchase> purchases = new HashMap<String, Purchase>();
		for (String sku : s_paid)
			purchases.put(sku, new Purchase(sku));

		Map<String, SkuDetails> details = new HashMap<String, SkuDetails>();
		if (querySkuDetails && moreSkus != null)
		{
			for (String sku : moreSkus)
			{
				if (s_prices.containsKey(sku))
					details.put(sku, new SkuDetails(s_prices.get(sku)));
			}
		}
		listener.onQueryInventoryFinished(new IabResult(IabHelper.BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful."), new Inventory(purchases, details));
	}

	public void launchPurchaseFlow(Activity activity, String sku, int requestCode, IabHelper.OnIabPurchaseFinishedListener listener, String payload)
	{
		// Answers at once with no purchase screen; a SKU that is not marked paid reads as a
		// cancel.
		if (s_paid.contains(sku))
			listener.onIabPurchaseFinished(new IabResult(IabHelper.BILLING_RESPONSE_RESULT_OK, "Success"), new Purchase(sku));
		else
			listener.onIabPurchaseFinished(new IabResult(IabHelper.BILLING_RESPONSE_RESULT_USER_CANCELED, "Not paid"), null);
	}

	public void consumeAsync(Purchase purchase, IabHelper.OnConsumeFinishedListener listener)
	{
		if (s_paid.remove(purchase.getSku()))
			listener.onConsumeFinished(purchase, new IabResult(IabHelper.BILLING_RESPONSE_RESULT_OK, "Successful consume of sku " + purchase.getSku()));
		else
			listener.onConsumeFinished(purchase, new IabResult(IabHelper.BILLING_RESPONSE_RESULT_USER_CANCELED, "Not owned: " + purchase.getSku()));
	}

	public boolean handleActivityResult(int requestCode, int resultCode, Intent data)
	{
		return false;
	}

	public void dispose()
	{
	}
}
