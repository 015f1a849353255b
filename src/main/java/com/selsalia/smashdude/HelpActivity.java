/*
 * Shows the help screen in fullscreen with a toolbar fragment whose back button is wired in
 * onResume. onCreate reads the firstDisplay intent extra and adds the toolbar. For the Santa Dude
 * app type it also swaps in Santa imagery and texts. Pressing back either just finishes, or on
 * first display also switches off the project's display-help setting, saves the project and opens
 * SmashDudeAppActivity. onStart and onStop report the activity to Google Analytics.
 */
package com.selsalia.smashdude;

import android.app.Activity;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selsalia.common.Document;
import com.google.android.gms.analytics.GoogleAnalytics;

public class HelpActivity extends Activity
{
	private ToolBarFragment 	m_toolbarFragment = null;
	/**
	 * Read from the intent's firstDisplay extra and false when the extra is absent; it decides
	 * what the back button does.
	 */
	private boolean 			m_firstDisplay = false;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// Hide title bar indicator
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // Hide status bar indicator
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
        // This tells the system to use the volume keys to change the STREAM_MUSIC not the inappropriate for games STREAM_RING
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        
        // Retrieve our layout and set it as our display view
    	setContentView(R.layout.activity_help);

		// Set title
		setTitle(R.string.activity_help_title);
		
		// Check intent for first display flag
		m_firstDisplay = this.getIntent().getBooleanExtra("firstDisplay", false);
		
		// Create toolbar fragment
        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
        m_toolbarFragment = new ToolBarFragment();
        // replace removes any fragment already in helpMainLayout, such as one restored from saved
        // state, before adding this toolbar.
        fragmentTransaction.replace(R.id.helpMainLayout, m_toolbarFragment);
        fragmentTransaction.commit();
        
        // Set different backgrounds and texts for Santa Dude
        if(SmashDudeApplication.getDocument().getAppType() == Document.App.SantaDude)
        {
		    // For Santa Dude, the background, floor image, weapon icon and all six title and
		    // summary pairs are replaced with their Santa versions.
		    TextView coinsTitle = (TextView)findViewById(R.id.coinsTitle);
		    TextView coinsSummary = (TextView)findViewById(R.id.coinsSummary);
		    TextView goldsTitle = (TextView)findViewById(R.id.goldsTitle);
		    TextView goldsSummary = (TextView)findViewById(R.id.goldsSummary);
		    TextView weaponTitle = (TextView)findViewById(R.id.weaponTitle);
		    TextView weaponSummary = (TextView)findViewById(R.id.weaponSummary);
		    TextView factoryTitle = (TextView)findViewById(R.id.factoryTitle);
		    TextView factorySummary = (TextView)findViewById(R.id.factorySummary);
		    TextView faceTitle = (TextView)findViewById(R.id.faceTitle);
		    TextView faceSummary = (TextView)findViewById(R.id.faceSummary);
		    TextView shareTitle = (TextView)findViewById(R.id.shareTitle);
		    TextView shareSummary = (TextView)findViewById(R.id.shareSummary);

        	RelativeLayout mainLayout = (RelativeLayout)findViewById(R.id.helpMainLayout);
        	
        	mainLayout.setBackgroundResource(R.drawable.wall_santa);
        	
        	ImageView floor = (ImageView) findViewById(R.id.floor);
        	
        	floor.setImageResource(R.drawable.floor_santa);
        	
        	ImageView weaponIcon = (ImageView) findViewById(R.id.weaponIcon);
        	
        	weaponIcon.setImageResource(R.drawable.snowbutton);
        	
        	coinsTitle.setText(R.string.help_coins_title_santa);
        	coinsSummary.setText(R.string.help_coins_summary_santa);

        	goldsTitle.setText(R.string.help_golds_title_santa);
        	goldsSummary.setText(R.string.help_golds_summary_santa);

        	weaponTitle.setText(R.string.help_weapon_title_santa);
        	weaponSummary.setText(R.string.help_weapon_summary_santa);
        	
        	factoryTitle.setText(R.string.help_factory_title_santa);
        	factorySummary.setText(R.string.help_factory_summary_santa);
        	
        	faceTitle.setText(R.string.help_face_title_santa);
        	faceSummary.setText(R.string.help_face_summary_santa);

        	shareTitle.setText(R.string.help_share_title_santa);
        	shareSummary.setText(R.string.help_share_summary_santa);
        }
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
		
		// The toolbar is set up again on each resume, with a back arrow on the first button and
		// the help title in the title text.
		View toolbarView = m_toolbarFragment.getView();
        ImageButton backButton = (ImageButton) toolbarView.findViewById(R.id.firstButton);
        
        backButton.setImageResource(R.drawable.backarrow);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View view) 
            {
            	// On first display the project's display-help setting is turned off and saved
            	// before leaving. The main activity is started before finish, so that closing help
            	// still leaves a screen open.
            	if(m_firstDisplay)
            	{
            		// First display: don't show help again and open the main activity
            		SmashDudeApplication.getDocument().getProject().setDisplayHelp(false);
            		SmashDudeApplication.getDocument().saveProject(HelpActivity.this);
            		
            		Intent mainActivity = new Intent(HelpActivity.this, SmashDudeAppActivity.class);

            		startActivity(mainActivity);
            		finish();
            	}
            	else
            	{
                	// Exit activity to return to last view
                	finish();
            	}
            }
        });
        
        TextView titleText = (TextView) toolbarView.findViewById(R.id.titleText);
        
        titleText.setVisibility(View.VISIBLE);
        titleText.setText(R.string.activity_help_title);
        
        // Hide Santa Dude floor
        if(SmashDudeApplication.getDocument().getAppType() == Document.App.SantaDude)
        {
        	ImageView floor = (ImageView) findViewById(R.id.floor);
        	
        	floor.setVisibility(View.INVISIBLE);
        }
	}

	@Override
	protected void onStart()
	{
		// This is the same Google Analytics start and stop pairing that the gold screen uses.
		super.onStart();
		
		// Indicate we want to use Google Analytics
		GoogleAnalytics.getInstance(this).reportActivityStart(this);
	}
	
    @Override
	protected void onStop()
	{
		super.onStop();
		
		// Tell Google Analytics we want to stop using them
		GoogleAnalytics.getInstance(this).reportActivityStop(this);
	}
}
