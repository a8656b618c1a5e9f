package com.raltetec.tatoos.utils;

import android.content.Context;
import android.os.Environment;
import android.widget.Toast;

import com.raltetec.tattoos.R;

import java.io.File;

public class FileUtils {

    // The purchase state is one preferences file with one key per purchase, under the names its
    // callers use.
    public static final String PREFERENCE_KEY = "tattoos_purchases";
    public static final String PURCHASE_ADS_KEY = "buy_ads";
    public static final String PURCHASE_TATTOOS_KEY = "buy_tattoos";
    public static final String prefsName = PREFERENCE_KEY;
    public static final String keyBuyAds = PURCHASE_ADS_KEY;
    public static final String keyBuyTattoos = PURCHASE_TATTOOS_KEY;
    public static final String purchasedKey = PURCHASE_TATTOOS_KEY;

    // The app server, a setting that points at this machine.
    public static final String baseUrl = System.getProperty("tatoos.server", "http://localhost:8080/");
    public static final String SERVER_URL = baseUrl;
    public static final String basePath = baseUrl;

    public static String cameraImagePath;

    // The images folder: the editor saves into it and My creations lists it.
    public static String getImageDirectory(Context context) {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                context.getString(R.string.album_name));
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    public static void showToast(String message, Context context) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void showMessage(String message, Context context) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }
}
