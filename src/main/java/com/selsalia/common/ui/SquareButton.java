/*
 * An image button that makes itself square by measuring both axes with the same spec. It uses the
 * width spec by default, or the height spec when the horizontal attribute is false.
 */
package com.selsalia.common.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

public class SquareButton extends ImageButton {

    private boolean m_horizontal = true;

    public SquareButton(Context context) {
        super(context);
    }

    public SquareButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        m_horizontal = attrs.getAttributeBooleanValue(null, "horizontal", true);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if(m_horizontal) {
            super.onMeasure(widthMeasureSpec, widthMeasureSpec);
            // Writes the side into the layout params so the stored height matches the measured
            // width.
            getLayoutParams().height = MeasureSpec.getSize(widthMeasureSpec);
        } else {
            super.onMeasure(heightMeasureSpec, heightMeasureSpec);
            getLayoutParams().width = MeasureSpec.getSize(heightMeasureSpec);
        }
    }
}
