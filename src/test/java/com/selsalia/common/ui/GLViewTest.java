/*
 * Robolectric tests that drive GLView and SelsaliaTextureView by calling their renderers directly,
 * with each renderer read by reflection from the private m_renderer field. Each test activates the
 * view and reports a 480x1000 surface. It then swaps in a SmashDude subclass that counts audio
 * requests. Next it feeds a touch, a recreateApp call and a screenshot request, each followed by
 * onDrawFrame calls. checkFramesAndShare then checks the totals kept in the shared counter fields,
 * the project's coins and the share chooser the activity received.
 */
package com.selsalia.common.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.view.MotionEvent;
import android.view.View;

import com.eaglesakura.view.GLTextureView;
import com.selsalia.common.AudioRequest;
import com.selsalia.smashdude.SmashDude;
import com.selsalia.smashdude.SmashDudeApplication;
import com.selsalia.smashdude.SmashDudeDocument;
import com.selsalia.smashdude.Support;

import java.io.File;
import java.lang.reflect.Field;

import javax.microedition.khronos.opengles.GL10;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class GLViewTest
{
	private final GL10 m_gl = Support.gl();
	private final SmashDudeDocument m_document = SmashDudeApplication.getDocument();
	private final Activity m_activity = Robolectric.buildActivity(Activity.class).setup().get();
	/**
	 * Counts every CurrentAudioRequest call on the swapped-in app across all frames. The modulo in
	 * useDrainingApp reads it to decide which calls carry a sound.
	 */
	private int m_audioRequests = 0;
	/**
	 * Incremented only by the callback passed to recreateApp. checkFramesAndShare expects exactly
	 * one call.
	 */
	private int m_recreated = 0;

	@Test
	public void glViewDrivesTheApp() throws Exception
	{
		GLView view = new GLView(m_activity, 1);
		GLSurfaceView.Renderer renderer = Support.field(view, "m_renderer");
		view.setActive(true);
		renderer.onSurfaceChanged(m_gl, 480, 1000);
		// The scale is read from the app the document holds before useDrainingApp replaces m_app.
		// The test expects 0.5 for a 480x1000 surface.
		assertEquals(0.5f, (float) Support.field(m_document.getApp(), "m_downSampleScale"), 0f);
		useDrainingApp();

		Support.touchWhileBusy(view);
		Thread.sleep(2);
		renderer.onDrawFrame(m_gl);
		// The current app is captured so the check after the next frame can prove recreateApp
		// installed a new instance.
		SmashDude app = m_document.getApp();
		view.recreateApp(() -> m_recreated++);
		renderer.onDrawFrame(m_gl);
		assertNotSame(app, m_document.getApp());
		// Two frames follow the screenshot request before the share intent is checked.
		view.takeScreenShot(m_activity);
		renderer.onDrawFrame(m_gl);
		renderer.onDrawFrame(m_gl);
		checkFramesAndShare();
	}

	@Test
	public void textureViewDrivesTheApp() throws Exception
	{
		// Same flow as the GLView test, but the touch goes straight to onTouchEvent instead of
		// through Support.touchWhileBusy.
		SelsaliaTextureView view = new SelsaliaTextureView(m_activity);
		GLTextureView.Renderer renderer = Support.field(view, "m_renderer");
		view.setActive(true);
		renderer.onSurfaceChanged(m_gl, 480, 1000);
		useDrainingApp();

		touch(view);
		renderer.onDrawFrame(m_gl);
		SmashDude app = m_document.getApp();
		view.recreateApp(() -> m_recreated++);
		renderer.onDrawFrame(m_gl);
		assertNotSame(app, m_document.getApp());
		view.takeScreenShot(m_activity);
		renderer.onDrawFrame(m_gl);
		renderer.onDrawFrame(m_gl);
		checkFramesAndShare();
	}

	/** The app fills in two queued audio requests, then an empty one, on each frame. */
	private void useDrainingApp() throws Exception
	{
		// The private m_app field is overwritten by reflection with an anonymous subclass built
		// for the same 480x1000 size.
		Field app = SmashDudeDocument.class.getDeclaredField("m_app");
		app.setAccessible(true);
		app.set(m_document, new SmashDude(480, 1000, 0L, 0)
		{
			@Override
			public AudioRequest CurrentAudioRequest()
			{
				AudioRequest request = super.CurrentAudioRequest();
				// Pre-increment, then modulo. Calls 1 and 2 get SoundPlay with "uzi", and call 3
				// (3 % 3 == 0) is returned as super built it. checkFramesAndShare expects exactly
				// 3 calls in total before the app is recreated.
				if (++m_audioRequests % 3 != 0)
				{
					request.setSoundAction(AudioRequest.SoundAction.SoundPlay);
					request.setSoundId("uzi");
				}
				return request;
			}
		});
	}

	private static void touch(View view)
	{
		// A single ACTION_DOWN at (100, 200) with down time and event time 0.
		view.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 200, 0));
	}

	private void checkFramesAndShare()
	{
		// Support.idle() runs first, so the counts below are read only after it returns.
		Support.idle();
		assertEquals(3, m_audioRequests);
		assertEquals(1, m_document.getProject().getCoins());
		assertEquals(1, m_recreated);

		// The screenshot must reach the activity as an ACTION_CHOOSER intent wrapping an
		// ACTION_SEND of type image/jpeg. A non-empty file at the EXTRA_STREAM path shows the
		// image was written.
		Intent chooser = Shadows.shadowOf(m_activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("image/jpeg", share.getType());
		Uri image = share.getParcelableExtra(Intent.EXTRA_STREAM);
		assertTrue(new File(image.getPath()).length() > 0);
	}
}
