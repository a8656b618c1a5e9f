/*
 * Shows a result image whose URI comes in as the "imageUri" extra, with a toolbar, share, more and
 * edit buttons, and a banner ad. onClick routes each view id: share sends the image through an
 * ACTION_SEND chooser, more opens a developer store page, and the remaining ids open a store
 * listing by package name through openStoreListing. openStoreListing falls back to a web URL when
 * nothing handles the market scheme. The banner loads only when the stored buy-ads flag is false,
 * and its pause, resume and destroy calls follow the activity lifecycle. The home menu item
 * restarts the photo picker in a cleared task.
 */
package com.raltetec.tatoos;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.RequestListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.raltetec.tatoos.utils.FileUtils;
import com.raltetec.tattoos.R;

public class ViewCreatedImage extends AppCompatActivity implements View.OnClickListener {

    /**
     * Raw extra string used both to display the image and as the shared stream, so receiving apps
     * must be able to read that URI.
     */
    private String imageUri;
    /**
     * Looked up in onCreate; onPause, onResume and onDestroy call it without a null check, so the
     * layout has to contain R.id.adView.
     */
    private AdView adView;

    private void openStoreListing(String appPackageName) {
        Uri uri = Uri.parse("market://details?id="+appPackageName);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // These flags open the store in a separate document and task and keep it out of history,
        // so returning lands back on this screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                Intent.FLAG_ACTIVITY_MULTIPLE_TASK);

        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=" + appPackageName)));
        }
    }

    private void shareImage() {

        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        Uri uri= Uri.parse(imageUri);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        // The chooser makes the user pick a target every time instead of reusing a default app.
        Intent chooser= Intent.createChooser(intent, "Share image using");

        startActivity(chooser);
    }

    private void openDeveloperPage() {

        Uri uri= Uri.parse("https://play.google.com/store/apps/developer?id=Sky+Apps+Guru");
        Intent intent= new Intent(Intent.ACTION_VIEW, uri);

        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                Intent.FLAG_ACTIVITY_MULTIPLE_TASK);

        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // The fallback repeats the same URL and differs only in lacking the task flags.
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/developer?id=Sky+Apps+Guru")));
        }
    }


    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Stays empty only on paths that return before openStoreListing is reached.
        String packageName= "";

        switch (id){
            case R.id.fileframe:
                packageName= "com.skyappguru.filemanager";
                break;

            case R.id.luckyframe:
                packageName= "com.raltetec.appsguruluckyvideocall";
                break;

            // The edit button opens this app's own store listing, found through getPackageName.
            case R.id.iv_edit:
                packageName= getPackageName();
                break;

            // Share and more handle their own action and return, skipping the store-listing call
            // below.
            case R.id.iv_shae:
                shareImage();
                return;

            case R.id.iv_more:
                openDeveloperPage();
                return;

            default:
                return;
        }

        openStoreListing(packageName);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.imageviewdisplay);


        Toolbar toolbar = (Toolbar) findViewById(R.id.topbar);
        setSupportActionBar(toolbar);

        // The up arrow arrives in onOptionsItemSelected as android.R.id.home, which finishes this
        // screen.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        TextView titleTxt= (TextView) toolbar.findViewById(R.id.toolbar_title);
        titleTxt.setText("RESULT");
        titleTxt.setTypeface(Typeface.createFromAsset(getAssets(), "alpha_echo.ttf"));

        ImageView ivDisplay = (ImageView) findViewById(R.id.iv_dis);
        ImageView ivShare = (ImageView) findViewById(R.id.iv_shae);
        ImageView ivMore = (ImageView) findViewById(R.id.iv_more);
        ImageView ivEdit = (ImageView) findViewById(R.id.iv_edit);

        ivShare.setOnClickListener(this);
        ivMore.setOnClickListener(this);
        ivEdit.setOnClickListener(this);


        imageUri= getIntent().getStringExtra("imageUri");

            // The URI is set directly when non-empty, and Glide then loads the same URI into the
            // same view; when Glide fails, it shows a "File Not Found" toast.
            if (!TextUtils.isEmpty(imageUri)) {
                ivDisplay.setImageURI(Uri.parse(imageUri));
            }

        Glide.with(this).load(imageUri).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                Toast.makeText(getApplicationContext(),"File Not Found",Toast.LENGTH_LONG).show();
                // Returning false lets Glide carry on with its default handling of the target
                // after the toast.
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                return false;
            }
        }).into(ivDisplay);


        // This toast appears on every creation, whether or not the Glide load succeeds.
        FileUtils.showToast("Image save successfully",this);



        // A missing flag reads as false, so ads load until the splash has stored buy_ads as 1.
        boolean buyAds = getSharedPreferences(FileUtils.prefsName, Context.MODE_PRIVATE).getBoolean(FileUtils.keyBuyAds, false);
        adView = (AdView) findViewById(R.id.adView);
        if(!buyAds) {
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
        }else {
            // INVISIBLE keeps the banner's layout space, while GONE would collapse it.
            adView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.homemenu, menu);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()){
            case R.id.homepage:
                Intent intentPhotoPick= new Intent(ViewCreatedImage.this, PhotoPickerActivity.class);
                // NEW_TASK together with CLEAR_TASK removes every activity in the task, so the
                // picker becomes the only root and Back exits.
                intentPhotoPick.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intentPhotoPick);
                break;
            case android.R.id.home:
                finish();

        }
        // Every item, including unmatched ones, is reported as consumed.
        return true;
    }

    @Override
    protected void onPause() {
        // The ad is paused before super, resumed after super, and destroyed before super,
        // mirroring the activity's own order.
        adView.pause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        adView.resume();
    }

    @Override
    protected void onDestroy() {
        adView.destroy();
        super.onDestroy();
    }
}
