/*
 * Runs the home screen where the user takes or picks one photo and then opens the tattoo editor,
 * with a navigation drawer, store links and two in-app purchases. A picked image path is stored in
 * imageUri, and while the ad purchase flag is unset an interstitial may be shown first;
 * openAfterAd lets the ad's close or load-failure callback open the editor instead. Billing goes
 * through BillingHelper: setup queries the inventory, bought items are consumed, and each
 * successful consumption writes a flag to shared preferences and reports both flags to a server.
 * Picker, camera, billing and editor results all return through onActivityResult, which offers
 * each one to the billing helper first.
 */
package com.raltetec.tatoos;

import cz.msebera.android.httpclient.Header;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.raltetec.tatoos.billing.BillingHelper;
import com.raltetec.tatoos.billing.BillingResult;
import com.raltetec.tatoos.billing.Inventory;
import com.raltetec.tatoos.billing.Purchase;
import com.raltetec.tatoos.utils.FileUtils;
import com.raltetec.tattoos.R;
import com.sangcomz.fishbun.FishBun;
import com.sangcomz.fishbun.adapter.image.impl.GlideAdapter;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import pl.aprilapps.easyphotopicker.DefaultCallback;
import pl.aprilapps.easyphotopicker.EasyImage;

/**
 * Single activity that owns the picker, ad, drawer and billing state below and handles clicks for
 * every view registered in onCreate except the camera button, which has its own listener.
 */
public class PhotoPickerActivity extends AppCompatActivity implements View.OnClickListener {

    private Toolbar toolbar;
    private ImageView cameraButton;
    private LinearLayout buyTattoosButton;

    private Bitmap viewBitmap;
    private ImageView topBanner;
    private InterstitialAd interstitialAd;
    private SharedPreferences prefs;
    private LinearLayout removeAdsButton;
    private DrawerLayout drawerLayout;
    private ServiceConnection serviceConnection;
    private com.android.vending.billing.IInAppBillingService billingService;
    String imageUri;
    private String deviceId;
    /**
     * Request code for the editor; a RESULT_OK coming back under it starts the tattoo purchase
     * flow.
     */
    private final int tattoosRequestCode = 1010;
    /**
     * Absolute path of the file the camera was asked to write into, or null when creating that
     * file failed.
     */
    private String cameraImagePath;
    private ActionBarDrawerToggle drawerToggle;

    /**
     * tank is never assigned here, so it keeps the default 0 and only appears in a log line;
     * captureMode is 1 and serves both as the camera request code and as the marker for attaching
     * an output file.
     */
    private int tank,captureMode = 1;

    boolean adsPurchased =false,tattoosPurchased=false;
    private AlbumDirProvider albumDirProvider = null;
    /**
     * Set when an interstitial was shown in place of opening the editor, so the ad listener knows
     * to open it once the ad closes or fails to load; it is cleared before each such open, so the
     * editor is opened only once.
     */
    private boolean openAfterAd=false;
    // The helper object
    private BillingHelper billingHelper;

    // request code for the purchase flow
    static private final int RC_REQUEST = 10001;

    /**
     * Starts the system camera with the given request code; only when the code equals captureMode
     * is a target file created and passed as EXTRA_OUTPUT, so other codes leave the camera to
     * return its own result.
     */
    private void launchCamera(int request){
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Create the File where the photo should go
        if(request==captureMode){
            try {
                File photoFile = createCameraImageFile();
                this.cameraImagePath = photoFile.getAbsolutePath();
                intent.putExtra(MediaStore.EXTRA_OUTPUT,
                        Uri.fromFile(photoFile));
            } catch (IOException ex) {
                ex.printStackTrace();
                this.cameraImagePath = null;
            }
        }
        startActivityForResult(intent,request);
    }

    /**
     * Hands a plain-text store link for the given package to any app that accepts ACTION_SEND.
     */
    private void shareApp(String packageName){
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT, "Hey check out my Tattoos app at: https://play.google.com/store/apps/details?id="
                + packageName);
        sendIntent.setType("text/plain");
        startActivity(sendIntent);
    }

    /**
     * Opens the store page for a package, first through the market scheme and, if no app handles
     * that, through the web address of the same page.
     */
    private void openPlayStore(String packageName){
        Uri uri = Uri.parse("market://details?id=" + packageName);
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        // NO_HISTORY keeps the store screen out of the back stack, and NEW_DOCUMENT with
        // MULTIPLE_TASK opens it as a separate task.
        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                Intent.FLAG_ACTIVITY_MULTIPLE_TASK |
                Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
        try {
            startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=" + packageName)));
        }
    }

    private void loadInterstitialAd(){
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Shows the interstitial only if the ad purchase flag is unset and an ad has finished loading;
     * the return value tells callers whether the editor launch has to wait for the ad listener.
     */
    private boolean showInterstitialAd(){
        if (!prefs.getBoolean(FileUtils.PURCHASE_ADS_KEY,false) && interstitialAd.isLoaded()) {
            interstitialAd.show();
            return true;
        }else
            return false;

    }

    /**
     * The image path travels as a string extra, and the "0" flag marks the source as not the
     * camera; the editor's result returns under tattoosRequestCode.
     */
    private void openTatoosActivity(){
        Intent i = new Intent(getApplicationContext(), TatoosActivity.class);
        i.putExtra("imageUri",imageUri);
        i.putExtra("isfromcamera","0");
        startActivityForResult(i, tattoosRequestCode);
    }

    /**
     * Either defers the editor launch to the ad listener (ad shown) or opens it right away (no
     * ad), so the editor opens exactly once per picked image.
     */
    private void showAdThenOpen(){
        if(showInterstitialAd()){
            openAfterAd=true;
        }else{
            openTatoosActivity();
        }
    }

    /**
     * Lets the user choose exactly one image; every FishBun call below is configured identically
     * (min and max 1, no camera tile, GIFs allowed) and its result arrives in onActivityResult
     * under FishBun.ALBUM_REQUEST_CODE.
     */
    private void pickImages(){
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
            FishBun.with(this).setImageAdapter(new GlideAdapter()).setIsUseDetailView(false).setMaxCount(1).setMinCount(1).setPickerSpanCount(4)
                    .setActionBarColor(ContextCompat.getColor(getApplicationContext(), R.color.colorAccent),
                            ContextCompat.getColor(getApplicationContext(), R.color.colorAccent), false)
                    .setActionBarTitleColor(Color.parseColor("#ffffff")).setAlbumSpanCount(2, 4).setButtonInAlbumActivity(false).setCamera(false).exceptGif(false).setAllViewTitle("All").setActionBarTitle("Image Library")
                    .textOnImagesSelectionLimitReached("Do not select more then one").textOnNothingSelected("Nothing Selected").startAlbum();

        else if(canUseGallery())
        {
            // When the device can handle the gallery intent, the EasyImage gallery is tried first;
            // if that call reports true the method ends here and the image arrives through the
            // EasyImage callback, otherwise it falls back to FishBun.
            if(EasyImage.openGallery(this,1))
                return;
            FishBun.with(this).setImageAdapter(new GlideAdapter()).setIsUseDetailView(false).setMaxCount(1).setMinCount(1).setPickerSpanCount(4)
                    .setActionBarColor(ContextCompat.getColor(getApplicationContext(), R.color.colorAccent),
                            ContextCompat.getColor(getApplicationContext(), R.color.colorAccent), false)
                    .setActionBarTitleColor(Color.parseColor("#ffffff")).setAlbumSpanCount(2, 4).setButtonInAlbumActivity(false).setCamera(false).exceptGif(false).setAllViewTitle("All").setActionBarTitle("Image Library")
                    .textOnImagesSelectionLimitReached("Do not select more then one").textOnNothingSelected("Nothing Selected").startAlbum();

        }else
            FishBun.with(this).setImageAdapter(new GlideAdapter()).setIsUseDetailView(false).setMaxCount(1).setMinCount(1).setPickerSpanCount(4)
                    .setActionBarColor(ContextCompat.getColor(getApplicationContext(), R.color.colorAccent),
                            ContextCompat.getColor(getApplicationContext(), R.color.colorAccent), false)
                    .setActionBarTitleColor(Color.parseColor("#ffffff")).setAlbumSpanCount(2, 4).setButtonInAlbumActivity(false).setCamera(false).exceptGif(false).setAllViewTitle("All").setActionBarTitle("Image Library")
                    .textOnImagesSelectionLimitReached("Do not select more then one").textOnNothingSelected("Nothing Selected").startAlbum();
    }

    private boolean canUseGallery(){
        return EasyImage.canDeviceHandleGallery(this);
    }

    /**
     * Same market-then-web fallback as openPlayStore, but aimed at a developer page instead of a
     * single package.
     */
    private void openDeveloperPage(){
        Uri uri = Uri.parse("https://play.google.com/store/apps/developer?id=Example+Studio");
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                Intent.FLAG_ACTIVITY_MULTIPLE_TASK |
                Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
        try {
            startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/developer?id=Example+Studio")));
        }
    }

    /**
     * Reports both purchase flags for this device as 0 or 1 in a GET query, reading them from
     * prefs each time; for example, with only ads bought the query ends buy_ads=1&buy_tattoos=0.
     * The response and any failure are ignored.
     */
    private void registerPurchaseWithServer(){
        int i1 = prefs.getBoolean(FileUtils.PURCHASE_ADS_KEY, false)?1:0;
        int i2 = prefs.getBoolean(FileUtils.PURCHASE_TATTOOS_KEY, false)?1:0;
        com.loopj.android.http.AsyncHttpClient client = new com.loopj.android.http.AsyncHttpClient();
        String url = FileUtils.SERVER_URL+"registration.php?device_id="+deviceId+"&buy_ads="+i1+"&buy_tattoos="+i2;
        client.get(url, new com.loopj.android.http.AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
            }
        });
    }

    private String getAlbumName() {
        return getString(R.string.album_name);
    }

    /**
     * Returns the album directory on mounted external storage, or null when storage is not mounted
     * or the directory cannot be created.
     */
    private File getAlbumDir() {
        File dir = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            dir = albumDirProvider.getAlbumStorageDir(getAlbumName());
            if (dir != null) {
                // mkdirs also returns false when the directory already exists, so only a directory
                // that is still missing afterwards counts as a failure.
                if (!dir.mkdirs()) {
                    if (!dir.exists()){
                        Log.d("CameraSample", "failed to create directory");
                        return null;
                    }
                }
            }
        } else {
            Log.v(getString(R.string.app_name), "External storage is not mounted READ/WRITE.");
        }
        return dir;
    }

    /**
     * Names the file IMG_ plus a timestamp and underscore, for example IMG_20240101_120000_
     * followed by the random part that createTempFile adds, then .jpg; with a null album directory
     * createTempFile falls back to the default temporary-file directory.
     */
    private File createImageFile() throws IOException {
        SimpleDateFormat timeStampFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
        String imageFileName = "IMG_" + timeStampFormat.format(new Date()) + "_";
        File albumDir = getAlbumDir();
        return File.createTempFile(imageFileName, ".jpg", albumDir);
    }

    /**
     * Also records the new file's path in cameraImagePath, which launchCamera then sets again from
     * the same file.
     */
    private File createCameraImageFile() throws IOException {
        File imageF = createImageFile();
        cameraImagePath = imageF.getAbsolutePath();
        return imageF;
    }

    /**
     * Connects the toolbar's home icon to the drawer; opening or closing the drawer invalidates
     * the options menu so it is rebuilt for the new state.
     */
    public void setupDrawer(DrawerLayout drawer){
        drawerLayout = drawer;
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.open, R.string.close) {
            @Override
            public void onDrawerOpened(View drawerView){
                super.onDrawerOpened(drawerView);
                invalidateOptionsMenu();
            }

            @Override
            public void onDrawerSlide(View drawerView,float slideOffset){
                super.onDrawerSlide(drawerView,slideOffset);
            }

            @Override
            public void onDrawerClosed(View drawerView){
                super.onDrawerClosed(drawerView);
                invalidateOptionsMenu();
            }
        };

        drawerLayout.setDrawerListener(drawerToggle);
        // syncState is posted so it runs after the drawer layout has been attached and measured,
        // letting the toggle icon match the drawer's restored open or closed state.
        drawerLayout.post(new Runnable() {
            @Override
            public void run() {
                drawerToggle.syncState();
            }
        });
    }

    /**
     * Logs the message and shows it in an alert; used for every billing failure in this class.
     */
    void showBillingError(String message) {
        Log.e("Tatoos Activity", "**** TrivialDrive Error: " + message);
        showAlert("Error: " + message);
    }

    boolean verifyPurchase(Purchase purchase){
        String payload = purchase.getDeveloperPayload();
        return true;
    }

    /**
     * Builds a dialog whose single OK button only dismisses it.
     */
    void showAlert(String message) {
        AlertDialog.Builder bld = new AlertDialog.Builder(this);
        bld.setMessage(message);
        bld.setNeutralButton("OK", null);
        Log.d("Tatoos Activity", "Showing alert dialog: " + message);
        bld.create().show();
    }

    /**
     * Starts the EasyImage camera flow with type 0; its result is handled by the EasyImage
     * callback in onActivityResult.
     */
    public void openEasyPicker(){
        EasyImage.openCamera(this,0);
    }

    /**
     * commit writes synchronously, so the flag is already stored when registerPurchaseWithServer
     * reads it through prefs from the same preference file.
     */
    void saveAdsPurchase(){
        SharedPreferences.Editor editor = getSharedPreferences(FileUtils.PREFERENCE_KEY, MODE_PRIVATE).edit();

        editor.putBoolean(FileUtils.PURCHASE_ADS_KEY, true);

        editor.commit();
        registerPurchaseWithServer();
    }

    /**
     * Same order as saveAdsPurchase: store the tattoos flag first, then report both flags to the
     * server.
     */
    void saveTattoosPurchase(){
        SharedPreferences.Editor editor = getSharedPreferences(FileUtils.PREFERENCE_KEY, MODE_PRIVATE).edit();
        editor.putBoolean(FileUtils.PURCHASE_TATTOOS_KEY,true);
        editor.commit();
        registerPurchaseWithServer();

        Log.d("Tatoos Activity", "Saved data: tank = " + String.valueOf(tank));
    }

    // Listener that's called when we finish querying the items and subscriptions we own
    BillingHelper.QueryInventoryFinishedListener inventoryListener = new BillingHelper.QueryInventoryFinishedListener() {
        @Override
        public void onQueryInventoryFinished(BillingResult result, Inventory inventory) {
            Log.d("Tatoos Activity", "Query inventory finished.");

            // Have we been disposed of in the meantime? If so, quit.
            if (billingHelper == null)
                return;

            // Is it a failure?
            if (result.isFailure()) {
                showBillingError("Failed to query inventory: " + result);
                return;
            }

            Log.d("Tatoos Activity", "Query inventory was successful.");

            // The tattoos purchase is looked up but not acted on; only an owned ad item leads to a
            // consume call.
            Purchase g_plan= inventory.getPurchase("com.sky.tattos");

            Purchase a_plan = inventory.getPurchase("com.sky.ads");

            if (a_plan != null && verifyPurchase(a_plan)) {
                Log.d("Tatoos Activity", "We have gas. Consuming it.");
                billingHelper.consumeAsync(inventory.getPurchase("com.sky.ads"), adsConsumeListener);
                return;
            }

            Log.d("Tatoos Activity", "Initial inventory query finished; enabling main UI.");
        }
    };

    // Callback for when a purchase is finished
    BillingHelper.OnPurchaseFinishedListener purchaseListener = new BillingHelper.OnPurchaseFinishedListener() {
        @Override
        public void onPurchaseFinished(BillingResult result, Purchase purchase) {
            Log.d("Tatoos Activity", "Purchase finished: " + result + ", purchase: " + purchase);

            // if we were disposed of in the meantime, quit.
            if (billingHelper == null) return;

            if (result.isFailure()) {
                showBillingError("Error purchasing: " + result);
                return;
            }
            if (!verifyPurchase(purchase)) {
                showBillingError("Error purchasing. Authenticity verification failed.");
                return;
            }

            Log.d("Tatoos Activity", "Purchase successful.");

            // Each item ID picks its own consume listener, so the matching preference flag is
            // written; an unknown ID returns without the thank-you alert.
            if (purchase.getSku().equals("com.sky.ads")) {
                Log.d("Tatoos Activity", "Purchase is gas. Starting gas consumption.");
                billingHelper.consumeAsync(purchase, adsConsumeListener);
            }
            else if (purchase.getSku().equals("com.sky.tattos")) {
                billingHelper.consumeAsync(purchase, tattoosConsumeListener);
            }
            else {
                return;
            }
            // The alert appears as soon as consumption has been requested, before its result is
            // known.
            PhotoPickerActivity.this.showAlert("Thank you!");
        }
    };

    // Called when consumption is complete
    BillingHelper.OnConsumeFinishedListener tattoosConsumeListener = new BillingHelper.OnConsumeFinishedListener() {
        @Override
        public void onConsumeFinished(Purchase purchase, BillingResult result) {
            Log.d("Tatoos Activity", "Consumption finished. Purchase: " + purchase + ", result: " + result);

            // if we were disposed of in the meantime, quit.
            if (billingHelper == null) return;

            if (result.isSuccess()) {
                Log.d("Tatoos Activity", "Consumption successful. Provisioning.");
                saveTattoosPurchase();
            } else {
                showBillingError("Error while consuming: " + result);
            }
        }
    };

    /**
     * Same as the tattoos listener but stores the ad flag, which stops later interstitials and ad
     * loading on the next start.
     */
    BillingHelper.OnConsumeFinishedListener adsConsumeListener = new BillingHelper.OnConsumeFinishedListener() {
        @Override
        public void onConsumeFinished(Purchase purchase, BillingResult result) {
            Log.d("Tatoos Activity", "Consumption finished. Purchase: " + purchase + ", result: " + result);

            // if we were disposed of in the meantime, quit.
            if (billingHelper == null) return;

            if (result.isSuccess()) {
                Log.d("Tatoos Activity", "Consumption successful. Provisioning.");
                saveAdsPurchase();
            } else {
                showBillingError("Error while consuming: " + result);
            }
        }
    };

    // Opens the camera once the camera and storage permissions are settled
    View.OnClickListener cameraClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The && binds tighter than ||, so the condition reads: old platform, or both
            // permissions granted.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                    || ContextCompat.checkSelfPermission(PhotoPickerActivity.this,
                    Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(PhotoPickerActivity.this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                launchCamera(captureMode);
            } else {
                ActivityCompat.requestPermissions(PhotoPickerActivity.this,
                        new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Billing results are consumed by the helper first; anything it does not claim falls
        // through to EasyImage and then to the request-code switch.
        if (billingHelper.handleActivityResult(requestCode, resultCode, data)) return;

        EasyImage.handleActivityResult(requestCode, resultCode, data, this, new DefaultCallback() {
            @Override
            public void onImagePickerError(Exception e, EasyImage.ImageSource source, int type) {
                //Some error handling
                e.printStackTrace();
            }

            @Override
            public void onImagesPicked(List<File> imageFiles, EasyImage.ImageSource source, int type) {
                // Only the first file is used; an empty list leaves imageUri unchanged and opens
                // nothing.
                if(imageFiles.size()>0){
                    imageUri=imageFiles.get(0).toString();
                    showAdThenOpen();
                }
            }

            @Override
            public void onCanceled(EasyImage.ImageSource source, int type) {
                // A cancelled camera capture can leave an empty photo file behind, so it is
                // deleted.
                if(source== EasyImage.ImageSource.CAMERA_IMAGE){
                    File photoFile = EasyImage.lastlyTakenButCanceledPhoto(PhotoPickerActivity.this);
                    if (photoFile != null) {
                        photoFile.delete();
                    }
                }
            }
        });

        switch (requestCode){
            case FishBun.ALBUM_REQUEST_CODE:
                if(resultCode==RESULT_OK){
                    // FishBun returns the chosen paths under the "intent_path" key; since
                    // selection is limited to one, the first entry is the image.
                    ArrayList<String> imagesReturned = data.getStringArrayListExtra("intent_path");
                    if(imagesReturned.size()>0){
                        imageUri=imagesReturned.get(0);
                        if(showInterstitialAd()){
                            openAfterAd=true;
                        }else{
                            openTatoosActivity();
                        }
                    }
                }
                break;
            case tattoosRequestCode:
                if(resultCode==RESULT_OK){
                    // Clicking the buy-tattoos view runs the same path as a user tap: the drawer
                    // closes and the tattoos purchase flow starts.
                    buyTattoosButton.performClick();
                }
                break;
        }
    }

    /**
     * Starts the ad-removal purchase with an empty developer payload; the result returns through
     * onActivityResult to purchaseListener.
     */
    public void onAdsButtonClicked(View arg0) {
        Log.d("Tatoos Activity", "Buy gas button clicked.");

        String payload = "";

        Log.d("Tatoos Activity", "Launching purchase flow for gas.");
        billingHelper.launchPurchaseFlow(this, "com.sky.ads",
                RC_REQUEST, purchaseListener, payload);


    }

    /**
     * Routes every view registered with this listener in onCreate; ids with no case are ignored.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.fileframe:
                openPlayStore("com.skyappguru.filemanager");
                break;
            case R.id.luckyframe:
                openPlayStore("com.raltetec.appsguruluckyvideocall");
                break;
            case R.id.zombieapp:
                openPlayStore("com.raltetec.turbanphotoeditor");
                break;
            case R.id.shareapp:
                // Drawer actions close the drawer first so it is not left open behind the next
                // screen.
                drawerLayout.closeDrawers();
                shareApp(getPackageName());
                break;
            case R.id.fromGallery:
                pickImages();
                break;
            case R.id.gallerybutton:
                startActivity(new Intent(getApplicationContext(),GalleryActivity.class));
                break;
            case R.id.removeads:
                drawerLayout.closeDrawers();
                onAdsButtonClicked(v);
                break;
            case R.id.buytatoos:
                drawerLayout.closeDrawers();
                onTattoosButtonClicked(v);
                break;
            case R.id.wallpaperbutton:
                FileUtils.showMessage("Comming Soon",this);
                break;
            default:break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.photopickeractivity);
        // On Android 6 and later, a missing camera permission triggers one request for camera and
        // both storage permissions; request code 101 has no case in onRequestPermissionsResult, so
        // the answer is not acted on here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int permissionCheck = ContextCompat.checkSelfPermission(this,
                    Manifest.permission.CAMERA);
            if (permissionCheck == PackageManager.PERMISSION_DENIED) {
                String[] PERMISSIONS = {android.Manifest.permission.CAMERA,
                        android.Manifest.permission.READ_EXTERNAL_STORAGE,
                        android.Manifest.permission.WRITE_EXTERNAL_STORAGE };
                requestPermissions(PERMISSIONS, 101);
            }
        }
        // The device id is kept to identify this device in the server purchase report.
        deviceId = Settings.Secure.getString(getApplicationContext().getContentResolver(),
                Settings.Secure.ANDROID_ID);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        ImageView fromGallery=(ImageView)findViewById(R.id.fromGallery);
        ImageView luckyFrame=(ImageView)findViewById(R.id.luckyframe);
        ImageView fileFrame=(ImageView)findViewById(R.id.fileframe);
        ImageView galleryButton=(ImageView)findViewById(R.id.gallerybutton);
        ImageView zombieapp=(ImageView)findViewById(R.id.zombieapp);
        cameraButton = (ImageView)findViewById(R.id.camerabutton);
        topBanner = (ImageView)findViewById(R.id.topbanner);
        ImageView wallpaperButton = (ImageView)findViewById(R.id.wallpaperbutton);
        removeAdsButton = (LinearLayout) findViewById(R.id.removeads);
        buyTattoosButton= (LinearLayout)findViewById(R.id.buytatoos);

        LinearLayout shareApp =(LinearLayout)findViewById(R.id.shareapp);
        fromGallery.setOnClickListener(this);
        TextView toolbartext = (TextView)toolbar.findViewById(R.id.toolbar_title);
        toolbartext.setText("TATTOO MY PHOTO");
        Typeface tf = Typeface.createFromAsset(getAssets(), "alpha_echo.ttf");
        toolbartext.setTypeface(tf);

        luckyFrame.setOnClickListener(this);
        fileFrame.setOnClickListener(this);

        galleryButton.setOnClickListener(this);
        removeAdsButton.setOnClickListener(this);
        buyTattoosButton.setOnClickListener(this);
        zombieapp.setOnClickListener(this);
        shareApp.setOnClickListener(this);
        wallpaperButton.setOnClickListener(this);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.my_drawer_layout);
        setupDrawer(drawer);

        // Tracks the billing service binder; onDestroy unbinds only while billingService is set.
        serviceConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                billingService = com.android.vending.billing.IInAppBillingService.Stub.asInterface(service);
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                billingService = null;
            }
        };

        // The application's public key, used to verify purchase signatures
        String base64EncodedPublicKey = getResources().getString(R.string.base64EncodedPublicKey);

        // Sanity checks that the sample setup was completed
        if (base64EncodedPublicKey.contains("CONSTRUCT_YOUR")) {
            throw new RuntimeException("Please put your app's public key in MainActivity.java. See README.");
        }
        if (getPackageName().startsWith("com.example")) {
            throw new RuntimeException("Please change the sample's package name! See README.");
        }

        // Create the helper, passing it our context and the public key to verify signatures with
        Log.d("Tatoos Activity", "Creating IAB helper.");
        billingHelper = new BillingHelper(this, base64EncodedPublicKey);

        // enable debug logging
        billingHelper.enableDebugLogging(true);

        // Start setup; the listener is called once setup completes.
        Log.d("Tatoos Activity", "Starting setup.");
        // Setup is asynchronous; on success the inventory query runs and may consume an owned ad
        // item.
        billingHelper.startSetup(new BillingHelper.OnSetupFinishedListener() {
            @Override
            public void onSetupFinished(BillingResult result) {
                Log.d("Tatoos Activity", "Setup finished.");

                if (!result.isSuccess()) {
                    showBillingError("Problem setting up in-app billing: " + result);
                    return;
                }

                // Have we been disposed of in the meantime? If so, quit.
                if (billingHelper == null) return;

                // Now, let's get an inventory of stuff we own.
                Log.d("Tatoos Activity", "Setup successful. Querying inventory.");
                billingHelper.queryInventoryAsync(inventoryListener);
            }
        });
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId (getResources().getString(R.string.intertial_ad_unit_id));
        // Both the close and the load-failure callbacks open the editor if it was deferred, so a
        // picked image is not lost when the ad fails.
        interstitialAd.setAdListener(new AdListener(){
            @Override
            public void onAdClosed(){
                if(openAfterAd){
                    openAfterAd=false;
                    openTatoosActivity();
                }
            }

            @Override
            public void onAdLoaded(){

            }

            @Override
            public void onAdFailedToLoad(int errorCode){
                super.onAdFailedToLoad(errorCode);
                if(openAfterAd){
                    openAfterAd=false;
                    openTatoosActivity();
                }
            }
        });
        prefs = getSharedPreferences(FileUtils.PREFERENCE_KEY,MODE_PRIVATE);
        // No ad is requested when the ad flag is already stored; otherwise a load starts now and a
        // second one is posted one second later.
        if(!prefs.getBoolean(FileUtils.PURCHASE_ADS_KEY,false)) {
            loadInterstitialAd();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadInterstitialAd();
                }
            }, 1000);
        }
        // The camera button uses the EasyImage camera flow, whose result is handled in
        // onActivityResult.
        cameraButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openEasyPicker();
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Disposing the helper and clearing the field makes every pending billing callback return
     * early.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (billingService != null) {
            unbindService(serviceConnection);
        }
        Log.d("Tatoos Activity", "Destroying helper.");
        if (billingHelper != null) {
            billingHelper.dispose();
            billingHelper = null;
        }
    }

    /**
     * Returns true for any item, handled or not, so the event is always reported as consumed.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            case R.id.action_review:
                openPlayStore(getPackageName());
                break;
            case R.id.action_update:
                openPlayStore(getPackageName());
                break;
            case R.id.action_more:
                openDeveloperPage();
                break;
            case R.id.action_feedback:
                startActivity(new Intent(getApplicationContext(),FeedbackForm.class));
                break;
        }
        return true;
    }

    @Override
    protected void onPause() {

        super.onPause();
    }

    /**
     * Only request code 1, sent by cameraClickListener, is handled; the camera opens when the
     * first result, the camera permission, is granted.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 1: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    launchCamera(captureMode);
                }
            }
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Restores the bitmap saved in onSaveInstanceState; the saved visibility flag is not read
        // back here.
        viewBitmap=(Bitmap)savedInstanceState.getParcelable("viewbitmap");

    }

    @Override
    protected void onResume() {

        super.onResume();
    }

    /**
     * viewBitmap is written as a parcelable, and the visibility flag is true only when a bitmap
     * exists.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putParcelable("viewbitmap",viewBitmap);
        outState.putBoolean("imageviewvisibility",(viewBitmap!=null));
        super.onSaveInstanceState(outState);
    }

    /**
     * Requires subscription support from the billing helper and shows an error otherwise; the
     * purchase then runs through the same purchaseListener and request code as the ad item, with
     * an empty payload.
     */
    public void onTattoosButtonClicked(View arg0) {
        String payload = "";

        if (!billingHelper.subscriptionsSupported()) {
            showBillingError("Subscriptions not supported on your device yet. Sorry!");
            return;
        }
        Log.d("Tatoos Activity", "Launching purchase flow for infinite gas subscription.");
        billingHelper.launchPurchaseFlow(this, "com.sky.tattos",
                RC_REQUEST, purchaseListener, payload);

    }

}
