/*
 * Shows the gallery's photo assets as a grid of square thumbnails and lets the user open one,
 * share it or set it as wallpaper. PhotoAdapter binds thumbnails through ImageLoader, and a tap
 * forwards the position to onItemClick, which starts the content activity; a long press builds a
 * context menu whose item ids carry the position. Setting a wallpaper first checks storage
 * permission, keeping the position in selectedPosition across the request. It then copies the
 * asset into the public Pictures folder, registers it with MediaStore and offers a set-as chooser,
 * or writes the asset straight to WallpaperManager. Sharing hands out a FileAssetProvider URI for
 * the asset.
 */
package com.myapp.Dolphin.Wallpaper.Hd;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Gallery88345 extends AndromoActivity implements ItemClickListener {

    /**
     * Read once when the class loads; both the context menu and the wallpaper methods check it, so
     * when it is false the menu entry is missing and the wallpaper methods return early.
     */
    private static boolean wallpaperEnabled = !WallpaperSupport.isDisabled();

    private static boolean shareEnabled = true;

    public static final class PhotoAdapter extends RecyclerView.Adapter {
        /**
         * Each holder wires up its own click and context menu handling, so the adapter only has to
         * fill in the image.
         */
        public static final class ThumbnailViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
            ImageView thumbnail = null;

            private ItemClickListener clickListener;


            public ThumbnailViewHolder(View view, int thumbnailSize, ItemClickListener clickListener) {
                super(view);
                this.clickListener = clickListener;
                view.setOnClickListener(this);
                // The context menu listener is attached only when at least one entry would be
                // added, so with both features off a long press opens no menu.
                if (wallpaperEnabled || shareEnabled) {
                    view.setOnCreateContextMenuListener(this);
                }
                thumbnail = view.findViewById(R.id.thumbnail);
                if (thumbnail != null) {
                    // The thumbnail is forced square at the size computed in onCreate, for example
                    // 250 x 250 pixels on a 1000-pixel-wide screen split into four columns.
                    android.widget.LinearLayout.LayoutParams lp =
                            new android.widget.LinearLayout.LayoutParams(thumbnailSize, thumbnailSize);
                    thumbnail.setLayoutParams(lp);
                }
            }

            @Override
            public void onClick(View v) {
                if (this.clickListener != null) {
                    final int position = getAdapterPosition();
                    this.clickListener.onItemClick(position);
                }
            }
            @Override
            public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
                // The position goes into each item's id, which is how onContextItemSelected learns
                // which photo was chosen; group 1 marks wallpaper and group 3 marks share.
                final int position = this.getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);
                if (wallpaperEnabled) {
                    menu.add(1, position, Menu.NONE, R.string.photo_context_menu_wallpaper);
                }
                if (shareEnabled) {
                    menu.add(3, position, Menu.NONE, R.string.photo_context_menu_share);
                }
            }
        }

        private ImageLoader imageLoader = null;
        private final LayoutInflater inflater;
        private ItemClickListener clickListener;
        Resources resources;
        String[] photoFiles;
        /**
         * A position here also indexes the full-size array read by getPhotoAssetPath, so both
         * arrays must list the photos in the same order.
         */
        private int thumbnailSize; //size of a (square) thumbnail in pixels

        int arrayResId = R.array.Gallery88345_photo_index_files;

        public PhotoAdapter(Context context, int thumbnailSize, ItemClickListener clickListener) {
            inflater = LayoutInflater.from(context);
            imageLoader = ImageLoader.getInstance(context);
            resources = context.getResources();
            photoFiles = resources.getStringArray(arrayResId);
            this.thumbnailSize = thumbnailSize;
            this.clickListener = clickListener;
        }

        @Override
        public int getItemCount() {
            return (photoFiles.length);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ThumbnailViewHolder thumbnailHolder = (ThumbnailViewHolder)holder;
            if ((thumbnailHolder == null) || (thumbnailHolder.thumbnail == null)){
                return;
            }
            // For the entry sea.jpg this yields Gallery88345/gallery_0/sea.jpg, the one key used
            // both as the tag and for the load.
            String thumbnailFileName = "Gallery88345/gallery_0/" + photoFiles[position];
            //request the thumbnail from the ImageLoader...
            ThumbnailRequest request = new ThumbnailRequest(thumbnailHolder.thumbnail, thumbnailFileName);
            //set unique identifier, so we know which image should be loaded in this ImageView
            //when the ImageLoader delivers the thumbnail.
            thumbnailHolder.thumbnail.setTag(thumbnailFileName);
            // A null result means the thumbnail is not ready yet; the view keeps its tag so the
            // later delivery can be matched to it, and if the view is rebound first, the new tag
            // set above no longer matches the old path.
            BitmapDrawable drawable = imageLoader.load(thumbnailFileName, request);
            //the image may already be available from the ImageLoader...
            if (drawable != null) {
                //set the available thumbnail
                thumbnailHolder.thumbnail.setImageDrawable(drawable);
                thumbnailHolder.thumbnail.setTag(null); //remove tag as this ImageView is no longer pending
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated with the parent for its layout parameters but not attached, because
            // RecyclerView adds the view itself.
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false);
            return new ThumbnailViewHolder(v, this.thumbnailSize, this.clickListener);
        }
    }

    private static AndromoActivity.NavigationHelper navigationHelper = new AndromoActivity.NavigationHelper();

    PhotoAdapter adapter;

    //UI elements
    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;

    /**
     * Sent with the permission request; onRequestPermissionsResult treats the value 2 as the
     * wallpaper case.
     */
    int permissionRequestCode;
    /**
     * Position saved by the wallpaper menu action so onRequestPermissionsResult can finish the
     * same photo after the permission dialog returns.
     */
    private int selectedPosition;

    int gridMode = -1;
    private int selectedIndex = -1;

    /**
     * Set only by setWallpaperFromAsset, so the success toast follows a direct write and never the
     * chooser path.
     */
    private boolean wallpaperPending = false;
    final class WallpaperSetReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            // The broadcast arrives for any wallpaper change; the flag limits the toast to one per
            // write started here, then clears itself.
            if (wallpaperPending) { //got confirmation after sending wallpaper intent
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }

    }

    private final BroadcastReceiver wallpaperReceiver = new WallpaperSetReceiver();

    /**
     * Both are filled in by onCreate from the display size.
     */
    private int columnWidth = 0;
    private int columnCount = 0;

    /**
     * Fixed at 1, which picks the grid branch in onCreate; 0 or any other value gives a vertical
     * list.
     */
    private int layoutType = 1;

    /**
     * Builds the asset path of a full-size photo: the entry sea.jpg becomes
     * Gallery88345/gallery_0/sea.jpg, while an empty entry gives an empty string.
     */
    private String getPhotoAssetPath(int position) {
        String imagePath = "";
        String[] photoFiles = getResources().getStringArray(R.array.Gallery88345_photo_files);
        if (photoFiles[position] != "") {
            String dir = "Gallery88345/gallery_0";
            imagePath = dir + "/" + photoFiles[position];
        }
        return imagePath;
    }

    private static String buildUniqueFilePath(String directory, String fileName, String fileExtension) {
        String newFileName = fileName + fileExtension;
        File file = new File(directory, newFileName);
        int n = 0;
        while (file.exists()) {
            n++;
            newFileName = fileName + n + fileExtension;
            file = new File(directory, newFileName);
        }
        return "file://" + directory + File.separator + newFileName;
    }

    /**
     * Copies the asset's bytes to dest in 8 KB chunks, replacing any existing content; errors are
     * printed and rethrown, so copyAssetToPictures can treat the copy as failed.
     */
    private static void copyStream(AssetFileDescriptor afd, File dest) throws IOException {
        BufferedInputStream in = null;
        BufferedOutputStream out = null;
        try {
            byte[] buffer = new byte[8192];
            in = new BufferedInputStream(afd.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(dest));
            int numRead;
            while ((numRead = in.read(buffer)) != -1) {
                out.write(buffer, 0, numRead);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        }  finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    /**
     * Returns a MediaStore content URI for file: an existing row matched by its path is reused,
     * otherwise a new row is inserted, and null comes back when the file is missing or the insert
     * yields nothing.
     */
    private static Uri findOrInsertMediaUri(Context context, File file) {
        String path = file.getAbsolutePath();
        ContentResolver cr = context.getContentResolver();
        Cursor c = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[] {MediaStore.Images.Media._ID},
                MediaStore.Images.Media.DATA + "=? ",
                new String[]{path}, null);
        // A matching row means the file was registered before, for example by the media scan, so
        // its id is appended to the images collection URI without a second insert.
        if (c != null && c.moveToFirst()) {
            final int id = c.getInt(c.getColumnIndex(MediaStore.MediaColumns._ID));
            c.close();
            return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
        }
        if (c != null) {
            c.close();
        }
        if (file.exists()) {
            ContentValues values = new ContentValues();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // From Android 10 on MediaStore refuses a raw path: it makes its own file from a
                // name and folder, and that file then gets the copy's bytes.
                values.put(MediaStore.Images.Media.DISPLAY_NAME, file.getName());
                // The row goes under Pictures in a folder named like the copy's own parent folder,
                // so the MediaStore file sits beside the copy.
                values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + File.separator + file.getParentFile().getName());
            } else {
                values.put(MediaStore.Images.Media.DATA, path);
            }
            Uri retUri = cr.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && retUri != null) {
                // The new row starts without content; copying the file's bytes into it makes it a
                // usable image. A failed copy is only printed, and the row's URI is still
                // returned.
                try (OutputStream out = cr.openOutputStream(retUri)) {
                    java.nio.file.Files.copy(file.toPath(), out);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            return retUri;
        }
        return null;
    }

    /**
     * Copies the photo at position into a folder under the public Pictures directory and returns a
     * file URI of the copy, or null when the asset path is empty or the copy fails. With
     * saveAsWallpaper the copy is named wallpaper plus the asset's extension, so sea.png becomes
     * wallpaper.png, or wallpaper1.png if that exists.
     */
    private Uri copyAssetToPictures(int position, boolean saveAsWallpaper) {
        String srcPath = getPhotoAssetPath(position);
        File destFile = null;
        Uri destUri = null;
        String prefix = "image";
        String extension = ".jpg";
        if (srcPath != ("")) {
            final Resources resources = this.getResources();
            AssetManager mgr = resources.getAssets();
            Uri uri = Uri.parse(srcPath);
            if (uri != null) {
                String filename = uri.getLastPathSegment();
                extension = filename.substring(filename.lastIndexOf("."));
                if (saveAsWallpaper) {
                    prefix = "wallpaper";
                    if (filename != null && (!"".equals(filename))) {
                        int idx = filename.lastIndexOf(".");
                        extension = filename.substring(idx);
                    } else {
                        extension = ".jpg";
                    }
                } else {
                    if (filename != null && (!"".equals(filename))) {
                        int idx = filename.lastIndexOf(".");
                        extension = filename.substring(idx);
                        prefix = filename;
                    } else {
                        extension = ".jpg";
                    }
                }
                String targetDirPath = null;
                // From API 8 the platform supplies the public Pictures directory; older versions
                // build the same location from the storage root.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                            File.separator + "Dolphin Wallpaper Hd");
                    targetDirPath = dir.getAbsolutePath();
                } else {
                    targetDirPath = Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Dolphin Wallpaper Hd";
                }
                File dir = new File(targetDirPath);
                // Created ahead of the copy because FileOutputStream does not create missing
                // parent folders.
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                if (targetDirPath != null) {
                    String path = buildUniqueFilePath(targetDirPath, prefix, extension); 
                    if (path != null) {
                        destUri = Uri.parse(path);
                        if (destUri != null) {
                            destFile = new File(destUri.getPath());
                        }
                    }
                }
                if (destFile != null) {
                    try {
                        AssetFileDescriptor fileDescriptor = mgr.openFd(srcPath);
                        copyStream(fileDescriptor, destFile);
                        // The scan broadcast asks the system to index the new file so it shows up
                        // in gallery apps; findOrInsertMediaUri does not depend on it, since it
                        // inserts a row when its query finds none.
                        final Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, destUri);
                        sendBroadcast(mediaScanIntent);
                    } catch (IOException e) {
                        e.printStackTrace();
                        // The copy is missing or partial, so there is nothing to offer.
                        destUri = null;
                    }
                }
            }
        }
        return destUri;
    }

    /**
     * From API 9 on, or whenever WallpaperHelper asks for it, the user picks an app through a
     * chooser; otherwise the asset is written directly.
     */
    private void applyWallpaper(int position) { 
        if (!wallpaperEnabled) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperHelper.useChooser()) {
            setWallpaperViaChooser(position);
            return;
        }
        String imagePath = getPhotoAssetPath(position);
        if (imagePath != "") {
            setWallpaperFromAsset(imagePath);
        }
    }

    /** Writes the asset at imagePath straight to the wallpaper; a failure shows a toast. */
    private void setWallpaperFromAsset(String imagePath) {
        InputStream is = null;
        try {
            // Raised before the write so the broadcast that setStream triggers finds it set; the
            // catch lowers it again when no change will come.
            wallpaperPending = true;
            Resources res = this.getResources();
            AssetManager mgr = res.getAssets();
            is = mgr.open(imagePath);
            // setStream reads the whole stream and replaces the current wallpaper.
            WallpaperManager.getInstance(this).setStream(is);
            getActivityTitleForAnalytics();
        } catch (IOException e) {
            wallpaperPending = false;
            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * The receiving app reads the image through a MediaStore URI with the grants below, which is
     * why the asset is first copied out of the app.
     */
    private void setWallpaperViaChooser(int position) {
        if (!wallpaperEnabled) {
            return;
        }
        String imagePath = getPhotoAssetPath(position);
        if (imagePath != "") {
            // wallpaperEnabled is true here after the check above, so the copy is named as a
            // wallpaper.
            Uri uri = copyAssetToPictures(position, wallpaperEnabled);
            // uri is null when the copy failed.
            if (uri == null) {
                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                return;
            }
            Uri mediaUri = findOrInsertMediaUri(this, new File(uri.getPath()));
            if (mediaUri != null) {
                // ACTION_ATTACH_DATA with an image type is the system's set-as action, which
                // wallpaper and contact apps answer.
                Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                intent.setDataAndType(mediaUri, "image/*");
                intent.putExtra("mimeType", "image/*");
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        
                String chooserTitle = getString(R.string.set_as_chooser_title);
                Intent chooserIntent = Intent.createChooser(intent, chooserTitle);
                chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getActivityTitleForAnalytics();
                    try {
                        startActivity(chooserIntent);
                    } catch (ActivityNotFoundException aex) {
                        // With no app to handle the chooser, WallpaperHelper's fallback is shown
                        // if it has one; otherwise the asset is written directly, as on older
                        // versions.
                        if (WallpaperHelper.hasFallback()) {
                            WallpaperHelper.showFallback(this);
                        } else {
                            //no chooser available, set the wallpaper directly
                            try {
                                if (imagePath != "") {
                                    setWallpaperFromAsset(imagePath);
                                }
                            } catch (NullPointerException e) {
                            }
                        }
                    }
            }
        }
    }

    @Override
    public final void onItemClick(int position) {
        try {
            String contentActivityClassName = "com.myapp.Dolphin.Wallpaper.Hd.Gallery88345_Content";
            Class contentActivity = Class.forName(contentActivityClassName);
            Intent i = new Intent(this, contentActivity);
            // CLEAR_TOP reuses an instance of the content activity already on the back stack and
            // removes activities above it; the position extra tells it which photo to show.
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            i.putExtra("index_position", position);
            ActivityLauncher.start(this, i);
        } catch (ClassNotFoundException e) {
            //do nothing if the classname could not be resolved.
        }
    }

    @Override 
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Gallery88345_activity_title);
    }

    @Override 
    protected String getActivityTypeForAnalytics() {
        return "Photo Index";
    }

    @Override 
    protected boolean getHandleCustomWindowColor() { 
        return false; 
    }

    @Override 
    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override 
    protected boolean isDetailActivity() { 
        return false; 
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
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override 
    public boolean onContextItemSelected(MenuItem item) {
        int index = item.getItemId();
        // Item ids are adapter positions; NO_POSITION marks an invalid one.
        if (index != RecyclerView.NO_POSITION) {
            switch (item.getGroupId()) {
                case 1: { 
                    if (wallpaperEnabled) {
                        //save wallpaper
                        selectedPosition = index;
                        // Position and request code are kept in fields because the permission
                        // answer arrives later, in onRequestPermissionsResult.
                        permissionRequestCode = 2;
                        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            // After the user has declined once, a dialog explains the need before
                            // asking again; only OK requests the permission, and Cancel just
                            // closes the dialog.
                            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                String message = this.getString(R.string.file_save_permission_request);
                                final DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int button) {
                                        switch (button) {
                                            case DialogInterface.BUTTON_POSITIVE: {
                                                ActivityCompat.requestPermissions(Gallery88345.this, new String[] {
                                                            Manifest.permission.WRITE_EXTERNAL_STORAGE
                                                        }, permissionRequestCode);
                                                break;
                                            }

                                        }
                                    }
                                };
                                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                                builder.setMessage(message);
                                builder.setPositiveButton(android.R.string.ok, listener);
                                builder.setNegativeButton(android.R.string.cancel, listener);
                                builder.create().show();
                            } else {
                                ActivityCompat.requestPermissions(this, new String[] {
                                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                                    }, permissionRequestCode);
                            }
                        } else {
                            // Already granted, so the wallpaper is applied at once with no dialog.
                            applyWallpaper(selectedPosition);
                        }
                    }
                    // Returning true marks the item handled even when wallpaper is disabled, so
                    // the superclass never sees it.
                    return true;
                }
                case 3: { 
                    if (shareEnabled) {
                        //share photo with other app
                        Intent intent = null;
                        if (shareEnabled) {
                            intent = new Intent(Intent.ACTION_SEND);
                            intent.setType("image/jpeg");
                            // The share URI is the FileAssetProvider authority followed by the
                            // asset path, and FileAssetProvider reads that path minus its leading
                            // slash as the asset to open. Nothing is copied, and no storage
                            // permission is asked for.
                            String imagePath = getPhotoAssetPath(index);
                            if (imagePath != "") {
                                intent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.myapp.Dolphin.Wallpaper.Hd.provider.FileAssetProvider/" + imagePath));
                                String chooserTitle = getString(R.string.share_using);
                                intent = Intent.createChooser(intent, chooserTitle);
                            } else {
                                intent = null;
                            }
                        }
                        if (intent != null) {
                            startActivity(intent);
                        }
                    }
                    return true;
                }
                case 2: {   
                    return true;
                }
            }
        }
        // Ids equal to NO_POSITION and groups not handled above fall through to the superclass.
        return super.onContextItemSelected(item);
    }

    @Override 
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //enable Android to communicate wallpaper set events to our receiver
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Registered here and unregistered in onDestroy; the two must stay paired, because
        // unregistering a receiver that was never registered throws.
        registerReceiver(wallpaperReceiver, intentFilter);

        if (this.gridMode == -1) {
            this.gridMode = PreferenceReader.getGridMode(this);
        }
        this.setToolbarTitle(R.string.Gallery88345_activity_title);
        recyclerView = (RecyclerView)this.findViewById(R.id.recycler);
        if (recyclerView != null) {
            Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            // Columns are about a third of the shorter screen side, with the count rounded up to
            // fill the width. On 1000 x 1800 pixels: width = min(333, 600) = 333, 1000 / 333 = 3
            // columns, 3 is less than 3.003 so 4 columns, then width = 1000 / 4 = 250. On 1080 x
            // 1920 the division is exact, giving 3 columns of 360.
            columnWidth = Math.min(display.getWidth() / 3, display.getHeight() / 3);
            columnCount = display.getWidth() / columnWidth;
            if (columnCount < (double)display.getWidth() / columnWidth) {
                columnCount++;
            }
            columnWidth = display.getWidth() / columnCount;
            // Fixed size tells RecyclerView that changes in the adapter's content never change its
            // own size.
            recyclerView.setHasFixedSize(true);
            switch (layoutType) {
                case 0: { //LINEAR_LAYOUT_VERTICAL
                    layoutManager = new LinearLayoutManager(this);
                    break;
                }
                case 1: { //GRID_LAYOUT
                    layoutManager = new GridLayoutManager(this, columnCount);
                    break;
                }
                default: {
                    layoutManager = new LinearLayoutManager(this);
                    break;
                }
            }             
            recyclerView.setLayoutManager(layoutManager);
            // columnWidth becomes the square thumbnail size, and this activity is the listener
            // that receives tapped positions.
            adapter = new PhotoAdapter(this, columnWidth, this);
            if (layoutType == 1) { //GRID_LAYOUT
                recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0f));
            }
            recyclerView.setAdapter(adapter);
        }
        this.findViewById(R.id.contentAdLayout);
        AdManager.loadAds();
    }

    @Override 
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
        this.findViewById(R.id.contentAdLayout);
        AdManager.loadAds();
    }

    @Override 
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(wallpaperReceiver);
    }

    @Override 
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override 
    public void onPause() {
        super.onPause();
    }

    @Override 
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 2: { //request code for saving wallpaper
                // A cancelled request can deliver an empty result array, hence the length check; a
                // denial leaves the photo unapplied with no message.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    applyWallpaper(selectedPosition);
                }
                break;
            }
            default: {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.photo_index_main);
    }
}
