/*
 * Reads the stored "grid_mode" integer from the default shared preferences, giving 0 when it was
 * never saved.
 */
package com.myapp.Dolphin.Wallpaper.Hd;

import android.content.Context;
import android.preference.PreferenceManager;

public class PreferenceReader {
    public static int getGridMode(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt("grid_mode", 0);
    }
}
