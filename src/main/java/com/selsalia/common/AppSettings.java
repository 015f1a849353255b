/*
 * Restores the default shared preferences and collects default values from a preferences XML
 * resource. resetPreferences opens one editor, runs the clear hook and then the set-defaults hook
 * on it, and commits once. Both hooks do nothing here. readDefaultValues fills the static
 * m_defaultValues map from android:key and android:defaultValue attributes.
 */
package com.selsalia.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.XmlResourceParser;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.util.Xml;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class AppSettings
{
    private static final String androidns = "http://schemas.android.com/apk/res/android";
    /**
     * This map is static and so shared by all instances. Each constructor replaces it with an
     * empty map, dropping what earlier instances read.
     */
    protected static SparseArray<String> m_defaultValues = null;

    protected Context m_context = null;

    public AppSettings( Context context )
    {
        m_context = context;
        m_defaultValues = new SparseArray<String>();
    }

    protected void clearPreferencesValues( Context context, SharedPreferences.Editor editor, int pid )
    {
        return;
    }

    protected void readDefaultValues( int pid )
    {
        // Opens resource pid as XML through getLayout and visits every element until the end of
        // the document.
        XmlResourceParser p = m_context.getResources().getLayout( pid );
        int event = 0;
        do
        {
            try
            {
                event = p.next();
            }
            catch ( XmlPullParserException e )
            {
                e.printStackTrace();
            }
            catch ( IOException e )
            {
                e.printStackTrace();
            }
            if ( event == XmlPullParser.START_TAG )
            {
                AttributeSet set = Xml.asAttributeSet( p );
                // Keys must be resource references. A missing or plain-text key yields 0, and that
                // element is skipped, as is one without a default.
                int keyId = set.getAttributeResourceValue( androidns, "key", 0 );
                String value = set.getAttributeValue( androidns, "defaultValue" );
                if ( ( keyId != 0 ) && ( value != null ) )
                {
                    // If a key id repeats, the later default replaces the earlier one.
                    m_defaultValues.append( keyId, value );
                }
            }
        }
        while ( event != XmlPullParser.END_DOCUMENT );
        p.close();
    }

    public void resetPreferences( Context context, int pid )
    {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences( context ).edit();
        clearPreferencesValues( context, editor, pid );
        setPreferencesDefaultValues( context, editor, pid );
        // commit writes synchronously, so the reset is stored before this method returns.
        editor.commit();
    }

    protected void setPreferencesDefaultValues( Context context, SharedPreferences.Editor editor, int pid )
    {
        return;
    }

    public void updateFromPreferences()
    {
        return;   
    }
}
