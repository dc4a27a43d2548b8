/*
 * Sets up the activity's resource bindings when ButterKnife.bind(this) runs in onCreate: every
 * constructor ends in the Context one, which loads the device-in-use string into
 * mDeviceInUseMessage.
 */
package com.norveria.activity;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import butterknife.Unbinder;

import com.norveria.R;

public class LocalMediaSelectActivity_ViewBinding implements Unbinder {

    public LocalMediaSelectActivity_ViewBinding(LocalMediaSelectActivity target) {
        this(target, target);
    }

    @Deprecated
    public LocalMediaSelectActivity_ViewBinding(LocalMediaSelectActivity target, View source) {
        this(target, source.getContext());
    }

    /**
     * Only a resource string is bound and no view is kept, so unbind has nothing to release.
     */
    public LocalMediaSelectActivity_ViewBinding(LocalMediaSelectActivity target, Context context) {
        Resources res = context.getResources();
        target.mDeviceInUseMessage = res.getString(R.string.control_panel_device_in_use);
    }

    @Override
    public void unbind() {
    }
}
