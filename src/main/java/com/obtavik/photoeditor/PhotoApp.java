/*
 * Application subclass that initializes the Mobile Ads SDK when the process starts.
 */
package com.obtavik.photoeditor;

import android.app.Application;

import com.google.android.gms.ads.MobileAds;

public class PhotoApp extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        MobileAds.initialize(this);
    }
}
