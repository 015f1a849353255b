/*
 * Scales a linear layout and all its children uniformly so that content laid out at its natural
 * size fills the available screen area. onFinishInflate stores the natural size in baseWidth and
 * baseHeight. The first draw divides the current size, minus any soft-button bar, by that base and
 * passes the smaller ratio to Scale.scaleViewAndChildren. It then sets alreadyScaled, so later
 * draws only paint.
 */
package com.selsalia.common.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.os.Build;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;
import android.widget.LinearLayout;

import java.lang.reflect.Method;

public class ScalingLinearLayout extends LinearLayout{
    boolean alreadyScaled = false;
    float scale;
    int baseWidth, baseHeight, expectedWidth, expectedHeight;

    public ScalingLinearLayout(Context context) {
        super(context);
        setWillNotDraw(false);
    }

    public ScalingLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    @SuppressLint("NewApi")
    private static int getSoftbuttonsbarHeight() {
        // Stays 0 if the reflective lookup fails, which makes the method return 0.
        int realHeight = 0;
        int usableHeight;
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) SelsaliaApplication.getDocument().getContext().getSystemService(Context.WINDOW_SERVICE);
        Display defaultDisplay = windowManager.getDefaultDisplay();
        defaultDisplay.getMetrics(metrics);
        usableHeight = metrics.heightPixels;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            //new pleasant way to get real metrics
            defaultDisplay.getRealMetrics(metrics);
            realHeight = metrics.heightPixels;
        } else {
            //reflection for older API levels
            try {
                Method mGetRawH = Display.class.getMethod("getRawHeight");
                realHeight = (Integer) mGetRawH.invoke(defaultDisplay);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The bar height is the part of the physical display that the usable metrics leave out;
        // for example, a real height of 1920 and a usable height of 1794 give 126, and a gap of
        // zero or less gives 0.
        if (realHeight > usableHeight)
            return realHeight - usableHeight;
        else
            return 0;

    }

    @Override
    public void draw(Canvas canvas) {
        int width = this.getWidth();
        int height = this.getHeight();
        height -= getSoftbuttonsbarHeight();

        // On the first call the layout only scales and does not paint itself; every later call
        // goes to super.draw.
        if(!alreadyScaled) {
            float widthScale = (float) width / baseWidth;
            if (alreadyScaled && width != expectedWidth){
                widthScale = (float) width / expectedWidth;
            }

            float heightScale = (float) height / baseHeight;
            if (alreadyScaled && height != expectedHeight){
                heightScale = (float) height / expectedHeight;
            }

            // The smaller ratio keeps the aspect ratio and fits both axes: a 1080x1794 area over a
            // 540x1000 base gives 2.0 and 1.794, so scale is 1.794.
            scale = Math.min(widthScale, heightScale);
            Scale.scaleViewAndChildren(this, scale, 0);
            alreadyScaled = true;
            expectedWidth = width;
            expectedHeight = height;

        } else {
            super.draw(canvas);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // A raw 1000 has no mode bits, so it acts as an UNSPECIFIED spec, and the measured size is
        // the content's natural size.
        measure(1000, 1000);
        baseWidth = this.getMeasuredWidth();
        baseHeight = this.getMeasuredHeight();
        if (alreadyScaled) {
            Scale.scaleViewAndChildren(this, scale, 0);
        }

    }
}
