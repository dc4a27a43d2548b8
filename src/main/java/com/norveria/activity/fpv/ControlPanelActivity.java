/*
 * Runs the live-video control screen for a flying craft. It plays a video stream and turns
 * on-screen sticks, buttons, drawn tracks and voice commands into 0..127 control bytes held by a
 * FlyController, which calls back sendFlyControllerData with the packet that goes out over the
 * video view's RTCP channel. Button states live in view tags and in flags shared with ControlUtil,
 * and the click handlers cast those tags, so they rely on onStart having set them. onResume starts
 * the stream and onStop releases it, while onPause and onDestroy switch control sending off.
 * Photos and recordings are written through the video view and can also be triggered by action
 * packets that arrive from the device.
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
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.HomeActivity;
import com.norveria.R;
import com.norveria.activity.LocalMediaSelectActivity;
import com.norveria.activity.fpv.gosky.application.Settings;
import com.norveria.activity.fpv.gosky.buildwin.Utilities;
import com.norveria.activity.fpv.gosky.widget.audiorecognizer.VoiceRecognizer;
import com.norveria.activity.fpv.gosky.widget.flycontroller.FlyController;
import com.norveria.activity.fpv.gosky.widget.flycontroller.FlyControllerDelegate;
import com.norveria.activity.fpv.gosky.widget.freespacemonitor.FreeSpaceMonitor;
import com.norveria.activity.fpv.gosky.widget.media.IjkVideoView;
import com.norveria.activity.fpv.gosky.widget.rudderview.RudderView;
import com.norveria.utils.CMDSendUtil;
import com.norveria.utils.ControlUtil;
import com.norveria.utils.SaveData;
import com.norveria.view.JoystickControlView;
import com.norveria.view.path.TrackView;
import com.runtop.ui.RtLivePlayActivity;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;

/**
 * Acts as the FlyController's delegate, so sendFlyControllerData is where the controller's bytes
 * leave the app, and callBack_getWifiSignal is where signal levels arrive.
 */
public class ControlPanelActivity extends RtLivePlayActivity implements FlyControllerDelegate {
    IjkVideoView mVideoView;
    Chronometer mChronometer;
    TableLayout mHudView;

    TextView mVoiceGuideTextView;
    ImageButton mSettingsButton;
    ImageButton mLimitSpeedButton;
    ImageButton mLimitHighButton;
    ImageButton mGyroCalibrateButton;
    ImageView mRotateScreenButton;
    ImageView mSwitchButton;
    ImageView mGravityControlButton;
    ImageView mTrackButton;
    ImageButton mVoiceButton;
    ImageView mSplitScreenButton;
    ImageView mRecordVideoButton;
    ImageView mTakePhotoButton;
    ImageView mReviewButton;

    /**
     * Several of these views keep Boolean state in their tags, and their click handlers read that
     * state back; onStart gives the tags their values before any click can happen.
     */
    ImageView mOneKeyStopButton,mMode,mThro,mHide;
    ImageView mFlyupButton,mFlydownButton,mHeadlessButton,mLightButton,mHL,mBack;
    ImageView mWifi,mRollButton;
    ImageView faRuiBtnOpen2;
    ImageView faRuiBtnExit2,faRuiBtnUp2;
    ImageView faRuiBtnRatio,faRuiBtnDown2, faRuiBtnWifi2, faRuiBtnEngineStart2;
    ImageView mBackButton;
    ImageView mBackgroundView;
    ProgressBar mProgressBar;
    RelativeLayout relaJoyLeft, relaJoyRight;
    /**
     * Static, so other code can reach the track view and the steering joystick without a reference
     * to this activity; both are assigned in onCreate.
     */
    public static TrackView farui_trackView;
    public static JoystickControlView JoystickControlViewLeft2;
    RelativeLayout mAllLayout,farui_layout_path,farui_layout_control_path ;
    ViewGroup mTopMenuBar;
    ViewGroup mRightMenuBar;

    ViewGroup mRudderViewContainer;
    /**
     * Point at the left or right RudderView depending on hand mode, as chosen by initRudderViews.
     * The power stick drives the rudder and throttle bytes, and the ranger stick drives elevator
     * and aileron.
     */
    private RudderView mPowerRudder;
    private RudderView mRangerRudder;

    private boolean rightHandMode = false;
    VoiceRecognizer mVoiceRecognizer;
    private String mVideoPath;

    String mDeviceInUseMessage;
    String permissionDeniedTitle;
    String permissionDeniedMsgAccessStorage;
    String permissionDeniedMsgRecordAudio;

    private FlyController mFlyController;
    /**
     * When true, the stick container is shown, the flight buttons are enabled and FlyController
     * sends data; setEnableControl changes it together with all of those.
     */
    private boolean enableControl = false;
    private boolean enableGravityControl = false;
    private boolean voiceMode = false;
    /**
     * True only while a finger is down on the gyro calibrate button; during that time a long press
     * on the settings button toggles the HUD.
     */
    private boolean touchDebug = false;

    private SoundPool mSoundPool;
    /**
     * The fly-up, fly-down, roll and gyro timers are set back to null when they finish, so a null
     * check on one of them tells whether it is still running.
     */
    private CountDownTimer flyupTimer;
    private CountDownTimer flydownTimer;
    private CountDownTimer emergencyDownTimer;
    private CountDownTimer rollCountDownTimer;
    private CountDownTimer gyroCalibrateTimer;
    private CountDownTimer hideButtonsTimer;
    /**
     * Holds the single delayed reset that follows a voice movement command; a tap on the ranger
     * stick cancels it, and so does onDestroy.
     */
    private Timer mVoiceControlTimer;
    private Toast mInfoToast;
    private Handler updateUiHanlder;

    private boolean recording = false;
    private boolean isButtonsVisible = true;

    /**
     * Speed level from 0 to 2, as stepped by stepSpeedLimit; with autosave it is read from
     * Settings in onCreate and saved on every change.
     */
    private int limitSpeed = 0;
    private boolean mBackPressed;
    /**
     * Read once in onCreate; when true, speed level and altitude hold are restored from Settings
     * and saved back whenever they change.
     */
    private boolean autosave;
    private FreeSpaceMonitor mFreeSpaceMonitor;

    private static final String TAG = "ControlPanelActivity";
    /**
     * Fixed player settings, passed to IjkVideoView in onCreate and again on every restart of the
     * stream.
     */
    private static final int RTP_JPEG_PARSE_PACKET_METHOD = 2;
    private static final int VIDEO_VIEW_RENDER = 2;
    private static final int VIDEO_VIEW_ASPECT = 3;
    /**
     * Delay in milliseconds between tearing the player down after an error and starting it again.
     */
    private static final int RECONNECT_INTERVAL = 500;

    /**
     * Class and command values, read from bytes 4 and 6 of an action packet: class 0 with command
     * 1 takes a photo, and class 1 with command 1 toggles recording.
     */
    private static final byte HW_ACTION_CLASS_TAKE_PHOTO = 0;
    private static final byte HW_ACTION_CLASS_RECORD_VIDEO = 1;
    private static final byte HW_ACTION_COMMAND_TAKE_PHOTO = 1;
    private static final byte HW_ACTION_COMMAND_RECORD_VIDEO = 1;
    /**
     * The first four bytes a device action packet must carry before checkIfIsValidHwActionCommand
     * accepts it.
     */
    private static final byte HW_ACTION_SIGNATURE_BYTE_1 = 15;
    private static final byte HW_ACTION_SIGNATURE_BYTE_2 = 90;
    private static final byte HW_ACTION_SIGNATURE_BYTE_3 = 30;
    private static final byte HW_ACTION_SIGNATURE_BYTE_4 = 105;

    private com.norveria.activity.fpv.gosky.widget.trackview.TrackView mTrackView;
    com.norveria.activity.fpv.gosky.widget.trackview.TrackView mLeftTrackView;
    com.norveria.activity.fpv.gosky.widget.trackview.TrackView mRightTrackView;

    RudderView mLeftRudderView;
    RudderView mRightRudderView;

    int speeds = 1;
    /**
     * True while the track page is open; the track button sets it and the track page's exit button
     * clears it.
     */
    boolean isPath = false;
    boolean noHead = true;
    boolean isLight = false;
    boolean isHL = false;
    /**
     * Follows the hide button's state; a tap on the video while it is false brings the buttons
     * back and sets it true again.
     */
    boolean isAllLayout = true;

    /**
     * Builds the screen. It configures the player and its callbacks, wires every button, then sets
     * up voice recognition, the UI handler and the shutter sound, and last applies the initial
     * control, altitude-hold and speed-limit state. That last part depends on initRudderViews
     * having already picked mPowerRudder, mRangerRudder and mTrackView, since their trims and
     * setLimitSpeedValue are used there.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_control_panel);
        ButterKnife.bind(this);
        farui_trackView = findViewById(R.id.farui_trackView);

        // 带方向盘的飞控摇杆
        JoystickControlViewLeft2 = findViewById(R.id.JoystickControlViewLeft2);

        JoystickControlViewLeft2.setOnMoveChangeListener(new JoystickControlView.OnMoveChangeListener() {
            @Override
            public void onMoveChange(float x, float y) {
            }
        });


        // Read before the rest of the setup, so the altitude-hold and speed-limit code below knows
        // whether to use saved values.
        autosave = Settings.getInstance(this).getParameterForAutosave();

        // Runs once after the first layout pass and then removes itself, setting speed level 0
        // only after the view has been laid out. Versions before Jelly Bean need the older
        // removeGlobalOnLayoutListener name.
        farui_trackView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN){
                    farui_trackView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }else{
                    farui_trackView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
                farui_trackView.setSpeedLevel(0);
            }
        });
        // Must come before anything that touches mPowerRudder, mRangerRudder or mTrackView,
        // because those fields stay null until this call assigns them.
        initRudderViews();
        // The same stream path is reused by onResume and by stopAndRestartPlayback.
        mVideoPath = "rtsp://192.168.1.1:7070/webcam";
        // The HUD starts hidden; the debug long press on the settings button can show it.
        mHudView.setVisibility(View.GONE);
        mVideoView.setRtpJpegParsePacketMethod(RTP_JPEG_PARSE_PACKET_METHOD);
        mVideoView.setRender(VIDEO_VIEW_RENDER);
        mVideoView.setAspectRatio(VIDEO_VIEW_ASPECT);
        mVideoView.setHudView(mHudView);
        // Once the stream is ready, the connection toast is dropped and the placeholder image and
        // spinner are hidden.
        mVideoView.setOnPreparedListener(new IjkVideoView.IVideoView.OnPreparedListener() {
            @Override
            public void onPrepared(IjkVideoView view) {
                cancelInfoToast();
                onStartPlayback();
            }
        });
        // Any player error leads to a full teardown and a delayed reconnect, with no dialog shown.
        mVideoView.setOnErrorListener(new IjkVideoView.IVideoView.OnErrorListener() {
            @Override
            public boolean onError(IjkVideoView view, int error, int extra) {
                stopAndRestartPlayback();
                return true;  // do not pop error alert
            }
        });
        // Action packets from the device arrive as RTCP sender-report data. Only packets that pass
        // the signature and length check are acted on, with byte 4 taken as the class and byte 6
        // as the command.
        mVideoView.setOnReceivedRtcpSrDataListener(new IjkVideoView.IVideoView.OnReceivedRtcpSrDataListener() {
            @Override
            public void onReceivedRtcpSrData(IjkVideoView view, byte[] data) {
                if (checkIfIsValidHwActionCommand(data)) {
                    byte actionClass = data[4];
                    byte actionCommand = data[6];
                    doHwAction(actionClass, actionCommand);
                }
            }
        });
        mVideoView.setOnReceivedDataListener(new IjkVideoView.IVideoView.OnReceivedDataListener() {
            @Override
            public void onReceivedData(IjkVideoView view, byte[] data) {
            }
        });
        // Result 1 only plays the shutter, sound ID 1, the single sample loaded into the pool.
        // Result 0 with a path counts as success only if the file exists, and the file is scanned
        // into the media store first; otherwise the failure text is shown. Negative results show
        // the failure text, and any other code shows nothing.
        mVideoView.setOnTookPictureListener(new IjkVideoView.IVideoView.OnTookPictureListener() {
            @Override
            public void onTookPicture(IjkVideoView view, int resultCode, String path) {
                String text = getResources().getString(R.string.control_panel_alert_save_photo_fail);
                if (resultCode == 1) {
                    mSoundPool.play(1, 1f, 1f, 0, 0, 1f);
                } else if (resultCode == 0 && path != null) {
                    File file = new File(path);
                    if (file.exists()) {
                        mediaScan(file);
                        text = getResources().getString(R.string.control_panel_alert_save_photo_success) + path;
                    }
                    Toast.makeText(ControlPanelActivity.this, text, Toast.LENGTH_SHORT).show();
                } else if (resultCode < 0) {
                    Toast.makeText(ControlPanelActivity.this, text, Toast.LENGTH_SHORT).show();
                }
            }
        });
        mVideoView.setOnRecordVideoListener(new IjkVideoView.IVideoView.OnRecordVideoListener() {
            @Override
            public void onRecordVideo(final IjkVideoView view, final int resultCode, final String path) {
                // The handler is bound to the main looper, so the button image, chronometer and
                // toast updates run on the UI thread.
                Handler mainThreadHandler = new Handler(ControlPanelActivity.this.getMainLooper());
                mainThreadHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A negative result stops free-space monitoring, clears the recording flag
                        // and puts the button and chronometer back to idle.
                        if (resultCode < 0) {  // when failed to write video recording file to storage
                            if (mFreeSpaceMonitor != null) {
                                mFreeSpaceMonitor.stop();
                            }
                            recording = false;
                            String text = getResources().getString(R.string.control_panel_alert_write_video_file_error);
                            Toast.makeText(ControlPanelActivity.this, text, Toast.LENGTH_SHORT).show();
                            mRecordVideoButton.setImageResource(R.mipmap.btn_video);
                            showChronometer(false);
                        } else if (resultCode == 0) {    // beginning record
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
                            File file = new File(path);
                            mediaScan(file);
                            String text = getResources().getString(R.string.control_panel_alert_record_video_success);
                            Toast.makeText(ControlPanelActivity.this, text + path, Toast.LENGTH_SHORT).show();
                            mRecordVideoButton.setImageResource(R.mipmap.btn_video);
                            showChronometer(false);

                            recording = false;
                        }
                    }
                });

            }
        });
        // Shows the in-use message unless the activity is finishing; onPrepared cancels the toast
        // once playback starts.
        mVideoView.setOnDeviceConnectedListener(new IjkVideoView.IVideoView.OnDeviceConnectedListener() {
            @Override
            public void onDeviceConnected(IjkVideoView view) {
                if (!isFinishing()) {
                    showInfoToast(mDeviceInUseMessage);
                }
            }
        });
        // In VR mode a tap toggles the buttons: hiding them cancels the auto-hide timer, and
        // showing them starts a new one. In any mode, a tap also restores the layout after the
        // hide button hid it. Returning false lets the view keep handling the touch.
        mVideoView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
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
                    }

                    if (!isAllLayout){
                        setButtonsVisible(true);
                        isAllLayout = true;
                    }
                }

                return false;
            }
        });
        // When the stream ends, the player is torn down, and nothing in this listener starts it
        // again.
        mVideoView.setOnCompletionListener(new IjkVideoView.IVideoView.OnCompletionListener() {
            @Override
            public void onCompletion(IjkVideoView view) {
                mVideoView.stopPlayback();
                mVideoView.release(true);
                mVideoView.stopBackgroundPlay();
            }
        });
        // Without a path the activity finishes before any controls or the FlyController are set
        // up.
        if (null != mVideoPath) {
            mVideoView.setVideoPath(mVideoPath);
        } else {
            Log.e(TAG, "Null Data Source\n");
            finish();
            return;
        }

        // - set flycontroller
        mFlyController = new FlyController();
        mFlyController.setDelegate(this);

        //控制界面
        mBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sets the back flag and opens the home screen on top; this activity is not
                // finished here.
                mBackPressed = true;
                Intent i = new Intent(ControlPanelActivity.this, HomeActivity.class);
                startActivity(i);
                overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
            }
        });

        //隐藏所有按钮
        mHide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles all on-screen buttons together and keeps isAllLayout matching their
                // visibility.
                if (isAllLayout){
                    setButtonsVisible(false);
                    isAllLayout = false;
                }else {
                    setButtonsVisible(true);
                    isAllLayout = true;
                }
            }
        });

        //控制模式
        mMode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        //高低速
        mHL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The Boolean tag holds the current high/low speed state. The new state is sent to
                // ControlUtil, stored with SaveData, and shown through the selected state and the
                // icon.
                boolean status = (boolean) mHL.getTag();
                ControlUtil.setSpeed(!status);
                mHL.setTag(!status);
                mHL.setSelected(!status);
                SaveData.setHL(!status);
                if (!status) {
                    mHL.setImageResource(R.mipmap.btn_hl2);
                } else {
                    mHL.setImageResource(R.mipmap.btn_hl);
                }


            }
        });

        //背飞
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the headless tag that onStart sets. Fly-back toggles only while headless
                // is on, and its state is kept in its own tag.
                if ((Boolean) mHeadlessButton.getTag()){            //无头模式关闭时，背飞不可用
                    boolean status = (boolean) mBack.getTag();
                    ControlUtil.setFlyBack(!status);
                    mBack.setTag(!status);
                    mBack.setSelected(!status);
                }

            }
        });


        //关闭轨迹页面
        faRuiBtnExit2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing the track page clears the drawn path and empties the control container,
                // so the page starts blank the next time it opens.
                farui_layout_path.setVisibility(View.GONE);
                mAllLayout.setVisibility(View.VISIBLE);
                isPath = false;
                farui_trackView.reset();
                farui_layout_control_path.removeAllViews();

            }
        });

        //轨迹页面速度设置
        faRuiBtnRatio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag holds the track speed level, which onStart sets to 1. The level cycles
                // from 1 to 5: from 5 the increment gives 6, the modulo gives 0, and 0 is mapped
                // back to 1; from 2 it simply becomes 3.
                int status = (int) faRuiBtnRatio.getTag();
                status++;
                status = status % 6;

                if (status >= 6 || status <= 0) {
                    status = 1;
                }
                if (status == 1) {
                    faRuiBtnRatio.setImageResource(R.mipmap.btn_ratio1);
                } else if (status == 2) {
                    faRuiBtnRatio.setImageResource(R.mipmap.btn_ratio2);
                } else if (status == 3) {
                    faRuiBtnRatio.setImageResource(R.mipmap.btn_ratio3);
                } else if (status == 4) {
                    faRuiBtnRatio.setImageResource(R.mipmap.btn_ratio4);
                } else if (status == 5) {
                    faRuiBtnRatio.setImageResource(R.mipmap.btn_ratio5);
                }
                Log.d("test", "ratio = " + status);
                farui_trackView.setSpeedLevel(status);

                faRuiBtnRatio.setTag(status);
            }
        });

        //轨迹页面开关设置
        faRuiBtnOpen2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each press toggles control on or off and also flips altitude hold, so two
                // presses restore both.
                Log.d("enableControl", "enableControl: " + enableControl);
                setEnableControl(!enableControl);
                setEnableLimitHigh(!mFlyController.isEnableLimitHigh());


            }
        });

        //上升按钮
        faRuiBtnUp2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ControlUtil.setFlyUp();
            }
        });

        //发动机启动
        faRuiBtnEngineStart2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ControlUtil.setEngineStart();
                Log.d("EngineStart","1212121212121212121212");
            }
        });

        //下降按钮
        faRuiBtnDown2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ControlUtil.setFlyDown();
            }
        });

        //拍照
        mTakePhotoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taking a photo needs the external-storage write permission. Without it, a dialog
                // offers the app's settings page and finishes this screen if the user says yes.
                if (checkPermission(ControlPanelActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    takePhoto(1);
                } else {
                    showOpenSettingsAlertDialog(permissionDeniedTitle, permissionDeniedMsgAccessStorage);
                }
            }
        });

        //录像
        mRecordVideoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles recording, under the same permission rule as the photo button.
                if (checkPermission(ControlPanelActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    recordVideo();
                } else {
                    showOpenSettingsAlertDialog(permissionDeniedTitle, permissionDeniedMsgAccessStorage);
                }
            }
        });

        //查看媒体
        mReviewButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ControlPanelActivity.this, LocalMediaSelectActivity.class);
                intent.putExtra("activity", "mainControl");
                startActivity(intent);
                overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
            }
        });

        //控制速度
        mLimitSpeedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stepSpeedLimit();
            }
        });

        //定高
        boolean altitudeHold = false;
        if (autosave) {
            altitudeHold = Settings.getInstance(this).getParameterForAltitudeHold();
        }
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
                // Flips altitude hold through setEnableLimitHigh, which updates FlyController and
                // the power stick and saves the value when autosave is on.
                setEnableLimitHigh(!mFlyController.isEnableLimitHigh());
            }
        });

        //控制模式陀螺仪控制
        mGravityControlButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Gravity control can be toggled only while control is on, and a toast appears
                // instead if the ranger stick has no gyro support. setEnableGravityControl may
                // still refuse to turn it on in track or voice mode.
                if (enableControl) {
                    if (mRangerRudder.isSupportGravityControl()) {
                        setEnableGravityControl(!enableGravityControl);
                    } else {
                        Toast.makeText(getApplicationContext(), R.string.control_panel_alert_not_support_gyro, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        //切换
        mSwitchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same toggle as faRuiBtnOpen2; setEnableControl sets the icons on both buttons
                // together.
                Log.d("enableControl", "enableControl: " + enableControl);
                setEnableControl(!enableControl);
                setEnableLimitHigh(!mFlyController.isEnableLimitHigh());

            }
        });

        //控制界面设置
        mSettingsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mGyroCalibrateButton.getVisibility();
            }
        });

        //屏转180°
        mRotateScreenButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the video by 180 degrees, then reads the new state back to pick the icon.
                mVideoView.setRotation180(!mVideoView.isRotation180());
                int resId = R.mipmap.btn_rotatesmall;
                if (mVideoView.isRotation180()) {
                    resId = R.mipmap.btn_rotatesmall2;
                }
                mRotateScreenButton.setImageResource(resId);
            }
        });

        //分屏
        mSplitScreenButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Entering VR split screen turns control off and starts the 3 s auto-hide. Leaving
                // it shows the buttons again and cancels any pending hide.
                mVideoView.setVrMode(!mVideoView.isVrMode());
                if (mVideoView.isVrMode()) {
                    setEnableControl(false);
                    setHideButtonsTimer();
                } else {
                    setButtonsVisible(true);

                    if (hideButtonsTimer != null) {
                        hideButtonsTimer.cancel();
                        hideButtonsTimer = null;
                    }
                }
                // The icon reflects the VR state as read back after the toggle.
                mSplitScreenButton.setImageResource(mVideoView.isVrMode() ? R.mipmap.btn_3d2 : R.mipmap.btn_3d);

            }
        });

        //无头
        mHeadlessButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles headless mode through its Boolean tag and switches fly-back off every
                // time, because the fly-back button works only while headless is on.
                boolean status = (boolean) mHeadlessButton.getTag();
                status = !status;
                ControlUtil.setFlyNoHead(status);
                mHeadlessButton.setTag(status);
                mHeadlessButton.setSelected(status);
                ControlUtil.setFlyBack(false);
                mBack.setTag(false);
                mBack.setSelected(false);

            }
        });

        //陀螺仪校正
        mGyroCalibrateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Calibration mode stays on for one second and the timer then clears it. A press
                // while the mode is on is ignored, and the null check keeps a second timer from
                // starting.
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
                        };
                        gyroCalibrateTimer.start();
                    }
                }
            }
        });

        //灯
        mLightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each press toggles the light tag, which starts true on the first start, and
                // sends the new state to ControlUtil.
                boolean status = (boolean) mLightButton.getTag();
                status = !status;
                ControlUtil.setLight(status);
                mLightButton.setTag(status);
                mLightButton.setSelected(status);
            }
        });

        //上升
        mFlyupButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ControlUtil.setFlyUp();
            }
        });

        //下降
        mFlydownButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ControlUtil.setFlyDown();
            }
        });

        //发动机启动
        mOneKeyStopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the same engine-start command as faRuiBtnEngineStart2.
                ControlUtil.setEngineStart();
                Log.d("EngineStart","1212121212121212121212");
            }
        });

        //360翻滚
        mRollButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ControlUtil.setFly360Roll(true);
            }
        });



        // 轨迹
        mTrackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The page slides up from the bottom over 200 ms, starting one screen height down.
                // The main layout is hidden only after the same 200 ms, so it stays visible behind
                // the slide. rtPresenter comes from the parent activity.
                TranslateAnimation animation = new TranslateAnimation(0, 0, rtPresenter.getScreenHeight(), 0);
                animation.setDuration(200);//设置动画持续时间
                farui_layout_path.setVisibility(View.VISIBLE);
                farui_layout_path.setAnimation(animation);

                farui_layout_path.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mAllLayout.setVisibility(View.GONE);
                        // The steering joystick starts accepting touches once the track page is
                        // fully in place.
                        JoystickControlViewLeft2.setCanTouch(true);

                    }
                }, 200);

                isPath = true;
            }
        });

        //语音
        mVoiceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Voice control toggles only when the record-audio permission is granted. Starting
                // it turns gravity control off and leaves track mode, resetting the track view and
                // showing the ranger stick again, so voice and track input never run at the same
                // time.
                if (checkPermission(ControlPanelActivity.this, Manifest.permission.RECORD_AUDIO)) {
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
        resetDefaultVoiceGuide();
        mVoiceGuideTextView.setVisibility(View.INVISIBLE);

        // - set voice recognizer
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
            public void onResult(VoiceRecognizer.Action action, String originalText) {
                if (voiceMode) {
                    Log.d(TAG, "onResult: " + action);
                    mVoiceGuideTextView.setText(originalText);

                    TimerTask timerTask = null;

                    // Each direction pushes the ranger stick to full deflection on one axis and
                    // prepares a task that centres the stick and restores the guide text on the UI
                    // thread. In the ranger listener's formula, a stick value of 1 maps to (1 + 1)
                    // / 2 × 127 = 127, and 0 maps to 64.
                    switch (action) {
                        case FORWARD:
                            mRangerRudder.moveStickTo(0.0f, 1.0f);
                            timerTask = new TimerTask() {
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
                        case BACKWARD:
                            mRangerRudder.moveStickTo(0.0f, -1.0f);
                            timerTask = new TimerTask() {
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
                            timerTask = new TimerTask() {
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
                            timerTask = new TimerTask() {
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
                            // Take-off holds fly-up mode for one second, and while that timer
                            // exists, repeated take-off results do not restart it. This case
                            // creates no voice timer task, so any movement reset already scheduled
                            // stays in place.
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
                                };
                                flyupTimer.start();
                            }
                            break;
                        case LANDING:
                            // Landing works the same way, using fly-down mode and its own
                            // one-second timer.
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
                                };
                                flydownTimer.start();
                            }
                            break;
                    }

                    // A new movement command replaces the running voice timer, so only the latest
                    // command's reset runs. The task fires once, after 3 s, unless this timer is
                    // cancelled first, either by the next command or by a tap on the ranger stick.
                    // The screen's destruction cancels it too.
                    if (timerTask != null) {
                        if (mVoiceControlTimer != null) {
                            mVoiceControlTimer.purge();
                            mVoiceControlTimer.cancel();
                            mVoiceControlTimer = null;
                        }
                        mVoiceControlTimer = new Timer("voice control");
                        mVoiceControlTimer.schedule(timerTask, 3000);
                    }
                }
            }

            @Override
            public void onError(String message) {
                Log.d(TAG, "onError: " + message);
            }
        });

        // Created on the main thread in onCreate, so its messages run there; the roll timer and
        // the sticks post to it to change views. Message 0 does nothing, 1 restores the roll icon,
        // and 2 rebuilds the sticks.
        updateUiHanlder = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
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
        // API 21 and later use the builder with one stream on the system stream type; older
        // versions use the legacy constructor with the same limit. With a single stream, a new
        // shutter sound replaces one that is still playing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            SoundPool.Builder poolBuilder = new SoundPool.Builder();
            poolBuilder.setMaxStreams(1);

            AudioAttributes.Builder attrBuilder = new AudioAttributes.Builder();
            attrBuilder.setLegacyStreamType(AudioManager.STREAM_SYSTEM);

            poolBuilder.setAudioAttributes(attrBuilder.build());

            mSoundPool = poolBuilder.build();
        } else {
            mSoundPool = new SoundPool(1, AudioManager.STREAM_SYSTEM, 5);
        }
        // Loaded once here; onTookPicture plays it by ID 1.
        mSoundPool.load(this, R.raw.shutter, 1);

        // The sticks, chronometer, track view and voice button start hidden, and setEnableControl
        // shows the sticks when control turns on.
        mRudderViewContainer.setVisibility(View.INVISIBLE);
        mChronometer.setVisibility(View.GONE);
        mTrackView.setVisibility(View.INVISIBLE);

        mVoiceButton.setVisibility(View.INVISIBLE);

        // FlyController's altitude hold follows the same saved setting as the button above, and
        // the power stick is told about it just after.
        if (autosave) {
            mFlyController.setEnableLimitHigh(Settings.getInstance(this).getParameterForAltitudeHold());
        } else {
            mFlyController.setEnableLimitHigh(false);
        }

        mPowerRudder.setAlititudeHoldMode(mFlyController.isEnableLimitHigh());

        // Applies the initial false states, so the flight buttons start dimmed and FlyController
        // is told not to send.
        setEnableControl(enableControl);
        setEnableGravityControl(enableGravityControl);

        if (autosave) {
            limitSpeed = Settings.getInstance(this).getParameterForSpeedLimit();
        } else {
            limitSpeed = 0;
        }

        setLimitSpeedValue(limitSpeed);
        setLimitSpeedIcon(limitSpeed);

        // Centres aileron, elevator and rudder at 64, the value floatToInt gives for a centred
        // stick (0.5 × 127 = 63.5, rounded to 64). Throttle starts at 64 with altitude hold and at
        // 0 without. The trims take the sticks' current trim values scaled by 24.
        mFlyController.setControlByteAIL(64);
        mFlyController.setControlByteELE(64);
        if (mFlyController.isEnableLimitHigh()) {
            mFlyController.setControlByteTHR(64);
        } else {
            mFlyController.setControlByteTHR(0);
        }
        mFlyController.setControlByteRUDD(64);
        mFlyController.setTrimByteAIL(floatToInt(mRangerRudder.getHTrimValue(), 24));
        mFlyController.setTrimByteELE(floatToInt(mRangerRudder.getVTrimValue(), 24));
        mFlyController.setTrimByteRUDD(floatToInt(mPowerRudder.getHTrimValue(), 24));

        // Returns false so the button's own click still runs.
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

        // The HUD toggles only when the long press happens while the gyro button is also held
        // down. Returning false means the long press is not consumed, so the normal click may
        // follow.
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
     * Marks the back press, lets the parent handle it, finishes the activity and plays the
     * slide-out animation.
     */
    @Override
    public void onBackPressed() {
        this.mBackPressed = true;
        super.onBackPressed();
        finish();
        overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
    }

    /**
     * Chooses stick roles from the saved hand mode and attaches their listeners; both sticks
     * report positions from -1 to 1, which are mapped to bytes from 0 to 127. It runs from
     * onCreate and again for message 2 of the UI handler, each time replacing the listeners and
     * picking mTrackView again.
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

        Log.d("HandMode","HandMode333: " + rightHandMode);
        mPowerRudder.setRudderStyle(RudderView.RudderStyle.RudderStylePower);
        mPowerRudder.setOnValueChangedListener(new RudderView.OnValueChangedListener() {
            @Override
            public void onBasePointMoved(final PointF basePoint) {
                // For example, basePoint.x = -1 gives 0, x = 0 gives 63.5, which rounds to 64, and
                // x = 1 gives 127.
                final float tX = (basePoint.x + 1.0f) / 2.0f;
                final float tY = (basePoint.y + 1.0f) / 2.0f;
                int tXInt = floatToInt(tX, 127);
                int tYInt = floatToInt(tY, 127);

                mFlyController.setControlByteRUDD(tXInt);
                mFlyController.setControlByteTHR(tYInt);

                // Pushing the rudder into the outer band on either side, below 32 or above 96,
                // ends rotate mode; the message it sends reaches the handler's empty case 0.
                if (tXInt < 32 || tXInt > 96) {
                    mFlyController.setRotateMode(false);

                    Message msg = new Message();
                    msg.what = 0;
                    updateUiHanlder.sendMessage(msg);
                }

                // Any movement of the power stick clears emergency-down mode.
                mFlyController.setEmergencyDownMode(false);
            }

            @Override
            public void onHTrimValueChanged(float newValue) {
                // Trim values are scaled by 24, so a trim of 0.5 gives 12.
                mFlyController.setTrimByteRUDD(floatToInt(newValue, 24));
            }

            @Override
            public void onVTrimValueChanged(float newValue) {

            }
        });

        mRangerRudder.setRudderStyle(RudderView.RudderStyle.RudderStyleRanger);
        // The ranger stick is told the hand mode as well as its style.
        mRangerRudder.setRightHandMode(rightHandMode);
        mRangerRudder.setOnValueChangedListener(new RudderView.OnValueChangedListener() {
            @Override
            public void onBasePointMoved(final PointF basePoint) {
                final float tX = (basePoint.x + 1.0f) / 2.0f;
                final float tY = (basePoint.y + 1.0f) / 2.0f;
                int tXInt = floatToInt(tX, 127);
                int tYInt = floatToInt(tY, 127);

                // In roll mode the first strong push picks the roll, with the vertical axis tested
                // before the horizontal one. A value above 96 or below 32 sets the triggered flag
                // and drives that axis fully, to 127 or 0, while the other axis is centred at 64.
                // For example, y = 0.6 gives tY = 0.8 × 127 = 101.6, rounded to 102, which starts
                // a roll with elevator 127. Moves inside the 32..96 band pass through unchanged.
                if (mFlyController.isRollMode()) {                               /// 360翻滚
                    if (!mFlyController.isTriggeredRoll()) {

                        if (tYInt > 96) {
                            mFlyController.setTriggeredRoll(true);
                            mFlyController.setControlByteELE(127);
                            mFlyController.setControlByteAIL(64);
                        } else if (tYInt < 32) {
                            mFlyController.setTriggeredRoll(true);
                            mFlyController.setControlByteELE(0);
                            mFlyController.setControlByteAIL(64);
                        } else {
                            mFlyController.setControlByteELE(tYInt);
                        }

                        if (!mFlyController.isTriggeredRoll()) {
                            if (tXInt > 96) {
                                mFlyController.setTriggeredRoll(true);
                                mFlyController.setControlByteAIL(127);
                                mFlyController.setControlByteELE(64);
                            } else if (tXInt < 32) {
                                mFlyController.setTriggeredRoll(true);
                                mFlyController.setControlByteAIL(0);
                                mFlyController.setControlByteELE(64);
                            } else {
                                mFlyController.setControlByteAIL(tXInt);
                            }
                        }

                        // After 300 ms the roll flags clear, message 1 resets the icon and both
                        // axes return to centre. While the triggered flag is set, further ranger
                        // moves are ignored, so only one timer is started for each roll.
                        if (mFlyController.isTriggeredRoll()) {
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
                            };
                            rollCountDownTimer.start();
                        }
                    }
                } else {
                    // Outside roll mode the stick drives elevator and aileron directly.
                    mFlyController.setControlByteELE(tYInt);
                    mFlyController.setControlByteAIL(tXInt);
                }
            }

            @Override
            public void onHTrimValueChanged(float newValue) {
                mFlyController.setTrimByteAIL(floatToInt(newValue, 24));
            }

            @Override
            public void onVTrimValueChanged(float newValue) {
                mFlyController.setTrimByteELE(floatToInt(newValue, 24));
            }
        });

        // A tap on the ranger stick cancels any pending voice reset task, so it will not recentre
        // the stick later.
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

        // The track view sits on the same side as the ranger stick: the left one in right-hand
        // mode and the right one otherwise. The other track view is hidden.
        if (rightHandMode) {
            mRightTrackView.setVisibility(View.GONE);
            mTrackView = mLeftTrackView;
        } else {
            mLeftTrackView.setVisibility(View.GONE);
            mTrackView = mRightTrackView;
        }

        // Applies the speed level again once the chosen track view has been laid out, then removes
        // the listener.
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
        // Track playback drives the same elevator and aileron bytes as the ranger stick, using the
        // same -1..1 to 0..127 mapping, and centres both at 64 when output begins and when it
        // ends.
        mTrackView.setOnTrackViewEventListener(new com.norveria.activity.fpv.gosky.widget.trackview.TrackView.OnTrackViewEventListener() {
            @Override
            public void beginOutput() {
                Log.i(TAG, "beginOutput");

                mFlyController.setControlByteELE(64);
                mFlyController.setControlByteAIL(64);
            }

            @Override
            public void outputPoint(PointF point) {
                float tX = 0.5f * (point.x + 1.0f);
                float tY = 0.5f * (point.y + 1.0f);
                int tXInt = floatToInt(tX, 127);
                int tYInt = floatToInt(tY, 127);

                mFlyController.setControlByteELE(tYInt);
                mFlyController.setControlByteAIL(tXInt);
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
     * Restores button states from the view tags, or sets defaults on the first start when the tags
     * are still null: light on, high/low speed from SaveData, headless and fly-back off, control
     * switch off. Each restored state is sent to ControlUtil again. The click handlers cast these
     * tags, so they rely on this method having run first.
     */
    @Override
    protected void onStart() {
        super.onStart();
        // isOn is worked out again from the switch tag further down.
        isOn = false;
        isAllLayout = true;
        if (mLightButton.getTag() != null) {
            boolean status = (boolean) mLightButton.getTag();
            mLightButton.setTag(status);
            mLightButton.setSelected(status);
            ControlUtil.setLight(status);
        } else {
            mLightButton.setTag(true);
            mLightButton.setSelected(true);
            ControlUtil.setLight(true);
        }


        if (mHL.getTag() != null) {
            boolean status = (boolean) mHL.getTag();
            mHL.setTag(status);
            mHL.setSelected(status);
            ControlUtil.setSpeed(status);
        } else {
            boolean status = SaveData.getHL();
            mHL.setTag(status);
            mHL.setSelected(status);
            ControlUtil.setSpeed(status);
        }


        if (mHeadlessButton.getTag() != null) {
            boolean status = (boolean) mHeadlessButton.getTag();
            mHeadlessButton.setTag(status);
            mHeadlessButton.setSelected(status);
            ControlUtil.setFlyNoHead(status);
        } else {
            mHeadlessButton.setTag(false);
            mHeadlessButton.setSelected(false);
            ControlUtil.setFlyNoHead(false);
        }
        if (mBack.getTag() != null) {
            boolean status = (boolean) mBack.getTag();
            mBack.setTag(status);
            mBack.setSelected(status);
            ControlUtil.setFlyBack(status);
        } else {
            mBack.setTag(false);
            mBack.setSelected(false);
            ControlUtil.setFlyBack(false);
        }
        // The switch tag only chooses between the enabled and the dimmed look for the same twelve
        // buttons that setEnableControl handles.
        if (mSwitchButton.getTag() != null) {
            boolean status = (boolean) mSwitchButton.getTag();
            mSwitchButton.setTag(status);
            mSwitchButton.setSelected(status);
            faRuiBtnOpen2.setSelected(status);
            isOn = status;


            mRollButton.setEnabled(true);
            mHL.setEnabled(true);
            mGravityControlButton.setEnabled(true);
            mHeadlessButton.setEnabled(true);
            mBack.setEnabled(true);
            mLightButton.setEnabled(true);
            mMode.setEnabled(true);
            mThro.setEnabled(true);
            mTrackButton.setEnabled(true);
            mFlyupButton.setEnabled(true);
            mFlydownButton.setEnabled(true);
            mOneKeyStopButton.setEnabled(true);


            mRollButton.setAlpha(1.0f);
            mHL.setAlpha(1.0f);
            mGravityControlButton.setAlpha(1.0f);
            mHeadlessButton.setAlpha(1.0f);
            mBack.setAlpha(1.0f);
            mLightButton.setAlpha(1.0f);
            mMode.setAlpha(1.0f);
            mThro.setAlpha(1.0f);
            mTrackButton.setAlpha(1.0f);
            mFlyupButton.setAlpha(1.0f);
            mFlydownButton.setAlpha(1.0f);
            mOneKeyStopButton.setAlpha(1.0f);

        } else {
            mSwitchButton.setTag(false);
            mSwitchButton.setSelected(false);
            faRuiBtnOpen2.setSelected(false);
            isOn = false;

            mRollButton.setEnabled(false);
            mHL.setEnabled(false);
            mGravityControlButton.setEnabled(false);
            mHeadlessButton.setEnabled(false);
            mBack.setEnabled(false);
            mLightButton.setEnabled(false);
            mMode.setEnabled(false);
            mThro.setEnabled(false);
            mTrackButton.setEnabled(false);
            mFlyupButton.setEnabled(false);
            mFlydownButton.setEnabled(false);
            mOneKeyStopButton.setEnabled(false);


            mRollButton.setAlpha(0.5f);
            mHL.setAlpha(0.5f);
            mGravityControlButton.setAlpha(0.5f);
            mHeadlessButton.setAlpha(0.5f);
            mBack.setAlpha(0.5f);
            mLightButton.setAlpha(0.5f);
            mMode.setAlpha(0.5f);
            mThro.setAlpha(0.5f);
            mTrackButton.setAlpha(0.5f);
            mFlyupButton.setAlpha(0.5f);
            mFlydownButton.setAlpha(0.5f);
            mOneKeyStopButton.setAlpha(0.5f);
        }
        // Each start sets the split-screen tag to off and restarts the track ratio at level 1.
        mSplitScreenButton.setTag(false);
        mSplitScreenButton.setSelected(false);
        faRuiBtnRatio.setTag(1);
    }

    /**
     * Unless background play is on, the player is released. The placeholder and spinner are shown
     * so they cover the view until onPrepared hides them after the next start, and the track
     * page's path is cleared.
     */
    @Override
    protected void onStop() {
        super.onStop();

        if (!mVideoView.isBackgroundPlayEnabled()) {
            mVideoView.stopPlayback();
            mVideoView.release(true);
            mVideoView.stopBackgroundPlay();
        } else {
            mVideoView.enterBackground();
        }

        mBackgroundView.setVisibility(View.VISIBLE);
        mProgressBar.setVisibility(View.VISIBLE);
        if(farui_trackView != null)
            farui_trackView.reset();
    }

    /**
     * Keeps the screen on while visible and starts the stream again with the same settings as
     * onCreate and the error restart.
     */
    @Override
    protected void onResume() {
        super.onResume();

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        mVideoView.setRender(VIDEO_VIEW_RENDER);
        mVideoView.setAspectRatio(VIDEO_VIEW_ASPECT);
        mVideoView.setVideoPath(mVideoPath);
        mVideoView.start();
    }

    /**
     * Leaving the screen stops recording, voice listening and control sending, and drops the info
     * toast; onResume does not turn control back on.
     */
    @Override
    protected void onPause() {
        super.onPause();

        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Stopping an active recording makes onRecordVideo reset the button and chronometer later.
        if (recording) {
            mVideoView.stopRecordVideo();
        }

        mVoiceRecognizer.stopListening();
        voiceMode = false;
        mVoiceButton.setImageResource(R.mipmap.con_voice);

        setEnableControl(false);

        cancelInfoToast();
    }

    /**
     * Releases the sound pool, stops FlyController sending, shuts down the recognizer, sets both
     * stop flags for the sending thread, releases Settings and cancels the voice timer.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        mSoundPool.release();
        mFlyController.sendFlyControllerData(false);

        mVoiceRecognizer.stopListening();
        mVoiceRecognizer.shutdown();
        isStopSend = true;
        isStopThread = true;
        isOn = false;
        Settings.release();
        if (mVoiceControlTimer != null) {
            mVoiceControlTimer.cancel();
            mVoiceControlTimer = null;
        }

    }

    /**
     * Hides the placeholder and spinner that cover the view until a stream is ready.
     */
    private void onStartPlayback() {
        mBackgroundView.setVisibility(View.INVISIBLE);
        mProgressBar.setVisibility(View.INVISIBLE);
    }

    /**
     * Shows the placeholder and spinner, tears the player down, then starts it again
     * RECONNECT_INTERVAL (500 ms) later. Both runnables go on the view's queue, so the teardown
     * always runs before the restart.
     */
    private void stopAndRestartPlayback() {
        mBackgroundView.setVisibility(View.VISIBLE);
        mProgressBar.setVisibility(View.VISIBLE);

        mVideoView.post(new Runnable() {
            @Override
            public void run() {
                mVideoView.stopPlayback();
                mVideoView.release(true);
                mVideoView.stopBackgroundPlay();
            }
        });

        mVideoView.postDelayed(new Runnable() {
            @Override
            public void run() {
                mVideoView.setRender(VIDEO_VIEW_RENDER);
                mVideoView.setAspectRatio(VIDEO_VIEW_ASPECT);
                mVideoView.setVideoPath(mVideoPath);
                mVideoView.start();
            }
        }, RECONNECT_INTERVAL);
    }

    /**
     * Adds the file to the media store so that other apps can see it; the result is only logged.
     */
    private void mediaScan(File file) {
        MediaScannerConnection.scanFile(getApplicationContext(), new String[] { file.getAbsolutePath() }, null,
                new MediaScannerConnection.OnScanCompletedListener() {
                    @Override
                    public void onScanCompleted(String path, Uri uri) {
                        Log.v("MediaScanWork", "file " + path + " was scanned seccessfully: " + uri);
                    }
                });
    }

    /**
     * Cancels any earlier info toast so that only one is on screen.
     */
    private void showInfoToast(String text) {
        if (mInfoToast != null) {
            mInfoToast.cancel();
        }

        mInfoToast = Toast.makeText(this, text, Toast.LENGTH_SHORT);
        mInfoToast.show();
    }

    private void cancelInfoToast() {
        if (mInfoToast != null) {
            mInfoToast.cancel();
            mInfoToast = null;
        }
    }

    /**
     * Cycles 0, 1, 2, 0: from 2, the increment gives 3 and modulo 3 gives 0.
     */
    private void stepSpeedLimit() {
        limitSpeed = ++limitSpeed % 3;

        setLimitSpeedValue(limitSpeed);
        setLimitSpeedIcon(limitSpeed);
    }

    private void setLimitSpeedValue(int speed) {
        if (autosave) {
            Settings.getInstance(ControlPanelActivity.this).saveParameterForSpeedLimit(speed);
        }

        // Level 0 sends 30, level 1 sends 60 and level 2 sends 100, as their icons show. Any other
        // value, for example one read back from settings, sends 30. The level is also passed to
        // the track view, and with autosave it is stored first.
        switch (speed) {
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

        mTrackView.setSpeedLevel(speed);
    }

    /**
     * Levels 1 and 2 get their own icons; 0 and any other value keep the 30 icon, as the value
     * mapping does.
     */
    private void setLimitSpeedIcon(int speed) {
        int resId = R.drawable.button_speed_30;
        switch (speed) {
            case 1:
                resId = R.drawable.button_speed_60;
                break;
            case 2:
                resId = R.drawable.button_speed_100;
                break;
        }

        mLimitSpeedButton.setImageResource(resId);
    }

    /**
     * Sets altitude hold in FlyController, saves it when autosave is on, and puts the power stick
     * into the matching mode.
     */
    private void setEnableLimitHigh(boolean flag) {
        mFlyController.setEnableLimitHigh(flag);

        if (autosave) {
            Settings.getInstance(ControlPanelActivity.this).saveParameterForAltitudeHold(flag);
        }

        mPowerRudder.setAlititudeHoldMode(flag);
    }

    /**
     * Turning gravity control off is always applied. Turning it on is applied only outside track
     * mode and voice mode; otherwise the call is ignored and the icon stays as it was.
     */
    private void setEnableGravityControl(boolean flag) {
        if (!flag || (flag && !mFlyController.isTrackMode() && !voiceMode)) {
            enableGravityControl = flag;
            mRangerRudder.setEnableGravityControl(enableGravityControl);

            int resId = R.mipmap.btn_gravity;
            if (enableGravityControl) {
                resId = R.mipmap.btn_gravity2;
            }
            mGravityControlButton.setImageResource(resId);
        }
    }

    /**
     * Sets the control flag, then enables and brightens, or disables and dims, the twelve flight
     * buttons, shows or hides the sticks, and starts or stops FlyController sending.
     */
    private void setEnableControl(boolean flag) {
        enableControl = flag;

        int resId = R.mipmap.btn_open;
        if (enableControl) {
            // A showing chronometer is hidden while the stick container becomes visible and shown
            // again afterwards.
            boolean isShown = mChronometer.isShown();
            if (isShown) {
                mChronometer.setVisibility(View.GONE);
            }

            mRudderViewContainer.setVisibility(View.VISIBLE);


            mRollButton.setEnabled(flag);
            mHL.setEnabled(flag);
            mGravityControlButton.setEnabled(flag);
            mHeadlessButton.setEnabled(flag);
            mBack.setEnabled(flag);
            mLightButton.setEnabled(flag);
            mMode.setEnabled(flag);
            mThro.setEnabled(flag);
            mTrackButton.setEnabled(flag);
            mFlyupButton.setEnabled(flag);
            mFlydownButton.setEnabled(flag);
            mOneKeyStopButton.setEnabled(flag);

            mRollButton.setAlpha(1.0f);
            mHL.setAlpha(1.0f);
            mGravityControlButton.setAlpha(1.0f);
            mHeadlessButton.setAlpha(1.0f);
            mBack.setAlpha(1.0f);
            mLightButton.setAlpha(1.0f);
            mMode.setAlpha(1.0f);
            mThro.setAlpha(1.0f);
            mTrackButton.setAlpha(1.0f);
            mFlyupButton.setAlpha(1.0f);
            mFlydownButton.setAlpha(1.0f);
            mOneKeyStopButton.setAlpha(1.0f);


            resId = R.mipmap.btn_open2;

            // Product type 1 is set in ControlUtil before sending starts.
            ControlUtil.setProductType(1);
            Log.d("sendHandle","111111111111111111111111111");
            mFlyController.sendFlyControllerData(true);


            if (isShown) {
                mChronometer.setVisibility(View.VISIBLE);
            }
        } else {
            mRollButton.setEnabled(flag);
            mHL.setEnabled(flag);
            mGravityControlButton.setEnabled(flag);
            mHeadlessButton.setEnabled(flag);
            mBack.setEnabled(flag);
            mLightButton.setEnabled(flag);
            mMode.setEnabled(flag);
            mThro.setEnabled(flag);
            mTrackButton.setEnabled(flag);
            mFlyupButton.setEnabled(flag);
            mFlydownButton.setEnabled(flag);
            mOneKeyStopButton.setEnabled(flag);


            mRollButton.setAlpha(0.5f);
            mHL.setAlpha(0.5f);
            mGravityControlButton.setAlpha(0.5f);
            mHeadlessButton.setAlpha(0.5f);
            mBack.setAlpha(0.5f);
            mLightButton.setAlpha(0.5f);
            mMode.setAlpha(0.5f);
            mThro.setAlpha(0.5f);
            mTrackButton.setAlpha(0.5f);
            mFlyupButton.setAlpha(0.5f);
            mFlydownButton.setAlpha(0.5f);
            mOneKeyStopButton.setAlpha(0.5f);

            mRudderViewContainer.setVisibility(View.INVISIBLE);
            mVoiceGuideTextView.setVisibility(View.INVISIBLE);
            // In track mode the drawn track is reset when control turns off.
            if (mFlyController.isTrackMode()) {
                mTrackView.reset();
            }

            resId = R.mipmap.btn_open;

            // isStopSend pauses the background sending loop; voice mode is ended here as well.
            isStopSend = true;
            if (voiceMode) {
                voiceMode = false;

                mVoiceRecognizer.stopListening();

                mVoiceButton.setImageResource(R.mipmap.con_voice);
            }
            mFlyController.sendFlyControllerData(false);
        }

        mSwitchButton.setImageResource(resId);
        faRuiBtnOpen2.setImageResource(resId);

        // Turning control off also turns gravity control off, through the branch that is always
        // applied.
        if (!enableControl) {
            setEnableGravityControl(false);

        }
    }

    /**
     * Posts the level on the EventBus as a Bundle of type wifiLevel, then updates both Wi-Fi icons
     * on the UI thread. Levels from 0 down to -50 show four bars, down to -70 three, down to -80
     * two and down to -100 one; anything else, positive values included, shows none. For example,
     * -65 shows three bars.
     */
    @Override
    public void callBack_getWifiSignal(final int level) {
        Bundle bundle = new Bundle();
        bundle.putString("type", "wifiLevel");
        bundle.putInt("wifiLevel", level);
        EventBus.getDefault().post(bundle);

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                //信号四格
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
    public void sendFlyControllerData(int[] bytes) {
        // Narrows each int to a byte, so values up to 127 pass unchanged and 128..255 keep their
        // low eight bits, with 255 becoming -1.
        byte[] buffer = new byte[bytes.length];
        for (int i = 0; i < bytes.length; i++) {
            buffer[i] = (byte)bytes[i];
        }

        // The bytes go out as RTCP receiver-report data, and a send failure is only printed.
        try {
            mVideoView.sendRtcpRrData(buffer);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clamps to the byte range 0..127: 140 gives 127, -5 gives 0 and 64 stays 64.
     */
    private int adjust(int value) {
        if (value > 127) {
            value = 127;
        }
        if (value < 0) {
            value = 0;
        }
        return value;
    }

    /**
     * Rounds v × maxValue to the nearest int, with halves going up: 0.5 × 127 = 63.5 gives 64.
     */
    private int floatToInt(float v, int maxValue) {
        return Math.round(v * maxValue);
    }

    /**
     * Starting resets the base to the current time, so the display counts up from zero; stopping
     * hides it and clears the text.
     */
    private void showChronometer(boolean showFlag) {
        if (showFlag) {
            mChronometer.setVisibility(View.VISIBLE);
            mChronometer.setBase(SystemClock.elapsedRealtime());
            mChronometer.start();
        } else {
            mChronometer.stop();
            mChronometer.setVisibility(View.INVISIBLE);
            mChronometer.setText("");
        }
    }

    /**
     * Shows or hides only the main layout and keeps isButtonsVisible matching it for the VR tap
     * toggle; INVISIBLE keeps the layout's space.
     */
    private void setButtonsVisible(boolean visibleFlag) {
        if (visibleFlag) {
            isButtonsVisible = true;

            mAllLayout.setVisibility(View.VISIBLE);
        } else {
            isButtonsVisible = false;

            mAllLayout.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * After 3 s it sets the settings icon and hides the buttons; each call creates and starts a
     * new timer.
     */
    private void setHideButtonsTimer() {
        hideButtonsTimer = new CountDownTimer(3000, 3000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                mSettingsButton.setImageResource(R.mipmap.con_extra_settings);
                setButtonsVisible(false);
            }
        };
        hideButtonsTimer.start();
    }

    private void resetDefaultVoiceGuide() {
        mVoiceGuideTextView.setText(R.string.control_panel_voice_guide);
    }

    /**
     * Asks the player to save a frame in the photo directory under a generated name. The result
     * arrives later in onTookPicture, and an exception thrown here is only printed.
     */
    private void takePhoto(int type) {
        String filePath = Utilities.getPhotoDirPath();
        String fileName = Utilities.getMediaFileName();

        Log.d("FilePath", "FilePath: " + filePath);
        Log.d("FilePath", "FileName: " + fileName);

        try {
            mVideoView.takePicture(filePath, fileName, -1, -1, type);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stops recording if it is running. Otherwise it starts only if a new FreeSpaceMonitor reports
     * enough space, and onRecordVideo later updates the recording flag. When space is short, the
     * toast shows the threshold divided by 1024 × 1024, so 104857600 shows as 100.
     */
    private void recordVideo() {
        if (recording) {
            mVideoView.stopRecordVideo();
        } else {
            mFreeSpaceMonitor = new FreeSpaceMonitor();
            if (mFreeSpaceMonitor.checkFreeSpace()) {
                String filePath = Utilities.getVideoDirPath();
                String fileName = Utilities.getMediaFileName();

                try {
                    mVideoView.startRecordVideo(filePath, fileName, -1, -1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                float threshold = mFreeSpaceMonitor.getThreshold() / (1024 * 1024L);
                String text = getResources().getString(R.string.control_panel_insufficient_storage_alert, threshold);
                Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * API 23 and later ask the Context directly; older versions go through the support
     * PermissionChecker.
     */
    private boolean checkPermission(Context context, String permission) {
        boolean result = false;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            result = (context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED);
        } else {
            result = (PermissionChecker.checkSelfPermission(context, permission) == PermissionChecker.PERMISSION_GRANTED);
        }

        return result;
    }

    /**
     * Yes opens this app's settings page and finishes the activity; no only closes the dialog.
     */
    private void showOpenSettingsAlertDialog(String title, String msg) {
        new AlertDialog.Builder(this)
                .setTitle(title)
                .setMessage(msg)
                .setNegativeButton(android.R.string.no, null)
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        openSettings();

                        finish();
                    }
                })
                .show();
    }

    /**
     * The settings screen is started from the application context, which is why
     * FLAG_ACTIVITY_NEW_TASK is set.
     */
    private void openSettings() {
        Context context = getApplicationContext();
        Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.parse("package:" + context.getPackageName()));
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Any class or command other than the ones listed is ignored.
     */
    private void doHwAction(byte actionClass, byte actionCommand) {
        switch (actionClass) {
            case HW_ACTION_CLASS_TAKE_PHOTO:
                switch (actionCommand) {
                    case HW_ACTION_COMMAND_TAKE_PHOTO:
                        takePhoto(1);
                        break;
                }
                break;
            case HW_ACTION_CLASS_RECORD_VIDEO:
                switch (actionCommand) {
                    case HW_ACTION_COMMAND_RECORD_VIDEO:
                        recordVideo();
                        break;
                }
                break;
            default:
                break;
        }
    }

    /**
     * A packet is accepted only if it has at least 7 bytes, starts with the four signature bytes,
     * and byte 5 equals the packet's full length. For example, a 7-byte packet needs byte 5 to be
     * 7, and an 8-byte packet whose byte 5 is 7 is rejected.
     */
    private boolean checkIfIsValidHwActionCommand(byte[] data) {
        boolean validFlag = false;

        int length = data.length;
        if (length >= 7 && data[0] == HW_ACTION_SIGNATURE_BYTE_1 && data[1] == HW_ACTION_SIGNATURE_BYTE_2 &&
                data[2] == HW_ACTION_SIGNATURE_BYTE_3 && data[3] == HW_ACTION_SIGNATURE_BYTE_4) {
            int packetLength = data[5];
            if (length == packetLength) {
                validFlag = true;
            }
        }

        return validFlag;
    }

// =================按钮状态改变=================

    private void setOpenState(boolean state) {
        // Stores the state in the altitude button's tag and selection. Turning it on connects
        // CMDSendUtil the first time, and isConnect keeps a second call from connecting again.
        mLimitHighButton.setTag(state);
        mLimitHighButton.setSelected(state);
        mLimitHighButton.setSelected(state);
        if (state) {
            if (!isConnect) {
                CMDSendUtil.connect();
                isConnect = true;

            }
        }
    }


    /**
     * Flags shared with the sending thread: isStopThread ends its loop, isStopSend skips sending
     * without ending the loop, and isOn follows the control switch.
     */
    boolean isConnect;
    boolean isOn;
    boolean isStopSend;
    boolean isStopThread;
    /**
     * Counts the loop's passes while disconnected; the reconnect attempts are spaced by it.
     */
    int reconnectCount = 0;
    /**
     * Starts a thread that builds a 14-value packet every 50 ms from FlyController's static
     * control and trim bytes and ControlUtil's flags, and sends it through CMDSendUtil. The thread
     * runs until isStopThread is set and skips passes while isStopSend is set. While disconnected
     * it tries to reconnect on the first pass and then on every 200th, about every 10 s at this
     * rate.
     */
    private void sendCommand() {
        new Thread(new Runnable() {
            @Override
            public void run() {

                Log.d("sendHandle","isStopThread222222222222222222222222222222"+isStopThread);
                while (!isStopThread) {
                    try {
                        // The 50 ms pause sets the rate to about 20 packets a second; an interrupt
                        // only shortens one pause.
                        Thread.sleep(50);
                    } catch (InterruptedException e) {
                    }

                    if (isStopSend) {
                        Log.d("sendHandle","isStopSend333333333333333333333"+isStopSend);
                        continue;
                    }

                    if (CMDSendUtil.isConnected()) {
                        Log.d("sendHandle","666666666666666666666666");

                        // Layout: 255 and 2 as the header, then throttle, rudder, elevator and
                        // aileron, the fixed value 32, the three trims, three ControlUtil flags,
                        // and a checksum at the end.
                        int data[] = new int[14];
                        data[0] = 255;
                        data[1] = 2;
                        // The control values are read from FlyController's static fields rather
                        // than through mFlyController.
                        data[2] = FlyController.controlByteTHR_l;
                        Log.d("controlByteTHR", "controlByteTHR_l: " + FlyController.controlByteTHR_l);
                        data[3] = FlyController.controlByteRUDD_l;
                        data[4] = FlyController.controlByteELE_l;
                        data[5] = FlyController.controlByteAIL_l;
                        data[6] = 32;


                        data[7] = FlyController.trimByteAIL_l;
                        data[8] = FlyController.trimByteELE_l;
                        data[9] = FlyController.trimByteRUDD_l;
                        data[10] = ControlUtil.CONTROL_FLAG;
                        data[11] = ControlUtil.CONTROL_FLAG2;
                        // Aileron fully to one side with rudder fully to the other (0 and 127, or
                        // 127 and 0) sets both the up and the stop flags in ControlUtil, and any
                        // other position clears them. This happens before data[12] is read.
                        if (data[5] == 0 && data[3] == 127) {
                            ControlUtil.setUp(true);
                            ControlUtil.setStop(true);
                        } else if (data[5] == 127 && data[3] == 0) {
                            ControlUtil.setStop(true);
                            ControlUtil.setUp(true);
                        } else {
                            ControlUtil.setUp(false);
                            ControlUtil.setStop(false);
                        }
                        data[12] = ControlUtil.CONTROL_FLAG3;
                        // The checksum is the sum of values 1 to 12, leaving out the 255 header,
                        // reduced to its low 7 bits. For example, a sum of 300 gives 300 & 0x7f =
                        // 44.
                        data[13] = ((data[1] + data[2] + data[3] + data[4] + data[5] + data[6] + data[7] + data[8] + data[9] + data[10] + data[11] + data[12]) & 0x7f);
                        CMDSendUtil.send(data);
                        Log.d("sendHandle","77777777777777777777777");

                    } else {
                        Log.d("sendHandle","555555555555555555555555");

                        // reconnectCount starts at 0, so the first disconnected pass connects at
                        // once, and the later attempts come every 200 passes.
                        if (reconnectCount % 200 == 0) {
                            // The connect result is only printed.
                            boolean connect = CMDSendUtil.connect();
                            System.out.println("重连:" + connect);
                        } else if (reconnectCount % 10000 == 0) {
                            System.gc();

                        }
                        reconnectCount++;
                    }
                }
            }
        }).start();
    }
}
