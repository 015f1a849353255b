// Plain stand-in for the Heyzap ads SDK banner (an empty view, no network).
package com.heyzap.sdk.ads;

import android.content.Context;
import android.view.View;

public class BannerAdView extends View
{
	public BannerAdView(Context context)
	{
		super(context);
	}

	public void load()
	{
	}
}
