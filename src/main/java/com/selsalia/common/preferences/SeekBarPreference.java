/*
 * A dialog preference that shows a large number above a SeekBar and stores the value as an int.
 * The value is persisted and reported to the change listener on every move of the bar, not only
 * when the dialog closes. The value held when the dialog opens is saved in mPrevious, so that
 * cancelling writes it back and reports it again. onSetInitialValue supplies the starting value
 * before the dialog view exists. setProgress and setMax can change it from code.
 */
package com.selsalia.common.preferences;

import android.content.Context;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

public class SeekBarPreference extends DialogPreference implements SeekBar.OnSeekBarChangeListener {
    private static final String androidns = "http://schemas.android.com/apk/res/android";
    private Context mContext;
    private int mDefault;
    private int mMax;
    private SeekBar mSeekBar;
    private String mSuffix = null;
    private int mValue;
    private TextView mValueText;
    private int mPrevious = 0;

    public SeekBarPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        int textSuffix = attrs.getAttributeResourceValue(androidns, "text", 0);
        // The android:text attribute must be a string resource reference, because its id is
        // resolved here with getString.
        this.mSuffix = this.mContext.getResources().getString(textSuffix);
        this.mDefault = attrs.getAttributeIntValue(androidns, "defaultValue", 0);
        // With no android:max attribute the range is 0 to 100. With no android:defaultValue the
        // fallback persisted value is 0.
        this.mMax = attrs.getAttributeIntValue(androidns, "max", 100);
    }

    public int getMax() {
        return this.mMax;
    }

    public int getProgress() {
        return this.mValue;
    }

    @Override
    protected void onBindDialogView(View v) {
        super.onBindDialogView(v);
        this.mSeekBar.setMax(this.mMax);
        this.mSeekBar.setProgress(this.mValue);
        // This snapshot is what onDialogClosed restores if the user cancels.
        this.mPrevious = this.mValue;
    }

    @Override
    protected View onCreateDialogView() {
        LinearLayout layout = new LinearLayout(this.mContext);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(6, 6, 6, 6);
        this.mValueText = new TextView(this.mContext);
        this.mValueText.setGravity(Gravity.CENTER_HORIZONTAL);
        this.mValueText.setTextSize(32.0f);
        layout.addView(this.mValueText, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        this.mSeekBar = new SeekBar(this.mContext);
        this.mSeekBar.setOnSeekBarChangeListener(this);
        layout.addView(this.mSeekBar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        // The stored value is loaded again each time the view is built, so edits made while the
        // dialog was closed show up.
        if (shouldPersist()) {
            this.mValue = getPersistedInt(this.mDefault);
        }
        this.mSeekBar.setMax(this.mMax);
        this.mSeekBar.setProgress(this.mValue);
        this.mPrevious = this.mValue;
        return layout;
    }

    @Override
    protected void onDialogClosed(boolean positiveResult) {
        super.onDialogClosed(positiveResult);
        // Since moves are already persisted, only cancel needs work here. It rewrites the opening
        // value and notifies the listener so that live previews return to it.
        if (!positiveResult) {
            this.mValue = this.mPrevious;
            if (shouldPersist()) {
                persistInt(this.mValue);
            }
            callChangeListener(Integer.valueOf(this.mValue));
        }
    }

    @Override
    public void onProgressChanged(SeekBar seek, int value, boolean fromTouch) {
        String t = String.valueOf(value);
        // For example, value 42 with suffix "%" is shown as "42 %".
        this.mValueText.setText(this.mSuffix == null ? t : t.concat(" " + this.mSuffix));
        if (shouldPersist()) {
            persistInt(value);
        }
        callChangeListener(Integer.valueOf(value));
    }

    @Override
    public void onStartTrackingTouch(SeekBar seek) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seek) {
    }

    @Override
    protected void onSetInitialValue(boolean restore, Object defaultValue) {
        super.onSetInitialValue(restore, defaultValue);
        if (restore) {
            // When restoring without persistence the value becomes 0 and mDefault is ignored.
            // Otherwise defaultValue must be an Integer.
            this.mValue = shouldPersist() ? getPersistedInt(this.mDefault) : 0;
        } else {
            this.mValue = ((Integer) defaultValue).intValue();
        }
    }

    public void setMax(int max) {
        // This takes effect on the bar only when the dialog view is next created or bound.
        this.mMax = max;
    }

    public void setProgress(int progress) {
        this.mValue = progress;
        // Before the dialog view exists, only mValue changes. Afterwards, moving the bar may also
        // trigger onProgressChanged, which persists and reports the value.
        if (this.mSeekBar != null) {
            this.mSeekBar.setProgress(progress);
        }
    }
}
