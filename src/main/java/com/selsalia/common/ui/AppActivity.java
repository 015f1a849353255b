/*
 * Base activity for OpenGL screens. onCreate sets the window to fullscreen and decides whether to
 * keep a title bar. It measures the display and stores its size and the title bar height in the
 * shared application document. It then creates a GLView and calls the initialize hook. Subclasses
 * set m_displayTitleBarIfNecessary and m_openGLVersion before onCreate reads them, and use
 * initialize to build their UI around m_GLView. Pausing stops all sounds and pauses the GL view.
 * Resuming resumes it.
 */
package com.selsalia.common.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Window;
import android.view.ViewConfiguration;
import android.view.WindowManager;

public class AppActivity extends Activity {
    protected int m_activityHeight = 0;
    protected int m_activityWidth = 0;
    /**
     * Read once in onCreate before super.onCreate, so changes after creation have no effect.
     */
    protected boolean m_displayTitleBarIfNecessary = true;
    protected GLView m_GLView = null;
    protected int m_openGLVersion = 1;

    protected void initialize() {
    }

    @Override
    @SuppressLint({"NewApi"})
    protected void onCreate(Bundle savedState) {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The volume keys adjust game audio.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        // FEATURE_NO_TITLE is used when no title bar is wanted, on API 10 and below, or with a
        // hardware menu key. Otherwise the title bar stays, and its height is recorded only for
        // 120/160/240 dpi.
        if (!this.m_displayTitleBarIfNecessary || Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1 || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH && ViewConfiguration.get(this).hasPermanentMenuKey())) {
            // Window features have to be requested before any content is set, which is why this
            // runs before super.onCreate and initialize.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
        } else {
            DisplayMetrics metrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(metrics);
            // At any other density the title bar height in the document is left as it was.
            switch (metrics.densityDpi) {
                case DisplayMetrics.DENSITY_LOW:
                    SelsaliaApplication.getDocument().setTitleBarHeight(24);
                    break;
                case DisplayMetrics.DENSITY_MEDIUM:
                    SelsaliaApplication.getDocument().setTitleBarHeight(32);
                    break;
                case DisplayMetrics.DENSITY_HIGH:
                    SelsaliaApplication.getDocument().setTitleBarHeight(48);
                    break;
            }
        }
        WindowManager wm = getWindowManager();
        // Display.getSize exists from API 13. Older versions use getWidth and getHeight. In both
        // cases the size is that of the whole display, not the content area.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            Point size = new Point();
            wm.getDefaultDisplay().getSize(size);
            this.m_activityWidth = size.x;
            this.m_activityHeight = size.y;
        } else {
            Display d = wm.getDefaultDisplay();
            this.m_activityWidth = d.getWidth();
            this.m_activityHeight = d.getHeight();
        }
        SelsaliaApplication.getDocument().setActivityWidth(this.m_activityWidth);
        SelsaliaApplication.getDocument().setActivityHeight(this.m_activityHeight);
        super.onCreate(savedState);
        this.m_GLView = new GLView(this, this.m_openGLVersion);
        // Keeping the EGL context across pause avoids reloading GL resources on every resume.
        this.m_GLView.setPreserveEGLContextOnPause(true);
        // Runs last, so subclasses can rely on m_GLView and the stored display size.
        initialize();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Sounds are stopped so that audio does not keep playing in the background while the GL
        // view is paused.
        SelsaliaApplication.getDocument().getAppAudio().stopAllSounds();
        this.m_GLView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        this.m_GLView.onResume();
    }

    protected void restartActivity() {
        // This uses the same zero-transition restart as the reset preference, so the screen
        // reloads in place with its original intent.
        Intent in = getIntent();
        overridePendingTransition(0, 0);
        in.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        finish();
        overridePendingTransition(0, 0);
        startActivity(in);
    }
}
