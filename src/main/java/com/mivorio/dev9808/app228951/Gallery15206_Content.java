/*
 * Shows bundled photo assets in a swipeable full-screen pager, one page fragment per entry of the
 * photo file array, each with a title and caption. The inner pager adapter builds the pages and
 * keeps weak references by position, so the activity can reach live pages when it toggles captions
 * during scrolling, page selection and the captions menu item. A wallpaper request first passes
 * the storage permission check. setWallpaper then either streams the asset straight to
 * WallpaperManager, or copies it to public storage, finds or adds its MediaStore row and offers an
 * attach-data chooser. wallpaperPending links a direct wallpaper write to the broadcast receiver
 * that confirms success. Caption visibility survives recreation under the "CaptionState" key.
 */
package com.mivorio.dev9808.app228951;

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
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore.Images.Media;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class Gallery15206_Content extends MivorioActivity implements ViewPager.OnPageChangeListener {
    /**
     * Static, so every instance of this activity shares one router; it is read only by
     * checkLicense.
     */
    private static MivorioActivity.ActivityRouter router = new MivorioActivity.ActivityRouter();
    /**
     * Read from DeviceFlags once per construction; it decides whether wallpaper entries appear in
     * both menus and whether setWallpaper does anything.
     */
    private boolean wallpaperEnabled;
    /**
     * The constructor sets it false; it decides whether share entries are added to the menus and
     * whether createShareIntent builds anything.
     */
    private boolean shareEnabled;
    int pendingIndex;
    /**
     * When true, onCreate takes the starting page from the "index_position" intent extra.
     */
    private boolean useIntentIndex;
    /**
     * Set false in the constructor; it removes the captions menu item and is the initial caption
     * state on a fresh start.
     */
    private boolean captionsAvailable;
    /**
     * Set to 2 by ensureStoragePermission and used by the rationale dialog's request; it has to
     * equal the case handled in onRequestPermissionsResult.
     */
    private int permissionRequestCode;
    /**
     * Registered in onCreate and unregistered in onDestroy, so it only listens while the activity
     * exists.
     */
    private final BroadcastReceiver wallpaperReceiver;
    private AdSlot adSlot;
    /**
     * Set true just before a direct WallpaperManager write and reset on IOException; the receiver
     * shows one success toast and clears it.
     */
    private boolean wallpaperPending;
    /**
     * Created in onCreate; updateCaptions and the menu handlers dereference it, so they depend on
     * onCreate having run.
     */
    Gallery15206_Content.PhotoPagerAdapter pagerAdapter;
    PhotoViewPager photoPager;
    /**
     * Current caption state, applied to pages that already exist and passed to new pages through
     * getItem.
     */
    private boolean captionsVisible;
    /**
     * Obtained in onCreate before the adapter builds any page, and handed to every page fragment.
     */
    private ImageCache imageCache;

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Two pages can be visible while a scroll is in progress, so both the current and the next
        // page get the state; past the last page, updateCaptions' range check ignores position +
        // 1.
        this.updateCaptions(position, this.captionsVisible, false);
        this.updateCaptions(position + 1, this.captionsVisible, false);
    }

    @Override
    protected final boolean shouldShowAds() {
        return true;
    }

    @Override
    protected final void initLayout() {
        this.setContentView(R.layout.photo_main);
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }

    @Override
    protected final boolean checkLicense() {
        return router.check(this, "none");
    }

    /**
     * Maps a pager position to an asset-relative path under the gallery folder. An out-of-range
     * index or an empty array entry gives "", which callers use to mean there is no photo; for
     * example, position 3 in a three-entry array returns "".
     */
    private String getPhotoPath(int position) {
        Resources res = this.getResources();
        String[] photoFiles = res.getStringArray(R.array.Gallery15206_photo_files);
        return position >= 0 && position < photoFiles.length && !"".equals(photoFiles[position]) ? "Gallery15206/gallery_228951_9808_15206" + "/" + photoFiles[position] : "";
    }

    private Uri saveImage(int position, boolean isWallpaper) {
        String assetPath = this.getPhotoPath(position);
        boolean hasDestination = false;
        if(assetPath != "") {
            Uri dataFile = null;
            Uri assetUri = Uri.parse(assetPath);
            if(assetUri != null) {
                String fileNameBase = assetUri.getLastPathSegment();
                // The extension is taken from the last dot onward, so "kitty.photo.jpg" gives
                // ".jpg".
                String dstFileExt = fileNameBase.substring(fileNameBase.lastIndexOf("."));
                String dstFileBase = fileNameBase;
                // Wallpaper copies use the base name "wallpaper" and keep the asset's extension,
                // so repeated saves become wallpaper.jpg, wallpaper1.jpg and so on; ordinary saves
                // keep the asset's own file name.
                if(isWallpaper) {
                    if(fileNameBase != null && !"".equals(fileNameBase)) {
                        dstFileExt = fileNameBase.substring(fileNameBase.lastIndexOf("."));
                        dstFileBase = "wallpaper";
                    } else {
                        dstFileBase = "wallpaper";
                        dstFileExt = ".jpg";
                    }
                } else if(fileNameBase == null || "".equals(fileNameBase)) {
                    dstFileBase = "image";
                    dstFileExt = ".jpg";
                }

                File dataDir;
                // From API 8 the platform's public Pictures directory is used; older devices get
                // the same layout built by hand under the external storage root.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    dataDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Cute Kitten Wallpapers HD");
                } else {
                    dataDir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Cute Kitten Wallpapers HD");
                }

                if(!dataDir.exists()) {
                    dataDir.mkdirs();
                }

                String dataDirectory = dataDir.getAbsolutePath();
                String filePath = null;
                if(dataDirectory != null) {
                    filePath = uniqueFileUri(dataDirectory, dstFileBase, dstFileExt);
                }

                if(filePath != null) {
                    dataFile = Uri.parse(filePath);
                    if(dataFile != null) {
                        hasDestination = true;
                    }
                }
            }

            if(hasDestination) {
                File destinationFile = new File(dataFile.getPath());

                try {
                    // AssetManager.openFd only works for assets stored uncompressed in the
                    // package; otherwise it throws IOException, which skips the scan.
                    copyAsset(this.getResources().getAssets().openFd(assetPath), destinationFile);
                    // The scan broadcast lets the MediaStore and gallery apps pick up the new
                    // file.
                    Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, dataFile);
                    this.sendBroadcast(mediaScanIntent);
                    return dataFile;
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            return dataFile;
        } else {
            return null;
        }
    }

    // Appends a counter to the file name until no file with that name exists.
    private static String uniqueFileUri(String baseDir, String baseName, String extension) {
        String filePath = baseName + extension;
        int fileIdx = 0;

        // Counting starts at 1 and is appended with no separator; with wallpaper.jpg and
        // wallpaper1.jpg already present, the loop tests wallpaper1.jpg and then wallpaper2.jpg
        // and stops there.
        for(File newPath = new File(baseDir, filePath); newPath.exists(); newPath = new File(baseDir, filePath)) {
            ++fileIdx;
            filePath = baseName + fileIdx + extension;
        }

        filePath = "file://" + baseDir + File.separator + filePath;
        return filePath;
    }

    /**
     * Ignores positions outside the adapter's range. instantiateItem returns the fragment that
     * already exists at that position, or creates one, and records it in pageFragments.
     */
    private void updateCaptions(int position, boolean captionsVisible, boolean animate) {
        if(position >= 0 && position < this.pagerAdapter.getCount()) {
            PhotoViewerFragment pageFragment = (PhotoViewerFragment)this.pagerAdapter.instantiateItem(this.photoPager, position);
            if(pageFragment != null) {
                pageFragment.setCaptionsVisible(captionsVisible, animate);
            }
        }

    }

    /**
     * Copies through an 8 KB buffer. IOExceptions are logged and rethrown, so saveImage skips the
     * media scan; both streams are closed in the finally block.
     */
    private static void copyAsset(AssetFileDescriptor assetFileDescriptor, File destinationFile) throws IOException {
        BufferedInputStream bin = null;
        BufferedOutputStream bos = null;

        try {
            byte[] dataBuffer = new byte[8192];
            bin = new BufferedInputStream(assetFileDescriptor.createInputStream());
            bos = new BufferedOutputStream(new FileOutputStream(destinationFile));

            int bytesRead;
            while((bytesRead = bin.read(dataBuffer)) != -1) {
                bos.write(dataBuffer, 0, bytesRead);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            try {
                if(bin != null) {
                    bin.close();
                }

                if(bos != null) {
                    bos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }

        }

    }

    /**
     * Returns null when sharing is off or the position has no photo. Otherwise it wraps an
     * ACTION_SEND intent in a chooser; the stream extra is a content Uri of the app's file asset
     * provider followed by the asset path, so no copy is written to storage.
     */
    private Intent createShareIntent(int index) {
        Intent shareIntent = null;
        if(this.shareEnabled) {
            if(this.shareEnabled) {
                shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("image/jpeg");
                String assetPath = this.getPhotoPath(index);
                if(assetPath != "") {
                    shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.mivorio.dev9808.app228951.provider.FileAssetProvider/" + assetPath));
                } else {
                    shareIntent = null;
                }
            } else {
                shareIntent = null;
            }

            if(shareIntent != null) {
                shareIntent = Intent.createChooser(shareIntent, this.getString(R.string.share_using));
            }
        }

        return shareIntent;
    }

    /**
     * Before Gingerbread, when WallpaperSupport reports no attach-data support, the asset is
     * streamed straight to WallpaperManager. Otherwise the image is saved and offered through an
     * ACTION_ATTACH_DATA chooser so the user picks the app that applies it. Nothing happens when
     * wallpaper is disabled.
     */
    private void setWallpaper(int currentPosition) {
        String assetPath;
        if(this.wallpaperEnabled) {
            if(Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperSupport.supportsAttachData()) {
                assetPath = this.getPhotoPath(currentPosition);
                if(assetPath != "") {
                    try {
                        // The flag is set before setStream so the WALLPAPER_CHANGED broadcast that
                        // follows is recognised as this activity's own write.
                        this.wallpaperPending = true;
                        InputStream stream = this.getResources().getAssets().open(assetPath);
                        WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
                        try {
                            wallpaperManager.setStream(stream);
                        } finally {
                            stream.close();
                        }
                    } catch (IOException e) {
                        this.wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            } else if(this.wallpaperEnabled) {
                assetPath = this.getPhotoPath(currentPosition);
                if(assetPath != "") {
                    // ACTION_ATTACH_DATA is sent with a MediaStore Uri, so the asset is first
                    // copied to shared storage.
                    Uri imageFileUri = this.saveImage(currentPosition, this.wallpaperEnabled);
                    File imageFile = new File(imageFileUri.getPath());
                    String absolutePath = imageFile.getAbsolutePath();
                    Uri uri = null;
                    ContentResolver cr = this.getContentResolver();
                    // The media scan started by saveImage runs asynchronously, so the row may not
                    // exist yet. In that case a row is inserted with only the DATA path. Either
                    // way the Uri has the form EXTERNAL_CONTENT_URI/<id>, e.g. .../42.
                    Cursor cur = cr.query(Media.EXTERNAL_CONTENT_URI, new String[]{Media._ID}, Media.DATA + "=? ", new String[]{absolutePath}, null);
                    if(cur != null && cur.moveToFirst()) {
                        int id = cur.getInt(cur.getColumnIndex(Media._ID));
                        uri = Uri.withAppendedPath(Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
                    } else if(imageFile.exists()) {
                        ContentValues values = new ContentValues();
                        values.put(Media.DATA, absolutePath);
                        uri = this.getContentResolver().insert(Media.EXTERNAL_CONTENT_URI, values);
                    }
                    if(cur != null) {
                        cur.close();
                    }

                    if(uri != null) {
                        // On this path wallpaperPending stays false, so a wallpaper applied by the
                        // chosen app brings no success toast from this activity.
                        Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                        intent.setDataAndType(uri, "image/*");
                        intent.putExtra("mimeType", "image/*");
                        intent = Intent.createChooser(intent, this.getString(R.string.set_as_chooser_title));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                        try {
                            this.startActivity(intent);
                            return;
                        } catch (ActivityNotFoundException e) {
                            if(WallpaperSupport.hasFallback()) {
                                WallpaperSupport.showFallback(this);
                                return;
                            }

                            try {
                                if(assetPath != "") {
                                    InputStream stream;
                                    try {
                                        this.wallpaperPending = true;
                                        stream = this.getResources().getAssets().open(assetPath);
                                        WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
                                        try {
                                            wallpaperManager.setStream(stream);
                                        } finally {
                                            stream.close();
                                        }
                                    } catch (IOException ioException) {
                                        this.wallpaperPending = false;
                                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                        return;
                                    }
                                    return;
                                }
                            } catch (NullPointerException npe) {
                            }

                            return;
                        }
                    }
                }
            }
        }

    }

    /**
     * Wallpaper saving writes to external storage. Once the permission is granted, setWallpaper
     * runs, either here or later from onRequestPermissionsResult under request code 2. A rationale
     * dialog is shown first when the platform asks for one. Only the positive button triggers the
     * request.
     */
    private void ensureStoragePermission() {
        this.permissionRequestCode = 2;
        if(ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            if(ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                String message = this.getString(R.string.file_save_permission_request);
                DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialog, int which) {
                        switch(which) {
                        case DialogInterface.BUTTON_POSITIVE:
                            ActivityCompat.requestPermissions(Gallery15206_Content.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, Gallery15206_Content.this.permissionRequestCode);
                            break;
                        default:
                            break;
                        }
                    }
                };
                (new AlertDialog.Builder(this)).setMessage(message).setPositiveButton(android.R.string.ok, listener).setNegativeButton(android.R.string.cancel, listener).create().show();
            } else {
                // The literal 2 matches permissionRequestCode and the case in
                // onRequestPermissionsResult.
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
            }
        } else {
            // With the permission already held, the wallpaper is set at once for the page
            // currently showing.
            this.setWallpaper(this.photoPager.getCurrentItem());
        }

    }

    /**
     * Runs before onCreate, so every flag here is in place before the pager is built;
     * captionsVisible starts equal to captionsAvailable.
     */
    public Gallery15206_Content() {
        this.pendingIndex = -1;
        this.useIntentIndex = true;
        this.wallpaperEnabled = !DeviceFlags.isWallpaperDisabled();
        this.shareEnabled = false;
        this.captionsAvailable = false;
        this.wallpaperReceiver = new Gallery15206_Content.WallpaperReceiver();
        this.adSlot = null;
        this.wallpaperPending = false;
        this.captionsVisible = this.captionsAvailable;
        this.imageCache = null;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // Group ids match the ones used in onCreateContextMenu: 1 is wallpaper, 3 is share, and 2
        // is consumed without action. Any other group, or a pager position of -1, is passed to the
        // superclass.
        boolean handled = false;
        int position = this.photoPager.getCurrentItem();
        if(position != -1) {
            switch(item.getGroupId()) {
            case 1:
                if(this.wallpaperEnabled) {
                    this.ensureStoragePermission();
                }
                break;
            case 2:
                break;
            case 3:
                if(this.shareEnabled) {
                    Intent shareIntent = this.createShareIntent(position);
                    if(shareIntent != null) {
                        this.startActivity(shareIntent);
                    }
                }
                break;
            default:
                return super.onContextItemSelected(item);
            }

            handled = true;
        }

        if(!handled) {
            handled = super.onContextItemSelected(item);
        }

        return handled;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setupActivity();
        if(savedInstanceState != null) {
            // A restored state with no saved key defaults to visible, while a fresh start uses
            // captionsAvailable.
            this.captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
        } else {
            this.captionsVisible = this.captionsAvailable;
        }

        // The cache and the caption state are set before the adapter exists, because getItem reads
        // both when it builds pages.
        this.imageCache = ImageCache.getInstance(this);
        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Paired with unregisterReceiver in onDestroy.
        this.registerReceiver(this.wallpaperReceiver, filter);
        this.pagerAdapter = new Gallery15206_Content.PhotoPagerAdapter(this.getSupportFragmentManager());
        this.photoPager = this.findViewById(R.id.pager);
        // 20dp converted to pixels.
        int margin = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20.0F, this.getResources().getDisplayMetrics());
        // On a screen with density 2.0, the 20dp gap between pages is 40 px.
        this.photoPager.setPageMargin(margin);
        this.photoPager.setAdapter(this.pagerAdapter);
        this.photoPager.setOnPageChangeListener(this);
        int startIndex = -1;
        if(this.useIntentIndex) {
            Intent parentIntent = this.getIntent();
            Bundle extras = parentIntent.getExtras();
            if(extras != null) {
                // A missing extra keeps -1, which leaves the pager on its first page.
                startIndex = extras.getInt("index_position", startIndex);
            }

            if(startIndex != -1) {
                // false jumps to the page without a scroll animation.
                this.photoPager.setCurrentItem(startIndex, false);
            }
        }

        LinearLayout contentAdLayout = this.findViewById(R.id.contentAdLayout);
        // The content ad is loaded into the layout's dedicated ad container.
        AdLoader.load(this, contentAdLayout, AdSettings.Placement.CONTENT);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        menu.setHeaderTitle(R.string.photo_context_menu_title);
        if(this.wallpaperEnabled) {
            // Every item id is 0, so the group id is the only thing onContextItemSelected can tell
            // the items apart by.
            menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
        }

        if(this.shareEnabled) {
            menu.add(3, 0, 0, R.string.photo_context_menu_share);
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        this.getMenuInflater().inflate(R.menu.photo_viewer_options_menu, menu);
        MenuItem item;
        if(menu != null) {
            // Inflated items whose feature is off are removed, so the menu only offers what the
            // flags allow.
            if(!this.captionsAvailable) {
                menu.removeItem(R.id.captions);
            }

            if(!this.wallpaperEnabled) {
                menu.removeItem(R.id.set_as_wallpaper);
            }
        }

        if(this.shareEnabled) {
            // Share is added in code under R.id.share, which onOptionsItemSelected handles, and is
            // always shown as an action-bar icon.
            item = menu.add(0, R.id.share, 0, R.string.options_menu_share);
            if(item != null) {
                item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                if(item != null) {
                    item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                    item.setIcon(R.drawable.ic_share_black_24dp);
                }
            }
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Balances registerReceiver in onCreate.
        this.unregisterReceiver(this.wallpaperReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;
        switch(item.getItemId()) {
        case R.id.captions:
            // The current page is animated, and the other live pages are updated without animation
            // through their weak references. Destroyed pages return null from their cleared
            // reference and are skipped; pages built later get the new state through getItem.
            this.captionsVisible = !this.captionsVisible;
            int currentItem = this.photoPager.getCurrentItem();
            this.updateCaptions(currentItem, this.captionsVisible, true);

            for(int i = 0; i < this.pagerAdapter.getCount(); ++i) {
                PhotoViewerFragment fragment = null;
                WeakReference<Fragment> weakRef = this.pagerAdapter.pageFragments.get(i);
                if(weakRef != null) {
                    fragment = (PhotoViewerFragment)weakRef.get();
                }

                if(i != currentItem && fragment != null) {
                    fragment.setCaptionsVisible(this.captionsVisible, false);
                }
            }

            return true;
        case R.id.set_as_wallpaper:
            // Wallpaper goes through the permission check, which calls setWallpaper once the
            // permission is held.
            this.ensureStoragePermission();
            return true;
        case R.id.share:
            Intent shareIntent = this.createShareIntent(this.photoPager.getCurrentItem());
            this.startActivity(shareIntent);
            return true;
        default:
            handled = super.onOptionsItemSelected(item);
            return handled;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the one permission is requested, so grantResults[0] is its answer; codes other than
        // 2 go to the superclass.
        switch(requestCode) {
        case 2:
            // An empty result means the request was cancelled.
            if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                this.setWallpaper(this.photoPager.getCurrentItem());
            }
            break;
        default:
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }

    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        if(savedInstanceState != null) {
            // Uses the same key and the same default of true as onCreate, so a restored activity
            // keeps the caption state the user last chose.
            this.captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
        }

        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if(outState != null) {
            // Read back in onCreate and onRestoreInstanceState.
            outState.putBoolean("CaptionState", this.captionsVisible);
        }

    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public final void onPageSelected(int position) {
        // Resets the pager's activeView when a page becomes selected, then applies the caption
        // state to the new page.
        this.photoPager.activeView = null;
        this.updateCaptions(position, this.captionsVisible, false);
    }

    @Override
    public final String[] getActivityClasses() {
        return this.getResources().getStringArray(R.array.activity_000_classes);
    }

    /**
     * Each position maps to a weak reference to the fragment last instantiated there. Weak
     * references keep the map from holding fragments alive after the state adapter destroys them.
     */
    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {
        Map<Integer, WeakReference<Fragment>> pageFragments;

        public PhotoPagerAdapter(FragmentManager fm) {
            super(fm);
            this.pageFragments = new HashMap<>();
        }

        @Override
        public final int getCount() {
            // The count is the length of the same array getPhotoPath indexes, so pager positions
            // and asset paths stay aligned.
            return Gallery15206_Content.this.getResources().getStringArray(R.array.Gallery15206_photo_files).length;
        }

        /**
         * Builds a page from three parallel resource arrays indexed by position, so the title and
         * caption arrays need at least as many entries as the file array. The current caption
         * state and the shared image cache go to each new page.
         */
        @Override
        public final Fragment getItem(int position) {
            Resources res = Gallery15206_Content.this.getResources();
            PhotoViewerFragment page = null;
            if(res != null) {
                String[] photosFiles = res.getStringArray(R.array.Gallery15206_photo_files);
                String[] photosTitles = res.getStringArray(R.array.Gallery15206_photo_titles);
                String[] photosCaptions = res.getStringArray(R.array.Gallery15206_photo_captions);
                if(photosFiles != null && photosTitles != null && photosCaptions != null) {
                    page = PhotoViewerFragment.newInstance("Gallery15206/gallery_228951_9808_15206" + "/" + photosFiles[position], photosTitles[position], photosCaptions[position], Gallery15206_Content.this.captionsVisible, Gallery15206_Content.this.imageCache);
                }
            }

            return page;
        }

        @Override
        public final void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
            // Only the referent is cleared; the map entry stays, so a later lookup gets a
            // reference whose get() returns null.
            WeakReference<Fragment> ref = this.pageFragments.get(position);
            if(ref != null) {
                ref.clear();
            }

        }

        @Override
        public final Object instantiateItem(ViewGroup container, int position) {
            // The superclass returns the fragment it already holds for this position, or builds
            // one via getItem; the previous reference is cleared and replaced each time.
            Object fragment = super.instantiateItem(container, position);
            if(fragment != null) {
                PhotoViewerFragment pageFragment = (PhotoViewerFragment)fragment;
                WeakReference<Fragment> oldRef = this.pageFragments.get(position);
                if(oldRef != null) {
                    oldRef.clear();
                }

                this.pageFragments.put(position, new WeakReference<Fragment>(pageFragment));
            }

            return fragment;
        }
    }

    /**
     * Listens for WALLPAPER_CHANGED. It only shows the success toast when this activity wrote the
     * wallpaper itself, and clears the flag so each direct write gives at most one toast.
     */
    private final class WallpaperReceiver extends BroadcastReceiver {
        private WallpaperReceiver() {
        }

        @Override
        public final void onReceive(Context context, Intent intent) {
            if(Gallery15206_Content.this.wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                Gallery15206_Content.this.wallpaperPending = false;
            }

        }
    }
}
