/*
 * Keeps the running Application in a static field set in onCreate, so getInstance() gives null if
 * called before the Application has been created.
 */
package com.myapp.Dolphin.Wallpaper.Hd;

import android.app.Application;

/**
 * The app's Application; keeps the running instance for code that has no Context of its own.
 */
public class AndromoApplication extends Application {
    private static AndromoApplication instance;

    public static AndromoApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
