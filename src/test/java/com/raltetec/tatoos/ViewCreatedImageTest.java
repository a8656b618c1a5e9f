/*
 * Tests the screen that shows a saved picture: the image and the ad banner, the share, more-apps
 * and edit actions, the home menu item that restarts the home screen in a new task, and the up
 * button finishing the screen. A saved ads purchase hides the banner. open() starts the screen
 * with the imageUri extra, and click() presses a view and returns the activity it started.
 */
package com.raltetec.tatoos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;

import com.raltetec.tatoos.utils.FileUtils;
import com.raltetec.tattoos.R;

import java.io.File;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ViewCreatedImageTest extends AppTestBase {

    private ViewCreatedImage open(String path) throws Exception {
        Intent start = new Intent(app, ViewCreatedImage.class).putExtra("imageUri", path);
        ViewCreatedImage result = Robolectric.buildActivity(ViewCreatedImage.class, start).setup().get();
        idle(500);
        return result;
    }

    private static Intent click(ViewCreatedImage result, int id) {
        result.findViewById(id).performClick();
        return shadowOf(result).getNextStartedActivity();
    }

    @Test
    public void theSavedImageShowsAndItsActionsLeadOn() throws Exception {
        // The PNG is written into the app's image directory, where the editor saves its pictures.
        String path = png(new File(FileUtils.getImageDirectory(app), "s.png"), Color.RED).getPath();
        ViewCreatedImage result = open(path);
        assertNotNull(((android.widget.ImageView) result.findViewById(R.id.iv_dis)).getDrawable());
        assertEquals(View.VISIBLE, result.findViewById(R.id.adView).getVisibility());

        // Share starts a chooser, so the share intent itself is taken from the chooser's
        // EXTRA_INTENT.
        Intent share = click(result, R.id.iv_shae).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("image/*", share.getType());
        // The stream is the plain file path parsed as a Uri.
        assertEquals(Uri.parse(path), share.getParcelableExtra(Intent.EXTRA_STREAM));
        assertEquals("https://play.google.com/store/apps/developer?id=Sky+Apps+Guru",
                click(result, R.id.iv_more).getDataString());
        // The edit button leads to the market page of the app's own package.
        assertEquals("market://details?id=" + app.getPackageName(), click(result, R.id.iv_edit).getDataString());

        shadowOf(result).clickMenuItem(R.id.homepage);
        Intent home = shadowOf(result).getNextStartedActivity();
        assertEquals(PhotoPickerActivity.class.getName(), home.getComponent().getClassName());
        // Together the two flags clear the existing task, so the home screen starts as its only
        // screen.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, home.getFlags());
        shadowOf(result).clickMenuItem(android.R.id.home);
        assertTrue(result.isFinishing());
    }

    @Test
    public void boughtAdsHideTheBanner() throws Exception {
        // commit() writes the ads flag synchronously, before the screen is opened.
        app.getSharedPreferences(FileUtils.prefsName, 0).edit().putBoolean(FileUtils.keyBuyAds, true).commit();
        assertEquals(View.INVISIBLE, open("").findViewById(R.id.adView).getVisibility());
    }
}
