/*
 * Fixed answers for how a wallpaper is set: always through the set-as chooser, with no fallback
 * screen, plus a method that opens the system's wallpaper picker.
 */
package com.myapp.Dolphin.Wallpaper.Hd;

import android.app.Activity;
import android.content.Intent;

public class WallpaperHelper {
    /**
     * The set-as chooser is this app's way to set a wallpaper.
     */
    public static boolean useChooser() {
        return true;
    }

    /**
     * This app has no fallback screen; with no chooser app the wallpaper is set directly.
     */
    public static boolean hasFallback() {
        return false;
    }

    /**
     * Opens the system's wallpaper picker.
     */
    public static void showFallback(Activity activity) {
        // If no app handles ACTION_SET_WALLPAPER, startActivity throws ActivityNotFoundException.
        activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
    }
}
