/*
 * Fills the activity's mDeviceInUseMessage from string resources when ButterKnife.bind runs. It
 * binds no views, since initView looks those up itself, and unbind has nothing to release.
 */
package com.norveria.activity;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import butterknife.Unbinder;

import com.norveria.R;

public class LocalMediaPreviewActivity_ViewBinding implements Unbinder {
  public LocalMediaPreviewActivity_ViewBinding(LocalMediaPreviewActivity target) {
    this(target, target);
  }

  @Deprecated
  public LocalMediaPreviewActivity_ViewBinding(LocalMediaPreviewActivity target, View source) {
    this(target, source.getContext());
  }

  /**
   * Both shorter constructors end here, resolving the string through the Context's resources.
   */
  public LocalMediaPreviewActivity_ViewBinding(LocalMediaPreviewActivity target,
                                               Context context) {
    Resources res = context.getResources();
    target.mDeviceInUseMessage = res.getString(R.string.control_panel_device_in_use);
  }

  @Override
  public void unbind() {
  }
}
