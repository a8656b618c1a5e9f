/*
 * Drives the home screen under Robolectric: home() builds the splash, lets its timed start run and
 * takes the screen it opens, and the tests check the toolbar title, the drawer, billing start-up
 * and the links and menu items. alert() reads the latest dialog's message and closes it. settle()
 * runs the drawer's slide and draws a frame so that the drawer's open state can change. home() and
 * alert() are static so that PurchaseTest reuses them.
 */
package com.raltetec.tatoos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.widget.TextView;

import com.raltetec.tatoos.utils.FileUtils;
import com.raltetec.tattoos.R;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class PhotoPickerActivityTest extends AppTestBase {

    /** The home screen as the splash opens it, with billing set up. */
    static PhotoPickerActivity home() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The splash starts the home screen only after three seconds of main-looper time
        // (SplashActivityTest shows nothing started at 1.5 seconds), so a shorter idle would leave
        // no started screen to take.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        PhotoPickerActivity home = next(splash, PhotoPickerActivity.class);
        // Gives the billing set-up begun by the home screen time to finish before tests look for
        // dialogs.
        idle(500);
        return home;
    }

    @Test
    public void theTitleShowsInTheAppFontAndBillingSetsUpWithNothingOwned() throws Exception {
        TextView title = home().findViewById(R.id.toolbar_title);
        assertEquals("TATTOO MY PHOTO", title.getText().toString());
        // A typeface other than the default shows that the app font was applied to the title.
        assertNotEquals(Typeface.DEFAULT, title.getTypeface());
        // No dialog means billing set up without an error and found nothing owned to report.
        assertNull(ShadowDialog.getLatestDialog());
    }

    /** The message of the alert showing now, which is then closed. */
    static String alert() throws Exception {
        idle(100);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Fails if the latest dialog is already closed, so calling alert() twice without a new
        // alert fails instead of reading the old message again.
        assertTrue(dialog.isShowing());
        dialog.dismiss();
        // The dialog is closed first so the next step starts from a clear screen; its text is
        // still read from the standard message view.
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    /** Lets the drawer's slide run its time and draws a frame, as the screen would. */
    private static void settle(PhotoPickerActivity home) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Drawing the decor view into a 320x470 bitmap runs a draw pass, during which the drawer's
        // slide advances; the final idle runs whatever that pass posted.
        home.getWindow().getDecorView().draw(new Canvas(Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888)));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void eachDrawerItemClosesTheDrawer() throws Exception {
        PhotoPickerActivity home = home();
        DrawerLayout drawer = home.findViewById(R.id.my_drawer_layout);
        // Each of the three drawer items is clicked from a freshly opened and settled drawer, and
        // after each click the drawer must be closed again.
        for (int id : new int[]{R.id.removeads, R.id.buytatoos, R.id.shareapp}) {
            drawer.openDrawer(GravityCompat.START);
            settle(home);
            assertTrue(drawer.isDrawerOpen(GravityCompat.START));
            home.findViewById(id).performClick();
            settle(home);
            assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        }
    }

    @Test
    public void anOwnedAdsItemThatDoesNotVerifyEndsInAnErrorAndIsNotSaved() throws Exception {
        // Sets the device id the app reads, so the server can be asked about owner1 afterwards.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "owner1");
        // Marks the ads item as owned, with a purchase record and a signature that does not
        // verify.
        billing.own("com.sky.ads", "{\"productId\":\"com.sky.ads\",\"purchaseToken\":\"t1\"}", "c2ln");
        home();
        // The unverified ownership shows up as an inventory-query error, no ads flag is saved and
        // the server has an empty record list for the device.
        assertTrue(alert().startsWith("Error: Failed to query inventory"));
        assertFalse(app.getSharedPreferences(FileUtils.prefsName, 0).contains(FileUtils.keyBuyAds));
        assertEquals("[]", server("getUserinfo.php?device_id=owner1"));
    }

    @Test
    public void linksAndMenuOpenTheirPages() throws Exception {
        PhotoPickerActivity home = home();
        ShadowActivity shadow = shadowOf(home);
        home.findViewById(R.id.shareapp).performClick();
        Intent share = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("?id=com.raltetec.tattoos"));
        // The first three ids are views clicked directly and the last two are options-menu items,
        // which is why the loop switches at index 3; review and update both lead to the app's own
        // store page.
        int[] buttons = {R.id.fileframe, R.id.luckyframe, R.id.zombieapp, R.id.action_review, R.id.action_update};
        String[] apps = {"com.skyappguru.filemanager", "com.raltetec.appsguruluckyvideocall",
                "com.raltetec.turbanphotoeditor", "com.raltetec.tattoos", "com.raltetec.tattoos"};
        for (int i = 0; i < buttons.length; i++) {
            if (i < 3) home.findViewById(buttons[i]).performClick();
            else shadow.clickMenuItem(buttons[i]);
            assertEquals("market://details?id=" + apps[i], shadow.getNextStartedActivity().getDataString());
        }
        // More apps opens the developer's store page, and feedback opens FeedbackForm inside the
        // app.
        shadow.clickMenuItem(R.id.action_more);
        assertTrue(shadow.getNextStartedActivity().getDataString().contains("/store/apps/developer?id="));
        shadow.clickMenuItem(R.id.action_feedback);
        assertEquals(FeedbackForm.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        home.findViewById(R.id.wallpaperbutton).performClick();
        // The expected text matches the app's toast character for character, spelling included.
        assertEquals("Comming Soon", ShadowToast.getTextOfLatestToast());
    }
}
