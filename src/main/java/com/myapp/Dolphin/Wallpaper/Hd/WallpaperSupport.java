/*
 * Always reports wallpaper support as enabled: isDisabled() returns false.
 */
package com.myapp.Dolphin.Wallpaper.Hd;

public class WallpaperSupport {
    /**
     * Wallpaper support is on in this app.
     */
    public static boolean isDisabled() {
        return false;
    }
}
