/*
 * Exercises in-app purchases from the home screen. Covered are the ads and tattoos buy flows with
 * their results fed back, billing that cannot bind, and a consumed purchase being saved to
 * preferences and the server. It also covers a paid sticker in the editor leading back to the
 * tattoos purchase. It reuses home() and alert() from PhotoPickerActivityTest. bought() reads
 * which item a buy flow asked for from the last intent-sender request.
 */
package com.raltetec.tatoos;

import static com.raltetec.tatoos.PhotoPickerActivityTest.alert;
import static com.raltetec.tatoos.PhotoPickerActivityTest.home;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;

import com.raltetec.tatoos.ui.PaidStickerGridFragment;
import com.raltetec.tatoos.utils.FileUtils;
import com.raltetec.tattoos.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboIntentSender;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

public class PurchaseTest extends AppTestBase {

    /** The item whose buy intent was started last, for the purchase request code. */
    private static String bought(Activity home) {
        // Buy flows are started through an IntentSender rather than startActivity, so they are
        // read from the last intent-sender request, which must carry request code 10001.
        ShadowActivity.IntentSenderRequest request = shadowOf(home).getLastIntentSenderRequest();
        assertEquals(10001, request.requestCode);
        // Robolectric's fake IntentSender wraps a PendingIntent, and that PendingIntent's saved
        // intent holds the item id in the sku extra.
        return shadowOf(((RoboIntentSender) request.intentSender).getPendingIntent()).getSavedIntent().getStringExtra("sku");
    }

    @Test
    public void bothPurchaseFlowsRunAndACancelledOrUnverifiedResultEndsInAnError() throws Exception {
        PhotoPickerActivity home = home();
        home.findViewById(R.id.removeads).performClick();
        assertEquals("com.sky.ads", bought(home));
        // A cancelled result for the purchase request code must produce the user-cancelled error
        // alert.
        shadowOf(home).callOnActivityResult(10001, Activity.RESULT_CANCELED, null);
        assertTrue(alert().startsWith("Error: Error purchasing: User cancelled"));

        home.findViewById(R.id.buytatoos).performClick();
        assertEquals("com.sky.tattos", bought(home));
        // The purchase data names the tattoos item, but its signature does not verify, so the
        // result is rejected and no tattoos flag is saved.
        Intent paid = new Intent().putExtra("INAPP_PURCHASE_DATA", "{\"productId\":\"com.sky.tattos\",\"purchaseToken\":\"t2\"}")
                .putExtra("INAPP_DATA_SIGNATURE", "c2ln");
        shadowOf(home).callOnActivityResult(10001, Activity.RESULT_OK, paid);
        assertTrue(alert().startsWith("Error: Error purchasing: Signature verification failed"));
        assertFalse(app.getSharedPreferences(FileUtils.prefsName, 0).contains(FileUtils.keyBuyTattoos));
    }

    @Test
    public void whenNothingAnswersTheBindSetupFailsAndTheHomeScreenStillWorks() throws Exception {
        // With the billing bind action unbindable, set-up fails, yet the home screen still opens;
        // a later buy reports that billing is not set up.
        shadowOf(app).declareActionUnbindable("com.android.vending.billing.InAppBillingService.BIND");
        PhotoPickerActivity home = home();
        assertTrue(alert().startsWith("Error: Problem setting up in-app billing"));
        home.findViewById(R.id.removeads).performClick();
        assertTrue(alert().contains("Billing not set up"));
    }

    @Test
    public void aConsumedPurchaseIsSavedAndRegisteredOnTheServer() throws Exception {
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "payer1");
        PhotoPickerActivity home = home();
        // The save methods are called directly; after each call the server record for the device
        // shows the matching flag changed to 1, tattoos first and then ads.
        home.saveTattoosPurchase();
        // The idle gives the registration time to reach the server before it is queried.
        idle(1000);
        assertEquals("[{\"device_id\":\"payer1\",\"buy_ads\":0,\"buy_tattoos\":1}]", server("getUserinfo.php?device_id=payer1"));
        home.saveAdsPurchase();
        idle(1000);
        assertEquals("[{\"device_id\":\"payer1\",\"buy_ads\":1,\"buy_tattoos\":1}]", server("getUserinfo.php?device_id=payer1"));
        SharedPreferences prefs = app.getSharedPreferences(FileUtils.prefsName, 0);
        assertTrue(prefs.getBoolean(FileUtils.keyBuyAds, false) && prefs.getBoolean(FileUtils.keyBuyTattoos, false));
    }

    @Test
    public void aPaidStickersYesClosesTheEditorAndStartsTheTattoosPurchase() throws Exception {
        PhotoPickerActivity home = home();
        home.findViewById(R.id.camerabutton).performClick();
        // Answering the camera request with OK makes the home screen start the editor for a
        // result, with request code 1010.
        shadowOf(home).receiveResult(shadowOf(home).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        idle(100);
        ShadowActivity.IntentForResult editorRequest = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(1010, editorRequest.requestCode);
        TatoosActivity editor = Robolectric.buildActivity(TatoosActivity.class, editorRequest.intent).setup().get();
        idle(500);
        ((RecyclerView) editor.findViewById(R.id.rv_scorecard)).getChildAt(1).findViewById(R.id.img_display).performClick();
        idle(500);
        // Only the paid page's fragment is clicked; tapping its first sticker brings up the buy
        // dialog.
        for (Fragment page : editor.getSupportFragmentManager().getFragments())
            if (page instanceof PaidStickerGridFragment)
                ((RecyclerView) page.getView().findViewById(R.id.rv_fullscore)).getChildAt(0)
                        .findViewById(R.id.stickerimage).performClick();
        idle(100);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(100);
        // Answering yes finishes the editor with RESULT_OK.
        assertTrue(editor.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());

        // Returning RESULT_OK for request 1010 to the home screen makes it start the tattoos buy
        // flow.
        shadowOf(home).receiveResult(editorRequest.intent, Activity.RESULT_OK, null);
        idle(100);
        assertEquals("com.sky.tattos", bought(home));
    }
}
