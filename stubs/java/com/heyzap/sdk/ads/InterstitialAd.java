// Plain stand-in for the Heyzap ads SDK interstitial (no network, no adverts shown).
package com.heyzap.sdk.ads;

import android.app.Activity;

import java.util.HashSet;
import java.util.Set;

public class InterstitialAd
{
	private static final Set<String> s_fetched = new HashSet<String>();

	public static void fetch(String tag)
	{
		s_fetched.add(tag);
	}

	public static boolean isAvailable(String tag)
	{
		return s_fetched.contains(tag);
	}

	public static void display(Activity activity, String tag)
	{
		s_fetched.remove(tag);
	}
}
