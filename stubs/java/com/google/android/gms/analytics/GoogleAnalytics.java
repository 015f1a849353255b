// Plain stand-in for Google Analytics (sends nothing).
package com.google.android.gms.analytics;

import android.app.Activity;
import android.content.Context;

import java.util.HashSet;
import java.util.Set;

public class GoogleAnalytics
{
	private static GoogleAnalytics s_instance = null;

	private final Set<Activity> m_started = new HashSet<Activity>();
	private boolean m_appOptOut = false;

	public static synchronized GoogleAnalytics getInstance(Context context)
	{
		if (s_instance == null)
			s_instance = new GoogleAnalytics();
		return s_instance;
	}

	/**
	 * Only stores the activity; the real library tells auto-tracking trackers that the activity
	 * started.
	 */
	public void reportActivityStart(Activity activity)
	{
		m_started.add(activity);
	}

	public void reportActivityStop(Activity activity)
	{
		m_started.remove(activity);
	}

	public void setAppOptOut(boolean optOut)
	{
		m_appOptOut = optOut;
	}

	public boolean getAppOptOut()
	{
		return m_appOptOut;
	}
}
