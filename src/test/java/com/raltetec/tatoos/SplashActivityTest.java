/*
 * Checks the splash start-up: the app looks up the device id on the server, stores the unlock flag
 * when a purchase is registered, and opens the home screen after three seconds. launch() builds
 * the splash from a launcher intent and idles 1.5 seconds, so the lookup has finished but the
 * timed start has not yet fired.
 */
package com.raltetec.tatoos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.provider.Settings;

import com.raltetec.tatoos.utils.FileUtils;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;

public class SplashActivityTest extends AppTestBase {

    private SplashActivity launch() throws Exception {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        idle(1500);
        return splash;
    }

    @Test
    public void aRegisteredBuyerIsUnlockedAndTheHomeScreenOpensAfterThreeSeconds() throws Exception {
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "buyer1");
        // Registers buyer1 on the server with tattoos bought and ads not bought, before the splash
        // starts.
        server("registration.php?device_id=buyer1&buy_ads=0&buy_tattoos=1");
        SplashActivity splash = launch();

        SharedPreferences prefs = app.getSharedPreferences(FileUtils.prefsName, 0);
        // The tattoos purchase sets purchasedKey; reading the ads flag with a default of true
        // proves that false was actually stored.
        assertTrue(prefs.getBoolean(FileUtils.purchasedKey, false));
        assertFalse(prefs.getBoolean(FileUtils.keyBuyAds, true));
        // At 1.5 seconds nothing has been started yet.
        assertEquals(null, shadowOf(splash).getNextStartedActivity());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(PhotoPickerActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void anUnknownDeviceStaysLocked() throws Exception {
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "stranger");
        launch();
        // A device with no server record leaves purchasedKey absent, not merely false.
        assertFalse(app.getSharedPreferences(FileUtils.prefsName, 0).contains(FileUtils.purchasedKey));
    }
}
