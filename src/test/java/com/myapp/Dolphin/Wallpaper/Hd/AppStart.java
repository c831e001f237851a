/*
 * Runs the app on the host the way a launcher starts it, for checking by eye. launchGallery
 * resolves the package's launch intent, builds and sets up that activity, then waits until its
 * thumbnails have images. start() draws the decor view into a bitmap, writes it out as a PNG, and
 * prints the toolbar title and how many thumbnails hold a drawable. The other tests reuse
 * launchGallery, thumbnails and awaitImages.
 */
package com.myapp.Dolphin.Wallpaper.Hd;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The app's start under Robolectric, its host here: launches the app as a phone's launcher does,
 * lets the thumbnails arrive, draws the window to target/screen.png and prints what it shows.
 * Run with: mvn -q test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    static Gallery88345 launchGallery() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // The launcher class comes from the manifest's launch intent rather than a fixed name; the
        // next line's cast expects it to be Gallery88345.
        Class<? extends Activity> launcherActivity = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() drives the activity through create, start, resume and visible, so its views are
        // attached before the thumbnails are read.
        Gallery88345 gallery = (Gallery88345) Robolectric.buildActivity(launcherActivity, launch).setup().get();
        awaitImages(thumbnails(gallery));
        return gallery;
    }

    static List<ImageView> thumbnails(Gallery88345 gallery) {
        List<ImageView> thumbnails = new ArrayList<ImageView>();
        // A RecyclerView has children only for the items currently laid out, so thumbnails
        // scrolled off screen are not in the list.
        for (int i = 0; i < gallery.recyclerView.getChildCount(); i++) {
            thumbnails.add((ImageView) gallery.recyclerView.getChildAt(i).findViewById(R.id.thumbnail));
        }
        return thumbnails;
    }

    /** Runs the main looper until no view waits for its image (the tag is cleared on delivery). */
    static void awaitImages(List<ImageView> views) throws InterruptedException {
        // After 500 rounds, roughly 5 seconds of sleeping, it returns without failing, and any
        // views still waiting are left without images.
        for (int tries = 0; tries < 500; tries++) {
            // Idling runs the deliveries ImageLoader posted to the main looper; the sleep below
            // gives the decoder thread time to finish more images.
            shadowOf(Looper.getMainLooper()).idle();
            boolean pending = false;
            for (ImageView view : views) {
                pending |= view.getTag() != null;
            }
            if (!pending) {
                return;
            }
            Thread.sleep(10);
        }
    }

    @Test
    public void start() throws Exception {
        Gallery88345 gallery = launchGallery();
        View window = gallery.getWindow().getDecorView();
        Bitmap screen = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(screen));
        // The target folder must already exist, as it does in a Maven build, or FileOutputStream
        // throws.
        FileOutputStream out = new FileOutputStream("target/screen.png");
        screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        int shown = 0;
        for (ImageView thumbnail : thumbnails(gallery)) {
            // Counts thumbnails that received a drawable; a failed or late decode leaves the count
            // short.
            shown += thumbnail.getDrawable() != null ? 1 : 0;
        }
        System.out.println("Title: " + gallery.getSupportActionBar().getTitle());
        System.out.println("Thumbnails shown: " + shown);
        System.out.println("Screen: target/screen.png");
    }
}
