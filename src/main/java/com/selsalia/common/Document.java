/*
 * Holds the state shared across the app. The constructor stores the context, and a subclass's
 * constructor fills in the app type, the share texts, the HeyZap id and the Amazon flag. It also
 * keeps a main-thread handler, one MediaManager and the screen sizes that activities set.
 * Subclasses supply the engine, audio, settings and consent answer through the abstract methods.
 */
package com.selsalia.common;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * The app's shared state, reached through SelsaliaApplication.getDocument(). A game subclasses it
 * with its own engine, audio and settings.
 */
public abstract class Document
{
	public enum App { SmashDude, SantaDude }

	protected Context m_context = null;
	protected App m_appType = App.SmashDude;
	/**
	 * An empty string means there is no HeyZap id; hasHeyZap tests exactly this.
	 */
	protected String m_heyZapId = "";
	protected boolean m_isAmazon = false;
	protected String m_shareImageName = "";
	protected String m_shareDescription = "";
	protected String m_shareTitle = "";
	/**
	 * Bound to the main looper, so runnables posted here run on the UI thread whichever thread
	 * posts them.
	 */
	private Handler m_handler = new Handler(Looper.getMainLooper());
	private MediaManager m_mediaManager = new MediaManager();
	private int m_titleBarHeight = 0;
	private int m_activityWidth = 0;
	private int m_activityHeight = 0;

	public Document(Context context)
	{
		m_context = context;
	}

	/**
	 * SmashDudeDocument passes previous on unchanged to the SmashDude constructor.
	 */
	public abstract void createApp(int width, int height, long previous);

	public abstract AbstractApp getApp();

	public abstract AppAudio getAppAudio();

	public abstract AppSettings getSettings();

	public abstract boolean isGdprAccepted();

	public App getAppType() { return m_appType; }

	public Context getContext() { return m_context; }

	public Handler getHandler() { return m_handler; }

	public String getHeyZapId() { return m_heyZapId; }

	public MediaManager getMediaManager() { return m_mediaManager; }

	public String getShareDescription() { return m_shareDescription; }

	public String getShareImageName() { return m_shareImageName; }

	public String getShareTitle() { return m_shareTitle; }

	public int getTitleBarHeight() { return m_titleBarHeight; }

	public boolean hasHeyZap() { return !m_heyZapId.isEmpty(); }

	public boolean isAmazon() { return m_isAmazon; }

	public void setActivityHeight(int height) { m_activityHeight = height; }

	public void setActivityWidth(int width) { m_activityWidth = width; }

	public void setTitleBarHeight(int height) { m_titleBarHeight = height; }
}
