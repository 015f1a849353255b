/*
 * Creates the SmashDude document when the application starts and hands it out already cast to its
 * game type.
 */
package com.selsalia.smashdude;

import com.selsalia.common.ui.SelsaliaApplication;

public class SmashDudeApplication extends SelsaliaApplication
{
	@Override
	public void onCreate()
	{
		super.onCreate();
		s_document = new SmashDudeDocument(this);
	}

	public static SmashDudeDocument getDocument()
	{
		return (SmashDudeDocument) s_document;
	}
}
