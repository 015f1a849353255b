package com.selsalia.smashdude;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;
import android.opengl.GLSurfaceView;
import android.os.Looper;
import android.view.MotionEvent;

import com.selsalia.common.ui.SelsaliaApplication;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.microedition.khronos.opengles.GL10;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/**
 * Test helpers: the main looper, a GL10 that does nothing, private fields, and the SantaDude build.
 */
public class Support
{
	public static void idle()
	{
		Shadows.shadowOf(Looper.getMainLooper()).idle();
	}

	/** A GL10 whose calls do nothing, as the GL thread would hand one to a renderer. */
	public static GL10 gl()
	{
		return (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] { GL10.class }, (proxy, method, args) ->
		{
			switch (method.getName())
			{
				case "hashCode": return System.identityHashCode(proxy);
				case "equals": return proxy == args[0];
				case "toString": return "GL10";
				default: return method.getReturnType() == int.class ? 0 : null;
			}
		});
	}

	/**
	 * Touches down at (100, 200) while the GL thread is busy, then reuses the event for an UP, as
	 * the framework does once the view has returned; waits until the GL thread has handled it.
	 */
	public static void touchWhileBusy(GLSurfaceView view) throws Exception
	{
		CountDownLatch busy = new CountDownLatch(1), done = new CountDownLatch(1);
		view.queueEvent(() -> { try { busy.await(); } catch (InterruptedException e) { } });
		MotionEvent event = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 200, 0);
		view.dispatchTouchEvent(event);
		event.setAction(MotionEvent.ACTION_UP);
		busy.countDown();
		view.queueEvent(done::countDown);
		if (!done.await(5, TimeUnit.SECONDS))
			throw new AssertionError("GL thread did not run the touch");
	}

	@SuppressWarnings("unchecked")
	public static <T> T field(Object owner, String name) throws Exception
	{
		Class<?> c = owner instanceof Class ? (Class<?>) owner : owner.getClass();
		while (true)
		{
			try
			{
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return (T) f.get(owner instanceof Class ? null : owner);
			}
			catch (NoSuchFieldException e)
			{
				c = c.getSuperclass();
				if (c == null)
					throw e;
			}
		}
	}

	/** Makes the document a SantaDude build's, as if res/values/app.xml said SantaDude. */
	@SuppressWarnings("deprecation")
	public static SmashDudeDocument useSantaDude() throws Exception
	{
		final Context app = RuntimeEnvironment.getApplication();
		final Resources resources = app.getResources();
		final Resources santa = new Resources(resources.getAssets(), resources.getDisplayMetrics(), resources.getConfiguration())
		{
			@Override
			public String getString(int id)
			{
				return id == R.string.app_type ? "SantaDude" : super.getString(id);
			}
		};
		SmashDudeDocument document = new SmashDudeDocument(new ContextWrapper(app)
		{
			@Override
			public Resources getResources()
			{
				return santa;
			}
		});
		Field f = SelsaliaApplication.class.getDeclaredField("s_document");
		f.setAccessible(true);
		f.set(null, document);
		return document;
	}
}
