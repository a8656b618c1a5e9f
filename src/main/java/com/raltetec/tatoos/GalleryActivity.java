package com.raltetec.tatoos;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.e;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.b.a.c.b.p;
import com.b.a.g.a.h;
import com.b.a.g.d;
import com.google.android.gms.ads.c_2;
import com.google.android.gms.ads.g;
import com.raltetec.tatoos.utils.FileUtils;
import com.raltetec.tatoos.utils.SpaceItemDecoration;
import com.raltetec.tattoos.R;

import java.io.File;

public class GalleryActivity extends e
{
    private RecyclerView galleryView;

    private String folderPath = "";

    private TextView emptyView;

    private final int requestCode = 1;
    private g interstitialAd;
    private boolean pendingNavigation = false;
    private String selectedImageUri = "";

    private void loadInterstitialAd(){
        c_2 adRequest = new c_2.a_2().a();
        interstitialAd.a(adRequest);
    }
    private boolean showInterstitialAd(){
        if(interstitialAd.a()){
            interstitialAd.b();
            return true;
        }
        return false;
    }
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
        a(toolbar);
        txtTitle = (TextView) toolbar.findViewById(R.id.toolbar_title);
        emptyView = (TextView) findViewById(R.id.txtnotavailable);
        txtTitle.setText("MY CREATION");
        txtTitle.setTypeface(Typeface.createFromAsset(getAssets(),"alpha_echo.ttf"));
        g().b(true);
        g().a(true);
        g().c(false);

        galleryView = (RecyclerView) findViewById(R.id.rv_gallery);

        GridLayoutManager layoutManager = new GridLayoutManager(getApplicationContext(),2);

        galleryView.setLayoutManager(layoutManager);

        int space = (int)getResources().getDimensionPixelSize(R.dimen.one);
        galleryView.a(new SpaceItemDecoration(space));

        folderPath = FileUtils.getFolderPath(getApplicationContext());

        if (Build.VERSION.SDK_INT < 23 || android.support.v4.content.a_2.b(this,
                Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED || android.support.v4.app.a_2.a(this, Manifest.permission.READ_EXTERNAL_STORAGE))
        {
            populateGallery();
        }
        else
        {
            android.support.v4.app.a_2.a(this, new String[] {Manifest.permission.READ_EXTERNAL_STORAGE}, requestCode);
        }
        interstitialAd= new g(GalleryActivity.this);
        interstitialAd.a(getResources().getString(R.string.intertial_ad_unit_id));
        interstitialAd.a(new com.google.android.gms.ads.a_2() {
            @Override
            public void a() {

            }

            @Override
            public void a(int i) {
                super.a(i);
                if (pendingNavigation){
                    pendingNavigation=false;
                    openTatoosScreen();

                }
            }

            @Override
            public void c() {
                if (pendingNavigation){
                    pendingNavigation=false;
                    openTatoosScreen();

                }

            }
        });
        loadInterstitialAd();
    }

    private String[] listImageFiles()
    {
        File imagesFolder  = new File(folderPath);

        if(imagesFolder.exists())
        return imagesFolder.list();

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
            case 1:
            {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                    populateGallery();
                return;
            }
        }
    }


    public class GalleryAdapter extends RecyclerView.a_2<RecyclerView.x>
    {
        String[] fileNames;

        public GalleryAdapter(String[] filesInDirectory) {
            fileNames = filesInDirectory;
        }

        @Override
        public int a()
        {
            return fileNames.length;
        }

        @Override
        public RecyclerView.x a(ViewGroup parent, int viewType)
        {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.gallerview, parent, false);
            return new GalleryViewHolder(itemView);
        }

        public class GalleryViewHolder extends RecyclerView.x  {
            ImageView thumbnail;
            public GalleryViewHolder(View view) {
                super(view);

                thumbnail = (ImageView) view.findViewById(R.id.galleryimage);

                thumbnail.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        selectedImageUri = "file://" + folderPath + "/" + fileNames[e()];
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
        public void a(RecyclerView.x holder, int position)
        {
            if (holder instanceof GalleryViewHolder)
            {
                GalleryViewHolder vh = (GalleryViewHolder) holder;

                com.b.a.c_2.b(getApplicationContext()).a("file://"+folderPath+"/"+fileNames[position]).a(new d<Drawable>() {
                    @Override
                    public boolean a(p e, Object model, h<Drawable> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean a(Drawable resource, Object model, h<Drawable> target, com.b.a.c.a_2 dataSource, boolean isFirstResource) {
                        return false;
                    }
                }).a(vh.thumbnail);

            }


        }
    }
}
