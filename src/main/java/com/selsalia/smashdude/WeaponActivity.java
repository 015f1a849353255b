/*
 * Shows the weapon shop, with one button per weapon in the project. A purchased weapon becomes the
 * current weapon and closes the screen, a locked one is bought with coins, and too few coins leads
 * to an offer of the in-app purchase that unlocks every weapon. Billing through OpenIabHelper is
 * set up only while weaponsUnlocked reports false, and m_useInApp becomes true only when its
 * asynchronous setup succeeds, so every purchase launch checks it first. A completed or
 * already-owned purchase runs unlockAllWeapons, which updates the project, the buttons and the
 * saved project. The toolbar fragment is registered on the project between onResume and onPause so
 * its counters follow changes.
 */
package com.selsalia.smashdude;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.selsalia.common.Document;
import com.selsalia.common.ui.SquareButton;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.heyzap.sdk.ads.InterstitialAd;

import org.onepf.oms.OpenIabHelper;
import org.onepf.oms.appstore.googleUtils.IabHelper;
import org.onepf.oms.appstore.googleUtils.IabResult;
import org.onepf.oms.appstore.googleUtils.Purchase;

public class WeaponActivity extends Activity
{
  /** Used for logging. */
  static final String TAG = "WeaponActivity";
    
  /** The tag to use for the Heyzap interstitial ad when opening the weapon activity. */
  static final String INTERSTITIAL_TAG = "weaponopening";
    
  /** A reference to the toolbar fragment. */
  private ToolBarFragment m_toolbarFragment = null;
  
  /** A reference to the OpenIabHelper object used to purchase the unlock weapons item. */
  private OpenIabHelper m_helper = null;

  /** A reference to the listener that unlocks all of the weapons once the purchase has finished. */
  private IabHelper.OnIabPurchaseFinishedListener m_weaponPurchaseFinishedListener = null;

  /** A flag to indicate whether or not to use InApp Purchase. */
  private boolean m_useInApp = false;
  
  /**
   * @brief Hides the buy in buttons once all of the weapons have been unlocked.
   */
  private void hideBuyinButtons()
  {
    //  hide the store button
    ImageButton storeButton = (ImageButton)findViewById(R.id.seventhButton);    
    // Both buttons are found by searching the activity's whole view tree, which includes the
    // toolbar fragment's view, so the toolbar's store button is reached here too; INVISIBLE keeps
    // their space in the layout.
    storeButton.setVisibility(View.INVISIBLE);
    
    ImageButton unlockAllButton = (ImageButton)findViewById(R.id.unlockall_button);    
    unlockAllButton.setVisibility(View.INVISIBLE);
  }
  
  /**
   * @brief Unlocks all of the weapons and updates the UI accordingly.
   */
  private void unlockAllWeapons()
  {
    //  play the cash register sound                        
    SmashDudeApplication.getDocument().getAppAudio().playSound("cashregister.mp3", false);
    
    //  remove the advert
    SmashDudeApplication.getDocument().getProject().removeAdvert();  
    
    //  unlock all of the weapons
    SmashDudeApplication.getDocument().getProject().unlockAllWeapons();            

    //  unlock the weapon's buttons
    SparseArray<WeaponInfo> aWeapons = SmashDudeApplication.getDocument().getProject().getWeapons();

    // The SparseArray is walked by index; keyAt gives the weapon key, which maps both to its
    // button id and to its entry. Every weapon's button gets its unlocked image whether or not it
    // was bought before, and the project is saved afterwards so the unlock persists.
    for (int i = 0; i < aWeapons.size(); i++)
    {
      int keyForWeapon = aWeapons.keyAt(i);
      WeaponInfo weaponInfo = aWeapons.get(keyForWeapon);
      SquareButton weaponButton = (SquareButton) findViewById(WeaponInfo.buttonForWeapon(keyForWeapon));
      weaponButton.setImageResource(WeaponInfo.unlockedResForWeapon(weaponInfo.type));
    }

    //  hide the button
    hideBuyinButtons();
    
    //  save the changes
    SmashDudeApplication.getDocument().saveProject(WeaponActivity.this);                       
  }

  @Override
  protected void onActivityResult(int requestCode, 
                                  int resultCode, 
                                  Intent data)
  {
    // The billing helper sees results only once setup has succeeded. It gets the first chance at
    // them, since the purchase flow uses request code 10001, and anything it does not claim goes
    // to the default handling.
    if (m_useInApp == true) 
    {
      try
      {
        if (m_helper.handleActivityResult(requestCode, resultCode, data) == false)
        {
          super.onActivityResult(requestCode, resultCode, data);
        }
      }
      catch (Exception e)
      {
        // A failure while handling the result is only printed; the activity stays open.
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
    
    //  preload the interstital ad for displaying on appear
    InterstitialAd.fetch(INTERSTITIAL_TAG);

    // requestWindowFeature has to be called before setContentView below, which Android requires.
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    
    //  make the window fullscreen
    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                         WindowManager.LayoutParams.FLAG_FULLSCREEN);
                                
    setVolumeControlStream(AudioManager.STREAM_MUSIC);

    //  set the layout view
    if (SmashDudeApplication.getDocument().getAppType() == Document.App.SmashDude ) 
    {
      // Each app type has its own layout and title.
      setContentView(R.layout.activity_weapon);    
      setTitle(R.string.activity_weapon_title);
    }
    else if (SmashDudeApplication.getDocument().getAppType() == Document.App.SantaDude ) 
    {
      setContentView(R.layout.activity_weapon_santa); 
      setTitle(R.string.activity_weapon_title_santa);      
    }
                
    final FragmentManager fragmentManager = this.getFragmentManager();            
    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

    //  put the toolbar fragment on the top
    m_toolbarFragment = new ToolBarFragment();
    // The fragment is added into weaponMainLayout from the chosen layout; onResume later rewires
    // the fragment's buttons, so its view must exist by then.
    fragmentTransaction.add(R.id.weaponMainLayout, m_toolbarFragment);
    fragmentTransaction.commit();
    
    
    //  set up in app billing while the weapons are still locked
    if (SmashDudeApplication.getDocument().getProject().weaponsUnlocked() == false)
    {
      // Billing, the purchase listener and the unlock-all click handler are set up only while
      // weaponsUnlocked reports false.
      try
      {
        OpenIabHelper.Options.Builder builder = new OpenIabHelper.Options.Builder();
        builder.setVerifyMode(0);
        // The Google Play key is read from the document's store key map and cast to String.
        builder.addStoreKey("com.google.play", (String) SmashDudeApplication.getDocument().getStoreKeys().get("com.google.play"));
        builder.setStoreSearchStrategy(1);          
        m_helper = new OpenIabHelper(SmashDudeApplication.getDocument().getContext(), builder.build());
        // Purchases stay disabled until the setup callback below reports success.
        m_useInApp = false;
      }
      catch (Exception e)
      {
        e.printStackTrace();            
      }              
          
      // startSetup completes asynchronously. The callback records whether billing is usable and
      // then shows the interstitial fetched at the start of onCreate if one is ready, whatever the
      // setup result.
      m_helper.startSetup(new IabHelper.OnIabSetupFinishedListener() 
      {            
        @Override
        public void onIabSetupFinished(IabResult result) 
        {              
          m_useInApp = result.isSuccess();
          
          if (InterstitialAd.isAvailable(INTERSTITIAL_TAG) == true)
          {
            InterstitialAd.display(WeaponActivity.this, INTERSTITIAL_TAG);            
          }
        }
      });            
     
      m_weaponPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener()
      {
        @Override
        public void onIabPurchaseFinished(IabResult result, 
                                          Purchase purchase) 
        {
          try
          {
            // A failed purchase unlocks only when the store reports the item as already owned,
            // which restores an earlier purchase; any other failure changes nothing.
            if (result.isFailure() == true)     // Handle error
            {
              if (result.getResponse() == IabHelper.BILLING_RESPONSE_RESULT_ITEM_ALREADY_OWNED)
              {
                unlockAllWeapons();
              }
              return;
            }
            else if (purchase.getSku().equals("com.selsalia.smashdude.unlockweapons") == true)
            {
              unlockAllWeapons();
            }
          }
          catch (Exception e)
          {
            e.printStackTrace();            
          }           
        }
      };
      
      //  set a listener for unlock all weapons button
      ImageButton unlockAllButton = (ImageButton)findViewById(R.id.unlockall_button);                          
      // The unlock-all button launches the same purchase flow as the store button and the no-coins
      // dialog; before setup has succeeded, a tap does nothing.
      unlockAllButton.setOnClickListener(new View.OnClickListener()
      {
        @Override
        public void onClick(View v)
        {
          // launch the in app billing
          if (m_useInApp == true) 
          {
            try
            {
              // 10001 is the request code that comes back through onActivityResult to the helper;
              // the empty string is the developer payload.
              m_helper.launchPurchaseFlow(WeaponActivity.this, 
                                          "com.selsalia.smashdude.unlockweapons", 10001, 
                                          m_weaponPurchaseFinishedListener, "");
            }
            catch (Exception e)
            {
              e.printStackTrace();
            }            
          }
        }
      });        
    }
        
    //  look through the weapons array            
    SparseArray<WeaponInfo> aWeapons = SmashDudeApplication.getDocument().getProject().getWeapons();

    // Each weapon key maps to a button id. The loop sets a click handler on that button and, for
    // weapons already bought, the unlocked image; locked weapons keep the image from the layout.
    for (int i = 0; i < aWeapons.size(); i++)
    {
      final int keyForSelectedWeapon = aWeapons.keyAt(i);
      final WeaponInfo selectedWeapon = aWeapons.get(keyForSelectedWeapon);

      SquareButton weaponButton = (SquareButton) findViewById(WeaponInfo.buttonForWeapon(keyForSelectedWeapon));

      weaponButton.setOnClickListener( new View.OnClickListener()
      {
        @Override
        public void onClick(View v)
        {
          // The weapon is looked up in the project at click time rather than through the captured
          // selectedWeapon, so the handler acts on the project's current entry.
          WeaponInfo lookupWeaponInfo = SmashDudeApplication.getDocument().getProject().getWeapons().get(keyForSelectedWeapon);
          // Locked weapons go through a purchase; a purchased one becomes the project's current
          // weapon and the activity finishes, returning to the screen that opened it.
          if (lookupWeaponInfo.purchased == false)
          {
            final int currentCoins = SmashDudeApplication.getDocument().getProject().getCoins();
            // Example: with 120 coins and a price of 100, the weapon is bought and coins drop to
            // 20; with 80 coins, the no-coins dialog appears instead. Coins equal to the price are
            // enough.
            if (currentCoins >= lookupWeaponInfo.price)
            {
              //  play the cash register sound                        
              SmashDudeApplication.getDocument().getAppAudio().playSound("cashregister.mp3", false);
              
              //  unlock the weapon
              SmashDudeApplication.getDocument().getProject().puchaseWeapon(keyForSelectedWeapon);
              // The new balance is the balance read before the purchase minus the price.
              SmashDudeApplication.getDocument().getProject().setCoins(currentCoins - lookupWeaponInfo.price);

              //  unlock the weapon's button
              SquareButton selectedWeaponButton = (SquareButton) v;
              // Only the tapped button changes; it is the v passed to this handler.
              selectedWeaponButton.setImageResource(WeaponInfo.unlockedResForWeapon(lookupWeaponInfo.type));
              
              //  if the user has unlocked all of the weapons
              if (SmashDudeApplication.getDocument().getProject().weaponsUnlocked() == true)
              {
                // Buying the last locked weapon with coins hides the store and unlock-all buttons,
                // the same result as the in-app unlock.
                hideBuyinButtons();
              }
            }              
            else
            {
              // The positive button starts the unlock-all purchase when billing is ready; the
              // negative button falls to the default case, and the dialog just closes.
              DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener()
              {
                @Override
                public void onClick(DialogInterface dialog,
                                    int which)
                {
                  switch (which)
                  {
                    case DialogInterface.BUTTON_POSITIVE:
                      // Yes button clicked
                      if (m_useInApp == true)
                      {
                        try
                        {
                          m_helper.launchPurchaseFlow(WeaponActivity.this, 
                                                      "com.selsalia.smashdude.unlockweapons", 10001,
                                                      m_weaponPurchaseFinishedListener, "");
                        }
                        catch (Exception e)
                        {
                          e.printStackTrace();
                        }
                      }
                      break;
                    default:
                      break;            
                  }
                 }
              };
                        
              AlertDialog.Builder builder = new AlertDialog.Builder(WeaponActivity.this);
              builder.setTitle(R.string.dialog_nocoins_title);
              // SantaDude gets its own message text; the title and buttons are shared.
              builder.setMessage(SmashDudeApplication.getDocument().getAppType() == Document.App.SantaDude ? R.string.dialog_nocoins_message_santa : R.string.dialog_nocoins_message)
                     .setPositiveButton(R.string.dialog_nocoins_unlock, dialogClickListener)
                     .setNegativeButton(R.string.dialog_nocoins_cancel, dialogClickListener).show();
             }
            }
            else
            {
              //  set the current weapon and quit
              SmashDudeApplication.getDocument().getProject().setCurrentWeapon(lookupWeaponInfo);
                        
              //  go back one activity
              finish();
            }
          }          
        });
                         
      //  set the button image based on whether or no the weapon has been purchased
      if (selectedWeapon.purchased == true)   
      {    
        weaponButton.setImageResource(WeaponInfo.unlockedResForWeapon(selectedWeapon.type));
      }
    }
  }

  @Override
  public void onDestroy()
  {
    super.onDestroy();
        
    //  clean up in app billing
    if (m_helper != null) 
    {
      // Disposing releases the billing connection; m_helper stays null when billing was never set
      // up, and then nothing is done.
      try
      {
        m_helper.dispose();
        m_helper = null;
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
    }
  } 

  @Override
  protected void onPause()
  {
    super.onPause();
        
    // Paired with the add in onResume, so the toolbar receives project changes only while it is on
    // screen and is registered once per resume.
    SmashDudeApplication.getDocument().getProject().removePropertyChangeListener(m_toolbarFragment);    
  }
  
  @Override
  protected void onResume()
  {
    super.onResume();
        
    SmashDudeApplication.getDocument().getProject().addPropertyChangeListener(m_toolbarFragment);
        
    // The fragment's view must exist by now; its buttons are rewired on every resume.
    View fragmentView = m_toolbarFragment.getView();
        
    ImageButton backButton = (ImageButton) fragmentView.findViewById(R.id.firstButton);
    // The first toolbar button, which otherwise opens FaceActivity, becomes a back arrow that just
    // finishes this activity.
    backButton.setImageResource(R.drawable.backarrow);
    backButton.setVisibility(View.VISIBLE);
    backButton.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View v)
      {
        // finish the activity
        finish();
      }
    });
 
    ImageButton storeButton = (ImageButton) fragmentView.findViewById(R.id.seventhButton);
    storeButton.setImageResource(R.drawable.storebutton);            
     
    // While weapons are locked, the store button shows and starts the unlock-all purchase; once
    // they are unlocked, the unlock-all button is hidden instead.
    if (SmashDudeApplication.getDocument().getProject().weaponsUnlocked() == false)
    {
      storeButton.setVisibility(View.VISIBLE);
      storeButton.setOnClickListener(new View.OnClickListener()
      {
        @Override
        public void onClick(View v)
        {
          //  launch the in app billing
          if (m_useInApp == true) 
          {
            try
            {
              m_helper.launchPurchaseFlow(WeaponActivity.this, 
                                          "com.selsalia.smashdude.unlockweapons", 10001,
                                          m_weaponPurchaseFinishedListener, "");
            }
            catch (Exception e)
            {
              e.printStackTrace();
            }
          }
        }
      });    
    }
    else
    {
      ImageButton unlockAllButton = (ImageButton) findViewById(R.id.unlockall_button);
      unlockAllButton.setVisibility(View.INVISIBLE);            
    }    
        
    // The font is loaded from assets on every resume and applied to the toolbar's coin counter,
    // whose icon gets a minimum size from coins_toolbar_size.
    Typeface typeFace = Typeface.createFromAsset(getAssets(), "Fonts/pricedownbl.ttf");

    //  set the coins text
    TextView coinsTextView = (TextView) fragmentView.findViewById(R.id.coinsText);
    coinsTextView.setVisibility(View.VISIBLE);
    coinsTextView.setTypeface(typeFace);
    ImageView coinsImageView = (ImageView) fragmentView.findViewById(R.id.coinsIcon);
    coinsImageView.setVisibility(View.VISIBLE);
    coinsImageView.setMinimumHeight(getResources().getDimensionPixelSize(R.dimen.coins_toolbar_size));
    coinsImageView.setMinimumWidth(getResources().getDimensionPixelSize(R.dimen.coins_toolbar_size));
    
    //  for Santa Dude turn off the floor image
    if (SmashDudeApplication.getDocument().getAppType() == Document.App.SantaDude)
    {        
      // The floor image is hidden for the SantaDude app type; findViewById searches this
      // activity's layout.
      ImageView floor = (ImageView) findViewById(R.id.floor);
      floor.setVisibility(View.INVISIBLE);
    }
  }
     
  @Override
  protected void onStart() 
  {
    super.onStart();

    // Analytics start and stop reports are paired in onStart and onStop.
    GoogleAnalytics.getInstance(this).reportActivityStart(this);  	            
  }
    
  @Override
  protected void onStop() 
  {
    super.onStop();

    GoogleAnalytics.getInstance(this).reportActivityStop(this);  	            
  }
}
