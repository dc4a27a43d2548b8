/*
 * Loads LocalVideoPlayActivity's device-in-use message from string resources when it is built. The
 * target-only and View constructors both end in the Context constructor, and unbind has nothing to
 * release because no views are bound here.
 */
package com.norveria.activity;

import android.content.Context;
import android.view.View;

import butterknife.Unbinder;

import com.norveria.R;

public class LocalVideoPlayActivity_ViewBinding implements Unbinder {
    public LocalVideoPlayActivity_ViewBinding(LocalVideoPlayActivity target) {
        this(target, target);
    }

    @Deprecated
    public LocalVideoPlayActivity_ViewBinding(LocalVideoPlayActivity target, View source) {
        this(target, source.getContext());
    }

    public LocalVideoPlayActivity_ViewBinding(LocalVideoPlayActivity target, Context context) {
        target.mDeviceInUseMessage = context.getResources().getString(R.string.control_panel_device_in_use);
    }

    @Override
    public void unbind() {

    }
}
