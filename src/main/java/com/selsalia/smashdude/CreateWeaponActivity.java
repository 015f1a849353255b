/*
 * Lets the user either buy a new custom weapon or rename a saved one, chosen by the "activityType"
 * extra. In create mode, the factory type comes from the "FactoryType" ordinal extra. The create
 * button checks the project's golds against that factory's price, then stores a CustomWeaponInfo
 * built from the matching controls' JSON settings, deducts the price and saves. In edit mode, the
 * weapon at the "position" extra is loaded, and the back button writes the name and creator fields
 * back into it. The toolbar fragment added in onCreate listens to project changes only between
 * onResume and onPause, and onResume wires the toolbar and gold buttons.
 */
package com.selsalia.smashdude;

import android.app.Activity;
import android.app.AlertDialog.Builder;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selsalia.common.Document.App;
import com.selsalia.smashdude.Project.FactoryType;
import com.selsalia.smashdude.factory.CustomWeaponInfo;
import com.selsalia.smashdude.factory.ElectricControls;
import com.selsalia.smashdude.factory.FireControls;
import com.selsalia.smashdude.factory.GunControls;
import com.selsalia.smashdude.factory.GunProControls;
import com.selsalia.smashdude.factory.LaserControls;
import com.selsalia.smashdude.factory.StickerControls;
import com.google.android.gms.analytics.GoogleAnalytics;

public class CreateWeaponActivity extends Activity {
	
	static final String TAG = "CreateWeaponActivity";
	/**
	 * Created in onCreate. While resumed, it is registered as a project property-change listener,
	 * and its view supplies the back button and gold counter.
	 */
	private ToolBarFragment 				m_toolbarFragment = null;
	/**
	 * Stays 0 when the extra is absent, and then neither mode branch runs: only the clear buttons
	 * and toolbar buttons get wired.
	 */
	private int								m_activityType = 0;
	/**
	 * Index into the project's custom weapons; only set and read in edit mode.
	 */
	private int 							m_editPosition = 0;
	
	static final int CREATE_WEAPON = 1;
	static final int EDIT_WEAPON = 2;
	
	/**
	 * Serializes the static settings held by the controls class for the given type; a type
	 * matching no case leaves settings as an empty string. The caller deducts golds after this
	 * returns, which still works because finish only schedules the close.
	 */
	private void createWeapon(FactoryType factoryType)
	{
		String settings = "";
		switch (factoryType)
		{
		case Factory_Electric:
			settings = ElectricControls.getSettings().toJSONObject().toString();
			break;
		case Factory_Gun:
			settings = GunControls.getSettings().toJSONObject().toString();
			break;
		case Factory_GunPro:
			settings = GunProControls.getSettings().toJSONObject().toString();
			break;
		case Factory_Fire:
			settings = FireControls.getSettings().toJSONObject().toString();
			break;
		case Factory_Sticker:
			settings = StickerControls.getSettings().toJSONObject().toString();
			break;	
		case Factory_Laser:
			settings = LaserControls.getSettings().toJSONObject().toString();
			break;	
		}
		
		 // Reads the fields at click time, so edits the user made to the defaults are what gets
		 // stored.
		 EditText nameText = (EditText) findViewById(R.id.edit_name_text);
		 EditText createdByText = (EditText) findViewById(R.id.created_by_text);
		 

		 CustomWeaponInfo customWeaponInfo = new CustomWeaponInfo(factoryType, 
		    		nameText.getText().toString(), 
		    		createdByText.getText().toString(), 
		    		settings);
		 
		 SmashDudeApplication.getDocument().getProject().addCustomWeapon(customWeaponInfo);
		 
		 // RESULT_OK tells the caller a weapon was added; the back button returns RESULT_CANCELED
		 // instead.
		 setResult(RESULT_OK);
		 finish();
	}
	
	/**
	 * Only defers to super, so the GoldActivity result (request code 0) is not handled here; the
	 * gold count is re-read when onResume runs on return.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
	}
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

        // requestWindowFeature must precede setContentView, or Android throws an
        // AndroidRuntimeException.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // The hardware volume keys adjust the music stream while this activity is in front.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        setContentView(R.layout.activity_create_weapon);
		setTitle(R.string.activity_create_weapon_title);

		FragmentManager fm = getFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		m_toolbarFragment = new ToolBarFragment();
		// The transaction is committed asynchronously; onResume later relies on the fragment's
		// view existing when it calls getView.
		ft.add(R.id.weaponMainLayout, m_toolbarFragment);
		ft.commit();		
		
		// The SantaDude variant swaps in its own wall background.
		if (SmashDudeApplication.getDocument().getAppType() == App.SantaDude)
		{
			RelativeLayout rl = (RelativeLayout) findViewById(R.id.weaponMainLayout);
			rl.setBackgroundResource(R.drawable.wall_santa);
		}
		
		Intent intent = this.getIntent();
		m_activityType = intent.getIntExtra("activityType", 0);
		final EditText nameEditText = (EditText) findViewById(R.id.edit_name_text);
		final EditText createdByEditText = (EditText) findViewById(R.id.created_by_text);
		TextView createPrice = (TextView) findViewById(R.id.create_price);
		ImageButton createButton = (ImageButton) findViewById(R.id.create_button);
		
        if (m_activityType == CREATE_WEAPON)
        {
    		// The extra holds an enum ordinal, so a missing extra selects the first constant and
    		// an out-of-range value throws ArrayIndexOutOfBoundsException.
    		final FactoryType factoryType = FactoryType.values()[intent.getIntExtra("FactoryType", 0)];

    		createPrice.setText(String.valueOf(SmashDudeApplication.getDocument().getProject().getFactoryPrice(factoryType)));

    		switch (factoryType)
    		{
    		case Factory_Electric:
    			nameEditText.setText(R.string.label_electric_default);
    			break;
    		case Factory_Gun:
    			nameEditText.setText(R.string.label_paintball_default);
    			break;
    		case Factory_GunPro:
    			nameEditText.setText(R.string.label_gun_default);
    			break;
    		case Factory_Fire:
    			nameEditText.setText(R.string.label_fire_default);
    			break;	
    		case Factory_Sticker:
    			nameEditText.setText(R.string.label_print_default);
    			break;	
    		case Factory_Laser:
    			nameEditText.setText(R.string.label_laser_default);
    			break;	
    		default:
    			break;
    		}

    		// If the app type is neither variant, the creator field keeps its layout text.
    		if(SmashDudeApplication.getDocument().getAppType()==App.SmashDude)
    		{
    			createdByEditText.setText(R.string.label_created_by_default);
    		}
    		else if(SmashDudeApplication.getDocument().getAppType()==App.SantaDude)
    		{
    			createdByEditText.setText(R.string.label_created_by_default_santa);
    		}
    		
    		createButton.setOnClickListener(new OnClickListener() {
    			public void onClick(View arg0) {
    				// Check if there are enough golds
    				int golds = SmashDudeApplication.getDocument().getProject().getGolds();
    				int price = SmashDudeApplication.getDocument().getProject().getFactoryPrice(factoryType);
    				// Equality is allowed: with price 50 and golds 50 the weapon is created and
    				// golds become 0.
    				if (price <= golds)
    				{
    					// Although createWeapon calls finish, the rest of this handler still runs,
    					// so the sound, deduction and save all happen before the activity closes.
    					createWeapon(factoryType);
    					
    		        	// Play coin sound
    		            SmashDudeApplication.getDocument().getAppAudio().playSound("cashregister.mp3", false);

    		        	// Update Project    		
    					SmashDudeApplication.getDocument().getProject().setGolds(golds - price);
    					// One save persists both the newly added weapon and the reduced gold
    					// balance.
    					SmashDudeApplication.getDocument().saveProject(CreateWeaponActivity.this);
    				}
    				else
    				{
        	 	    	// Only the neutral OK button opens GoldActivity; dismissing the dialog any
        	 	    	// other way does nothing.
        	 	    	DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
        	 	    	    @Override
        	 	    	    public void onClick(DialogInterface dialog, int which) {
        	 	    	        switch (which){
        	 	    	          case DialogInterface.BUTTON_NEUTRAL:
        	 	    	       		  Intent intent = new Intent(CreateWeaponActivity.this, GoldActivity.class);
        	 	    	          	  startActivityForResult(intent, 0); 
        	 	    	        	  break;
        	 	    	        }
        	 	    	    }
        	 	    	};
 				
 						Builder builder = new Builder(CreateWeaponActivity.this);
		                builder.setTitle(R.string.dialog_goldsrequired_title);
		                // The current name text is passed as the format argument of the message.
		                String message = CreateWeaponActivity.this.getString(R.string.dialog_goldsrequired_message, nameEditText.getText().toString());
		                builder.setMessage(message)
		                .setNeutralButton(android.R.string.ok, dialogClickListener)
		                .show();
    				}
    			}
    		});
        }
        else if (m_activityType == EDIT_WEAPON)
        {
    		 // Defaults to 0, the first stored weapon, when the extra is missing.
    		 m_editPosition = intent.getIntExtra("position", 0);
    		 
    		 // Hide the create button
    		 createButton.setVisibility(View.INVISIBLE);

    		 // The fields start from the stored values; changes reach the weapon only through the
    		 // back button handler set in onResume.
    		 CustomWeaponInfo customWeaponInfo = SmashDudeApplication.getDocument().getProject().getCustomWeapon(m_editPosition);
    		 nameEditText.setText(customWeaponInfo.getName());
    		 createdByEditText.setText(customWeaponInfo.getCreatedBy());
        }

        ImageButton clearTextButton = (ImageButton) findViewById(R.id.edit_name_clear_button);
        clearTextButton.setOnClickListener(new OnClickListener() {
            public void onClick(View arg0) {
            	nameEditText.setText("");
            	nameEditText.requestFocus();
            }
        });

        // Reuses the variable for the second clear button; each listener captures its own field.
        clearTextButton = (ImageButton) findViewById(R.id.created_by_clear_button);
        clearTextButton.setOnClickListener(new OnClickListener() {
            public void onClick(View arg0) {
            	createdByEditText.setText("");
            	createdByEditText.requestFocus();
            }
        });		
	}
	
	
	  @Override
	  protected void onPause() 
	  {
	     super.onPause();
	     
	     // Pairs with the add in onResume, so the fragment hears project changes only while
	     // visible and is never registered twice across pause/resume cycles.
	     SmashDudeApplication.getDocument().getProject().removePropertyChangeListener(m_toolbarFragment);
	  }
	  
	  @Override
	  protected void onResume() 
	  {
	     super.onResume();
	     
	     SmashDudeApplication.getDocument().getProject().addPropertyChangeListener(m_toolbarFragment);

	     // Toolbar buttons and gold widgets live inside the fragment's view, so they are looked up
	     // on it rather than on the activity.
	     View layout = m_toolbarFragment.getView();
	     
	     // Looked up again because every resume rebinds these listeners, replacing the earlier
	     // ones.
	     final EditText nameEditText = (EditText) findViewById(R.id.edit_name_text);
	     final EditText createdByEditText = (EditText) findViewById(R.id.created_by_text);

	     ImageButton backButton = (ImageButton) layout.findViewById(R.id.firstButton);
	     backButton.setImageResource(R.drawable.backarrow);
	     backButton.setVisibility(View.VISIBLE);
	     backButton.setOnClickListener(new OnClickListener() {
	            public void onClick(View v) {
	            	// Only edit mode copies the field text into the weapon at m_editPosition; in
	            	// create mode, leaving discards the text.
	            	if (m_activityType == EDIT_WEAPON)
	            	{
	            		SmashDudeApplication.getDocument().getProject().getCustomWeapon(m_editPosition).setName(nameEditText.getText().toString());
	            		SmashDudeApplication.getDocument().getProject().getCustomWeapon(m_editPosition).setCreatedBy(createdByEditText.getText().toString());
	            	}
	            	
	        		// RESULT_CANCELED is returned in both modes, even after an edit was written
	        		// back.
	        		setResult(RESULT_CANCELED);	
	        		finish();
	            }
	        });

	     ImageButton buyButton = (ImageButton) findViewById(R.id.create_buy_gold_button);
	     buyButton.setOnClickListener(new OnClickListener() {
	            public void onClick(View v) 
	            {
	            	Intent intent = new Intent(CreateWeaponActivity.this, GoldActivity.class);
	            	// Request code 0; onActivityResult ignores the result.
	            	startActivityForResult(intent, 0); 
	            }
	        });
	     
	     ImageButton earnButton = (ImageButton) findViewById(R.id.create_earn_gold_button);
	     earnButton.setOnClickListener(new OnClickListener() {
	            public void onClick(View v) 
	            {
	            	// The document plays the reward video with this activity as its host.
	            	SmashDudeApplication.getDocument().playHeyZapVideo(CreateWeaponActivity.this);
	            }
	        });
		      
	     if (m_activityType == CREATE_WEAPON)
	     {
	    	 // The font is loaded from assets again on every resume.
	    	 Typeface priceDown = Typeface.createFromAsset(getAssets(), "Fonts/pricedownbl.ttf");        

	    	 TextView goldText = (TextView) layout.findViewById(R.id.goldsText);
	    	 // Read on every resume, so returning from GoldActivity shows the current balance.
	    	 goldText.setText(String.valueOf(SmashDudeApplication.getDocument().getProject().getGolds()));
	    	 goldText.setVisibility(View.VISIBLE);
	    	 goldText.setTypeface(priceDown);     
	    	 
	    	 ImageView goldImage = (ImageView)layout.findViewById(R.id.goldsImage);
	    	 goldImage.setVisibility(View.VISIBLE);
			 goldImage.setMinimumHeight(getResources().getDimensionPixelSize(R.dimen.coins_toolbar_size));
			 goldImage.setMinimumWidth(getResources().getDimensionPixelSize(R.dimen.coins_toolbar_size));
	     }
	     else if (m_activityType == EDIT_WEAPON)
	     {
	    	// Edit mode buys nothing, so the bottom background and gold purchase area are hidden.
	    	ImageView backgroundView = (ImageView) findViewById(R.id.bottomBackground);
	    	backgroundView.setVisibility(View.INVISIBLE);
	    	
	    	LinearLayout gold_layout = (LinearLayout) findViewById(R.id.create_gold_layout);
	    	gold_layout.setVisibility(View.INVISIBLE);
	     }
	  }

	  @Override
	  protected void onStart() 
	  {
	     super.onStart();
	     // The start and stop reports bracket the visible lifetime of the activity for Google
	     // Analytics.
	     GoogleAnalytics.getInstance(this).reportActivityStart(this);
	  }
	  
	  @Override
	  protected void onStop() 
	  {
	     super.onStop();
	     GoogleAnalytics.getInstance(this).reportActivityStop(this);
	  }
}
