/*
 * Stand-in for the camera SDK's video player presenter (not served by any registry): it plays a
 * file on the given SurfaceView with the platform MediaPlayer and reports in seconds.
 */
package com.runtop.presenter;

import android.media.MediaPlayer;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.runtop.presenter.inter.RtFilePhoneVideoPlayView;

public class RtFilePhoneVideoPlayPresenter {
    private static final String TAG = "RtFilePhoneVideoPlay";

    private RtFilePhoneVideoPlayView view;
    private String fileUrl;
    private SurfaceView surfaceView;
    private MediaPlayer player;
    private final SurfaceHolder.Callback surfaceCallback = new SurfaceHolder.Callback() {
        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            if (player != null) {
                player.setDisplay(holder);
            }
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            if (player != null) {
                player.setDisplay(null);
            }
        }
    };

    public RtFilePhoneVideoPlayPresenter(RtFilePhoneVideoPlayView view) {
        this.view = view;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public void setSurfaceView(SurfaceView surfaceView) {
        this.surfaceView = surfaceView;
    }

    /** Makes the player for the file; playStart then loads and plays it. */
    public void onStart() {
        releasePlayer();
        player = new MediaPlayer();
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                if (view != null) {
                    view.callBack_onLoadEnd();
                    view.callBack_totalFramePts(mp.getDuration() / 1000);
                }
                mp.start();
            }
        });
        player.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete(MediaPlayer mp) {
                if (view != null) {
                    view.callBack_seekToPtsStatus(0);
                }
            }
        });
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (view != null) {
                    view.callBack_playEnd();
                }
            }
        });
        if (surfaceView != null) {
            SurfaceHolder holder = surfaceView.getHolder();
            holder.addCallback(surfaceCallback);
            if (holder.getSurface() != null && holder.getSurface().isValid()) {
                player.setDisplay(holder);
            }
        }
    }

    public void playStart() {
        if (player == null) {
            onStart();
        }
        try {
            if (view != null) {
                view.callBack_onLoading();
            }
            player.setDataSource(fileUrl);
            player.prepareAsync();
        } catch (Exception e) {
            Log.e(TAG, "cannot play " + fileUrl, e);
        }
    }

    public void playPause(boolean pause) {
        try {
            if (pause) {
                player.pause();
            } else {
                player.start();
            }
        } catch (Exception e) {
            Log.e(TAG, "pause/resume refused", e);
        }
    }

    public void playSeekTo(int seconds) {
        try {
            if (view != null) {
                view.callBack_seetToPtsStart();
            }
            player.seekTo(seconds * 1000);
        } catch (Exception e) {
            Log.e(TAG, "seek refused", e);
        }
    }

    /** The position played, in seconds. */
    public double getCurrentFps() {
        try {
            return player == null ? 0 : player.getCurrentPosition() / 1000.0;
        } catch (IllegalStateException e) {
            return 0;
        }
    }

    public void onStop() {
        playPause(true);
    }

    public void dettach() {
        releasePlayer();
        if (surfaceView != null) {
            surfaceView.getHolder().removeCallback(surfaceCallback);
        }
        view = null;
    }

    private void releasePlayer() {
        if (player != null) {
            player.release();
            player = null;
        }
    }
}
