package com.selsalia.common.ui;

import android.app.Application;

import com.selsalia.common.Document;

/**
 * The application holds the one document; a game's subclass creates it in onCreate.
 */
public class SelsaliaApplication extends Application
{
	protected static Document s_document = null;

	public static Document getDocument()
	{
		return s_document;
	}
}
