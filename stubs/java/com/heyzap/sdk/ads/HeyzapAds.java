// Plain stand-in for the Heyzap ads SDK (no network, no adverts shown).
package com.heyzap.sdk.ads;

import android.app.Activity;
import android.content.Context;

public class HeyzapAds
{
	public interface OnIncentiveResultListener
	{
		void onComplete(String tag);
		void onIncomplete(String tag);
	}

	public static void setGdprConsent(boolean consent, Context context)
	{
	}

	public static void start(String publisherId, Activity activity)
	{
	}

	public static void start(String publisherId, Activity activity, int flags)
	{
	}

	public static boolean onBackPressed()
	{
		return false;
	}
}
