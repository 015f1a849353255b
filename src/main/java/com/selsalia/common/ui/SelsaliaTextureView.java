/*
 * Runs the same app loop as GLView on a GLTextureView, using only OpenGL ES 1 calls. GLRenderer
 * creates the app in onSurfaceChanged, and each active frame clears, paces, drains audio requests
 * and calls AnimateAndRender. Touches are copied and handed to requestAction, reaching the app as
 * start, move and finish with y measured below the title bar. The view's setters only store
 * renderer flags read on a later frame, and nothing draws until setActive(true).
 */
package com.selsalia.common.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.opengl.GLU;
import android.os.Environment;
import android.view.MotionEvent;

import com.eaglesakura.view.GLTextureView;
import com.selsalia.common.AudioRequest;

import java.io.File;
import java.util.Calendar;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class SelsaliaTextureView extends GLTextureView 
{
	private GLRenderer m_renderer = null;
	private boolean m_isDown = false;
	private boolean m_isActive = true;			// Stop rendering when not true.

	public SelsaliaTextureView(Context c)
	{
		super(c);
		init(false, 0, 0);
	}

	public SelsaliaTextureView(Context c, boolean translucent, int depth, int stencil)
	{
		super(c);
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
		m_renderer = new GLRenderer();
		// Installs the renderer that GLTextureView calls for surface and frame callbacks.
		setRenderer(m_renderer);
	}

	/**
	 * Only DOWN, MOVE, UP and CANCEL reach the app, a CANCEL as an UP. Pointer events are dropped.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent touchEvent) 
	{
		if (m_isActive)
		{
			// The app is called from a task handed to requestAction rather than from this
			// callback, so touch handling goes through the same queue the view uses for GL work.
			// The framework recycles the event once this returns, so the task gets a copy.
			final MotionEvent event = MotionEvent.obtain(touchEvent);
			Runnable task = new Runnable()
			{
				@Override
				public void run() 
				{
					try 
					{
						switch (event.getAction()) 
						{
							case MotionEvent.ACTION_DOWN:
								m_isDown = true;
								if (SelsaliaApplication.getDocument().getApp() != null)
									SelsaliaApplication.getDocument().getApp().TouchStarted(event.getX(), event.getY() - SelsaliaApplication.getDocument().getTitleBarHeight(), 0);
								break;
							case MotionEvent.ACTION_UP:
							case MotionEvent.ACTION_CANCEL:
								m_isDown = false;
								if (SelsaliaApplication.getDocument().getApp() != null)
									SelsaliaApplication.getDocument().getApp().TouchFinished(event.getX(), event.getY() - SelsaliaApplication.getDocument().getTitleBarHeight(), 0);
								break;
							case MotionEvent.ACTION_MOVE:
								// A MOVE with no prior DOWN first sends TouchStarted at the same
								// point.
								if (!m_isDown)
								{
									m_isDown = true;
									if (SelsaliaApplication.getDocument().getApp() != null)
										SelsaliaApplication.getDocument().getApp().TouchStarted(event.getX(), event.getY() - SelsaliaApplication.getDocument().getTitleBarHeight(), 0);
								}
								if (SelsaliaApplication.getDocument().getApp() != null)
									SelsaliaApplication.getDocument().getApp().TouchMoved(event.getX(), event.getY() - SelsaliaApplication.getDocument().getTitleBarHeight(), 0);
								break;
						}
					} 
					catch (Exception e) 
					{
						e.printStackTrace();
					}
					// Runs whether or not the app call threw, returning the copy obtained above to
					// the pool.
					event.recycle();
				}
			};
			requestAction(task);
		}
		// Returns true even while inactive, so the view keeps receiving the rest of each gesture.
		return true;
	}

	public void recreateApp(OnRecreateListener listener)
	{
		m_renderer.recreateApp(listener);
	}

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
	static class GLRenderer implements GLTextureView.Renderer 
	{
		private Calendar m_previousTime = null;
		OnRecreateListener m_recreateListener = null;
		private Activity m_currentActivity = null;
		private int m_surfaceWidth = 0;
		private int m_surfaceHeight = 0;
		private boolean m_takeScreenshot = false;
		/**
		 * Hash of the last GL object seen in onSurfaceChanged; a change that reports the same GL
		 * object does not recreate the app.
		 */
		private int m_previousEGL = 0;
		/**
		 * A minimum frame time rather than frames per second.
		 */
		private int m_frameRate = 33;	// 33 milliseconds
		private boolean m_recreateApp = false;
		private boolean m_isActive = false;

		private GLRenderer()
		{
		}

		public void onDrawFrame(GL10 gl) 
		{
			if (m_isActive)
			{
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
					// Passing 0 hands no earlier app over, unlike onSurfaceChanged.
					SelsaliaApplication.getDocument().createApp(m_surfaceWidth, m_surfaceHeight, 0L);
				}

				Calendar calendar = Calendar.getInstance();
				// Includes the previous frame's sleep, since that frame stored its pre-sleep
				// timestamp.
				long elapsed = calendar.getTimeInMillis() - m_previousTime.getTimeInMillis();

				if (elapsed < m_frameRate)
				{
					try 
					{
						// With m_frameRate 33 and 5 ms elapsed, the thread sleeps 28 ms.
						long sleepTime = m_frameRate - elapsed;
						Thread.sleep(sleepTime);
					} 
					catch (InterruptedException e) 
					{
						e.printStackTrace();
					}
				}

				m_previousTime = calendar;

				// There is no early return for a zero interval here, so such a frame animates with
				// a time step of 0.
				boolean audioCheck = true;
				// Hands each current request to the audio player until the request reports nothing
				// pending.
				while (audioCheck)
				{
					AudioRequest audioRequest = SelsaliaApplication.getDocument().getApp().CurrentAudioRequest();
					SelsaliaApplication.getDocument().getAppAudio().processAudioRequest(audioRequest);
					audioCheck = audioRequest.hasRequests();
				}

				long maxElapsed = elapsed;
				// Gaps over 35 ms become a 16 ms step: 50 ms gives 0.016 s, while 30 ms gives
				// 0.030 s.
				if (elapsed > 35)
					maxElapsed = 16;
				float time_passed = maxElapsed * 0.001f;
				SelsaliaApplication.getDocument().getApp().AnimateAndRender(time_passed);

				// Screen shot

				if (m_takeScreenshot)
				{
					// Cleared first, so each request captures and shares one image, at the size
					// saved in onSurfaceChanged.
					m_takeScreenshot = false;

					Bitmap bitmap = SelsaliaApplication.getDocument().getMediaManager().createBitmapFromGLSurface(0, 0, m_surfaceWidth, m_surfaceHeight, gl);

					String path = Environment.getExternalStorageDirectory().toString();
					String fileName = path + "/" + SelsaliaApplication.getDocument().getShareImageName() + ".jpg";
					// Writes a JPEG at quality 100 to the external storage root, then shares it
					// through a chooser started from the activity given to takeScreenShot.
					SelsaliaApplication.getDocument().getMediaManager().writeCompressedBitmap(bitmap, fileName, m_surfaceWidth, m_surfaceHeight, 100);

					File file = new File(fileName);
					Uri uri = Uri.fromFile(file);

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
			if (m_previousEGL != gl.hashCode())
			{
				// Setup runs only when the GL object's hash changes, so a resize on the same GL
				// object keeps the old app and projection.
				m_previousEGL = gl.hashCode();
				long previousApp = 0;
				if (SelsaliaApplication.getDocument().getApp() != null)
					previousApp = SelsaliaApplication.getDocument().getApp().getAppPointer();

				m_surfaceWidth = width;
				m_surfaceHeight = height;

				// Hands over the current app's pointer when an app exists, otherwise 0.
				SelsaliaApplication.getDocument().createApp(width, height, previousApp);
				m_previousTime = Calendar.getInstance();
				gl.glViewport(0, 0, width, height);
				gl.glMatrixMode(GL10.GL_PROJECTION);
				gl.glLoadIdentity();
				// 45 degree vertical field of view, aspect from the surface, near plane 0.1 and
				// far plane 100.
				GLU.gluPerspective(gl, 45.0f, (float) width / (float) height, 0.1f, 100.0f);
				gl.glMatrixMode(GL10.GL_MODELVIEW);
				gl.glLoadIdentity();
			}
		}

		public void onSurfaceCreated(GL10 gl, EGLConfig config) 
		{
			/*
			 * Define Blending States
			 */
			gl.glEnable(GL10.GL_BLEND);
			// Premultiplied-alpha blending: the source color is added unscaled and the destination
			// is scaled by one minus the source alpha.
			gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
		}

		public void onSurfaceDestroyed(GL10 gl)
		{
			// No cleanup needed.
		}

		public void recreateApp(OnRecreateListener listener)
		{
			// Set together, so the next active frame rebuilds the app and only the following frame
			// posts the listener to the document's handler.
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
		
		public void takeScreenShot(Activity currentActivity)
		{
			// The activity is kept to start the share chooser from; the capture happens on the
			// next active frame.
			m_currentActivity = currentActivity;
			m_takeScreenshot = true;
		}
	}

	public interface OnRecreateListener
	{
		void onFinishedRecreate();
	}
}
