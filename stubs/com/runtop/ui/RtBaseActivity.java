/*
 * Stand-in for the camera SDK's base screen com.runtop.ui.RtBaseActivity (not served by any
 * registry): a plain Activity that can go fullscreen and tells its subclass, once created, that
 * the SDK's service is there (the stand-in has no service of its own to wait for).
 */
package com.runtop.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.WindowManager;

public abstract class RtBaseActivity extends Activity {

    public abstract void OnServiceConnected();

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        OnServiceConnected();
    }

    public void fullscreen(boolean enable) {
        if (enable) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }
}
