/*
 * Shows the splash layout, asks the server for this device's purchase flags, and stores them in
 * shared preferences for later screens such as ViewCreatedImage. It then starts the ad SDK and
 * opens the photo picker after a delay. The launch runnable is built in onCreate, posted in
 * onResume and removed in onPause, so the three-second timer restarts each time the activity
 * returns to the foreground. The HTTP request runs separately from that timer and is not awaited,
 * so the picker can open before the flags are stored.
 */
package com.raltetec.tatoos;

import cz.msebera.android.httpclient.Header;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.google.android.gms.ads.MobileAds;
import com.raltetec.tatoos.utils.FileUtils;
import com.raltetec.tattoos.R;

import java.io.UnsupportedEncodingException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity extends AppCompatActivity {

    /**
     * Delay in milliseconds from each resume to the picker launch; 3000 gives three seconds of
     * splash.
     */
    long splashDelayMs= 3000;
    /**
     * Created during field initialisation on the main thread, so the posted runnable runs on the
     * UI thread.
     */
    Handler handler= new Handler();
    /**
     * Set in onCreate, which always runs before the first onResume that posts it.
     */
    Runnable launchPickerRunnable;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splashactivity);

        // The device id is appended to the query string as-is and is how the server finds this
        // device's purchases.
        String android_id = Settings.Secure.getString(getApplicationContext().getContentResolver(),
                Settings.Secure.ANDROID_ID);
        AsyncHttpClient httpClient = new AsyncHttpClient();

        // Fetch the purchase state for this device and store it in the preferences
        httpClient.get(FileUtils.baseUrl+"getUserinfo.php?device_id="+android_id,new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int s, Header[] headers, byte[] responseBody) {

                try {
                    // The body must decode to a JSON array whose first element holds the two
                    // integer flags.
                    String filepost = new String(responseBody, "UTF-8");
                    JSONArray jsonArray = new JSONArray(filepost);
                    // An empty array leaves any previously stored flags unchanged.
                    if(jsonArray.length()>0) {
                        JSONObject jsonLineItem = jsonArray.getJSONObject(0);
                        SharedPreferences sharedPreferences = getSharedPreferences(FileUtils.prefsName, Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        // Only an exact 1 stores true, and 0 or any other integer stores false. A
                        // missing key throws JSONException before commit is reached, so neither
                        // flag is saved.
                        if (jsonLineItem.getInt("buy_ads") == 1) {
                            editor.putBoolean(FileUtils.keyBuyAds, true);
                        } else {
                            editor.putBoolean(FileUtils.keyBuyAds, false);
                        }
                        if (jsonLineItem.getInt("buy_tattoos") == 1) {
                            editor.putBoolean(FileUtils.keyBuyTattoos, true);
                        } else {
                            editor.putBoolean(FileUtils.keyBuyTattoos, false);
                        }
                        // commit writes both flags together and synchronously.
                        editor.commit();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }

            // On failure nothing is written, so readers fall back to their own defaults;
            // ViewCreatedImage's default of false keeps ads shown.
            @Override
            public void onFailure(int s, Header[] headers, byte[] bytes, Throwable throwable) {

            }
        });
        MobileAds.initialize(this, "ca-app-pub-XXXXXXXXXXXXXXXX~XXXXXXXXXX");

        // finish removes the splash from the back stack, so Back from the picker does not return
        // here.
        launchPickerRunnable= new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(SplashActivity.this, PhotoPickerActivity.class);

                startActivity(intent);
                finish();
            }
        };
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Removing the pending post keeps the picker from opening while paused; onResume then
        // starts the full delay again.
        if(launchPickerRunnable!=null){
            handler.removeCallbacks(launchPickerRunnable);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        if(launchPickerRunnable!=null){
            handler.postDelayed(launchPickerRunnable, splashDelayMs);
        }
    }
}
