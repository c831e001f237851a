/*
 * Stand-in for the ad service, which is not part of this build: there are no ads to load, so
 * loadAds() does nothing and the ad container stays empty.
 */
package com.myapp.Dolphin.Wallpaper.Hd;

public class AdManager {
    public static void loadAds() {
    }
}
