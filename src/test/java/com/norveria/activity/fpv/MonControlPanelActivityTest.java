/*
 * Runs the shared set-up against MonControlPanelActivity and checks it as a monitor. Live video
 * fails over between two video widgets, and capture writes photos and .avi files to the media
 * folders. The buttons change stick modes, trims, control flags, speed limit and layout, yet no
 * control frame ever reaches the drone. Several checks read static state on ControlUtil,
 * FlyController, SaveData and the activity class rather than what the drone receives.
 */
package com.norveria.activity.fpv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import com.norveria.R;
import com.norveria.activity.LocalMediaSelectActivity;
import com.norveria.activity.fpv.gosky.buildwin.Utilities;
import com.norveria.activity.fpv.gosky.widget.flycontroller.FlyController;
import com.norveria.activity.fpv.gosky.widget.media.IjkVideoView;
import com.norveria.utils.ControlUtil;
import com.norveria.utils.SaveData;
import com.norveria.view.JoystickControlView;
import com.norveria.view.SeekBarControlView;

import drone.DroneStandIn;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MonControlPanelActivityTest extends ControlScreenTest<MonControlPanelActivity> {
    @Override
    Class<MonControlPanelActivity> screenClass() {
        return MonControlPanelActivity.class;
    }

    @Test
    public void liveViewFailsOverToTheOtherWidgetAndTellsWhenTheCameraIsInUse() throws Exception {
        IjkVideoView second = (IjkVideoView) view(R.id.video_view2);
        // Stopping the drone cuts the video feed, and the visible progress bar shows the screen
        // noticed. After the restart, 600 ms of looper time lets it bring the feed back on
        // video_view2.
        drone.stop();
        waitFor(() -> view(R.id.control_panel_progressBar).getVisibility() == View.VISIBLE);
        drone = new DroneStandIn().start();
        idle(600);
        assertTrue(second.isPlaying());
        assertEquals(View.VISIBLE, second.getVisibility());
        assertEquals(View.INVISIBLE, view(R.id.control_panel_progressBar).getVisibility());

        // sendBusyPacket is retried through waitFor until it reports true, and the screen answers
        // with the device-in-use toast.
        waitFor(drone::sendBusyPacket);
        waitFor(() -> screen.getString(R.string.control_panel_device_in_use).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void noControlFrameReachesTheDroneFromTheMonitor() throws Exception {
        click(R.id.control_panel_switch_button);
        assertEquals(R.mipmap.btn_open2, icon(R.id.control_panel_switch_button));
        click(R.id.control_panel_fly_up_button);
        touch(view(R.id.JoystickControlViewRight), MotionEvent.ACTION_DOWN, 0.9f, 0.1f);
        // This is a real sleep because frames would come from a sender off the main looper; after
        // 300 ms the drone has still received none, although control is on and a stick is pushed.
        Thread.sleep(300);
        idle(0);
        assertTrue(drone.frames().isEmpty());
    }

    @Test
    public void photoAndVideoButtonsCaptureIntoTheMediaFoldersAndLowSpaceEndsARecording() throws Exception {
        click(R.id.control_panel_take_photo_button);
        File photo = waitForFile(Utilities.getPhotoDirPath(), ".jpg");
        // The success toast is the saved-photo string followed by the photo's full path.
        assertEquals(screen.getString(R.string.control_panel_alert_save_photo_success) + photo.getPath(), ShadowToast.getTextOfLatestToast());

        String videoDir = Utilities.getVideoDirPath();
        ShadowStatFs.registerStats(videoDir, 100_000, 100_000, 100_000);
        click(R.id.control_panel_record_video_button);
        assertEquals(R.mipmap.btn_video2, icon(R.id.control_panel_record_video_button));
        // Once recording runs, available space drops to 10 of 100,000 blocks, and 3 s of looper
        // time pass with the .avi already on disk.
        ShadowStatFs.registerStats(videoDir, 100_000, 10, 10);
        idle(3000);
        assertTrue(waitForFile(videoDir, ".avi").length() > 0);

        // Pressing record now brings the insufficient-storage toast, formatted with 100f, and the
        // icon shows btn_video, the not-recording image.
        click(R.id.control_panel_record_video_button);
        assertEquals(screen.getString(R.string.control_panel_insufficient_storage_alert, 100f), ShadowToast.getTextOfLatestToast());
        assertEquals(R.mipmap.btn_video, icon(R.id.control_panel_record_video_button));
    }

    @Test
    public void theDronesButtonsCaptureAtTheSizeTheDroneSets() throws Exception {
        // The size packet is retried until the drone reports it sent. The 100 ms idle lets the
        // screen take the size in before the drone's photo packet arrives.
        waitFor(() -> drone.sendCaptureSize(320, 240));
        idle(100);
        drone.sendPhotoPacket();
        assertPhotoAt320x240ThenTheDronesRecordPacketRecords();
    }

    @Test
    public void reviewOpensTheMediaScreensAsTheMonitor() {
        click(R.id.control_panel_review_button);
        Intent review = shadowOf(screen).getNextStartedActivity();
        assertEquals(LocalMediaSelectActivity.class.getName(), review.getComponent().getClassName());
        // The monitor tags the media screen it opens with activity = fpvMonitor.
        assertEquals("fpvMonitor", review.getStringExtra("activity"));
    }

    @Test
    public void modeButtonCyclesTheStickModesAndTheStepButtonsMoveTheTrims() {
        SeekBarControlView rightDown = (SeekBarControlView) view(R.id.sb_right_down);
        rightDown.setCurrentProgress(62);
        // Two presses starting from 62 leave 63, so the trim stops at 63.
        click(R.id.btn_seekbar_right_down_right);
        click(R.id.btn_seekbar_right_down_right);
        assertEquals(63, rightDown.getCurrentProgress());

        click(R.id.farui_btn_mode);
        // One press moves from mode 1 to mode 2. It relabels the upper stick axes, swaps which
        // upper trim bar shows and recentres this trim at 32.
        assertEquals(2, SaveData.getModel());
        assertEquals("THRO ELEV", text(R.id.farui_tv_left_up) + " " + text(R.id.farui_tv_right_up));
        assertEquals(View.INVISIBLE, view(R.id.layout_sb_left_up).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.layout_sb_right_up).getVisibility());
        assertEquals(32, rightDown.getCurrentProgress());

        // Three more presses come back to 1, so the modes cycle 1 to 4.
        click(R.id.farui_btn_mode);
        click(R.id.farui_btn_mode);
        click(R.id.farui_btn_mode);
        assertEquals(1, SaveData.getModel());
    }

    @Test
    public void gravityButtonHandsTheElevatorSideStickToTheTilt() {
        JoystickControlView left = (JoystickControlView) view(R.id.JoystickControlViewLeft);
        click(R.id.control_panel_gravity_control_button);
        assertEquals(R.mipmap.btn_gravity2, icon(R.id.control_panel_gravity_control_button));
        // With gravity on, the left stick refuses touches and dispatch returns false.
        assertFalse(touch(left, MotionEvent.ACTION_DOWN, 0.5f, 0.5f));

        // Tilted, the phone (portrait) moves the mode 1 left stick, ELEV, off centre.
        tilt(0, 5, 9.8f);
        // A gravity y of 5 puts the elevator at 32, while the rudder stays at its centre, 64.
        assertEquals(32, FlyController.controlByteELE_l);
        assertEquals(64, FlyController.controlByteRUDD_l);

        click(R.id.control_panel_gravity_control_button);
        // Turning gravity off unregisters every sensor listener and unlocks the stick.
        assertTrue(shadowOf(sensors).getListeners().isEmpty());
        assertTrue(touch(left, MotionEvent.ACTION_DOWN, 0.5f, 0.5f));
    }

    @Test
    public void flightButtonsToggleTheirBitsAndAStickMoveEndsFlyBackForGood() throws Exception {
        click(R.id.control_panel_headless_button);
        // Headless is bit 1 of CONTROL_FLAG, and fly-back is bit 0 of CONTROL_FLAG2.
        assertEquals(1, ControlUtil.CONTROL_FLAG >> 1 & 1);
        click(R.id.farui_btn_back);
        assertEquals(1, ControlUtil.CONTROL_FLAG2 & 1);
        // A stick touch at 20 % of the height cancels fly-back: the bit clears and the button is
        // deselected, and only another press sets it again.
        touch(view(R.id.JoystickControlViewLeft), MotionEvent.ACTION_DOWN, 0.5f, 0.2f);
        assertEquals(0, ControlUtil.CONTROL_FLAG2 & 1);
        assertFalse(view(R.id.farui_btn_back).isSelected());
        click(R.id.farui_btn_back);
        assertEquals(1, ControlUtil.CONTROL_FLAG2 & 1);

        click(R.id.control_panel_fly_down_button);
        assertEquals(1, ControlUtil.CONTROL_FLAG >> 5 & 1);
        // Fly-down holds bit 5 only for a while. After 1.2 s of real time, with no looper idle, it
        // is clear again.
        Thread.sleep(1200);
        assertEquals(0, ControlUtil.CONTROL_FLAG >> 5 & 1);

        FlyController controller = field("mFlyController");
        // The speed limit starts at 30 and each press steps it 30, 60, 100, with the icon to
        // match.
        assertEquals(30, limitSpeed(controller));
        assertEquals(R.drawable.button_speed_30, icon(R.id.control_panel_limit_speed_button));
        click(R.id.control_panel_limit_speed_button);
        assertEquals(60, limitSpeed(controller));
        click(R.id.control_panel_limit_speed_button);
        assertEquals(100, limitSpeed(controller));
        assertEquals(R.drawable.button_speed_100, icon(R.id.control_panel_limit_speed_button));
    }

    @Test
    public void rotateSplitScreenHideAndTheHudChangeTheView() {
        View buttons = view(R.id.rela_all_layout);
        click(R.id.control_panel_rotate_screen_button);
        // mVideoView is a static on the activity class, not a looked-up view.
        assertTrue(MonControlPanelActivity.mVideoView.isRotation180());

        click(R.id.control_panel_split_screen_button);
        assertEquals(View.INVISIBLE, buttons.getVisibility());
        // In split screen, a tap on the video brings the buttons back and 3 s of idle hides them
        // again; leaving split screen shows them for good.
        touch(MonControlPanelActivity.mVideoView, MotionEvent.ACTION_DOWN, 0.5f, 0.5f);
        assertEquals(View.VISIBLE, buttons.getVisibility());
        idle(3000);
        assertEquals(View.INVISIBLE, buttons.getVisibility());
        click(R.id.control_panel_split_screen_button);
        assertEquals(View.VISIBLE, buttons.getVisibility());

        click(R.id.farui_btn_hide);
        assertEquals(View.INVISIBLE, buttons.getVisibility());
        click(R.id.farui_btn_hide);
        assertEquals(View.VISIBLE, buttons.getVisibility());

        // Touching gyro-calibrate and then long-pressing settings opens the HUD.
        touch(view(R.id.control_panel_gyro_calibrate_button), MotionEvent.ACTION_DOWN, 0.5f, 0.5f);
        view(R.id.control_panel_setting_button).performLongClick();
        assertEquals(View.VISIBLE, view(R.id.hud_view).getVisibility());
    }

    @Test
    public void pathPageOpensOverTheButtonsSetsItsRatioAndExits() {
        click(R.id.control_panel_track_button);
        idle(200);
        // The path page removes the button layout entirely (GONE) and sets the static isPath.
        assertEquals(View.GONE, view(R.id.rela_all_layout).getVisibility());
        assertTrue(MonControlPanelActivity.isPath);
        // Each ratio press steps the icon through five images, wrapping from ratio5 back to
        // ratio1.
        for (int ratio : new int[]{R.mipmap.btn_ratio2, R.mipmap.btn_ratio3, R.mipmap.btn_ratio4, R.mipmap.btn_ratio5, R.mipmap.btn_ratio1}) {
            click(R.id.farui_btn_ratio);
            assertEquals(ratio, icon(R.id.farui_btn_ratio));
        }
        View track = view(R.id.farui_trackView);
        // A drag from 20 % to 60 % of the width marks the track view as moved.
        touch(track, MotionEvent.ACTION_DOWN, 0.2f, 0.5f);
        touch(track, MotionEvent.ACTION_MOVE, 0.6f, 0.5f);
        touch(track, MotionEvent.ACTION_UP, 0.6f, 0.5f);
        assertTrue(MonControlPanelActivity.farui_trackView.isMove());

        click(R.id.farui_btn_exit2);
        assertEquals(View.GONE, view(R.id.control_farui_layout_path).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.rela_all_layout).getVisibility());
    }

    /** Receives what the screen posts on the EventBus. */
    public static class WifiLevels {
        final List<String> posted = new ArrayList<>();

        @Subscribe
        public void on(Bundle bundle) {
            posted.add(bundle.getString("type") + " " + bundle.getInt("wifiLevel"));
        }
    }

    @Test
    public void wifiSignalShowsItsBarsAndIsPostedOnTheEventBus() {
        WifiLevels levels = new WifiLevels();
        EventBus.getDefault().register(levels);
        try {
            WifiInfo info = ShadowWifiInfo.newInstance();
            // Puts an RSSI of -60 on the connection info; 1 s of idle lets the screen read it,
            // post it on the bus and set the bars to btn_wifi3.
            shadowOf(info).setRssi(-60);
            shadowOf((WifiManager) screen.getApplicationContext().getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
            idle(1000);
            assertTrue(levels.posted.contains("wifiLevel -60"));
            assertEquals(R.mipmap.btn_wifi3, icon(R.id.farui_btn_wifi));
            } finally {
            // Unregistering in finally keeps the default bus from holding this receiver after a
            // failing assertion.
            EventBus.getDefault().unregister(levels);
        }
    }

    @Test
    public void backButtonClosesTheScreen() {
        click(R.id.control_panel_back_button);
        assertTrue(screen.isFinishing());
    }
}
