/*
 * Inherits all behavior unchanged from the support library FileProvider.
 */
package com.myapp.Dolphin.Wallpaper.Hd;

import android.support.v4.content.FileProvider;

public class FileProviderWrapper extends FileProvider {
}
