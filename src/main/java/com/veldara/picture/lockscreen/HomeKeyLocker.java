package com.veldara.picture.lockscreen;

import android.app.Activity;
import android.graphics.PixelFormat;
import android.view.View;
import android.view.WindowManager;

/**
 * Keeps the Home key from leaving the lock screen: lock() puts a transparent system overlay
 * window over the activity, which lets touches through to it; unlock() removes that window.
 */
public class HomeKeyLocker {
    private View mOverlay;
    private WindowManager mWindowManager;

    public void lock(Activity activity) {
        mWindowManager = activity.getWindowManager();
        mOverlay = new View(activity);
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.TYPE_SYSTEM_ERROR,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                        | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                        | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN,
                PixelFormat.TRANSPARENT);
        mWindowManager.addView(mOverlay, params);
    }

    public void unlock() {
        mWindowManager.removeView(mOverlay);
        mOverlay = null;
    }
}
