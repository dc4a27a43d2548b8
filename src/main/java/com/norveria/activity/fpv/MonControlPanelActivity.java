/*
 * Runs a full-screen flight screen that plays one live video stream, turns sticks, tilt, voice,
 * drawn paths and toggles into control values, and reacts to commands the device sends back. Two
 * video views share one set of listeners: whichever reports prepared becomes mVideoView, and after
 * a player error the other view is restarted. Stick and path input set bytes on a
 * NewJRFlyController, which hands packed data back to sendFlyControllerData to go out as RTCP
 * through the current view. Toggle state sits in view tags and in ControlUtil, and onStart sets
 * those tags before any click handler unboxes them.
 */
package com.norveria.activity.fpv;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.PointF;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaScannerConnection;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.content.PermissionChecker;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;
import android.widget.Chronometer;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.dash.Const;
import com.norveria.R;
import com.norveria.activity.LocalMediaSelectActivity;
import com.norveria.activity.fpv.gosky.application.Settings;
import com.norveria.activity.fpv.gosky.buildwin.Utilities;
import com.norveria.activity.fpv.gosky.widget.audiorecognizer.VoiceRecognizer;
import com.norveria.activity.fpv.gosky.widget.flycontroller.FlyControllerDelegate;
import com.norveria.activity.fpv.gosky.widget.flycontroller.NewJRFlyController;
import com.norveria.activity.fpv.gosky.widget.freespacemonitor.FreeSpaceMonitor;
import com.norveria.activity.fpv.gosky.widget.media.IjkVideoView;
import com.norveria.activity.fpv.gosky.widget.rudderview.RudderView;
import com.norveria.utils.CMDSendUtil;
import com.norveria.utils.ControlUtil;
import com.norveria.utils.GSensor;
import com.norveria.utils.SaveData;
import com.norveria.view.JoystickControlView;
import com.norveria.view.SeekBarControlView;
import com.norveria.view.path.TrackView;
import com.runtop.ui.RtLivePlayActivity;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;


/**
 * Screen for flying the device. It extends RtLivePlayActivity and, as the fly controller's
 * delegate, receives the packed control data to send. Several view fields are static, so all
 * instances share one set and each onCreate overwrites it with the new layout's views.
 */
public class MonControlPanelActivity extends RtLivePlayActivity implements FlyControllerDelegate {
    private static final String TAG = "ControlPanelActivity";

    /**
     * Delay in milliseconds, in stopAndRestartPlayback, between posting a view's teardown and
     * posting its restart with the stream path.
     */
    private static final int RECONNECT_INTERVAL = 500;
    /**
     * These three values go unchanged to the video views' setRender, setAspectRatio and
     * setRtpJpegParsePacketMethod in initVideoView, onResume and the restart path, so every
     * start-up uses the same settings.
     */
    private static final int VIDEO_VIEW_RENDER = 2;
    private static final int VIDEO_VIEW_ASPECT = 3;
    private static final int RTP_JPEG_PARSE_PACKET_METHOD = 2;

    /**
     * The left and right sticks respond to touch, to tilt and to the mode button. The second left
     * stick is used only in the path layout.
     */
    public static JoystickControlView JoystickControlViewLeft;
    public static JoystickControlView JoystickControlViewRight;
    public static JoystickControlView JoystickControlViewLeft2;
    /**
     * Both views play the same stream. mVideoView points at the one last reported prepared, and
     * photo, recording, rotation, VR and outgoing RTCP data all go through it.
     */
    public static IjkVideoView mVideoView1;
    public static IjkVideoView mVideoView2;
    public static IjkVideoView mVideoView;
    /**
     * Containers of the two upper trim bars. Once laid out, onCreate shifts them sideways by a
     * third of their width, and setModel shows one and hides the other.
     */
    public static RelativeLayout layout_sb_left_up;
    public static RelativeLayout layout_sb_right_up;
    public static ImageView btn_seekbar_left_up_down;
    public static ImageView btn_seekbar_left_up_up;
    public static ImageView btn_seekbar_right_up_down;
    public static ImageView btn_seekbar_right_up_up;
    public static ImageView btn_seekbar_left_down_left;
    public static ImageView btn_seekbar_left_down_right;
    public static ImageView btn_seekbar_right_down_left;
    public static ImageView btn_seekbar_right_down_right;
    ImageView mTakePhotoButton;
    ImageView mRecordVideoButton;
    ImageView mReviewButton;
    ImageView mSwitchButton;
    ImageButton mVoiceButton;
    TextView mVoiceGuideTextView;
    TableLayout mHudView;
    ViewGroup mRudderViewContainer;
    com.norveria.activity.fpv.gosky.widget.trackview.TrackView mLeftTrackView;
    com.norveria.activity.fpv.gosky.widget.trackview.TrackView mRightTrackView;
    RudderView mLeftRudderView;
    RudderView mRightRudderView;
    ProgressBar mProgressBar;
    Chronometer mChronometer;
    /**
     * True from a record result of 0 until a negative or positive result arrives on the main
     * thread. recordVideo uses it to choose stop over start, and onPause stops an active recording
     * when it is set.
     */
    private boolean recording = false;
    /**
     * True while the path layout is shown. The track button sets it and the path screen's exit
     * button clears it.
     */
    public static boolean isPath = false;

    /**
     * Path-drawing view in the path layout. The ratio button sets its speed level from 1 to 5, and
     * the exit button and onStop reset it.
     */
    public static TrackView farui_trackView;
    /**
     * Read from Settings by initRudderViews. True gives the power role to the right rudder and the
     * ranger role to the left one, and selects the left track view.
     */
    private boolean rightHandMode = false;


    /**
     * Aliases that initRudderViews points at either the left or the right rudder and track view,
     * so the rest of the class works by role rather than by side.
     */
    private RudderView mPowerRudder;
    private RudderView mRangerRudder;
    private com.norveria.activity.fpv.gosky.widget.trackview.TrackView mTrackView;

    private NewJRFlyController mFlyController;
    /**
     * Toggled by both switch buttons. Here it only sets their icons and, when false, switches
     * gravity control off.
     */
    private boolean enableControl = false;
    private boolean enableGravityControl = false;
    /**
     * Speed-limit step 0, 1 or 2, which setLimitSpeedValue maps to limits of 30, 60 and 100. It is
     * restored from Settings only when autosave is on.
     */
    private int limitSpeed = 0;
    /**
     * True while voice commands are accepted. The voice button sets it and onPause clears it.
     * While it is true, gravity control cannot be switched on.
     */
    private boolean voiceMode = false;
    private boolean isButtonsVisible = true;
    /**
     * Auto-hide timer for VR mode. It is cancelled and set to null whenever the buttons are hidden
     * by a tap or VR mode is turned off.
     */
    private CountDownTimer hideButtonsTimer;
    private CountDownTimer emergencyDownTimer;
    /**
     * gyroCalibrateTimer, flydownTimer and flyupTimer are null while idle. Their handlers start
     * one only when it is null, and onFinish nulls it again, so repeated taps within the second do
     * not stack timers.
     */
    private CountDownTimer gyroCalibrateTimer;
    /**
     * A new one starts each time a roll fires. Its onFinish ends roll mode and recentres the stick
     * bytes.
     */
    private CountDownTimer rollCountDownTimer;
    private CountDownTimer flydownTimer;
    private CountDownTimer flyupTimer;
    private boolean mBackPressed;

    VoiceRecognizer mVoiceRecognizer;
    /**
     * One-shot timer holding the pending stick recentre after a directional voice command. It is
     * null when nothing is pending.
     */
    private Timer mVoiceControlTimer;

    /**
     * Text for the info toast shown when a video view reports that a device connected.
     */
    String mDeviceInUseMessage;
    /**
     * The info toast currently shown, if any. showInfoToast cancels it before showing a new one,
     * so at most one is on screen at a time.
     */
    private Toast mInfoToast;

    /**
     * Single-stream pool holding the shutter sound loaded in onCreate. The photo listener plays it
     * by the fixed sample ID 1.
     */
    private SoundPool mSoundPool;

    /**
     * recordVideo creates a new one for each start attempt. It is started when recording begins
     * and stopped when recording ends or fails, and its onExceed stops an active recording.
     */
    private FreeSpaceMonitor mFreeSpaceMonitor;

    /**
     * An incoming RTCP sender-report payload counts as a device command only when its first four
     * bytes equal these values, as tested in checkIfIsValidHwActionCommand.
     */
    private static final byte HW_ACTION_SIGNATURE_BYTE_1 = 0x0F;
    private static final byte HW_ACTION_SIGNATURE_BYTE_2 = 0x5A;
    private static final byte HW_ACTION_SIGNATURE_BYTE_3 = 0x1E;
    private static final byte HW_ACTION_SIGNATURE_BYTE_4 = 0x69;
    /**
     * Class values are read from byte 4 and command values from byte 6 of a valid payload, and
     * doHwAction matches the pair.
     */
    private static final byte HW_ACTION_CLASS_TAKE_PHOTO = 0x00;
    private static final byte HW_ACTION_CLASS_RECORD_VIDEO = 0x01;
    private static final byte HW_ACTION_COMMAND_TAKE_PHOTO = 0x01;
    private static final byte HW_ACTION_COMMAND_RECORD_VIDEO = 0x01;

    /**
     * Class and command that make doHwAction set a 1280 by 720 size override for saved photos and
     * videos.
     */
    private static final byte SETTING_CLASS_SET_FAKE_720P = 0x02;
    private static final byte SETTING_COMMAND_SET_FAKE_720P = 0x01;

    /**
     * Stream address used for the first setup and for every restart in onResume and
     * stopAndRestartPlayback.
     */
    private String mVideoPath;
    /**
     * Size override for photos and videos. takePhoto and recordVideo pass these values only while
     * isFakeResolution is true and pass -1 otherwise. Device data or commands set them, and a
     * player error or stream completion clears them.
     */
    private boolean isFakeResolution = false;
    private int fakeWidth = -1;
    private int fakeHeight = -1;

    /**
     * Title and messages for the dialog shown when storage or microphone permission has not been
     * granted.
     */
    String permissionDeniedTitle;
    String permissionDeniedMsgAccessStorage;
    String permissionDeniedMsgRecordAudio;

    ImageView mBackgroundView;
    ImageView mBackButton;

    ViewGroup mRightMenuBar;
    ViewGroup mTopMenuBar;
    ImageButton mSettingsButton;
    ImageView mGravityControlButton;
    ImageButton mGyroCalibrateButton;
    ImageView mSplitScreenButton;
    ImageView mRollButton;
    ImageView mOneKeyStopButton;
    ImageView mFlyupButton;
    ImageView mFlydownButton;
    ImageView mTrackButton;
    ImageButton mLimitHighButton;
    ImageView mRotateScreenButton;
    ImageButton mLimitSpeedButton;
    /**
     * mHeadlessButton, mBack, mHL, mLightButton and mSwitchButton keep their on/off state as a
     * Boolean view tag. onStart fills in missing tags and the click handlers unbox them, so a tag
     * must be set before the first click.
     */
    ImageView mHeadlessButton;
    ImageView mLightButton;
    ImageView mBack;
    ImageView mHL;
    ImageView mThro;
    ImageView mWifi;
    /**
     * Its tag holds the current control mode as an Integer from 1 to 4. The stick listeners, the
     * tilt handler and the mode and gravity buttons all read it.
     */
    public static ImageView faRuiBtnMode;
    /**
     * Its tag holds the path speed ratio from 1 to 5, reset to 1 in onStart.
     */
    ImageView faRuiBtnRatio;
    ImageView faRuiBtnUp2;
    ImageView faRuiBtnDown2;
    ImageView faRuiBtnEngineStart2;
    ImageView faRuiBtnOpen2;
    ImageView faRuiBtnExit2;
    ImageView faRuiBtnWifi2;
    /**
     * Axis labels around the sticks, rewritten by setModel for each mode.
     */
    public static TextView farui_tv_left_up;
    public static TextView farui_tv_right_up;
    public static TextView farui_tv_right_left;
    public static TextView farui_tv_left_left;

    LinearLayout layout_bottom;
    LinearLayout layout_control;

    /**
     * Copy of the current mode, kept in step with faRuiBtnMode's tag by setModel and onStart.
     */
    int model = 1;
    /**
     * Trim bars. onCreate sets each bar's range from its ControlUtil limits and restores its value
     * from SaveData.
     */
    public static SeekBarControlView sb_left_up;
    public static SeekBarControlView sb_right_up;
    public static SeekBarControlView sb_left_down;
    public static SeekBarControlView sb_right_down;
    LinearLayout farui_layout_top;
    RelativeLayout relaJoyRight;
    RelativeLayout farui_layout_control_path;
    RelativeLayout mAllLayout;

    /**
     * Guards CMDSendUtil.connect in setOpenState so the connection is opened only once.
     */
    boolean isConnect;
    /**
     * Set from the switch button's tag in onStart and cleared in onDestroy.
     */
    boolean isOn;
    boolean isStopSend;
    boolean isStopThread;
    /**
     * When true, altitude hold and the speed limit are loaded from Settings at start and saved
     * back whenever they change. When false, they start off and at step 0.
     */
    private boolean autosave;


    RelativeLayout relaJoyLeft;

    RelativeLayout farui_layout_path;

    ImageView mHide;

    int reconnectCount = 0;

    int speeds = 1;

    boolean noHead = true;

    boolean isLight = false;
    boolean isHL = false;

    /**
     * Visibility state for the hide button. onStart resets it to true, matching the shown layout.
     */
    boolean isAllLayout = true;
    /**
     * Main-thread handler that receives messages from the rudder and roll callbacks.
     */
    private Handler updateUiHanlder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Set before setContentView so the first layout is drawn without the status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_mon_control_panel);
        // Runs after setContentView so the layout exists. Fields used below that have no
        // findViewById here, such as mHudView and most buttons, must hold views once this call
        // returns.
        ButterKnife.bind(this);

        // Names the folders that Const uses for saved media.
        Const.setFileFolder("MJXC", "MJXC_video", "MJXC_image");

        farui_trackView = findViewById(R.id.farui_trackView);
        faRuiBtnMode = findViewById(R.id.farui_btn_mode);
        farui_tv_right_up = findViewById(R.id.farui_tv_right_up);
        farui_tv_right_left = findViewById(R.id.farui_tv_right_left);
        farui_tv_left_left = findViewById(R.id.farui_tv_left_left);
        farui_tv_left_up = findViewById(R.id.farui_tv_left_up);

        sb_left_up = findViewById(R.id.sb_left_up);
        sb_left_down = findViewById(R.id.sb_left_down);
        sb_right_up = findViewById(R.id.sb_right_up);
        sb_right_down = findViewById(R.id.sb_right_down);
        // Each bar's range is MAX minus MIN of its ControlUtil limits, and MIN is set as its
        // offset below. The step buttons still clamp the raw progress to 0..63.
        sb_right_down.setMax(ControlUtil.FINE_TUNING_LEFT_RIGHT.MAX - ControlUtil.FINE_TUNING_LEFT_RIGHT.MIN);
        sb_right_up.setMax(ControlUtil.FINE_TUNING_BEFORE_AFTER.MAX - ControlUtil.FINE_TUNING_BEFORE_AFTER.MIN);
        sb_left_up.setMax(ControlUtil.FINE_TUNING_LEFT_RIGHT_TURN.MAX - ControlUtil.FINE_TUNING_LEFT_RIGHT_TURN.MIN);
        sb_left_down.setMax(ControlUtil.FINE_TUNING_LEFT_RIGHT_TURN.MAX - ControlUtil.FINE_TUNING_LEFT_RIGHT_TURN.MIN);

        sb_right_down.setMin(ControlUtil.FINE_TUNING_LEFT_RIGHT.MIN);
        sb_right_up.setMin(ControlUtil.FINE_TUNING_BEFORE_AFTER.MIN);
        sb_left_up.setMin(ControlUtil.FINE_TUNING_LEFT_RIGHT_TURN.MIN);
        // Only the left-up bar runs reversed.
        sb_left_up.setReverse(true);
        sb_left_down.setMin(ControlUtil.FINE_TUNING_LEFT_RIGHT_TURN.MIN);

        sb_right_down.setCurrentProgress(SaveData.getTrimLeftRight());  // left right trim
        sb_right_up.setCurrentProgress(SaveData.getTrimBeforeAfter());  // forward and back trim
        // The left-up bar restores the stored rotation trim minus one, while left-down restores it
        // unchanged. The mode button likewise resets them to 31 and 32.
        sb_left_up.setCurrentProgress(SaveData.getTrimLeftRightTurn() - 1);  // rotate trim
        sb_left_down.setCurrentProgress(SaveData.getTrimLeftRightTurn());  // rotate trim

        JoystickControlViewLeft = findViewById(R.id.JoystickControlViewLeft);
        // In modes 1 and 3 the left stick, and in modes 2 and 4 the right stick, is the one whose
        // movement can cancel fly-back.
        JoystickControlViewLeft.setOnMoveChangeListener(new JoystickControlView.OnMoveChangeListener() {
            @Override
            public void onMoveChange(float x, float y) {
                if (faRuiBtnMode != null) {
                    // Unboxes the Integer mode tag that onStart set.
                    int model = (int) faRuiBtnMode.getTag();
                    if (model == 1 || model == 3) {
                        // Fly-back is cleared, in ControlUtil and on the button, only when
                        // headless mode is also on. Otherwise the stick moves without changing it.
                        if ((boolean) mHeadlessButton.getTag() && (boolean) mBack.getTag()) {
                            mBack.setTag(false);
                            mBack.setSelected(false);
                            ControlUtil.setFlyBack(false);
                        }
                    }
                }
            }
        });
        JoystickControlViewRight = findViewById(R.id.JoystickControlViewRight);
        JoystickControlViewRight.setOnMoveChangeListener(new JoystickControlView.OnMoveChangeListener() {
            @Override
            public void onMoveChange(float x, float y) {
                if (faRuiBtnMode != null) {
                    int model = (int) faRuiBtnMode.getTag();
                    if (model == 2 || model == 4) {
                        if ((boolean) mHeadlessButton.getTag() && (boolean) mBack.getTag()) {
                            mBack.setTag(false);
                            mBack.setSelected(false);
                            ControlUtil.setFlyBack(false);
                        }
                    }
                }
            }
        });
        // The second left stick belongs to the path layout. Its moves need no handling here, and
        // the track button makes it touchable.
        JoystickControlViewLeft2 = findViewById(R.id.JoystickControlViewLeft2);
        JoystickControlViewLeft2.setOnMoveChangeListener(new JoystickControlView.OnMoveChangeListener() {
            @Override
            public void onMoveChange(float x, float y) {

            }
        });


        layout_sb_right_up = findViewById(R.id.layout_sb_right_up);
        layout_sb_left_up = findViewById(R.id.layout_sb_left_up);

        // Posted so the shift runs after layout, when getWidth is known. With a width of 90, the
        // right bar moves 30 pixels right of where layout put it and the left bar is placed at x =
        // -30.
        layout_sb_right_up.post(new Runnable() {
            @Override
            public void run() {
                layout_sb_right_up.setX(layout_sb_right_up.getX() + layout_sb_right_up.getWidth() / 3);
            }
        });
        layout_sb_left_up.post(new Runnable() {
            @Override
            public void run() {
                layout_sb_left_up.setX(-layout_sb_left_up.getWidth() / 3);
            }
        });

        btn_seekbar_left_down_left = findViewById(R.id.btn_seekbar_left_down_left);
        // Each trim step button moves its bar by one. Minus buttons stop at 0 and plus buttons
        // stop at 63, so at 63 another plus press leaves 63.
        btn_seekbar_left_down_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int i = sb_left_down.getCurrentProgress() - 1;
                if (i < 0) {
                    i = 0;
                }
                sb_left_down.setCurrentProgress(i);
            }
        });
        btn_seekbar_left_down_right = findViewById(R.id.btn_seekbar_left_down_right);
        btn_seekbar_left_down_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int i = sb_left_down.getCurrentProgress() + 1;
                if (i > 63) {
                    i = 63;
                }
                sb_left_down.setCurrentProgress(i);
            }
        });

        // On both upper bars the up button lowers progress and the down button raises it.
        btn_seekbar_left_up_up = findViewById(R.id.btn_seekbar_left_up_up);
        btn_seekbar_left_up_up.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int i = sb_left_up.getCurrentProgress() - 1;
                if (i < 0) {
                    i = 0;
                }
                sb_left_up.setCurrentProgress(i);
            }
        });
        btn_seekbar_left_up_down = findViewById(R.id.btn_seekbar_left_up_down);
        btn_seekbar_left_up_down.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int i = sb_left_up.getCurrentProgress() + 1;
                if (i > 63) {
                    i = 63;
                }
                sb_left_up.setCurrentProgress(i);
            }
        });
        btn_seekbar_right_down_left = findViewById(R.id.btn_seekbar_right_down_left);
        btn_seekbar_right_down_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int i = sb_right_down.getCurrentProgress() - 1;
                if (i < 0) {
                    i = 0;
                }
                sb_right_down.setCurrentProgress(i);
            }
        });
        btn_seekbar_right_down_right = findViewById(R.id.btn_seekbar_right_down_right);
        btn_seekbar_right_down_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int i = sb_right_down.getCurrentProgress() + 1;
                if (i > 63) {
                    i = 63;
                }
                sb_right_down.setCurrentProgress(i);
            }
        });

        btn_seekbar_right_up_up = findViewById(R.id.btn_seekbar_right_up_up);
        btn_seekbar_right_up_up.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int i = sb_right_up.getCurrentProgress() - 1;
                if (i < 0) {
                    i = 0;
                }
                sb_right_up.setCurrentProgress(i);
            }
        });
        btn_seekbar_right_up_down = findViewById(R.id.btn_seekbar_right_up_down);
        btn_seekbar_right_up_down.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int i = sb_right_up.getCurrentProgress() + 1;
                if (i > 63) {
                    i = 63;
                }
                sb_right_up.setCurrentProgress(i);
            }
        });


        // mGSensor is built by its field initializer before onCreate runs, so it exists here. The
        // sensor stays idle until the gravity button calls onResume.
        mGSensor.initSensor(this);
        // Read once. Every later load and save of altitude hold and the speed limit depends on it.
        autosave = Settings.getInstance(this).getParameterForAutosave();


        // Runs once after the first layout: it removes itself and then sets speed level 0. The
        // removal call differs only by API level.
        farui_trackView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void onGlobalLayout() {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                    farui_trackView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                } else {
                    farui_trackView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }

                farui_trackView.setSpeedLevel(0);
            }
        });


        // Must run before the code below, which uses mRangerRudder, mPowerRudder and mTrackView.
        initRudderViews();


        mVideoPath = "rtsp://192.168.1.1:7070/webcam";

        // Hidden by default. The debug gesture at the end of onCreate can show it.
        mHudView.setVisibility(View.GONE);

        mVideoView1 = findViewById(R.id.video_view);
        mVideoView2 = findViewById(R.id.video_view2);

        // Both views get the same path and listeners. initVideoView finishes the screen if the
        // path is null.
        initVideoView(mVideoView1, mVideoPath);
        initVideoView(mVideoView2, mVideoPath);
        // View 1 starts as the current view. The prepared listener switches to whichever view
        // becomes ready.
        mVideoView = mVideoView1;


        // Repeats initVideoView's settings on the current view.
        mVideoView.setRtpJpegParsePacketMethod(RTP_JPEG_PARSE_PACKET_METHOD);
        mVideoView.setRender(VIDEO_VIEW_RENDER);
        mVideoView.setAspectRatio(VIDEO_VIEW_ASPECT);
        mVideoView.setHudView(mHudView);

        mFlyController = new NewJRFlyController();
        // The controller calls sendFlyControllerData on this activity with the control data to
        // transmit.
        mFlyController.setDelegate(this);

        mBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Leaves with the same slide transition as the system back key.
                mBackPressed = true;
                finish();
                overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
            }
        });

        mHide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Flips between showing and hiding the main control layout, and isAllLayout
                // records which state is shown.
                if (isAllLayout) {
                    setButtonsVisible(false);
                    isAllLayout = false;
                } else {
                    setButtonsVisible(true);
                    isAllLayout = true;
                }

            }
        });

        faRuiBtnMode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cycles the mode 1, 2, 3, 4, 1. From tag 4, (4 + 1) % 5 is 0, which the check
                // turns into 1. From tag 2 it gives 3.
                int model = ((int) faRuiBtnMode.getTag() + 1) % 5;
                if (model >= 5 || model <= 0) {
                    model = 1;
                }
                setModel(model);
                // A mode change recentres every trim bar, with left-up set one lower than the
                // others, as at load time.
                sb_left_down.setCurrentProgress(32);
                sb_left_up.setCurrentProgress(31);
                sb_right_down.setCurrentProgress(32);
                sb_right_up.setCurrentProgress(32);
                // The new mode is stored in the tag and in SaveData before the sticks are told to
                // follow it.
                faRuiBtnMode.setTag(model);
                SaveData.setMode(model);
                JoystickControlViewLeft.followMode();
                JoystickControlViewRight.followMode();

                // With tilt control on, the stick that tilt drives (left in modes 1 and 3, right
                // in modes 2 and 4) is locked. The other stick is recentred and made touchable,
                // matching onOrientation.
                if (mGSensor.isOpen()) {
                    if (model == 1 || model == 3) {
                        JoystickControlViewLeft.setCanTouch(false);
                        JoystickControlViewRight.reset();
                        JoystickControlViewRight.setCanTouch(true);
                    } else {
                        JoystickControlViewLeft.reset();
                        JoystickControlViewLeft.setCanTouch(true);
                        JoystickControlViewRight.setCanTouch(false);
                    }
                }
            }
        });

        mHL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the speed flag. The new value goes to ControlUtil, the tag, the selected
                // state and SaveData, and the icon shows btn_hl2 when the flag becomes true.
                boolean hl = (boolean) mHL.getTag();
                ControlUtil.setSpeed(!hl);
                mHL.setTag(!hl);
                mHL.setSelected(!hl);

                SaveData.setHL(!hl);

                if (!hl) {
                    mHL.setImageResource(R.mipmap.btn_hl2);
                } else {
                    mHL.setImageResource(R.mipmap.btn_hl);
                }
            }
        });

        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fly-back can be toggled only while headless mode is on. Otherwise the tap does
                // nothing.
                if ((boolean) mHeadlessButton.getTag()) {
                    boolean flyBack = (boolean) mBack.getTag();
                    ControlUtil.setFlyBack(!flyBack);
                    mBack.setTag(!flyBack);
                    mBack.setSelected(!flyBack);
                }
            }
        });

        faRuiBtnExit2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaves the path screen. It shows the main layout again, clears isPath and the
                // drawn track, and removes every child of the path control container.
                farui_layout_path.setVisibility(View.GONE);
                mAllLayout.setVisibility(View.VISIBLE);
                isPath = false;
                farui_trackView.reset();
                farui_layout_control_path.removeAllViews();
            }
        });

        faRuiBtnRatio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cycles the ratio from 1 to 5. From tag 5, (5 + 1) % 6 is 0, which resets to 1.
                // The new value selects the icon and the track view's speed level.
                int ratio = ((int) faRuiBtnRatio.getTag() + 1) % 6;
                if (ratio >= 6 || ratio <= 0) {
                    ratio = 1;
                }

                if (ratio == 1) {
                    faRuiBtnRatio.setImageResource(R.mipmap.btn_ratio1);
                } else if (ratio == 2) {
                    faRuiBtnRatio.setImageResource(R.mipmap.btn_ratio2);
                } else if (ratio == 3) {
                    faRuiBtnRatio.setImageResource(R.mipmap.btn_ratio3);
                } else if (ratio == 4) {
                    faRuiBtnRatio.setImageResource(R.mipmap.btn_ratio4);
                } else if (ratio == 5) {
                    faRuiBtnRatio.setImageResource(R.mipmap.btn_ratio5);
                }

                Log.d("test", "ratio = " + ratio);
                farui_trackView.setSpeedLevel(ratio);

                faRuiBtnRatio.setTag(ratio);
            }
        });

        faRuiBtnOpen2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("enableControl", "enableControl: " + enableControl);
                // Flips the control switch and altitude hold together, like the main switch button
                // but without its check for a stick in motion.
                setEnableControl(!enableControl);
                setEnableLimitHigh(!mFlyController.isEnableLimitHigh());
            }
        });
        faRuiBtnUp2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // One-shot commands sent to ControlUtil, with no local state.
                ControlUtil.setFlyUp();
            }
        });
        faRuiBtnEngineStart2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ControlUtil.setEngineStart();
                Log.d("EngineStart", "1212121212121212121212");
            }
        });

        faRuiBtnDown2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ControlUtil.setFlyDown();
            }
        });

        mTakePhotoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Permission is checked on every tap. Without it, a dialog offers to open the app
                // settings screen.
                if (checkPermission(MonControlPanelActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    takePhoto(1);
                } else {
                    showOpenSettingsAlertDialog(permissionDeniedTitle, permissionDeniedMsgAccessStorage);
                }
            }
        });

        mRecordVideoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkPermission(MonControlPanelActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    recordVideo();
                } else {
                    showOpenSettingsAlertDialog(permissionDeniedTitle, permissionDeniedMsgAccessStorage);
                }
            }
        });

        mReviewButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent localPlayIntent = new Intent(MonControlPanelActivity.this, LocalMediaSelectActivity.class);
                // The extra tells the media picker which screen opened it.
                localPlayIntent.putExtra("activity", "fpvMonitor");
                startActivity(localPlayIntent);
                overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
            }
        });


        mLimitSpeedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stepSpeedLimit();
            }
        });


        // Altitude hold is restored only when autosave is on; otherwise it starts off. ControlUtil
        // and the icon are set here, and the fly controller further down.
        boolean altitudeHold = autosave ? Settings.getInstance(this).getParameterForAltitudeHold() : false;
        if (altitudeHold) {
            ControlUtil.setHight(true);
            mLimitHighButton.setImageResource(R.mipmap.con_altitude_hold_h);
        } else {
            ControlUtil.setHight(false);
            mLimitHighButton.setImageResource(R.mipmap.con_altitude_hold);
        }

        mLimitHighButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips altitude hold on the controller and the power rudder, and saves it when
                // autosave is on.
                setEnableLimitHigh(!mFlyController.isEnableLimitHigh());
            }
        });


        mGravityControlButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Turning tilt on locks the stick it will drive (left in modes 1 and 3, right
                // otherwise) and starts the sensor. Turning it off unlocks both sticks, recentres
                // the right one and pauses the sensor.
                if (!mGSensor.isOpen()) {
                    int model = (int) faRuiBtnMode.getTag();
                    if (model == 1 || model == 3) {
                        JoystickControlViewLeft.setCanTouch(false);
                    } else {
                        JoystickControlViewRight.setCanTouch(false);
                    }
                    mGSensor.onResume();
                    mGravityControlButton.setSelected(true);
                    mGravityControlButton.setImageResource(R.mipmap.btn_gravity2);
                } else {
                    JoystickControlViewRight.setCanTouch(true);
                    JoystickControlViewLeft.setCanTouch(true);
                    JoystickControlViewRight.reset();

                    mGSensor.onPause();
                    mGravityControlButton.setSelected(false);
                    mGravityControlButton.setImageResource(R.mipmap.btn_gravity);
                }
            }
        });


        mSwitchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toggle is refused while any stick is being dragged, so the switch cannot
                // flip mid-gesture.
                if (!JoystickControlViewLeft.isMoveing() && !JoystickControlViewRight.isMoveing() && !JoystickControlViewLeft2.isMoveing()) {
                    Log.d("enableControl", "enableControl: " + enableControl);
                    setEnableControl(!enableControl);
                    setEnableLimitHigh(!mFlyController.isEnableLimitHigh());
                }
            }
        });


        mSettingsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mGyroCalibrateButton.getVisibility() == View.VISIBLE) {

                }
            }
        });


        mRotateScreenButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Applies to the view that is current at the time of the tap.
                mVideoView.setRotation180(!mVideoView.isRotation180());
            }
        });

        mSplitScreenButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Turning VR mode on hides the controls; a tap on the video then shows them again.
                // Turning VR mode off shows the controls and cancels any pending auto-hide.
                mVideoView.setVrMode(!mVideoView.isVrMode());
                if (mVideoView.isVrMode()) {
                    setButtonsVisible(false);
                } else {
                    setButtonsVisible(true);
                    if (hideButtonsTimer != null) {
                        hideButtonsTimer.cancel();
                        hideButtonsTimer = null;
                    }
                }
                mSplitScreenButton.setImageResource(mVideoView.isVrMode() ? R.mipmap.btn_3d2 : R.mipmap.btn_3d);
            }
        });

        mHeadlessButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips headless mode and always clears fly-back, since the fly-back button only
                // toggles while headless mode is on.
                boolean noHead = (boolean) mHeadlessButton.getTag();
                ControlUtil.setFlyNoHead(!noHead);

                mHeadlessButton.setTag(!noHead);
                mHeadlessButton.setSelected(!noHead);

                ControlUtil.setFlyBack(false);
                mBack.setTag(false);
                mBack.setSelected(false);

            }
        });

        mGyroCalibrateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Holds gyro calibrate mode on the controller for one second. A tap while the mode
                // is active does nothing.
                if (!mFlyController.isGyroCalibrateMode()) {
                    mFlyController.setGyroCalibrateMode(true);
                    if (gyroCalibrateTimer == null) {
                        gyroCalibrateTimer = new CountDownTimer(1000L, 1000L) {

                            @Override
                            public void onTick(long millisUntilFinished) {
                            }

                            @Override
                            public void onFinish() {
                                mFlyController.setGyroCalibrateMode(false);
                                gyroCalibrateTimer.cancel();
                                gyroCalibrateTimer = null;
                            }
                        }.start();
                    }
                }
            }
        });


        mLightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the light flag in ControlUtil, the tag and the selected state.
                boolean light = (boolean) mLightButton.getTag();
                ControlUtil.setLight(!light);
                mLightButton.setTag(!light);
                mLightButton.setSelected(!light);
            }
        });

        mFlyupButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same one-shot commands as the path layout's up and down buttons.
                ControlUtil.setFlyUp();
            }
        });

        mFlydownButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ControlUtil.setFlyDown();
            }
        });

        mOneKeyStopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the same engine-start command as the path layout's engine button.
                ControlUtil.setEngineStart();
                Log.d("EngineStart", "1212121212121212121212");
            }
        });


        mRollButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asks ControlUtil for a 360 roll. The fly controller's own roll mode, used by the
                // ranger stick, is separate.
                ControlUtil.setFly360Roll(true);
            }
        });

        mTrackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // slide the path layout up from the bottom of the screen
                TranslateAnimation animation = new TranslateAnimation(0, 0,
                        rtPresenter.getScreenHeight(), 0);
                // The layout slides in over 200 ms, and the delayed hide of the main layout uses
                // the same 200 ms, so the main layout disappears only once the slide ends.
                animation.setDuration(200);
                farui_layout_path.setVisibility(View.VISIBLE);

                farui_layout_path.setAnimation(animation);

                farui_layout_path.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mAllLayout.setVisibility(View.GONE);
                        // The path stick becomes touchable once the path layout covers the screen.
                        JoystickControlViewLeft2.setCanTouch(true);
                    }
                }, 200);

                // Set at once, before the delayed hide runs.
                isPath = true;
            }
        });


        mVoiceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Voice mode needs RECORD_AUDIO. Entering it switches gravity control off and
                // leaves track mode, which hides and resets the track view and shows the ranger
                // rudder again.
                if (checkPermission(MonControlPanelActivity.this, Manifest.permission.RECORD_AUDIO)) {
                    if (voiceMode) {
                        mVoiceRecognizer.stopListening();
                        voiceMode = false;
                    } else {
                        voiceMode = true;
                        mVoiceRecognizer.startListening();
                        setEnableGravityControl(false);
                        if (mFlyController.isTrackMode()) {
                            mFlyController.setTrackMode(false);
                            mTrackButton.setImageResource(R.mipmap.btn_path);
                            mTrackView.setVisibility(View.INVISIBLE);
                            mRangerRudder.setVisibility(View.VISIBLE);
                            mTrackView.reset();
                        }
                    }
                    mVoiceButton.setImageResource(voiceMode ? R.mipmap.con_voice_h : R.mipmap.con_voice);
                } else {
                    showOpenSettingsAlertDialog(permissionDeniedTitle, permissionDeniedMsgRecordAudio);
                }
            }
        });

        // The guide text starts at its default and stays hidden until the recognizer reports that
        // it is listening.
        resetDefaultVoiceGuide();
        mVoiceGuideTextView.setVisibility(View.INVISIBLE);
        mVoiceRecognizer = new VoiceRecognizer(this);

        // onListen and onPause only show and hide the guide text, and errors are only logged.
        mVoiceRecognizer.setVoiceRecognitionListener(new VoiceRecognizer.VoiceRecognitionListener() {
            @Override
            public void onListen() {
                Log.d(TAG, "onListen");
                mVoiceGuideTextView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPause() {
                Log.d(TAG, "onPause");
                mVoiceGuideTextView.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onError(String s) {
                Log.d(TAG, "onError: " + s);
            }

            @Override
            public void onResult(VoiceRecognizer.Action action, String s) {
                // Results are ignored outside voice mode. A direction pushes the ranger stick
                // fully one way, for example FORWARD to (0, 1), and prepares a task that recentres
                // the stick and restores the guide text. The task runs on a Timer thread, so it
                // returns to the UI thread with runOnUiThread.
                if (voiceMode) {
                    Log.d(TAG, "onResult: " + action);
                    mVoiceGuideTextView.setText(s);
                    TimerTask task = null;
                    switch (action) {
                        case FORWARD:
                            mRangerRudder.moveStickTo(0, 1);
                            task = new TimerTask() {
                                @Override
                                public void run() {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            mRangerRudder.moveStickTo(0, 0);
                                            resetDefaultVoiceGuide();
                                        }
                                    });
                                }
                            };
                            break;
                        case BACKWARD:
                            mRangerRudder.moveStickTo(0, -1);
                            task = new TimerTask() {
                                @Override
                                public void run() {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            mRangerRudder.moveStickTo(0, 0);
                                            resetDefaultVoiceGuide();
                                        }
                                    });
                                }
                            };
                            break;
                        case LEFT:
                            mRangerRudder.moveStickTo(-1, 0);
                            task = new TimerTask() {
                                @Override
                                public void run() {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            mRangerRudder.moveStickTo(0, 0);
                                            resetDefaultVoiceGuide();
                                        }
                                    });
                                }
                            };
                            break;
                        case RIGHT:
                            mRangerRudder.moveStickTo(1, 0);
                            task = new TimerTask() {
                                @Override
                                public void run() {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            mRangerRudder.moveStickTo(0, 0);
                                            resetDefaultVoiceGuide();
                                        }
                                    });
                                }
                            };
                            break;
                        case TAKEOFF:
                            // Takeoff and landing set a controller mode for one second and prepare
                            // no task, so a pending stick recentre is left alone.
                            mFlyController.setFlyupMode(true);
                            if (flyupTimer == null) {
                                flyupTimer = new CountDownTimer(1000L, 1000L) {
                                    @Override
                                    public void onTick(long leftMs) {
                                    }

                                    @Override
                                    public void onFinish() {
                                        mFlyController.setFlyupMode(false);
                                        flyupTimer.cancel();
                                        flyupTimer = null;
                                        resetDefaultVoiceGuide();
                                    }
                                }.start();
                            }
                            break;
                        case LANDING:
                            mFlyController.setFlydownMode(true);
                            if (flydownTimer == null) {
                                flydownTimer = new CountDownTimer(1000L, 1000L) {
                                    @Override
                                    public void onTick(long leftMs) {
                                    }

                                    @Override
                                    public void onFinish() {
                                        mFlyController.setFlydownMode(false);
                                        flydownTimer.cancel();
                                        flydownTimer = null;
                                        resetDefaultVoiceGuide();
                                    }
                                }.start();
                            }
                            break;
                    }
                    // Only the newest directional voice command keeps a pending recentre: any
                    // older timer is cancelled first. The task fires once, after 3 s, unless
                    // cancelled. Tapping the ranger rudder cancels it as well, and so does the
                    // screen's destruction.
                    if (task != null) {
                        if (mVoiceControlTimer != null) {
                            mVoiceControlTimer.purge();
                            mVoiceControlTimer.cancel();
                            mVoiceControlTimer = null;
                        }
                        // A new Timer is created for each command, and its thread runs the single
                        // task after 3000 ms.
                        mVoiceControlTimer = new Timer("voice control");
                        mVoiceControlTimer.schedule(task, 3000L);
                    }
                }
            }
        });

        updateUiHanlder = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                // Case 0 needs no UI change, case 1 restores the roll icon after a roll, and case
                // 2 rebuilds the rudder views.
                switch (msg.what) {
                    case 0:
                        break;
                    case 1:
                        mRollButton.setImageResource(R.mipmap.con_roll);
                        break;
                    case 2:
                        initRudderViews();
                        break;
                }
                return true;
            }
        });


        // API 21 and later build the pool with AudioAttributes, and older versions use the
        // constructor. Both allow one stream on the system stream type.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            SoundPool.Builder soundPoolBuilder = new SoundPool.Builder();
            soundPoolBuilder.setMaxStreams(1);
            AudioAttributes.Builder audioAttributesBuilder = new AudioAttributes.Builder();
            audioAttributesBuilder.setLegacyStreamType(AudioManager.STREAM_SYSTEM);
            soundPoolBuilder.setAudioAttributes(audioAttributesBuilder.build());
            mSoundPool = soundPoolBuilder.build();
        } else {
            mSoundPool = new SoundPool(1, AudioManager.STREAM_SYSTEM, 5);
        }

        // Loads the shutter sound that the photo listener plays for result code 1.
        mSoundPool.load(this, R.raw.shutter, 1);

        // The rudder container, chronometer, track view and voice button start hidden. The rudder
        // objects still supply the trim values read below.
        mRudderViewContainer.setVisibility(View.INVISIBLE);
        mChronometer.setVisibility(View.GONE);
        mTrackView.setVisibility(View.INVISIBLE);
        mVoiceButton.setVisibility(View.INVISIBLE);

        // Without autosave the controller starts with altitude hold off.
        if (autosave) {
            mFlyController.setEnableLimitHigh(Settings.getInstance(this).getParameterForAltitudeHold());
        } else {
            mFlyController.setEnableLimitHigh(false);
        }

        mPowerRudder.setAlititudeHoldMode(mFlyController.isEnableLimitHigh());
        // Reapplies the current flags so the switch and gravity icons match them.
        setEnableControl(enableControl);
        setEnableGravityControl(enableGravityControl);

        if (autosave) {
            limitSpeed = Settings.getInstance(this).getParameterForSpeedLimit();
        } else {
            limitSpeed = 0;
        }

        // Sets both the controller's limit and the button icon from the restored step.
        // setLimitSpeedValue also saves the step again when autosave is on.
        setLimitSpeedValue(limitSpeed);
        setLimitSpeedIcon(limitSpeed);

        // Sticks start centred: floatToInt(0.5, 127) is Math.round(63.5), which is 64. Throttle
        // starts at 64 only with altitude hold on, and at 0 otherwise. Trims use a 0..24 scale, so
        // a trim of 0.5 gives 12.
        mFlyController.setControlByteAIL(floatToInt(0.5f, 127));
        mFlyController.setControlByteELE(floatToInt(0.5f, 127));
        if (mFlyController.isEnableLimitHigh()) {
            mFlyController.setControlByteTHR(floatToInt(0.5f, 127));
        } else {
            mFlyController.setControlByteTHR(0);
        }
        mFlyController.setControlByteRUDD(floatToInt(0.5f, 127));
        mFlyController.setTrimByteAIL(floatToInt(mRangerRudder.getHTrimValue(), 24));
        mFlyController.setTrimByteELE(floatToInt(mRangerRudder.getVTrimValue(), 24));
        mFlyController.setTrimByteRUDD(floatToInt(mPowerRudder.getHTrimValue(), 24));

        // Debug gesture: touchDebug is true only while a finger rests on the gyro button, and only
        // then does a long press on settings toggle the video HUD. Both listeners return false so
        // normal click handling still runs.
        mGyroCalibrateButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    touchDebug = true;
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    touchDebug = false;
                }
                return false;
            }
        });
        mSettingsButton.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (touchDebug) {
                    if (mHudView.getVisibility() != View.VISIBLE) {
                        mHudView.setVisibility(View.VISIBLE);
                    } else {
                        mHudView.setVisibility(View.GONE);
                    }
                }
                return false;
            }
        });

    }

    /**
     * Set and cleared by touches on the gyro button, and read by the settings long-press.
     */
    private boolean touchDebug = false;

    /**
     * Assigns the power and ranger roles and the active track view from the hand-mode setting,
     * then attaches their listeners. It is called from onCreate and by handler message 2. Each
     * call replaces the listeners and adds another one-shot layout listener.
     */
    private void initRudderViews() {
        rightHandMode = Settings.getInstance(this).getParameterForRightHandMode();

        if (rightHandMode) {
            mPowerRudder = mRightRudderView;
            mRangerRudder = mLeftRudderView;

        } else {


            mPowerRudder = mLeftRudderView;
            mRangerRudder = mRightRudderView;
        }
        Log.d("HandMode", "HandMode333: " + rightHandMode);

        mPowerRudder.setRudderStyle(RudderView.RudderStyle.RudderStylePower);

        mPowerRudder.setOnValueChangedListener(new RudderView.OnValueChangedListener() {
            @Override
            public void onBasePointMoved(PointF pointF) {
                // Stick coordinates in -1..1 become 0..1 and then 0..127: x = -1 gives 0, x = 0
                // gives 64 and x = 1 gives 127.
                float ruddValue = (pointF.x + 1) / 2.0f;
                float thrValue = (pointF.y + 1) / 2.0f;
                int rudd = floatToInt(ruddValue, 127);
                int thr = floatToInt(thrValue, 127);
                mFlyController.setControlByteRUDD(rudd);
                mFlyController.setControlByteTHR(thr);

                // A rudder value outside 32..96 ends rotate mode. For example, x = 0.6 gives 0.8,
                // which rounds to 102 and ends it.
                if (rudd < 32 || rudd > 96) {
                    mFlyController.setRotateMode(false);
                    Message message = new Message();
                    message.what = 0;
                    updateUiHanlder.sendMessage(message);
                }

                // Any movement of the power stick ends emergency-down mode.
                mFlyController.setEmergencyDownMode(false);
            }

            @Override
            public void onHTrimValueChanged(float progress) {
                // Rudder trim is scaled to 0..24. This rudder's vertical trim is not used.
                mFlyController.setTrimByteRUDD(floatToInt(progress, 24));
            }

            @Override
            public void onVTrimValueChanged(float progress) {

            }

        });

        mRangerRudder.setRudderStyle(RudderView.RudderStyle.RudderStyleRanger);
        mRangerRudder.setRightHandMode(rightHandMode);
        mRangerRudder.setOnValueChangedListener(new RudderView.OnValueChangedListener() {
            @Override
            public void onBasePointMoved(PointF pointF) {
                float ailValue = (pointF.x + 1) / 2.0f;
                float elevValue = (pointF.y + 1) / 2.0f;
                int ail = floatToInt(ailValue, 127);
                int elev = floatToInt(elevValue, 127);

                // In roll mode, the first push past 96 or below 32 fires one roll. Elevator is
                // checked before aileron; the pushed axis gets 127 or 0 and the other axis gets
                // 64. For example, y = 0.6 maps to 102, giving ELE 127 and AIL 64. In-band values
                // pass through until then, and after a roll fires, further moves are ignored until
                // the timer ends roll mode.
                if (mFlyController.isRollMode()) {
                    if (!mFlyController.isTriggeredRoll()) {
                        if (elev > 96) {
                            mFlyController.setTriggeredRoll(true);
                            mFlyController.setControlByteELE(127);
                            mFlyController.setControlByteAIL(64);
                        } else if (elev < 32) {
                            mFlyController.setTriggeredRoll(true);
                            mFlyController.setControlByteELE(0);
                            mFlyController.setControlByteAIL(64);
                        } else {
                            mFlyController.setControlByteELE(elev);
                        }
                        if (!mFlyController.isTriggeredRoll()) {
                            if (ail > 96) {
                                mFlyController.setTriggeredRoll(true);
                                mFlyController.setControlByteAIL(127);
                                mFlyController.setControlByteELE(64);
                            } else if (ail < 32) {
                                mFlyController.setTriggeredRoll(true);
                                mFlyController.setControlByteAIL(0);
                                mFlyController.setControlByteELE(64);
                            } else {
                                mFlyController.setControlByteAIL(ail);
                            }
                        }
                        if (mFlyController.isTriggeredRoll()) {
                            // Runs 300 ms (150 × 2) with a single interval. It then ends roll
                            // mode, posts message 1 for the icon and recentres both bytes.
                            rollCountDownTimer = new CountDownTimer(150 * 2, 150 * 2) {
                                @Override
                                public void onTick(long leftMillis) {
                                }

                                @Override
                                public void onFinish() {
                                    mFlyController.setTriggeredRoll(false);
                                    mFlyController.setRollMode(false);

                                    Message message = new Message();
                                    message.what = 1;
                                    updateUiHanlder.sendMessage(message);

                                    mFlyController.setControlByteELE(floatToInt(0.5f, 127)); // initial value
                                    mFlyController.setControlByteAIL(floatToInt(0.5f, 127));
                                    rollCountDownTimer.cancel();
                                    rollCountDownTimer = null;
                                }
                            }.start();
                        }
                    }
                } else {
                    mFlyController.setControlByteELE(elev);
                    mFlyController.setControlByteAIL(ail);
                }
            }

            @Override
            public void onHTrimValueChanged(float progress) {
                // Ranger trims also use the 0..24 scale: horizontal trim goes to aileron and
                // vertical trim to elevator.
                mFlyController.setTrimByteAIL(floatToInt(progress, 24));
            }

            @Override
            public void onVTrimValueChanged(float progress) {
                mFlyController.setTrimByteELE(floatToInt(progress, 24));
            }

        });
        mRangerRudder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mVoiceControlTimer != null) {
                    mVoiceControlTimer.purge();
                    mVoiceControlTimer.cancel();
                    mVoiceControlTimer = null;
                }
            }
        });

        // track view
        if (rightHandMode) {
            // Only the track view on the ranger's side is used, and the other one is hidden.
            mRightTrackView.setVisibility(View.GONE);
            mTrackView = mLeftTrackView;
        } else {
            mLeftTrackView.setVisibility(View.GONE);
            mTrackView = mRightTrackView;
        }
        // Applies the speed limit once the track view has its layout, so the view gets its speed
        // level when it is sized. The listener removes itself after the first call.
        mTrackView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void onGlobalLayout() {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                    mTrackView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                } else {
                    mTrackView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
                setLimitSpeedValue(limitSpeed);
            }
        });
        mTrackView.setOnTrackViewEventListener(new com.norveria.activity.fpv.gosky.widget.trackview.TrackView.OnTrackViewEventListener() {
            @Override
            public void beginOutput() {
                Log.i(TAG, "beginOutput");
                // Around a drawn path, aileron and elevator start and end centred at 64. Points in
                // between use the same -1..1 to 0..127 mapping as the ranger stick.
                mFlyController.setControlByteELE(floatToInt(0.5f, 127));
                mFlyController.setControlByteAIL(floatToInt(0.5f, 127));
            }

            @Override
            public void outputPoint(PointF pointF) {
                float ailValue = (pointF.x + 1) / 2.0f;
                float elevValue = (pointF.y + 1) / 2.0f;
                int ail = floatToInt(ailValue, 127);
                int elev = floatToInt(elevValue, 127);
                mFlyController.setControlByteELE(elev);
                mFlyController.setControlByteAIL(ail);
            }

            @Override
            public void finishOutput() {
                Log.i(TAG, "finishOutput");
                mFlyController.setControlByteELE(floatToInt(0.5f, 127));
                mFlyController.setControlByteAIL(floatToInt(0.5f, 127));
            }
        });


    }

    /**
     * Updates the labels, the icon and which upper trim bar is active for modes 1 to 4. Modes 1
     * and 3 keep the left-up bar live and dim the right-up bar to 0.3 alpha, with its buttons
     * disabled and its layout invisible; modes 2 and 4 do the reverse. Mode 2 leaves the lower
     * labels as they were, and any other value only updates this.model.
     */
    private void setModel(int model) {
        this.model = model;

        if (model == 1) {

            farui_tv_left_up.setText(getString(R.string.ELEV));
            farui_tv_right_up.setText(getString(R.string.THRO));

            farui_tv_left_left.setText(getString(R.string.RUDD));
            farui_tv_right_left.setText(getString(R.string.AILE));

            faRuiBtnMode.setImageResource(R.mipmap.btn_mode1);

            sb_left_up.setAlpha(1);
            btn_seekbar_left_up_down.setEnabled(true);
            btn_seekbar_left_up_up.setEnabled(true);
            layout_sb_left_up.setVisibility(View.VISIBLE);

            sb_right_up.setAlpha(0.3f);
            btn_seekbar_right_up_down.setEnabled(false);
            btn_seekbar_right_up_up.setEnabled(false);
            layout_sb_right_up.setVisibility(View.INVISIBLE);

        } else if (model == 2) {

            farui_tv_left_up.setText(getString(R.string.THRO));
            farui_tv_right_up.setText(getString(R.string.ELEV));

            faRuiBtnMode.setImageResource(R.mipmap.btn_mode2);

            sb_left_up.setAlpha(0.3f);
            btn_seekbar_left_up_down.setEnabled(false);
            btn_seekbar_left_up_up.setEnabled(false);
            layout_sb_left_up.setVisibility(View.INVISIBLE);

            sb_right_up.setAlpha(1);
            btn_seekbar_right_up_down.setEnabled(true);
            btn_seekbar_right_up_up.setEnabled(true);
            layout_sb_right_up.setVisibility(View.VISIBLE);


        } else if (model == 3) {


            farui_tv_left_left.setText(getString(R.string.AILE));
            farui_tv_right_left.setText(getString(R.string.RUDD));
            farui_tv_left_up.setText(getString(R.string.ELEV));
            farui_tv_right_up.setText(getString(R.string.THRO));

            faRuiBtnMode.setImageResource(R.mipmap.btn_mode3);

            sb_left_up.setAlpha(1);
            btn_seekbar_left_up_down.setEnabled(true);
            btn_seekbar_left_up_up.setEnabled(true);
            layout_sb_left_up.setVisibility(View.VISIBLE);

            sb_right_up.setAlpha(0.3f);
            btn_seekbar_right_up_down.setEnabled(false);
            btn_seekbar_right_up_up.setEnabled(false);
            layout_sb_right_up.setVisibility(View.INVISIBLE);


        } else if (model == 4) {


            farui_tv_left_up.setText(getString(R.string.THRO));
            farui_tv_right_up.setText(getString(R.string.ELEV));
            farui_tv_left_left.setText(getString(R.string.AILE));
            farui_tv_right_left.setText(getString(R.string.RUDD));

            faRuiBtnMode.setImageResource(R.mipmap.btn_mode4);

            sb_left_up.setAlpha(0.3f);
            btn_seekbar_left_up_down.setEnabled(false);
            btn_seekbar_left_up_up.setEnabled(false);
            layout_sb_left_up.setVisibility(View.INVISIBLE);

            sb_right_up.setAlpha(1);
            btn_seekbar_right_up_down.setEnabled(true);
            btn_seekbar_right_up_up.setEnabled(true);
            layout_sb_right_up.setVisibility(View.VISIBLE);

        }
    }

    @Override
    public void onBackPressed() {
        mBackPressed = true;
        super.onBackPressed();
        finish();
        // Slides out with the same transition as the on-screen back button.
        overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Each start resets isOn and the hide state, and hides the top, bottom and control bars.
        isOn = false;
        isAllLayout = true;
        layout_control.setVisibility(View.GONE);
        farui_layout_top.setVisibility(View.GONE);
        layout_bottom.setVisibility(View.GONE);

        // The mode comes from SaveData and is applied before its tag is set.
        int model = SaveData.getModel();
        setModel(model);
        faRuiBtnMode.setTag(model);
        this.model = model;

        // Each toggle keeps its tag across a stop and start and is re-sent to ControlUtil. On the
        // first start, light defaults to on, speed comes from SaveData, and headless and fly-back
        // default to off.
        if (mLightButton.getTag() != null) {
            boolean light = (boolean) mLightButton.getTag();
            mLightButton.setTag(light);
            mLightButton.setSelected(light);

            ControlUtil.setLight(light);
        } else {
            mLightButton.setTag(true);
            mLightButton.setSelected(true);

            ControlUtil.setLight(true);
        }

        if (mHL.getTag() != null) {
            boolean hl = (boolean) mHL.getTag();
            mHL.setTag(hl);
            mHL.setSelected(hl);
            ControlUtil.setSpeed(hl);
        } else {
            boolean hl = SaveData.getHL();
            mHL.setTag(hl);
            mHL.setSelected(hl);
            ControlUtil.setSpeed(hl);
        }

        if (mHeadlessButton.getTag() != null) {
            boolean noHead = (boolean) mHeadlessButton.getTag();
            mHeadlessButton.setTag(noHead);
            mHeadlessButton.setSelected(noHead);
            ControlUtil.setFlyNoHead(noHead);
        } else {
            mHeadlessButton.setTag(false);
            mHeadlessButton.setSelected(false);
            ControlUtil.setFlyNoHead(false);
        }

        if (mBack.getTag() != null) {
            boolean back = (boolean) mBack.getTag();
            mBack.setTag(back);
            mBack.setSelected(back);
            ControlUtil.setFlyBack(back);
        } else {
            mBack.setTag(false);
            mBack.setSelected(false);
            ControlUtil.setFlyBack(false);
        }

        // When a switch tag is present, the flight buttons and sticks are enabled and made fully
        // opaque. Without one, the tag and both switch buttons start off.
        if (mSwitchButton.getTag() != null) {
            boolean open = (boolean) mSwitchButton.getTag();
            mSwitchButton.setTag(open);
            mSwitchButton.setSelected(open);

            faRuiBtnOpen2.setSelected(open);
            isOn = open;

            mRollButton.setEnabled(true);
            mHL.setEnabled(true);
            mGravityControlButton.setEnabled(true);
            mHeadlessButton.setEnabled(true);
            mBack.setEnabled(true);
            mLightButton.setEnabled(true);
            faRuiBtnMode.setEnabled(true);
            mThro.setEnabled(true);
            mTrackButton.setEnabled(true);
            mFlyupButton.setEnabled(true);
            mFlydownButton.setEnabled(true);
            mOneKeyStopButton.setEnabled(true);

            mRollButton.setAlpha(1);
            mHL.setAlpha(1);
            mGravityControlButton.setAlpha(1);
            mHeadlessButton.setAlpha(1);
            mBack.setAlpha(1);
            mLightButton.setAlpha(1);
            faRuiBtnMode.setAlpha(1);
            mThro.setAlpha(1);
            mTrackButton.setAlpha(1);
            mFlyupButton.setAlpha(1);
            mFlydownButton.setAlpha(1);
            mOneKeyStopButton.setAlpha(1);
            JoystickControlViewLeft.setAlpha(1);
            JoystickControlViewRight.setAlpha(1);
        } else {
            mSwitchButton.setTag(false);
            mSwitchButton.setSelected(false);

            faRuiBtnOpen2.setSelected(false);
            isOn = false;
        }

        // The VR tag and the path ratio are reset on every start.
        mSplitScreenButton.setTag(false);
        mSplitScreenButton.setSelected(false);

        faRuiBtnRatio.setTag(1);

    }

    @Override
    protected void onStop() {
        super.onStop();

        // Each view is either stopped and released, or sent to the background when background play
        // is enabled.
        if (!mVideoView1.isBackgroundPlayEnabled()) {
            mVideoView1.stopPlayback();
            mVideoView1.release(true);
            mVideoView1.stopBackgroundPlay();
        } else {
            mVideoView1.enterBackground();
        }

        if (!mVideoView2.isBackgroundPlayEnabled()) {
            mVideoView2.stopPlayback();
            mVideoView2.release(true);
            mVideoView2.stopBackgroundPlay();
        } else {
            mVideoView2.enterBackground();
        }

        // Shows the placeholder and spinner again until the next prepared callback hides them.
        mBackgroundView.setVisibility(View.VISIBLE);
        mProgressBar.setVisibility(View.VISIBLE);

        if (farui_trackView != null) {
            farui_trackView.reset();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Keeps the screen on while this screen is in the foreground; onPause clears the flag.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        mVideoView.setRender(VIDEO_VIEW_RENDER);
        mVideoView.setAspectRatio(VIDEO_VIEW_ASPECT);
        // Restarts the current view, which onStop may have released.
        mVideoView.setVideoPath(mVideoPath);
        mVideoView.start();


    }


    @Override
    protected void onPause() {
        super.onPause();
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Stops an active recording, after which its listener clears the recording flag.
        if (recording) {
            mVideoView.stopRecordVideo();
        }

        mVoiceRecognizer.stopListening();
        voiceMode = false;
        mVoiceButton.setImageResource(R.mipmap.con_voice);
        // The control switch is turned off on every pause, which also turns gravity control off.
        setEnableControl(false);
        cancelInfoToast();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Releases the sound, recognizer, sensor and Settings, and cancels a pending voice
        // recentre so its task does not run after destruction.
        mSoundPool.release();
        mFlyController.sendFlyControllerData(false);
        mVoiceRecognizer.stopListening();
        mVoiceRecognizer.shutdown();
        isStopSend = true;
        isStopThread = true;
        isOn = false;
        mGSensor.onDestory();
        Settings.release();
        if (mVoiceControlTimer != null) {
            mVoiceControlTimer.cancel();
            mVoiceControlTimer = null;
        }
    }

    private GSensor mGSensor = new GSensor() {

        @Override
        public void onAcceleration(float x, float y, float z) {

        }

        // Readings are scaled as 0..127 values onto the stick: y sets the horizontal position and
        // x sets the vertical position, inverted. On a 300 by 300 stick, y = 127 with a neutral x
        // gives move(300, 150), since 300 - 63.5 × 300 / 127 = 150.
        @Override
        public void onOrientation(int x, int y) {

            float xValue;
            float yValue;

            // readings close to the centre are treated as neutral
            if (x <= 74 && x >= 54) {
                xValue = 63.5f;
            } else {
                xValue = x;
            }

            if (y <= 74 && y >= 54) {
                yValue = 63.5f;
            } else {
                yValue = y;
            }
            // Tilt drives the right stick in modes 2 and 4 and the left stick otherwise, matching
            // the stick that the mode and gravity buttons lock.
            int model = (int) faRuiBtnMode.getTag();
            if (model == 2 || model == 4) {
                JoystickControlViewRight.move(yValue * JoystickControlViewRight.getWidth() / 127, JoystickControlViewRight.getHeight() - (xValue * JoystickControlViewRight.getHeight() / 127));
            } else {
                JoystickControlViewLeft.move(yValue * JoystickControlViewLeft.getWidth() / 127, JoystickControlViewLeft.getHeight() - (xValue * JoystickControlViewLeft.getHeight() / 127));
            }


        }

    };

    private IjkVideoView.IVideoView.OnPreparedListener mPlayerPreparedListener = new IjkVideoView.IVideoView.OnPreparedListener() {
        @Override
        public void onPrepared(IjkVideoView v) {
            // Whichever view prepares becomes visible and current, and the other is hidden. After
            // a restart, this is how the display swaps to the newly started view.
            if (v.equals(mVideoView1)) {
                mVideoView1.setVisibility(View.VISIBLE);
                mVideoView2.setVisibility(View.GONE);
                mVideoView = mVideoView1;
            } else {
                mVideoView1.setVisibility(View.GONE);
                mVideoView2.setVisibility(View.VISIBLE);
                mVideoView = mVideoView2;
            }

            cancelInfoToast();
            onStartPlayback();
        }
    };


    private IjkVideoView.IVideoView.OnErrorListener mPlayerErrorListener = new IjkVideoView.IVideoView.OnErrorListener() {
        public boolean onError(IjkVideoView v, int what, int extra) {
            // Returns true to mark the error handled. The other view is restarted and any size
            // override is dropped.
            stopAndRestartPlayback();

            isFakeResolution = false;
            fakeWidth = -1;
            fakeHeight = -1;
            return true;
        }
    };
    //  上发送数据指令
    private IjkVideoView.IVideoView.OnReceivedRtcpSrDataListener mReceivedRtcpSrDataListener = new IjkVideoView.IVideoView.OnReceivedRtcpSrDataListener() {
        @Override
        public void onReceivedRtcpSrData(IjkVideoView v, byte[] data) {
            // Only payloads that pass the signature and length check are acted on.
            if (checkIfIsValidHwActionCommand(data)) {
                byte cls = data[4];
                byte cmd = data[6];
                doHwAction(cls, cmd);
            }
        }
    };

    // 设置拍照分辨率指令
    private IjkVideoView.IVideoView.OnReceivedDataListener mReceivedDataListener = new IjkVideoView.IVideoView.OnReceivedDataListener() {
        @Override
        public void onReceivedData(IjkVideoView v, byte[] data) {
            // A first byte of 1 carries a big-endian width in bytes 1-2 and a height in bytes 3-4.
            // For example, bytes 05 00 02 D0 give 1280 by 720.
            if (data[0] == 1) {
                fakeWidth = (data[1] << 8) | (data[2] & 0x00FF);
                fakeHeight = (data[3] << 8) | (data[4] & 0x00FF);
                isFakeResolution = true;
            }
        }
    };

    private IjkVideoView.IVideoView.OnTookPictureListener mTookPictureListener = new IjkVideoView.IVideoView.OnTookPictureListener() {
        @Override
        public void onTookPicture(IjkVideoView v, int code, String filePath) {
            String msg = getResources().getString(R.string.control_panel_alert_save_photo_fail);
            // Code 1 plays the shutter sound. Code 0 with a path shows the success text and scans
            // the file if it exists, or the failure text if it does not. Negative codes show the
            // failure text, and code 0 with a null path shows nothing.
            if (code == 1) {
                mSoundPool.play(1, 1, 1, 0, 0, 1);
            } else if (code == 0) {
                if (filePath != null) {
                    File f = new File(filePath);
                    if (f.exists()) {
                        mediaScan(f);
                        msg = getResources().getString(R.string.control_panel_alert_save_photo_success) + filePath;
                    }
                    Toast.makeText(MonControlPanelActivity.this, msg, Toast.LENGTH_SHORT).show();
                }
            } else if (code < 0) {
                Toast.makeText(MonControlPanelActivity.this, msg, Toast.LENGTH_SHORT).show();
            }
        }
    };

    private IjkVideoView.IVideoView.OnRecordVideoListener mRecordVideoListener = new IjkVideoView.IVideoView.OnRecordVideoListener() {
        @Override
        public void onRecordVideo(IjkVideoView v, final int resultCode, final String filePath) {
            // The result is handled on the main looper, since it updates views and the
            // chronometer.
            Handler handler = new Handler(getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // A negative code is a write error, which resets the button and the
                    // chronometer. Zero means recording started, so the chronometer and the
                    // free-space watch begin. A positive code means the file is finished, so it is
                    // scanned and reported.
                    if (resultCode < 0) {
                        if (mFreeSpaceMonitor != null) {
                            mFreeSpaceMonitor.stop();
                        }
                        recording = false;
                        String errorMsg = getResources().getString(R.string.control_panel_alert_write_video_file_error);
                        Toast.makeText(MonControlPanelActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
                        mRecordVideoButton.setImageResource(R.mipmap.btn_video);
                        showChronometer(false);
                    } else if (resultCode == 0) {
                        recording = true;
                        showChronometer(true);
                        mRecordVideoButton.setImageResource(R.mipmap.btn_video2);
                        mFreeSpaceMonitor.setListener(new FreeSpaceMonitor.FreeSpaceCheckerListener() {
                            @Override
                            public void onExceed() {
                                if (recording) {
                                    mVideoView.stopRecordVideo();
                                }
                            }
                        });
                        mFreeSpaceMonitor.start();
                    } else {
                        if (mFreeSpaceMonitor != null) {
                            mFreeSpaceMonitor.stop();
                        }
                        File f = new File(filePath);
                        mediaScan(f);
                        String videoRecordSuccess = MonControlPanelActivity.this.getResources().getString(R.string.control_panel_alert_record_video_success);
                        Toast.makeText(MonControlPanelActivity.this, videoRecordSuccess + filePath, Toast.LENGTH_SHORT).show();
                        mRecordVideoButton.setImageResource(R.mipmap.btn_video);
                        showChronometer(false);
                        recording = false;
                    }
                }
            });
        }
    };

    private IjkVideoView.IVideoView.OnDeviceConnectedListener mDeviceConnectedListener = new IjkVideoView.IVideoView.OnDeviceConnectedListener() {
        @Override
        public void onDeviceConnected(IjkVideoView v) {
            // No toast is shown while the screen is finishing.
            if (!isFinishing()) {
                showInfoToast(mDeviceInUseMessage);
            }
        }
    };

    private IjkVideoView.IVideoView.OnCompletionListener mPlayerCompletionListener = new IjkVideoView.IVideoView.OnCompletionListener() {
        @Override
        public void onCompletion(IjkVideoView v) {
            // At stream end the current view is released and the size override is dropped. No
            // restart is scheduled here.
            mVideoView.stopPlayback();
            mVideoView.release(true);
            mVideoView.stopBackgroundPlay();
            isFakeResolution = false;
            fakeWidth = -1;
            fakeHeight = -1;
        }
    };

    private View.OnTouchListener mPlayerViewOnTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            // Acts only in VR mode: a touch-down toggles the controls, and showing them arms a 3 s
            // auto-hide. Returns false so the view still receives the event.
            if (motionEvent.getAction() == MotionEvent.ACTION_DOWN && mVideoView.isVrMode()) {
                if (isButtonsVisible) {
                    setButtonsVisible(false);
                    if (hideButtonsTimer != null) {
                        hideButtonsTimer.cancel();
                        hideButtonsTimer = null;
                    }
                } else {
                    setButtonsVisible(true);
                    setHideButtonsTimer();
                }
            }
            return false;
        }
    };

    private void onStartPlayback() {
        // Hides the placeholder and spinner once video is playing.
        mBackgroundView.setVisibility(View.INVISIBLE);
        mProgressBar.setVisibility(View.INVISIBLE);
    }

    private void stopAndRestartPlayback() {
        // The spinner shows until the restarted view reports prepared.
        mProgressBar.setVisibility(View.VISIBLE);

        // restart the stream on the view that is not currently shown
        if (mVideoView.equals(mVideoView1)) {

            // The teardown is posted first and the restart 500 ms later, on the same view's queue,
            // so the view is stopped and released before it starts again.
            mVideoView2.post(new Runnable() {
                @Override
                public void run() {
                    Log.d("post", "12");
                    mVideoView2.stopPlayback();
                    mVideoView2.release(true);
                    mVideoView2.stopBackgroundPlay();
                }
            });
            mVideoView2.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Log.d("post", "34");
                    mVideoView2.setRender(VIDEO_VIEW_RENDER);
                    mVideoView2.setAspectRatio(VIDEO_VIEW_ASPECT);
                    mVideoView2.setVideoPath(mVideoPath);
                    mVideoView2.start();
                }
            }, RECONNECT_INTERVAL);

        } else {

            mVideoView1.post(new Runnable() {
                @Override
                public void run() {
                    Log.d("post", "56");
                    mVideoView1.stopPlayback();
                    mVideoView1.release(true);
                    mVideoView1.stopBackgroundPlay();
                }
            });
            mVideoView1.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Log.d("post", "78");
                    mVideoView1.setRender(VIDEO_VIEW_RENDER);
                    mVideoView1.setAspectRatio(VIDEO_VIEW_ASPECT);
                    mVideoView1.setVideoPath(mVideoPath);
                    mVideoView1.start();
                }
            }, RECONNECT_INTERVAL);
        }

    }

    private void mediaScan(File file) {
        // Asks the media scanner to index the new file so media apps list it. The callback only
        // logs.
        MediaScannerConnection.scanFile(getApplicationContext(), new String[]{file.getAbsolutePath()}, null,
                new MediaScannerConnection.OnScanCompletedListener() {
                    public void onScanCompleted(String path, Uri uri) {
                        Log.v("MediaScanWork", "file " + path + " was scanned seccessfully: " + uri);
                    }
                });
    }

    private void showInfoToast(String message) {
        if (mInfoToast != null) {
            mInfoToast.cancel();
        }
        mInfoToast = Toast.makeText(this, message, Toast.LENGTH_SHORT);
        mInfoToast.show();
    }

    private void cancelInfoToast() {
        if (mInfoToast != null) {
            mInfoToast.cancel();
            mInfoToast = null;
        }
    }

    private void stepSpeedLimit() {
        // Cycles 0, 1, 2, 0: from 2, 3 % 3 is 0.
        limitSpeed++;
        limitSpeed %= 3;

        setLimitSpeedValue(limitSpeed);
        setLimitSpeedIcon(limitSpeed);
    }

    private void setLimitSpeedValue(int speedLevel) {
        // Saves the step when autosave is on, maps it to a limit of 30, 60 or 100 (any other value
        // gives 30), and passes the step to the track view.
        if (autosave) {
            Settings.getInstance(this).saveParameterForSpeedLimit(speedLevel);
        }
        switch (speedLevel) {
            case 0:
                mFlyController.setLimitSpeedValue(30);
                break;
            case 1:
                mFlyController.setLimitSpeedValue(60);
                break;
            case 2:
                mFlyController.setLimitSpeedValue(100);
                break;
            default:
                mFlyController.setLimitSpeedValue(30);
                break;
        }

        mTrackView.setSpeedLevel(speedLevel);
    }

    private void setLimitSpeedIcon(int speedLevel) {
        // For any step outside 0..2 the icon defaults to the 30 limit, matching
        // setLimitSpeedValue.
        int speedIconId = R.drawable.button_speed_30;
        switch (speedLevel) {
            case 0:
                speedIconId = R.drawable.button_speed_30;
                break;
            case 1:
                speedIconId = R.drawable.button_speed_60;
                break;
            case 2:
                speedIconId = R.drawable.button_speed_100;
                break;
        }
        mLimitSpeedButton.setImageResource(speedIconId);
    }

    private void setEnableLimitHigh(boolean enable) {
        // Keeps the controller, the saved setting and the power rudder in step.
        mFlyController.setEnableLimitHigh(enable);
        if (autosave) {
            Settings.getInstance(this).saveParameterForAltitudeHold(enable);
        }
        mPowerRudder.setAlititudeHoldMode(enable);
    }

    private void setEnableGravityControl(boolean enable) {
        // Switching on is refused during track or voice mode. Switching off always goes through.
        if (enable && (mFlyController.isTrackMode() || voiceMode)) {
            return;
        }
        enableGravityControl = enable;
        mRangerRudder.setEnableGravityControl(enableGravityControl);
        int gravityControlIconId = enableGravityControl ? R.mipmap.btn_gravity2 : R.mipmap.btn_gravity;
        mGravityControlButton.setImageResource(gravityControlIconId);
    }

    private void setEnableControl(boolean enable) {
        enableControl = enable;
        int switchIconId = enableControl ? R.mipmap.btn_open2 : R.mipmap.btn_open;
        mSwitchButton.setImageResource(switchIconId);
        faRuiBtnOpen2.setImageResource(switchIconId);

        // Turning control off also turns gravity control off.
        if (!enableControl) {
            setEnableGravityControl(false);
        }
    }

    @Override
    public void callBack_getWifiSignal(int level) {
        // Posts the level on the default EventBus from the calling thread, then updates both wifi
        // icons on the UI thread.
        Bundle bundle = new Bundle();
        bundle.putString("type", "wifiLevel");
        bundle.putInt("wifiLevel", level);
        EventBus.getDefault().post(bundle);

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Level bands: 0 to -50 shows four bars, below -50 to -70 three, below -70 to -80
                // two, below -80 to -100 one, and anything else none. For example, -65 gives
                // btn_wifi3 and 5 gives btn_wifi0.
                if (level <= 0 && level >= -50) {
                    mWifi.setImageResource(R.mipmap.btn_wifi4);
                    faRuiBtnWifi2.setImageResource(R.mipmap.btn_wifi4);
                } else if (level < -50 && level >= -70) {
                    mWifi.setImageResource(R.mipmap.btn_wifi3);
                    faRuiBtnWifi2.setImageResource(R.mipmap.btn_wifi3);
                } else if (level < -70 && level >= -80) {
                    mWifi.setImageResource(R.mipmap.btn_wifi2);
                    faRuiBtnWifi2.setImageResource(R.mipmap.btn_wifi2);
                } else if (level < -80 && level >= -100) {
                    mWifi.setImageResource(R.mipmap.btn_wifi1);
                    faRuiBtnWifi2.setImageResource(R.mipmap.btn_wifi1);
                } else {
                    mWifi.setImageResource(R.mipmap.btn_wifi0);
                    faRuiBtnWifi2.setImageResource(R.mipmap.btn_wifi0);
                }

            }
        });
    }

    @Override
    public void sendFlyControllerData(int[] data) {
        // Each int is narrowed to its low 8 bits, so 200 becomes the byte -56, which has the same
        // bit pattern, 0xC8.
        byte[] rtcpData = new byte[data.length];
        for (int i = 0; i < data.length; i++) {
            rtcpData[i] = (byte) data[i];
        }
        try {
            // Sent through whichever view is current. A failure is only logged, so the caller
            // keeps running.
            mVideoView.sendRtcpRrData(rtcpData);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private int floatToInt(float value, int maxNum) {
        // Scales a 0..1 fraction and rounds it: 0.5 with 127 gives 64, and 0.5 with 24 gives 12.
        return Math.round(value * maxNum);
    }

    private void showChronometer(boolean show) {
        if (show) {
            mChronometer.setVisibility(View.VISIBLE);
            // The base is reset on each start so the chronometer shows the time since recording
            // began.
            mChronometer.setBase(SystemClock.elapsedRealtime());
            mChronometer.start();
        } else {
            mChronometer.stop();
            mChronometer.setVisibility(View.INVISIBLE);
            mChronometer.setText("");
        }
    }

    private void setButtonsVisible(boolean visible) {
        if (visible) {
            isButtonsVisible = true;
            mAllLayout.setVisibility(View.VISIBLE);
        } else {
            isButtonsVisible = false;
            // INVISIBLE keeps the layout's space, so other views do not shift when the controls
            // return.
            mAllLayout.setVisibility(View.INVISIBLE);
        }
    }

    private void setHideButtonsTimer() {
        // Hides the controls after 3 s and restores the settings icon. Each call starts a new
        // timer.
        hideButtonsTimer = new CountDownTimer(3000L, 3000L) {
            @Override
            public void onTick(long leftMs) {
            }

            @Override
            public void onFinish() {
                mSettingsButton.setImageResource(R.mipmap.con_extra_settings);
                setButtonsVisible(false);
            }
        }.start();
    }

    private void resetDefaultVoiceGuide() {
        mVoiceGuideTextView.setText(R.string.control_panel_voice_guide);
    }

    private void takePhoto(int delayTime) {
        String photoDirPath = Utilities.getPhotoDirPath();
        String photoFileName = Utilities.getMediaFileName();

        Log.d("FilePath", "FilePath: " + photoDirPath);
        Log.d("FilePath", "FileName: " + photoFileName);

        // The override size is used only when a device has set one; -1 means no override.
        int fakeWidth = -1;
        int fakeHeight = -1;
        if (isFakeResolution) {
            fakeWidth = this.fakeWidth;
            fakeHeight = this.fakeHeight;
        }
        try {
            // Errors from the view are logged, not shown to the user.
            mVideoView.takePicture(photoDirPath, photoFileName, fakeWidth, fakeHeight, delayTime);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void recordVideo() {
        // Toggles recording: an active recording is stopped, otherwise free space is checked
        // before starting. The recording flag changes only when the listener reports back.
        if (recording) {
            mVideoView.stopRecordVideo();
        } else {
            mFreeSpaceMonitor = new FreeSpaceMonitor();
            if (mFreeSpaceMonitor.checkFreeSpace()) {
                String videoDirPath = Utilities.getVideoDirPath();
                String videoFileName = Utilities.getMediaFileName();

                int fakeWidth = -1;
                int fakeHeight = -1;
                if (isFakeResolution) {
                    fakeWidth = this.fakeWidth;
                    fakeHeight = this.fakeHeight;
                }
                try {
                    mVideoView.startRecordVideo(videoDirPath, videoFileName, fakeWidth, fakeHeight);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // The threshold is divided by 1024 × 1024 for the message, so a threshold of
                // 104857600 shows as 100.
                float threshold = mFreeSpaceMonitor.getThreshold() / (1024 * 1024);
                String warningMsg = getResources().getString(R.string.control_panel_insufficient_storage_alert,
                        threshold);
                Toast.makeText(this, warningMsg, Toast.LENGTH_SHORT).show();
            }
        }
    }

    private boolean checkPermission(Context context, String permission) {
        boolean result;
        // API 23 and later ask the context directly, and older versions use the support
        // PermissionChecker.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            result = context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
        } else {
            result = PermissionChecker.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
        }
        return result;
    }

    private void showOpenSettingsAlertDialog(String title, String message) {
        new AlertDialog.Builder(this).setTitle(title)
                .setMessage(message)
                .setNegativeButton(android.R.string.no, null) // dismisses by default
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Accepting opens the app's details page in settings and closes this
                        // screen.
                        openSettings();
                        finish();
                    }
                }).show();

    }

    private void openSettings() {
        Context context = getApplicationContext();
        Intent settingsIntent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.parse("package:" + context.getPackageName()));
        settingsIntent.addCategory(Intent.CATEGORY_DEFAULT);
        // NEW_TASK is needed because the intent is started from the application context, not from
        // an activity.
        settingsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(settingsIntent);
    }

    private void setOpenState(boolean open) {
        // Sets the limit-high button's tag and selection. Opening also connects CMDSendUtil the
        // first time.
        mLimitHighButton.setTag(open);
        mLimitHighButton.setSelected(open);

        mLimitHighButton.setSelected(open);
        if (open) {
            if (!isConnect) {
                CMDSendUtil.connect();
                isConnect = true;
            }
        }
    }


    /**
     * 初始化播放器
     */
    private void initVideoView(IjkVideoView videoView, String path) {


        // Every view gets the same listeners, so the prepared listener compares the view it
        // receives to tell the two apart.
        videoView.setRtpJpegParsePacketMethod(RTP_JPEG_PARSE_PACKET_METHOD);
        videoView.setRender(VIDEO_VIEW_RENDER);
        videoView.setAspectRatio(VIDEO_VIEW_ASPECT);
        videoView.setHudView(mHudView);

        videoView.setOnPreparedListener(mPlayerPreparedListener);
        videoView.setOnErrorListener(mPlayerErrorListener);
        videoView.setOnReceivedRtcpSrDataListener(mReceivedRtcpSrDataListener);
        videoView.setOnReceivedDataListener(mReceivedDataListener);
        videoView.setOnTookPictureListener(mTookPictureListener);
        videoView.setOnRecordVideoListener(mRecordVideoListener);
        videoView.setOnDeviceConnectedListener(mDeviceConnectedListener);
        videoView.setOnCompletionListener(mPlayerCompletionListener);
        videoView.setOnTouchListener(mPlayerViewOnTouchListener);

        Log.e(TAG, "videoPath = " + path);
        // A null path ends the screen instead of starting without a source.
        if (path != null) {
            videoView.setVideoPath(path);
        } else {
            Log.e(TAG, "Null Data Source\n");
            finish();
        }
    }

    private void doHwAction(byte cls, byte cmd) {
        // Dispatches on the class byte. A known class with a different command, or an unknown
        // class, does nothing. The resolution command fixes the override at 1280 by 720.
        switch (cls) {
            case HW_ACTION_CLASS_TAKE_PHOTO: {
                if (cmd == HW_ACTION_COMMAND_TAKE_PHOTO) {
                    takePhoto(1);
                }
            }
            break;
            case HW_ACTION_CLASS_RECORD_VIDEO: {
                if (cmd == HW_ACTION_COMMAND_RECORD_VIDEO) {
                    recordVideo();
                }
            }
            break;
            case SETTING_CLASS_SET_FAKE_720P: {
                if (cmd == SETTING_COMMAND_SET_FAKE_720P) {
                    fakeWidth = 1280;
                    fakeHeight = 720;
                    isFakeResolution = true;
                }
            }
            break;
        }
    }

    private boolean checkIfIsValidHwActionCommand(byte[] rtcpContent) {
        // A payload is valid when it has at least 7 bytes, starts with the four signature bytes,
        // and has byte 5 equal to its whole length; a 7-byte payload, for example, needs 7 at
        // index 5. Byte 5 is signed, so only lengths from 7 to 127 can pass.
        if (rtcpContent.length >= 7) {
            if (rtcpContent[0] == HW_ACTION_SIGNATURE_BYTE_1
                    && rtcpContent[1] == HW_ACTION_SIGNATURE_BYTE_2
                    && rtcpContent[2] == HW_ACTION_SIGNATURE_BYTE_3
                    && rtcpContent[3] == HW_ACTION_SIGNATURE_BYTE_4
                    && rtcpContent.length == rtcpContent[5]) {
                return true;
            }
        }
        return false;
    }


}
