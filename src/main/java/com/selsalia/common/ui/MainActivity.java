/*
 * Gates app start on consent: when the document reports consent as accepted, startApp runs at
 * once, otherwise a dialog's agree button runs it. startApp marks ad consent and, when the
 * document has an ad ID, starts the ad SDK and prefetches an incentivized ad. It then calls
 * initialize, an empty hook for subclasses. Back presses go to the ad SDK first when one is in
 * use.
 */
package com.selsalia.common.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.selsalia.common.R;
import com.heyzap.sdk.ads.HeyzapAds;
import com.heyzap.sdk.ads.IncentivizedAd;

public class MainActivity extends Activity
{
	private void startApp()
	{
		// Initiate Heyzap Ads

		HeyzapAds.setGdprConsent(true, this);

		// With an empty ID the SDK is neither started nor asked to fetch, but initialize still
		// runs.
		String heyZapID = SelsaliaApplication.getDocument().getHeyZapId();
		if (!heyZapID.isEmpty())
		{
			// When isAmazon is true, the SDK is started with an extra argument.
			if (SelsaliaApplication.getDocument().isAmazon())
				HeyzapAds.start(heyZapID, this, 4);
			else
				HeyzapAds.start(heyZapID, this);
			
			IncentivizedAd.fetch();
		}
		initialize();
	}
	
	protected void initialize()
	{
	}

	@Override
	public void onBackPressed()
	{
		if (SelsaliaApplication.getDocument().hasHeyZap())
		{
			// The default back action runs only when the ad SDK does not consume the press.
			if (!HeyzapAds.onBackPressed())
			{
				super.onBackPressed();
			}
		}
		else
		{
			super.onBackPressed();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// Hide title bar
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Hide status bar
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// Handles both dialog buttons; any other button value does nothing.
		DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() 
		{
		    @Override
		    public void onClick(DialogInterface dialog, int which) 
		    {
		        switch (which)
		        {
			        case DialogInterface.BUTTON_POSITIVE:
						startApp();
			            break;
	
			        case DialogInterface.BUTTON_NEGATIVE:
		        	    // This button opens the privacy policy without calling startApp, and
		        	    // recreates this screen so the dialog asks again on return.
		        	    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://studio.example/privacy")));
		        	    recreate();
			            break;
		        }
		    }
		};
	
		if (SelsaliaApplication.getDocument().isGdprAccepted())
		{
			startApp();
		}
		else
		{
			AlertDialog.Builder gdprBuilder = new AlertDialog.Builder(MainActivity.this);
			gdprBuilder.setTitle(R.string.dialog_gdpr_title).setMessage(R.string.dialog_gdpr_message).setPositiveButton(R.string.dialog_gdpr_agree, dialogClickListener)
	    		.setNegativeButton(R.string.dialog_gdpr_privacy_policy, dialogClickListener).show();
		}
	}

	@Override
	protected void onNewIntent(Intent intent)
	{
		super.onNewIntent(intent);
		// Stores the new intent so later getIntent calls return it instead of the one that created
		// the activity.
		setIntent(intent);
	}
}
