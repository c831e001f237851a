/*
 * Robolectric tests of the long-press menu on gallery thumbnails. choose() opens the menu and
 * picks an entry by its title. The set-as-wallpaper entry is checked for copying the photo into
 * Pictures, sending a media scan, offering an ACTION_ATTACH_DATA chooser, and naming a second copy
 * differently. Further tests cover the storage permission flow with its explanation dialog and
 * setting the wallpaper directly when no app takes the chooser. The share entry and
 * FileAssetProvider content URIs are checked for bytes, type and query columns, including a
 * missing asset.
 */
package com.myapp.Dolphin.Wallpaper.Hd;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class ThumbnailMenuTest {
    /**
     * The one permission the wallpaper entry asks for; also used as the names in the simulated
     * answer.
     */
    private static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE};

    private static File wallpaperCopy(String name) {
        // Copies are expected in a "Dolphin Wallpaper Hd" folder under the public Pictures
        // directory.
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Dolphin Wallpaper Hd/" + name);
    }

    /** Long-presses the thumbnail at position and picks the menu entry titled itemTitle. */
    private static AlertDialog choose(Gallery88345 gallery, int position, int itemTitle) {
        // The child index equals the adapter position only while the list has not been scrolled.
        gallery.recyclerView.getChildAt(position).performLongClick();
        // The menu is taken to be the latest dialog shown, so it has to be a framework
        // AlertDialog.
        AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView items = menu.getListView();
        for (int i = 0; i < items.getCount(); i++) {
            // Matches by the shown text: every matching row is clicked, and nothing happens if no
            // row has the title.
            if (gallery.getString(itemTitle).equals(items.getItemAtPosition(i).toString())) {
                // performItemClick with a null view still runs the list's item click listener for
                // row i.
                items.performItemClick(null, i, 0);
            }
        }
        // Runs whatever the click posted to the main looper before the caller checks its effects.
        shadowOf(Looper.getMainLooper()).idle();
        return menu;
    }

    /** Answers the permission request that the gallery started, as the system's dialog does. */
    private static void answerPermissionRequest(Gallery88345 gallery, int result) {
        // The permission request appears as a started activity carrying the system's request
        // action.
        Intent request = shadowOf(gallery).getNextStartedActivity();
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", request.getAction());
        // Builds the result the system dialog returns: the permission names and one grant result
        // per name.
        Intent answer = new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", STORAGE)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[] {result});
        // Hands the answer back to the gallery as the result of that request.
        shadowOf(gallery).receiveResult(request, Activity.RESULT_OK, answer);
    }

    private static byte[] read(InputStream in) throws Exception {
        try {
            // The finally closes the stream even when reading throws.
            return in.readAllBytes();
        } finally {
            in.close();
        }
    }

    private static byte[] photo(Gallery88345 gallery, int position) throws Exception {
        // Reads the raw asset bytes for a position; e.g. 1 gives
        // Gallery88345/gallery_0/photo_1.jpg. These are the expected contents of copies and
        // shares.
        return read(gallery.getAssets().open("Gallery88345/gallery_0/photo_" + position + ".jpg"));
    }

    /**
     * Checks that a chooser carries the expected action and title, then checks and returns the
     * wrapped intent.
     */
    private static Intent chosen(Intent chooser, String action, int title, Gallery88345 gallery) {
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(gallery.getString(title), chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent intent = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(action, intent.getAction());
        return intent;
    }

    @Test
    public void setAsWallpaperCopiesPhotoToPicturesAndOffersItToSetAs() throws Exception {
        Gallery88345 gallery = AppStart.launchGallery();
        // Granting storage up front makes the entry copy at once instead of asking first.
        shadowOf(gallery.getApplication()).grantPermissions(STORAGE);
        AlertDialog menu = choose(gallery, 1, R.string.photo_context_menu_wallpaper);
        assertEquals(gallery.getString(R.string.photo_context_menu_title), shadowOf(menu).getTitle());

        // The first copy in a test is named wallpaper.jpg.
        File copy = wallpaperCopy("wallpaper.jpg");
        assertArrayEquals(photo(gallery, 1), Files.readAllBytes(copy.toPath()));
        // Index 0 works because the scan is the first broadcast the app sends in this test.
        Intent scan = shadowOf(gallery.getApplication()).getBroadcastIntents().get(0);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals(copy.getPath(), scan.getData().getPath());
        Intent setAs = chosen(shadowOf(gallery).getNextStartedActivity(), Intent.ACTION_ATTACH_DATA, R.string.set_as_chooser_title, gallery);
        // The chooser's data URI must read back the same bytes as the asset.
        assertArrayEquals(photo(gallery, 1), read(gallery.getContentResolver().openInputStream(setAs.getData())));

        // With wallpaper.jpg already present, the second copy goes to wallpaper1.jpg instead of
        // overwriting it.
        choose(gallery, 2, R.string.photo_context_menu_wallpaper);
        assertArrayEquals(photo(gallery, 2), Files.readAllBytes(wallpaperCopy("wallpaper1.jpg").toPath()));
    }

    @Test
    public void setAsWallpaperAsksForStorageFirst() throws Exception {
        Gallery88345 gallery = AppStart.launchGallery();
        // No grant has been made yet, so the entry asks for storage instead of copying.
        Dialog menu = choose(gallery, 0, R.string.photo_context_menu_wallpaper);
        // The first request shows no dialog of the app's own, so the menu is still the latest one.
        assertSame(menu, ShadowDialog.getLatestDialog());
        ShadowActivity.PermissionsRequest request = shadowOf(gallery).getLastRequestedPermission();
        assertArrayEquals(STORAGE, request.requestedPermissions);
        // Request code 2 is what the gallery uses for this storage request.
        assertEquals(2, request.requestCode);
        // After a denial nothing is started, so there is neither a copy nor a chooser.
        answerPermissionRequest(gallery, PackageManager.PERMISSION_DENIED);
        assertNull(shadowOf(gallery).getNextStartedActivity());

        // With the rationale flag set, the next attempt shows an explanation before asking again.
        shadowOf(gallery.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE[0], true);
        choose(gallery, 1, R.string.photo_context_menu_wallpaper);
        // This explanation is a support-library AlertDialog, unlike the menu.
        android.support.v7.app.AlertDialog explanation = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(gallery.getString(R.string.file_save_permission_request), ((TextView) explanation.findViewById(android.R.id.message)).getText().toString());
        // Still the earlier request object: showing the explanation alone does not ask again.
        assertSame(request, shadowOf(gallery).getLastRequestedPermission());
        // The positive button is what sends the new request.
        explanation.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotSame(request, shadowOf(gallery).getLastRequestedPermission());
        assertEquals(2, shadowOf(gallery).getLastRequestedPermission().requestCode);
        // Granted in the shadow as well as in the answer, so any later permission check also
        // passes.
        shadowOf(gallery.getApplication()).grantPermissions(STORAGE);
        answerPermissionRequest(gallery, PackageManager.PERMISSION_GRANTED);
        // The grant resumes the pending set-as for position 1, which ends in the chooser.
        chosen(shadowOf(gallery).getNextStartedActivity(), Intent.ACTION_ATTACH_DATA, R.string.set_as_chooser_title, gallery);
        assertArrayEquals(photo(gallery, 1), Files.readAllBytes(wallpaperCopy("wallpaper.jpg").toPath()));
    }

    @Test
    public void withNoAppToSetAsTheWallpaperIsSetDirectly() throws Exception {
        Gallery88345 gallery = AppStart.launchGallery();
        shadowOf(gallery.getApplication()).grantPermissions(STORAGE);
        // checkActivities(true) makes startActivity throw for intents no app resolves, so the
        // chooser has no taker.
        shadowOf(gallery.getApplication()).checkActivities(true);
        choose(gallery, 1, R.string.photo_context_menu_wallpaper);
        // Nothing was started; the wallpaper was set through WallpaperManager instead.
        assertNull(shadowOf(gallery).getNextStartedActivity());
        // The system wallpaper now holds a bitmap 540 pixels wide.
        assertEquals(540, shadowOf(WallpaperManager.getInstance(gallery)).getBitmap(WallpaperManager.FLAG_SYSTEM).getWidth());

        // The test sends the system's wallpaper-changed broadcast itself, and the app answers with
        // a success toast.
        gallery.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(gallery.getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareOffersThePhotoThroughFileAssetProvider() throws Exception {
        Gallery88345 gallery = AppStart.launchGallery();
        // No storage grant is made, since sharing reads straight from assets.
        choose(gallery, 1, R.string.photo_context_menu_share);
        Intent send = chosen(shadowOf(gallery).getNextStartedActivity(), Intent.ACTION_SEND, R.string.share_using, gallery);
        assertEquals("image/jpeg", send.getType());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The URI is the provider's authority followed by the asset path.
        assertEquals("content://com.myapp.Dolphin.Wallpaper.Hd.provider.FileAssetProvider/Gallery88345/gallery_0/photo_1.jpg", uri.toString());

        ContentResolver resolver = gallery.getContentResolver();
        byte[] photo = photo(gallery, 1);
        // Opening the URI for reading gives the asset's bytes.
        assertArrayEquals(photo, read(resolver.openAssetFileDescriptor(uri, "r").createInputStream()));
        assertArrayEquals(photo, read(resolver.openTypedAssetFileDescriptor(uri, "image/*", null).createInputStream()));
        assertEquals("image/jpeg", resolver.getType(uri));
        Cursor row = resolver.query(uri, null, null, null, null);
        assertTrue(row.moveToFirst());
        // The query reports the file name, the byte size and the JPEG type.
        assertEquals("photo_1.jpg", row.getString(row.getColumnIndex("_display_name")));
        assertEquals(photo.length, row.getLong(row.getColumnIndex("_size")));
        assertEquals("image/jpeg", row.getString(row.getColumnIndex("mime_type")));
        // _data holds only the file name, not a filesystem path.
        assertEquals("photo_1.jpg", row.getString(row.getColumnIndex("_data")));
        row.close();
    }

    @Test
    public void sharedUriWithoutAssetIsReportedWithTheUri() throws Exception {
        Gallery88345 gallery = AppStart.launchGallery();
        // A URI in the provider's form for an asset that does not exist.
        Uri uri = Uri.parse("content://com.myapp.Dolphin.Wallpaper.Hd.provider.FileAssetProvider/Gallery88345/gallery_0/missing.jpg");
        try {
            gallery.getContentResolver().openAssetFileDescriptor(uri, "r");
            fail();
        } catch (FileNotFoundException e) {
            // The exception message is the unable_to_open_file string formatted with the URI.
            assertEquals(gallery.getString(R.string.unable_to_open_file, uri), e.getMessage());
        }
        Cursor row = gallery.getContentResolver().query(uri, null, null, null, null);
        assertTrue(row.moveToFirst());
        // The query still returns a row, but without a _size column (index -1) when the asset
        // cannot be opened.
        assertEquals(-1, row.getColumnIndex("_size"));
        // The display name still comes from the last path segment.
        assertEquals("missing.jpg", row.getString(row.getColumnIndex("_display_name")));
        row.close();
    }
}
