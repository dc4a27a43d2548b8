/*
 * Runs once per process before any activity: it sets up BasePreferences under the package name and
 * gives the shared ImageLoader its default configuration, which later displayImage calls rely on.
 */
package com.norveria;

import android.app.Application;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.norveria.utils.BasePreferences;

/**
 * The app's one-time set-up, before any screen runs: the SaveData store and the image loader
 * that FilePhoneMediaAdapter uses for thumbnails.
 */
public class FpvApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        BasePreferences.init(this, getPackageName());
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
    }
}
