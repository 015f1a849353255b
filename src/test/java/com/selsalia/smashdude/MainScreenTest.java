/*
 * Drives the main game screen under Robolectric and checks it against the shared Project from the
 * application's document. Each test builds the activity through start and reaches private views
 * and the engine by name through Support.field. GL work runs on the test thread: surface sizes the
 * renderer to 480 by 800 with Support's do-nothing GL10, and frame draws one frame. touch waits
 * for the GL thread to finish each event. Billing is faked through OpenIabHelper.setPaid, and
 * tearDown clears both products after every test.
 */
package com.selsalia.smashdude;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.opengl.GLSurfaceView;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.selsalia.common.ui.GLView;
import com.selsalia.smashdude.preferences.FragmentPreferences;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.onepf.oms.OpenIabHelper;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest
{
	/**
	 * Product id whose paid state decides whether adverts are removed.
	 */
	private static final String NO_ADVERT = "com.selsalia.smashdude.noadvert";
	/**
	 * Product id whose paid state decides whether all weapons are unlocked.
	 */
	private static final String UNLOCK = "com.selsalia.smashdude.unlockweapons";
	/**
	 * Engine boolean fields set by popup items 0, 1 and 2, in that order; they are read
	 * reflectively by these exact names, so renaming an engine field breaks the menu test.
	 */
	private static final String[] REQUESTS = { "m_cleanWall", "m_cleanDude", "m_resetChains" };
	/**
	 * Button ids that must lie wholly inside the window at the configured screen size; a failing
	 * id is reported by its resource entry name.
	 */
	private static final int[] TOOLBAR = { R.id.firstButton, R.id.secondButton, R.id.thirdButton,
			R.id.fifthButton, R.id.sixthButton, R.id.seventhButton };

	/**
	 * Created along with each test instance, so this is the same Project the activity under test
	 * reads and writes, and assertions on it see the screen's changes.
	 */
	private final Project m_project = SmashDudeApplication.getDocument().getProject();

	@After
	public void tearDown()
	{
		// Resets both fake purchases so that a purchase set in one test cannot change what the
		// next test starts with.
		OpenIabHelper.setPaid(NO_ADVERT, false);
		OpenIabHelper.setPaid(UNLOCK, false);
	}

	private static ActivityController<SmashDudeAppActivity> start()
	{
		// setup runs create, start, postCreate, resume and visible, so the controller holds a
		// shown activity whose views are attached.
		return Robolectric.buildActivity(SmashDudeAppActivity.class).setup();
	}

	private static String text(Activity screen, String field) throws Exception
	{
		// Reads a private TextView of the screen by field name and returns its current text.
		return Support.<TextView>field(screen, field).getText().toString();
	}

	/** The renderer of the screen's game view, after the GL thread has sized its surface. */
	private static GLSurfaceView.Renderer surface(Activity screen) throws Exception
	{
		// Reaches through the screen's GL view to its private renderer and sizes the surface by
		// hand, as the GL thread would, so the engine exists before any frame is drawn.
		GLSurfaceView.Renderer renderer = Support.field(Support.field(screen, "m_GLView"), "m_renderer");
		renderer.onSurfaceChanged(Support.gl(), 480, 800);
		return renderer;
	}

	private static void frame(GLSurfaceView.Renderer renderer) throws Exception
	{
		// Waits 40 ms of real time, draws one frame on the test thread, then runs the main looper
		// so work the frame posted back is done before the caller asserts.
		Thread.sleep(40);
		renderer.onDrawFrame(Support.gl());
		Support.idle();
	}

	private static void touch(GLView view, int action) throws Exception
	{
		// Touch at (100, 200). queueEvent runs tasks in order on the GL thread, so once the marker
		// task counts down, anything the touch queued before it has run; the await fails the test
		// after 5 seconds.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 100, 200, 0));
		CountDownLatch done = new CountDownLatch(1);
		view.queueEvent(done::countDown);
		assertTrue(done.await(5, TimeUnit.SECONDS));
	}

	private static void pick(PopupMenu popup, int index)
	{
		// Calls the listener the screen registered on the popup with the item at a zero-based
		// index, as a user choosing that entry would.
		Shadows.shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().getItem(index));
	}

	/** Whether the view shows wholly inside its window, once laid out. */
	private static boolean inWindow(View view)
	{
		// Example: a 100-pixel-tall view at y 1200 in a 1280-pixel window fails because 1300 >
		// 1280; zero height also fails, so a view not yet laid out counts as outside.
		int[] at = new int[2];
		view.getLocationInWindow(at);
		View window = view.getRootView();
		return view.isShown() && view.getHeight() > 0 && at[0] >= 0 && at[1] >= 0
				&& at[0] + view.getWidth() <= window.getWidth() && at[1] + view.getHeight() <= window.getHeight();
	}

	/**
	 * Fixes a 360 by 640 dp extra-high-density screen so the placement checks always run at one
	 * known size.
	 */
	@Test
	@Config(qualifiers = "w360dp-h640dp-xhdpi")
	public void mainScreenShowsGameCountersAndBannerUntilAdvertRemoved() throws Exception
	{
		// Counters are set before start so the labels must show them from creation.
		m_project.setCoins(42);
		m_project.setGolds(9);
		SmashDudeAppActivity screen = start().get();
		assertTrue(Support.<GLView>field(screen, "m_GLView").isShown());
		assertEquals("42", text(screen, "m_coinsText"));
		assertEquals("9", text(screen, "m_goldsText"));
		View banner = Support.field(screen, "m_bannerAdView");
		assertTrue(banner.isShown());
		// Runs posted main-thread work first, so the placement checks see the layout as it stands
		// after startup.
		Support.idle();
		assertTrue(inWindow(banner));
		for (int id : TOOLBAR)
			assertTrue(screen.getResources().getResourceEntryName(id), inWindow(screen.findViewById(id)));
		// A fresh project shows adverts and keeps weapons locked.
		assertTrue(m_project.displayAdvert());
		assertFalse(m_project.weaponsUnlocked());

		// Removing the advert through the project must detach the banner from its parent while the
		// screen is open.
		m_project.removeAdvert();
		assertNull(banner.getParent());
	}

	@Test
	public void paidUnlockWeaponsIsRestoredAtStart() throws Exception
	{
		// Paid before the screen starts: startup must restore the unlock, turn adverts off, never
		// create the banner, and save the result so a new document read from storage also sees it.
		OpenIabHelper.setPaid(UNLOCK, true);
		SmashDudeAppActivity screen = start().get();
		assertTrue(m_project.weaponsUnlocked());
		assertFalse(m_project.displayAdvert());
		assertNull(Support.field(screen, "m_bannerAdView"));
		assertTrue(new SmashDudeDocument(screen).getProject().weaponsUnlocked());
	}

	@Test
	public void touchesOnGameViewEarnCoins() throws Exception
	{
		SmashDudeAppActivity screen = start().get();
		GLSurfaceView.Renderer renderer = surface(screen);
		// The engine must exist after sizing, since the touches and frames below go to it.
		assertNotNull(SmashDudeApplication.getDocument().getApp());
		GLView view = Support.field(screen, "m_GLView");
		// Two frames each post their coins before the main thread runs either.
		for (int i = 0; i < 2; i++)
		{
			// One down and up pair per loop; the 40 ms pause then separates it from the frame that
			// follows.
			touch(view, MotionEvent.ACTION_DOWN);
			touch(view, MotionEvent.ACTION_UP);
			Thread.sleep(40);
			renderer.onDrawFrame(Support.gl());
		}
		Support.idle();
		// Two down-up pairs give 2 coins, one each, counted in both the project and the label once
		// the main looper has run.
		assertEquals(2, m_project.getCoins());
		assertEquals("2", text(screen, "m_coinsText"));
	}

	@Test
	public void menuButtonRequestsEngineCleanupsAndOpensScreens() throws Exception
	{
		SmashDudeAppActivity screen = start().get();
		GLSurfaceView.Renderer renderer = surface(screen);
		SmashDude engine = SmashDudeApplication.getDocument().getApp();
		// The fifth button opens a popup of seven entries; items 0 to 2 request cleanups, 4 opens
		// help, 5 opens settings and 6 starts nothing.
		screen.findViewById(R.id.fifthButton).performClick();
		PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
		assertEquals(7, popup.getMenu().size());

		for (int i = 0; i < REQUESTS.length; i++)
		{
			// Each cleanup item sets its engine flag at once, before any frame is drawn.
			pick(popup, i);
			assertTrue(REQUESTS[i], Support.<Boolean>field(engine, REQUESTS[i]));
		}
		// One drawn frame lets the engine act on the requests, after which every flag must be
		// false again.
		frame(renderer);
		for (String request : REQUESTS)
			assertFalse(request, Support.<Boolean>field(engine, request));

		ShadowActivity shadow = Shadows.shadowOf(screen);
		pick(popup, 4);
		assertEquals(HelpActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
		pick(popup, 5);
		// Settings open for a result. Writing the mute preference and then returning RESULT_OK
		// must make the screen reload settings into the document.
		ShadowActivity.IntentForResult settings = shadow.getNextStartedActivityForResult();
		assertEquals(FragmentPreferences.class.getName(), settings.intent.getComponent().getClassName());
		PreferenceManager.getDefaultSharedPreferences(screen).edit()
				.putBoolean(screen.getString(R.string.PREF_SMASHDUDE_MUTE), true).commit();
		shadow.receiveResult(settings.intent, Activity.RESULT_OK, null);
		assertTrue(SmashDudeApplication.getDocument().getSettings().smashdudeMute);
		// Clears recorded starts so the null check sees only what item 6 starts, which is nothing,
		// and the screen stays open.
		shadow.clearNextStartedActivities();
		pick(popup, 6);
		assertNull(shadow.getNextStartedActivity());
		assertFalse(screen.isFinishing());
	}

	@Test
	public void optionsMenuResetRecreatesScreen() throws Exception
	{
		ActivityController<SmashDudeAppActivity> controller = start();
		SmashDudeAppActivity first = controller.get();
		Menu menu = new RoboMenu(first);
		assertTrue(first.onCreateOptionsMenu(menu));
		// Options item 3 is the reset entry; selecting it recreates the activity, so after idling
		// the controller holds a new instance and the first is destroyed.
		assertEquals(first.getString(R.string.menu_reset), menu.getItem(3).getTitle().toString());
		assertTrue(first.onOptionsItemSelected(menu.getItem(3)));
		Support.idle();
		assertNotSame(first, controller.get());
		assertTrue(first.isDestroyed());
		// Coins changed after the reset reach only the new screen's label; the destroyed one still
		// shows 0.
		m_project.setCoins(5);
		assertEquals("0", text(first, "m_coinsText"));
		assertEquals("5", text(controller.get(), "m_coinsText"));
	}

	@Test
	public void instagramAndAdvertButtons() throws Exception
	{
		ActivityController<SmashDudeAppActivity> controller = start();
		SmashDudeAppActivity screen = controller.get();
		// The sixth button starts a VIEW intent for the URL held in the instagram_url string
		// resource.
		screen.findViewById(R.id.sixthButton).performClick();
		Intent instagram = Shadows.shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, instagram.getAction());
		assertEquals(screen.getString(R.string.instagram_url), instagram.getDataString());

		View banner = Support.field(screen, "m_bannerAdView");
		View advert = screen.findViewById(R.id.seventhButton);
		// While the no-advert product is unpaid the advert button changes nothing and the banner
		// stays attached.
		advert.performClick();
		assertTrue(m_project.displayAdvert());
		assertNotNull(banner.getParent());

		// Once paid, the same click removes the banner and saves the change, as a new document
		// read from storage shows.
		OpenIabHelper.setPaid(NO_ADVERT, true);
		advert.performClick();
		assertFalse(m_project.displayAdvert());
		assertNull(banner.getParent());
		assertFalse(new SmashDudeDocument(screen).getProject().displayAdvert());

		// After a pause and resume, the click only shows the advert-removed toast.
		controller.pause().resume();
		advert.performClick();
		assertEquals(screen.getString(R.string.toast_advert_removed), ShadowToast.getTextOfLatestToast());
	}
}
