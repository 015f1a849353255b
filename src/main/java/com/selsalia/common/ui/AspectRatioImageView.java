/*
 * An ImageView that sizes itself to its drawable's aspect ratio. In horizontal mode, which is the
 * default, it takes its height from the parent and derives the width. Otherwise it takes the width
 * and derives the height.
 */
package com.selsalia.common.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.selsalia.common.R;

public class AspectRatioImageView extends ImageView {
    private boolean m_horizontal = true;

    public AspectRatioImageView(Context context) {
        super(context);
    }

    public AspectRatioImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AspectRatioImageView);
        // If the horizontal attribute is not set, it defaults to true.
        this.m_horizontal = a.getBoolean(R.styleable.AspectRatioImageView_horizontal, true);
        a.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        try {
            Drawable d = getDrawable();
            if (d == null) {
                // With no drawable the view takes up no space.
                setMeasuredDimension(0, 0);
                return;
            }
            // For example, a 200x100 drawable has ratio 2.0. In horizontal mode with height 150
            // the view is 300x150. In vertical mode with width 300 it is 300x150.
            float imageRatio = (float) d.getIntrinsicWidth() / d.getIntrinsicHeight();
            if (!this.m_horizontal) {
                int width = View.MeasureSpec.getSize(widthMeasureSpec);
                setMeasuredDimension(width, (int) (width / imageRatio));
            } else {
                int height = View.MeasureSpec.getSize(heightMeasureSpec);
                setMeasuredDimension((int) (height * imageRatio), height);
            }
        } catch (Exception e) {
            // Any exception while measuring falls back to normal ImageView measuring.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
