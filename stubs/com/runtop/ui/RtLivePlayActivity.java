/*
 * Stand-in for the camera SDK's live-view screen com.runtop.ui.RtLivePlayActivity (not served by
 * any registry): an Activity with the SDK's presenter (screen size) that, while on screen, reports
 * the phone's Wi-Fi signal in dBm to callBack_getWifiSignal about once a second.
 */
package com.runtop.ui;

import android.app.Activity;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.runtop.presenter.RtLivePlayPresenter;

public class RtLivePlayActivity extends Activity {
    private static final long WIFI_SIGNAL_INTERVAL_MS = 1000;

    protected RtLivePlayPresenter rtPresenter;

    private final Handler wifiSignalHandler = new Handler(Looper.getMainLooper());
    private final Runnable wifiSignalPoll = new Runnable() {
        @Override
        public void run() {
            WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            if (wifiManager != null && wifiManager.getConnectionInfo() != null) {
                callBack_getWifiSignal(wifiManager.getConnectionInfo().getRssi());
            }
            wifiSignalHandler.postDelayed(this, WIFI_SIGNAL_INTERVAL_MS);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rtPresenter = new RtLivePlayPresenter(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        wifiSignalHandler.postDelayed(wifiSignalPoll, WIFI_SIGNAL_INTERVAL_MS);
    }

    @Override
    protected void onPause() {
        wifiSignalHandler.removeCallbacks(wifiSignalPoll);
        super.onPause();
    }

    /** The Wi-Fi signal in dBm; subclasses override it to show the level. */
    public void callBack_getWifiSignal(int level) {
    }
}
