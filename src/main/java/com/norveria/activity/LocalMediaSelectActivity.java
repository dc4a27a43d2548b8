/*
 * Shows the phone's saved videos or photos in a three-column grid, switches between the two lists,
 * lets the user mark several files to share through a chooser or delete, and opens a preview
 * screen when an item is tapped. Two presenters deliver file lists through callbacks that move to
 * the UI thread with runOnUiThread before filling the adapter, and the selected state of the video
 * and photo buttons decides which presenter reloads. The "activity" intent extra is read in
 * onCreate, onStop, onDestroy and finish: it sets flyNumber, the origin tag forwarded to the
 * preview, and the screen started when this one finishes. An IjkVideoView also plays a fixed RTSP
 * stream that is torn down in onStop, reopened in onResume and restarted after errors. When opened
 * from "RewritefpvControl", a fly controller is created whose data this activity writes into the
 * stream as RTCP receiver-report bytes.
 */
package com.norveria.activity;

import android.content.Context;
import android.content.Intent;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.StrictMode;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.HomeActivity;
import com.norveria.R;
import com.norveria.activity.adapter.FilePhoneMediaAdapter;
import com.norveria.activity.fpv.ControlPanelActivity;
import com.norveria.activity.fpv.MonControlPanelActivity;
import com.norveria.activity.fpv.RewriteControlPanelActivity;
import com.norveria.activity.fpv.gosky.widget.flycontroller.FlyControllerDelegate;
import com.norveria.activity.fpv.gosky.widget.flycontroller.NewJRFlyController;
import com.norveria.activity.fpv.gosky.widget.media.IjkVideoView;
import com.norveria.utils.ControlUtil;
import com.runtop.other.SystemUtils;
import com.runtop.presenter.RtFilePhoneImagePresenter;
import com.runtop.presenter.RtFilePhoneVideoPresenter;
import com.runtop.presenter.inter.RtFilePhoneImageView;
import com.runtop.presenter.inter.RtFilePhoneVideoView;

import java.io.File;
import java.util.ArrayList;

public class LocalMediaSelectActivity extends AppCompatActivity implements View.OnClickListener, FlyControllerDelegate {
    ImageView faRuiBtnExit;
    ImageView faRuiBtnVideo;
    ImageView faRuiBtnPhoto;
    ImageView faRuiBtnSelect;
    ImageView faRuiBtnShare;
    ImageView faRuiBtnDelete;
    RecyclerView recyclerView;
    RelativeLayout faruiLayoutBottom;
    RelativeLayout media_select_all;
    /**
     * Holds the file list on display and the selection state. Both presenter callbacks fill it,
     * item taps read its whole list, and share and delete read its selection.
     */
    FilePhoneMediaAdapter adapter;

    RtFilePhoneVideoPresenter videoPresenter;
    RtFilePhoneImagePresenter imagePresenter;


    /**
     * Origin code from onCreate: 0 is "RewritefpvControl", and 1 to 5 are home, fpvMonitor,
     * mainMonitor, mainControl and NORewritefpvControl. Only code 0 has an mFlyController.
     */
    int flyNumber;
    FrameLayout rewrite_frame_layout;
    IjkVideoView mVideoView;
    TableLayout mHudView;

    boolean isOPenFly;

    /**
     * Assigned once in InitView and reused by onResume and by every delayed restart.
     */
    private String mVideoPath;
    /**
     * Filled from a string resource by LocalMediaSelectActivity_ViewBinding during
     * ButterKnife.bind, before InitView wires the connect listener that shows it.
     */
    String mDeviceInUseMessage;

    /**
     * Keeps the single info toast on screen so a newer message or a prepared stream can cancel it.
     */
    private Toast mInfoToast;

    ImageView mBackgroundView;
    ProgressBar mProgressBar;

    /**
     * Null whenever no countdown is running. The touch handler cancels it and nulls it again.
     */
    private CountDownTimer hideButtonsTimer;
    /**
     * Read by the touch handler in VR mode to choose between cancelling the countdown and starting
     * it.
     */
    private boolean isButtonsVisible = true;
    boolean isAllLayout = true;

    private Handler updateUiHanlder;

    /**
     * These three values are passed to mVideoView in InitView, and the first two again on each
     * onResume and restart.
     */
    private static final int VIDEO_VIEW_RENDER          = 2;
    private static final int VIDEO_VIEW_ASPECT          = 3;
    private static final int RTP_JPEG_PARSE_PACKET_METHOD = 2;

    /**
     * These four bytes must open an RTCP sender-report payload for checkIfIsValidHwActionCommand
     * to accept it.
     */
    private static final byte HW_ACTION_SIGNATURE_BYTE_1 = 0x0F;
    private static final byte HW_ACTION_SIGNATURE_BYTE_2 = 0x5A;
    private static final byte HW_ACTION_SIGNATURE_BYTE_3 = 0x1E;
    private static final byte HW_ACTION_SIGNATURE_BYTE_4 = 0x69;

    private static final byte HW_ACTION_CLASS_TAKE_PHOTO = 0x00;
    private static final byte HW_ACTION_CLASS_RECORD_VIDEO = 0x01;

    private static final byte HW_ACTION_COMMAND_TAKE_PHOTO = 0x01;
    private static final byte HW_ACTION_COMMAND_RECORD_VIDEO = 0x01;

    /**
     * Milliseconds stopAndRestartPlayback waits between tearing the player down and starting it
     * again.
     */
    private static final int RECONNECT_INTERVAL = 500;

    private SoundPool mSoundPool;
    /**
     * When true, onPause stops the video recording.
     */
    private boolean recording = false;

    /**
     * Created only for the "RewritefpvControl" origin and otherwise left null, so every use is
     * guarded by flyNumber 0 or by that origin string.
     */
    private NewJRFlyController mFlyController;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_local_media_select);
        ButterKnife.bind(this);

        // The same extra is read again in onStop, onDestroy and finish instead of being kept in a
        // field.
        String fromActivity = getIntent().getStringExtra("activity");
        Log.d("strings", "strings: " + fromActivity);

        // Each of the six recognised origins sets its flyNumber before InitView runs, so the
        // item-click handler built there can forward the matching origin string.
        if (fromActivity.equals("home")) {
            flyNumber = 1;
            InitView();
        } else if (fromActivity.equals("fpvMonitor")) {
            flyNumber = 2;
            InitView();
        } else if (fromActivity.equals("mainMonitor")) {
            flyNumber = 3;
            InitView();
        } else if (fromActivity.equals("mainControl")) {
            flyNumber = 4;
            InitView();
        } else if (fromActivity.equals("RewritefpvControl")) {
            // The delegate is set before the first send, so controller data arriving through
            // FlyControllerDelegate goes to this activity's sendFlyControllerData.
            mFlyController = new NewJRFlyController();
            mFlyController.setDelegate(this);
            flyNumber = 0;
            ControlUtil.setProductType(1);
            mFlyController.sendFlyControllerData(true);
            InitView();

        } else if (fromActivity.equals("NORewritefpvControl")) {
            flyNumber = 5;
            InitView();
        }

        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        builder.detectFileUriExposure();
    }

    /**
     * Looks up every view, wires the listeners, and builds the adapter, the presenters and the
     * video view. It must run before onStart, which reads faRuiBtnPhoto, the presenters and the
     * adapter.
     */
    private void InitView() {
        faRuiBtnExit = findViewById(R.id.farui_btn_exit);
        faRuiBtnVideo = findViewById(R.id.farui_btn_video);
        faRuiBtnPhoto = findViewById(R.id.farui_btn_photo);
        faRuiBtnSelect = findViewById(R.id.farui_btn_select);
        faRuiBtnShare = findViewById(R.id.farui_btn_share);
        faRuiBtnDelete = findViewById(R.id.farui_btn_delete);
        recyclerView = findViewById(R.id.farui_recyclerView);
        faruiLayoutBottom = findViewById(R.id.farui_layout_bottom);
        media_select_all = findViewById(R.id.media_select_all);
        rewrite_frame_layout = findViewById(R.id.media_select_frame_layout);
        mVideoView = findViewById(R.id.media_select_video_view);
        mHudView = findViewById(R.id.media_select_hud_view);
        mBackgroundView = findViewById(R.id.media_select_control_panel_backgroundView);
        mProgressBar = findViewById(R.id.media_select_control_panel_progressBar);

        Log.d("layoutManager", "recyclerView12222222222222221: " + recyclerView);
        Log.d("layoutManager", "faRuiBtnSelect: " + faRuiBtnSelect);
        Log.d("layoutManager", "faRuiBtnDelete: " + faRuiBtnDelete);
        faRuiBtnExit.setOnClickListener(this);
        faRuiBtnVideo.setOnClickListener(this);
        faRuiBtnPhoto.setOnClickListener(this);
        faRuiBtnSelect.setOnClickListener(this);
        faRuiBtnShare.setOnClickListener(this);
        faRuiBtnDelete.setOnClickListener(this);
        // Starting with the video button selected makes the first onStart load videos.
        faRuiBtnVideo.setSelected(true);


        // Three columns scrolling vertically. The orientation is set here in the constructor and
        // again just below.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3, OrientationHelper.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        layoutManager.setOrientation(OrientationHelper.VERTICAL);

        adapter = new FilePhoneMediaAdapter(this);
        recyclerView.setAdapter(adapter);

        // A tap opens LocalMediaPreviewActivity with the tapped position, the adapter's full file
        // list and the same origin string this screen received.
        adapter.setmOnItemClickListener(new FilePhoneMediaAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int postion) {
                Log.d("flyNumber", "flyNumber: " + flyNumber);
                // This chain reverses the mapping in onCreate. For example, flyNumber 3 forwards
                // "mainMonitor" and flyNumber 0 forwards "RewritefpvControl".
                if (flyNumber == 0) {
                    Intent intent = new Intent(getApplication(), LocalMediaPreviewActivity.class);
                    intent.putExtra("position", postion);
                    intent.putExtra("list", adapter.getListFile());
                    intent.putExtra("activity", "RewritefpvControl");
                    startActivity(intent);
                } else if (flyNumber == 1) {
                    Intent intent = new Intent(getApplication(), LocalMediaPreviewActivity.class);
                    intent.putExtra("position", postion);
                    intent.putExtra("list", adapter.getListFile());
                    intent.putExtra("activity", "home");
                    startActivity(intent);
                } else if (flyNumber == 2) {
                    Intent intent = new Intent(getApplication(), LocalMediaPreviewActivity.class);
                    intent.putExtra("position", postion);
                    intent.putExtra("list", adapter.getListFile());
                    intent.putExtra("activity", "fpvMonitor");
                    startActivity(intent);
                } else if (flyNumber == 3) {
                    Intent intent = new Intent(getApplication(), LocalMediaPreviewActivity.class);
                    intent.putExtra("position", postion);
                    intent.putExtra("list", adapter.getListFile());
                    intent.putExtra("activity", "mainMonitor");
                    startActivity(intent);
                } else if (flyNumber == 4) {
                    Intent intent = new Intent(getApplication(), LocalMediaPreviewActivity.class);
                    intent.putExtra("position", postion);
                    intent.putExtra("list", adapter.getListFile());
                    intent.putExtra("activity", "mainControl");
                    startActivity(intent);
                } else if (flyNumber == 5) {
                    Intent intent = new Intent(getApplication(), LocalMediaPreviewActivity.class);
                    intent.putExtra("position", postion);
                    intent.putExtra("list", adapter.getListFile());
                    intent.putExtra("activity", "NORewritefpvControl");
                    startActivity(intent);
                }
            }
        });

        // The list goes to the UI thread through runOnUiThread because the adapter refresh and the
        // Toast both touch views.
        videoPresenter = new RtFilePhoneVideoPresenter(new RtFilePhoneVideoView() {
            @Override
            public Context getMyContext() {
                return getApplication();
            }

            @Override
            public void callBack_loadVideos(final ArrayList<File> fils) {
                LocalMediaSelectActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        adapter.addLists(fils);
                        adapter.notifyDataSetChanged();
                        // The adapter is refreshed first, and then a null or empty result also
                        // shows a "not files" toast.
                        if (fils == null || fils.size() == 0) {
                            Toast.makeText(getMyContext(), "not files", Toast.LENGTH_LONG).show();
                        }
                    }
                });
            }

            // The folder path is ignored. The image presenter's folder callback below does the
            // same.
            @Override
            public void callBack_videoFolder(String folder) {

            }
        });

        imagePresenter = new RtFilePhoneImagePresenter(new RtFilePhoneImageView() {
            @Override
            public Context getMyContext() {
                return getApplication();
            }

            @Override
            public void callBack_loadImages(final ArrayList<File> fils) {
                LocalMediaSelectActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        adapter.addLists(fils);
                        adapter.notifyDataSetChanged();
                        if (fils == null || fils.size() == 0) {
                            Toast.makeText(getMyContext(), "not files", Toast.LENGTH_LONG).show();
                        }
                    }
                });
            }

            @Override
            public void callBack_imageFolder(String folder) {

            }
        });

        // The one stream source used at start, on every resume and on every restart.
        mVideoPath = "rtsp://192.168.1.1:7070/webcam";
        mVideoView.setRtpJpegParsePacketMethod(RTP_JPEG_PARSE_PACKET_METHOD);
        mVideoView.setRender(VIDEO_VIEW_RENDER);
        mVideoView.setAspectRatio(VIDEO_VIEW_ASPECT);
        mVideoView.setHudView(mHudView);
        // When the stream is ready, any pending info toast is dropped and onStartPlayback hides
        // the loading overlay.
        mVideoView.setOnPreparedListener(new IjkVideoView.IVideoView.OnPreparedListener() {
            @Override
            public void onPrepared(IjkVideoView mp) {
                cancelInfoToast();
                onStartPlayback();
            }
        });
        // Every playback error triggers a teardown and a delayed reopen, so the stream keeps
        // retrying.
        mVideoView.setOnErrorListener(new IjkVideoView.IVideoView.OnErrorListener() {
            @Override
            public boolean onError(IjkVideoView mp, int what, int extra) {
                Log.d("VideoView", "onError: 111111111111111111111111");
                stopAndRestartPlayback();
                return true;
            }
        });
        // Only payloads that pass the signature and length check are used. Index 4 is read as the
        // action class and index 6 as the command, and both are in range because the check
        // requires at least 7 bytes.
        mVideoView.setOnReceivedRtcpSrDataListener(new IjkVideoView.IVideoView.OnReceivedRtcpSrDataListener() {
            @Override
            public void onReceivedRtcpSrData(IjkVideoView mp, byte[] data) {
                if (checkIfIsValidHwActionCommand(data)) {
                    final byte hwActionClass = data[4];
                    final byte hwActionCommand = data[6];

                    doHwAction(hwActionClass, hwActionCommand);
                }
            }
        });
        mVideoView.setOnReceivedDataListener(new IjkVideoView.IVideoView.OnReceivedDataListener() {
            @Override
            public void onReceivedData(IjkVideoView mp, byte[] data) {
            }
        });
        // The connect message is skipped while the activity is finishing, so no toast outlives the
        // screen.
        mVideoView.setOnDeviceConnectedListener(new IjkVideoView.IVideoView.OnDeviceConnectedListener() {
            @Override
            public void onDeviceConnected(IjkVideoView mp) {
                if (!isFinishing()) {
                    showInfoToast(mDeviceInUseMessage);
                }
            }
        });
        // On ACTION_DOWN in VR mode, visible buttons cancel any running countdown and hidden
        // buttons start one. Returning false leaves the touch for other handlers.
        mVideoView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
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
                    if (!isAllLayout) {
                        isAllLayout = true;
                    }
                }
                return false;
            }
        });
        // When the stream ends, the player goes through the same stop, release and background-stop
        // sequence as in onStop.
        mVideoView.setOnCompletionListener(new IjkVideoView.IVideoView.OnCompletionListener() {
            @Override
            public void onCompletion(IjkVideoView mp) {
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

    /**
     * Runs each time the screen becomes visible, for example after returning from the preview. It
     * reloads the list of whichever button is selected and leaves select mode by clearing the
     * button, the tag, the adapter state and the bottom bar.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (faRuiBtnPhoto.isSelected()) {
            faRuiBtnVideo.setSelected(false);
            faRuiBtnPhoto.setSelected(true);
            imagePresenter.loadImages();
        } else {
            faRuiBtnVideo.setSelected(true);
            faRuiBtnPhoto.setSelected(false);
            videoPresenter.loadVideos();
        }
        faRuiBtnSelect.setSelected(false);
        // The select button's tag must hold a Boolean before the first select click, because
        // onClick casts and negates it. Select mode ends with it, as the button's second tap ends it.
        faRuiBtnSelect.setTag(false);
        adapter.setSelectState(false);
        faruiLayoutBottom.setVisibility(View.GONE);
        // Only origin code 0 owns a controller. The product type and sending are switched on again
        // here because onStop switched sending off.
        if (flyNumber == 0) {
            ControlUtil.setProductType(1);
            mFlyController.sendFlyControllerData(true);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.farui_btn_exit:
                finish();
                break;
            // The video and photo buttons are kept mutually exclusive, because onStart and delete
            // both read faRuiBtnPhoto to decide which list to reload.
            case R.id.farui_btn_video:
                faRuiBtnVideo.setSelected(true);
                faRuiBtnPhoto.setSelected(false);
                videoPresenter.loadVideos();
                break;
            case R.id.farui_btn_photo:
                faRuiBtnPhoto.setSelected(true);
                faRuiBtnVideo.setSelected(false);
                imagePresenter.loadImages();
                break;
            case R.id.farui_btn_select:
                // The Boolean tag flips on each tap. For example, a tag of false gives selectMode
                // true, which shows the bottom bar and lets the adapter mark items.
                boolean selectMode = !(Boolean) faRuiBtnSelect.getTag();
                if (selectMode) {
                    faruiLayoutBottom.setVisibility(View.VISIBLE);
                    adapter.setSelectState(true);
                } else {
                    adapter.setSelectState(false);
                    faruiLayoutBottom.setVisibility(View.GONE);
                }
                faRuiBtnSelect.setSelected(selectMode);
                faRuiBtnSelect.setTag(selectMode);
                break;
            case R.id.farui_btn_share:
                // At least one selected URI is required. All selected URIs go out in one
                // ACTION_SEND_MULTIPLE intent.
                if (adapter.getListFileUris().size() > 0) {
                    Intent shareIntent = new Intent();
                    shareIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
                    shareIntent.putExtra(Intent.EXTRA_STREAM, adapter.getListFileUris());
                    shareIntent.setType("*/*");//此处可发送多种文件
                    startActivity(Intent.createChooser(shareIntent, getString(R.string.share)));
                } else {
                    Toast.makeText(this, R.string.please_select_one, Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.farui_btn_delete:
                // Files that no longer exist are skipped. For each removed file,
                // SystemUtils.mediaFrush is called with its path.
                ArrayList<File> deleteFiles = adapter.getSelectFiles();
                for (File deleteFile : deleteFiles) {
                    if (deleteFile.exists()) {
                        deleteFile.delete();
                        SystemUtils.mediaFrush(getApplication(), deleteFile.getAbsolutePath());
                    }
                }
                // Reloading the current list makes the deleted files disappear from the grid.
                if (faRuiBtnPhoto.isSelected()) {
                    imagePresenter.loadImages();

                } else {
                    videoPresenter.loadVideos();

                }

                break;
            default:

                break;
        }
    }

    /**
     * Keeps the screen on while the activity is in front. The render, the aspect ratio and the
     * path are set again before start because onStop may have released the player.
     */
    @Override
    protected void onResume() {
        super.onResume();
        Log.d("onDestroy", "rewrite  onResume");

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        mVideoView.setRender(VIDEO_VIEW_RENDER);
        mVideoView.setAspectRatio(VIDEO_VIEW_ASPECT);
        mVideoView.setVideoPath(mVideoPath);
        mVideoView.start();
    }

    /**
     * Undoes the keep-screen-on flag, stops a recording in progress and drops any info toast.
     */
    @Override
    protected void onPause() {
        super.onPause();
        Log.d("onDestroy", "rewrite  onPause");
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if (recording) {
            mVideoView.stopRecordVideo();
        }
        cancelInfoToast();
    }

    /**
     * The player is released unless background play is enabled. The background image and spinner
     * are shown again and stay visible until the next onPrepared runs onStartPlayback.
     */
    @Override
    protected void onStop() {
        super.onStop();
        Log.d("onDestroy", "rewrite  onStop");
        if (!mVideoView.isBackgroundPlayEnabled()) {
            mVideoView.stopPlayback();
            mVideoView.release(true);
            mVideoView.stopBackgroundPlay();
        } else {
            mVideoView.enterBackground();
        }
        mBackgroundView.setVisibility(View.VISIBLE);
        mProgressBar.setVisibility(View.VISIBLE);

        // Only the "RewritefpvControl" origin has a controller. Its sending stops here and starts
        // again in onStart.
        String fromActivity = getIntent().getStringExtra("activity");
        if (!fromActivity.equals("home")) {
            if (fromActivity.equals("RewritefpvControl")) {
                mFlyController.sendFlyControllerData(false);
            }
        }
    }

    /**
     * Detaches both presenters and, for the "RewritefpvControl" origin, switches controller
     * sending off again.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        imagePresenter.dettach();
        videoPresenter.dettach();
        String fromActivity = getIntent().getStringExtra("activity");
        if (!fromActivity.equals("home")) {
            if (fromActivity.equals("RewritefpvControl")) {
                mFlyController.sendFlyControllerData(false);
            }
        }
    }


    /**
     * After finishing, starts the screen that matches the origin. "mainMonitor" and "fpvMonitor"
     * both open MonControlPanelActivity, both rewrite origins open RewriteControlPanelActivity,
     * and "home" opens HomeActivity. A null or unknown origin opens nothing.
     */
    @Override
    public void finish() {
        super.finish();
        String fromActivity = getIntent().getStringExtra("activity");
        if (fromActivity != null) {
            if (fromActivity.equals("mainMonitor")) {
                Intent intent = new Intent(this, MonControlPanelActivity.class);
                startActivity(intent);
            } else if (fromActivity.equals("mainControl")) {
                Intent intent = new Intent(this, ControlPanelActivity.class);
                startActivity(intent);
            } else if (fromActivity.equals("fpvMonitor")) {
                Intent intent = new Intent(this, MonControlPanelActivity.class);
                startActivity(intent);
            } else if (fromActivity.equals("RewritefpvControl")) {
                Intent intent = new Intent(this, RewriteControlPanelActivity.class);
                startActivity(intent);
            } else if (fromActivity.equals("NORewritefpvControl")) {
                Intent intent = new Intent(this, RewriteControlPanelActivity.class);
                startActivity(intent);
            } else if (fromActivity.equals("home")) {
                Intent intent = new Intent(this, HomeActivity.class);
                startActivity(intent);
            }

        }
    }

    /**
     * Clearing the field after cancelling means showInfoToast creates a fresh toast next time.
     */
    private void cancelInfoToast() {
        if (mInfoToast != null) {
            mInfoToast.cancel();
            mInfoToast = null;
        }
    }

    /**
     * Any toast still showing is cancelled first, so only the newest message is on screen.
     */
    private void showInfoToast(String msg) {
        if (mInfoToast != null) {
            mInfoToast.cancel();
        }
        mInfoToast = Toast.makeText(this, msg, Toast.LENGTH_SHORT);
        mInfoToast.show();
    }

    /**
     * Hides the overlay and then toggles the aspect ratio after a 50 ms pause. If the toggle
     * returns 1, playback is restarted; that shows the overlay again, and the next onPrepared
     * repeats this check.
     */
    private void onStartPlayback() {
        mBackgroundView.setVisibility(View.INVISIBLE);
        mProgressBar.setVisibility(View.INVISIBLE);
        try {
            Thread.sleep(50);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        int aspectRatio = mVideoView.toggleAspectRatio();
        if (aspectRatio == 1) {
            stopAndRestartPlayback();
        }
        Log.d("VideoView", "onError: 222222222222222222222" + mVideoView.isPlaying() + ", mVideoPath" + mVideoPath + "，toggleAspectRatio " + aspectRatio);

    }

    /**
     * Shows the overlay and queues a teardown on the view's message queue. The reopen is queued
     * with a 500 ms delay, so it always runs after the teardown.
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
     * Counts down 3000 ms with a single tick. Both callbacks are empty, so the only effect is a
     * non-null hideButtonsTimer that the touch handler can cancel.
     */
    private void setHideButtonsTimer() {
        hideButtonsTimer = new CountDownTimer(3000, 3000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // do nothing
            }

            @Override
            public void onFinish() {
            }
        }.start();
    }

    // Hardware button actions are ignored on this screen.
    private void doHwAction(final byte hwActionClass, final byte hwActionCommand) {
    }


    // Check if a byte array is a valid action command.
    private boolean checkIfIsValidHwActionCommand(final byte[] buffer) {
        // Rejects arrays shorter than 7 bytes or whose first four bytes differ from the signature
        // constants.
        if (buffer.length >= 7 && buffer[0] == HW_ACTION_SIGNATURE_BYTE_1 && buffer[1] == HW_ACTION_SIGNATURE_BYTE_2 &&
                buffer[2] == HW_ACTION_SIGNATURE_BYTE_3 && buffer[3] == HW_ACTION_SIGNATURE_BYTE_4) {
            // Byte 5 must equal the whole array length. A 7-byte payload with buffer[5] == 7
            // passes, and the same payload with buffer[5] == 8 fails.
            final byte packetLength = buffer[5];

            if (buffer.length == packetLength) {
                return true;
            }
        }

        return false;
    }

    /**
     * Each int is narrowed to its low 8 bits, so {1, 200, 255} becomes {1, -56, -1}. The bytes are
     * sent as RTCP receiver-report data, and any exception from the send is printed and swallowed
     * so it does not propagate out of this callback.
     */
    @Override
    public void sendFlyControllerData(int[] flyControllerData) {
        byte[] rtcpDatas = new byte[flyControllerData.length];
        for (int i = 0; i < flyControllerData.length; i++) {
            rtcpDatas[i] = (byte) flyControllerData[i];
        }

        try {
            mVideoView.sendRtcpRrData(rtcpDatas);
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }
}
