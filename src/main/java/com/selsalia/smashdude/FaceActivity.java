/*
 * Lets the user pick a mouth image for the character and writes the choice into the shared project
 * before closing the screen. Two tab buttons switch the grid between the regular (or Santa) faces
 * and the robot faces, and each face button stores the dude type and mouth path and then finishes.
 * Robot faces stay locked until weapons are unlocked; a tap on the locked tab offers an in-app
 * purchase. When weapons are still locked, onCreate builds m_helper and starts its setup, whose
 * callback sets m_useInApp; purchase results then flow through onActivityResult to the purchase
 * listener, and onDestroy disposes the helper.
 */
package com.selsalia.smashdude;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.selsalia.common.Document;
import com.selsalia.common.ui.SquareButton;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.heyzap.sdk.ads.InterstitialAd;

import org.onepf.oms.OpenIabHelper;
import org.onepf.oms.appstore.googleUtils.IabHelper;
import org.onepf.oms.appstore.googleUtils.IabResult;
import org.onepf.oms.appstore.googleUtils.Purchase;

public class FaceActivity extends Activity {
	
	/**
	 * Placement tag for the interstitial ad, shared by the fetch in onCreate and the availability
	 * check and display after billing setup.
	 */
	final static String INTERSTITIAL_TAG = "customizeopening";
	
	private ToolBarFragment	m_toolbarFragment = null;
	/**
	 * Asset folder prepended to every smash-face mouth path; onCreate switches it to "SantaDude/"
	 * for the Santa app before the first refresh, so the chosen path points into that app's
	 * textures.
	 */
	private String			m_texturePrefix = "SmashDude/";
	/**
	 * Dude type stored with a smash-face choice; onCreate changes it to Dude_Santa for the Santa
	 * app.
	 */
	private Project.DudeType m_dudeType = Project.DudeType.Dude_Smash;
	/**
	 * Created only when weapons are still locked, so it stays null otherwise; onDestroy checks for
	 * null before disposing it.
	 */
	private OpenIabHelper m_helper = null;
	private IabHelper.OnIabPurchaseFinishedListener m_weaponPurchaseFinishedListener = null;
	/**
	 * Set to false when the helper is built and set again by the setup callback to whether setup
	 * succeeded; purchase launches and result forwarding run only while it is true.
	 */
	private boolean			m_useInApp = false;
	
	/**
	 * Shows the robot mouths on the shared face grid: a button whose path is empty is hidden,
	 * every other one gets its robot image and a click handler. Choosing a face always sets the
	 * dude type to Dude_Robot, whatever the app type.
	 */
	private void RefreshRobotFaces()
	{
		final SparseArray<String> faceNames = new SparseArray<String>();
		faceNames.put( R.id.sad_button, "RobotDude/Mouth/robotmouthred.png");
		faceNames.put(R.id.smiley_button, "RobotDude/Mouth/robotmouthgreen.png");
		faceNames.put( R.id.frown_button, "RobotDude/Mouth/robotmouthblue.png");
		faceNames.put( R.id.stitch_button, "");
		faceNames.put( R.id.scared_button, "");
		faceNames.put( R.id.straightmouth_button, "");
		faceNames.put( R.id.bigsmile_button, "");
		faceNames.put( R.id.teethscared_button, "");
		faceNames.put( R.id.goofyteeth_button, "");
		
		final SparseIntArray faceImages = new SparseIntArray();
		faceImages.put( R.id.sad_button, R.drawable.redrobotmouthbutton);
		faceImages.put(R.id.smiley_button, R.drawable.greenrobotmouthbutton);
		faceImages.put( R.id.frown_button, R.drawable.bluerobotmouthbutton);
		
		
		// SparseArray iterates in ascending key order, so each of the nine grid buttons is visited
		// once; only the three with a path also have an entry in faceImages.
		for( int i = 0; i < faceNames.size(); i++ )
		{
			final int id = faceNames.keyAt(i);
			// Captured as final so the click listener below stores the path for this particular
			// button.
			final String faceName = faceNames.get(id);
			SquareButton button = (SquareButton)findViewById( id );
			if( faceName.isEmpty() )
			{
				button.setVisibility(View.GONE);
			}
			else
			{
				button.setImageResource(faceImages.get(id));
				button.setVisibility(View.VISIBLE);
				button.setOnClickListener( new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						SmashDudeApplication.getDocument().getProject().setDudeType(Project.DudeType.Dude_Robot);
						SmashDudeApplication.getDocument().getProject().setMouthImage(faceName);
						finish();
					}
				} );
			}
		}
	}
	
	/**
	 * Shows all nine smash mouths; each path is built from m_texturePrefix, so calling this before
	 * onCreate's Santa branch would yield "SmashDude/" paths.
	 */
	private void RefreshSmashFaces()
	{
		final SparseArray<String> faceNames = new SparseArray<String>();
		faceNames.put( R.id.sad_button, m_texturePrefix + "Mouth/sadmouth.png");
		faceNames.put( R.id.smiley_button, m_texturePrefix + "Mouth/smilemouth.png");
		faceNames.put( R.id.frown_button, m_texturePrefix + "Mouth/frownmouth.png");
		faceNames.put( R.id.stitch_button, m_texturePrefix + "Mouth/stitchmouth.png");
		faceNames.put( R.id.scared_button, m_texturePrefix + "Mouth/scaredmouth.png");
		faceNames.put( R.id.straightmouth_button, m_texturePrefix + "Mouth/straightmouth.png");
		faceNames.put( R.id.bigsmile_button, m_texturePrefix + "Mouth/bigsmilemouth.png");
		faceNames.put( R.id.teethscared_button, m_texturePrefix + "Mouth/teethscaredmouth.png");
		faceNames.put( R.id.goofyteeth_button, m_texturePrefix + "Mouth/teethgoofymouth.png");
				
				
		final SparseIntArray faceImages = new SparseIntArray();
		// Button artwork follows the app type; for an app type that is neither of these the map
		// stays empty and get yields 0 for every button.
		if( SmashDudeApplication.getDocument().getAppType() == Document.App.SmashDude )
		{
			faceImages.put( R.id.sad_button, R.drawable.sadbutton);
			faceImages.put( R.id.smiley_button, R.drawable.smileybutton);
			faceImages.put( R.id.frown_button, R.drawable.frownbutton);
			faceImages.put( R.id.stitch_button, R.drawable.stitchbutton);
			faceImages.put( R.id.scared_button, R.drawable.scaredbutton);
			faceImages.put( R.id.straightmouth_button, R.drawable.straightmouthbutton);
			faceImages.put( R.id.bigsmile_button, R.drawable.bigsmilebutton);
			faceImages.put( R.id.teethscared_button, R.drawable.teethscaredbutton);
			faceImages.put( R.id.goofyteeth_button, R.drawable.goofyteethbutton);
		}
		else if( SmashDudeApplication.getDocument().getAppType() == Document.App.SantaDude )
		{
			faceImages.put( R.id.sad_button, R.drawable.sadbutton_santa);
			faceImages.put( R.id.smiley_button, R.drawable.smileybutton_santa);
			faceImages.put( R.id.frown_button, R.drawable.frownbutton_santa);
			faceImages.put( R.id.stitch_button, R.drawable.stitchbutton_santa);
			faceImages.put( R.id.scared_button, R.drawable.scaredbutton_santa);
			faceImages.put( R.id.straightmouth_button, R.drawable.straightmouthbutton_santa);
			faceImages.put( R.id.bigsmile_button, R.drawable.bigsmilebutton_santa);
			faceImages.put( R.id.teethscared_button, R.drawable.teethscaredbutton_santa);
			faceImages.put( R.id.goofyteeth_button, R.drawable.goofyteethbutton_santa);
		}
		
		for( int i = 0; i < faceNames.size(); i++ )
		{
			final int id = faceNames.keyAt(i);
			final String faceName = faceNames.get(id);
			SquareButton button = (SquareButton)findViewById( id );
			
			button.setImageResource(faceImages.get(id));
			// Made visible again because RefreshRobotFaces hides the six buttons without a robot
			// mouth.
			button.setVisibility(View.VISIBLE);
			button.setOnClickListener( new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Reads m_dudeType when the button is clicked, so it records Dude_Smash or
					// Dude_Santa as set in onCreate.
					SmashDudeApplication.getDocument().getProject().setDudeType(m_dudeType);
					SmashDudeApplication.getDocument().getProject().setMouthImage(faceName);
					finish();
				}
			} );
		}
	}
	
	/**
	 * Marks exactly one of the two tab buttons as selected by comparing view ids; passing any
	 * other button clears both.
	 */
	private void SelectButton( Button button )
	{
		Button buttonSmash = (Button)findViewById( R.id.smashface_button );
		if( button.getId() == buttonSmash.getId() )
		{
			buttonSmash.setSelected(true);
		}
		else
		{
			buttonSmash.setSelected(false);
		}
		
		Button buttonRobot = (Button)findViewById( R.id.robotface_button );
		if( button.getId() == buttonRobot.getId() )
		{
			buttonRobot.setSelected(true);
		}
		else
		{
			buttonRobot.setSelected(false);
		}
	}
	
	/**
	 * Runs after a successful or already-owned purchase: plays a sound, removes ads, unlocks
	 * weapons in the project and switches the screen to the now available robot tab.
	 */
	private void unlockAllWeapons()
	{
		SmashDudeApplication.getDocument().getAppAudio().playSound("cashregister.mp3", false);
		SmashDudeApplication.getDocument().getProject().removeAdvert();
		SmashDudeApplication.getDocument().getProject().unlockAllWeapons();
		Button buttonRobot = (Button)findViewById( R.id.robotface_button );
		SelectButton( buttonRobot );
		RefreshRobotFaces();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		// While billing is active the helper gets the result first, and only results it does not
		// handle reach the superclass; an exception here is printed and the result is dropped.
		if( m_useInApp )
		{
			try
			{
				if( !m_helper.handleActivityResult(requestCode, resultCode, data) )
				{
					super.onActivityResult(requestCode, resultCode, data);
				}
			}
			catch( Exception e )
			{
				e.printStackTrace();
			}
		}
		else
		{
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	 @Override
	 protected void onCreate(Bundle savedInstanceState) 
	 {
		 super.onCreate(savedInstanceState);
		 
		 // Fetched at creation so the ad may be ready by the time billing setup finishes and tries
		 // to display it.
		 InterstitialAd.fetch(INTERSTITIAL_TAG);

		 // Must come before setContentView, because window features cannot be requested after
		 // content is added.
		 requestWindowFeature(Window.FEATURE_NO_TITLE); 
		 getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);   
		
		 // Lets the hardware volume keys control the music stream used by the app's sounds.
		 setVolumeControlStream(AudioManager.STREAM_MUSIC);
        
        setContentView(R.layout.activity_face);
        setTitle(R.string.activity_face_title);
        
        Project project = SmashDudeApplication.getDocument().getProject();

        final boolean unlockedWeapons = project.weaponsUnlocked();
        
		// Billing is set up only when weapons are still locked; when they are unlocked m_helper
		// stays null and m_useInApp stays false.
		if( !unlockedWeapons )
		{
			try
			{
				OpenIabHelper.Options.Builder optionsBuilder = new OpenIabHelper.Options.Builder();
				optionsBuilder.setVerifyMode(0);
				// The Google Play key comes from the document's store key map, cast to String.
				optionsBuilder.addStoreKey("com.google.play",
						(String) SmashDudeApplication.getDocument().getStoreKeys().get("com.google.play") );
				
				optionsBuilder.setStoreSearchStrategy(1);
				
				m_helper = new OpenIabHelper(SmashDudeApplication.getDocument().getContext(), optionsBuilder.build() );
				m_useInApp = false;
			}
			catch( Exception e )
			{
				e.printStackTrace();
			}
			
			// Setup completes asynchronously, so m_useInApp is false until the callback reports
			// success; a purchase confirmed in the dialog before then does nothing.
			m_helper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
				  public void onIabSetupFinished(IabResult setupResult) {
				     m_useInApp = setupResult.isSuccess();
				     
				     if( InterstitialAd.isAvailable(INTERSTITIAL_TAG))
				    	 InterstitialAd.display(FaceActivity.this, INTERSTITIAL_TAG);
				  }
			});
			
			m_weaponPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
		        public void onIabPurchaseFinished(IabResult result, Purchase purchase) 
		        {
		           try {
		        	if (result.isFailure()) 
		        	{
		            	// An already-owned response still unlocks, so a user who bought earlier
		            	// regains the unlock by trying again.
		            	if( result.getResponse() == IabHelper.BILLING_RESPONSE_RESULT_ITEM_ALREADY_OWNED )
		            	{
		            		unlockAllWeapons();
		            	}
		            } 
		        	else if ( purchase.getSku().equals("com.selsalia.smashdude.unlockweapons") ) 
		            {
		                	unlockAllWeapons();
		            }
		        	 }
		        	 catch( Exception e ){
	                 	e.printStackTrace();
	                 }
		        }
		    };
        }
        
        FragmentManager fm = getFragmentManager();
    	FragmentTransaction ft = fm.beginTransaction();
    	// The toolbar fragment is added to the root layout; onResume later reads its view to set
    	// up the back button.
    	m_toolbarFragment = new ToolBarFragment();
    	ft.add(R.id.faceMainLayout, m_toolbarFragment);
    	ft.commit();
        
		// Runs before the initial refresh at the end of onCreate so the Santa prefix, dude type
		// and background are in place when the faces are first shown.
		if( SmashDudeApplication.getDocument().getAppType() == Document.App.SantaDude )
		{
			m_texturePrefix = "SantaDude/";
			m_dudeType = Project.DudeType.Dude_Santa;
			RelativeLayout layout = (RelativeLayout)findViewById( R.id.faceMainLayout );
			layout.setBackgroundResource(R.drawable.wall_santa);
			ImageView floor = (ImageView)findViewById( R.id.floor );
			floor.setImageResource(R.drawable.floor_santa);
		}
        
        Button button = (Button)findViewById( R.id.smashface_button );
        button.setOnClickListener(new View.OnClickListener() {					
			@Override
			public void onClick(View v) {
				SelectButton( (Button)v );
				RefreshSmashFaces();				
			}
		});

        Button robotButton = (Button)findViewById( R.id.robotface_button );
        robotButton.setOnClickListener(new View.OnClickListener() {					
			@Override
			public void onClick(View v) {
				// Re-checks the project on every tap, so a purchase completed during this screen
				// opens the robot tab directly.
				if( SmashDudeApplication.getDocument().getProject().weaponsUnlocked() )
				{
					SelectButton( (Button)v );
					RefreshRobotFaces();
				}
				else
				{
					DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
					    @Override
					    public void onClick(DialogInterface dialog, int which) {
					        switch (which){
					        case DialogInterface.BUTTON_POSITIVE:
					            //Yes button clicked
					         
					    		if( m_useInApp )
		    					{    						
		    						try{
		    							// 10001 is the request code for the purchase flow; its
		    							// result comes back through onActivityResult, where
		    							// m_helper handles it and invokes
		    							// m_weaponPurchaseFinishedListener.
		    							m_helper.launchPurchaseFlow(FaceActivity.this, "com.selsalia.smashdude.unlockweapons", 10001, 
		                                m_weaponPurchaseFinishedListener, "");
		    						}
		    						catch( Exception e )
		    						{
		    							e.printStackTrace();
		    						}
		    					}
					            break;

					        case DialogInterface.BUTTON_NEGATIVE:
					            //No button clicked
					            break;
					        }
					    }
					};

					AlertDialog.Builder builder = new AlertDialog.Builder(FaceActivity.this);
					builder.setTitle( R.string.dialog_robotdude_title );
					// The dialog message has a separate Santa variant; the title and button texts
					// are shared.
					builder.setMessage( (SmashDudeApplication.getDocument().getAppType() == Document.App.SantaDude) ?
							 R.string.dialog_robotdude_message_santa :  R.string.dialog_robotdude_message )
					.setPositiveButton(R.string.dialog_robotdude_unlock, dialogClickListener)
					.setNegativeButton(R.string.dialog_robotdude_cancel, dialogClickListener).show();
				}					
			}
		});
        
        // Opens on the tab matching the dude type already stored in the project, with Santa
        // sharing the smash tab.
        switch(project.getDudeType())
        {
        case Dude_Smash:
        case Dude_Santa:
        	SelectButton( button );
        	RefreshSmashFaces();
        	break;
        case Dude_Robot:
        	{
		        SelectButton( robotButton );
		        RefreshRobotFaces();
        	}
        	break;
        }
	 }
	 
	 @Override
	 public void onDestroy() {
		 super.onDestroy();
		
		 // The helper exists only when billing was set up, and it is cleared after disposal so it
		 // is not disposed twice.
		 if( m_helper != null )
		 {
			 try {
				m_helper.dispose();
				m_helper = null;
			} catch (Exception e) {
				e.printStackTrace();
			}
		 }

	 }    
	 
	 @Override
		protected void onResume() {
			super.onResume();
			
			// Relies on the fragment committed in onCreate having created its view by the time the
			// activity resumes.
			View v = m_toolbarFragment.getView();
	        ImageButton imageButton = (ImageButton)v.findViewById( R.id.firstButton );
	        imageButton.setImageResource(R.drawable.backarrow);
	        imageButton.setVisibility(View.VISIBLE);
	        // The toolbar's first button becomes a back arrow that simply closes this screen
	        // without changing the project.
	        imageButton.setOnClickListener(new View.OnClickListener() {					
				@Override
				public void onClick(View v) {
					finish();
				}
			});
			
			// The Santa floor image set in onCreate is hidden here, and the smash tab is
			// relabelled for the Santa app.
			if( SmashDudeApplication.getDocument().getAppType() == Document.App.SantaDude )
			{
				ImageView floor = (ImageView)findViewById( R.id.floor );
				floor.setVisibility(View.INVISIBLE);
				
				Button button = (Button)findViewById( R.id.smashface_button );
		        button.setText(R.string.button_face_santadude);
			}
			
			
		}
	 
	 // ---------------------------------
		//
		// GA Tracker Implementation
	    //
	    // ---------------------------------
	    
	    @Override
		protected void onStart() {
	        // Paired with the stop report in onStop so Analytics records this screen's visible
	        // time.
	        super.onStart();
	        // Report the activity start to Analytics
	        GoogleAnalytics.getInstance(this).reportActivityStart(this);
	    }
	    
	    @Override
		protected void onStop() {
	        super.onStop();
	        // Stop the analytics tracking
	        GoogleAnalytics.getInstance(this).reportActivityStop(this);
	    }

	}
