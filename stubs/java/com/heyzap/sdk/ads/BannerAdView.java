// Plain stand-in for the Heyzap ads SDK banner (an empty view, no network): a strip of a banner's height.
package com.heyzap.sdk.ads;

import android.content.Context;
import android.view.View;

public class BannerAdView extends View
{
	/** A phone banner's height, in dp. */
	private static final int BANNER_HEIGHT = 50;

	public BannerAdView(Context context)
	{
		super(context);
	}

	public void load()
	{
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		int height = Math.round(BANNER_HEIGHT * getResources().getDisplayMetrics().density);
		setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}
}
