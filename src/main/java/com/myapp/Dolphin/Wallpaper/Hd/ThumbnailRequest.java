/*
 * Ties an ImageView to the asset path it is waiting for, so ImageLoader's main-thread delivery
 * sets the image only while the view still wants that path.
 */
package com.myapp.Dolphin.Wallpaper.Hd;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

/**
 * An ImageView waiting for the image at path; the view's tag holds the path while it waits.
 */
public class ThumbnailRequest {
    private final ImageView view;
    private final String path;

    public ThumbnailRequest(ImageView view, String path) {
        this.view = view;
        this.path = path;
    }

    /**
     * Sets the image only if the view still waits for this path (it may have been rebound since).
     */
    void deliver(BitmapDrawable drawable) {
        // For example, a view retagged for photo_2 ignores a late photo_1 delivery, and a view
        // whose tag was already cleared fails the check too.
        if (path.equals(view.getTag())) {
            view.setImageDrawable(drawable);
            view.setTag(null);
        }
    }
}
