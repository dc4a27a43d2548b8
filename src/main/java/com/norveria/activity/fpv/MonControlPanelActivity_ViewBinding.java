/*
 * Wires the views and strings of MonControlPanelActivity's control-panel layout into the
 * activity's fields, then clears those view fields again on request. Construction looks up each
 * view by its resource id under one root view and casts it to the field's declared type, then
 * reads four strings from the resources of that root's context. The instance keeps the activity in
 * target until unbind runs. unbind may be called only once; after it, the activity's view fields
 * are null and the binding holds no reference to the activity.
 */
package com.norveria.activity.fpv;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Chronometer;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norveria.R;
import com.norveria.activity.fpv.gosky.widget.rudderview.RudderView;
import com.norveria.activity.fpv.gosky.widget.trackview.TrackView;

/**
 * Implements Butter Knife's Unbinder; its only state is target, which is non-null from
 * construction until the first unbind call.
 */
public class MonControlPanelActivity_ViewBinding implements Unbinder {
    private MonControlPanelActivity target;

    /**
     * Binds against the activity's window decor view, so it must run after the activity has set
     * its content view; before that the ids below are not in the hierarchy and the first lookup
     * fails.
     */
    public MonControlPanelActivity_ViewBinding(MonControlPanelActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Performs every lookup under source, in field order. Butter Knife's findRequiredViewAsType
     * throws IllegalStateException when an id is absent or the view is not an instance of the
     * requested class. A single missing or retyped view in the layout therefore aborts the whole
     * bind, and the fields assigned before it stay set.
     */
    public MonControlPanelActivity_ViewBinding(MonControlPanelActivity target, View source) {
        this.target = target;

        // The quoted text only names the field in the error message if the lookup fails; renaming
        // a field without updating it misleads the message but changes no binding.
        target.mTopMenuBar = Utils.findRequiredViewAsType(source, R.id.control_panel_top_menubar, "field 'mTopMenuBar'", ViewGroup.class);
        target.mBackButton = Utils.findRequiredViewAsType(source, R.id.control_panel_back_button, "field 'mBackButton'", ImageView.class);
        target.mTakePhotoButton = Utils.findRequiredViewAsType(source, R.id.control_panel_take_photo_button, "field 'mTakePhotoButton'", ImageView.class);
        target.mRecordVideoButton = Utils.findRequiredViewAsType(source, R.id.control_panel_record_video_button, "field 'mRecordVideoButton'", ImageView.class);
        target.mReviewButton = Utils.findRequiredViewAsType(source, R.id.control_panel_review_button, "field 'mReviewButton'", ImageView.class);
        // This field and a few others are requested as ImageButton rather than ImageView. The
        // layout element must be that class or a subclass, so changing the tag in XML requires
        // changing the field type and this class argument together.
        target.mLimitSpeedButton = Utils.findRequiredViewAsType(source, R.id.control_panel_limit_speed_button, "field 'mLimitSpeedButton'", ImageButton.class);
        target.mLimitHighButton = Utils.findRequiredViewAsType(source, R.id.control_panel_limit_hight_button, "field 'mLimitHighButton'", ImageButton.class);
        target.mGravityControlButton = Utils.findRequiredViewAsType(source, R.id.control_panel_gravity_control_button, "field 'mGravityControlButton'", ImageView.class);
        target.mSwitchButton = Utils.findRequiredViewAsType(source, R.id.control_panel_switch_button, "field 'mSwitchButton'", ImageView.class);
        target.mSettingsButton = Utils.findRequiredViewAsType(source, R.id.control_panel_setting_button, "field 'mSettingsButton'", ImageButton.class);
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
        // From here on, some ids use prefixes other than control_panel. They are still required
        // and must live under the same source view as the ones above.
        target.mHide = Utils.findRequiredViewAsType(source, R.id.farui_btn_hide, "field 'mHide'", ImageView.class);
        target.mAllLayout = Utils.findRequiredViewAsType(source, R.id.rela_all_layout, "field 'mAllLayout'", RelativeLayout.class);
        target.mHL = Utils.findRequiredViewAsType(source, R.id.farui_btn_hl, "field 'mHL'", ImageView.class);
        target.mBack = Utils.findRequiredViewAsType(source, R.id.farui_btn_back, "field 'mBack'", ImageView.class);
        target.mThro = Utils.findRequiredViewAsType(source, R.id.farui_btn_thro, "field 'mThro'", ImageView.class);
        target.relaJoyLeft = Utils.findRequiredViewAsType(source, R.id.rela_left, "field 'relaJoyLeft'", RelativeLayout.class);
        target.relaJoyRight = Utils.findRequiredViewAsType(source, R.id.rela_right, "field 'relaJoyRight'", RelativeLayout.class);
        target.mWifi = Utils.findRequiredViewAsType(source, R.id.farui_btn_wifi, "field 'mWifi'", ImageView.class);
        target.farui_layout_path = Utils.findRequiredViewAsType(source, R.id.control_farui_layout_path, "field 'farui_layout_path'", RelativeLayout.class);
        target.farui_layout_top = Utils.findRequiredViewAsType(source, R.id.farui_layout_top, "field 'farui_layout_top'", LinearLayout.class);
        target.layout_bottom = Utils.findRequiredViewAsType(source, R.id.layout_bottom, "field 'layout_bottom'", LinearLayout.class);
        target.faRuiBtnExit2 = Utils.findRequiredViewAsType(source, R.id.farui_btn_exit2, "field 'faRuiBtnExit2'", ImageView.class);
        target.faRuiBtnRatio = Utils.findRequiredViewAsType(source, R.id.farui_btn_ratio, "field 'faRuiBtnRatio'", ImageView.class);
        target.faRuiBtnOpen2 = Utils.findRequiredViewAsType(source, R.id.farui_btn_open2, "field 'faRuiBtnOpen2'", ImageView.class);
        target.faRuiBtnUp2 = Utils.findRequiredViewAsType(source, R.id.farui_btn_up2, "field 'faRuiBtnUp2'", ImageView.class);
        target.faRuiBtnEngineStart2 = Utils.findRequiredViewAsType(source, R.id.farui_btn_engineStart2, "field 'faRuiBtnEngineStart2'", ImageView.class);
        target.faRuiBtnDown2 = Utils.findRequiredViewAsType(source, R.id.farui_btn_down2, "field 'faRuiBtnDown2'", ImageView.class);
        target.faRuiBtnWifi2 = Utils.findRequiredViewAsType(source, R.id.farui_btn_wifi2, "field 'faRuiBtnWifi2'", ImageView.class);
        target.farui_layout_control_path = Utils.findRequiredViewAsType(source, R.id.farui_layout_control_path, "field 'farui_layout_control_path'", RelativeLayout.class);
        target.layout_control = Utils.findRequiredViewAsType(source, R.id.moncontrolplane_layout_control, "field 'layout_control'", LinearLayout.class);
        target.mHudView = Utils.findRequiredViewAsType(source, R.id.hud_view, "field 'mHudView'", TableLayout.class);
        // Declared as a generic ViewGroup, so any container type in the layout satisfies the cast.
        // The two RudderView lookups that follow require the project's own RudderView class or a
        // subclass, and the later TrackView lookups likewise require TrackView.
        target.mRudderViewContainer = Utils.findRequiredViewAsType(source, R.id.control_panel_rudderViewContainer, "field 'mRudderViewContainer'", ViewGroup.class);
        target.mLeftRudderView = Utils.findRequiredViewAsType(source, R.id.control_panel_left_rudderView, "field 'mLeftRudderView'", RudderView.class);
        target.mRightRudderView = Utils.findRequiredViewAsType(source, R.id.control_panel_right_rudderView, "field 'mRightRudderView'", RudderView.class);
        target.mBackgroundView = Utils.findRequiredViewAsType(source, R.id.control_panel_backgroundView, "field 'mBackgroundView'", ImageView.class);
        target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.control_panel_progressBar, "field 'mProgressBar'", ProgressBar.class);
        target.mChronometer = Utils.findRequiredViewAsType(source, R.id.control_panel_chronometer, "field 'mChronometer'", Chronometer.class);
        target.mLeftTrackView = Utils.findRequiredViewAsType(source, R.id.control_panel_left_trackView, "field 'mLeftTrackView'", TrackView.class);
        target.mRightTrackView = Utils.findRequiredViewAsType(source, R.id.control_panel_right_trackView, "field 'mRightTrackView'", TrackView.class);
        target.mVoiceGuideTextView = Utils.findRequiredViewAsType(source, R.id.control_panel_voice_guide_textView, "field 'mVoiceGuideTextView'", TextView.class);

        // Strings are resolved through the source view's context rather than the activity itself,
        // so a source from a differently configured context yields that context's translations.
        Context context = source.getContext();
        Resources res = context.getResources();

        // Each string is read once at bind time and stored as a plain String, so a later locale
        // change does not update these fields. getString throws Resources.NotFoundException if an
        // id has no value.
        target.mDeviceInUseMessage = res.getString(R.string.control_panel_device_in_use);
        target.permissionDeniedTitle = res.getString(R.string.permission_denied_title);
        target.permissionDeniedMsgRecordAudio = res.getString(R.string.permission_denied_go_to_settings_record_audio);
        target.permissionDeniedMsgAccessStorage = res.getString(R.string.permission_denied_go_to_settings_write_ext_storage);
    }

    /**
     * Releases the view references held by the activity; the string fields are left as they are,
     * since they do not reference the view hierarchy.
     */
    @Override
    public void unbind() {
        MonControlPanelActivity target = this.target;
        // A second call throws instead of silently doing nothing, which exposes double-unbind bugs
        // in the caller.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is cleared before the fields so the binding itself stops referencing the
        // activity; the local copy is what the following lines write through.
        this.target = null;

        // Every view field assigned in the constructor is set back to null here. Code in the
        // activity that touches a view after unbind gets a NullPointerException rather than a
        // stale view.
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
        target.mThro = null;
        target.relaJoyLeft = null;
        target.relaJoyRight = null;
        target.mWifi = null;
        target.farui_layout_path = null;
        target.farui_layout_top = null;
        target.layout_bottom = null;
        target.faRuiBtnExit2 = null;
        target.faRuiBtnRatio = null;
        target.faRuiBtnOpen2 = null;
        target.faRuiBtnUp2 = null;
        target.faRuiBtnEngineStart2 = null;
        target.faRuiBtnDown2 = null;
        target.faRuiBtnWifi2 = null;
        target.farui_layout_control_path = null;
        target.layout_control = null;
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
