/*
 * Binds the views of RewriteControlPanelActivity's control-panel layout to the activity's fields
 * and resolves four message strings, then lets the caller release the view fields later. The
 * constructor resolves each view by resource id beneath a single root, checking that it is an
 * instance of the field's declared class, and takes the strings from that root's context
 * resources. The binding holds the activity only between construction and the single permitted
 * unbind call. After that the activity's view fields are null, while its string fields keep their
 * values.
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
import com.norveria.activity.fpv.gosky.widget.rudderview.RudderView;
import com.norveria.activity.fpv.gosky.widget.trackview.TrackView;

/**
 * The only state, target, doubles as the bound flag: non-null means the views are still attached
 * to the activity.
 */
public class RewriteControlPanelActivity_ViewBinding implements Unbinder {
    private RewriteControlPanelActivity target;

    /**
     * Uses the decor view of the activity's window as the search root. That view contains these
     * ids only once the activity's layout has been inflated into it, so call this after
     * setContentView.
     */
    public RewriteControlPanelActivity_ViewBinding(RewriteControlPanelActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * A caller may pass any view whose subtree holds all the required ids. Lookups run top to
     * bottom, and the first absent id or mismatched widget class makes findRequiredViewAsType
     * throw IllegalStateException; fields bound before that point keep their new values.
     */
    public RewriteControlPanelActivity_ViewBinding(RewriteControlPanelActivity target, View source) {
        this.target = target;

        // The third argument is a readable label Butter Knife puts into the exception message on
        // failure; it plays no part in finding the view.
        target.mTopMenuBar = Utils.findRequiredViewAsType(source, R.id.control_panel_top_menubar, "field 'mTopMenuBar'", ViewGroup.class);
        target.mBackButton = Utils.findRequiredViewAsType(source, R.id.control_panel_back_button, "field 'mBackButton'", ImageView.class);
        target.mTakePhotoButton = Utils.findRequiredViewAsType(source, R.id.control_panel_take_photo_button, "field 'mTakePhotoButton'", ImageView.class);
        target.mRecordVideoButton = Utils.findRequiredViewAsType(source, R.id.control_panel_record_video_button, "field 'mRecordVideoButton'", ImageView.class);
        target.mReviewButton = Utils.findRequiredViewAsType(source, R.id.control_panel_review_button, "field 'mReviewButton'", ImageView.class);
        // Both limit buttons, and the settings, gyro-calibrate and voice buttons, are requested as
        // ImageButton, so the layout must declare an ImageButton or a subclass there. The other
        // buttons only need to be an ImageView.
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
        // Ids below with the farui and rela prefixes are also required; the layout passed as
        // source must contain them alongside the control_panel ids.
        target.mHide = Utils.findRequiredViewAsType(source, R.id.farui_btn_hide, "field 'mHide'", ImageView.class);
        target.mAllLayout = Utils.findRequiredViewAsType(source, R.id.rela_all_layout, "field 'mAllLayout'", RelativeLayout.class);
        target.mHL = Utils.findRequiredViewAsType(source, R.id.farui_btn_hl, "field 'mHL'", ImageView.class);
        target.mBack = Utils.findRequiredViewAsType(source, R.id.farui_btn_back, "field 'mBack'", ImageView.class);
        target.mThro = Utils.findRequiredViewAsType(source, R.id.farui_btn_thro, "field 'mThro'", ImageView.class);
        target.relaJoyLeft = Utils.findRequiredViewAsType(source, R.id.rela_left, "field 'relaJoyLeft'", RelativeLayout.class);
        target.relaJoyRight = Utils.findRequiredViewAsType(source, R.id.rela_right, "field 'relaJoyRight'", RelativeLayout.class);
        target.mWifi = Utils.findRequiredViewAsType(source, R.id.farui_btn_wifi, "field 'mWifi'", ImageView.class);
        target.farui_layout_path = Utils.findRequiredViewAsType(source, R.id.control_farui_layout_path, "field 'farui_layout_path'", RelativeLayout.class);
        target.faRuiBtnExit2 = Utils.findRequiredViewAsType(source, R.id.farui_btn_exit2, "field 'faRuiBtnExit2'", ImageView.class);
        target.faRuiBtnRatio = Utils.findRequiredViewAsType(source, R.id.farui_btn_ratio, "field 'faRuiBtnRatio'", ImageView.class);
        target.faRuiBtnOpen2 = Utils.findRequiredViewAsType(source, R.id.farui_btn_open2, "field 'faRuiBtnOpen2'", ImageView.class);
        target.faRuiBtnUp2 = Utils.findRequiredViewAsType(source, R.id.farui_btn_up2, "field 'faRuiBtnUp2'", ImageView.class);
        target.faRuiBtnEngineStart2 = Utils.findRequiredViewAsType(source, R.id.farui_btn_engineStart2, "field 'faRuiBtnEngineStart2'", ImageView.class);
        target.faRuiBtnDown2 = Utils.findRequiredViewAsType(source, R.id.farui_btn_down2, "field 'faRuiBtnDown2'", ImageView.class);
        target.faRuiBtnWifi2 = Utils.findRequiredViewAsType(source, R.id.farui_btn_wifi2, "field 'faRuiBtnWifi2'", ImageView.class);
        target.farui_layout_control_path = Utils.findRequiredViewAsType(source, R.id.farui_layout_control_path, "field 'farui_layout_control_path'", RelativeLayout.class);
        // The HUD must be a TableLayout, while the rudder container on the next line accepts any
        // ViewGroup.
        target.mHudView = Utils.findRequiredViewAsType(source, R.id.hud_view, "field 'mHudView'", TableLayout.class);
        target.mRudderViewContainer = Utils.findRequiredViewAsType(source, R.id.control_panel_rudderViewContainer, "field 'mRudderViewContainer'", ViewGroup.class);
        // Both rudder views and, further down, both track views are cast to the project's own
        // widget classes, so replacing them in XML with stock views breaks binding.
        target.mLeftRudderView = Utils.findRequiredViewAsType(source, R.id.control_panel_left_rudderView, "field 'mLeftRudderView'", RudderView.class);
        target.mRightRudderView = Utils.findRequiredViewAsType(source, R.id.control_panel_right_rudderView, "field 'mRightRudderView'", RudderView.class);
        target.mBackgroundView = Utils.findRequiredViewAsType(source, R.id.control_panel_backgroundView, "field 'mBackgroundView'", ImageView.class);
        target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.control_panel_progressBar, "field 'mProgressBar'", ProgressBar.class);
        target.mChronometer = Utils.findRequiredViewAsType(source, R.id.control_panel_chronometer, "field 'mChronometer'", Chronometer.class);
        target.mLeftTrackView = Utils.findRequiredViewAsType(source, R.id.control_panel_left_trackView, "field 'mLeftTrackView'", TrackView.class);
        target.mRightTrackView = Utils.findRequiredViewAsType(source, R.id.control_panel_right_trackView, "field 'mRightTrackView'", TrackView.class);
        target.mVoiceGuideTextView = Utils.findRequiredViewAsType(source, R.id.control_panel_voice_guide_textView, "field 'mVoiceGuideTextView'", TextView.class);

        // The resource lookup goes through the source view's context, so the strings follow that
        // context's configuration at the moment of binding.
        Context context = source.getContext();
        Resources res = context.getResources();

        // Stored as fixed String values, so they are not refreshed on configuration changes. A
        // missing string id throws Resources.NotFoundException here rather than when the text is
        // shown.
        target.mDeviceInUseMessage = res.getString(R.string.control_panel_device_in_use);
        target.permissionDeniedTitle = res.getString(R.string.permission_denied_title);
        target.permissionDeniedMsgRecordAudio = res.getString(R.string.permission_denied_go_to_settings_record_audio);
        target.permissionDeniedMsgAccessStorage = res.getString(R.string.permission_denied_go_to_settings_write_ext_storage);
    }

    /**
     * Clears the activity's view fields so they stop pinning the view hierarchy; the four strings
     * are not touched.
     */
    @Override
    public void unbind() {
        RewriteControlPanelActivity target = this.target;
        // Calling unbind twice throws IllegalStateException, so a caller needs to keep track of
        // whether it has already released the bindings.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Dropping the back-reference first marks the binding as released; the remaining writes go
        // through the local copy.
        this.target = null;

        // Each view field the constructor assigned is reset to null, so activity code that reads
        // one of them after this point must handle null.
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
        target.faRuiBtnExit2 = null;
        target.faRuiBtnRatio = null;
        target.faRuiBtnOpen2 = null;
        target.faRuiBtnUp2 = null;
        target.faRuiBtnEngineStart2 = null;
        target.faRuiBtnDown2 = null;
        target.faRuiBtnWifi2 = null;
        target.farui_layout_control_path = null;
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
