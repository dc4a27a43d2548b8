/*
 * Looks up 51 views that ControlPanelActivity needs and writes them into the activity's fields. It
 * also loads four resource strings into further fields. The constructor does all the binding at
 * once. unbind later sets each of those 51 view fields back to null and drops the reference to the
 * activity; the four strings stay set. A second unbind throws. Between the constructor and unbind
 * the fields hold the looked-up views, and after unbind they hold null.
 */
package com.norveria.activity.fpv;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Chronometer;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norveria.R;
import com.norveria.activity.fpv.gosky.widget.media.IjkVideoView;
import com.norveria.activity.fpv.gosky.widget.rudderview.RudderView;
import com.norveria.activity.fpv.gosky.widget.trackview.TrackView;

public class ControlPanelActivity_ViewBinding implements Unbinder {
  /**
   * Held only so unbind can reach the activity. Setting it to null there also marks the binding as
   * cleared.
   */
  private ControlPanelActivity target;

  public ControlPanelActivity_ViewBinding(ControlPanelActivity target) {
    // Uses the window's decor view as the search root, so every id is looked up across the whole
    // window, not only inside the content view.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * source must contain every id below. If an id is missing, or its view is not of the requested
   * class, Utils.findRequiredViewAsType throws, and the quoted field description goes into the
   * error message.
   */
  public ControlPanelActivity_ViewBinding(ControlPanelActivity target, View source) {
    this.target = target;

    // Top menu bar and its buttons. Some are requested as ImageButton and others as ImageView; the
    // found view must be an instance of the requested class, and an ImageButton also passes an
    // ImageView check.
    target.mTopMenuBar = Utils.findRequiredViewAsType(source, R.id.control_panel_top_menubar, "field 'mTopMenuBar'", ViewGroup.class);
    target.mBackButton = Utils.findRequiredViewAsType(source, R.id.control_panel_back_button, "field 'mBackButton'", ImageView.class);
    target.mTakePhotoButton = Utils.findRequiredViewAsType(source, R.id.control_panel_take_photo_button, "field 'mTakePhotoButton'", ImageView.class);
    target.mRecordVideoButton = Utils.findRequiredViewAsType(source, R.id.control_panel_record_video_button, "field 'mRecordVideoButton'", ImageView.class);
    target.mReviewButton = Utils.findRequiredViewAsType(source, R.id.control_panel_review_button, "field 'mReviewButton'", ImageView.class);
    target.mLimitSpeedButton = Utils.findRequiredViewAsType(source, R.id.control_panel_limit_speed_button, "field 'mLimitSpeedButton'", ImageButton.class);
    target.mLimitHighButton = Utils.findRequiredViewAsType(source, R.id.control_panel_limit_hight_button, "field 'mLimitHighButton'", ImageButton.class);
    target.mGravityControlButton = Utils.findRequiredViewAsType(source, R.id.control_panel_gravity_control_button, "field 'mGravityControlButton'", ImageView.class);
    target.mSwitchButton = Utils.findRequiredViewAsType(source, R.id.control_panel_switch_button, "field 'mSwitchButton'", ImageView.class);
    target.mSettingsButton = Utils.findRequiredViewAsType(source, R.id.control_panel_setting_button, "field 'mSettingsButton'", ImageButton.class);
    // Right-hand menu bar container, followed by the buttons bound after it.
    target.mRightMenuBar = Utils.findRequiredViewAsType(source, R.id.control_panel_right_menubar, "field 'mRightMenuBar'", ViewGroup.class);
    target.mRotateScreenButton = Utils.findRequiredViewAsType(source, R.id.control_panel_rotate_screen_button, "field 'mRotateScreenButton'", ImageView.class);
    target.mSplitScreenButton = Utils.findRequiredViewAsType(source, R.id.control_panel_split_screen_button, "field 'mSplitScreenButton'", ImageView.class);
    target.mHeadlessButton = Utils.findRequiredViewAsType(source, R.id.control_panel_headless_button, "field 'mHeadlessButton'", ImageView.class);
    target.mGyroCalibrateButton = Utils.findRequiredViewAsType(source, R.id.control_panel_gyro_calibrate_button, "field 'mGyroCalibrateButton'", ImageButton.class);
    target.mLightButton = Utils.findRequiredViewAsType(source, R.id.control_panel_light_button, "field 'mLightButton'", ImageView.class);
    target.mFlyupButton = Utils.findRequiredViewAsType(source, R.id.control_panel_fly_up_button, "field 'mFlyupButton'", ImageView.class);
    target.mFlydownButton = Utils.findRequiredViewAsType(source, R.id.control_panel_fly_down_button, "field 'mFlydownButton'", ImageView.class);
    target.mOneKeyStopButton = Utils.findRequiredViewAsType(source, R.id.control_panel_one_key_stop_button, "field 'mOneKeyStopButton'", ImageView.class);
    target.mRollButton = Utils.findRequiredViewAsType(source, R.id.control_panel_roll_button, "field 'mRollButton'", ImageView.class);
    target.mTrackButton = Utils.findRequiredViewAsType(source, R.id.control_panel_track_button, "field 'mTrackButton'", ImageView.class);
    target.mVoiceButton = Utils.findRequiredViewAsType(source, R.id.control_panel_voice_button, "field 'mVoiceButton'", ImageButton.class);
    // None of these lookups is optional either. A layout without farui_btn_hide, for example,
    // fails right here at binding, not later when the field is first used.
    target.mHide = Utils.findRequiredViewAsType(source, R.id.farui_btn_hide, "field 'mHide'", ImageView.class);
    target.mAllLayout = Utils.findRequiredViewAsType(source, R.id.rela_all_layout, "field 'mAllLayout'", RelativeLayout.class);
    target.mHL = Utils.findRequiredViewAsType(source, R.id.farui_btn_hl, "field 'mHL'", ImageView.class);
    target.mBack = Utils.findRequiredViewAsType(source, R.id.farui_btn_back, "field 'mBack'", ImageView.class);
    target.mMode = Utils.findRequiredViewAsType(source, R.id.farui_btn_mode, "field 'mMode'", ImageView.class);
    target.mThro = Utils.findRequiredViewAsType(source, R.id.farui_btn_thro, "field 'mThro'", ImageView.class);
    // The two joystick containers come from rela_left and rela_right and are separate from the
    // rudder views bound further down.
    target.relaJoyLeft = Utils.findRequiredViewAsType(source, R.id.rela_left, "field 'relaJoyLeft'", RelativeLayout.class);
    target.relaJoyRight = Utils.findRequiredViewAsType(source, R.id.rela_right, "field 'relaJoyRight'", RelativeLayout.class);
    target.mWifi = Utils.findRequiredViewAsType(source, R.id.farui_btn_wifi, "field 'mWifi'", ImageView.class);
    // Two path containers come from the similar ids control_farui_layout_path and
    // farui_layout_control_path. Both are RelativeLayouts, so swapping the ids would bind each
    // field to the other layout without any error.
    target.farui_layout_path = Utils.findRequiredViewAsType(source, R.id.control_farui_layout_path, "field 'farui_layout_path'", RelativeLayout.class);
    target.faRuiBtnExit2 = Utils.findRequiredViewAsType(source, R.id.farui_btn_exit2, "field 'faRuiBtnExit2'", ImageView.class);
    target.faRuiBtnRatio = Utils.findRequiredViewAsType(source, R.id.farui_btn_ratio, "field 'faRuiBtnRatio'", ImageView.class);
    target.faRuiBtnOpen2 = Utils.findRequiredViewAsType(source, R.id.farui_btn_open2, "field 'faRuiBtnOpen2'", ImageView.class);
    target.faRuiBtnUp2 = Utils.findRequiredViewAsType(source, R.id.farui_btn_up2, "field 'faRuiBtnUp2'", ImageView.class);
    target.faRuiBtnEngineStart2 = Utils.findRequiredViewAsType(source, R.id.farui_btn_engineStart2, "field 'faRuiBtnEngineStart2'", ImageView.class);
    target.faRuiBtnDown2 = Utils.findRequiredViewAsType(source, R.id.farui_btn_down2, "field 'faRuiBtnDown2'", ImageView.class);
    target.faRuiBtnWifi2 = Utils.findRequiredViewAsType(source, R.id.farui_btn_wifi2, "field 'faRuiBtnWifi2'", ImageView.class);
    target.farui_layout_control_path = Utils.findRequiredViewAsType(source, R.id.farui_layout_control_path, "field 'farui_layout_control_path'", RelativeLayout.class);
    // Video, HUD and stick widgets are checked against the project's own classes IjkVideoView,
    // RudderView and TrackView, so the layout must use those classes or subclasses of them for
    // these ids.
    target.mVideoView = Utils.findRequiredViewAsType(source, R.id.video_view, "field 'mVideoView'", IjkVideoView.class);
    target.mHudView = Utils.findRequiredViewAsType(source, R.id.hud_view, "field 'mHudView'", TableLayout.class);
    target.mRudderViewContainer = Utils.findRequiredViewAsType(source, R.id.control_panel_rudderViewContainer, "field 'mRudderViewContainer'", ViewGroup.class);
    // Left and right rudder views, and later the left and right track views, are separate fields
    // bound from separate ids, so the layout must provide both sides.
    target.mLeftRudderView = Utils.findRequiredViewAsType(source, R.id.control_panel_left_rudderView, "field 'mLeftRudderView'", RudderView.class);
    target.mRightRudderView = Utils.findRequiredViewAsType(source, R.id.control_panel_right_rudderView, "field 'mRightRudderView'", RudderView.class);
    target.mBackgroundView = Utils.findRequiredViewAsType(source, R.id.control_panel_backgroundView, "field 'mBackgroundView'", ImageView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.control_panel_progressBar, "field 'mProgressBar'", ProgressBar.class);
    target.mChronometer = Utils.findRequiredViewAsType(source, R.id.control_panel_chronometer, "field 'mChronometer'", Chronometer.class);
    target.mLeftTrackView = Utils.findRequiredViewAsType(source, R.id.control_panel_left_trackView, "field 'mLeftTrackView'", TrackView.class);
    target.mRightTrackView = Utils.findRequiredViewAsType(source, R.id.control_panel_right_trackView, "field 'mRightTrackView'", TrackView.class);
    target.mVoiceGuideTextView = Utils.findRequiredViewAsType(source, R.id.control_panel_voice_guide_textView, "field 'mVoiceGuideTextView'", TextView.class);
    
    // Strings are read through the context of source, so they follow that context's current
    // configuration, such as its locale.
    Context context = source.getContext();
    Resources res = context.getResources();
    // These four values are plain strings, not views, and unbind leaves them as they are.
    target.mDeviceInUseMessage = res.getString(R.string.control_panel_device_in_use);
    target.permissionDeniedTitle = res.getString(R.string.permission_denied_title);
    target.permissionDeniedMsgRecordAudio = res.getString(R.string.permission_denied_go_to_settings_record_audio);
    target.permissionDeniedMsgAccessStorage = res.getString(R.string.permission_denied_go_to_settings_write_ext_storage);
  }

  @Override
  public void unbind() {
    // Copied to a local before the field is cleared, so the assignments below still reach the
    // activity.
    ControlPanelActivity target = this.target;
    // The first call nulls target, so any later call throws here instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls each of the 51 view fields set in the constructor, in the same order, so the activity
    // holds no view references after unbinding. Any view field added to the constructor needs a
    // matching line here.
    target.mTopMenuBar = null;
    target.mBackButton = null;
    target.mTakePhotoButton = null;
    target.mRecordVideoButton = null;
    target.mReviewButton = null;
    target.mLimitSpeedButton = null;
    target.mLimitHighButton = null;
    target.mGravityControlButton = null;
    target.mSwitchButton = null;
    target.mSettingsButton = null;
    target.mRightMenuBar = null;
    target.mRotateScreenButton = null;
    target.mSplitScreenButton = null;
    target.mHeadlessButton = null;
    target.mGyroCalibrateButton = null;
    target.mLightButton = null;
    target.mFlyupButton = null;
    target.mFlydownButton = null;
    target.mOneKeyStopButton = null;
    target.mRollButton = null;
    target.mTrackButton = null;
    target.mVoiceButton = null;
    target.mHide = null;
    target.mAllLayout = null;
    target.mHL = null;
    target.mBack = null;
    target.mMode = null;
    target.mThro = null;
    target.relaJoyLeft = null;
    target.relaJoyRight = null;
    target.mWifi = null;
    target.farui_layout_path = null;
    target.faRuiBtnExit2 = null;
    target.faRuiBtnRatio = null;
    target.faRuiBtnOpen2 = null;
    target.faRuiBtnUp2 = null;
    target.faRuiBtnEngineStart2 = null;
    target.faRuiBtnDown2 = null;
    target.faRuiBtnWifi2 = null;
    target.farui_layout_control_path = null;
    target.mVideoView = null;
    target.mHudView = null;
    target.mRudderViewContainer = null;
    target.mLeftRudderView = null;
    target.mRightRudderView = null;
    target.mBackgroundView = null;
    target.mProgressBar = null;
    target.mChronometer = null;
    target.mLeftTrackView = null;
    target.mRightTrackView = null;
    target.mVoiceGuideTextView = null;
  }
}
