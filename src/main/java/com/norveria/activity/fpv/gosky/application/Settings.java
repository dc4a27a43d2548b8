/*
 * A single process-wide instance wraps one private SharedPreferences file. getInstance builds it
 * on first use from the application context, so it never holds the calling activity. Each getter
 * returns the stored value, or a fixed default when the key has never been saved.
 */
package com.norveria.activity.fpv.gosky.application;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The control screens' saved parameters, kept in SharedPreferences.
 */
public class Settings {
    private static final String PREFERENCES_NAME = "settings";
    private static final String KEY_AUTOSAVE = "autosave";
    private static final String KEY_ALTITUDE_HOLD = "altitude_hold";
    private static final String KEY_SPEED_LIMIT = "speed_limit";
    private static final String KEY_RIGHT_HAND_MODE = "right_hand_mode";

    private static Settings instance;

    private final SharedPreferences preferences;

    private Settings(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Synchronized so that two threads calling first at the same time can't build two instances;
     * once an instance exists, the context passed in is ignored.
     */
    public static synchronized Settings getInstance(Context context) {
        if (instance == null) {
            instance = new Settings(context);
        }
        return instance;
    }

    /** Drops the instance; the next getInstance makes a new one. */
    public static synchronized void release() {
        // The values stay in the file, so the next instance reads them back.
        instance = null;
    }

    public boolean getParameterForAutosave() {
        // Defaults to true when never saved, unlike the other flags.
        return preferences.getBoolean(KEY_AUTOSAVE, true);
    }

    public boolean getParameterForAltitudeHold() {
        return preferences.getBoolean(KEY_ALTITUDE_HOLD, false);
    }

    public void saveParameterForAltitudeHold(boolean altitudeHold) {
        // apply updates the in-memory values at once, so a get that follows sees the new value,
        // and it writes the file in the background.
        preferences.edit().putBoolean(KEY_ALTITUDE_HOLD, altitudeHold).apply();
    }

    /** The speed level 0..2 the screens step through. */
    public int getParameterForSpeedLimit() {
        return preferences.getInt(KEY_SPEED_LIMIT, 0);
    }

    public void saveParameterForSpeedLimit(int speedLimit) {
        preferences.edit().putInt(KEY_SPEED_LIMIT, speedLimit).apply();
    }

    public boolean getParameterForRightHandMode() {
        return preferences.getBoolean(KEY_RIGHT_HAND_MODE, false);
    }
}
