/*
 * A LinearLayout that shows and hides itself with animations. By default it slides in from the
 * bottom and out at the top, and either animation can be replaced with another resource. The
 * listener-only show and hide methods act only when the visibility state would change. The
 * two-argument forms always act. A listener passed in is attached to the shared animation object,
 * replacing any earlier one.
 */
package com.selsalia.common.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

import com.selsalia.common.R;

public class AnimatingLinearLayout extends LinearLayout {
    Animation inAnimation;
    Animation outAnimation;
    Context context;

    public AnimatingLinearLayout(Context context) {
        super(context);
        this.context = context;
        initAnimations();
    }

    public AnimatingLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initAnimations();
    }

    public AnimatingLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initAnimations();
    }

    /**
     * Called from every constructor, so both animations are always loaded before show or hide can
     * run.
     */
    private void initAnimations() {
        this.inAnimation = AnimationUtils.loadAnimation(this.context, R.anim.layout_in_bottom_animation);
        this.outAnimation = AnimationUtils.loadAnimation(this.context, R.anim.layout_out_top_animation);
    }

    public void hide() {
        hide(null);
    }

    public void hide(Animation.AnimationListener listener) {
        // An animated hide leaves the view VISIBLE, so calling this again replays the out
        // animation unless the listener has set the view to GONE.
        if (isVisible()) {
            hide(true, listener);
        }
    }

    public void hide(boolean useAnimation, Animation.AnimationListener listener) {
        // The animated path only plays the out animation and leaves visibility at VISIBLE. Only
        // the non-animated path sets GONE.
        if (useAnimation) {
            this.outAnimation.setAnimationListener(listener);
            startAnimation(this.outAnimation);
        } else {
            setVisibility(View.GONE);
        }
    }

    public boolean isVisible() {
        return getVisibility() == View.VISIBLE;
    }

    public void overrideDefaultInAnimation(int animationResource) {
        // The replacement applies from the next show. Because the listener is set on each call,
        // none carries over from the old animation.
        this.inAnimation = AnimationUtils.loadAnimation(this.context, animationResource);
    }

    public void overrideDefaultOutAnimation(int animationResource) {
        this.outAnimation = AnimationUtils.loadAnimation(this.context, animationResource);
    }

    public void show() {
        show(null);
    }

    public void show(Animation.AnimationListener listener) {
        // Showing an already visible view does nothing here, which avoids restarting the in
        // animation.
        if (!isVisible()) {
            show(true, listener);
        }
    }

    /**
     * Both paths end VISIBLE. With animation, the in animation starts just before.
     */
    public void show(boolean useAnimation, Animation.AnimationListener listener) {
        if (useAnimation) {
            this.inAnimation.setAnimationListener(listener);
            startAnimation(this.inAnimation);
        }
        setVisibility(View.VISIBLE);
    }
}
