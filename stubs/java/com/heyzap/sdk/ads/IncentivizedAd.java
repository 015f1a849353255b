// Plain stand-in for the Heyzap ads SDK rewarded video (no network, no adverts shown).
package com.heyzap.sdk.ads;

import android.app.Activity;

public class IncentivizedAd
{
	private static boolean s_fetched = false;
	private static HeyzapAds.OnIncentiveResultListener s_listener = null;

	public static void fetch()
	{
		s_fetched = true;
	}

	public static boolean isAvailable()
	{
		return s_fetched;
	}

	public static void setOnIncentiveResultListener(HeyzapAds.OnIncentiveResultListener listener)
	{
		s_listener = listener;
	}

	// Nothing is shown; a fetched video counts as watched to the end and is used up.
	public static void display(Activity activity)
	{
		if (!s_fetched)
			return;
		s_fetched = false;
		if (s_listener != null)
			s_listener.onComplete("default");
	}
}
