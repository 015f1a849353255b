/*
 * Runs the gold store screen, where players buy gold packs through in-app billing. onCreate builds
 * an OpenIabHelper and starts its setup asynchronously. On success the setup callback fetches
 * details for the five gold SKUs so their prices appear in the labels. A buy button calls buySku,
 * the store's reply reaches the helper through onActivityResult, and a successful purchase is
 * consumed. The consume callback adds that pack's gold to the project, removes adverts and saves
 * the project. The toolbar fragment listens to project changes only between onResume and onPause,
 * and onDestroy disposes the helper.
 */
package com.selsalia.smashdude;

import android.app.Activity;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.graphics.Typeface;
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

import java.util.ArrayList;
import java.util.List;

import org.onepf.oms.OpenIabHelper;
import org.onepf.oms.appstore.googleUtils.IabHelper;
import org.onepf.oms.appstore.googleUtils.IabResult;
import org.onepf.oms.appstore.googleUtils.Inventory;
import org.onepf.oms.appstore.googleUtils.Purchase;
import org.onepf.oms.appstore.googleUtils.SkuDetails;

public class GoldActivity extends Activity
{
	/**
	 * Added to the layout in onCreate, then used by onResume and onPause, which attach it as a
	 * project property listener, detach it again and fill in its toolbar views.
	 */
	private ToolBarFragment		m_toolbarFragment = null;
	/**
	 * Stays null if building it throws in onCreate; onDestroy disposes it and then sets it back to
	 * null.
	 */
	private OpenIabHelper       m_helper = null;
    private IabHelper.OnIabPurchaseFinishedListener m_goldPurchaseFinishedListener = null;
    private IabHelper.OnConsumeFinishedListener m_goldConsumeFinishedListener = null;
    /**
     * Set to false while the helper is built and switched to true only by the setup callback on
     * success, so buySku and onActivityResult ignore the store until setup has finished.
     */
    private boolean				m_useInApp = false;
    
    // Handles purchase of sku
    protected void buySku(String sku)
    {
	    // Does nothing until billing setup has succeeded. The outcome comes back through
	    // onActivityResult and then m_goldPurchaseFinishedListener, and a launch that throws is
	    // only printed, leaving no state changed.
	    if(m_useInApp)
	    {
			try
			{
		    	// The request code 10001 is what handleActivityResult later matches to recognise
		    	// the store's reply; the payload passed is empty.
		    	m_helper.launchPurchaseFlow(this, sku, 10001, m_goldPurchaseFinishedListener, "");
			}
			catch(Exception e)
			{
			   	e.printStackTrace();
			}
	    }
    }
    
    // Handles activity result from store
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
    	// While billing is off, every result goes straight to the base class.
    	if(m_useInApp)
    	{
		    try
		    {
		    	// handleActivityResult returns false for results that did not come from its
		    	// purchase flow, and only those are passed on to the base class.
		    	if(!m_helper.handleActivityResult(requestCode, resultCode, data))
	            {
        			super.onActivityResult(requestCode, resultCode, data);
	            }
		    }
		    catch(Exception e)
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
        
		// Hide title bar indicator
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // Hide status bar indicator
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // This tells the system to use the volume keys to change the STREAM_MUSIC not the inappropriate for games STREAM_RING
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        // Retrieve our layout and set it as our display view
        setContentView(R.layout.activity_gold);

        // Set title
        setTitle(R.string.activity_gold_title);
        
        // Create toolbar fragment
        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
        // The toolbar goes into goldMainLayout; onResume later reads its view to set the back
        // button and the gold count.
        m_toolbarFragment = new ToolBarFragment();
        fragmentTransaction.add(R.id.goldMainLayout, m_toolbarFragment);
        fragmentTransaction.commit();
        
        // Set different backgrounds for Santa Dude
        if(SmashDudeApplication.getDocument().getAppType() == Document.App.SantaDude)
        {
        	RelativeLayout mainLayout = (RelativeLayout)findViewById(R.id.goldMainLayout);
        	
        	mainLayout.setBackgroundResource(R.drawable.wall_santa);
        	
        	ImageView floor = (ImageView) findViewById(R.id.floor);
        	
        	floor.setImageResource(R.drawable.floor_santa);
        }

		//
		// Initialize in app billing
		//
		final TextView goldmine_price = (TextView)findViewById(R.id.goldmine_price);
		final TextView vaultofgold_price = (TextView)findViewById(R.id.vaultofgold_price);
		final TextView crateofgold_price = (TextView)findViewById(R.id.crateofgold_price);
		final TextView boxofgold_price = (TextView)findViewById(R.id.boxofgold_price);
		final TextView bagofgold_price = (TextView)findViewById(R.id.bagofgold_price);

		// The options carry the Google Play key taken from the document's store key map. The
		// helper is built with the document's context rather than with this activity.
		try
		{
	    	OpenIabHelper.Options.Builder builder = new OpenIabHelper.Options.Builder();
	    	
	    	builder.setVerifyMode(0);
	    	
	    	builder.addStoreKey("com.google.play", (String)SmashDudeApplication.getDocument().getStoreKeys().get("com.google.play"));
	    	builder.setStoreSearchStrategy(1);
	    	
	    	m_helper = new OpenIabHelper(SmashDudeApplication.getDocument().getContext(), builder.build());
			
			// Billing stays off at this point; only the setup callback below can switch it on.
			m_useInApp = false;
		}
		catch(Exception e)
		{
		    e.printStackTrace();
		}

        // Called when the inventory query is complete; shows the prices
		final IabHelper.QueryInventoryFinishedListener gotInventoryListener = new IabHelper.QueryInventoryFinishedListener()
		{
	        public void onQueryInventoryFinished(IabResult result, Inventory inventory)
	        {
		        try
		        {
		        	// On failure the price labels keep their layout text. The labels are filled
		        	// one by one, so if any lookup throws, every label after it is left unchanged.
		        	if(!result.isFailure())
		        	{
		        		SkuDetails goldmine = inventory.getSkuDetails("com.selsalia.smashdude.goldmine");
		        		
		        		goldmine_price.setText(goldmine.getPrice());
		        		
		        		SkuDetails vaultofgold = inventory.getSkuDetails("com.selsalia.smashdude.vaultofgold");
		        		
		        		vaultofgold_price.setText(vaultofgold.getPrice());
		        		
		        		SkuDetails crateofgold = inventory.getSkuDetails("com.selsalia.smashdude.crateofgold");
		        		
		        		crateofgold_price.setText(crateofgold.getPrice());
		        		
		        		SkuDetails boxofgold = inventory.getSkuDetails("com.selsalia.smashdude.boxofgold");
		        		
		        		boxofgold_price.setText(boxofgold.getPrice());
		        		
		        		SkuDetails bagofgold = inventory.getSkuDetails("com.selsalia.smashdude.bagofgold");
		        		
		        		bagofgold_price.setText(bagofgold.getPrice());
		        	}
		        }
		        catch(Exception e)
		        {
		        	e.printStackTrace();
		        }
	        }
	    };
	    
		// Setup runs asynchronously. When it finishes, the callback records success in m_useInApp
		// and only then asks for the five gold SKUs, so that the inventory listener can fill in
		// the prices.
		m_helper.startSetup(new IabHelper.OnIabSetupFinishedListener()
        {
        	public void onIabSetupFinished(IabResult result)
        	{
		        try
		        {
		            m_useInApp = result.isSuccess();
		            
		    		if(m_useInApp)
		    		{
		                List<String> skuList = new ArrayList<String>();
		                
		                skuList.add("com.selsalia.smashdude.goldmine");
		                skuList.add("com.selsalia.smashdude.vaultofgold");
		                skuList.add("com.selsalia.smashdude.crateofgold");
		                skuList.add("com.selsalia.smashdude.boxofgold");
		                skuList.add("com.selsalia.smashdude.bagofgold");
		                
		                // The true argument asks for item details as well as owned purchases,
		                // which is what gives getSkuDetails a price to show.
		                m_helper.queryInventoryAsync(true, skuList, gotInventoryListener);
		    		}
		        }
		        catch(Exception e)
		        {
		        	e.printStackTrace();
		        }
        	}
        });

		// Gold is credited only after the store confirms consumption, so a purchase whose consume
		// fails adds nothing.
		m_goldConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener()
		{
			public void onConsumeFinished(Purchase purchase, IabResult result)
			{
				try
				{
		    		// The balance is read before the result check, but it is written back only
		    		// when the SKU matched one of the five packs.
		    		int golds = SmashDudeApplication.getDocument().getProject().getGolds();
		    		int purchasedGolds = 0;
		    			    		
			    	if(!result.isFailure())
			    	{
			    		// Add number of golds purchased to golds total
			    		// This will be saved into the project file
			    		if(purchase.getSku().equals("com.selsalia.smashdude.goldmine"))
			    		{
			    			purchasedGolds = 1500;
			    		}
			    		else if(purchase.getSku().equals("com.selsalia.smashdude.vaultofgold"))
			    		{
			    			purchasedGolds = 500;
			    		}
			    		else if(purchase.getSku().equals("com.selsalia.smashdude.crateofgold"))
			    		{
			    			purchasedGolds = 100;
			    		}
			    		else if(purchase.getSku().equals("com.selsalia.smashdude.boxofgold"))
			    		{
			    			purchasedGolds = 50;
			    		}
			    		else if(purchase.getSku().equals("com.selsalia.smashdude.bagofgold"))
			    		{
			    			purchasedGolds = 15;
			    		}
			    		
			    		// An unknown SKU leaves purchasedGolds at 0 and skips the save. Example:
			    		// with 20 golds, consuming crateofgold sets the total to 20 + 100 = 120,
			    		// removes the advert and saves the project.
			    		if(purchasedGolds > 0)
			    		{
					   		SmashDudeApplication.getDocument().getProject().setGolds(golds + purchasedGolds);
					   		SmashDudeApplication.getDocument().getProject().removeAdvert();
					   		SmashDudeApplication.getDocument().saveProject(GoldActivity.this);
			    		}
			    	}
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}
			}
		};

        // A successful purchase is consumed at once, which lets the same SKU be bought again; a
        // failed or cancelled purchase ends here with nothing credited.
        m_goldPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener()
        {
        	public void onIabPurchaseFinished(IabResult result, Purchase info)
        	{
        		try
        		{
			        if(!result.isFailure())
			        {
				        m_helper.consumeAsync(info, m_goldConsumeFinishedListener);
        			}
                }
        		catch(Exception e)
        		{
        			e.printStackTrace();
        		}
        	}
        };

        //
        // Setup screen buttons
        //
        ImageButton goldmineButton = (ImageButton) this.findViewById(R.id.goldmine_buy_button);
        ImageButton vaultofgoldButton = (ImageButton) this.findViewById(R.id.vaultofgold_buy_button);
        ImageButton crateofgoldButton = (ImageButton) this.findViewById(R.id.crateofgold_buy_button);
        ImageButton boxofgoldButton = (ImageButton) this.findViewById(R.id.boxofgold_buy_button);
        ImageButton bagofgoldButton = (ImageButton) this.findViewById(R.id.bagofgold_buy_button);
        
        //
        // Set the click listener for the buttons
        //
        goldmineButton.setOnClickListener(new View.OnClickListener()
	    {
	        // Each button passes its own SKU to buySku, so taps do nothing until billing setup has
	        // succeeded.
	        public void onClick(View view)
	        {
				buySku("com.selsalia.smashdude.goldmine");
			}
		});
	    
	    vaultofgoldButton.setOnClickListener(new View.OnClickListener()
	    {
	        public void onClick(View view)
	        {
				buySku("com.selsalia.smashdude.vaultofgold");
			}
		});
	    
	    crateofgoldButton.setOnClickListener(new View.OnClickListener()
	    {
	        public void onClick(View view)
	        {
				buySku("com.selsalia.smashdude.crateofgold");
			}
		});

	    boxofgoldButton.setOnClickListener(new View.OnClickListener()
	    {
	        public void onClick(View view)
	        {
				buySku("com.selsalia.smashdude.boxofgold");
			}
		});

	    bagofgoldButton.setOnClickListener(new View.OnClickListener()
	    {
	        public void onClick(View view)
	        {
				buySku("com.selsalia.smashdude.bagofgold");
			}
		});
	}
	
	@Override
    public void onDestroy()
    {
        super.onDestroy();
        
		// Dispose of IabHelper class
        if(m_helper != null)
        {
		    try
		    {
		        // dispose releases the helper's store connection; the field is then cleared so
		        // that the null check above skips it afterwards.
		        m_helper.dispose();
		        m_helper = null;
		    }
		    catch(Exception e)
		    {
		        e.printStackTrace();
		    }
        }
    }
    
	@Override
	protected void onPause()
	{
		// This is paired with the add in onResume, so the toolbar receives project changes, such
		// as a new gold total, only while this screen is in the foreground.
		super.onPause();
        
    	// Disconnect and remove listener for property change
    	SmashDudeApplication.getDocument().getProject().removePropertyChangeListener(m_toolbarFragment);
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
		
		// Let the toolbar listen for project property changes
		SmashDudeApplication.getDocument().getProject().addPropertyChangeListener(m_toolbarFragment);

		// The toolbar is set up again on every resume: its first button becomes a back arrow that
		// finishes this activity.
		View toolbarView = m_toolbarFragment.getView();
        ImageButton backButton = (ImageButton) toolbarView.findViewById(R.id.firstButton);
        
        backButton.setImageResource(R.drawable.backarrow);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View view) 
            {
            	// Exit activity to return to last view
            	finish();
            }
        });
        
        // Set toolbar font
		Typeface font = Typeface.createFromAsset(this.getAssets(), "Fonts/pricedownbl.ttf");
		
		TextView text = (TextView) toolbarView.findViewById(R.id.goldsText);
		        
        // The gold total shown is read from the project at each resume.
        int golds = SmashDudeApplication.getDocument().getProject().getGolds();

		text.setText(String.valueOf(golds));
		text.setVisibility(View.VISIBLE);
		text.setTypeface(font);

        ImageView goldsImage = (ImageView) toolbarView.findViewById(R.id.goldsImage);
        
        goldsImage.setVisibility(View.VISIBLE);
        // Both minimums use the same dimension, which keeps the coin icon square.
        goldsImage.setMinimumHeight(this.getResources().getDimensionPixelSize(R.dimen.coins_toolbar_size));
        goldsImage.setMinimumWidth(this.getResources().getDimensionPixelSize(R.dimen.coins_toolbar_size));

        // Hide Santa Dude floor
        if(SmashDudeApplication.getDocument().getAppType() == Document.App.SantaDude)
        {
        	ImageView floor = (ImageView) findViewById(R.id.floor);
        	
        	floor.setVisibility(View.INVISIBLE);
        }
	}
	
    /**
     * onStart and onStop report this activity to Google Analytics as a start and stop pair.
     */
    @Override
	protected void onStart()
	{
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
