/*
 * Builds HomeActivity and checks that the first service it starts is LogService. It then clicks
 * each home button in turn and checks the class of the activity each click starts. Each target
 * screen is then built from that same intent, run through its lifecycle and destroyed, so a screen
 * that throws on start fails the test.
 */
package com;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import com.norveria.R;
import com.velsavio.LogService;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    @Test
    public void eachButtonOpensItsScreen() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        assertEquals(LogService.class.getName(),
                shadowOf(home.getApplication()).getNextStartedService().getComponent().getClassName());
        // buttons and screens are parallel arrays read by index. The loop runs over
        // screens.length, so a button without a matching screen would go unchecked.
        int[] buttons = {R.id.home_control, R.id.home_rewrite_control, R.id.home_monitor, R.id.home_local_media,
                R.id.home_help, R.id.home_review, R.id.home_gosky_help, R.id.home_rename_ssid};
        String[] screens = {"com.norveria.activity.fpv.ControlPanelActivity",
                "com.norveria.activity.fpv.RewriteControlPanelActivity",
                "com.norveria.activity.fpv.MonControlPanelActivity",
                "com.norveria.activity.LocalMediaSelectActivity",
                "com.norveria.activity.HelpActivity",
                "com.norveria.activity.fpv.gosky.activities.ReviewActivity",
                "com.norveria.activity.fpv.gosky.activities.HelpActivity",
                "com.norveria.activity.fpv.gosky.activities.RenameSSIDActivity"};
        for (int i = 0; i < screens.length; i++) {
            home.findViewById(buttons[i]).performClick();
            // Each pass takes one recorded start. A click that starts nothing gives null here, and
            // the next line throws.
            Intent intent = shadowOf(home).getNextStartedActivity();
            assertEquals(screens[i], intent.getComponent().getClassName());
            if (buttons[i] == R.id.home_local_media) {
                // Only the local-media button is checked for the "activity" extra of "home".
                assertEquals("home", intent.getStringExtra("activity"));
            }
            // setup() runs the screen through onCreate, onStart and onResume
            ActivityController<? extends Activity> screen = Robolectric.buildActivity(
                    Class.forName(screens[i]).asSubclass(Activity.class), intent).setup();
            // Each screen is torn down before the next one is built, so what it opened is released
            // first.
            screen.pause().stop().destroy();
        }
    }
}
