/*
 * Shows a swipeable pager of local photo and video files passed in the starting Intent, with a
 * page counter, the file name, and delete, share and play buttons, while an IjkVideoView streams a
 * fixed RTSP source underneath. The Intent's "activity" extra picks a flyNumber code in onCreate,
 * and the play button maps that code back to the same string when it opens LocalVideoPlayActivity.
 * The "RewritefpvControl" caller also gets a NewJRFlyController, whose frames come back through
 * sendFlyControllerData and go out over the video view's RTCP receiver-report channel. Playback
 * starts in onResume, is released or backgrounded in onStop, and is reopened 500 ms after any
 * player error. position and fileArrayList are shared by the pager listener and the click handler
 * and must stay in step.
 */
package com.norveria.activity;

import android.content.Intent;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindString;
import butterknife.ButterKnife;

import com.norveria.R;
import com.norveria.activity.fpv.gosky.widget.flycontroller.FlyControllerDelegate;
import com.norveria.activity.fpv.gosky.widget.flycontroller.NewJRFlyController;
import com.norveria.activity.fpv.gosky.widget.media.IjkVideoView;
import com.norveria.utils.ControlUtil;
import com.runtop.adapter.RtFilePhoneImageShowAdapter;
import com.runtop.other.SystemUtils;
import com.runtop.ui.wedget.HackyViewPager;

import java.io.File;
import java.util.ArrayList;

/**
 * Implements FlyControllerDelegate so the flight controller can push its frames out through this
 * activity's video connection.
 */
public class LocalMediaPreviewActivity extends AppCompatActivity implements View.OnClickListener , FlyControllerDelegate {

    TextView localNumPageTv;
    TextView localFilenameTv;
    HackyViewPager localViewPager;
    ImageView farui_btn_play;
    ImageView farui_btn_delete;
    ImageView farui_btn_share;
    ImageView farui_btn_video;
    ImageView farui_btn_photo;
    ImageView farui_btn_exit;
    RelativeLayout farui_layout_preview_top;
    RelativeLayout farui_layout_preview_bottom;
    FrameLayout rewrite_frame_layout;
    IjkVideoView mVideoView;
    TableLayout mHudView;
    ImageView mBackgroundView;
    ProgressBar mProgressBar;

    RtFilePhoneImageShowAdapter adapter;
    ArrayList<File> fileArrayList;
    /**
     * Index into fileArrayList of the page on screen; onPageSelected and delete update it, and the
     * play and share buttons read it.
     */
    int position;
    private Toast mInfoToast;
    boolean isOPenFly;
    /**
     * Code for the calling screen set in onCreate: 0 RewritefpvControl, 1 home, 2 fpvMonitor, 3
     * mainMonitor, 4 mainControl, 5 NORewritefpvControl. onStart uses 0 to resume controller
     * output, and the play button turns the code back into the caller string.
     */
    int flyNumber;

    /**
     * Pending 3 s countdown started by a touch in VR mode; a touch while the buttons are visible
     * cancels it and clears the field.
     */
    private CountDownTimer hideButtonsTimer;
    private boolean isButtonsVisible = true;

    /**
     * Delay in milliseconds between tearing the stream down and reopening it in
     * stopAndRestartPlayback.
     */
    private final static int RECONNECT_INTERVAL = 500;
    boolean isAllLayout = true;

    private boolean recording = false;
    private String mVideoPath;
    private SoundPool mSoundPool;
    private Handler updateUiHanlder;


    /**
     * Filled from resources by the generated binding class during ButterKnife.bind, which runs
     * before initView registers the device-connected listener that shows it.
     */
    @BindString(R.string.control_panel_device_in_use)
    String mDeviceInUseMessage;

    /**
     * Created only for the RewritefpvControl caller; the lifecycle methods use it only on that
     * path.
     */
    private NewJRFlyController mFlyController;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_local_media_preview);
        ButterKnife.bind(this);
        // Each recognised caller string sets flyNumber and then runs initView; only
        // RewritefpvControl also builds the flight controller.
        String activity = getIntent().getStringExtra("activity");
        if (activity.equals("home")) {
            flyNumber = 1;
            initView();
        } else if(activity.equals("fpvMonitor")){
            flyNumber = 2;
            initView();
        }else if(activity.equals("mainMonitor")){
            flyNumber = 3;
            initView();
        }else if(activity.equals("mainControl")){
            flyNumber = 4;
            initView();
        }else if(activity.equals("RewritefpvControl")){
            // The controller reports back to this activity through setDelegate. Product type 1 is
            // set before sendFlyControllerData(true), and onStop and onDestroy call it with false.
            mFlyController = new NewJRFlyController();
            mFlyController.setDelegate(this);
            flyNumber = 0;
            ControlUtil.setProductType(1);
            mFlyController.sendFlyControllerData(true);
            initView();
        }else if(activity.equals("NORewritefpvControl")){
            flyNumber = 5;
            initView();
        }

    }

    private void initView() {

        localViewPager = findViewById(R.id.local_view_pager);
        localNumPageTv = findViewById(R.id.local_numPage_tv);
        localFilenameTv = findViewById(R.id.local_filename_tv);
        farui_btn_play = findViewById(R.id.farui_btn_play);
        farui_btn_delete = findViewById(R.id.farui_btn_delete);
        farui_btn_share = findViewById(R.id.farui_btn_share);
        farui_btn_video = findViewById(R.id.farui_btn_video);
        farui_btn_photo = findViewById(R.id.farui_btn_photo);
        farui_btn_exit = findViewById(R.id.farui_btn_exit);

        farui_layout_preview_top = findViewById(R.id.farui_layout_preview_top);
        farui_layout_preview_bottom = findViewById(R.id.farui_layout_preview_bottom);

        farui_btn_exit.setOnClickListener(this);
        farui_btn_share.setOnClickListener(this);
        farui_btn_delete.setOnClickListener(this);
        farui_btn_play.setOnClickListener(this);


        rewrite_frame_layout = findViewById(R.id.media_select_frame_layout);
        mVideoView = findViewById(R.id.media_select_video_view);
        mHudView = findViewById(R.id.media_select_hud_view);
        mBackgroundView = findViewById(R.id.media_select_control_panel_backgroundView);
        mProgressBar = findViewById(R.id.media_select_control_panel_progressBar);


        // The caller supplies both values: a serialized ArrayList of File and a starting index,
        // which must lie inside that list.
        position = getIntent().getIntExtra("position",0);
        fileArrayList= (ArrayList<File>) getIntent().getSerializableExtra("list");

        if (fileArrayList!=null){
            // The counter is 1-based: position 0 in a list of 5 shows "1/5".
            localNumPageTv.setText((position+1)+"/"+fileArrayList.size());
            String fileName = fileArrayList.get(position).getName();
            // A file counts as a video when its name ends in mp4 or avi, and then the play button
            // is shown; anything else is treated as a photo. The test is on the raw suffix, so a
            // name like "clipmp4" also matches.
            if (fileName.endsWith("mp4")||fileName.endsWith("avi")){
                farui_btn_play.setVisibility(View.VISIBLE);
                farui_btn_video.setSelected(true);
            }else{
                farui_btn_play.setVisibility(View.GONE);
                farui_btn_photo.setSelected(true);
            }
            localFilenameTv.setText(fileName);
        }

        // The list is set after the adapter is attached, so notifyDataSetChanged follows to
        // refresh the page count.
        adapter = new RtFilePhoneImageShowAdapter();
        localViewPager.setAdapter(adapter);
        adapter.setFileArrayList(fileArrayList);
        adapter.notifyDataSetChanged();
        adapter.setMyOnPhotoTapListener(new RtFilePhoneImageShowAdapter.MyOnPhotoTapListener() {
            @Override
            public void onPhotoTap(View view,float x,float y) {
                Log.d("test","onPhotoTap");
                // Tapping a photo toggles both bars together, using the top bar's visibility as
                // their shared state.
                if (farui_layout_preview_top.getVisibility()==View.VISIBLE){
                    farui_layout_preview_top.setVisibility(View.GONE);
                    farui_layout_preview_bottom.setVisibility(View.GONE);

                }else{
                    farui_layout_preview_top.setVisibility(View.VISIBLE);
                    farui_layout_preview_bottom.setVisibility(View.VISIBLE);
                }

            }
        });
        // Runs after the adapter holds the list, so the starting index has a page to land on.
        localViewPager.setCurrentItem(position);

        localViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The parameter shadows the field, hence the qualified name. Copying the index
                // keeps delete, share and play acting on the page now shown.
                LocalMediaPreviewActivity.this.position = position;
                if (fileArrayList!=null){
                    localNumPageTv.setText((LocalMediaPreviewActivity.this.position+1)+"/"+fileArrayList.size());
                    localFilenameTv.setText(fileArrayList.get(LocalMediaPreviewActivity.this.position).getName());
                    String fileName = fileArrayList.get(LocalMediaPreviewActivity.this.position).getName();
                    if (fileName.endsWith("mp4")||fileName.endsWith("avi")){
                        farui_btn_play.setVisibility(View.VISIBLE);
                    }else{
                        farui_btn_play.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        localViewPager.setOnClickListener(this);

        // The live stream path is set only here; onResume and stopAndRestartPlayback reopen it.
        mVideoPath = "rtsp://192.168.1.1:7070/webcam";
        // Parse method, render and aspect are passed as the numeric constants defined below;
        // onResume and the restart path set render and aspect again before each start.
        mVideoView.setRtpJpegParsePacketMethod(RTP_JPEG_PARSE_PACKET_METHOD);
        mVideoView.setRender(VIDEO_VIEW_RENDER);
        mVideoView.setAspectRatio(VIDEO_VIEW_ASPECT);
        mVideoView.setHudView(mHudView);
        mVideoView.setOnPreparedListener(new IjkVideoView.IVideoView.OnPreparedListener() {
            @Override
            public void onPrepared(IjkVideoView view) {
                // Once the stream is prepared, any device-in-use toast is dismissed and the cover
                // image and spinner are hidden.
                cancelInfoToast();
                onStartPlayback();
            }
        });
        mVideoView.setOnErrorListener(new IjkVideoView.IVideoView.OnErrorListener() {
            @Override
            public boolean onError(IjkVideoView view, int what, int extra) {
                // Every player error leads to a teardown and a reopen RECONNECT_INTERVAL later.
                stopAndRestartPlayback();
                return true;
            }
        });
        mVideoView.setOnReceivedRtcpSrDataListener(new IjkVideoView.IVideoView.OnReceivedRtcpSrDataListener() {
            @Override
            public void onReceivedRtcpSrData(IjkVideoView view, byte[] rtcpSrData) {
                // Only packets that pass the signature and length check are read; bytes 4 and 6
                // give the class and command handed to doHwAction.
                if (checkIfIsValidHwActionCommand(rtcpSrData)) {
                    byte classType = rtcpSrData[4];
                    byte commandType = rtcpSrData[6];
                    doHwAction(classType, commandType);
                }
            }
        });

        mVideoView.setOnReceivedDataListener(new IjkVideoView.IVideoView.OnReceivedDataListener() {
            @Override
            public void onReceivedData(IjkVideoView view, byte[] data) {

            }
        });


        mVideoView.setOnDeviceConnectedListener(new IjkVideoView.IVideoView.OnDeviceConnectedListener() {
            @Override
            public void onDeviceConnected(IjkVideoView view) {
                // Skipped while the activity is finishing, so no toast appears during teardown.
                if (!isFinishing()) {
                    showInfoToast(mDeviceInUseMessage);
                }
            }
        });



        mVideoView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // Only ACTION_DOWN is acted on. Returning false leaves the event for the view's
                // own handling.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (mVideoView.isVrMode()) {
                        // In VR mode, a touch while the buttons are visible cancels the pending
                        // countdown, and a touch while they are hidden starts a new one.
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


        mVideoView.setOnCompletionListener(new IjkVideoView.IVideoView.OnCompletionListener() {
            @Override
            public void onCompletion(IjkVideoView view) {
                // At the end of the stream the player gets the same stop, release and
                // background-stop sequence used in onStop and the restart path.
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

    @Override
    protected void onStart() {
        super.onStart();
        Log.d("isOpenFly", "isOpenFly123123123123123123: "+isOPenFly);
       // onStart also runs when returning from LocalVideoPlayActivity, so controller output that
       // onStop switched off is switched back on here for the RewritefpvControl caller.
       if (flyNumber == 0 ) {
            ControlUtil.setProductType(1);
            mFlyController.sendFlyControllerData(true);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.d("onDestroy", "rewrite  onResume");
        // The screen is kept on only while the activity is in the foreground; onPause clears the
        // flag.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

            // Render, aspect and path are applied again because onStop may have released the
            // player.
            mVideoView.setRender(VIDEO_VIEW_RENDER);
            mVideoView.setAspectRatio(VIDEO_VIEW_ASPECT);
            mVideoView.setVideoPath(mVideoPath);
            mVideoView.start();
    }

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

    @Override
    protected void onStop() {
        super.onStop();
        Log.d("onDestroy", "rewrite  onStop");
        // Without background play the player is fully released; otherwise it only moves into
        // background mode.
        if (!mVideoView.isBackgroundPlayEnabled()) {
            mVideoView.stopPlayback();
            mVideoView.release(true);
            mVideoView.stopBackgroundPlay();
        } else {
            mVideoView.enterBackground();
        }

        // The cover and spinner are shown again, so the next start displays them until onPrepared
        // hides them.
        mBackgroundView.setVisibility(View.VISIBLE);
        mProgressBar.setVisibility(View.VISIBLE);
        // Only the RewritefpvControl caller has a controller, so only that path switches its
        // output off.
        String activity = getIntent().getStringExtra("activity");
        if (!activity.equals("home")) {
            if(activity.equals("RewritefpvControl")){
                mFlyController.sendFlyControllerData(false);
            }
        }
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();

        fileArrayList.clear();
        // Controller output is switched off here as well as in onStop.
        String activity = getIntent().getStringExtra("activity");
        if (!activity.equals("home")) {
            if(activity.equals("RewritefpvControl")){
                mFlyController.sendFlyControllerData(false);
            }
        }
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()){

            case R.id.farui_btn_exit:
                finish();
                break;
            case R.id.farui_btn_delete:
                // Delete does nothing on an empty list.
                if(fileArrayList.size()==0) return;
                // 删除当前页面

                File file = fileArrayList.get(position);
                // Only a file that still exists is removed; a missing file leaves the list and the
                // pager unchanged.
                if (file.exists()){
                    file.delete();
                    SystemUtils.mediaFrush(getApplication(), file.getAbsolutePath());
                    fileArrayList.remove(position);
                    adapter.setFileArrayList(fileArrayList);
                    // Steps back one page, clamped at 0. Deleting page 3 of 5 (position 2) leaves
                    // position 1, the file before the deleted one. Deleting page 1 stays at 0,
                    // which now shows the former second file.
                    --position;
                    if(position<0){position=0;}
                    adapter.notifyDataSetChanged();
                    // The adapter is attached again so the pager rebuilds its pages after the
                    // removal, and then the clamped position is selected.
                    localViewPager.setAdapter(adapter);
                    localViewPager.setCurrentItem(position);
                    // When the last file is gone the screen closes instead of showing an empty
                    // counter.
                    if (fileArrayList.size()<=0){
                        finish();
                    }else{
                        localNumPageTv.setText((position+1)+"/"+fileArrayList.size());
                        localFilenameTv.setText(fileArrayList.get(position).getName());
                    }
                }
                break;

            case R.id.farui_btn_play:
                // 播放视频
                if (fileArrayList.size()>0){
                    Log.d("flyNumber", "flyNumber: "+flyNumber);
                    // Each flyNumber is mapped back to its caller string, so
                    // LocalVideoPlayActivity gets the same activity extra this screen was started
                    // with, along with the file's absolute path.
                    if(flyNumber == 0){
                        Intent intent = new Intent(getApplication(), LocalVideoPlayActivity.class);
                        intent.putExtra("filePath", fileArrayList.get(position).getAbsolutePath());
                        intent.putExtra("activity", "RewritefpvControl");
                        startActivity(intent);
                    }else if(flyNumber == 1){
                        Intent intent = new Intent(getApplication(), LocalVideoPlayActivity.class);
                        intent.putExtra("filePath", fileArrayList.get(position).getAbsolutePath());
                        intent.putExtra("activity", "home");
                        startActivity(intent);
                    }else if(flyNumber == 2){
                        Intent intent = new Intent(getApplication(), LocalVideoPlayActivity.class);
                        intent.putExtra("filePath", fileArrayList.get(position).getAbsolutePath());
                        intent.putExtra("activity", "fpvMonitor");
                        startActivity(intent);
                    }else if(flyNumber == 3){
                        Intent intent = new Intent(getApplication(), LocalVideoPlayActivity.class);
                        intent.putExtra("filePath", fileArrayList.get(position).getAbsolutePath());
                        intent.putExtra("activity", "mainMonitor");
                        startActivity(intent);
                    }else if(flyNumber == 4){
                        Intent intent = new Intent(getApplication(), LocalVideoPlayActivity.class);
                        intent.putExtra("filePath", fileArrayList.get(position).getAbsolutePath());
                        intent.putExtra("activity", "mainControl");
                        startActivity(intent);
                    }else if(flyNumber == 5){
                        Intent intent = new Intent(getApplication(), LocalVideoPlayActivity.class);
                        intent.putExtra("filePath", fileArrayList.get(position).getAbsolutePath());
                        intent.putExtra("activity", "NORewritefpvControl");
                        startActivity(intent);
                    }
                }

                break;

            case R.id.farui_btn_share:
                // 分享
                String path = fileArrayList.get(position).getAbsolutePath();
                // The Uri is built directly from the file path, and the MIME type below uses the
                // same mp4/avi suffix test as the play button.
                Uri uri = Uri.fromFile(new File(path));
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_SEND);
                // The extra holds the file's Uri on every API level.
                intent.putExtra(Intent.EXTRA_STREAM, uri);
                // 视频和照片类型需要做判断
                if (path.endsWith("mp4")||path.endsWith("avi")){
                    intent.setType("video/*");
                } else {
                    intent.setType("image/*");

                }
                // The chooser takes the share string as its title and lets the user pick the
                // receiving app.
                startActivity(Intent.createChooser(intent, getString(R.string.share)));
                break;

            case  R.id.local_view_pager:
                Log.d("test","----local_view_pager--");


                break;
        }
    }


    /**
     * Clears the field after cancelling, so a second call does nothing.
     */
    private void cancelInfoToast() {
        if (mInfoToast != null) {
            mInfoToast.cancel();
            mInfoToast = null;
        }
    }

    /**
     * Cancels any toast still showing before making a new one, so repeated connect events leave
     * one toast rather than a queue.
     */
    private void showInfoToast(String message) {
        if (this.mInfoToast != null) {
            this.mInfoToast.cancel();
        }

        this.mInfoToast = Toast.makeText(this, message, Toast.LENGTH_SHORT);
        this.mInfoToast.show();
    }

    private void onStartPlayback() {
        this.mBackgroundView.setVisibility(View.INVISIBLE);
        this.mProgressBar.setVisibility(View.INVISIBLE);
    }

    /**
     * Shows the cover and spinner, tears the player down on the next pass of the view's message
     * queue, then reopens the stream 500 ms later. Both runnables go through the same queue, so
     * the teardown always runs before the restart.
     */
    private void stopAndRestartPlayback() {
        this.mBackgroundView.setVisibility(View.VISIBLE);
        this.mProgressBar.setVisibility(View.VISIBLE);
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
     * Starts a single 3 s countdown whose tick interval equals its length, so onTick fires at most
     * once, at the start; the field keeps it so a later touch can cancel it.
     */
    private void setHideButtonsTimer() {
        this.hideButtonsTimer = (new CountDownTimer(3000L, 3000L) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
            }
        }).start();
    }


    /**
     * Four bytes that every hardware-action packet must start with, compared in order against
     * bytes 0 to 3.
     */
    private final static byte HW_ACTION_SIGNATURE_BYTE_1 = 0x0F;
    private final static byte HW_ACTION_SIGNATURE_BYTE_2 = 0x5A;
    private final static byte HW_ACTION_SIGNATURE_BYTE_3 = 0x1E;
    private final static byte HW_ACTION_SIGNATURE_BYTE_4 = 0x69;

    private final static byte HW_ACTION_CLASS_TAKE_PHOTO = 0x00;
    private final static byte HW_ACTION_CLASS_RECORD_VIDEO = 0x01;

    private final static byte HW_ACTION_COMMAND_TAKE_PHOTO = 0x01;
    private final static byte HW_ACTION_COMMAND_RECORD_VIDEO = 0x01;

    /**
     * Passed unchanged to IjkVideoView setters in initView, onResume and the restart path.
     */
    private final static int RTP_JPEG_PARSE_PACKET_METHOD = 2;
    private final static int VIDEO_VIEW_RENDER = 2;
    private final static int VIDEO_VIEW_ASPECT = 3;

    // A valid command starts with the four signature bytes and carries its total length in byte 5
    private boolean checkIfIsValidHwActionCommand(byte[] bytes) {
        // Rejecting arrays shorter than 7 bytes first keeps the later reads of bytes 4 to 6 in
        // range.
        if (bytes.length < 7
                || bytes[0] != HW_ACTION_SIGNATURE_BYTE_1
                || bytes[1] != HW_ACTION_SIGNATURE_BYTE_2
                || bytes[2] != HW_ACTION_SIGNATURE_BYTE_3
                || bytes[3] != HW_ACTION_SIGNATURE_BYTE_4) {
            return false;
        }

        // Byte 5 is read as a signed byte, so a declared length above 127 becomes negative and
        // never matches. A 10-byte packet passes only if byte 5 is 10.
        byte len = bytes[5];
        if (bytes.length != len) {
            return false;
        }

        return true;
    }



    @Override
    public void sendFlyControllerData(int[] data) {
        // Each int is narrowed to its low 8 bits: 300 becomes 44, and 255 becomes -1 as a byte.
        byte[] bytes = new byte[data.length];
        for (int i = 0; i < data.length; i++) {
            bytes[i] = (byte) data[i];
        }
        // Any exception from the send is printed and dropped, so it never reaches the controller
        // that called this delegate.
        try {
            mVideoView.sendRtcpRrData(bytes);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void doHwAction(byte classType, byte commandType) {
    }

}
