/*
 * Shows the files of the app's image directory as a two-column grid of thumbnails and opens
 * TatoosActivity with the tapped file's URI. onCreate sets up the toolbar and grid, then either
 * lists the folder at once or first asks for storage read permission, in which case
 * onRequestPermissionsResult fills the grid if the permission is granted. Unless the stored
 * purchase flag is set, an interstitial ad is loaded. A tap shows that ad if it is ready and sets
 * pendingNavigation, and the ad listener opens the next screen when the ad closes or fails.
 * selectedImageUri carries the tapped file from the click handler to openTatoosScreen.
 */
package com.raltetec.tatoos;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.RequestListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.raltetec.tatoos.utils.FileUtils;
import com.raltetec.tatoos.utils.SpaceItemDecoration;
import com.raltetec.tattoos.R;

import java.io.File;

public class GalleryActivity extends AppCompatActivity
{
    private RecyclerView galleryView;

    private String folderPath = "";

    private TextView emptyView;

    /**
     * Passed to requestPermissions and matched in onRequestPermissionsResult; being a final int
     * with a constant initializer, it can serve as a case label there.
     */
    private final int storagePermissionRequestCode = 1;
    private InterstitialAd interstitialAd;
    /**
     * Set only when a tap has shown the ad; the listener clears it before navigating, so each such
     * tap opens the next screen once.
     */
    private boolean pendingNavigation = false;
    private String selectedImageUri = "";

    private void loadInterstitialAd(){
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
    }
    /**
     * Returns whether the ad was actually shown. It returns false when nothing has loaded,
     * including when loading was skipped because of the purchase flag, and the caller then
     * navigates immediately.
     */
    private boolean showInterstitialAd(){
        if(interstitialAd.isLoaded()){
            interstitialAd.show();
            return true;
        }
        return false;
    }
    /**
     * The adapter gets one snapshot of the file names. The empty label is made visible only when
     * the folder has no entries, and nothing here hides it again.
     */
    private void populateGallery()
    {
        GalleryAdapter galleryAdapter = new GalleryAdapter(listImageFiles());
        galleryView.setAdapter(galleryAdapter);
        if (listImageFiles().length==0){
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    private void openTatoosScreen(){
        Intent tatoos = new Intent(getApplicationContext(), TatoosActivity.class);
        tatoos.putExtra("imageUri", selectedImageUri);
        // The flag is sent as the String "0", not as a boolean extra.
        tatoos.putExtra("isfromcamera", "0");
        startActivity(tatoos);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.gallerylayout);

        TextView txtTitle;

        //SET TOOL BAR
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        txtTitle = (TextView) toolbar.findViewById(R.id.toolbar_title);
        emptyView = (TextView) findViewById(R.id.txtnotavailable);
        txtTitle.setText("MY CREATION");
        txtTitle.setTypeface(Typeface.createFromAsset(getAssets(),"alpha_echo.ttf"));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        galleryView = (RecyclerView) findViewById(R.id.rv_gallery);

        GridLayoutManager layoutManager = new GridLayoutManager(getApplicationContext(),2);

        galleryView.setLayoutManager(layoutManager);

        // The spacing between grid cells comes from the one dimension resource, applied through
        // SpaceItemDecoration.
        int space = getResources().getDimensionPixelSize(R.dimen.one);
        galleryView.addItemDecoration(new SpaceItemDecoration(space));

        folderPath = FileUtils.getImageDirectory(getApplicationContext());

        // Below Android M, permissions are granted at install, so the folder is read at once;
        // otherwise the grid stays empty until the user answers the request.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || ContextCompat.checkSelfPermission(this,
                Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)
        {
            populateGallery();
        }
        else
        {
            ActivityCompat.requestPermissions(this, new String[] {Manifest.permission.READ_EXTERNAL_STORAGE}, storagePermissionRequestCode);
        }
        interstitialAd= new InterstitialAd(GalleryActivity.this);
        interstitialAd.setAdUnitId(getResources().getString(R.string.intertial_ad_unit_id));
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {

            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                if (pendingNavigation){
                    pendingNavigation=false;
                    openTatoosScreen();

                }
            }

            @Override
            public void onAdClosed() {
                if (pendingNavigation){
                    pendingNavigation=false;
                    openTatoosScreen();

                }

            }
        });
        // Ads are requested only when the purchase flag is false or has never been stored.
        if(!getSharedPreferences(FileUtils.PREFERENCE_KEY,MODE_PRIVATE).getBoolean(FileUtils.PURCHASE_ADS_KEY,false))
            loadInterstitialAd();
    }

    private String[] listImageFiles()
    {
        File imagesFolder  = new File(folderPath);
        // File.list returns null when the path is not a readable directory; returning an empty
        // array instead lets the adapter and the length check skip null handling.
        String[] files = imagesFolder.list();

        if(files != null)
        return files;

        return new String[0];
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            case android.R.id.home:

                finish();
                break;
        }

        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults)
    {
        switch (requestCode)
        {
            case storagePermissionRequestCode:
            {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                    populateGallery();
                return;
            }
        }
    }


    /**
     * Adapter over bare file names; each name is joined to folderPath to form the file URI, both
     * for loading the thumbnail and for the tap target.
     */
    public class GalleryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
    {
        String[] fileNames;

        public GalleryAdapter(String[] filesInDirectory) {
            fileNames = filesInDirectory;
        }

        @Override
        public int getItemCount()
        {
            return fileNames.length;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
        {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.gallerview, parent, false);
            return new GalleryViewHolder(itemView);
        }

        public class GalleryViewHolder extends RecyclerView.ViewHolder  {
            ImageView thumbnail;
            /**
             * The listener is attached once per holder and reads the row with getAdapterPosition
             * at tap time, so a recycled holder opens the file it currently shows.
             */
            public GalleryViewHolder(View view) {
                super(view);

                thumbnail = (ImageView) view.findViewById(R.id.galleryimage);

                thumbnail.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        selectedImageUri = "file://" + folderPath + "/" + fileNames[getAdapterPosition()];
                        // When the ad is shown, navigation waits for the ad listener; otherwise it
                        // happens now.
                        if (showInterstitialAd()){
                            pendingNavigation = true;
                        }else {
                            openTatoosScreen();
                        }
                    }
                });
            }

        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
        {
            // onCreateViewHolder creates only GalleryViewHolder, so the check holds for every
            // holder it makes.
            if (holder instanceof GalleryViewHolder)
            {
                GalleryViewHolder vh = (GalleryViewHolder) holder;

                // Glide loads the file asynchronously into the row's ImageView. Both listener
                // methods return false, so Glide still sets the image, or handles the failure,
                // itself.
                Glide.with(getApplicationContext()).load("file://"+folderPath+"/"+fileNames[position]).listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        return false;
                    }
                }).into(vh.thumbnail);

            }


        }
    }
}
