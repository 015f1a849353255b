/*
 * A dialog preference that, when confirmed, resets stored settings through the application
 * document and then reports the change to its listener, which AppPreferences uses to reload the
 * screen.
 */
package com.selsalia.common.preferences;

import android.content.Context;
import android.content.DialogInterface;
import android.preference.DialogPreference;
import android.util.AttributeSet;

import com.selsalia.common.ui.SelsaliaApplication;

public class ResetPreference extends DialogPreference {
    private static final String androidns = "http://schemas.android.com/apk/res/android";
    protected Context m_context;
    private int m_preferenceKey;

    public ResetPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.m_context = context;
        // The android:key attribute is read as a resource id, not a string. If the key is not a
        // resource reference, the id is 0.
        this.m_preferenceKey = attrs.getAttributeResourceValue(androidns, "key", 0);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        super.onClick(dialog, which);
        // Only confirming resets.
        if (which == DialogInterface.BUTTON_POSITIVE) {
            SelsaliaApplication.getDocument().getSettings().resetPreferences(this.m_context, this.m_preferenceKey);
            // The listener is called directly, so one must be set before the dialog can be
            // confirmed.
            getOnPreferenceChangeListener().onPreferenceChange(this, true);
        }
    }
}
