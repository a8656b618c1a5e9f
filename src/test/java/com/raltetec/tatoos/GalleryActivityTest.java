/*
 * Opens the gallery from the home screen's button, using the very intent the home screen started,
 * then idles so the listing finishes before views are read. The tests cover the storage read
 * permission request, an images folder that cannot be listed, and saved images listed in a
 * two-column grid that open in the editor.
 */
package com.raltetec.tatoos;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.raltetec.tatoos.utils.FileUtils;
import com.raltetec.tattoos.R;

import java.io.File;

import org.junit.Test;
import org.robolectric.Robolectric;

public class GalleryActivityTest extends AppTestBase {
    /**
     * The only permission the gallery is expected to request.
     */
    private static final String READ = Manifest.permission.READ_EXTERNAL_STORAGE;

    private GalleryActivity open() throws Exception {
        PhotoPickerActivity home = Robolectric.buildActivity(PhotoPickerActivity.class).setup().get();
        home.findViewById(R.id.gallerybutton).performClick();
        Intent started = shadowOf(home).getNextStartedActivity();
        // Fails unless the gallery button started GalleryActivity.
        assertEquals(GalleryActivity.class.getName(), started.getComponent().getClassName());
        GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class, started).setup().get();
        idle(300);
        return gallery;
    }

    @Test
    public void withoutCreationsThePermissionIsAskedThenNotAvailableShows() throws Exception {
        GalleryActivity gallery = open();
        // Without the permission the gallery asks for it and keeps the not-available text hidden
        // until it gets an answer.
        assertArrayEquals(new String[]{READ}, shadowOf(gallery).getLastRequestedPermission().requestedPermissions);
        assertEquals(View.GONE, gallery.findViewById(R.id.txtnotavailable).getVisibility());

        shadowOf(app).grantPermissions(READ);
        // The permission is granted first, so the gallery can read storage when the result
        // arrives; an empty folder then shows not-available.
        gallery.onRequestPermissionsResult(1, new String[]{READ}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(View.VISIBLE, gallery.findViewById(R.id.txtnotavailable).getVisibility());
    }

    @Test
    public void aDeniedPermissionIsAskedAgainAndAnUnlistableFolderShowsNotAvailable() throws Exception {
        // With the rationale flag set, the gallery behaves as after an earlier denial and must
        // still request the permission again.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(READ, true);
        assertArrayEquals(new String[]{READ}, shadowOf(open()).getLastRequestedPermission().requestedPermissions);

        File folder = new File(FileUtils.getImageDirectory(app));
        // The images folder is replaced by a plain file of the same name; the assert confirms the
        // replacement, so listing cannot return the folder's contents.
        folder.delete();
        assertTrue(folder.createNewFile());
        shadowOf(app).grantPermissions(READ);
        assertEquals(View.VISIBLE, open().findViewById(R.id.txtnotavailable).getVisibility());
    }

    @Test
    public void savedCreationsAreListedTwoToARowAndOpenInTheEditor() throws Exception {
        String folder = FileUtils.getImageDirectory(app);
        png(new File(folder, "one.png"), Color.RED);
        png(new File(folder, "two.png"), Color.BLUE);
        shadowOf(app).grantPermissions(READ);
        GalleryActivity gallery = open();
        RecyclerView list = gallery.findViewById(R.id.rv_gallery);
        // Two columns per row, one cell for each saved image.
        assertEquals(2, ((GridLayoutManager) list.getLayoutManager()).getSpanCount());
        assertEquals(2, list.getAdapter().getItemCount());

        list.getChildAt(0).findViewById(R.id.galleryimage).performClick();
        idle(300);
        assertEquals("file://" + folder + "/" + new File(folder).list()[0],
                shadowOf(gallery).getNextStartedActivity().getStringExtra("imageUri"));
    }
}
