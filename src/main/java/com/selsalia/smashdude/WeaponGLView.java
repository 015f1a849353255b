package com.selsalia.smashdude;

import android.content.Context;
import android.graphics.PixelFormat;
import android.opengl.GLSurfaceView;
import android.opengl.GLU;
import android.view.MotionEvent;

import com.selsalia.common.AudioRequest;

import java.util.Calendar;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.opengles.GL10;

/**
 * An implementation of GLSurfaceView that renders the current weapon and forwards touch input to it.
 */
public class WeaponGLView extends GLSurfaceView 
{
	//======================================
	// inner classes
	//======================================

	private static class ContextFactory implements GLSurfaceView.EGLContextFactory 
	{
		/**
		 * EGL attribute key for the client API version. It is paired with 1 below to ask for an
		 * OpenGL ES 1.x context.
		 */
		private static int EGL_CONTEXT_CLIENT_VERSION = 0x3098;

		//--------------------------------------
		// public methods
		//--------------------------------------

		public EGLContext createContext(EGL10 egl, EGLDisplay display, EGLConfig eglConfig) 
		{
			// EGL attribute lists are key/value pairs and must end with EGL_NONE.
			int[] attrib_list = {EGL_CONTEXT_CLIENT_VERSION, 1, EGL10.EGL_NONE };
			return egl.eglCreateContext(display, eglConfig, EGL10.EGL_NO_CONTEXT, attrib_list);
		}

		public void destroyContext(EGL10 egl, EGLDisplay display, EGLContext context) 
		{
			egl.eglDestroyContext(display, context);
		}
	}

	
	/**
	 * Runs on the GL thread. It rebuilds the weapon only when a new GL instance appears, paces
	 * frames to about 30 fps, and drains weapon audio requests before each render.
	 */
	private static class Renderer implements GLSurfaceView.Renderer 
	{
		//--------------------------------------
		// private members
		//--------------------------------------
		
		private Calendar m_previousTime = null;
		/**
		 * Hash of the last GL object seen. It is 0 until the first onSurfaceChanged.
		 */
		private int m_previousEGL = 0;
		
		//--------------------------------------
		// public methods
		//--------------------------------------
		
		public void onSurfaceCreated(GL10 gl, EGLConfig config) 
		{
			gl.glEnable(GL10.GL_BLEND);
			// Premultiplied-alpha blending: source colours must already be scaled by their alpha.
			gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
		}

		public void onSurfaceChanged(GL10 gl, int width, int height) 
		{
			// With the same GL instance the weapon, viewport and projection are left as they are.
			// This holds even when width or height differ.
			if (m_previousEGL != gl.hashCode())
			{
				m_previousEGL = gl.hashCode();
				
				SmashDudeApplication.getDocument().createWeapon(width, height);
				
				// onDrawFrame reads this without a null check. GLSurfaceView calls
				// onSurfaceChanged before the first frame.
				m_previousTime = Calendar.getInstance();
					
				gl.glViewport(0, 0, width, height);

				// select the projection matrix
				gl.glMatrixMode(GL10.GL_PROJECTION);
						
				// reset the projection matrix
				gl.glLoadIdentity();
						
				// calculate the aspect ratio of the window
				GLU.gluPerspective(gl, 45.0f, (float)width / (float)height, 0.1f, 100.0f);
						
				// select the modelview matrix
				gl.glMatrixMode(GL10.GL_MODELVIEW);
						
				// reset the modelview matrix
				gl.glLoadIdentity();
			}
		}

		public void onDrawFrame(GL10 gl) 
		{      
			gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);
					
			Calendar currentTime = Calendar.getInstance();
			
			// target is 30 fps.  Limit this if the previous time is measured as a val less than expected.
			
			long deltaTime = currentTime.getTimeInMillis() - m_previousTime.getTimeInMillis();
			// Example: 20 ms since the last frame sleeps for 13 ms. The animation still gets 0.020
			// s. The sleep counts in the next frame's delta, because m_previousTime is taken
			// before sleeping.
			if (deltaTime < 33)
			{
				try
				{
					Thread.sleep(33 - deltaTime);
				}
				catch (InterruptedException e)
				{
					e.printStackTrace(); // the app can probably continue.
				}
			}
			
			m_previousTime = currentTime;
			
			boolean isAvailable = true;
			
			// Runs at least once per frame and keeps pulling until the weapon reports no more
			// pending requests.
			while (isAvailable)
			{
				AudioRequest request = SmashDudeApplication.getDocument().getWeapon().CurrentAudioRequest();
				SmashDudeApplication.getDocument().getAppAudio().processAudioRequest(request);
				isAvailable = request.hasRequests();
			}
			
			SmashDudeApplication.getDocument().getWeapon().AnimateAndRender(deltaTime * 0.001f);
		}
	}
	
	//--------------------------------------
	// private members
	//--------------------------------------
	
	private Renderer m_renderer = null;
	/**
	 * Only read and written inside queued runnables, that is, on the GL thread.
	 */
	private boolean m_isDown = false;

	//======================================
	// method implementations
	//======================================

	//--------------------------------------
	// class methods
	//--------------------------------------
	
    public static String actionToString(int action) 
    {
        // Actions not listed map to an empty string.
        String result = "";
        
        switch (action) 
        {
            case MotionEvent.ACTION_DOWN:
                result = "Down";
                break;
                
            case MotionEvent.ACTION_UP:
                result = "Up";
                break;
                
            case MotionEvent.ACTION_CANCEL:
                result = "Cancel";
                break;
                
            case MotionEvent.ACTION_OUTSIDE:
                result = "Outside";
                break;
                
            case MotionEvent.ACTION_MOVE:
                result = "Move";
                break;
                
            case MotionEvent.ACTION_POINTER_DOWN:
                result = "Pointer Down";
                break;
                
            case MotionEvent.ACTION_POINTER_UP:
                result = "Pointer Up";
                break;
        }
        
        return result;
    }

	//--------------------------------------
	// Constructors
	//--------------------------------------

    public WeaponGLView(Context context) 
    {
    	super(context);
    	init(false, 0, 0);
    }

    public WeaponGLView(Context context, boolean translucent, int depth, int stencil) 
    {
    	super(context);
    	init(translucent, depth, stencil);
    }

    //--------------------------------------
	// private methods
	//--------------------------------------

    private void init(boolean translucent, int depth, int stencil) 
    {
		if (translucent) 
		{
	    	this.getHolder().setFormat(PixelFormat.TRANSLUCENT);
		}

		// All EGL setters must come before setRenderer, because GLSurfaceView throws if they are
		// called after it.
		setEGLContextClientVersion(1);
		setEGLContextFactory(new ContextFactory());
		setEGLConfigChooser(8, 8, 8, 8, 0, 0); // No depth and no stencil
		getHolder().setFormat(PixelFormat.RGBA_8888);

		m_renderer = new Renderer(); // setRenderer needs to happen after setting the egl config chooser.
		
		setRenderer(m_renderer);
    }

	//--------------------------------------
	// GLSurfaceView overrides
	//--------------------------------------
	
    @Override public boolean onTouchEvent(MotionEvent touchEvent) 
    {
    	// Handled on the GL thread, so weapon calls and m_isDown stay in order with rendering. The
    	// framework recycles the event once this returns, so the handler gets a copy.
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
		    			{
		    				m_isDown = true;
		    				// Y is shifted up by the title bar height before it reaches the
		    				// weapon.
		    				if (SmashDudeApplication.getDocument().getWeapon() != null) // note: sometimes a currentWeapon is not created yet.
		    					SmashDudeApplication.getDocument().getWeapon().TouchStarted(event.getX(), event.getY() - 
			    					SmashDudeApplication.getDocument().getTitleBarHeight(), 0); 
		    			}
		    			break;
		    			
		    			case MotionEvent.ACTION_MOVE:
		    			{
		    				// A move without a tracked down starts a touch first, so the weapon
		    				// gets TouchStarted before the first TouchMoved.
		    				if (!m_isDown)
		    				{
			    				m_isDown = true;
			    				if (SmashDudeApplication.getDocument().getWeapon() != null) // note: sometimes a currentWeapon is not created yet.
			    					SmashDudeApplication.getDocument().getWeapon().TouchStarted(event.getX(), event.getY() - 
				    					SmashDudeApplication.getDocument().getTitleBarHeight(), 0); 
		    				}
		    				if (SmashDudeApplication.getDocument().getWeapon() != null) // note: sometimes a currentWeapon is not created yet.
		    					SmashDudeApplication.getDocument().getWeapon().TouchMoved(event.getX(), event.getY() - 
			    				SmashDudeApplication.getDocument().getTitleBarHeight(), 0);
		    			}
		    			break;
		    			
		    			case MotionEvent.ACTION_UP:
		    			case MotionEvent.ACTION_CANCEL:
		    			{
		    				m_isDown = false;
		    				if (SmashDudeApplication.getDocument().getWeapon() != null) // note: sometimes a currentWeapon is not created yet.
		    					SmashDudeApplication.getDocument().getWeapon().TouchFinished(event.getX(), event.getY() - 
			    					SmashDudeApplication.getDocument().getTitleBarHeight(), 0);
		    			}
		    			break;
		    		}
	    		}
	    		catch (Exception ex)
	    		{
	    			ex.printStackTrace();
	    		}
	    		event.recycle();
    		}
    	});
		
		// Consumes every event so the view keeps receiving the move and up events of the gesture.
		return true;
    }
}
