/*
 * Loads images from the app's assets and keeps them. load() returns a held drawable at once;
 * otherwise it queues a decode on one background thread and returns null. The decode posts its
 * result to the main looper, which stores it in the map and hands it to the ThumbnailRequest, so
 * the map is only touched on the main thread. The single instance keeps the application context,
 * not the context passed in.
 */
package com.myapp.Dolphin.Wallpaper.Hd;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Decodes asset images off the main thread and keeps them; one per app.
 */
public class ImageLoader {
    private static ImageLoader instance;

    private final Context context;
    private final Map<String, BitmapDrawable> images = new HashMap<String, BitmapDrawable>(); // main thread only
    /**
     * One worker thread, so decodes run one at a time in the order they were requested.
     */
    private final ExecutorService decoder = Executors.newSingleThreadExecutor();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private ImageLoader(Context context) {
        this.context = context;
    }

    public static synchronized ImageLoader getInstance(Context context) {
        if (instance == null) {
            // Taking the application context keeps the instance from holding an activity.
            instance = new ImageLoader(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Returns the image when it is already held; else returns null and hands it to the request
     * on the main thread once decoded.
     */
    public BitmapDrawable load(final String assetPath, final ThumbnailRequest request) {
        // If the same path is requested twice before the first decode finishes, both requests
        // queue a decode, and the later put replaces the earlier entry.
        BitmapDrawable drawable = images.get(assetPath);
        if (drawable != null) {
            return drawable;
        }
        decoder.execute(new Runnable() {
            @Override
            public void run() {
                InputStream in = null;
                try {
                    in = context.getAssets().open(assetPath);
                    // BitmapFactory.decodeStream returns null for data it cannot decode, so the
                    // drawable can end up holding no bitmap.
                    final BitmapDrawable decoded = new BitmapDrawable(context.getResources(), BitmapFactory.decodeStream(in));
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            images.put(assetPath, decoded);
                            request.deliver(decoded);
                        }
                    });
                } catch (IOException e) {
                    // A missing or unreadable asset is only logged; nothing is delivered, so the
                    // waiting view keeps its tag and its old image.
                    e.printStackTrace();
                } finally {
                    try {
                        if (in != null) {
                            in.close();
                        }
                    } catch (IOException ignored) {
                    }
                }
            }
        });
        // Null means the image is pending; the caller keeps the view tagged until delivery.
        return null;
    }
}
