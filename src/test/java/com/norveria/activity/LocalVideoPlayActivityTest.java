/*
 * Plays MediaTestFiles videos in LocalVideoPlayActivity and checks the time labels, the seek bar
 * range, pause, completion, the fallback to the surface player and the frames sent for one caller.
 * play() starts the activity with a "filePath" extra and keeps the shadow of its VideoView.
 * Through that shadow the tests read the playing URI and state and call the listeners the activity
 * registered. Durations come from the metadata that MediaTestFiles.video registers. For example,
 * 125400 ms gives a 00:02:05 label and a seek bar of 125 steps.
 */
package com.norveria.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.norveria.R;

import drone.DroneStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LocalVideoPlayActivityTest {
    /**
     * Robolectric reads this system property to mark windows as visible. It is set before each
     * test and cleared after, so it doesn't carry into other test classes.
     */
    private static final String WINDOWS_VISIBLE = "robolectric.areWindowsMarkedVisible";
    private LocalVideoPlayActivity activity;
    private ShadowVideoView video;

    @Before
    public void setUp() {
        // The host's part: the window counts as shown, so the chronometer ticks.
        System.setProperty(WINDOWS_VISIBLE, "true");
    }

    @After
    public void tearDown() {
        System.clearProperty(WINDOWS_VISIBLE);
    }

    /**
     * Always names "home" as the caller. The frame test builds its own intent with a different
     * caller.
     */
    private void play(File file) {
        Intent intent = new Intent().putExtra("activity", "home").putExtra("filePath", file.getAbsolutePath());
        activity = Robolectric.buildActivity(LocalVideoPlayActivity.class, intent).setup().get();
        video = shadowOf((VideoView) activity.findViewById(R.id.farui_videoView));
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * The seek bar counts whole seconds: 125400 ms truncates to a max of 125. Setting 75 and
     * releasing the bar seeks the video, and after one second of looper time the current label
     * reads 00:01:15.
     */
    @Test
    public void playsWithTheTotalTimeAndTheSeekBarSetsTheCurrentTime() throws Exception {
        File clip = MediaTestFiles.video("clip.mp4", 125400);
        play(clip);
        assertEquals(clip.getAbsolutePath(), video.getVideoURIString());
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
        assertEquals(activity.getString(R.string.control_panel_device_in_use), activity.mDeviceInUseMessage);
        assertEquals("00:02:05", text(R.id.farui_tv_video_total_time));
        SeekBar bar = activity.findViewById(R.id.farui_sb);
        assertEquals(125, bar.getMax());

        bar.setProgress(75);
        // setProgress doesn't fire the touch callbacks, so the test calls onStopTrackingTouch
        // itself, as a lifted finger would.
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(75, bar.getProgress());
        assertEquals("00:01:15", text(R.id.farui_tv_video_curr_time));
    }

    /**
     * A .avi file takes its length from the player. The prepared listener is fed a MediaPlayer
     * prepared on the same path, whose duration ShadowMediaPlayer reports from the info
     * MediaTestFiles registered.
     */
    @Test
    public void aFileNotNamedMp4TakesItsLengthFromThePlayer() throws Exception {
        File clip = MediaTestFiles.video("clip.avi", 125400);
        play(clip);
        MediaPlayer player = new MediaPlayer();
        player.setDataSource(clip.getAbsolutePath());
        player.prepare();
        video.getOnPreparedListener().onPrepared(player);
        assertEquals(125, ((SeekBar) activity.findViewById(R.id.farui_sb)).getMax());
        assertEquals("00:02:05", text(R.id.farui_tv_video_total_time));
    }

    /**
     * Frames flow while the player is resumed and stop after pause and stop. The test allows 100
     * ms of grace and then a 300 ms window. Frames come back after restart, start and resume. If
     * an assertion fails, the finally only stops the DroneStandIn.
     */
    @Test
    public void fromRewriteControlTheFramesStopWithThePlayerAndResumeWhenItIsBack() throws Exception {
        DroneStandIn drone = new DroneStandIn().start();
        try {
            Intent intent = new Intent().putExtra("activity", "RewritefpvControl")
                    .putExtra("filePath", MediaTestFiles.video("clip.mp4", 5000).getAbsolutePath());
            ActivityController<LocalVideoPlayActivity> controller = Robolectric.buildActivity(LocalVideoPlayActivity.class, intent).setup();
            assertNotNull(drone.awaitFrame(3000));
            controller.pause().stop();
            Thread.sleep(100);
            assertNull(drone.awaitFrame(300));
            controller.restart().start().resume();
            assertNotNull(drone.awaitFrame(3000));
            controller.pause().stop().destroy();
        } finally {
            drone.stop();
        }
    }

    /**
     * Each click on the pause button moves the VideoView between PAUSE and START and flips the
     * button's selected state. Completion finishes the activity; it is passed a null player, so
     * the listener must not use that argument.
     */
    @Test
    public void pauseAndResumeThenTheEndClosesThePlayer() throws Exception {
        play(MediaTestFiles.video("clip.mp4", 5000));
        View pause = activity.findViewById(R.id.farui_btn_pause);
        pause.performClick();
        assertEquals(ShadowVideoView.PAUSE, video.getCurrentVideoState());
        assertTrue(pause.isSelected());
        pause.performClick();
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
        assertFalse(pause.isSelected());

        video.getOnCompletionListener().onCompletion(null);
        assertTrue(activity.isFinishing());
    }

    /**
     * An error from the VideoView hands playback to the presenter. After the looper runs, the
     * surface view shows, the 3000 ms clip reads 00:00:03 with a max of 3, and the activity stays
     * open. Four seconds of looper time, past the clip's end, then finish it.
     */
    @Test
    public void whenTheVideoViewFailsThePresenterPlaysTheFileOnTheSurface() throws Exception {
        play(MediaTestFiles.video("clip.avi", 3000));
        video.getOnErrorListener().onError(null, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.farui_surfaceView).getVisibility());
        assertEquals("00:00:03", text(R.id.farui_tv_video_total_time));
        assertEquals(3, ((SeekBar) activity.findViewById(R.id.farui_sb)).getMax());
        assertFalse(activity.isFinishing());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertTrue(activity.isFinishing());
    }
}
