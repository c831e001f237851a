/*
 * Starts the given Intent from the given Activity; a one-call wrapper over startActivity().
 */
package com.myapp.Dolphin.Wallpaper.Hd;

import android.app.Activity;
import android.content.Intent;

public class ActivityLauncher {
    public static void start(Activity activity, Intent intent) {
        activity.startActivity(intent);
    }
}
