/*
 * Runs the main game screen. It builds a layout in code around the inherited GL view, with gold
 * and coin counters, a toolbar fragment and an optional banner advert, and routes the options menu
 * and a toolbar popup menu to one item handler. It registers with the shared project for property
 * changes, which refresh the counters, pass face and weapon changes to the running app, drop the
 * banner or rebuild the screen. In-app billing is set up asynchronously at the end of initialize.
 * A successful setup enables purchases and may run an inventory query that removes adverts or
 * unlocks weapons before an interstitial advert is shown. The project is saved on stop and after
 * each change caused by a purchase.
 */
package com.selsalia.smashdude;

import android.annotation.TargetApi;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.preference.PreferenceActivity;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.selsalia.common.ui.AppActivity;
import com.selsalia.common.ui.SelsaliaApplication;
import com.selsalia.smashdude.preferences.AppPreferencesActivity;
import com.selsalia.smashdude.preferences.AppPreferencesFragment;
import com.selsalia.smashdude.preferences.FragmentPreferences;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.heyzap.sdk.ads.BannerAdView;
import com.heyzap.sdk.ads.HeyzapAds;
import com.heyzap.sdk.ads.InterstitialAd;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;

import org.onepf.oms.OpenIabHelper;
import org.onepf.oms.appstore.googleUtils.IabHelper;
import org.onepf.oms.appstore.googleUtils.IabResult;
import org.onepf.oms.appstore.googleUtils.Inventory;
import org.onepf.oms.appstore.googleUtils.Purchase;

/**
 * Implements PropertyChangeListener so it can register itself with the project in initialize and
 * unregister in onDestroy.
 */
public class SmashDudeAppActivity extends AppActivity implements
		PropertyChangeListener {

	final static String TAG = "SmashDudeAppActivity";

	/**
	 * Request code for the preferences screen. onActivityResult matches it to reload settings when
	 * that screen returns.
	 */
	private final static int SHOW_SETTINGS = 1;

	/**
	 * Item ids offset from Menu.FIRST. constructMenu adds them and onOptionsItemSelected switches
	 * on them, so the options menu and the popup menu share this numbering. MENU_CANCEL has no
	 * case, so choosing it only closes the menu.
	 */
	private static final int MENU_CLEANWALL = Menu.FIRST + 1;
	private static final int MENU_CLEANDUDE = Menu.FIRST + 2;
	private static final int MENU_RESETCHAINS = Menu.FIRST + 3;
	private static final int MENU_RESET = Menu.FIRST + 4;
	private static final int MENU_HELP = Menu.FIRST + 5;
	private static final int MENU_SETTINGS = Menu.FIRST + 6;
	private static final int MENU_CANCEL = Menu.FIRST + 7;

	/**
	 * The counter views are created in initialize. onResume and propertyChange rewrite their text
	 * from the project, so these views must exist before either of those runs.
	 */
	private TextView m_coinsText = null;
	private ImageView m_coinsImage = null;
	private TextView m_goldsText = null;
	private ImageView m_goldsImage = null;

	/**
	 * Committed in initialize. onResume looks up the toolbar buttons inside this fragment's view.
	 */
	private ToolBarFragment m_toolbarFragment = null;

	/**
	 * Set only while the project displays adverts. removeAdvertView detaches it and nulls it, so a
	 * second removal does nothing.
	 */
	private BannerAdView m_bannerAdView = null;

	/**
	 * The same placement tag is used for the fetch in initialize and for every availability check
	 * and display of the interstitial.
	 */
	final static String INTERSTITIAL_TAG = "appopening";

	/**
	 * Created in checkInAppBuying and disposed in onDestroy. m_useInApp becomes true only when
	 * setup reports success, and both purchase launches and result forwarding check that flag
	 * before touching the helper.
	 */
	private OpenIabHelper m_helper = null;
	private IabHelper.OnIabPurchaseFinishedListener m_advertPurchaseFinishedListener = null;
	private boolean m_useInApp = false;

	public SmashDudeAppActivity() {
		super();
		m_displayTitleBarIfNecessary = false;
	}

	/**
	 * Runs a two-stage asynchronous chain. When setup finishes, and adverts are still shown or
	 * weapons are still locked, an inventory query for the two product ids follows. Each path that
	 * ends with adverts enabled, Heyzap in use and an interstitial loaded shows the interstitial
	 * once. A successful setup with nothing left to unlock ends without a query or an advert.
	 */
	private void checkInAppBuying() {
		OpenIabHelper.Options.Builder optionsBuilder = new OpenIabHelper.Options.Builder();
		optionsBuilder.setVerifyMode(0);
		// The key is looked up by store name in the document's key map and cast to String, then
		// registered with the helper under the same name.
		optionsBuilder.addStoreKey("com.google.play", (String) SmashDudeApplication
				.getDocument().getStoreKeys().get("com.google.play"));
		optionsBuilder.setStoreSearchStrategy(1);

		// Instantiate an OpenIabHelper, with a public key:
		m_helper = new OpenIabHelper(SmashDudeApplication.getDocument()
				.getContext(), optionsBuilder.build());

		// Initialize variables in the Activity
		m_useInApp = false;

		// Listener that's called when we finish querying the items and
		// subscriptions we own
		IabHelper.QueryInventoryFinishedListener gotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {

			@Override
			public void onQueryInventoryFinished(IabResult result,
					Inventory inventory) {

				// Any exception in this callback is printed and swallowed, so changes made before
				// it was thrown stay in the project but are not saved here.
				try {
					if (result.isFailure()) {
						// handle error
						if ((SmashDudeApplication.getDocument().getProject()
								.displayAdvert())
								&& (SmashDudeApplication.getDocument()
										.hasHeyZap())
								&& (InterstitialAd.isAvailable(INTERSTITIAL_TAG))) {
							InterstitialAd.display(SmashDudeAppActivity.this,
									INTERSTITIAL_TAG);
						}
					} else {
						// Remove advert if purchased
						if (inventory
								.hasPurchase("com.selsalia.smashdude.noadvert")
								|| inventory
										.hasPurchase("com.selsalia.smashdude.unlockweapons")) {
							// Either product removes adverts. Owning only the weapons unlock
							// therefore also clears adverts.
							SmashDudeApplication.getDocument().getProject()
									.removeAdvert();
						}

						// Unlock weapons if purchased
						if (inventory
								.hasPurchase("com.selsalia.smashdude.unlockweapons")) {
							SmashDudeApplication.getDocument().getProject()
									.unlockAllWeapons();
						}

						// Show interstitial advert if adverts are still
						// displayed
						if ((SmashDudeApplication.getDocument().getProject()
								.displayAdvert())
								&& (SmashDudeApplication.getDocument()
										.hasHeyZap())
								&& (InterstitialAd.isAvailable(INTERSTITIAL_TAG))) {
							// This check runs after the removal above, so a purchase restored in
							// this pass stops the interstitial from showing.
							InterstitialAd.display(SmashDudeAppActivity.this,
									INTERSTITIAL_TAG);
						}

						// Save project in case weapons purchases exist
						SmashDudeApplication.getDocument().saveProject(
								SmashDudeAppActivity.this);
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		};

		// Start up the helper with an asynchronous call
		m_helper.startSetup(new IabHelper.OnIabSetupFinishedListener() {

			@Override
			public void onIabSetupFinished(IabResult result) {

				try {
					// Indicate whether Helper is setup so can accept
					// purchases
					m_useInApp = result.isSuccess();

					// Look to see if any relevant purchases have taken
					// place
					if (result.isSuccess()) {
						// The query is skipped when adverts are already removed and weapons
						// already unlocked, since no purchase could change anything.
						if (SmashDudeApplication.getDocument().getProject()
								.displayAdvert()
								|| !SmashDudeApplication.getDocument()
										.getProject().weaponsUnlocked()) {
							// Find all items of interest
							List<String> additionalSkuList = new ArrayList<String>();
							additionalSkuList
									.add("com.selsalia.smashdude.noadvert");
							additionalSkuList
									.add("com.selsalia.smashdude.unlockweapons");
							// Passing true asks for item details as well as ownership.
							// gotInventoryListener above receives the result.
							m_helper.queryInventoryAsync(true, additionalSkuList,
									gotInventoryListener);
						}

					} else {
						// Show Heyzap interstitial advert if the helper
						// could not be set up
						if ((SmashDudeApplication.getDocument().getProject()
								.displayAdvert())
								&& (SmashDudeApplication.getDocument()
										.hasHeyZap())
								&& (InterstitialAd.isAvailable(INTERSTITIAL_TAG))) {
							InterstitialAd.display(SmashDudeAppActivity.this,
									INTERSTITIAL_TAG);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		});

	}

	/**
	 * Used below Honeycomb: it opens the activity-based preferences screen, whose deprecation
	 * warning is suppressed.
	 */
	@SuppressWarnings("deprecation")
	private Intent createGingerbreadPreferences() {
		return (new Intent(this, AppPreferencesActivity.class));
	}

	/**
	 * Opens the fragment host showing AppPreferencesFragment directly. EXTRA_NO_HEADERS hides the
	 * header list, so the user lands straight on the settings.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private Intent createHoneyCombPreferences() {
		Intent i = new Intent(this, FragmentPreferences.class);

		i.putExtra(PreferenceActivity.EXTRA_SHOW_FRAGMENT,
				AppPreferencesFragment.class.getName());
		i.putExtra(PreferenceActivity.EXTRA_NO_HEADERS, true);

		return (i);
	}

	/**
	 * The cast relies on the banner having been added to a LinearLayout, which initialize does
	 * through the toolbar column.
	 */
	private void removeAdvertView() {

		if (m_bannerAdView != null) {

			LinearLayout parent = (LinearLayout) m_bannerAdView.getParent();
			parent.removeView(m_bannerAdView);

			m_bannerAdView = null;
		}

	}

	/**
	 * Shared by onCreateOptionsMenu and openMenu, so both menus show the same seven items in the
	 * same order and are handled by onOptionsItemSelected.
	 */
	public void constructMenu(Menu menu) {
		menu.add(0, MENU_CLEANWALL, Menu.NONE, R.string.menu_cleanwall);
		menu.add(0, MENU_CLEANDUDE, Menu.NONE, R.string.menu_cleandude);
		menu.add(0, MENU_RESETCHAINS, Menu.NONE, R.string.menu_resetchains);
		menu.add(0, MENU_RESET, Menu.NONE, R.string.menu_reset);
		menu.add(0, MENU_HELP, Menu.NONE, R.string.menu_help);
		menu.add(0, MENU_SETTINGS, Menu.NONE, R.string.menu_settings);
		menu.add(0, MENU_CANCEL, Menu.NONE, R.string.menu_cancel);
	}

	/**
	 * Builds a RelativeLayout holding the GL view, the counter column and the toolbar column,
	 * added in that order so later children draw on top. The interstitial fetch starts first so it
	 * can load while billing setup, run last, decides whether to show it.
	 */
	@Override
	protected void initialize() {

		// Fetch interstitial advert
		InterstitialAd.fetch(INTERSTITIAL_TAG);

		// Get resources font
		Typeface font = Typeface.createFromAsset(getAssets(),
				"Fonts/pricedownbl.ttf");

		// One params object is shared by both icons and adds a right margin between each icon and
		// its number.
		LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		imageParams.setMargins(0, 0,
				getResources().getDimensionPixelSize(R.dimen.stat_image_margin_right),
				0);

		// Setup gold text and image views
		m_goldsImage = new ImageView(this);
		m_goldsImage.setImageResource(R.drawable.gold);
		m_goldsImage.setLayoutParams(imageParams);
		m_goldsImage.setScaleType(ImageView.ScaleType.FIT_XY);
		// The minimum size uses the text-size dimension so each icon is at least as large as the
		// digits beside it.
		m_goldsImage.setMinimumHeight(getResources().getDimensionPixelSize(
				R.dimen.stat_text_size));
		m_goldsImage.setMinimumWidth(getResources().getDimensionPixelSize(
				R.dimen.stat_text_size));

		m_goldsText = new TextView(this);
		m_goldsText.setText(String.valueOf(SmashDudeApplication.getDocument()
				.getProject().getGolds()));
		// Uses COMPLEX_UNIT_PX because getDimension already returns pixels. Passing the value as
		// sp would scale it a second time.
		m_goldsText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources()
				.getDimension(R.dimen.stat_text_size));
		m_goldsText.setTypeface(font);

		LinearLayout goldsLayout = new LinearLayout(this);
		goldsLayout.addView(m_goldsImage);
		goldsLayout.addView(m_goldsText);

		// Setup coin text and image views
		m_coinsImage = new ImageView(this);
		m_coinsImage.setImageResource(R.drawable.dollar);
		m_coinsImage.setLayoutParams(imageParams);
		m_coinsImage.setScaleType(ImageView.ScaleType.FIT_XY);
		m_coinsImage.setMinimumHeight(getResources().getDimensionPixelSize(
				R.dimen.stat_text_size));
		m_coinsImage.setMinimumWidth(getResources().getDimensionPixelSize(
				R.dimen.stat_text_size));

		m_coinsText = new TextView(this);
		m_coinsText.setText(String.valueOf(SmashDudeApplication.getDocument()
				.getProject().getCoins()));
		m_coinsText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources()
				.getDimension(R.dimen.stat_text_size));
		m_coinsText.setTypeface(font);

		LinearLayout moneyLayout = new LinearLayout(this);
		moneyLayout.addView(m_coinsImage);
		moneyLayout.addView(m_coinsText);

		// Setup total stats layout
		LinearLayout totaltextLayout = new LinearLayout(this);
		totaltextLayout.setOrientation(LinearLayout.VERTICAL);
		// Gravity.BOTTOM combined with MATCH_PARENT pins the gold and coin rows to the bottom of
		// the screen.
		totaltextLayout.setGravity(Gravity.BOTTOM);
		totaltextLayout.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
		totaltextLayout.addView(goldsLayout);
		totaltextLayout.addView(moneyLayout);

		// Setup toolbar layout and fragment
		LinearLayout toolbarLayout = new LinearLayout(this);
		toolbarLayout.setOrientation(LinearLayout.VERTICAL);
		// FragmentTransaction.replace finds its container by id, so the code-built layout needs an
		// explicit one.
		toolbarLayout.setId(123456);

		FragmentTransaction ft = this.getFragmentManager().beginTransaction();
		m_toolbarFragment = new ToolBarFragment();
		ft.replace(toolbarLayout.getId(), m_toolbarFragment);
		// commit only schedules the transaction, so the fragment's view appears later. onResume is
		// where that view is read.
		ft.commit();

		// Heyzap - banner ad
		if (SmashDudeApplication.getDocument().getProject().displayAdvert()) {
			// Created only while adverts are on. Otherwise the field stays null and
			// removeAdvertView has nothing to remove.
			m_bannerAdView = new BannerAdView(this);
			toolbarLayout.addView(m_bannerAdView);
			m_bannerAdView.load();
		}

		// Setup app layout
		RelativeLayout base = new RelativeLayout(this);
		base.addView(m_GLView);
		base.addView(totaltextLayout);
		base.addView(toolbarLayout);
		setContentView(base);

		// Activate GL view
		m_GLView.setActive(true);

		// Add listener for project property changes and saves
		SmashDudeApplication.getDocument().getProject()
				.addPropertyChangeListener(this);

		// Declare GDPR acceptance
		SmashDudeApplication.getDocument().getProject()
				.setGdprAccepted(true);
		// Saved at once so the GDPR flag set above is stored.
		SmashDudeApplication.getDocument().saveProject(this);

		// Check in-app purchases
		checkInAppBuying();

	}

	/**
	 * While billing is usable, results go to the helper first, and only those it does not claim
	 * reach the base class. The settings check runs afterwards in every case, reloading settings
	 * from preferences when SHOW_SETTINGS returns.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Pass on the activity result to the helper for handling
		if (m_useInApp) {
			try {
				if (!m_helper.handleActivityResult(requestCode, resultCode,
						data)) {
					// not handled, so handle it ourselves
					super.onActivityResult(requestCode, resultCode, data);
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			super.onActivityResult(requestCode, resultCode, data);
		}

		switch (requestCode) {
			case SHOW_SETTINGS: {
				SmashDudeApplication.getDocument().getSettings().updateFromPreferences();
			}
		}
	}

	/**
	 * Back presses are passed to Heyzap first when it is in use
	 */
	@Override
	public void onBackPressed() {

		// HeyzapAds.onBackPressed returns true when it consumed the press. In that case the
		// default back handling is skipped.
		if (SelsaliaApplication.getDocument().hasHeyZap()) {
			if (!HeyzapAds.onBackPressed()) {
				super.onBackPressed();
			}
		} else {
			super.onBackPressed();
		}

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		super.onCreateOptionsMenu(menu);

		// Build options menu
		constructMenu(menu);

		// Returning true lets the menu be displayed.
		return true;

	}

	@Override
	protected void onDestroy() {

		super.onDestroy();

		// Stop project property changes reaching this screen once it is gone
		SmashDudeApplication.getDocument().getProject()
				.removePropertyChangeListener(this);

		// The flag is cleared before disposal, so later clicks and activity results stop using the
		// helper.
		if (m_helper != null) {
			try {
				m_useInApp = false;
				m_helper.dispose();
				m_helper = null;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Stays false for MENU_CANCEL and for unknown ids, telling the caller the item was not
		// handled.
		boolean result = false;

		super.onOptionsItemSelected(item);

		if (item != null) {
			switch (item.getItemId()) {
				case MENU_CLEANWALL: {
					SmashDudeApplication.getDocument().getApp()
							.RequestCleanWall();
					result = true;
					break;
				}
				case MENU_CLEANDUDE: {
					SmashDudeApplication.getDocument().getApp()
							.RequestCleanDude();
					result = true;
					break;
				}
				case MENU_RESETCHAINS: {
					SmashDudeApplication.getDocument().getApp()
							.RequestResetChains();
					result = true;
					break;
				}
				case MENU_RESET: {
					// Reset recreates the whole activity. onDestroy then unregisters the listener
					// and disposes the billing helper.
					recreate();
					result = true;
					break;
				}
				case MENU_HELP: {
					Intent helpIntent = new Intent(this, HelpActivity.class);
					startActivity(helpIntent);
					result = true;
					break;
				}
				case MENU_SETTINGS: {
					// The API level picks the screen: the activity-based one below Honeycomb,
					// otherwise the fragment host.
					Intent prefsActivity = (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB ? createGingerbreadPreferences()
							: createHoneyCombPreferences());
					// Started for a result so onActivityResult sees SHOW_SETTINGS and reloads
					// settings on return.
					startActivityForResult(prefsActivity, SHOW_SETTINGS);
					result = true;
					break;
				}
			}
		}

		return result;
	}

	/**
	 * Counters and toolbar button handlers are rebuilt on every resume, so the advert button
	 * reflects whether adverts were removed since the last resume. super.onResume runs only after
	 * all of this view setup.
	 */
	@SuppressWarnings("deprecation")
	@Override
	protected void onResume() {

		// Set dollars and gold text
		m_coinsText.setText(String.valueOf(SmashDudeApplication.getDocument()
				.getProject().getCoins()));
		m_goldsText.setText(String.valueOf(SmashDudeApplication.getDocument()
				.getProject().getGolds()));

		// Set up button listeners
		View view = m_toolbarFragment.getView();

		ImageButton image = (ImageButton) view.findViewById(R.id.firstButton);
		image.setVisibility(View.VISIBLE);

		image = (ImageButton) view.findViewById(R.id.secondButton);
		image.setVisibility(View.VISIBLE);

		image = (ImageButton) view.findViewById(R.id.thirdButton);
		image.setVisibility(View.VISIBLE);

		image = (ImageButton) view.findViewById(R.id.fifthButton);
		image.setVisibility(View.VISIBLE);
		image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View btn) {

				openMenu(btn);

			}
		});

		// Selsalia Instagram button listener
		image = (ImageButton) findViewById(R.id.sixthButton);
		// Found through the activity instead of the fragment view. The activity's findViewById
		// searches the whole content hierarchy, which contains the fragment.
		image.setVisibility(View.VISIBLE);
		image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View btn) {

				Intent intent = SmashDudeApplication.getDocument().getSelsaliaInstagramIntent(getPackageManager());
				startActivity(intent);

			}
		});

		// Configure advertisement button based on whether an advert is
		// currently running
		image = (ImageButton) findViewById(R.id.seventhButton);
		image.setVisibility(View.VISIBLE);
		// Decided once per resume. With adverts on, the button starts the no-advert purchase; with
		// adverts off, it only shows a toast.
		if (SmashDudeApplication.getDocument().getProject().displayAdvert()) {

			// Load purchase finished listener
			m_advertPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {

				@Override
				public void onIabPurchaseFinished(IabResult result,
						Purchase purchase) {

					try {
						if (result.isFailure()) {
							// Remove advert if the item is already owned
							int RESULT_ITEM_ALREADY_OWNED = 7;
							// An already-owned response means an earlier purchase exists, so
							// adverts are removed exactly as for a new purchase.
							if (result.getResponse() == RESULT_ITEM_ALREADY_OWNED) {
								// Remove advert
								SmashDudeApplication.getDocument()
										.getProject().removeAdvert();
								SmashDudeApplication.getDocument().saveProject(
										SmashDudeAppActivity.this);
							}
						} else if (purchase.getSku().equals(
								"com.selsalia.smashdude.noadvert")) {
							// Remove advert
							SmashDudeApplication.getDocument().getProject()
									.removeAdvert();
							// Saved at once so the removal is stored without waiting for onStop.
							SmashDudeApplication.getDocument().saveProject(
									SmashDudeAppActivity.this);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

			};

			image.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View btn) {

					// Clicks do nothing until billing setup has succeeded. 10001 is the request
					// code that the helper later matches in handleActivityResult.
					if (m_useInApp) {
						try {
							m_helper.launchPurchaseFlow(
									SmashDudeAppActivity.this,
									"com.selsalia.smashdude.noadvert", 10001,
									m_advertPurchaseFinishedListener, "");
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

				}
			});

		} else {
			image.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View btn) {

					Toast.makeText(
							SmashDudeAppActivity.this,
							SmashDudeAppActivity.this.getResources().getString(
									R.string.toast_advert_removed),
							Toast.LENGTH_SHORT).show();

				}
			});
		}

		super.onResume();

	}

	@Override
	protected void onStart() {

		super.onStart();

		// Analytics
		GoogleAnalytics.getInstance(this).reportActivityStart(this);

	}

	@Override
	protected void onStop() {

		// Save document
		SmashDudeApplication.getDocument().saveProject(this);

		super.onStop();

		// Analytics
		GoogleAnalytics.getInstance(this).reportActivityStop(this);

	}

	/**
	 * Shows the options menu's items anchored to the tapped button. Each click goes to
	 * onOptionsItemSelected and is reported as consumed, whatever that method returns.
	 */
	public void openMenu(View btn) {

		// Build options menu
		PopupMenu menu = new PopupMenu(this, btn);
		constructMenu(menu.getMenu());

		menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {

			@Override
			public boolean onMenuItemClick(MenuItem item) {
				onOptionsItemSelected(item);
				// Return true to consume the click event
				return true;
			}

		});

		menu.show();

	}

	/**
	 * Dispatches on the project's property name and ignores unknown names. Face and weapon changes
	 * are passed on only when the document's app is not null. A dudeType change recreates the
	 * activity so the screen is rebuilt for the new type.
	 */
	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		String propertyName = evt.getPropertyName();

		// Update when coins or golds count has changed
		if (propertyName.equals("coins")) {
			m_coinsText.setText(String
					.valueOf(SmashDudeApplication.getDocument().getProject()
							.getCoins()));

		} else if (propertyName.equals("golds")) {
			m_goldsText.setText(String
					.valueOf(SmashDudeApplication.getDocument().getProject()
							.getGolds()));

		} else if (propertyName.equals("mouthImage")) {
			// The mouth image has changed
			if (SmashDudeApplication.getDocument().getApp() != null) {
				SmashDudeApplication.getDocument().getApp()
						.RequestChangeFace();
			}
		} else if (propertyName.equals("currentWeapon")
				|| propertyName.equals("currentCustomWeapon")) {
			// The weapon has changed
			if (SmashDudeApplication.getDocument().getApp() != null) {
				SmashDudeApplication.getDocument().getApp()
						.RequestChangeWeapon();
			}
		} else if (propertyName.equals("noAdvert")) {
			// Remove the advert
			removeAdvertView();
		} else if (propertyName.equals("dudeType")) {
			// Reload the activity when the dude type changes
			recreate();
		}

	}

}
