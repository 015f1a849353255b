/*
 * Hosts a GLSurfaceView whose nested Renderer drives the document's app. onSurfaceChanged creates
 * the app at the surface size. Each active onDrawFrame clears, paces the frame, drains audio
 * requests, then calls AnimateAndRender with a clamped time step. Touches are copied and replayed
 * on the GL thread as TouchStarted, TouchMoved and TouchFinished, with y measured below the title
 * bar. The public setters only store flags or values on the renderer, which onDrawFrame reads on a
 * later frame; nothing is drawn until setActive(true), because the renderer starts inactive.
 */
package com.selsalia.common.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.GLU;
import android.os.Environment;
import android.util.Log;
import android.view.MotionEvent;

import com.selsalia.common.AudioRequest;

import java.io.File;
import java.util.Calendar;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.opengles.GL10;

public class GLView extends GLSurfaceView 
{
	private Renderer m_renderer = null;
	private boolean m_isDown = false;
	private boolean m_isActive = true;			// Stop rendering when not true.
	private int m_openGLVersion = 1;

	/**
	 * Creates contexts for the requested OpenGL ES client version; the attribute list pairs the
	 * client-version key with that version and ends with EGL_NONE.
	 */
	private static class ContextFactory implements EGLContextFactory 
	{
		private static int EGL_CONTEXT_CLIENT_VERSION = 0x3098;
		private int m_openGLVersion = 1; 
		
		public ContextFactory(int openGLVersion)
		{
			m_openGLVersion = openGLVersion;
		}
		
		public EGLContext createContext(EGL10 egl, EGLDisplay display, EGLConfig eglConfig) 
		{
			int[] attrib_list = {EGL_CONTEXT_CLIENT_VERSION, m_openGLVersion, EGL10.EGL_NONE };
			return egl.eglCreateContext(display, eglConfig, EGL10.EGL_NO_CONTEXT, attrib_list);
		}

		public void destroyContext(EGL10 egl, EGLDisplay display, EGLContext context) 
		{
			egl.eglDestroyContext(display, context);
		}
	}

	public GLView(Context c, int openGLVersion)
	{
		super(c);
		m_openGLVersion = openGLVersion;
		init(false, 0, 0);
	}

	public GLView(Context c, boolean translucent, int depth, int stencil, int openGLVersion)
	{
		super(c);
		m_openGLVersion = openGLVersion;
		init(translucent, depth, stencil);
	}

	/**
	 * Any action not listed below gives an empty string.
	 */
	public static String actionToString(int action) 
	{
		String text = "";
		switch (action) 
		{
		case MotionEvent.ACTION_DOWN:
			text = "Down";
			break;
		case MotionEvent.ACTION_MOVE:
			text = "Move";
			break;
		case MotionEvent.ACTION_UP:
			text = "Up";
			break;
		case MotionEvent.ACTION_CANCEL:
			text = "Cancel";
			break;
		case MotionEvent.ACTION_OUTSIDE:
			text = "Outside";
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			text = "Pointer Down";
			break;
		case MotionEvent.ACTION_POINTER_UP:
			text = "Pointer Up";
			break;
		}
		return text;
	}

	private void init(boolean translucent, int depth, int stencil)
	{
		/* By default, Android surfaces have a depth buffer of 0 bits and
		 * a stencil buffer of 0 bits.
		 */

		if (translucent) 
		{
			this.getHolder().setFormat(PixelFormat.TRANSLUCENT);
		}

		// The client version, the context factory and the config chooser must all be set before
		// setRenderer, which starts the GL thread. The chooser asks for 8 bits per color channel
		// and no depth or stencil bits.
		setEGLContextClientVersion(m_openGLVersion);
		setEGLContextFactory(new ContextFactory(m_openGLVersion));

		this.setEGLConfigChooser(8, 8, 8, 8, 0, 0);

		// Use a 32-bit RGBA surface format.
		this.getHolder().setFormat(PixelFormat.RGBA_8888);

		// The renderer gets the same version, so it picks GLES20 or GL10 calls to match the
		// context.
		m_renderer = new Renderer(m_openGLVersion);
		setRenderer(m_renderer);
	}

	@SuppressLint("ClickableViewAccessibility") @Override
	public boolean onTouchEvent(MotionEvent touchEvent) 
	{
		if (m_isActive)
		{
			// queueEvent runs the handler on the GL thread, so app touch calls never overlap
			// onDrawFrame. The framework recycles the event once this returns, so the handler
			// gets a copy.
			final MotionEvent event = MotionEvent.obtain(touchEvent);
			queueEvent(new Runnable() 
			{
				public void run() 
				{
					try 
					{
						switch (event.getAction()) 
						{
							case MotionEvent.ACTION_DOWN:
								m_isDown = true;
								// The y coordinate is measured from below the title bar: a touch
								// at y 300 with a 50 pixel title bar reaches the app as 250.
								if (SelsaliaApplication.getDocument().getApp() != null)
									SelsaliaApplication.getDocument().getApp().TouchStarted(event.getX(), event.getY() - SelsaliaApplication.getDocument().getTitleBarHeight(), 0);
								break;
							case MotionEvent.ACTION_MOVE:
								// A MOVE with no prior DOWN sends TouchStarted first. Pointer
								// events are ignored, leaving m_isDown as it was.
								if (!m_isDown)
								{
									m_isDown = true;
									if (SelsaliaApplication.getDocument().getApp() != null)
										SelsaliaApplication.getDocument().getApp().TouchStarted(event.getX(), event.getY() - SelsaliaApplication.getDocument().getTitleBarHeight(), 0);
								}
								if (SelsaliaApplication.getDocument().getApp() != null)
									SelsaliaApplication.getDocument().getApp().TouchMoved(event.getX(), event.getY() - SelsaliaApplication.getDocument().getTitleBarHeight(), 0);
								break;
							// CANCEL ends the touch the same way as UP, at the event's last
							// position.
							case MotionEvent.ACTION_UP:
							case MotionEvent.ACTION_CANCEL:
								m_isDown = false;
								if (SelsaliaApplication.getDocument().getApp() != null)
									SelsaliaApplication.getDocument().getApp().TouchFinished(event.getX(), event.getY() - SelsaliaApplication.getDocument().getTitleBarHeight(), 0);
								break;
						}
					} 
					catch (Exception e) 
					{
						e.printStackTrace();
					}
					// Runs whether or not the handler threw, returning the copy obtained above to
					// the pool.
					event.recycle();
				}
			});
		}
		// Returns true even while inactive, so the view keeps receiving the rest of each gesture
		// even though none of it is forwarded.
		return true;
	}

	public void recreateApp(OnRecreateListener listener)
	{
		m_renderer.recreateApp(listener);
	}

	/**
	 * Gates both touch forwarding in this view and drawing in the renderer.
	 */
	public void setActive(boolean isActive)
	{
		m_isActive = isActive;
		m_renderer.setActive(isActive);
	}

	public void setFrameRate(int frameRate)
	{
		m_renderer.setFrameRate(frameRate);
	}

	public void takeScreenShot(Activity currentActivity)
	{
		m_renderer.takeScreenShot(currentActivity);
	}

	/**
	 * onSurfaceChanged must run before the first active onDrawFrame, because m_previousTime starts
	 * null and each frame's time is measured from it.
	 */
	static class Renderer implements GLSurfaceView.Renderer 
	{
		private Calendar m_previousTime = null;
		OnRecreateListener m_recreateListener = null;
		private Activity m_currentActivity = null;
		private int m_surfaceWidth = 0;
		private int m_surfaceHeight = 0;
		private boolean m_takeScreenshot = false;
		/**
		 * Hash of the last GL object seen in onSurfaceChanged; a surface change that reports the
		 * same GL object does not recreate the app.
		 */
		private int m_previousEGL = 0;
		/**
		 * A minimum time between frames, not frames per second; 33 gives at most about 30 frames a
		 * second.
		 */
		private int m_frameRate = 33;	// 33 milliseconds
		private int m_openGLVersion = 1;
		private boolean m_recreateApp = false;
		private boolean m_isActive = false;
		
		public Renderer(int openGLVersion)
		{
			m_openGLVersion = openGLVersion;
		}

		public void onDrawFrame(GL10 gl) 
		{
			if (m_isActive)
			{
				if (m_openGLVersion == 2)
					GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
				else
					gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);

				// Only GLRenderer can recreate the app in the correct thread.
				
				if ((m_recreateListener != null) && (!m_recreateApp))
				{
					// Taken here, so a later frame does not post it again.
					final OnRecreateListener listener = m_recreateListener;
					m_recreateListener = null;
					SelsaliaApplication.getDocument().getHandler().post(new Runnable()
					{
						@Override
						public void run() 
						{
							listener.onFinishedRecreate();
						}
					});
				}
				
				// Now that app is no longer running we can recreate it.
				
				if (m_recreateApp)
				{
					m_recreateApp = false;
					// Passing 0 hands no earlier app over, unlike onSurfaceChanged, which passes
					// the current app's pointer.
					SelsaliaApplication.getDocument().createApp(m_surfaceWidth, m_surfaceHeight, 0L);
				}
				
				Calendar calendar = Calendar.getInstance();
				// The previous timestamp was taken before that frame slept, so elapsed includes
				// that sleep.
				long elapsed = calendar.getTimeInMillis() - m_previousTime.getTimeInMillis();

				if (elapsed < m_frameRate)
				{
					try 
					{
						// Sleeps off the rest of the frame time: with m_frameRate 33 and 20 ms
						// elapsed, the thread sleeps 13 ms.
						long sleepTime = m_frameRate - elapsed;
						Thread.sleep(sleepTime);
					} 
					catch (InterruptedException e) 
					{
						e.printStackTrace();
					}
				}

				// The pre-sleep time is stored, so this frame's sleep counts toward the next
				// frame's elapsed.
				m_previousTime = calendar;

				// A zero or negative interval skips audio, animation and any pending screenshot
				// for this frame; only the clear above has run.
				if (elapsed <= 0.0)
					return;

				boolean audioCheck = true;
				// Each pass hands the app's current request to the audio player, repeating until
				// the request reports nothing pending.
				while (audioCheck)
				{
					AudioRequest audioRequest = SelsaliaApplication.getDocument().getApp().CurrentAudioRequest();
					SelsaliaApplication.getDocument().getAppAudio().processAudioRequest(audioRequest);
					audioCheck = audioRequest.hasRequests();
				}

				long maxElapsed = elapsed;
				// Long gaps are replaced by a 16 ms step rather than capped at 35: 30 ms gives
				// 0.030 s, while 50 ms gives 0.016 s, so a stall does not make the animation jump.
				if (elapsed > 35)
					maxElapsed = 16;
				float time_passed = maxElapsed * 0.001f;
				SelsaliaApplication.getDocument().getApp().AnimateAndRender(time_passed);

				// Screen shot

				if ((m_takeScreenshot) && (m_openGLVersion == 1))
				{
					// Cleared first, so one request gives one capture. The branch is taken only
					// with OpenGL ES 1; under ES 2 the flag stays set.
					m_takeScreenshot = false;

					// Reads back the whole surface at the size saved in onSurfaceChanged.
					Bitmap bitmap = SelsaliaApplication.getDocument().getMediaManager().createBitmapFromGLSurface(0, 0, m_surfaceWidth, m_surfaceHeight, gl);

					String path = Environment.getExternalStorageDirectory().toString();
					String fileName = path + "/" + SelsaliaApplication.getDocument().getShareImageName() + ".jpg";
					// Writes a JPEG at quality 100 to the external storage root, named after the
					// document's share image name.
					SelsaliaApplication.getDocument().getMediaManager().writeCompressedBitmap(bitmap, fileName, m_surfaceWidth, m_surfaceHeight, 100);

					File file = new File(fileName);
					Uri uri = Uri.fromFile(file);

					// Shares the file as image/jpeg with the document's description as text. The
					// chooser is titled by the document and started from the activity given to
					// takeScreenShot.
					Intent share = new Intent();
					share.setAction(Intent.ACTION_SEND);
					share.putExtra(Intent.EXTRA_TEXT, SelsaliaApplication.getDocument().getShareDescription());
					share.putExtra(Intent.EXTRA_STREAM, uri);
					share.setType("image/jpeg");

					m_currentActivity.startActivity(Intent.createChooser(share, SelsaliaApplication.getDocument().getShareTitle()));
				}
			}
		}

		public void onSurfaceChanged(GL10 gl, int width, int height) 
		{
			// Setup runs only when the GL object's hash differs from the last one, so a size
			// change on the same GL object keeps the old app and projection.
			if (m_previousEGL != gl.hashCode())
			{
				m_previousEGL = gl.hashCode();
				// Set to the current app's pointer when an app exists, otherwise 0, and handed to
				// createApp with the new size.
				long previousApp = 0;
				if (SelsaliaApplication.getDocument().getApp() != null)
					previousApp = SelsaliaApplication.getDocument().getApp().getAppPointer();

				m_surfaceWidth = width;
				m_surfaceHeight = height;

				SelsaliaApplication.getDocument().createApp(width, height, previousApp);
				// Resets the frame clock, so the first frame's elapsed time starts from here.
				m_previousTime = Calendar.getInstance();

				if (m_openGLVersion == 2)
					GLES20.glViewport(0, 0, width, height);
				else
				{
					gl.glViewport(0, 0, width, height);
					gl.glMatrixMode(GL10.GL_PROJECTION);
					gl.glLoadIdentity();
					// 45 degree vertical field of view, aspect from the surface (1080 by 1920
					// gives 0.5625), near plane 0.1 and far plane 100.
					GLU.gluPerspective(gl, 45.0f, (float) width / (float) height, 0.1f, 100.0f);
					gl.glMatrixMode(GL10.GL_MODELVIEW);
					gl.glLoadIdentity();
				}
			}
		}

		public void onSurfaceCreated(GL10 gl, EGLConfig config) 
		{
			if (m_openGLVersion == 2)
			{
				/*
				 * Define Blending States
				 */
				GLES20.glEnable(GLES20.GL_BLEND);
				// Premultiplied-alpha blending: the source color is added unscaled and the
				// destination is scaled by one minus the source alpha.
				GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);

				Log.i("Device OpenGL version", GLES20.glGetString(GLES20.GL_VERSION));
			}
			else
			{
				/*
				 * Define Blending States
				 */
				gl.glEnable(GL10.GL_BLEND);
				gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
			}
		}

		/**
		 * Both are set together, so the next active frame skips the listener block and rebuilds
		 * the app at the saved size. Only the following frame posts the listener to the document's
		 * handler.
		 */
		public void recreateApp(OnRecreateListener listener)
		{
			m_recreateApp = true;
			m_recreateListener = listener;
		}

		public void setActive(boolean isActive)
		{
			m_isActive = isActive;
		}
		
		public void setFrameRate(int frameRate)
		{
			m_frameRate = frameRate;
		}
		
		/**
		 * The activity is kept to start the share chooser from; the capture itself happens on the
		 * next active frame.
		 */
		public void takeScreenShot(Activity currentActivity)
		{
			m_currentActivity = currentActivity;
			m_takeScreenshot = true;
		}
	}

	public interface OnRecreateListener
	{
		void onFinishedRecreate();
	}
}
