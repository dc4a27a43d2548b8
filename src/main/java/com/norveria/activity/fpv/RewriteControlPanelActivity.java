/*
 * Shows the aircraft camera's live stream on two alternating video views and turns sticks, trim
 * bars, buttons, tilt and voice input into control and trim bytes in the fly controller. The
 * controller's frames come back through sendFlyControllerData and go out on the current view's
 * RTCP channel. onCreate binds views, wires listeners and seeds centred bytes; onStart restores
 * toggles from view tags and saved data; onResume starts the stream; onStop and onDestroy stop
 * playback and switch control off. Handlers cast shared view tags, so faRuiBtnMode's Integer tag
 * and the toggles' Boolean tags must be set first, as onStart does. Stream data can trigger
 * photos, recording or a capture size.
 */
package com.norveria.activity.fpv;

import android.Manifest;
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
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;
import android.widget.Chronometer;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.dash.Const;
import com.norveria.R;
import com.norveria.activity.LocalMediaPreviewActivity;
import com.norveria.activity.LocalMediaSelectActivity;
import com.norveria.activity.adapter.FilePhoneMediaAdapter;
import com.norveria.activity.fpv.gosky.application.Settings;
import com.norveria.activity.fpv.gosky.buildwin.Utilities;
import com.norveria.activity.fpv.gosky.widget.audiorecognizer.VoiceRecognizer;
import com.norveria.activity.fpv.gosky.widget.flycontroller.FlyController;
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
import com.runtop.presenter.RtFilePhoneImagePresenter;
import com.runtop.presenter.RtFilePhoneVideoPresenter;
import com.runtop.presenter.inter.RtFilePhoneImageView;
import com.runtop.presenter.inter.RtFilePhoneVideoView;
import com.runtop.ui.RtLivePlayActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;

public class RewriteControlPanelActivity extends RtLivePlayActivity implements FlyControllerDelegate {

    private final static String TAG = "ControlPanelActivity";

    private static final int VIDEO_VIEW_RENDER = 2;
    private static final int VIDEO_VIEW_ASPECT = 3;
    private static final int RTP_JPEG_PARSE_PACKET_METHOD = 2;
    /**
     * Delay in milliseconds that stopAndRestartPlayback waits after releasing the idle video view
     * before it starts that view on the stream again.
     */
    private static final int RECONNECT_INTERVAL = 500;

    /**
     * checkIfIsValidHwActionCommand accepts an RTCP sender-report payload only when its first four
     * bytes equal these four constants, in this order.
     */
    private static final byte HW_ACTION_SIGNATURE_BYTE_1 = 0x0f;
    private static final byte HW_ACTION_SIGNATURE_BYTE_2 = 0x5a;
    private static final byte HW_ACTION_SIGNATURE_BYTE_3 = 0x1e;
    private static final byte HW_ACTION_SIGNATURE_BYTE_4 = 0x69;
    /**
     * doHwAction compares the class byte at offset 4 and the command byte at offset 6 with these
     * pairs, and acts only when both bytes match one pair.
     */
    private static final byte HW_ACTION_CLASS_TAKE_PHOTO = 0x00;
    private static final byte HW_ACTION_COMMAND_TAKE_PHOTO = 0x01;
    private static final byte HW_ACTION_CLASS_RECORD_VIDEO = 0x01;
    private static final byte HW_ACTION_COMMAND_RECORD_VIDEO = 0x01;
    private static final byte SETTING_CLASS_SET_FAKE_720P = 0x02;
    /**
     * Besides its place in the hardware action pair, this command value is the marker that
     * mReceivedDataListener expects in the first byte of raw data carrying a width and height.
     */
    private static final byte SETTING_COMMAND_SET_FAKE_720P = 0x01;

    String mDeviceInUseMessage;
    private String mVideoPath;
    private Toast mInfoToast;
    /**
     * Counts the passes that sendCommand's loop makes without a connection; it attempts a
     * reconnect whenever the count is a multiple of 200.
     */
    int reconnectCount = 0;

    /**
     * Holds the current control and trim bytes, the mode flags and the limits, and hands its
     * frames back through this activity's delegate methods. Because the field is public and
     * static, it refers to the instance that onCreate created most recently.
     */
    public static NewJRFlyController mFlyController;

    /**
     * initRudderViews assigns these two views to mPowerRudder and mRangerRudder according to the
     * right-hand-mode setting, so neither view has a set role.
     */
    RudderView mLeftRudderView;
    RudderView mRightRudderView;

    private RudderView mPowerRudder;
    private RudderView mRangerRudder;

    /**
     * Always one of mVideoView1 and mVideoView2. mPlayerPreparedListener switches it to whichever
     * view last became prepared, and photos, recording, rotation, VR mode and outgoing control
     * data all go through it.
     */
    public static IjkVideoView mVideoView;

    /**
     * Read by the loop in sendCommand: isStopThread ends the loop and isStopSend makes each pass
     * skip sending. onDestroy sets both.
     */
    boolean isStopThread;
    boolean isStopSend;
    boolean isConnect;
    boolean isOn;
    public static IjkVideoView mVideoView1;
    public static IjkVideoView mVideoView2;

    private RelativeLayout rewrite_rela;

    private RelativeLayout control_local_media_perview;
    /**
     * 存放2个视频视频时切换
     */
    private FrameLayout rewrite_frame_layout;

    /**
     * Drives one on-screen joystick from tilt readings. A reading from 54 to 74 on either axis
     * snaps to the centre 63.5. The result is scaled by the stick's size over 127, with y giving
     * the horizontal position and x the inverted vertical one. Example on a 254×254 stick: x=100,
     * y=60 snaps y to 63.5, so the horizontal position is 127, the centre, and the vertical one is
     * 254 − 100·254/127 = 54, near the top. Modes 2 and 4 move the right stick; every other mode
     * moves the left one.
     */
    private GSensor mGSensor = new GSensor() {
        @Override
        public void onOrientation(int x, int y) {
            float xValue = x;
            float yValue = y;
            // 中间区域视为回中
            if (x <= 74 && x >= 54) {
                xValue = 63.5f;
            }
            if (y <= 74 && y >= 54) {
                yValue = 63.5f;
            }
            int mode = (int) faRuiBtnMode.getTag();

            if (mode != 2 && mode != 4) {
                //左边的
                float xStart1 = yValue * JoystickControlViewLeft.getWidth() / 127;//x 坐标
                float yStart1 = JoystickControlViewLeft.getHeight() - xValue * JoystickControlViewLeft.getHeight() / 127;//y坐标
                JoystickControlViewLeft.move(xStart1, yStart1);
            } else {
                //右边的
                float xStart2 = yValue * JoystickControlViewRight.getWidth() / 127;//x 坐标
                float yStart2 = JoystickControlViewRight.getHeight() - xValue * JoystickControlViewRight.getHeight() / 127;//y坐标
                JoystickControlViewRight.move(xStart2, yStart2);
            }
        }

        @Override
        public void onAcceleration(float x, float y, float z) {

        }

    };
    /**
     * When isFakeResolution is true, takePhoto and recordVideo pass fakeWidth and fakeHeight as
     * the custom size; otherwise they pass -1 for both. Player errors and stream completion put
     * all three back to false and -1.
     */
    private boolean isFakeResolution = false;
    private int fakeWidth = -1;
    private int fakeHeight = -1;
    private FreeSpaceMonitor mFreeSpaceMonitor;
    private boolean mBackPressed;

    /**
     * The record listener sets this true on its start result and false on its error or finish
     * result. recordVideo reads it to choose between stopping and starting, and onPause stops an
     * active recording.
     */
    private boolean recording = false;

    /**
     * Stick mode from 1 to 4. setModel and onStart write it together with faRuiBtnMode's tag.
     */
    public static int model = 1;// 遥感模式

    private boolean rightHandMode = false;
    private boolean enableControl = false;
    private boolean enableGravityControl = false;
    /**
     * Speed-limit index 0, 1 or 2. stepSpeedLimit steps it and setLimitSpeedValue maps it to the
     * value sent to the controller.
     */
    private int limitSpeed = 0;
    private boolean voiceMode = false;
    private boolean isButtonsVisible = true;
    /**
     * Read once in onCreate. When true, the speed-limit index and the altitude-hold choice are
     * loaded from Settings there and saved back on each change.
     */
    private boolean autosave;
    ImageView mBackButton;
    RelativeLayout mAllLayout;
    ImageView mHide;
    RelativeLayout relaJoyLeft;
    RelativeLayout relaJoyRight;
    private com.norveria.activity.fpv.gosky.widget.trackview.TrackView mTrackView;
    com.norveria.activity.fpv.gosky.widget.trackview.TrackView mLeftTrackView;
    com.norveria.activity.fpv.gosky.widget.trackview.TrackView mRightTrackView;
    ImageView mRollButton;
    ImageView mTakePhotoButton;
    ImageView mRecordVideoButton;
    ImageView mReviewButton;
    ImageButton mLimitHighButton;
    ImageButton mLimitSpeedButton;
    ImageView mHL;
    ImageView mGravityControlButton;
    ImageView mTrackButton;
    ImageButton mVoiceButton;
    ImageButton mGyroCalibrateButton;
    ImageView mSwitchButton;
    ImageButton mSettingsButton;
    ImageView mRotateScreenButton;
    ImageView mSplitScreenButton;
    ImageView mOneKeyStopButton;
    TextView mVoiceGuideTextView;
    ProgressBar mProgressBar;
    ImageView mBackgroundView;
    ViewGroup mRightMenuBar;
    ViewGroup mTopMenuBar;
    TableLayout mHudView;
    Chronometer mChronometer;

    ImageView mHeadlessButton;
    ImageView mBack;
    ImageView mThro;
    ImageView mWifi;
    ImageView mLightButton;
    ImageView mFlyupButton;
    ImageView mFlydownButton;
    ViewGroup mRudderViewContainer;

    ImageView faRuiBtnWifi2;
    ImageView faRuiBtnExit2;
    ImageView faRuiBtnRatio;
    ImageView faRuiBtnOpen2;
    ImageView faRuiBtnUp2;
    ImageView faRuiBtnEngineStart2;
    ImageView faRuiBtnDown2;

    VoiceRecognizer mVoiceRecognizer;
    private CountDownTimer flyupTimer;
    private CountDownTimer flydownTimer;
    private CountDownTimer emergencyDownTimer;
    private CountDownTimer gyroCalibrateTimer;
    private CountDownTimer rollCountDownTimer;
    private CountDownTimer hideButtonsTimer;
    private SoundPool mSoundPool;

    /**
     * One-shot timer that recentres the ranger stick after a voice move. At most one exists: each
     * new voice move and each click on the ranger rudder cancel the previous timer, and onDestroy
     * cancels the last one.
     */
    private Timer mVoiceControlTimer;

    /**
     * True only between the down and up events of a touch on the gyro-calibrate button. The
     * settings button's long press toggles the HUD only while it is true.
     */
    private boolean touchDebug = false;
    int speeds = 1;
    boolean noHead = true;
    boolean isLight = false;
    boolean isHL = false;
    /**
     * setButtonsVisible keeps this equal to isButtonsVisible. mHide and the video touch handler
     * read it to decide whether to hide or show the main layout.
     */
    boolean isAllLayout = true;

    /**
     * Four trim bars. onCreate restores their progress from SaveData, the arrow buttons step it,
     * and a change of stick mode resets it to the centre.
     */
    public static SeekBarControlView sb_left_up;
    public static SeekBarControlView sb_left_down;
    public static SeekBarControlView sb_right_up;
    public static SeekBarControlView sb_right_down;

    public static JoystickControlView JoystickControlViewLeft;//左摇杆  摇杆1
    public static JoystickControlView JoystickControlViewRight;//右摇杆  摇杆2
    public static JoystickControlView JoystickControlViewLeft2;//左摇杆 带路线灵敏度

    String permissionDeniedTitle;
    String permissionDeniedMsgAccessStorage;
    String permissionDeniedMsgRecordAudio;

    /**
     * Its tag holds the stick mode as an Integer from 1 to 4. Several handlers cast it without a
     * check, so onStart must set it before they run.
     */
    public static ImageView faRuiBtnMode;      //模式选项

    public static ImageView btn_seekbar_left_down_left;      // 校准seek 左  向左
    public static ImageView btn_seekbar_left_down_right;      // 校准seek 左  向右

    public static ImageView btn_seekbar_left_up_up;      // 校准seek 左  向上
    public static ImageView btn_seekbar_left_up_down;      // 校准seek 左  向下

    public static ImageView btn_seekbar_right_down_left;      // 校准seek 右  向左
    public static ImageView btn_seekbar_right_down_right;      // 校准seek 右  向右

    public static ImageView btn_seekbar_right_up_up;      // 校准seek 右  向上
    public static ImageView btn_seekbar_right_up_down;      // 校准seek 右  向下

    public static TextView farui_tv_right_up;
    public static TextView farui_tv_left_up;
    public static TextView farui_tv_left_left;
    public static TextView farui_tv_right_left;

    public static RelativeLayout layout_sb_left_up;

    public static RelativeLayout layout_sb_right_up;


    public static TrackView farui_trackView;
    RelativeLayout farui_layout_control_path;
    RelativeLayout farui_layout_path;

    /**
     * True from a tap on mTrackButton until faRuiBtnExit2 closes the path layout.
     */
    public static boolean isPath = false;

    private RelativeLayout faruiLayoutBottom;
    private FilePhoneMediaAdapter adapter; // 文件手机媒体图片视频
    private RtFilePhoneVideoPresenter videoPresenter;
    private RtFilePhoneImagePresenter imagePresenter;

    private ImageView faRuiBtnExit;
    private ImageView faRuiBtnVideo;
    private ImageView faRuiBtnPhoto;
    private ImageView faRuiBtnSelect;
    private ImageView faRuiBtnShare;
    private ImageView faRuiBtnDelete;
    private RecyclerView recyclerView;


    /**
     * Builds the screen in a set order: views and trim bars, then the rudder roles through
     * initRudderViews, then the two video views, the fly controller, every listener, and finally
     * the starting control state. initRudderViews must come before anything that uses
     * mPowerRudder, mRangerRudder or mTrackView, such as setEnableGravityControl,
     * setLimitSpeedValue and the trim bytes.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The full-screen flags go on the window before setContentView inflates the layout.
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_control_panel);
        ButterKnife.bind(this);

        Const.setFileFolder("MJXC", "MJXC_video", "MJXC_image");


        farui_trackView = findViewById(R.id.farui_trackView);
        faRuiBtnMode = findViewById(R.id.farui_btn_mode);
        farui_tv_right_up = findViewById(R.id.farui_tv_right_up);
        farui_tv_right_left = findViewById(R.id.farui_tv_right_left);
        farui_tv_left_left = findViewById(R.id.farui_tv_left_left);
        farui_tv_left_up = findViewById(R.id.farui_tv_left_up);

        mVideoView1 = findViewById(R.id.video_view);
        mVideoView2 = findViewById(R.id.video_view2);

        rewrite_rela = findViewById(R.id.rewrite_rela_layout);
        rewrite_frame_layout = findViewById(R.id.rewrite_frame_layout);
        control_local_media_perview = findViewById(R.id.control_local_media_perview);

        sb_left_up = findViewById(R.id.sb_left_up);
        sb_left_down = findViewById(R.id.sb_left_down);
        sb_right_up = findViewById(R.id.sb_right_up);
        sb_right_down = findViewById(R.id.sb_right_down);

        // Each bar's maximum is the span of its range, MAX minus MIN, and the setMin calls below
        // supply the lower end. Both left bars use the turn range; the right bars use the
        // left-right and before-after ranges.
        sb_right_down.setMax(ControlUtil.FINE_TUNING_LEFT_RIGHT.MAX-ControlUtil.FINE_TUNING_LEFT_RIGHT.MIN);
        sb_right_up.setMax(ControlUtil.FINE_TUNING_BEFORE_AFTER.MAX-ControlUtil.FINE_TUNING_BEFORE_AFTER.MIN);
        sb_left_up.setMax(ControlUtil.FINE_TUNING_LEFT_RIGHT_TURN.MAX-ControlUtil.FINE_TUNING_LEFT_RIGHT_TURN.MIN);
        sb_left_down.setMax(ControlUtil.FINE_TUNING_LEFT_RIGHT_TURN.MAX-ControlUtil.FINE_TUNING_LEFT_RIGHT_TURN.MIN);

        sb_right_down.setMin(ControlUtil.FINE_TUNING_LEFT_RIGHT.MIN);
        sb_right_up.setMin(ControlUtil.FINE_TUNING_BEFORE_AFTER.MIN);

        sb_left_up.setMin(ControlUtil.FINE_TUNING_LEFT_RIGHT_TURN.MIN);
        sb_left_up.setReverse(true);// 反转加减速
        sb_left_down.setMin(ControlUtil.FINE_TUNING_LEFT_RIGHT_TURN.MIN);

        //读取保存值
        sb_right_down.setCurrentProgress(SaveData.getTrimLeftRight());
        sb_right_up.setCurrentProgress(SaveData.getTrimBeforeAfter());
        sb_left_up.setCurrentProgress(SaveData.getTrimLeftRightTurn() - 1);
        sb_left_down.setCurrentProgress(SaveData.getTrimLeftRightTurn());


        JoystickControlViewLeft = findViewById(R.id.JoystickControlViewLeft);

        // Acts only in modes 1 and 3, where the left stick is the one being flown. Moving it while
        // headless return is on cancels return in the button's tag, in its selection and in
        // ControlUtil. The x and y values are not used.
        JoystickControlViewLeft.setOnMoveChangeListener(new JoystickControlView.OnMoveChangeListener() {
            @Override
            public void onMoveChange(float x, float y) {
                if (faRuiBtnMode != null) {
                    int mode = (int) faRuiBtnMode.getTag();
                    if (mode != 1 && mode != 3) {
                        return;
                    }
                    boolean headless = (boolean) mHeadlessButton.getTag();
                    if (headless && (boolean) mBack.getTag()) {
                        mBack.setTag(false);
                        mBack.setSelected(false);
                        ControlUtil.setFlyBack(false);
                    }
                }

            }
        });
        JoystickControlViewRight = findViewById(R.id.JoystickControlViewRight);
        // Applies the same cancel-return rule as the left stick, for modes 2 and 4, where the
        // right stick is the active one.
        JoystickControlViewRight.setOnMoveChangeListener(new JoystickControlView.OnMoveChangeListener() {
            @Override
            public void onMoveChange(float x, float y) {
                if (faRuiBtnMode != null) {
                    int mode = (int) faRuiBtnMode.getTag();
                    if (mode != 2 && mode != 4) {
                        return;
                    }
                    boolean headless = (boolean) mHeadlessButton.getTag();
                    if (headless && (boolean) mBack.getTag()) {
                        mBack.setTag(false);
                        mBack.setSelected(false);
                        ControlUtil.setFlyBack(false);
                    }
                }

            }
        });

        // The stick shown in path mode. mTrackButton makes it touchable, and its move callback
        // does nothing.
        JoystickControlViewLeft2 = findViewById(R.id.JoystickControlViewLeft2);
        JoystickControlViewLeft2.setOnMoveChangeListener(new JoystickControlView.OnMoveChangeListener() {
            @Override
            public void onMoveChange(float x, float y) {

            }
        });

        layout_sb_right_up = findViewById(R.id.layout_sb_right_up);
        layout_sb_left_up = findViewById(R.id.layout_sb_left_up);
        // Posted so the code runs after layout, when getWidth returns a real size. The right bar's
        // layout moves right by a third of its own width from its current position, while the left
        // one is placed at minus a third of its width; for a width of 300 that gives +100 and
        // -100.
        layout_sb_right_up.post(new Runnable() {

            @Override
            public void run() {
                layout_sb_right_up.setX(layout_sb_right_up.getX() + (layout_sb_right_up.getWidth() / 3));
            }
        });
        layout_sb_left_up.post(new Runnable() {

            @Override
            public void run() {
                layout_sb_left_up.setX(-layout_sb_left_up.getWidth() / 3);
            }
        });


        btn_seekbar_left_down_left = findViewById(R.id.btn_seekbar_left_down_left);
        // Each of the eight arrow buttons moves its bar by one step and clamps the result to
        // 0..63, whatever the bar's own maximum is; a bar at 0 stays at 0 when decreased.
        btn_seekbar_left_down_left.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                int currentProgress = sb_left_down.getCurrentProgress();
                currentProgress = currentProgress - 1;
                if (currentProgress < 0) {
                    currentProgress = 0;
                }
                sb_left_down.setCurrentProgress(currentProgress);

            }
        });
        btn_seekbar_left_down_right = findViewById(R.id.btn_seekbar_left_down_right);
        btn_seekbar_left_down_right.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                int currentProgress = sb_left_down.getCurrentProgress();
                currentProgress = currentProgress + 1;
                if (currentProgress > 63) {
                    currentProgress = 63;
                }
                sb_left_down.setCurrentProgress(currentProgress);

            }
        });

        btn_seekbar_left_up_up = findViewById(R.id.btn_seekbar_left_up_up);
        // On both upper bars the "up" button lowers the progress and the "down" button raises it.
        btn_seekbar_left_up_up.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                int currentProgress = sb_left_up.getCurrentProgress();
                currentProgress = currentProgress - 1;
                if (currentProgress < 0) {
                    currentProgress = 0;
                }
                sb_left_up.setCurrentProgress(currentProgress);

            }
        });

        btn_seekbar_left_up_down = findViewById(R.id.btn_seekbar_left_up_down);
        btn_seekbar_left_up_down.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                int currentProgress = sb_left_up.getCurrentProgress();
                currentProgress = currentProgress + 1;
                if (currentProgress > 63) {
                    currentProgress = 63;
                }
                sb_left_up.setCurrentProgress(currentProgress);

            }
        });


        btn_seekbar_right_down_left = findViewById(R.id.btn_seekbar_right_down_left);
        btn_seekbar_right_down_left.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                int currentProgress = sb_right_down.getCurrentProgress();
                currentProgress = currentProgress - 1;
                if (currentProgress < 0) {
                    currentProgress = 0;
                }
                sb_right_down.setCurrentProgress(currentProgress);

            }
        });
        btn_seekbar_right_down_right = findViewById(R.id.btn_seekbar_right_down_right);
        btn_seekbar_right_down_right.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                int currentProgress = sb_right_down.getCurrentProgress();
                currentProgress = currentProgress + 1;
                if (currentProgress > 63) {
                    currentProgress = 63;
                }
                sb_right_down.setCurrentProgress(currentProgress);

            }
        });

        btn_seekbar_right_up_up = findViewById(R.id.btn_seekbar_right_up_up);
        btn_seekbar_right_up_up.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                int currentProgress = sb_right_up.getCurrentProgress();
                currentProgress = currentProgress - 1;
                if (currentProgress < 0) {
                    currentProgress = 0;
                }
                sb_right_up.setCurrentProgress(currentProgress);

            }
        });

        btn_seekbar_right_up_down = findViewById(R.id.btn_seekbar_right_up_down);
        btn_seekbar_right_up_down.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                int currentProgress = sb_right_up.getCurrentProgress();
                currentProgress = currentProgress + 1;
                if (currentProgress > 63) {
                    currentProgress = 63;
                }
                sb_right_up.setCurrentProgress(currentProgress);

            }
        });


        // Only prepares the sensor. The gravity button starts and stops it with onResume and
        // onPause.
        mGSensor.initSensor(this);

        autosave = Settings.getInstance(RewriteControlPanelActivity.this).getParameterForAutosave();


        // Runs once, after the first layout gives the path view a size, and then unregisters
        // itself. Below API 16 it uses the older removal method, because the newer name does not
        // exist there.
        farui_trackView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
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


        // Must run before any code below that touches mPowerRudder, mRangerRudder or mTrackView.
        initRudderViews();


        // Stream address used by both video views, on every onResume and on every restart after an
        // error.
        mVideoPath = "rtsp://192.168.1.1:7070/webcam";

        // reset video view UI
        mHudView.setVisibility(View.GONE);

        // Both views get the same path and the same listeners, so either can take over;
        // mVideoView1 starts as the current one.
        initVideoView(mVideoView1, mVideoPath);
        initVideoView(mVideoView2, mVideoPath);
        mVideoView = mVideoView1;

        mVideoView.setRtpJpegParsePacketMethod(RTP_JPEG_PARSE_PACKET_METHOD);
        mVideoView.setRender(VIDEO_VIEW_RENDER);
        mVideoView.setAspectRatio(VIDEO_VIEW_ASPECT);
        mVideoView.setHudView(mHudView);


        mFlyController = new NewJRFlyController();
        // With this activity as the delegate, the controller's frames arrive in
        // sendFlyControllerData and its signal readings arrive in callBack_getWifiSignal.
        mFlyController.setDelegate(this);

        mBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mBackPressed is set before finish, as onBackPressed also does.
                mBackPressed = true;
                finish();
            }
        });

        mHide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the main layout only while it is shown; the video view's touch handler
                // brings it back.
                if (isAllLayout) {
                    setButtonsVisible(false);
                }
            }
        });

        //模式切换
        faRuiBtnMode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cycles the stick mode 1→2→3→4→1: from tag 4, (4 + 1) % 5 gives 0, which is
                // replaced by 1. All four trim bars return to the centre, 31 for the reversed
                // upper left bar, and the mode is saved and followed by both sticks. While the
                // tilt sensor runs, the stick it drives (left in modes 1 and 3) is locked, and the
                // other stick is reset and freed.
                int mode = (int) faRuiBtnMode.getTag();
                mode = (mode + 1) % 5;
                if (mode >= 5 || mode <= 0) {
                    mode = 1;
                }
                setModel(mode);

                sb_left_down.setCurrentProgress(32);
                sb_left_up.setCurrentProgress(31);
                sb_right_down.setCurrentProgress(32);
                sb_right_up.setCurrentProgress(32);
                faRuiBtnMode.setTag(mode);
                SaveData.setMode(mode);
                JoystickControlViewLeft.followMode();
                JoystickControlViewRight.followMode();

                if (mGSensor.isOpen()) {
                    if (mode == 3 || mode == 1) {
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
                // The Boolean tag set in onStart holds the high/low state. A tap flips it, sends
                // it to ControlUtil, saves it through SaveData and swaps the icon.
                boolean isHL = (boolean) mHL.getTag();
                isHL = !isHL;
                ControlUtil.setSpeed(isHL);
                mHL.setTag(isHL);
                mHL.setSelected(isHL);
                SaveData.setHL(isHL);
                if (isHL) {
                    mHL.setImageResource(R.mipmap.btn_hl2);
                } else {
                    mHL.setImageResource(R.mipmap.btn_hl);
                }
            }
        });

        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Return toggles only while headless mode is on; otherwise the tap is ignored.
                boolean headless = (boolean) mHeadlessButton.getTag();
                if (headless) {
                    boolean isBack = (boolean) mBack.getTag();
                    isBack = !isBack;
                    ControlUtil.setFlyBack(isBack);
                    mBack.setTag(isBack);
                    mBack.setSelected(isBack);
                }
            }

        });

        faRuiBtnExit2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaves path mode: hides the path layout, shows the main one, clears isPath,
                // resets the path view and removes every child of the path control layout.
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
                // Cycles the path speed level from 1 to 5: from tag 5, (5 + 1) % 6 gives 0, which
                // becomes 1. onStart sets the tag to 1, so the first tap gives 2.
                int speedLevel = (int) faRuiBtnRatio.getTag();
                speedLevel = (speedLevel + 1) % 6;
                if (speedLevel >= 6 || speedLevel <= 0) {
                    speedLevel = 1;
                }
                if (speedLevel == 1) {
                    faRuiBtnRatio.setImageResource(R.mipmap.btn_ratio1);
                } else if (speedLevel == 2) {
                    faRuiBtnRatio.setImageResource(R.mipmap.btn_ratio2);
                } else if (speedLevel == 3) {
                    faRuiBtnRatio.setImageResource(R.mipmap.btn_ratio3);
                } else if (speedLevel == 4) {
                    faRuiBtnRatio.setImageResource(R.mipmap.btn_ratio4);
                } else if (speedLevel == 5) {
                    faRuiBtnRatio.setImageResource(R.mipmap.btn_ratio5);
                }
                Log.d("test", "ratio = " + speedLevel);
                farui_trackView.setSpeedLevel(speedLevel);
                faRuiBtnRatio.setTag(speedLevel);
            }

        });

        faRuiBtnOpen2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("enableControl", "enableControl: " + enableControl);
                // setEnableControl(false) already turns altitude hold off, so the call after it
                // changes something only when control is being switched on.
                setEnableControl(!enableControl);
                // As the main switch: altitude hold follows control.
                setEnableLimitHigh(enableControl);
            }
        });
        faRuiBtnUp2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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

                // Photos need storage permission. Without it, a dialog offers the app settings,
                // and its yes button also finishes this activity. Type 1 is passed through to the
                // video view.
                if (checkPermission(RewriteControlPanelActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    takePhoto(1);
                } else {
                    showOpenSettingsAlertDialog(permissionDeniedTitle, permissionDeniedMsgAccessStorage);
                }
            }
        });

        mRecordVideoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkPermission(RewriteControlPanelActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    recordVideo();
                } else {
                    showOpenSettingsAlertDialog(permissionDeniedTitle, permissionDeniedMsgAccessStorage);
                }
            }
        });

        mReviewButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sets isGoToFloder, so onStart clears it again and onStop, which runs while the
                // media screen is open, leaves control on. Both branches open the media selector
                // and stop controller data, and they tell that screen through the "activity" extra
                // whether control was on. Only when control was on is the command link connected
                // again.
                isGoToFloder = true;
                Log.d("isOpenFly", "isOpenFly: " + isOpenFly);
                if (isOpenFly) {
                    Intent intent = new Intent(RewriteControlPanelActivity.this, LocalMediaSelectActivity.class);
                    intent.putExtra("activity", "RewritefpvControl");
                    startActivity(intent);
                    mFlyController.sendFlyControllerData(false);

                    boolean result = CMDSendUtil.connect();

                    Log.d("sendHandle", "222222222222222222222" + result);
                } else {
                    Intent intent = new Intent(RewriteControlPanelActivity.this, LocalMediaSelectActivity.class);
                    intent.putExtra("activity", "NORewritefpvControl");
                    startActivity(intent);
                    mFlyController.sendFlyControllerData(false);
                }
            }
        });

        mLimitSpeedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stepSpeedLimit();
            }
        });

        // With autosave, the saved altitude-hold choice decides ControlUtil's flag and the icon;
        // without autosave both start off. The controller's own flag is set from the same source
        // further down.
        if (autosave) {
            boolean parameterForAltitudeHold = Settings.getInstance(this).getParameterForAltitudeHold();
            if (parameterForAltitudeHold) {
                ControlUtil.setHight(true);
                mLimitHighButton.setImageResource(R.mipmap.con_altitude_hold_h);
            } else {
                ControlUtil.setHight(false);
                mLimitHighButton.setImageResource(R.mipmap.con_altitude_hold);
            }
        } else {
            ControlUtil.setHight(false);
            mLimitHighButton.setImageResource(R.mipmap.con_altitude_hold);
        }

        mLimitHighButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles from the controller's current flag, so the button stays in step with
                // changes made by the control switches.
                setEnableLimitHigh(!mFlyController.isEnableLimitHigh());
            }
        });

        mGravityControlButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This button runs the tilt sensor directly, not through setEnableGravityControl.
                // Starting the sensor locks the stick it will drive, left in modes 1 and 3 and
                // right otherwise. Stopping it frees both sticks and resets the right one.
                if (!mGSensor.isOpen()) {
                    int mode = (int) faRuiBtnMode.getTag();
                    if (mode == 3 || mode == 1) {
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
                // Ignored while any of the three sticks reports movement, so this button never
                // switches control during a drag.
                if (JoystickControlViewLeft.isMoveing() || JoystickControlViewRight.isMoveing() || JoystickControlViewLeft2.isMoveing())
                    return;
                Log.d("enableControl", "enableControl: " + enableControl);


                setEnableControl(!enableControl);
                // Altitude hold follows control, as onStart restores it: turning control off
                // has already dropped hold, so toggling here would turn it back on.
                setEnableLimitHigh(enableControl);
            }
        });

        mSettingsButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                mGyroCalibrateButton.getVisibility();
            }
        });

        mRotateScreenButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Toggles 180° rotation on the current video view only.
                mVideoView.setRotation180(!mVideoView.isRotation180());
            }
        });

        mSplitScreenButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Entering VR mode hides the buttons. Leaving it shows them and cancels any
                // auto-hide timer that a touch in VR mode started.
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

                // Turning headless either way also clears return, both in ControlUtil and on the
                // button, since return is only offered while headless.
                boolean headless = (boolean) mHeadlessButton.getTag();
                headless = !headless;
                ControlUtil.setFlyNoHead(headless);
                mHeadlessButton.setTag(headless);
                mHeadlessButton.setSelected(headless);
                ControlUtil.setFlyBack(false);
                mBack.setTag(false);
                mBack.setSelected(false);

            }
        });

        mGyroCalibrateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Holds calibrate mode for one second, after which the timer clears the mode and
                // itself. Taps during that second do nothing, because the mode check fails first.
                if (!mFlyController.isGyroCalibrateMode()) {
                    mFlyController.setGyroCalibrateMode(true);
                    if (gyroCalibrateTimer == null) {
                        gyroCalibrateTimer = new CountDownTimer(1000, 1000) {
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
                boolean isLight = (boolean) mLightButton.getTag();
                isLight = !isLight;
                ControlUtil.setLight(isLight);
                mLightButton.setTag(isLight);
                mLightButton.setSelected(isLight);
            }
        });

        mFlyupButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
                // Sends the same engine command as faRuiBtnEngineStart2.
                ControlUtil.setEngineStart();
                Log.d("EngineStart", "1212121212121212121212");
            }
        });

        mRollButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ControlUtil.setFly360Roll(true);
            }
        });

        mTrackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Slides the path layout up from the bottom of the screen over 200 ms. After the
                // same 200 ms the main layout is hidden and the path stick becomes touchable,
                // while isPath is set at once.
                TranslateAnimation animation = new TranslateAnimation(0.0f, 0.0f, rtPresenter.getScreenHeight(), 0.0f);
                animation.setDuration(200);
                farui_layout_path.setVisibility(View.VISIBLE);
                farui_layout_path.setAnimation(animation);

                // 点路线的时 摇杆改成这个JoystickControlViewLeft2
                farui_layout_path.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mAllLayout.setVisibility(View.GONE);
                        JoystickControlViewLeft2.setCanTouch(true);
                    }
                }, 200);


                isPath = true;

            }
        });

        mVoiceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Voice control needs audio permission. Starting voice turns off gravity control.
                // If track mode is on, it also leaves track mode, restoring the path icon and the
                // ranger rudder and clearing the path view.
                if (checkPermission(RewriteControlPanelActivity.this, Manifest.permission.RECORD_AUDIO)) {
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
                    // The icon follows voiceMode after either branch.
                    mVoiceButton.setImageResource(voiceMode ? R.mipmap.con_voice_h : R.mipmap.con_voice);
                } else {
                    showOpenSettingsAlertDialog(permissionDeniedTitle, permissionDeniedMsgRecordAudio);
                }
            }
        });

        // The guide text stays hidden until the recogniser reports that it is listening.
        resetDefaultVoiceGuide();
        mVoiceGuideTextView.setVisibility(View.INVISIBLE);

        mVoiceRecognizer = new VoiceRecognizer(this);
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
            public void onResult(VoiceRecognizer.Action action, String rawValue) {
                // Results are ignored unless voiceMode is on. A direction pushes the ranger stick
                // fully along one axis and prepares a task that recentres it. Takeoff and landing
                // hold fly-up or fly-down mode for one second; a second command within that second
                // sets the mode again but starts no new timer.
                if (voiceMode) {
                    Log.d(TAG, "onResult: " + action);

                    mVoiceGuideTextView.setText(rawValue);
                    TimerTask task = null;

                    switch (action) {
                        case FORWARD:
                            mRangerRudder.moveStickTo(0.0f, 1.0f);
                            task = new TimerTask() {
                                @Override
                                public void run() {
                                    // The timer runs the task on its own thread, so the stick and
                                    // text changes are posted to the UI thread.
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            mRangerRudder.moveStickTo(0.0f, 0.0f);
                                            resetDefaultVoiceGuide();
                                        }
                                    });
                                }
                            };
                            break;
                        case BACKWARD:
                            mRangerRudder.moveStickTo(0.0f, -1.0f);
                            task = new TimerTask() {
                                @Override
                                public void run() {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            mRangerRudder.moveStickTo(0.0f, 0.0f);
                                            resetDefaultVoiceGuide();
                                        }
                                    });
                                }
                            };
                            break;
                        case LEFT:
                            mRangerRudder.moveStickTo(-1.0f, 0.0f);
                            task = new TimerTask() {
                                @Override
                                public void run() {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            mRangerRudder.moveStickTo(0.0f, 0.0f);
                                            resetDefaultVoiceGuide();
                                        }
                                    });
                                }
                            };
                            break;
                        case RIGHT:
                            mRangerRudder.moveStickTo(1.0f, 0.0f);
                            task = new TimerTask() {
                                @Override
                                public void run() {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            mRangerRudder.moveStickTo(0.0f, 0.0f);
                                            resetDefaultVoiceGuide();
                                        }
                                    });
                                }
                            };
                            break;
                        case TAKEOFF:
                            // Fly-up lasts one second. When the timer ends it clears the mode,
                            // itself and the guide text; landing below works the same way with
                            // fly-down.
                            mFlyController.setFlyupMode(true);
                            if (flyupTimer == null) {
                                flyupTimer = new CountDownTimer(1000, 1000) {
                                    @Override
                                    public void onTick(long millisUntilFinished) {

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
                                flydownTimer = new CountDownTimer(1000, 1000) {
                                    @Override
                                    public void onTick(long millisUntilFinished) {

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
                        default:
                            break;
                    }

                    if (task != null) {
                        if (mVoiceControlTimer != null) {
                            mVoiceControlTimer.purge();
                            mVoiceControlTimer.cancel();
                            mVoiceControlTimer = null;
                        }
                        mVoiceControlTimer = new Timer("voice control");
                        // The task runs once, after 3 s, unless the timer is cancelled first, and
                        // recentres the stick. Only one timer exists at a time, because any
                        // previous one is cancelled first; onDestroy cancels the last.
                        mVoiceControlTimer.schedule(task, 3000);
                    }
                }
            }

            @Override
            public void onError(String error) {
                Log.d(TAG, "onError: " + error);
            }
        });

        // Message 1 restores the roll icon after a roll and message 2 rebuilds the rudder roles.
        // Message 0, which the power rudder sends when it leaves rotate mode, matches no case and
        // is simply consumed. The rudder listeners set earlier use this handler only when they
        // fire, which is after this assignment.
        updateUiHanlder = new Handler(new Handler.Callback() {

            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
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

        // One stream on the system stream type. The builder is used from API 21, and the older
        // constructor below that level.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            SoundPool.Builder builder = new SoundPool.Builder();
            builder.setMaxStreams(1);
            AudioAttributes.Builder audioAttributesbuilder = new AudioAttributes.Builder();
            audioAttributesbuilder.setLegacyStreamType(AudioManager.STREAM_SYSTEM);
            builder.setAudioAttributes(audioAttributesbuilder.build());
            mSoundPool = builder.build();
        } else {
            mSoundPool = new SoundPool(1, AudioManager.STREAM_SYSTEM, 5);
        }

        // The returned sound ID is not kept; mTookPictureListener plays ID 1.
        mSoundPool.load(this, R.raw.shutter, 1);

        // The chronometer appears only while recording, and the path view only in track mode.
        mChronometer.setVisibility(View.GONE);
        mTrackView.setVisibility(View.INVISIBLE);
        mVoiceButton.setVisibility(View.INVISIBLE);


        if (autosave) {
            Log.d("autosave", "onCreate: " + autosave);
            // With autosave the controller's altitude hold starts from the saved choice; without
            // it, hold starts off. The power rudder's mode then mirrors the controller.
            mFlyController.setEnableLimitHigh(Settings.getInstance(RewriteControlPanelActivity.this).getParameterForAltitudeHold());
        } else {
            Log.d("autosave", "onCreate: " + autosave);
            mFlyController.setEnableLimitHigh(false);
        }

        mPowerRudder.setAlititudeHoldMode(mFlyController.isEnableLimitHigh());

        // enableControl starts false, so this call disables and dims the control widgets, stops
        // controller data and disconnects the command link. It also turns altitude hold off
        // through setEnableLimitHigh and clears gravity control.
        setEnableControl(enableControl);
        setEnableGravityControl(enableGravityControl);

        if (autosave) {
            limitSpeed = Settings.getInstance(RewriteControlPanelActivity.this).getParameterForSpeedLimit();
        } else {
            limitSpeed = 0;
        }
        // Without autosave the index is 0, which sends 30 and shows the 30 icon.
        setLimitSpeedValue(limitSpeed);
        setLimitSpeedIcon(limitSpeed);

        // On the 0..127 byte scale, 64 is the centre. Throttle starts at the centre when altitude
        // hold is on and at 0 otherwise.
        mFlyController.setControlByteAIL(64);
        mFlyController.setControlByteELE(64);
        if (mFlyController.isEnableLimitHigh()) {
            mFlyController.setControlByteTHR(64);
        } else {
            mFlyController.setControlByteTHR(0);
        }
        mFlyController.setControlByteRUDD(64);

        // Trim values are scaled by 24 and rounded, so a trim of 0.5 becomes 12.
        mFlyController.setTrimByteAIL(floatToInt(mRangerRudder.getHTrimValue(), 24));
        mFlyController.setTrimByteELE(floatToInt(mRangerRudder.getVTrimValue(), 24));
        mFlyController.setTrimByteRUDD(floatToInt(mPowerRudder.getHTrimValue(), 24));

        mGyroCalibrateButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only records whether the button is held; returning false lets the button's click
                // still run.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    touchDebug = true;
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    touchDebug = false;
                }

                return false;
            }
        });

        // 按住陀螺校准按钮时长按设置按钮，切换调试信息显示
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
                // Returning false leaves the long press unconsumed, so the click listener above
                // can also run when the finger lifts.
                return false;
            }
        });

    }

    private Handler updateUiHanlder;

    /**
     * Chooses stick roles from the right-hand-mode setting. Right-hand mode puts power on the
     * right view and ranger on the left, otherwise the reverse, and the path view used is the one
     * on the ranger's side. Each call attaches fresh listeners, so message 2 can rebuild the roles
     * after the setting changes.
     */
    private void initRudderViews() {
        rightHandMode = Settings.getInstance(RewriteControlPanelActivity.this)
                .getParameterForRightHandMode();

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
            public void onBasePointMoved(PointF basePoint) {
                // Base-point coordinates in -1..1 map to 0..1 and then to 0..127. Example: x = 0
                // gives 0.5 and 63.5, which rounds to 64; x = -1 gives 0.
                float h_value = (basePoint.x + 1) / 2;
                float v_value = (basePoint.y + 1) / 2;

                int rudd = floatToInt(h_value, 127);
                int thro = floatToInt(v_value, 127);
                mFlyController.setControlByteRUDD(rudd);
                mFlyController.setControlByteTHR(thro);
                // A yaw byte under 32 or over 96 leaves rotate mode. Example: x = -0.6 gives 0.2,
                // then 25.4, rounded to 25, which qualifies.
                if (rudd < 32 || rudd > 96) {
                    mFlyController.setRotateMode(false);
                    Message msg = new Message();
                    msg.what = 0;
                    updateUiHanlder.sendMessage(msg);
                }

                // Any movement of the power stick cancels emergency descent.
                mFlyController.setEmergencyDownMode(false);

            }

            @Override
            public void onHTrimValueChanged(float v) {

                mFlyController.setTrimByteRUDD(floatToInt(v, 24));
            }

            @Override
            public void onVTrimValueChanged(float v) {

            }
        });
        mRangerRudder.setRudderStyle(RudderView.RudderStyle.RudderStyleRanger);
        mRangerRudder.setRightHandMode(rightHandMode);
        mRangerRudder.setOnValueChangedListener(new RudderView.OnValueChangedListener() {
            @Override
            public void onBasePointMoved(PointF basePoint) {
                float ail_value = (basePoint.x + 1) / 2;
                float ele_value = (basePoint.y + 1) / 2;

                int ail = floatToInt(ail_value, 127);
                int ele = floatToInt(ele_value, 127);

                // In roll mode, the first push of the ranger stick past 96 or below 32 fires the
                // roll. Elevator is checked first, then aileron, and the pushed axis is sent at
                // full 127 or 0 with the other axis centred at 64. Until that push, values pass
                // through; once the roll fires, further moves are ignored until the timer ends.
                if (mFlyController.isRollMode()) {
                    if (!mFlyController.isTriggeredRoll()) {
                        if (ele > 96) {
                            mFlyController.setTriggeredRoll(true);
                            mFlyController.setControlByteELE(127);
                            mFlyController.setControlByteAIL(64);
                        } else if (ele < 32) {
                            mFlyController.setTriggeredRoll(true);
                            mFlyController.setControlByteELE(0);
                            mFlyController.setControlByteAIL(64);
                        } else {
                            mFlyController.setControlByteELE(ele);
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
                            // After 300 ms the roll ends: roll mode is cleared, message 1 restores
                            // the icon, and both axes return to 64.
                            rollCountDownTimer = new CountDownTimer(300, 300) {
                                @Override
                                public void onTick(long millisUntilFinished) {

                                }

                                @Override
                                public void onFinish() {
                                    mFlyController.setTriggeredRoll(false);
                                    mFlyController.setRollMode(false);
                                    Message msg = new Message();
                                    msg.what = 1;
                                    updateUiHanlder.sendMessage(msg);
                                    mFlyController.setControlByteELE(64);
                                    mFlyController.setControlByteAIL(64);
                                    rollCountDownTimer.cancel();
                                    rollCountDownTimer = null;
                                }
                            }.start();
                        }
                    }
                } else {
                    mFlyController.setControlByteELE(ele);
                    mFlyController.setControlByteAIL(ail);
                }
            }

            @Override
            public void onHTrimValueChanged(float v) {
                mFlyController.setTrimByteAIL(floatToInt(v, 24));
            }

            @Override
            public void onVTrimValueChanged(float v) {
                mFlyController.setTrimByteELE(floatToInt(v, 24));
            }
        });
        mRangerRudder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on the ranger rudder cancels any pending voice recentre.
                if (mVoiceControlTimer != null) {
                    mVoiceControlTimer.purge();
                    mVoiceControlTimer.cancel();
                    mVoiceControlTimer = null;
                }
            }
        });

        if (rightHandMode) {
            mRightTrackView.setVisibility(View.GONE);
            mTrackView = mLeftTrackView;
        } else {
            mLeftTrackView.setVisibility(View.GONE);
            mTrackView = mRightTrackView;
        }
        // Applies the speed level once the chosen path view has a size, then unregisters.
        mTrackView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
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
        // Path output uses the same -1..1 to 0..127 mapping as the ranger stick, and the start and
        // the end of a path both recentre aileron and elevator at 64.
        mTrackView.setOnTrackViewEventListener(new com.norveria.activity.fpv.gosky.widget.trackview.TrackView.OnTrackViewEventListener() {
            @Override
            public void beginOutput() {
                Log.i(TAG, "beginOutput");
                mFlyController.setControlByteELE(64);
                mFlyController.setControlByteAIL(64);
            }

            @Override
            public void outputPoint(PointF point) {
                float ail_value = (point.x + 1) / 2;
                float ele_value = (point.y + 1) / 2;

                int ail = floatToInt(ail_value, 127);
                int ele = floatToInt(ele_value, 127);

                mFlyController.setControlByteELE(ele);
                mFlyController.setControlByteAIL(ail);
            }

            @Override
            public void finishOutput() {
                Log.i(TAG, "finishOutput");
                mFlyController.setControlByteELE(64);
                mFlyController.setControlByteAIL(64);
            }
        });
    }

    /**
     * Sets mBackPressed, then finishes with a slide transition.
     */
    @Override
    public void onBackPressed() {
        mBackPressed = true;
        super.onBackPressed();
        finish();
        overridePendingTransition(android.R.anim.slide_in_left,
                android.R.anim.slide_out_right);
    }

    /**
     * Binds the media-browser views and builds an adapter for a three-column grid. Tapping an item
     * opens the preview with the tapped position and the adapter's file list. Both presenters
     * deliver file lists through callbacks that switch to the UI thread, pass the list to the
     * adapter and show a toast when it is null or empty.
     */
    private void RewriteInitView() {

        faRuiBtnExit = findViewById(R.id.farui_btn_exit);
        faRuiBtnVideo = findViewById(R.id.farui_btn_video);
        faRuiBtnPhoto = findViewById(R.id.farui_btn_photo);
        faRuiBtnSelect = findViewById(R.id.farui_btn_select);
        faRuiBtnShare = findViewById(R.id.farui_btn_share);
        faRuiBtnDelete = findViewById(R.id.farui_btn_delete);
        recyclerView = findViewById(R.id.farui_recyclerView);
        Log.d("layoutManager", "recyclerView12222222222222221: " + recyclerView);
        Log.d("layoutManager", "faRuiBtnSelect: " + faRuiBtnSelect);
        Log.d("layoutManager", "faRuiBtnDelete: " + faRuiBtnDelete);

        faruiLayoutBottom = findViewById(R.id.farui_layout_bottom);
        faRuiBtnVideo.setSelected(true);

        GridLayoutManager layoutManager = new GridLayoutManager(RewriteControlPanelActivity.this, 3, GridLayoutManager.VERTICAL, false);
        Log.d("layoutManager", "layoutManager: " + layoutManager);
        layoutManager.setOrientation(GridLayoutManager.VERTICAL);
        adapter = new FilePhoneMediaAdapter(RewriteControlPanelActivity.this);
        adapter.setmOnItemClickListener(new FilePhoneMediaAdapter
                .OnItemClickListener() {
            @Override
            public void onItemClick(View view, int postion) {
                Intent i = new Intent(RewriteControlPanelActivity.this.getApplication(), LocalMediaPreviewActivity.class);
                i.putExtra("position", postion);
                i.putExtra("list", adapter.getListFile());
                startActivity(i);

            }
        });
        videoPresenter = new RtFilePhoneVideoPresenter(new RtFilePhoneVideoView() {
            @Override
            public Context getMyContext() {
                return RewriteControlPanelActivity.this.getApplication();
            }

            @Override
            public void callBack_loadVideos(final ArrayList<File> fils) {
                RewriteControlPanelActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        adapter.addLists(fils);
                        adapter.notifyDataSetChanged();
                        if (fils == null||fils.size()==0) {
                            Toast.makeText(getMyContext(), "not files", Toast.LENGTH_LONG).show();
                        }
                    }
                });
            }

            @Override
            public void callBack_videoFolder(String imageOrVideo) {

            }
        });
        imagePresenter = new RtFilePhoneImagePresenter(new RtFilePhoneImageView() {
            @Override
            public void callBack_loadImages(final ArrayList<File> fils) {
                RewriteControlPanelActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        adapter.addLists(fils);
                        adapter.notifyDataSetChanged();
                        if (fils == null||fils.size()==0) {
                            Toast.makeText(getMyContext(), "not files", Toast.LENGTH_LONG).show();
                        }
                    }
                });
            }

            @Override
            public Context getMyContext() {
                return RewriteControlPanelActivity.this.getApplication();
            }

            @Override
            public void callBack_imageFolder(String imageOrVideo) {

            }
        });

    }

    /**
     * Re-applies each toggle on every start. A button whose tag is already set keeps its state and
     * sends it to ControlUtil again; a button with no tag gets a default: light on, high/low from
     * SaveData, and headless, return and control off. The mode comes from SaveData and goes to
     * setModel, the mode tag and model before any handler can read them.
     */
    @Override
    protected void onStart() {
        super.onStart();
        Log.d("onDestroy", "rewrite  onStart");
        isOn = false;
        isGoToFloder = false;
        int mode = SaveData.getModel();// 开始页面保存模式模式
        setModel(mode);
        faRuiBtnMode.setTag(mode);
        model = mode;
        mRudderViewContainer.setVisibility(View.GONE);

        // The light defaults to on the first time. Afterwards its tag survives between starts and
        // is sent to ControlUtil again.
        if (mLightButton.getTag() != null) {
            boolean isLight = (boolean) mLightButton.getTag();
            mLightButton.setTag(isLight);
            mLightButton.setSelected(isLight);
            ControlUtil.setLight(isLight);
        } else {
            mLightButton.setTag(true);
            mLightButton.setSelected(true);
            ControlUtil.setLight(true);
        }

        if (mHL.getTag() != null) {
            boolean isHL = (boolean) mHL.getTag();
            mHL.setTag(isHL);
            mHL.setSelected(isHL);
            ControlUtil.setSpeed(isHL);
        } else {
            boolean isHL = SaveData.getHL();
            mHL.setTag(isHL);
            mHL.setSelected(isHL);
            ControlUtil.setSpeed(isHL);
        }

        if (mHeadlessButton.getTag() != null) {
            boolean headless = (boolean) mHeadlessButton.getTag();
            mHeadlessButton.setTag(headless);
            mHeadlessButton.setSelected(headless);
            ControlUtil.setFlyNoHead(headless);
        } else {
            mHeadlessButton.setTag(false);
            mHeadlessButton.setSelected(false);
            ControlUtil.setFlyNoHead(false);
        }

        if (mBack.getTag() != null) {
            boolean isBack = (boolean) mBack.getTag();
            mBack.setTag(isBack);
            mBack.setSelected(isBack);
            ControlUtil.setFlyBack(isBack);
        } else {
            mBack.setTag(false);
            mBack.setSelected(false);
            ControlUtil.setFlyBack(false);
        }

        // Once the switch has a tag, the field enableControl, not the tag's value, decides whether
        // control and altitude hold are turned back on. The tag's value only sets the selection of
        // the two switch buttons.
        if (mSwitchButton.getTag() != null) {
            boolean enableControl = (boolean) mSwitchButton.getTag();
            mSwitchButton.setTag(enableControl);
            mSwitchButton.setSelected(enableControl);
            faRuiBtnOpen2.setSelected(enableControl);
            Log.d("statusControl", "onStart: " + this.enableControl);
            setEnableControl(this.enableControl);
            setEnableLimitHigh(this.enableControl);
            isOn = this.enableControl;
        } else {
            mSwitchButton.setTag(false);
            mSwitchButton.setSelected(false);
            faRuiBtnOpen2.setSelected(false);
            Log.d("status", "onStart: ");
            setEnableControl(false);
            setEnableLimitHigh(false);
            isOn = false;
        }

        // The ratio tag goes back to 1 on every start, so the path speed cycle begins again.
        mReviewButton.setTag(false);
        mReviewButton.setImageResource(R.mipmap.btn_folder);

        mSplitScreenButton.setTag(false);
        mSplitScreenButton.setSelected(false);

        faRuiBtnRatio.setTag(1);

    }

    @Override
    protected void onResume() {
        // Restarts the stream on the current view whenever the screen returns, and keeps the
        // screen on until onPause.
        super.onResume();
        Log.d("onDestroy", "rewrite  onResume");
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        mVideoView.setRender(VIDEO_VIEW_RENDER);

        mVideoView.setAspectRatio(VIDEO_VIEW_ASPECT);
        mVideoView.setVideoPath(mVideoPath);
        mVideoView.start();

    }

    @Override
    protected void onPause() {
        // Stops any recording, ends voice listening and removes the info toast; control itself is
        // switched off later, in onStop.
        super.onPause();
        Log.d("onDestroy", "rewrite  onPause");
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        if (recording) {
            mVideoView.stopRecordVideo();
        }

        mVoiceRecognizer.stopListening();
        voiceMode = false;
        mVoiceButton.setImageResource(R.mipmap.con_voice);

        cancelInfoToast();
    }

    @Override
    protected void onStop() {
        // Each view is either released completely or left playing in the background, depending on
        // its own setting. The background image and progress bar are shown, so the next start
        // looks like loading until a view is prepared. Control is switched off unless the media
        // screen was opened from here, but controller data stops in every case.
        super.onStop();
        Log.d("onDestroy", "rewrite  onStop");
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

        mBackgroundView.setVisibility(View.VISIBLE);
        mProgressBar.setVisibility(View.VISIBLE);

        if (farui_trackView != null) {
            farui_trackView.reset();
        }

        if (!isGoToFloder) {
            isOn = false;
            Log.d("test", "---------AAFFFFFDDD-------");
            setEnableControl(false);
            setEnableLimitHigh(false);
        }
        mFlyController.sendFlyControllerData(false);
    }

    @Override
    protected void onDestroy() {
        // Releases the sound pool, stops controller data and voice, and sets both send-loop flags.
        // It then stops the sensor, closes the command link, releases Settings and cancels the
        // last voice timer.
        super.onDestroy();
        Log.d("onDestroy", "rewrite  onDestroy");
        mSoundPool.release();
        mFlyController.sendFlyControllerData(false);
        mVoiceRecognizer.stopListening();
        mVoiceRecognizer.shutdown();
        isStopSend = true;
        isStopThread = true;
        isOn = false;
        mGSensor.onPause();
        mGSensor.onDestory();
        CMDSendUtil.disconnect();
        Settings.release();
        if (mVoiceControlTimer != null) {
            mVoiceControlTimer.cancel();
            mVoiceControlTimer = null;
        }
    }

    /**
     * The media-folder button sets isGoToFloder and onStart clears it. isOpenFly is true while
     * control is on and chooses the extra sent to the media screen.
     */
    boolean isGoToFloder = false;//是否跳转相册
    boolean isOpenFly = false;//是否开启飞控

    private IjkVideoView.IVideoView.OnPreparedListener mPlayerPreparedListener = new IjkVideoView.IVideoView.OnPreparedListener() {
        // Whichever view becomes prepared is shown and made current, and the other is hidden. This
        // is how a restart on the idle view takes over from the failed one.
        @Override
        public void onPrepared(IjkVideoView view) {
            if (view.equals(mVideoView1)) {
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

    private void onStartPlayback() {
        mBackgroundView.setVisibility(View.INVISIBLE);
        mProgressBar.setVisibility(View.INVISIBLE);
    }

    // 出错时在另一个视频控件上重新开始播放
    private void stopAndRestartPlayback() {
        // Works on the idle view only. The first post releases it, and after RECONNECT_INTERVAL,
        // 500 ms, the view is opened on the same path again. The current view stays on screen
        // until the restarted one reports prepared.
        mProgressBar.setVisibility(View.VISIBLE);
        if (mVideoView.equals(mVideoView1)) {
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

    private IjkVideoView.IVideoView.OnErrorListener mPlayerErrorListener = new IjkVideoView.IVideoView.OnErrorListener() {

        @Override
        public boolean onError(IjkVideoView view, int what, int extra) {
            // A player error restarts the stream on the other view and drops any custom capture
            // size until the device sends one again.
            stopAndRestartPlayback();
            isFakeResolution = false;
            fakeWidth = -1;
            fakeHeight = -1;
            return true;
        }
    };

    private IjkVideoView.IVideoView.OnReceivedRtcpSrDataListener mReceivedRtcpSrDataListener = new IjkVideoView.IVideoView.OnReceivedRtcpSrDataListener() {
        @Override
        public void onReceivedRtcpSrData(IjkVideoView view, byte[] data) {
            // Only validated payloads act. Byte 4 is the class and byte 6 the command, and byte 5
            // has already been checked against the length.
            if (checkIfIsValidHwActionCommand(data)) {
                byte actionClass = data[4];
                byte actionCommand = data[6];
                doHwAction(actionClass, actionCommand);
            }
        }
    };

    private IjkVideoView.IVideoView.OnReceivedDataListener mReceivedDataListener = new IjkVideoView.IVideoView.OnReceivedDataListener() {

        @Override
        public void onReceivedData(IjkVideoView view, byte[] data) {
            // A first byte equal to SETTING_COMMAND_SET_FAKE_720P carries the width in bytes 1–2
            // and the height in bytes 3–4, high byte first. Example: 0x05,0x00 gives 1280, and
            // 0x02,0xD0 gives 512 + 208 = 720.
            if (data[0] == SETTING_COMMAND_SET_FAKE_720P) {
                fakeWidth = (data[1] << 8) | (data[2] & 0xff);
                fakeHeight = ((data[3]) << 8) | (data[4] & 0xff);
                isFakeResolution = true;
            }
        }
    };

    private IjkVideoView.IVideoView.OnTookPictureListener mTookPictureListener = new IjkVideoView.IVideoView.OnTookPictureListener() {

        @Override
        public void onTookPicture(IjkVideoView view, int result, String path) {
            String alertMsg = getResources()
                    .getString(
                            R.string.control_panel_alert_save_photo_fail);
            // Result 1 only plays the shutter sound. Result 0 with a path scans the file and shows
            // the success text if the file exists, or the failure text if it does not. A negative
            // result shows the failure text, and any other result does nothing.
            if (result == 1) {
                mSoundPool.play(1, 1, 1, 0, 0, 1);
            } else if (result == 0 && path != null) {
                File file = new File(path);
                if (file.exists()) {
                    mediaScan(file);
                    alertMsg = getResources()
                            .getString(
                                    R.string.control_panel_alert_save_photo_success)
                            + path;
                }
                Toast.makeText(RewriteControlPanelActivity.this, alertMsg,
                        Toast.LENGTH_SHORT).show();
            } else if (result < 0) {
                Toast.makeText(RewriteControlPanelActivity.this, alertMsg,
                        Toast.LENGTH_SHORT).show();
            }
        }
    };

    private IjkVideoView.IVideoView.OnRecordVideoListener mRecordVideoListener = new IjkVideoView.IVideoView.OnRecordVideoListener() {

        @Override
        public void onRecordVideo(IjkVideoView view, final int resultCode,
                                  final String absolutePath) {
            // Handling is posted to the main looper before any view is touched. A negative code is
            // an error, 0 means recording started, and a positive code means recording finished
            // with absolutePath written.
            Handler handler = new Handler(getMainLooper());
            handler.post(new Runnable() {

                @Override
                public void run() {
                    if (resultCode < 0) {
                        if (mFreeSpaceMonitor != null) {
                            mFreeSpaceMonitor.stop();
                        }
                        recording = false;
                        String alertMsg = getResources()
                                .getString(
                                        R.string.control_panel_alert_write_video_file_error);
                        Toast.makeText(RewriteControlPanelActivity.this, alertMsg,
                                Toast.LENGTH_SHORT).show();
                        mRecordVideoButton
                                .setImageResource(R.mipmap.btn_video);
                        showChronometer(false);
                    } else if (resultCode == 0) {
                        recording = true;
                        showChronometer(true);
                        mRecordVideoButton
                                .setImageResource(R.mipmap.btn_video2);
                        // recordVideo creates mFreeSpaceMonitor before every start, so it exists
                        // here. When free space runs out, it stops the recording.
                        mFreeSpaceMonitor
                                .setListener(new FreeSpaceMonitor.FreeSpaceCheckerListener() {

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
                        File videoFile = new File(absolutePath);
                        mediaScan(videoFile);
                        String alertMsg = getResources()
                                .getString(
                                        R.string.control_panel_alert_record_video_success);
                        Toast.makeText(RewriteControlPanelActivity.this,
                                alertMsg + absolutePath, Toast.LENGTH_SHORT)
                                .show();
                        mRecordVideoButton
                                .setImageResource(R.mipmap.btn_video);
                        showChronometer(false);
                        recording = false;
                    }
                }
            });
        }
    };

    private IjkVideoView.IVideoView.OnDeviceConnectedListener mDeviceConnectedListener = new IjkVideoView.IVideoView.OnDeviceConnectedListener() {
        @Override
        public void onDeviceConnected(IjkVideoView view) {
            if (!isFinishing()) {
                showInfoToast(mDeviceInUseMessage);
            }
        }
    };

    private IjkVideoView.IVideoView.OnCompletionListener mPlayerCompletionListener = new IjkVideoView.IVideoView.OnCompletionListener() {
        @Override
        public void onCompletion(IjkVideoView view) {
            // The end of the stream releases the current view without a restart and clears the
            // custom size.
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
        public boolean onTouch(View v, MotionEvent event) {
            // Only ACTION_DOWN counts. In VR mode a touch toggles the buttons, starting a 3-second
            // auto-hide when it shows them and cancelling that timer when it hides them. Outside
            // VR mode a touch only brings hidden buttons back. Returning false lets the view
            // handle the touch further.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                if (mVideoView.isVrMode()) {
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
                } else if (!isAllLayout) {
                    Log.d("mHide", "onClick888: " + isAllLayout);
                    setButtonsVisible(true);
                }
            }
            return false;
        }
    };

    private void showInfoToast(String message) {
        // Cancelling the previous toast first keeps at most one info toast on screen.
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
        // Pre-increment and then modulo cycle the index 0→1→2→0; from 2, 3 % 3 gives 0.
        limitSpeed = ++limitSpeed % 3;
        setLimitSpeedValue(limitSpeed);
        setLimitSpeedIcon(limitSpeed);
    }

    /**
     * Persists the index only when autosave is on. Index 0 sends 30, index 1 sends 60 and index 2
     * sends 100, as the icons show. Any other index sends 30.
     */
    private void setLimitSpeedValue(int limitSpeed) {
        if (autosave) {
            Settings.getInstance(RewriteControlPanelActivity.this).saveParameterForSpeedLimit(limitSpeed);
        }
        switch (limitSpeed) {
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

        // The same index sets the path view's speed level, so initRudderViews must already have
        // chosen mTrackView.
        mTrackView.setSpeedLevel(limitSpeed);
    }

    private void setLimitSpeedIcon(int limitSpeed) {
        // Index 0, and any index other than 1 or 2, keeps the 30 icon.
        int resId = R.drawable.button_speed_30;
        switch (limitSpeed) {
            case 1:
                resId = R.drawable.button_speed_60;
                break;
            case 2:
                resId = R.drawable.button_speed_100;
                break;
        }
        mLimitSpeedButton.setImageResource(resId);
    }

    private void setEnableLimitHigh(boolean enableLimitHigh) {
        // Also saves the choice when autosave is on, and puts the power rudder into the matching
        // altitude-hold mode.
        mFlyController.setEnableLimitHigh(enableLimitHigh);
        if (autosave) {
            Settings.getInstance(RewriteControlPanelActivity.this).saveParameterForAltitudeHold(enableLimitHigh);
        }
        mPowerRudder.setAlititudeHoldMode(enableLimitHigh);
    }

    private void setEnableGravityControl(boolean enableGravityControl) {
        // Turning off always applies. Turning on applies only when neither track mode nor voice
        // mode is active, and is otherwise ignored. Example: with voiceMode true, a call with true
        // leaves the flag and the icon unchanged.
        if (!enableGravityControl || (enableGravityControl && !mFlyController.isTrackMode() && !voiceMode)) {
            this.enableGravityControl = enableGravityControl;
            mRangerRudder.setEnableGravityControl(this.enableGravityControl);
            int resId = this.enableGravityControl ? R.mipmap.btn_gravity2 : R.mipmap.btn_gravity;
            mGravityControlButton.setImageResource(resId);
        }
    }

    /**
     * Main control switch. On: the control buttons, trim arrows, sticks and bars are enabled at
     * full opacity, the product type is set, controller data starts and the command link connects.
     * Off: the same widgets are disabled at half opacity, voice and path output stop, controller
     * data stops, the link disconnects and altitude hold goes off. Both switch icons follow, and
     * turning off also clears gravity control.
     */
    private void setEnableControl(boolean enableControl) {
        this.enableControl = enableControl;
        Log.d("enableControl", "this.enableControl: " + this.enableControl);
        int resId;
        if (this.enableControl) {
            // The chronometer is hidden while the widgets change and shown again afterwards if it
            // was visible.
            boolean isShown = mChronometer.isShown();
            if (isShown) {
                mChronometer.setVisibility(View.GONE);
            }
            Log.d("enableControl", "this.enableControl: " + this.enableControl);
            // The right stick's tag is set false just before the test, so on this path both sticks
            // take the new touch state at once.
            JoystickControlViewRight.setTag(false);
            if((boolean)JoystickControlViewRight.getTag()) {
                JoystickControlViewRight.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        JoystickControlViewLeft.setCanTouch(false);
                        JoystickControlViewRight.setCanTouch(false);
                        JoystickControlViewRight.setTag(false);
                    }
                },500);
            }else{
                JoystickControlViewLeft.setCanTouch(enableControl);
                JoystickControlViewRight.setCanTouch(enableControl);
            }
            mRollButton.setEnabled(enableControl);
            mHL.setEnabled(enableControl);
            mGravityControlButton.setEnabled(enableControl);
            mHeadlessButton.setEnabled(enableControl);
            mBack.setEnabled(enableControl);
            mLightButton.setEnabled(enableControl);
            faRuiBtnMode.setEnabled(enableControl);
            mThro.setEnabled(enableControl);
            mTrackButton.setEnabled(enableControl);
            mFlyupButton.setEnabled(enableControl);
            mFlydownButton.setEnabled(enableControl);
            mOneKeyStopButton.setEnabled(enableControl);
            btn_seekbar_left_down_left.setEnabled(enableControl);      // 校准seek 左  向左
            btn_seekbar_left_down_right.setEnabled(enableControl);      // 校准seek 左  向右
            btn_seekbar_left_up_up.setEnabled(enableControl);      // 校准seek 左  向上
            btn_seekbar_left_up_down.setEnabled(enableControl);      // 校准seek 左  向下
            btn_seekbar_right_down_left.setEnabled(enableControl);      // 校准seek 右  向左
            btn_seekbar_right_down_right.setEnabled(enableControl);      // 校准seek 右  向右
            btn_seekbar_right_up_up.setEnabled(enableControl);      // 校准seek 右  向上
            btn_seekbar_right_up_down.setEnabled(enableControl);      // 校准seek 右  向下
            mRollButton.setAlpha(1f);
            mHL.setAlpha(1f);
            mGravityControlButton.setAlpha(1f);
            mHeadlessButton.setAlpha(1f);
            mBack.setAlpha(1f);
            mLightButton.setAlpha(1f);
            faRuiBtnMode.setAlpha(1f);
            mThro.setAlpha(1f);
            mTrackButton.setAlpha(1f);
            mFlyupButton.setAlpha(1f);
            mFlydownButton.setAlpha(1f);
            mOneKeyStopButton.setAlpha(1f);
            JoystickControlViewLeft.setAlpha(1f);
            JoystickControlViewRight.setAlpha(1f);
            sb_left_up.setAlpha(1f);
            sb_left_down.setAlpha(1f);
            sb_right_up.setAlpha(1f);
            sb_right_down.setAlpha(1f);
            resId = R.mipmap.btn_open2;

            ControlUtil.setProductType(1);

            Log.d("sendHandle", "111111111111111111111111111");

            // Controller data starts before the command link connects; isOpenFly then records that
            // control is on.
            mFlyController.sendFlyControllerData(true);
            CMDSendUtil.connect();

            isOpenFly = true;
            if (isShown) {
                mChronometer.setVisibility(View.VISIBLE);
            }
        } else {
            // Here the tag is set true just before the test, so both sticks lose touch after 500
            // ms and the tag returns to false.
            JoystickControlViewRight.setTag(true);
            if((boolean)JoystickControlViewRight.getTag()){
                JoystickControlViewRight.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        JoystickControlViewLeft.setCanTouch(false);
                        JoystickControlViewRight.setCanTouch(false);
                        JoystickControlViewRight.setTag(false);
                    }
                },500);
            }else{
                JoystickControlViewLeft.setCanTouch(enableControl);
                JoystickControlViewRight.setCanTouch(enableControl);
            }

            mRollButton.setEnabled(enableControl);
            mHL.setEnabled(enableControl);
            mGravityControlButton.setEnabled(enableControl);
            mHeadlessButton.setEnabled(enableControl);
            mBack.setEnabled(enableControl);
            mLightButton.setEnabled(enableControl);
            faRuiBtnMode.setEnabled(enableControl);
            mThro.setEnabled(enableControl);
            mTrackButton.setEnabled(enableControl);
            mFlyupButton.setEnabled(enableControl);
            mFlydownButton.setEnabled(enableControl);
            mOneKeyStopButton.setEnabled(enableControl);
            btn_seekbar_left_down_left.setEnabled(enableControl);      // 校准seek 左  向左
            btn_seekbar_left_down_right.setEnabled(enableControl);      // 校准seek 左  向右
            btn_seekbar_left_up_up.setEnabled(enableControl);      // 校准seek 左  向上
            btn_seekbar_left_up_down.setEnabled(enableControl);      // 校准seek 左  向下
            btn_seekbar_right_down_left.setEnabled(enableControl);      // 校准seek 右  向左
            btn_seekbar_right_down_right.setEnabled(enableControl);      // 校准seek 右  向右
            btn_seekbar_right_up_up.setEnabled(enableControl);      // 校准seek 右  向上
            btn_seekbar_right_up_down.setEnabled(enableControl);      // 校准seek 右  向下
            mRollButton.setAlpha(.5f);
            mHL.setAlpha(.5f);
            mGravityControlButton.setAlpha(.5f);
            mHeadlessButton.setAlpha(.5f);
            mBack.setAlpha(.5f);
            mLightButton.setAlpha(.5f);
            faRuiBtnMode.setAlpha(.5f);
            mThro.setAlpha(.5f);
            mTrackButton.setAlpha(.5f);
            mFlyupButton.setAlpha(.5f);
            mFlydownButton.setAlpha(.5f);
            mOneKeyStopButton.setAlpha(.5f);
            JoystickControlViewLeft.setAlpha(.5f);
            JoystickControlViewRight.setAlpha(.5f);
            sb_left_up.setAlpha(.5f);
            sb_left_down.setAlpha(.5f);
            sb_right_up.setAlpha(.5f);
            sb_right_down.setAlpha(.5f);


            // Switching off hides the voice guide and, in track mode, clears the drawn path.
            mVoiceGuideTextView.setVisibility(View.INVISIBLE);
            if (mFlyController.isTrackMode()) {
                mTrackView.reset();
            }
            resId = R.mipmap.btn_open;


            // Makes each pass of sendCommand's loop skip sending.
            isStopSend = true;

            if (voiceMode) {
                voiceMode = false;
                mVoiceRecognizer.stopListening();
                mVoiceButton.setImageResource(R.mipmap.con_voice);
            }

            mFlyController.sendFlyControllerData(false);
            CMDSendUtil.disconnect();
            setEnableLimitHigh(false);
            isOn = false;
            isOpenFly = false;

        }
        // Both switch buttons show the same icon.
        mSwitchButton.setImageResource(resId);
        faRuiBtnOpen2.setImageResource(resId);
        if (!this.enableControl) {
            setEnableGravityControl(false);
        }
    }

    @Override
    public void callBack_getWifiSignal(final int level) {
        // Posts the raw level on the event bus as a Bundle of type "wifiLevel", then picks one of
        // five icons on the UI thread. The bands are 0 to -50 (strongest), down to -70, down to
        // -80, down to -100, and the empty icon for anything else, positive values included.
        // Example: -65 shows btn_wifismall3.
        final Bundle bundle = new Bundle();
        bundle.putString("type", "wifiLevel");
        bundle.putInt("wifiLevel", level);
        EventBus.getDefault().post(bundle);

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (level <= 0 && level >= -50) {
                    mWifi.setImageResource(R.mipmap.btn_wifismall4);
                    faRuiBtnWifi2.setImageResource(R.mipmap.btn_wifismall4);
                } else if (level < -50 && level >= -70) {
                    mWifi.setImageResource(R.mipmap.btn_wifismall3);
                    faRuiBtnWifi2.setImageResource(R.mipmap.btn_wifismall3);
                } else if (level < -70 && level >= -80) {
                    mWifi.setImageResource(R.mipmap.btn_wifismall2);
                    faRuiBtnWifi2.setImageResource(R.mipmap.btn_wifismall2);
                } else if (level < -80 && level >= -100) {
                    mWifi.setImageResource(R.mipmap.btn_wifismall1);
                    faRuiBtnWifi2.setImageResource(R.mipmap.btn_wifismall1);
                } else {
                    mWifi.setImageResource(R.mipmap.btn_wifismall0);
                    faRuiBtnWifi2.setImageResource(R.mipmap.btn_wifismall0);
                }
            }
        });
    }

    @Override
    public void sendFlyControllerData(int[] flyControlData) {
        Log.d("ControllerData", "sendFlyControllerData: 333333333333");

        // Each value is narrowed to a byte, which keeps its low 8 bits, so 200 becomes -56. The
        // array goes out as RTCP receiver-report data on the current view, and any exception is
        // printed and dropped.
        byte dataByteArray[] = new byte[flyControlData.length];
        for (int i = 0; i < flyControlData.length; i++) {
            dataByteArray[i] = (byte) flyControlData[i];
            Log.d("ControllerData", "sendFlyControllerData: 44444444 = " + dataByteArray[i]);
        }

        try {
            mVideoView.sendRtcpRrData(dataByteArray);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private int floatToInt(float num, int mult) {
        // Rounds to the nearest integer: 0.5 × 127 = 63.5 gives 64.
        return Math.round(num * mult);
    }

    private void showChronometer(boolean show) {
        // Showing restarts the count from zero by setting the base to the current elapsed time;
        // hiding stops the count and blanks the text.
        if (show) {
            mChronometer.setVisibility(View.VISIBLE);
            mChronometer.setBase(SystemClock.elapsedRealtime());
            mChronometer.start();
        } else {
            mChronometer.stop();
            mChronometer.setVisibility(View.INVISIBLE);
            mChronometer.setText("");
        }
    }

    private void setButtonsVisible(boolean visible) {
        // Hiding uses INVISIBLE, which keeps the layout's space.
        if (visible) {
            isButtonsVisible = true;
            isAllLayout = true;
            mAllLayout.setVisibility(View.VISIBLE);
        } else {
            isButtonsVisible = false;
            isAllLayout = false;
            mAllLayout.setVisibility(View.INVISIBLE);
        }
    }

    private void setHideButtonsTimer() {
        // After 3 seconds the buttons hide. The VR touch handler and the split-screen button
        // cancel this timer.
        hideButtonsTimer = new CountDownTimer(3000, 3000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                setButtonsVisible(false);
            }
        }.start();
    }

    private void resetDefaultVoiceGuide() {
        mVoiceGuideTextView.setText(R.string.control_panel_voice_guide);
    }

    private void takePhoto(int type) {
        // The result arrives later through mTookPictureListener. The custom size is the
        // device-given one when isFakeResolution is set and -1 otherwise, and a failing call is
        // only printed.
        String filePath = Utilities.getPhotoDirPath();
        String fileName = Utilities.getMediaFileName();
        Log.d("FilePath", "FilePath: " + filePath);
        Log.d("FilePath", "FileName: " + fileName);
        int customWidth = -1;
        int customHeight = -1;
        if (isFakeResolution) {
            customWidth = fakeWidth;
            customHeight = fakeHeight;
        }
        try {
            mVideoView.takePicture(filePath, fileName, customWidth, customHeight, type);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void recordVideo() {
        // A call while recording stops the recording. Each start creates a new free-space monitor
        // and refuses to record when space is short, showing the threshold in MiB: a threshold of
        // 104857600 bytes shows as 100.
        if (recording) {
            mVideoView.stopRecordVideo();
        } else {
            mFreeSpaceMonitor = new FreeSpaceMonitor();
            if (mFreeSpaceMonitor.checkFreeSpace()) {
                String filePath = Utilities.getVideoDirPath();
                String fileName = Utilities.getMediaFileName();
                int customWidth = -1;
                int customHeight = -1;
                if (isFakeResolution) {
                    customWidth = fakeWidth;
                    customHeight = fakeHeight;
                }
                try {
                    mVideoView.startRecordVideo(filePath, fileName, customWidth, customHeight);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                float threshold = mFreeSpaceMonitor.getThreshold() / 1048576L;
                Toast.makeText(
                        this,
                        getResources()
                                .getString(
                                        R.string.control_panel_insufficient_storage_alert,
                                        threshold), Toast.LENGTH_SHORT).show();
            }
        }
    }

    private boolean checkPermission(Context context, String permission) {
        // Below API 23 the support library's checker is used; from API 23 on, the context's own
        // check.
        int ret = Build.VERSION.SDK_INT < Build.VERSION_CODES.M ? PermissionChecker.checkSelfPermission(context, permission) : context.checkSelfPermission(permission);
        return ret == PackageManager.PERMISSION_GRANTED;
    }

    private void showOpenSettingsAlertDialog(String title, String message) {
        // Yes opens this app's settings page and finishes this activity; no only closes the
        // dialog.
        new AlertDialog.Builder(this)
                .setTitle(title)
                .setMessage(message)
                .setNegativeButton(android.R.string.no, null)
                .setPositiveButton(android.R.string.yes,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                openSettings();
                                finish();
                            }
                        }).show();
    }

    private void openSettings() {
        // The application context is used, so NEW_TASK is required to start an activity from it.
        Context context = getApplicationContext();
        Uri uri = Uri.parse("package:" + context.getPackageName());
        Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", uri);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    private void mediaScan(File filePath) {
        // Asks the media scanner to index the saved file so other apps can see it; the callback
        // only logs.
        MediaScannerConnection.scanFile(this.getApplicationContext(), new String[]{filePath.getAbsolutePath()}, null, new MediaScannerConnection.OnScanCompletedListener() {
            @Override
            public void onScanCompleted(String path, Uri uri) {
                Log.v("MediaScanWork", "file " + path + " was scanned seccessfully: " + uri);
            }
        });
    }

    /**
     * Sets the axis labels and the icon for the mode. In each mode, the upper trim bar under the
     * THRO label is dimmed to 0.3, its arrows are disabled and its layout is hidden, while the
     * other upper bar is fully active. Mode 2 changes only the upper labels and leaves the side
     * labels as they were. Values outside 1 to 4 change only model.
     */
    private void setModel(int mode) {
        model = mode;
        if (mode == 1) {
            farui_tv_left_up.setText(getString(R.string.ELEV));
            farui_tv_right_up.setText(getString(R.string.THRO));
            farui_tv_left_left.setText(getString(R.string.RUDD));
            farui_tv_right_left.setText(getString(R.string.AILE));
            faRuiBtnMode.setImageResource(R.mipmap.btn_mode1);

            sb_left_up.setAlpha(1.0f);
            btn_seekbar_left_up_down.setEnabled(true);      // 校准seek 左  向下
            btn_seekbar_left_up_up.setEnabled(true);      // 校准seek 左  向上
            layout_sb_left_up.setVisibility(View.VISIBLE);

            sb_right_up.setAlpha(0.3f);
            btn_seekbar_right_up_down.setEnabled(false);      // 校准seek 右  向下
            btn_seekbar_right_up_up.setEnabled(false);      // 校准seek 右  向上
            layout_sb_right_up.setVisibility(View.INVISIBLE);
        } else if (mode == 2) {
            farui_tv_left_up.setText(getString(R.string.THRO));
            farui_tv_right_up.setText(getString(R.string.ELEV));
            faRuiBtnMode.setImageResource(R.mipmap.btn_mode2);

            sb_left_up.setAlpha(0.3f);
            btn_seekbar_left_up_down.setEnabled(false);      // 校准seek 左  向下
            btn_seekbar_left_up_up.setEnabled(false);      // 校准seek 左  向上
            layout_sb_left_up.setVisibility(View.INVISIBLE);

            sb_right_up.setAlpha(1.0f);
            btn_seekbar_right_up_down.setEnabled(true);      // 校准seek 右  向下
            btn_seekbar_right_up_up.setEnabled(true);      // 校准seek 右  向上
            layout_sb_right_up.setVisibility(View.VISIBLE);
        } else if (mode == 3) {
            farui_tv_left_left.setText(getString(R.string.AILE));
            farui_tv_right_left.setText(getString(R.string.RUDD));
            farui_tv_left_up.setText(getString(R.string.ELEV));
            farui_tv_right_up.setText(getString(R.string.THRO));
            faRuiBtnMode.setImageResource(R.mipmap.btn_mode3);

            sb_left_up.setAlpha(1.0f);
            btn_seekbar_left_up_down.setEnabled(true);      // 校准seek 左  向下
            btn_seekbar_left_up_up.setEnabled(true);      // 校准seek 左  向上
            layout_sb_left_up.setVisibility(View.VISIBLE);

            sb_right_up.setAlpha(0.3f);
            btn_seekbar_right_up_down.setEnabled(false);      // 校准seek 右  向下
            btn_seekbar_right_up_up.setEnabled(false);      // 校准seek 右  向上
            layout_sb_right_up.setVisibility(View.INVISIBLE);

        } else if (mode == 4) {
            farui_tv_left_up.setText(getString(R.string.THRO));
            farui_tv_right_up.setText(getString(R.string.ELEV));
            farui_tv_left_left.setText(getString(R.string.AILE));
            farui_tv_right_left.setText(getString(R.string.RUDD));
            faRuiBtnMode.setImageResource(R.mipmap.btn_mode4);

            sb_left_up.setAlpha(0.3f);
            btn_seekbar_left_up_down.setEnabled(false);      // 校准seek 左  向下
            btn_seekbar_left_up_up.setEnabled(false);      // 校准seek 左  向上
            layout_sb_left_up.setVisibility(View.INVISIBLE);

            sb_right_up.setAlpha(1.0f);
            btn_seekbar_right_up_down.setEnabled(true);      // 校准seek 右  向下
            btn_seekbar_right_up_up.setEnabled(true);      // 校准seek 右  向上
            layout_sb_right_up.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Sets the altitude-hold button's tag and selection, and isOn. When opening, it enables the
     * upper trim bar for the active stick side, dims the other, and connects the command link only
     * once, tracked by isConnect. The two upper layouts follow the mode either way.
     */
    private void setOpenState(boolean open) {
        mLimitHighButton.setTag(open);
        mLimitHighButton.setSelected(open);
        mLimitHighButton.setSelected(open);
        isOn = open;
        int mode = (int) faRuiBtnMode.getTag();
        if (open) {
            if (mode == 1 || mode == 3) {
                sb_left_up.setAlpha(1.0f);
                btn_seekbar_left_up_down.setEnabled(true);      // 校准seek 左  向下
                btn_seekbar_left_up_up.setEnabled(true);      // 校准seek 左  向上

                sb_right_up.setAlpha(0.3f);
                btn_seekbar_right_up_down.setEnabled(false);      // 校准seek 右  向下
                btn_seekbar_right_up_up.setEnabled(false);      // 校准seek 右  向上
            } else {
                sb_left_up.setAlpha(0.3f);
                btn_seekbar_left_up_down.setEnabled(false);      // 校准seek 左  向下
                btn_seekbar_left_up_up.setEnabled(false);      // 校准seek 左  向上

                sb_right_up.setAlpha(1.0f);
                btn_seekbar_right_up_down.setEnabled(true);      // 校准seek 右  向下
                btn_seekbar_right_up_up.setEnabled(true);      // 校准seek 右  向上

            }

            if (!isConnect) {
                CMDSendUtil.connect();
                isConnect = true;
            }
        }
        if (mode == 1 || mode == 3) {
            layout_sb_right_up.setVisibility(View.INVISIBLE);
            layout_sb_left_up.setVisibility(View.VISIBLE);
        } else {
            layout_sb_right_up.setVisibility(View.VISIBLE);
            layout_sb_left_up.setVisibility(View.INVISIBLE);
        }

    }

    /**
     * Starts a thread that, every 50 ms until isStopThread, builds a 14-value frame from the
     * static control and trim bytes and the ControlUtil flags, then sends it. Passes are skipped
     * while isStopSend is set. Without a connection it retries on every 200th pass, about every 10
     * seconds at this rate.
     */
    private void sendCommand() {
        Thread sendThread = new Thread(new Runnable() {

            @Override
            public void run() {
                Log.d("sendHandle", "isStopThread222222222222222222222222222222" + isStopThread);
                while (!isStopThread) {
                    try {
                        Thread.sleep(50);
                    } catch (InterruptedException e) {
                    }

                    if (isStopSend) {
                        Log.d("sendHandle", "isStopSend333333333333333333333" + isStopSend);
                        continue;
                    }
                    if (CMDSendUtil.isConnected()) {

                        Log.d("sendHandle", "666666666666666666666666");
                        int[] frame = new int[14];
                        // Frame layout: header 0xFF and 0x02, then throttle, rudder, elevator and
                        // aileron, a constant 32, three trims and three flag values.
                        frame[0] = 0xFF;
                        frame[1] = 0x02;
                        frame[2] = FlyController.controlByteTHR_l;
                        Log.d("controlByteTHR", "controlByteTHR_l: " + FlyController.controlByteTHR_l);
                        frame[3] = FlyController.controlByteRUDD_l;
                        frame[4] = FlyController.controlByteELE_l;
                        frame[5] = FlyController.controlByteAIL_l;
                        frame[6] = 32;
                        frame[7] = FlyController.trimByteAIL_l;
                        frame[8] = FlyController.trimByteELE_l;
                        frame[9] = FlyController.trimByteRUDD_l;
                        frame[10] = ControlUtil.CONTROL_FLAG;
                        frame[11] = ControlUtil.CONTROL_FLAG2;
                        // Aileron at one extreme with rudder at the opposite one, 0/127 or 127/0,
                        // sets both up and stop; any other pair clears both. Flags 10 and 11 were
                        // read before this step, and the third flag is read after it.
                        if (frame[5] == 0 && frame[3] == 127) {
                            ControlUtil.setUp(true);
                            ControlUtil.setStop(true);
                        } else if (frame[5] == 127 && frame[3] == 0) {
                            ControlUtil.setStop(true);
                            ControlUtil.setUp(true);
                        } else {
                            ControlUtil.setUp(false);
                            ControlUtil.setStop(false);
                        }
                        frame[12] = ControlUtil.CONTROL_FLAG3;
                        // 校验和
                        frame[13] = (frame[1] + frame[2] + frame[3] + frame[4] + frame[5] + frame[6] + frame[7] + frame[8] + frame[9] + frame[10] + frame[11] + frame[12]) & 0x7F;

                        // frame[13] is the sum of values 1 to 12 masked to 7 bits; a sum of 300
                        // gives 44.
                        CMDSendUtil.send(frame);

                        Log.d("sendHandle", "77777777777777777777777");


                    } else {
                        Log.d("sendHandle", "555555555555555555555555");

                        if (reconnectCount % 200 == 0) {
                            boolean result = CMDSendUtil.connect();
                            System.out.println("重连:" + result);
                        } else if (reconnectCount % 10000 == 0) {
                            System.gc();
                        }
                        reconnectCount++;
                    }
                }

            }
        });

        sendThread.start();
    }

    private void initVideoView(IjkVideoView videoView, String videoPath) {
        // Gives each view the same render, aspect, HUD and set of listeners, so either view can
        // serve as mVideoView. A null path finishes the activity instead.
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

        Log.e(TAG, "videoPath = " + videoPath);
        if (videoPath != null) {
            videoView.setVideoPath(videoPath);
        } else {
            Log.e(TAG, "Null Data Source\n");
            finish();
            return;
        }
    }

    private void doHwAction(byte actionClass, byte actionCommand) {
        // Unknown class or command bytes do nothing. The size case sets 1280×720 for later
        // captures.
        switch (actionClass) {
            case HW_ACTION_CLASS_TAKE_PHOTO:
                if (actionCommand == HW_ACTION_COMMAND_TAKE_PHOTO) {
                    takePhoto(1);
                }
                break;
            case HW_ACTION_CLASS_RECORD_VIDEO:
                if (actionCommand == HW_ACTION_COMMAND_RECORD_VIDEO) {
                    recordVideo();
                }
                break;
            case SETTING_CLASS_SET_FAKE_720P:
                if (actionCommand == SETTING_COMMAND_SET_FAKE_720P) {
                    fakeWidth = 1280;
                    fakeHeight = 720;
                    isFakeResolution = true;
                }
            default:
                break;
        }
    }

    private boolean checkIfIsValidHwActionCommand(byte[] data) {
        // Requires at least 7 bytes, the four signature bytes in order, and byte 5 equal to the
        // array length. A 7-byte payload therefore needs 7 at index 5.
        if (data.length >= 7 && data[0] == HW_ACTION_SIGNATURE_BYTE_1 &&
                data[1] == HW_ACTION_SIGNATURE_BYTE_2 &&
                data[2] == HW_ACTION_SIGNATURE_BYTE_3 &&
                data[3] == HW_ACTION_SIGNATURE_BYTE_4 &&
                data.length == data[5]) {
            return true;
        }
        return false;
    }

    private int adjust(int value) {
        // Clamps a value to the 0..127 control byte range: 130 becomes 127 and -4 becomes 0.
        if (value > 127) {
            value = 127;
        }
        if (value < 0) {
            value = 0;
        }
        return value;
    }

}
