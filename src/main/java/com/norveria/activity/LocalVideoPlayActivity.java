/*
 * Plays a local video file in the platform VideoView and also streams live video into an
 * IjkVideoView. If the VideoView reports an error, a presenter takes over the file and draws into
 * a SurfaceView, and the VideoViewPlaySuccess flag then decides which player seek, pause and the
 * chronometer use. The stream is reloaded on each resume and after each error, and it is stopped
 * or sent to the background on stop. Incoming RTCP sender-report packets are checked against a
 * fixed signature. Only in the RewritefpvControl launch, a fly controller's output is sent back
 * over the stream as RTCP receiver-report data.
 */
package com.norveria.activity;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Chronometer;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.norveria.R;
import com.norveria.activity.fpv.gosky.widget.flycontroller.FlyControllerDelegate;
import com.norveria.activity.fpv.gosky.widget.flycontroller.NewJRFlyController;
import com.norveria.activity.fpv.gosky.widget.media.IjkVideoView;
import com.norveria.activity.fpv.gosky.widget.media.IjkVideoView.IVideoView;
import com.norveria.utils.ControlUtil;
import com.runtop.other.SystemUtils;
import com.runtop.presenter.RtFilePhoneVideoPlayPresenter;
import com.runtop.presenter.inter.RtFilePhoneVideoPlayView;

import java.io.File;

import org.libsdl.app.SDLActivity;

import butterknife.ButterKnife;

public class LocalVideoPlayActivity extends SDLActivity implements View.OnClickListener, FlyControllerDelegate {
    /**
     * True while the VideoView owns playback. Only the VideoView error listener sets it, to false,
     * and nothing sets it back, so after one error every later seek, pause and tick goes to the
     * presenter.
     */
    boolean VideoViewPlaySuccess = true;
    ImageView farui_btn_exit;
    ImageView farui_btn_pause;
    SeekBar farui_sb;
    VideoView farui_videoView;
    TextView farui_tv_video_total_time;
    Chronometer farui_tv_video_curr_time;
    SurfaceView farui_surfaceView;
    RtFilePhoneVideoPlayPresenter presenter;
    String filePath;
    /**
     * The touch handler sets this to true on each ACTION_DOWN.
     */
    boolean isAllLayout = true;

    private static final int RTP_JPEG_PARSE_PACKET_METHOD = 2;
    /**
     * onResume and stopAndRestartPlayback apply these again before each new setVideoPath, so every
     * reload of the stream uses the same render and aspect settings as initView.
     */
    private static final int VIDEO_VIEW_RENDER = 2;
    private static final int VIDEO_VIEW_ASPECT = 3;

    /**
     * These are compared with bytes 0 to 3 of an incoming packet in checkIfIsValidHwActionCommand.
     */
    private static final byte HW_ACTION_SIGNATURE_BYTE_1 = 15;
    private static final byte HW_ACTION_SIGNATURE_BYTE_2 = 90;
    private static final byte HW_ACTION_SIGNATURE_BYTE_3 = 30;
    private static final byte HW_ACTION_SIGNATURE_BYTE_4 = 105;

    private static final byte HW_ACTION_COMMAND_TAKE_PHOTO = 1;
    private static final byte HW_ACTION_COMMAND_RECORD_VIDEO = 1;

    private static final byte HW_ACTION_CLASS_TAKE_PHOTO = 0;
    private static final byte HW_ACTION_CLASS_RECORD_VIDEO = 1;

    /**
     * Delay in milliseconds between tearing down the stream and loading it again in
     * stopAndRestartPlayback.
     */
    private static final int RECONNECT_INTERVAL = 500;

    private String mVideoPath;

    private Toast mInfoToast;
    private CountDownTimer hideButtonsTimer;
    /**
     * Starts true, so a touch in VR mode cancels any pending hide timer instead of starting a new
     * one.
     */
    private boolean isButtonsVisible = true;

    private SoundPool mSoundPool;
    private boolean recording = false;

    /**
     * Set by the view binding from a string resource, and shown in a toast when the stream device
     * connects.
     */
    String mDeviceInUseMessage;

    FrameLayout rewrite_frame_layout;
    IjkVideoView mVideoView;
    TableLayout mHudView;
    ImageView mBackgroundView;
    ProgressBar mProgressBar;

    private Handler updateUiHanlder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_local_video_play);
        ButterKnife.bind(this);
        // Each accepted value runs initView before setViewListener, and that order is required
        // because setViewListener uses the views that initView looks up.
        String fromActivity = getIntent().getStringExtra("activity");
        if (fromActivity.equals("home")) {
            initView();
            setViewListener();
        } else if (fromActivity.equals("fpvMonitor")) {
            initView();
            setViewListener();
        } else if (fromActivity.equals("mainMonitor")) {
            initView();
            setViewListener();
        } else if (fromActivity.equals("mainControl")) {
            initView();
            setViewListener();

        } else if (fromActivity.equals("RewritefpvControl")) {
            // Only this branch creates mFlyController. onStart, onStop and onDestroy compare the same
            // extra before using it, so those checks must stay in step with this one.
            mFlyController = new NewJRFlyController();
            // The controller calls back into sendFlyControllerData below; passing true starts its
            // output, and onStop and onDestroy pass false.
            mFlyController.setDelegate(this);
            ControlUtil.setProductType(1);
            mFlyController.sendFlyControllerData(true);

            initView();
            setViewListener();

        } else if (fromActivity.equals("NORewritefpvControl")) {
            initView();
            setViewListener();
        }
    }

    @Override
    public void sendFlyControllerData(int[] controllerData) {
        Log.d("ControllerData", "sendFlyControllerData: 1111111111");
        byte[] controlData = new byte[controllerData.length];
        for (int i = 0; i < controllerData.length; i++) {
            controlData[i] = (byte)controllerData[i];
            Log.d("ControllerData", "sendFlyControllerData: 2222222222222222222222 = " + controlData[i]);
        }

        try {
            mVideoView.sendRtcpRrData(controlData);
            Log.d("RrData", "121313131313131313131313132132132: ");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Looks up both sets of views, queues the local file on the VideoView, and then sets up and
     * starts loading the stream. Every IjkVideoView setting and listener is applied before
     * setVideoPath at the end.
     */
    private void initView() {
        farui_btn_exit = findViewById(R.id.farui_btn_exit);
        farui_btn_pause = findViewById(R.id.farui_btn_pause);
        farui_sb = findViewById(R.id.farui_sb);
        farui_videoView = findViewById(R.id.farui_videoView);
        farui_tv_video_total_time = findViewById(R.id.farui_tv_video_total_time);
        farui_tv_video_curr_time = findViewById(R.id.farui_tv_video_curr_time);
        farui_surfaceView = findViewById(R.id.farui_surfaceView);

        farui_btn_exit.setOnClickListener(this);
        farui_btn_pause.setOnClickListener(this);

        rewrite_frame_layout = findViewById(R.id.media_select_frame_layout);
        mVideoView = findViewById(R.id.media_select_video_view);
        mHudView = findViewById(R.id.media_select_hud_view);
        mBackgroundView = findViewById(R.id.media_select_control_panel_backgroundView);
        mProgressBar = findViewById(R.id.media_select_control_panel_progressBar);

        try {
            // When the path is null or the file is missing, the VideoView gets no source. A null
            // path does not crash onStart, because its use there is inside a try block.
            filePath = getIntent().getStringExtra("filePath");
            if (filePath != null) {
                if (new File(filePath).exists()) {
                    Uri uri_video = Uri.parse(filePath);
                    Log.e("test", "filePath Uri = " + uri_video);
                    farui_videoView.setVideoURI(uri_video);
                } else {
                    Log.e("test", "filePath no exit");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        mVideoPath = "rtsp://192.168.1.1:7070/webcam";

        mVideoView.setRtpJpegParsePacketMethod(RTP_JPEG_PARSE_PACKET_METHOD);
        mVideoView.setRender(VIDEO_VIEW_RENDER);
        mVideoView.setAspectRatio(VIDEO_VIEW_ASPECT);

        mVideoView.setHudView(mHudView);

        mVideoView.setOnPreparedListener(new IVideoView.OnPreparedListener() {
            @Override
            public void onPrepared(IjkVideoView mp) {
                // The first prepared frame hides the loading cover through onStartPlayback, and
                // any toast still on screen is dismissed.
                cancelInfoToast();
                onStartPlayback();
            }
        });

        mVideoView.setOnErrorListener(new IVideoView.OnErrorListener() {
            @Override
            public boolean onError(IjkVideoView mp, int what, int extra) {
                // Returning true marks the error as handled, and the stream is then torn down and
                // reloaded.
                stopAndRestartPlayback();
                return true;
            }
        });

        mVideoView.setOnReceivedRtcpSrDataListener(new IVideoView.OnReceivedRtcpSrDataListener() {
            @Override
            public void onReceivedRtcpSrData(IjkVideoView mp, byte[] data) {
                // Only a packet that passes the check reaches doHwAction, with its class read from
                // index 4 and its command from index 6.
                if (checkIfIsValidHwActionCommand(data)) {
                    byte actionClass = data[4];
                    byte actionCommand = data[6];
                    doHwAction(actionClass, actionCommand);
                }
            }
        });

        mVideoView.setOnReceivedDataListener(new IVideoView.OnReceivedDataListener() {
            @Override
            public void onReceivedData(IjkVideoView mp, byte[] data) {

            }
        });


        mVideoView.setOnDeviceConnectedListener(new IVideoView.OnDeviceConnectedListener() {
            @Override
            public void onDeviceConnected(IjkVideoView mp) {
                if (!isFinishing()) {
                    showInfoToast(mDeviceInUseMessage);
                }
            }
        });


        mVideoView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // In VR mode, a touch while the buttons are visible cancels and clears the pending
                // hide timer, and a touch while they are hidden starts a new 3-second timer.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (mVideoView.isVrMode()) {
                        if (isButtonsVisible) {
                            if (hideButtonsTimer != null) {
                                hideButtonsTimer.cancel();
                                hideButtonsTimer = null;
                            }
                        } else {
                            setHideButtonsTimer();
                        }
                    }

                    if (isAllLayout) {


                    } else {
                        isAllLayout = true;
                    }

                }
                // Returning false leaves the touch unconsumed, so the view's other handlers still
                // receive it.
                return false;
            }
        });

        mVideoView.setOnCompletionListener(new IVideoView.OnCompletionListener() {
            @Override
            public void onCompletion(IjkVideoView mp) {
                // At the end of the stream it is stopped and released with no reload, unlike the
                // error path.
                mVideoView.stopPlayback();
                mVideoView.release(true);
                mVideoView.stopBackgroundPlay();
            }
        });

        if (mVideoPath != null) {
            mVideoView.setVideoPath(mVideoPath);
        } else {
            finish();
        }
    }

    private void setViewListener() {
        // For the VideoView, bar progress is counted in whole seconds. For the presenter, it is in
        // whatever units callBack_totalFramePts delivers.
        farui_sb.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (VideoViewPlaySuccess) {
                    // A seek happens only when the thumb is released. VideoView.seekTo takes
                    // milliseconds, so a progress of 75 seeks to 75000 ms, while the presenter
                    // receives the raw progress value.
                    farui_videoView.seekTo(seekBar.getProgress() * 1000);
                } else {
                    presenter.playSeekTo(seekBar.getProgress());
                }
            }
        });

        // The chronometer only drives the ticks, about once a second. The tick listener overwrites
        // its text with the player's position rather than the chronometer's own elapsed time.
        farui_tv_video_curr_time.start();

        farui_tv_video_curr_time.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {
            @Override
            public void onChronometerTick(Chronometer chronometer) {
                if (VideoViewPlaySuccess) {
                    // Milliseconds are converted to seconds and rounded half to even: 1499 ms
                    // gives 1, 1500 ms gives 2, and 2500 ms gives 2.
                    int pts = (int) Math.rint(farui_videoView.getCurrentPosition() / 1000f);
                    farui_sb.setProgress(pts);
                    // Stops ticking once the bar reaches the duration set in onStart or on prepare.
                    if (farui_sb.getProgress() >= farui_sb.getMax()) {
                        farui_tv_video_curr_time.stop();
                    }
                    farui_tv_video_curr_time.setText(getTimerByPts(pts));
                } else {
                    if (presenter != null) {
                        // The presenter's value is rounded and used both as bar progress and as
                        // the seconds input to getTimerByPts.
                        int pts = (int) Math.rint(presenter.getCurrentFps());
                        farui_sb.setProgress(pts);
                        farui_tv_video_curr_time.setText(getTimerByPts(pts));
                    }
                }
            }
        });

        farui_videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {

                // When the local file ends, the activity closes.
                finish();
            }
        });

        // The player knows every file's length, whatever its name: the bar and the total time
        // follow it, so the chronometer stops at the real end.
        farui_videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Integer division cuts off the fraction, so a duration of 90999 ms gives a
                // maximum of 90.
                farui_sb.setMax(mp.getDuration() / 1000);
                farui_tv_video_total_time.setText(SystemUtils.getTimerByPts(mp.getDuration() / 1000));
            }
        });

        farui_videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // This switches to the presenter fallback for good. Returning true tells
                // MediaPlayer the error is handled, so the completion listener and its finish are
                // not triggered.
                VideoViewPlaySuccess = false;
                farui_videoView.stopPlayback();
                initPresenter();

                return true;
            }
        });
    }

    /**
     * Turns whole seconds into HH:MM:SS, padding each field to at least two digits. For example,
     * 3725 gives 1 hour, then 125 seconds left gives 2 minutes and 5 seconds, so the result is
     * "01:02:05". Hours have no upper limit, so 360000 seconds gives "100:00:00".
     */
    public static String getTimerByPts(int pts) {
        int temp = pts;
        StringBuffer sb = new StringBuffer();
        int hh = temp / 3600;
        sb.append((hh < 10) ? ("0" + hh) + ":" : ("" + hh) + ":");
        temp = temp % 3600;
        int mm = temp / 60;
        sb.append((mm < 10) ? ("0" + mm) + ":" : ("" + mm) + ":");
        temp = temp % 60;
        int ss = temp;
        sb.append((ss < 10) ? ("0" + ss) : ("" + ss));
        return sb.toString();

    }


    @Override
    protected void onStart() {
        super.onStart();
        // A tag of false means playing. onClick reads this tag as a Boolean, so it must be set
        // before the first click.
        farui_btn_pause.setTag(false);
        farui_btn_pause.setSelected(false);
        farui_videoView.start();
        // Each start resumes the controller data that onStop turned off.
        if (getIntent().getStringExtra("activity").equals("RewritefpvControl")) {
            ControlUtil.setProductType(1);
            mFlyController.sendFlyControllerData(true);
        }

        try {
            // This matches "mp4" anywhere in the path. If the path is null or the metadata is
            // missing or not a number, the exception is caught and the bar maximum stays as it
            // was. A duration of "125400" ms gives 125 seconds, shown as "00:02:05".
            if (filePath.contains("mp4")) {
                MediaMetadataRetriever mmr = new MediaMetadataRetriever();
                mmr.setDataSource(filePath);
                String durationMs = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                mmr.release();
                int durationSeconds = Integer.parseInt(durationMs) / 1000;
                farui_sb.setMax(durationSeconds);
                farui_tv_video_total_time.setText(SystemUtils.getTimerByPts(durationSeconds));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.farui_btn_exit:
                finish();
                break;

            case R.id.farui_btn_pause:
                // The tag holds the current paused state. It is flipped, applied to whichever
                // player is active, and stored back, and the button's selected state follows it
                // for its drawable.
                boolean pause = (boolean) farui_btn_pause.getTag();
                pause = !pause;
                if (pause) {
                    if (VideoViewPlaySuccess) {
                        farui_videoView.pause();
                    } else {
                        presenter.playPause(true);
                    }
                    farui_btn_pause.setSelected(true);
                } else {
                    if (VideoViewPlaySuccess) {
                        farui_videoView.start();
                    } else {
                        presenter.playPause(false);
                    }
                    farui_btn_pause.setSelected(false);
                }

                farui_btn_pause.setTag(pause);
                break;
        }
    }

    /**
     * Builds at most one presenter, because the null check returns early once it exists. It must
     * be called on the UI thread, because the callbacks touch views directly. The surface is made
     * visible and given to the presenter, and the file URL is set, before the presenter's onStart
     * and then playStart.
     */
    private void initPresenter() {
        if (presenter != null) {
            return;
        }
        Log.d("test", "-----------------------------------------------");
        presenter = new RtFilePhoneVideoPlayPresenter(new RtFilePhoneVideoPlayView() {
            @Override
            public void callBack_totalFramePts(int totalFramePts) {
                Log.d("test", "-----------------totalFramePtsCallBack--------------------------" + totalFramePts);
                farui_tv_video_total_time.setText(SystemUtils.getTimerByPts(totalFramePts));
                // Only this sets the bar maximum on the presenter path, so seek and tick progress
                // use the same units as this total.
                farui_sb.setMax(totalFramePts);
            }

            public void callBack_seekToPtsStatus(int seekToPtsStatus) {
                Log.d("test", "-----------------seekToPtsStatusCallBack--------------------------");
            }

            public void callBack_seetToPtsStart() {
                Log.d("test", "-----------------seetToPtsStart--------------------------");
            }

            public void callBack_onLoadEnd() {
                Log.d("test", "-----------------onLoadEnd--------------------------");
            }

            public void callBack_onLoading() {
                Log.d("test", "-----------------onLoading--------------------------");
            }

            public void callBack_playEnd() {
                // When the presenter reports the end of playback, the activity closes, as the
                // VideoView completion listener does.
                finish();
            }

            @Override
            public Context getMyContext() {
                return LocalVideoPlayActivity.this;
            }
        });

        farui_surfaceView.setVisibility(View.VISIBLE);
        presenter.setFileUrl(filePath);
        presenter.setSurfaceView(farui_surfaceView);
        presenter. onStart();
        presenter.playStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.d("onDestroy", "rewrite  onResume");
        // Keeps the screen on only while the activity is in the foreground, and onPause clears the
        // flag.
        getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        mVideoView.setRender(VIDEO_VIEW_RENDER);
        mVideoView.setAspectRatio(VIDEO_VIEW_ASPECT);
        // Reloads the stream on every resume, because onStop may have released the player. On the
        // first launch this loads again the path that initView already set.
        mVideoView.setVideoPath(mVideoPath);
        mVideoView.start();

    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.d("onDestroy", "rewrite  onPause");
        getWindow().clearFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // An active stream recording is stopped before the activity leaves the foreground, and any
        // info toast is dismissed.
        if (recording) {
            mVideoView.stopRecordVideo();
        }
        cancelInfoToast();
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (presenter != null) {
            presenter.onStop();
        }
        Log.d("onDestroy", "rewrite  onStop");
        // Without background play the stream player is fully released, so the next onResume must
        // load the path again.
        if (!mVideoView.isBackgroundPlayEnabled()) {
            mVideoView.stopPlayback();
            mVideoView.release(true);
            mVideoView.stopBackgroundPlay();
        } else {
            mVideoView.enterBackground();
        }

        // The cover and spinner are shown again, so they stay up until the next prepared event
        // hides them.
        mBackgroundView.setVisibility(View.VISIBLE);
        mProgressBar.setVisibility(View.VISIBLE);
        String fromActivity = getIntent().getStringExtra("activity");
        if (fromActivity.equals("home")) {

        } else if (fromActivity.equals("fpvMonitor")) {

        } else if (fromActivity.equals("RewritefpvControl")) {
            mFlyController.sendFlyControllerData(false);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            // The presenter exists only if the VideoView failed, so it is detached only in that
            // case.
            presenter.dettach();
        }
        String fromActivity = getIntent().getStringExtra("activity");
        if (fromActivity.equals("home")) {

        } else if (fromActivity.equals("fpvMonitor")) {

        } else if (fromActivity.equals("RewritefpvControl")) {
            mFlyController.sendFlyControllerData(false);
        }
    }

    private void doHwAction(byte actionClass, byte actionCommand) {
    }

    private void cancelInfoToast() {
        if (mInfoToast != null) {
            mInfoToast.cancel();
            mInfoToast = null;
        }
    }

    private void showInfoToast(String message) {
        // An earlier toast is cancelled first, so at most one info toast is on screen at a time.
        if (mInfoToast != null) {
            mInfoToast.cancel();
        }
        mInfoToast = Toast.makeText(this, message, Toast.LENGTH_SHORT);
        mInfoToast.show();
    }

    private void onStartPlayback() {
        mBackgroundView.setVisibility(View.INVISIBLE);
        mProgressBar.setVisibility(View.INVISIBLE);
    }

    /**
     * The cover is shown first. Teardown and reload are then both posted to the view's queue, so
     * they run on the UI thread in order, with the reload starting RECONNECT_INTERVAL ms after the
     * player was released.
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

    private void setHideButtonsTimer() {

        // The interval equals the total length, so this is a single 3-second countdown. Its
        // reference is stored so the touch handler can cancel it.
        hideButtonsTimer = new CountDownTimer(1000 * 3, 1000 * 3) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {

            }
        };

        hideButtonsTimer.start();
    }

    /**
     * Non-null only in the RewritefpvControl launch, which is the only case where onStart, onStop
     * and onDestroy use it.
     */
    private NewJRFlyController mFlyController;
    /**
     * Returns true only when all checks pass. For example, a 7-byte packet with the signature and
     * a length byte of 7 passes. Because the length byte is signed, a packet longer than 127 bytes
     * can never pass.
     */
    private boolean checkIfIsValidHwActionCommand(byte[] data) {
        // At least 7 bytes, four signature bytes, and byte 5 holding the packet length
        if ((data.length >= 7) &&
                (data[0] == HW_ACTION_SIGNATURE_BYTE_1) &&
                (data[1] == HW_ACTION_SIGNATURE_BYTE_2) &&
                (data[2] == HW_ACTION_SIGNATURE_BYTE_3) &&
                (data[3] == HW_ACTION_SIGNATURE_BYTE_4) &&
                (data.length == data[5])
                ) {
            return true;
        } else {
            return false;
        }
    }
}
