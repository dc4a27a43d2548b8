/*
 * Serves as the launch screen: onCreate wires the eight buttons in BUTTONS to this one listener
 * and starts LogService as a foreground service, and onClick maps the tapped view's id to the
 * screen it opens. The id array and the if-chain in onClick must name the same buttons, because
 * any id the chain does not match falls through to the rename screen.
 */
package com;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.norveria.R;
import com.norveria.activity.HelpActivity;
import com.norveria.activity.LocalMediaSelectActivity;
import com.norveria.activity.fpv.ControlPanelActivity;
import com.norveria.activity.fpv.MonControlPanelActivity;
import com.norveria.activity.fpv.RewriteControlPanelActivity;
import com.norveria.activity.fpv.gosky.activities.RenameSSIDActivity;
import com.norveria.activity.fpv.gosky.activities.ReviewActivity;
import com.velsavio.LogService;

/**
 * The start: a button for each screen that nothing else opens; it starts the log collector.
 */
public class HomeActivity extends Activity implements View.OnClickListener {

    /**
     * Every id here needs a matching view in activity_home, since onCreate calls
     * setOnClickListener on findViewById's result without a null check.
     */
    private static final int[] BUTTONS = {R.id.home_control, R.id.home_rewrite_control, R.id.home_monitor,
            R.id.home_local_media, R.id.home_help, R.id.home_review, R.id.home_gosky_help, R.id.home_rename_ssid};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        for (int id : BUTTONS) {
            findViewById(id).setOnClickListener(this);
        }
        // Runs on every onCreate, so each recreation of this screen sends LogService another start
        // intent; ContextCompat uses startForegroundService on API 26 and up and plain
        // startService below.
        ContextCompat.startForegroundService(this, new Intent(this, LogService.class));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        Intent intent;
        if (id == R.id.home_control) {
            intent = new Intent(this, ControlPanelActivity.class);
        } else if (id == R.id.home_rewrite_control) {
            intent = new Intent(this, RewriteControlPanelActivity.class);
        } else if (id == R.id.home_monitor) {
            intent = new Intent(this, MonControlPanelActivity.class);
        } else if (id == R.id.home_local_media) {
            // Sends the same "activity" = "home" extra that MediaListActivity.openFile sends.
            intent = new Intent(this, LocalMediaSelectActivity.class).putExtra("activity", "home");
        } else if (id == R.id.home_help) {
            intent = new Intent(this, HelpActivity.class);
        } else if (id == R.id.home_review) {
            intent = new Intent(this, ReviewActivity.class);
        } else if (id == R.id.home_gosky_help) {
            // Written in full because the other HelpActivity is already imported by its short
            // name.
            intent = new Intent(this, com.norveria.activity.fpv.gosky.activities.HelpActivity.class);
        } else {
            intent = new Intent(this, RenameSSIDActivity.class);
        }
        startActivity(intent);
    }
}
