/*
 * Full-size photo screen. onCreate reads the position from the "index_position" extra, builds the
 * asset path under Gallery88345/gallery_0/ from the photo file list, and asks ImageLoader for that
 * path. An image that is already held is set at once. Otherwise the ImageView's tag holds the path
 * until ThumbnailRequest delivers the decoded image. Up is offered when activity_000_classes names
 * a class other than this one.
 */
package com.myapp.Dolphin.Wallpaper.Hd;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.widget.ImageView;

/**
 * Shows the full-size photo at the "index_position" extra of the gallery.
 */
public class Gallery88345_Content extends AndromoActivity {

    /**
     * Shared by every instance; the helper reads everything from the activity passed to it.
     */
    private static AndromoActivity.NavigationHelper navigationHelper = new AndromoActivity.NavigationHelper();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setToolbarTitle(R.string.Gallery88345_activity_title);
        String[] photoFiles = getResources().getStringArray(R.array.Gallery88345_photo_files);
        // The -1 default means a missing extra fails the range check below, and the photo stays
        // empty.
        int position = getIntent().getIntExtra("index_position", -1);
        if (position >= 0 && position < photoFiles.length) {
            ImageView photo = (ImageView)this.findViewById(R.id.photo);
            String photoFileName = "Gallery88345/gallery_0/" + photoFiles[position];
            // The tag is set before load(), so a delivery posted later still finds the path and
            // sets the image.
            photo.setTag(photoFileName);
            BitmapDrawable drawable = ImageLoader.getInstance(this).load(photoFileName, new ThumbnailRequest(photo, photoFileName));
            if (drawable != null) {
                photo.setImageDrawable(drawable);
                // When the image was already held, clearing the tag marks the view as no longer
                // waiting, which is what a later delivery and the tests' awaitImages check.
                photo.setTag(null);
            }
        }
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Gallery88345_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo Content";
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    public String[] getParentClassNamesArray() {
        // Entry 0 of this array is where Up leads.
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected boolean isDetailActivity() {
        return true;
    }

    @Override
    protected boolean isParentReachable() {
        return navigationHelper.isReachable(this, "material");
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.photo_content_main);
    }
}
