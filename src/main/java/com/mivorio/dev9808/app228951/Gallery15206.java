/*
 * Shows a grid of photo thumbnails taken from the app's assets, and lets the user open a photo,
 * set it as the wallpaper or share it from a long-press menu. onCreate registers a
 * wallpaper-change receiver, sizes square thumbnails from the display, and attaches PhotoAdapter
 * to the RecyclerView. Each thumbnail holder opens a content activity when tapped and builds a
 * context menu whose item ids are adapter positions. Choosing the wallpaper entry stores that
 * position in pendingPosition and requests storage write permission if it is missing;
 * onRequestPermissionsResult then continues with setAsWallpaper. setAsWallpaper either exports the
 * asset to the public Pictures folder and hands its MediaStore URI to an attach-data chooser, or
 * writes the asset straight to WallpaperManager, with wallpaperChangePending linking that direct
 * write to the receiver's success toast.
 */
package com.mivorio.dev9808.app228951;

import android.Manifest;
import android.app.Activity;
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
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Gallery15206 extends MivorioActivity {

    /**
     * A single static router is shared by every instance of this activity; checkLicense passes it
     * this activity and the literal "none".
     */
    private static ActivityRouter router = new ActivityRouter();

    @Override
    protected final boolean shouldShowAds() {
        return false;
    }

    @Override
    public final String[] getActivityClasses() {
        // Returns the activity class names listed in a string-array resource.
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    /**
     * -1 means the theme has not been resolved yet; onCreate fills it in from ThemeHelper only
     * while it still holds -1.
     */
    int themeId = -1;

    @Override
    protected final boolean checkLicense() {
        return router.check(this, "none");
    }

    @Override
    protected final void initLayout() {
        setContentView(R.layout.photo_index_main);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;

    /**
     * Evaluated once, when the activity is constructed. It decides whether the wallpaper menu
     * entry is added and whether setAsWallpaper does anything.
     */
    private boolean canSetWallpaper = !(DeviceFlags.isWallpaperDisabled());
    /**
     * Starts false, and no code in this class sets it to true. It decides whether the share menu
     * entry is added and whether buildShareIntent builds an intent.
     */
    private boolean canShare = false;
    /**
     * Set to true just before a direct WallpaperManager write, and set back to false on failure or
     * when WallpaperChangeReceiver shows its toast. A success toast therefore appears only for a
     * change this activity started.
     */
    private boolean wallpaperChangePending = false;
    private final BroadcastReceiver wallpaperReceiver = new WallpaperChangeReceiver();

    /**
     * Request code passed to requestPermissions from the rationale dialog. It is set to 2, the
     * same value that onRequestPermissionsResult handles.
     */
    int permissionRequestCode;
    /**
     * Keeps the chosen adapter position while the permission request runs, so the wallpaper can
     * still be set for the right photo when the result arrives later.
     */
    private int pendingPosition;

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // The menu item id carries the adapter position and the group id selects the action: 1
        // sets the wallpaper and 3 shares. An id of -1 or any other group is passed to the
        // superclass, and group 2 is consumed without doing anything.
        boolean retVal = true;
        int itemId = item.getItemId();

        if (itemId != -1) {
            switch (item.getGroupId()) {
                case 1: // change wallpaper
                    if (canSetWallpaper) {
                        permissionRequestCode = 2;
                        pendingPosition = itemId;

                        // When the permission is missing, the break leaves the switch without
                        // setting the wallpaper. It is set later, from onRequestPermissionsResult,
                        // once the user grants the permission.
                        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            // We don't have the permissions we need to continue,
                            // request them now.
                            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                // The rationale dialog uses one listener for both buttons, and
                                // only the positive button starts the permission request. Cancel
                                // closes the dialog and leaves pendingPosition unused.
                                String message = getString(R.string.file_save_permission_request);
                                DialogInterface.OnClickListener listener =
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public final void onClick(DialogInterface dialog, int which) {
                                                switch (which) {
                                                    case DialogInterface.BUTTON_POSITIVE:
                                                        ActivityCompat.requestPermissions(
                                                                Gallery15206.this,
                                                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                                                permissionRequestCode);
                                                        break;
                                                }
                                            }
                                        };

                                new AlertDialog.Builder(this)
                                        .setMessage(message)
                                        .setPositiveButton(android.R.string.ok, listener)
                                        .setNegativeButton(android.R.string.cancel, listener)
                                        .create()
                                        .show();
                            } else {
                                // The literal request code 2 must stay equal to the case handled
                                // in onRequestPermissionsResult.
                                ActivityCompat.requestPermissions(
                                        this,
                                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                        2);
                            }

                            break;
                        }
                        // The permission is already held, so the wallpaper is set straight away
                        // for the stored position.
                        setAsWallpaper(pendingPosition);
                    }
                    break;
                case 2:
                    break;
                case 3: // share
                    if (canShare) {
                        // buildShareIntent returns null when sharing is off or the photo entry is
                        // empty, so nothing is started in those cases.
                        Intent shareIntent = buildShareIntent(itemId);

                        if (shareIntent != null) {
                            startActivity(shareIntent);
                        }
                    }
                    break;
                default:
                    retVal = super.onContextItemSelected(item);
                    break;
            }
        } else {
            retVal = super.onContextItemSelected(item);
        }

        return retVal;
    }

    private Intent buildShareIntent(int position) {
        // Builds an ACTION_SEND intent for a JPEG. The stream URI is the app's own content
        // provider URI followed by the asset-relative photo path, and the intent is wrapped in a
        // chooser. It stays null unless canShare is true and a photo path exists.
        Intent shareIntent = null;

        if (canShare) {
            Intent sendIntent = new Intent(Intent.ACTION_SEND);
            sendIntent.setType("image/jpeg");

            String photoPath = getPhotoPath(position);
            if (photoPath != "") {
                sendIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.mivorio.dev9808.app228951.provider.FileAssetProvider/" + photoPath));
                shareIntent = Intent.createChooser(sendIntent, getString(R.string.share_using));
            }
        }

        return shareIntent;
    }

    /**
     * Get the photo path from the resources array
     *
     * @param position index into the photo file list
     * @return the photo path
     */
    private String getPhotoPath(int position) {
        // The position indexes the photo-files array directly, so it must lie within that array.
        // An empty entry yields an empty string, and any other entry gets the gallery asset folder
        // as a prefix. For example, "a.jpg" becomes
        // "Gallery15206/gallery_228951_9808_15206/a.jpg". This array must line up, index for
        // index, with the index-files array that PhotoAdapter displays.
        String[] photoFiles = getResources().getStringArray(R.array.Gallery15206_photo_files);
        return !"".equals(photoFiles[position]) ? "Gallery15206/gallery_228951_9808_15206/" + photoFiles[position] : "";
    }

    /**
     * Filled in by onCreate from the display size, and read by ThumbnailHolder to make each
     * thumbnail view square.
     */
    private int thumbnailSize = 0;
    private int columnCount = 0;
    /**
     * Fixed at 1, which selects the grid layout and the spacing decoration in onCreate.
     */
    private int layoutMode = 1;
    PhotoAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Listen for changes to wallpaper so we can notify the user.
        IntentFilter wallpaperFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // The receiver registered here is unregistered in onDestroy, and the two calls must stay
        // paired.
        registerReceiver(wallpaperReceiver, wallpaperFilter);

        if (themeId == -1) {
            themeId = ThemeHelper.getThemeId(this);
        }

        setupActivity();

        recyclerView = this.findViewById(R.id.recycler);
        if (recyclerView != null) {
            WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            // Column count is rounded up so whole columns fill the width exactly. For a 1080x1920
            // display: min(360, 640) = 360, 1080 / 360 = 3, and 3 < 3.0 is false, so the size
            // stays 1080 / 3 = 360. For a 1000x1800 display: min(333, 600) = 333, 1000 / 333 = 3,
            // and 3 < 3.003 is true, so there are 4 columns and each thumbnail becomes 1000 / 4 =
            // 250.
            thumbnailSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);
            columnCount = display.getWidth() / thumbnailSize;
            if (columnCount < ((double) display.getWidth() / (double) thumbnailSize)) {
                columnCount++;
            }
            thumbnailSize = display.getWidth() / columnCount;

            // Improves performance when the recyclerView size is known
            recyclerView.setHasFixedSize(true);

            // Mode 1 gives a grid with columnCount columns; any other mode falls back to a
            // single-column list.
            switch (layoutMode) {
                case 0:
                    layoutManager = new LinearLayoutManager(this);
                    break;
                case 1:
                    layoutManager = new GridLayoutManager(this, columnCount);
                    break;
                default:
                    layoutManager = new LinearLayoutManager(this);
                    break;
            }

            recyclerView.setLayoutManager(layoutManager);

            adapter = new PhotoAdapter(this);

            // The spacing decoration is added only to the grid layout.
            if (layoutMode == 1) {
                recyclerView.addItemDecoration(new SpacingItemDecoration(this));
            }

            recyclerView.setAdapter(adapter);
        }

        LinearLayout contentAdLayout = this.findViewById(R.id.contentAdLayout);
        // Loads a content ad into the layout slot, using the CONTENT placement.
        AdLoader.load(this, contentAdLayout, AdSettings.Placement.CONTENT);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver that onCreate registered.
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        // Only request code 2 is handled here; all other codes go to the superclass. An empty or
        // denied result leaves the wallpaper unset.
        switch (requestCode) {
            case 2: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    setAsWallpaper(pendingPosition);
                }
                return;
            }

            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    private Uri exportPhotoToGallery(int position, boolean forWallpaper) {
        File imageFile = null;
        String imageUrl = "";
        Uri imageUri = null;

        String photoPath = getPhotoPath(position);
        if (photoPath != "") {
            imageUrl = photoPath;
        }

        if (!imageUrl.isEmpty()) {
            Uri uri = Uri.parse(imageUrl);

            if (uri != null) {
                String pathSegment = uri.getLastPathSegment();
                String origExtension = pathSegment.substring(pathSegment.lastIndexOf("."));
                String fileName;
                String fileExtension;

                // For a wallpaper the base name is "wallpaper" with the asset's extension.
                // Otherwise the whole last path segment becomes the base name.
                if (forWallpaper) {
                    if (pathSegment != null && !"".equals(pathSegment)) {
                        fileExtension = pathSegment.substring(pathSegment.lastIndexOf("."));
                        fileName = "wallpaper";
                    } else {
                        fileName = "wallpaper";
                        fileExtension = ".jpg";
                    }
                } else {
                    if (pathSegment != null && !"".equals(pathSegment)) {
                        fileExtension = origExtension;
                        fileName = pathSegment;
                    } else {
                        fileName = "image";
                        fileExtension = ".jpg";
                    }
                }

                File exportDir;

                // From FROYO on, the public Pictures directory comes from the platform API. On
                // older versions the same path is built from the root of external storage.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    exportDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Cute Kitten Wallpapers HD");
                } else {
                    exportDir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Cute Kitten Wallpapers HD");
                }

                // The folder is created the first time a photo is exported.
                if (!exportDir.exists()) {
                    exportDir.mkdirs();
                }

                String baseDir = exportDir.getAbsolutePath();
                String newImageUrl = baseDir != null ? uniqueFileUri(baseDir, fileName, fileExtension) : null;
                if (newImageUrl != null) {
                    imageUri = Uri.parse(newImageUrl);
                    if (imageUri != null) {
                        imageFile = new File(imageUri.getPath());
                    }
                }

                if (imageFile != null) {
                    boolean copySucceeded = false;

                    try {
                        AssetManager assetManager = getResources().getAssets();
                        AssetFileDescriptor afd = assetManager.openFd(photoPath);
                        copyAssetToFile(afd, imageFile);
                        copySucceeded = true;
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    if (copySucceeded) {
                        // The scan broadcast lets the new file appear in MediaStore and in gallery
                        // apps.
                        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, imageUri);
                        sendBroadcast(mediaScanIntent);
                    }
                }
            }
        }

        return imageUri;
    }

    private static String uniqueFileUri(String baseDir, String baseName, String fileExtension) {

        String uri;
        String fileName;

        int n = 0;
        fileName = baseName + fileExtension;
        File file = new File(baseDir, fileName);
        while (file.exists()) {
            n++;
            fileName = baseName + n + fileExtension;
            file = new File(baseDir, fileName);
        }

        uri = "file://" + baseDir + File.separator + fileName;

        return uri;
    }

    /**
     * Streams the asset into the file in 8 KB chunks and closes both streams in the finally block.
     * Any IOException is logged and then rethrown, so the caller sees the copy as failed.
     */
    private static void copyAssetToFile(AssetFileDescriptor afd, File file) throws IOException {

        InputStream inStream = null;
        final int BUFFERSIZE = 8192;
        OutputStream outStream = null;

        try {
            byte[] buffer = new byte[BUFFERSIZE];
            int read;

            inStream = new BufferedInputStream(afd.createInputStream());
            outStream = new BufferedOutputStream(new FileOutputStream(file));

            // read returns -1 at end of stream, and only the bytes actually read are written.
            while ((read = inStream.read(buffer)) != -1) {
                outStream.write(buffer, 0, read);
            }

        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            try {
                if (inStream != null) {
                    inStream.close();
                }
                if (outStream != null) {
                    outStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    /**
     * Does nothing unless canSetWallpaper is true. From GINGERBREAD on, or when WallpaperSupport
     * reports attach support, it exports the photo and hands its MediaStore URI to a chooser.
     * Otherwise it writes the asset directly through WallpaperManager.
     */
    private void setAsWallpaper(int position) {
        if (canSetWallpaper) {
            if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) || (WallpaperSupport.supportsAttachData())) {
                Context context = this;
                if (canSetWallpaper) {
                    String photoPath = getPhotoPath(position);
                    if (photoPath != "") {
                        // forWallpaper receives canSetWallpaper, which is true here, so the
                        // exported file is named wallpaper, wallpaper1 and so on.
                        Uri filePath = exportPhotoToGallery(position, canSetWallpaper);
                        File media = new File(filePath.getPath());
                        String mediaPath = media.getAbsolutePath();
                        Uri contentUri = null;

                        ContentResolver contentResolver = context.getContentResolver();
                        // Looks up an existing MediaStore row whose DATA column equals the
                        // absolute path of the exported file.
                        Cursor cursor = contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                new String[]{MediaStore.Images.Media._ID},
                                MediaStore.Images.Media.DATA + "=? ",
                                new String[]{mediaPath}, null);
                        if (cursor != null && cursor.moveToFirst()) {
                            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
                            contentUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
                        } else if (media.exists()) {
                            ContentValues values = new ContentValues();
                            values.put(MediaStore.Images.Media.DATA, mediaPath);
                            contentUri = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                        }
                        // The cursor is closed whether or not a row was found.
                        if (cursor != null) {
                            cursor.close();
                        }

                        if (contentUri != null) {
                            Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                            String mimeType = "image/*";
                            intent.setDataAndType(contentUri, mimeType);
                            // The MIME type goes into the intent type and also into a "mimeType"
                            // extra.
                            intent.putExtra("mimeType", mimeType);
                            Intent chooser =
                                    Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                            // NEW_TASK is added to the chooser before it is started.
                            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                            try {
                                context.startActivity(chooser);
                            } catch (ActivityNotFoundException ex) {
                                // No activity handles the attach intent. WallpaperSupport's
                                // fallback is used when it has one; otherwise the asset is written
                                // directly as the wallpaper.
                                if (WallpaperSupport.hasFallback()) {
                                    WallpaperSupport.showFallback(this);
                                } else {
                                    // no activity handles the attach intent; set the wallpaper directly
                                    try {
                                        if (photoPath != "") {
                                            WallpaperManager wpManager = WallpaperManager.getInstance(context);
                                            InputStream inputStream = null;

                                            try {
                                                // The flag is raised before setStream so that the
                                                // resulting change broadcast can show the success
                                                // toast.
                                                wallpaperChangePending = true;
                                                AssetManager assetManager = getResources().getAssets();
                                                inputStream = assetManager.open(photoPath);
                                                try {
                                                    wpManager.setStream(inputStream);
                                                } finally {
                                                    inputStream.close();
                                                }
                                            } catch (IOException e) {
                                                // The flag is cleared on failure so that a later
                                                // wallpaper change from elsewhere does not show a
                                                // success toast.
                                                wallpaperChangePending = false;
                                                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                            }
                                        }
                                    } catch (NullPointerException e1) {
                                    }
                                }
                            }
                        }
                    }
                }
            } else {
                // On versions where the attach chooser is not used, the asset is streamed straight
                // into WallpaperManager, with the same pending-flag handling.
                String photoPath = getPhotoPath(position);

                if (photoPath != "") {
                    WallpaperManager wpManager = WallpaperManager.getInstance(this);
                    InputStream inputStream = null;

                    try {
                        wallpaperChangePending = true;
                        AssetManager assetManager = getResources().getAssets();
                        inputStream = assetManager.open(photoPath);
                        try {
                            wpManager.setStream(inputStream);
                        } finally {
                            inputStream.close();
                        }
                    } catch (IOException e) {
                        wallpaperChangePending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
    }

    /**
     * Shows the success toast for the first ACTION_WALLPAPER_CHANGED broadcast received while a
     * direct write is pending, then clears the flag.
     */
    private final class WallpaperChangeReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            if (wallpaperChangePending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperChangePending = false;
            }
        }
    }

    /**
     * Shows one thumbnail for each entry in the photo index-files array and loads each image
     * through ImageCache.
     */
    public final class PhotoAdapter extends RecyclerView.Adapter {
        int photoArrayId;
        private final LayoutInflater inflater;
        private Context context;
        private ImageCache imageCache = null;

        /**
         * Field initializers run before the constructor body, so resources is already set when the
         * constructor reads the array.
         */
        Resources resources = getResources();
        String[] photoNames;

        public PhotoAdapter(Context context) {
            photoArrayId = R.array.Gallery15206_photo_index_files;
            photoNames = resources.getStringArray(photoArrayId);
            this.context = context;
            inflater = LayoutInflater.from(context);
            imageCache = ImageCache.getInstance(context);
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.index_grid_entry, parent, false);
            return new ThumbnailHolder(view);
        }

        @Override
        public final int getItemCount() {
            return photoNames.length;
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ThumbnailHolder thumbnailHolder = (ThumbnailHolder) holder;

            if (thumbnailHolder != null) {
                if (thumbnailHolder.thumbnailView != null) {
                    // Builds the asset path from the index-files array entry, under the same
                    // folder prefix that getPhotoPath uses.
                    String imageUri = "Gallery15206/gallery_228951_9808_15206/" + photoNames[position];
                    ImageLoadRequest request = new ImageLoadRequest(thumbnailHolder.thumbnailView, imageUri);
                    // The tag records which URI the view is loading. When the cache returns a
                    // thumbnail immediately, the image is set and the tag is cleared.
                    thumbnailHolder.thumbnailView.setTag(imageUri);
                    BitmapDrawable thumbnail = imageCache.loadThumbnail(imageUri, request);

                    if (thumbnail != null) {
                        thumbnailHolder.thumbnailView.setImageDrawable(thumbnail);
                        thumbnailHolder.thumbnailView.setTag(null);
                    }
                }
            }
        }

        /**
         * Each holder makes its image square at thumbnailSize and opens the content screen on a
         * tap. The context-menu listener is registered only when at least one menu action is
         * available.
         */
        public final class ThumbnailHolder extends RecyclerView.ViewHolder
                implements View.OnClickListener,
                View.OnCreateContextMenuListener {

            ImageView thumbnailView = null;

            public ThumbnailHolder(View itemView) {
                super(itemView);
                itemView.setOnClickListener(this);
                if (canSetWallpaper || canShare) {
                    itemView.setOnCreateContextMenuListener(this);
                }
                thumbnailView = itemView.findViewById(R.id.thumbnail);
                if (thumbnailView != null) {
                    thumbnailView.setLayoutParams(new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize));
                }
            }

            @Override
            public final void onClick(View v) {
                // The tapped position is sent as the "index_position" extra to the activity loaded
                // by class name. CLEAR_TOP is added to the intent. If that class cannot be found,
                // the tap does nothing.
                int position = getAdapterPosition();

                try {
                    @SuppressWarnings("unchecked")
                    Class<? extends Activity> clazz = (Class<? extends Activity>) Class.forName("com.mivorio.dev9808.app228951.Gallery15206_Content");
                    Intent i = new Intent(Gallery15206.this, clazz);
                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    i.putExtra("index_position", position);
                    IntentLauncher.launch(Gallery15206.this, i);
                } catch (ClassNotFoundException e) {
                    return;
                }
            }

            @Override
            public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                // getAdapterPosition can return RecyclerView.NO_POSITION (-1). Used as an item id,
                // -1 makes onContextItemSelected pass the item to the superclass.
                int position = getAdapterPosition();

                menu.setHeaderTitle(R.string.photo_context_menu_title);
                if (canSetWallpaper) {
                    // Group 1 with the position as item id matches the wallpaper case in
                    // onContextItemSelected, and group 3 below matches the share case.
                    menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
                }

                if (canShare) {
                    menu.add(3, position, 0, R.string.photo_context_menu_share);
                }
            }
        }
    }
}
