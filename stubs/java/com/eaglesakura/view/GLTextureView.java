// Plain stand-in for the eaglesakura GLTextureView (no renderer thread, no GL).
package com.eaglesakura.view;

import android.content.Context;
import android.view.TextureView;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class GLTextureView extends TextureView
{
	public interface Renderer
	{
		void onSurfaceCreated(GL10 gl, EGLConfig config);
		void onSurfaceChanged(GL10 gl, int width, int height);
		void onDrawFrame(GL10 gl);
		void onSurfaceDestroyed(GL10 gl);
	}

	private Renderer m_renderer = null;

	public GLTextureView(Context context)
	{
		super(context);
	}

	public void setRenderer(Renderer renderer)
	{
		m_renderer = renderer;
	}

	// No GL thread here, so the action runs at once.
	public void requestAction(Runnable action)
	{
		action.run();
	}
}
