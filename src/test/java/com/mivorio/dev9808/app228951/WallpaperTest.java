package com.mivorio.dev9808.app228951;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class WallpaperTest {
    /**
     * The asset folder that holds the gallery's photos.
     */
    private static final String PHOTOS = "Gallery15206/gallery_228951_9808_15206/";
    private final Application application = RuntimeEnvironment.getApplication();

    @Before
    public void registerMediaStore() {
        // Registered before each test, so inserts into MediaStore's images table land in
        // MediaStoreImages.
        Robolectric.buildContentProvider(MediaStoreImages.class).create(MediaStore.AUTHORITY);
    }

    private static File exported(String name) {
        // The file the app is expected to copy a photo to before it offers that photo.
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "Cute Kitten Wallpapers HD/" + name);
    }

    private byte[] asset(String name) throws Exception {
        try (InputStream in = application.getAssets().open(PHOTOS + name)) {
            // readAllBytes needs Java 9 or later.
            return in.readAllBytes();
        }
    }

    /** Long-presses the view and picks "Set as wallpaper" from its context menu. */
    private static void setAsWallpaperFromContextMenu(View view) {
        // The long press opens the context menu, which the test then reads as the latest
        // AlertDialog.
        view.performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
        // Item 0 must be this entry, or the click below would pick some other action.
        assertEquals("Set as wallpaper", menu.getListView().getAdapter().getItem(0).toString());
        shadowOf(menu).clickOnItem(0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The chooser the activity started offers ATTACH_DATA for the exported file's MediaStore row. */
    private void assertAttachDataOffered(Activity activity, File file) {
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        // Strips the trailing row id, so the offered URI must be MediaStore's external images URI
        // plus one id.
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, Uri.parse(attach.getData().toString().replaceFirst("/\\d+$", "")));
        try (Cursor row = application.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, "_id=?", new String[]{attach.getData().getLastPathSegment()}, null)) {
            row.moveToFirst();
            assertEquals(file.getAbsolutePath(), row.getString(0));
        }
    }

    @Test
    public void setsPhotosFromTheIndexAndTheViewerAsWallpaper() throws Exception {
        // Granted before the index starts, so no permission prompt appears.
        shadowOf(application).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Gallery15206 index = Robolectric.buildActivity(Gallery15206.class).setup().get();
        // Child 1 is photo_2.jpg, because the children follow the photo list in order.
        setAsWallpaperFromContextMenu(GalleryIndexTest.loadedGrid(index).getChildAt(1));

        // A byte-for-byte copy of the asset, not a re-encoded image.
        assertArrayEquals(asset("photo_2.jpg"), Files.readAllBytes(exported("wallpaper.jpg").toPath()));
        assertAttachDataOffered(index, exported("wallpaper.jpg"));

        // Without the permission the viewer asks for it, and goes on once it is granted.
        shadowOf(application).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Position 2 is photo_3.jpg.
        Gallery15206_Content viewer = PhotoViewerTest.openAt(2);
        shadowOf(viewer).clickMenuItem(R.id.set_as_wallpaper);
        // The viewer asked with code 2, and the result below must carry the same code.
        assertEquals(2, shadowOf(viewer).getLastRequestedPermission().requestCode);
        // Nothing is written while the request is pending. The second export is wallpaper1.jpg,
        // because wallpaper.jpg already exists.
        assertFalse(exported("wallpaper1.jpg").exists());
        viewer.onRequestPermissionsResult(2, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});

        assertArrayEquals(asset("photo_3.jpg"), Files.readAllBytes(exported("wallpaper1.jpg").toPath()));
        assertAttachDataOffered(viewer, exported("wallpaper1.jpg"));
    }

    @Test
    public void aDeniedPermissionWritesNothing() {
        Gallery15206 index = Robolectric.buildActivity(Gallery15206.class).setup().get();
        // Makes the app show its rationale dialog before it asks.
        shadowOf(index.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        setAsWallpaperFromContextMenu(((android.view.ViewGroup) index.findViewById(R.id.recycler)).getChildAt(0));

        // The rationale comes first; its OK button asks for the permission.
        AlertDialog rationale = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(index.getString(R.string.file_save_permission_request), shadowOf(rationale).getMessage().toString());
        rationale.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, shadowOf(index).getLastRequestedPermission().requestCode);
        index.onRequestPermissionsResult(2, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_DENIED});

        assertFalse(exported("wallpaper.jpg").exists());
        // The only activity started is the permission request itself; no chooser follows the
        // denial.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(index).getNextStartedActivity().getAction());
        assertNull(shadowOf(index).getNextStartedActivity());
    }

    @Test
    public void withNoAppForTheChooserWallpaperManagerSetsThePhoto() throws Exception {
        shadowOf(application).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Only intents that some installed activity handles may start, so the chooser fails and
        // the WallpaperManager path runs.
        shadowOf(application).checkActivities(true);
        Gallery15206_Content viewer = PhotoViewerTest.openAt(1);
        setAsWallpaperFromContextMenu(PhotoViewerTest.shownPage(viewer.findViewById(R.id.pager)).findViewById(R.id.photo));

        WallpaperManager wallpaperManager = WallpaperManager.getInstance(viewer);
        // Compared on the top four bits of each colour byte, with alpha dropped.
        assertEquals(GalleryIndexTest.PHOTO_COLOURS[1] & 0xF0F0F0,
                shadowOf(wallpaperManager).getBitmap(WallpaperManager.FLAG_SYSTEM).getPixel(5, 5) & 0xF0F0F0);
        // The success toast follows the wallpaper-changed broadcast, which the test sends itself.
        viewer.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(viewer.getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());
    }

    /** Gives the activity resources whose photo file list has a blank second entry. */
    private static void blankSecondPhotoFile(Activity activity) {
        Resources resources = activity.getResources();
        // Replaces the activity's Resources field, reusing its assets, display metrics and
        // configuration.
        ReflectionHelpers.setField(activity, "mResources", new Resources(resources.getAssets(),
                resources.getDisplayMetrics(), resources.getConfiguration()) {
            @Override
            public String[] getStringArray(int id) {
                String[] entries = super.getStringArray(id);
                if (id == R.array.Gallery15206_photo_files) {
                    entries[1] = new String("");
                }
                return entries;
            }
        });
    }

    @Test
    public void aBlankPhotoEntrySetsNoWallpaper() throws Exception {
        shadowOf(application).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Gallery15206 index = Robolectric.buildActivity(Gallery15206.class).setup().get();
        blankSecondPhotoFile(index);
        setAsWallpaperFromContextMenu(GalleryIndexTest.loadedGrid(index).getChildAt(1));

        Gallery15206_Content viewer = PhotoViewerTest.openAt(1);
        blankSecondPhotoFile(viewer);
        shadowOf(viewer).clickMenuItem(R.id.set_as_wallpaper);

        // Not even the export folder is made.
        assertFalse(exported("wallpaper.jpg").getParentFile().exists());
        // Neither screen starts a chooser.
        assertNull(shadowOf(index).getNextStartedActivity());
        assertNull(shadowOf(viewer).getNextStartedActivity());
    }
}
