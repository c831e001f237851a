/*
 * Robolectric tests of the gallery and photo screens. The launched gallery must show its title, no
 * Up arrow, and one thumbnail per index name carrying that asset's pixels. A click on the second
 * thumbnail must start Gallery88345_Content at position 1 with CLEAR_TOP, and that screen must
 * show photo_1.jpg with Up. A photo screen given position -1 shows nothing yet still goes Up to
 * Gallery88345 and finishes.
 */
package com.myapp.Dolphin.Wallpaper.Hd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.app.ActionBar;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GalleryTest {

    private static void assertShowsAsset(Gallery88345 gallery, ImageView view, String assetPath) throws Exception {
        InputStream in = gallery.getAssets().open(assetPath);
        Bitmap asset = BitmapFactory.decodeStream(in);
        in.close();
        // Bitmap.sameAs compares size, config and pixels, so this passes only when the view's
        // bitmap decodes exactly like the asset.
        assertTrue(assetPath, ((BitmapDrawable) view.getDrawable()).getBitmap().sameAs(asset));
    }

    private static boolean showsUp(android.support.v7.app.AppCompatActivity activity) {
        // setDisplayHomeAsUpEnabled toggles the DISPLAY_HOME_AS_UP bit, so a set bit means the Up
        // arrow is shown.
        return (activity.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0;
    }

    @Test
    public void launchedGalleryShowsTitleAndOneThumbnailPerName() throws Exception {
        Gallery88345 gallery = AppStart.launchGallery();
        assertEquals(gallery.getString(R.string.Gallery88345_activity_title), gallery.getSupportActionBar().getTitle());
        assertFalse(showsUp(gallery));
        String[] names = gallery.getResources().getStringArray(R.array.Gallery88345_photo_index_files);
        List<ImageView> thumbnails = AppStart.thumbnails(gallery);
        // Assumes every index name fits on screen, since thumbnails() sees only laid-out children.
        assertEquals(names.length, thumbnails.size());
        for (int i = 0; i < names.length; i++) {
            assertShowsAsset(gallery, thumbnails.get(i), "Gallery88345/gallery_0/" + names[i]);
        }
    }

    @Test
    public void clickOnSecondThumbnailShowsSecondPhotoFullSize() throws Exception {
        Gallery88345 gallery = AppStart.launchGallery();
        ((android.view.View) AppStart.thumbnails(gallery).get(1).getParent()).performClick();
        // Under Robolectric the started activity is only recorded, so the test reads the intent
        // and builds the photo screen itself.
        Intent intent = shadowOf(gallery).getNextStartedActivity();
        assertEquals(Gallery88345_Content.class.getName(), intent.getComponent().getClassName());
        assertEquals(1, intent.getIntExtra("index_position", -1));
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);

        Gallery88345_Content content = Robolectric.buildActivity(Gallery88345_Content.class, intent).setup().get();
        ImageView photo = (ImageView) content.findViewById(R.id.photo);
        // Waits until the photo view's tag is cleared, which marks the decoded image as delivered.
        AppStart.awaitImages(Collections.singletonList(photo));
        // Expects entry 1 of Gallery88345_photo_files to be photo_1.jpg.
        assertShowsAsset(gallery, photo, "Gallery88345/gallery_0/photo_1.jpg");
        assertTrue(showsUp(content));
    }

    @Test
    public void photoScreenWithoutPositionStillGoesUpToGallery() {
        // -1 fails the range check in Gallery88345_Content.onCreate, so no image load starts.
        Intent intent = new Intent().putExtra("index_position", -1);
        Gallery88345_Content content = Robolectric.buildActivity(Gallery88345_Content.class, intent).setup().get();
        assertNull(((ImageView) content.findViewById(R.id.photo)).getDrawable());
        // clickMenuItem reports what onOptionsItemSelected returned, which is true for Up.
        assertTrue(shadowOf(content).clickMenuItem(android.R.id.home));
        Intent up = shadowOf(content).getNextStartedActivity();
        // Up leads to Gallery88345, which therefore has to be the first entry of
        // activity_000_classes.
        assertEquals(Gallery88345.class.getName(), up.getComponent().getClassName());
        assertTrue(content.isFinishing());
    }
}
