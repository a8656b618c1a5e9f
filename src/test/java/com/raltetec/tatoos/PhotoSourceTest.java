/*
 * Checks how a photo reaches the editor: from the camera, from the built-in album when no gallery
 * app answers, or from a gallery app's content pick, and also a new pick made from inside the
 * editor. The helpers follow the flow in order. clickOnHome starts the home screen and presses a
 * button, shoot or pickInAlbum answer the request that was started, and editorImage reads the path
 * the home screen then hands to TatoosActivity. PNGs of known colours let the tests compare paths,
 * bytes and centre pixels.
 */
package com.raltetec.tatoos;

import static android.app.Activity.RESULT_OK;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.raltetec.tattoos.R;
import com.sangcomz.fishbun.AlbumActivity;

import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

public class PhotoSourceTest extends AppTestBase {

    private PhotoPickerActivity clickOnHome(int id) throws Exception {
        // The home screen is built directly, without the splash.
        PhotoPickerActivity home = Robolectric.buildActivity(PhotoPickerActivity.class).setup().get();
        idle(300);
        home.findViewById(id).performClick();
        return home;
    }

    private static String editorImage(Activity from) throws Exception {
        idle(300);
        // Consumes the next started activity, so it must run after the result that opens the
        // editor and before anything else is started.
        Intent editor = shadowOf(from).getNextStartedActivity();
        assertEquals(TatoosActivity.class.getName(), editor.getComponent().getClassName());
        return editor.getStringExtra("imageUri");
    }

    private static void pickInAlbum(Activity from, File photo) {
        IntentForResult started = shadowOf(from).getNextStartedActivityForResult();
        assertEquals(AlbumActivity.class.getName(), started.intent.getComponent().getClassName());
        // 27 is the request code the album must be started with; receiveResult later hands the
        // result back through this same intent.
        assertEquals(27, started.requestCode);
        AlbumActivity album = Robolectric.buildActivity(AlbumActivity.class, started.intent).setup().get();
        // The first child of the album's content root is taken as its photo list; clicking
        // position 0 picks the photo written for the test and sets the album's result.
        ListView list = (ListView) ((ViewGroup) album.findViewById(android.R.id.content)).getChildAt(0);
        list.performItemClick(null, 0, 0);
        assertEquals(photo.getAbsolutePath(), shadowOf(album).getResultIntent().getStringArrayListExtra("intent_path").get(0));
        // Delivers the album's own result code and intent to the caller, as happens when the album
        // finishes.
        shadowOf(from).receiveResult(started.intent, shadowOf(album).getResultCode(), shadowOf(album).getResultIntent());
    }

    private static File shoot(Activity home, int resultCode) throws Exception {
        IntentForResult camera = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // The test writes a red PNG at the path the camera intent names in EXTRA_OUTPUT, so the
        // file exists before the result arrives.
        File photo = png(new File(camera.intent.<Uri>getParcelableExtra(MediaStore.EXTRA_OUTPUT).getPath()), Color.RED);
        // No result data is passed, so the activity has to find the photo by the path it chose
        // itself.
        shadowOf(home).receiveResult(camera.intent, resultCode, null);
        return photo;
    }

    @Test
    public void theCameraPhotoOpensInTheEditorAndACancelledOneIsDeleted() throws Exception {
        PhotoPickerActivity home = clickOnHome(R.id.camerabutton);
        // For an OK result, the editor receives the same path the camera was told to write to.
        assertEquals(shoot(home, RESULT_OK).getPath(), editorImage(home));

        home.findViewById(R.id.camerabutton).performClick();
        File cancelled = shoot(home, Activity.RESULT_CANCELED);
        idle(300);
        // A cancelled capture deletes its file, and the next assertion shows that the camera is
        // asked again.
        assertFalse(cancelled.exists());
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shadowOf(home).peekNextStartedActivity().getAction());
    }

    @Test
    public void withoutAGalleryAppTheAlbumPicksThePhoto() throws Exception {
        // The photo is written to the public Pictures directory, and pickInAlbum expects the
        // album's first item to be this file.
        File photo = png(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "p.png"), Color.RED);
        PhotoPickerActivity home = clickOnHome(R.id.fromGallery);
        pickInAlbum(home, photo);
        assertEquals(photo.getAbsolutePath(), editorImage(home));
    }

    @Test
    public void aGalleryAppsPickIsCopiedAndOpensInTheEditor() throws Exception {
        Intent gallery = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "gallery";
        info.activityInfo.name = "gallery.Pick";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(gallery, info);
        File photo = png(new File(app.getFilesDir(), "g.png"), Color.RED);
        Uri picked = Uri.parse("content://media/external/images/1");
        // The content resolver serves the PNG's bytes for the picked content Uri.
        shadowOf(app.getContentResolver()).registerInputStream(picked, new FileInputStream(photo));

        PhotoPickerActivity home = clickOnHome(R.id.fromGallery);
        IntentForResult asked = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, asked.intent.getAction());
        assertEquals("image/*", asked.intent.getType());
        shadowOf(home).receiveResult(asked.intent, RESULT_OK, new Intent().setData(picked));
        File copy = new File(editorImage(home));
        // The editor gets a copy: a different file with identical bytes, not the original path.
        assertFalse(copy.equals(photo));
        assertArrayEquals(Files.readAllBytes(photo.toPath()), Files.readAllBytes(copy.toPath()));
    }

    @Test
    public void theEditorsGalleryTextChangesThePhoto() throws Exception {
        File first = png(new File(app.getFilesDir(), "a.png"), Color.RED);
        File second = png(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "b.png"), Color.BLUE);
        // Starts the editor directly on the red photo, with isfromcamera set to "0".
        Intent start = new Intent(app, TatoosActivity.class).putExtra("imageUri", first.getPath()).putExtra("isfromcamera", "0");
        TatoosActivity editor = Robolectric.buildActivity(TatoosActivity.class, start).setup().get();
        idle(500);
        ImageView photo = editor.findViewById(R.id.userimage);
        assertEquals(Color.RED, centre(photo));

        editor.findViewById(R.id.txtgallery).performClick();
        pickInAlbum(editor, second);
        idle(500);
        // Picking the blue photo in the album replaces the shown image, which the centre pixel
        // confirms.
        assertEquals(Color.BLUE, centre(photo));
    }

    private static int centre(ImageView view) {
        Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
        // Reads the middle pixel of the shown bitmap; for a solid-colour PNG this is that colour
        // at any scale.
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }
}
