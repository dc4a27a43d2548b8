/*
 * Stand-in for the camera SDK's live-view presenter (not served by any registry): only the screen
 * size that RtLivePlayActivity's subclasses ask of it.
 */
package com.runtop.presenter;

import android.content.Context;

public class RtLivePlayPresenter {
    private final Context context;

    public RtLivePlayPresenter(Context context) {
        this.context = context;
    }

    public int getScreenHeight() {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
