/*
 * Lets the user lay image and text stickers over a photo and save the result as a PNG. onCreate
 * loads the photo named by the launching intent into userImage, fills a horizontal category strip,
 * and wires the save, gallery and canvas taps. Tapping the first category opens TextDialog; any
 * other category toggles a sliding panel whose ViewPager shows free and paid sticker grids for it.
 * ImageColorDialog, opened through showColorDialog, and TextDialog both render their preview
 * layout into a bitmap and hand it to addSticker, which puts a StickerView on canvasLayout and
 * makes it the one sticker in edit mode. Saving draws canvasLayout to a file, then starts
 * ViewCreatedImage with that path.
 */
package com.raltetec.tatoos;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerTabStrip;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.OnColorSelectedListener;
import com.flask.colorpicker.builder.ColorPickerClickListener;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;
import com.sangcomz.fishbun.FishBun;
import com.sangcomz.fishbun.adapter.image.impl.GlideAdapter;
import com.raltetec.tatoos.catalog.ImageLists;
import com.raltetec.tatoos.ui.PaidStickerGridFragment;
import com.raltetec.tatoos.ui.StickerGridFragment;
import com.raltetec.tatoos.model.CategoryItem;
import com.raltetec.tatoos.sticker.StickerTextHelper;
import com.raltetec.tatoos.sticker.StickerView;
import com.raltetec.tatoos.sticker.TextStickerView;
import com.raltetec.tatoos.utils.FileUtils;
import com.raltetec.tatoos.utils.SpaceItemDecoration;
import com.raltetec.tattoos.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;

import pl.aprilapps.easyphotopicker.DefaultCallback;
import pl.aprilapps.easyphotopicker.EasyImage;
import uz.shift.colorpicker.LineColorPicker;
import uz.shift.colorpicker.OnColorChangedListener;

public class TatoosActivity extends AppCompatActivity {
    private RecyclerView toolRecycler, gridRecycler;

    private DiscreteSeekBar seekBar;

    private ImageView userImage;

    /**
     * Measured size of userImage, filled once by the pre-draw listener set up in onCreate, so both
     * stay 0 until the first layout pass has run.
     */
    int imageWidth, imageHeight;

    /**
     * Name of the category whose panel is open; the empty string means no category is selected,
     * and toggleCategory compares against it to decide between opening and closing.
     */
    private String selectedCategory = "";

    /**
     * imageFileName is fixed once per activity instance, so repeated saves write to the same file.
     * imageUri holds the last gallery path or saved file path and is what openCreatedImage passes
     * on.
     */
    private String imageFileName, imageUri;
    private ViewPager viewPager;
    /**
     * Tab titles for the pager; CategoryPagerAdapter reads index 0 and 1, so it needs at least two
     * entries.
     */
    private ArrayList<String> categories;
    RelativeLayout fullView;
    private LinearLayout bottomView;
    private RelativeLayout canvasLayout;

    private ArrayList<View> stickers;// used to track every sticker in its own view
    /**
     * The sticker currently in edit mode, or null before the first sticker is added;
     * setActiveSticker and the onSelected callback keep at most one sticker in edit mode.
     */
    private StickerView activeSticker;
    private StickerTextHelper textManager;
    private TextStickerView selectedText;
    private TextView saveButton,galleryButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tatoosactivity);

        toolRecycler = (RecyclerView) findViewById(R.id.rv_scorecard);
        gridRecycler = (RecyclerView) findViewById(R.id.rv_fullscore);
        bottomView = (LinearLayout) findViewById(R.id.ll_bottomview);
        fullView = (RelativeLayout) findViewById(R.id.ll_fullview);
        userImage = (ImageView) findViewById(R.id.userimage);
        galleryButton=(TextView) findViewById(R.id.txtgallery);
        saveButton=(TextView) findViewById(R.id.imgsvae);

        // The string "1" means the photo was just taken and sits at FileUtils.cameraImagePath; any
        // other value means the path or URI comes in the "imageUri" extra.
        String isCamera=getIntent().getStringExtra("isfromcamera");
        if(isCamera.equals("1"))
        {
            loadImage(FileUtils.cameraImagePath, userImage);
        }
        else
        {
            loadImage(getIntent().getStringExtra("imageUri"), userImage);
        }

        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
        toolRecycler.setLayoutManager(layoutManager);
        // Category entries come from ImageLists; position 0 of this list acts as the text tool,
        // not as a sticker category (see CategoryViewHolder).
        CategoryAdapter categoryAdapter = new CategoryAdapter(ImageLists.loadCategories(getApplicationContext()));
        toolRecycler.setAdapter(categoryAdapter);

        int spanCount = 3; // 3 columns
        int spacing = getResources().getDimensionPixelSize(R.dimen.two);
        // RecyclerView applies every decoration added to it, so this spacing and the one added
        // below both take effect on each grid item.
        gridRecycler.addItemDecoration(new SpaceItemDecoration(spacing));

        GridLayoutManager gridLayoutManager = new GridLayoutManager(getApplicationContext(), spanCount); // (Context context, int spanCount)
        gridRecycler.setLayoutManager(gridLayoutManager);
        int spacing1 = getResources().getDimensionPixelSize(R.dimen.one);
        gridRecycler.addItemDecoration(new SpaceItemDecoration(spacing1));

        viewPager = (ViewPager) findViewById(R.id.pager);
        PagerTabStrip pagerStrip = (PagerTabStrip) findViewById(R.id.pager_tab_strip);
        pagerStrip.setTabIndicatorColor(ContextCompat.getColor(getApplicationContext(), R.color.red_e73a3d));

        // set categories for each tab in bottom tabstrip
        categories = new ArrayList<>();
        categories.add("Free");
        categories.add("Paid");

        canvasLayout = (RelativeLayout) findViewById(R.id.rl_mainview);
        stickers = new ArrayList<>();
        textManager = new StickerTextHelper(this);
        // The binder casts its target to TextStickerView, so any view handed to it through
        // textManager must be of that type.
        textManager.setTextBinder(new StickerTextHelper.TextBinder() {
            @Override
            public void bindText(View targetView, String inputText) {
                ((TextStickerView) targetView).setText(inputText);
            }
        });
        // Taking the active sticker out of edit mode before the capture means canvasLayout is
        // drawn with no sticker in its editing state.
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (activeSticker != null)
                    activeSticker.setInEdit(false);
                saveAndOpen();
              
            }
        });
        // A tap on empty canvas space only leaves edit mode; the sticker stays on the canvas and
        // in the stickers list.
        canvasLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (activeSticker != null)
                    activeSticker.setInEdit(false);
            }
        });
        galleryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openImagePicker();
            }
        });
        // The listener removes itself on its first call, so the size is read once, after layout
        // has given userImage real dimensions; returning true lets that frame draw normally.
        userImage.getViewTreeObserver().addOnPreDrawListener(
                new ViewTreeObserver.OnPreDrawListener() {

                    public boolean onPreDraw() {

                        userImage.getViewTreeObserver().removeOnPreDrawListener(this);
                        imageHeight = userImage.getMeasuredHeight();
                        imageWidth = userImage.getMeasuredWidth();

                        return true;
                    }
                });
        // Built from the current time in milliseconds, so a time value of 1234567 gives the name
        // image1234567.png.
        imageFileName = "image" + Calendar.getInstance().getTimeInMillis() + ".png";
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Supplies the two pages of the sticker panel for one category: page 0 is the free grid, every
     * other page the paid grid.
     */
    public class CategoryPagerAdapter extends FragmentStatePagerAdapter {
        ArrayList<String> categoryNames;
        String selectedCategory;

        public CategoryPagerAdapter(FragmentManager fm, ArrayList<String> categoryNames, String selectedCategory) {
            super(fm);
            this.categoryNames = categoryNames;
            this.selectedCategory = selectedCategory;
        }

        @Override
        public Fragment getItem(int position) {
            // Each fragment gets the category name under "category" and its own tab title ("Free"
            // or "Paid") under "status".
            Bundle bundle = new Bundle();
            bundle.putSerializable("category", selectedCategory);
            bundle.putSerializable("status", categoryNames.get(position));
            Fragment fragment;
            if (position == 0)
                fragment = new StickerGridFragment();
            else
                fragment = new PaidStickerGridFragment();
            fragment.setArguments(bundle);
            return fragment;
        }

        @Override
        public int getCount() {
            // Fixed at two pages, matching the two tab titles in categories; a shorter list would
            // make getPageTitle and getItem fail at position 1.
            return 2;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return categoryNames.get(position);
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE tells ViewPager that every existing page is gone whenever the data
            // changes, so pages are rebuilt instead of being kept for an old category.
            return POSITION_NONE;
        }
    }


    /**
     * Feeds the horizontal category strip; each row shows a remote thumbnail and a capitalised
     * name, and its click handler routes to the text dialog or to toggleCategory.
     */
    public class CategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        ArrayList<CategoryItem> categoryItems;

        public CategoryAdapter(ArrayList<CategoryItem> categoryItems) {
            this.categoryItems = categoryItems;
        }

        @Override
        public int getItemCount() {
            return categoryItems.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.displayview, parent, false);
            return new CategoryViewHolder(v);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof CategoryViewHolder) {
                CategoryViewHolder viewHolder = (CategoryViewHolder) holder;
                CategoryItem item = categoryItems.get(position);

                // Thumbnails are fetched from FileUtils.baseUrl plus "category/" plus the item's
                // file name; both listener methods return false, so Glide goes on with its default
                // display and error handling.
                Glide.with(getApplicationContext()).load(FileUtils.baseUrl + "category/" + item.getFileName()).listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        return false;
                    }

                }).into(viewHolder.image);

                // Upper-cases only the first letter, so "skull" shows as "Skull"; the name needs
                // at least one character, since substring(0, 1) throws on an empty string.
                viewHolder.title.setText(item.getName().substring(0, 1).toUpperCase() + item.getName().substring(1));
            }
        }

        public class CategoryViewHolder extends RecyclerView.ViewHolder {
            ImageView image;
            TextView title;

            public CategoryViewHolder(View v) {
                super(v);
                image = (ImageView) v.findViewById(R.id.img_display);
                title = (TextView) v.findViewById(R.id.texttype);
                // getAdapterPosition is read at click time, so the handler uses the row's current
                // position rather than the one it was bound at.
                image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // the first item opens the text dialog, the others toggle a sticker category
                        if (getAdapterPosition() == 0) {
                            // Collapsing the panel first also clears selectedCategory, so the next
                            // category tap opens its panel instead of closing it.
                            if (fullView.getVisibility() == View.VISIBLE) {
                                hideCategoryPanel();
                            }
                            TextDialog dialog = new TextDialog(TatoosActivity.this);
                            dialog.show();

                        } else {
                            toggleCategory(categoryItems.get(getAdapterPosition()).getName());
                        }
                    }
                });
            }
        }
    }

    private void showBitmap(Bitmap bitmap, ImageView imageView) {
        imageView.setImageBitmap(bitmap);
    }

    /**
     * Takes the previous sticker and the selected text out of edit mode before marking the new
     * one, so only one item shows editing state at a time.
     */
    private void setActiveSticker(StickerView stickerView) {
        if (activeSticker != null)
            activeSticker.setInEdit(false);
        if (selectedText != null)
            selectedText.setInEdit(false);
        activeSticker = stickerView;
        stickerView.setInEdit(true);
    }

    /**
     * Tapping the open category again closes the panel; tapping a different one replaces the pager
     * adapter and slides the panel up. For example, tapping "rose" while "skull" is open sets
     * selectedCategory to "rose" and rebuilds both pages for it.
     */
    private void toggleCategory(String categoryName) {
        if (selectedCategory.equals(categoryName)) {
            selectedCategory = "";
            hideCategoryPanel();
        } else {
            selectedCategory = categoryName;
            CategoryPagerAdapter pagerAdapter = new CategoryPagerAdapter(getSupportFragmentManager(), categories, categoryName);
            viewPager.setAdapter(pagerAdapter);
            showCategoryPanel();
        }
    }

    /**
     * Glide accepts plain file paths, file URIs and web URLs here alike, which is why both intent
     * extras and picker results all go through this one method.
     */
    private void loadImage(String imageUri, ImageView userImage) {
        Glide.with(getApplicationContext()).load(imageUri).into(userImage);
    }

    /**
     * Wraps a rendered bitmap in a StickerView that fills canvasLayout, registers it in stickers
     * and makes it the active sticker; the listener below keeps the list and the layout in step
     * with the sticker's own actions.
     */
    private void addSticker(Bitmap bitmap) {
        final StickerView sticker = new StickerView(this);
        sticker.setBitmap(bitmap);
        sticker.setOperationListener(new StickerView.StickerOperationListener() {
            @Override
            public void onDelete() {
                // Removing it from both the list and the layout is what drops the sticker from
                // later saves, since saving draws canvasLayout.
                stickers.remove(sticker);
                canvasLayout.removeView(sticker);
            }

            @Override
            public void onSelected(StickerView sticker) {
                if (selectedText != null)
                    selectedText.setInEdit(false);
                // Expects activeSticker to be set; addSticker makes every new sticker active, so
                // it is non-null once any sticker exists.
                activeSticker.setInEdit(false);
                activeSticker = sticker;
                activeSticker.setInEdit(true);
            }

            @Override
            public void onBringToFront(StickerView sticker) {
                // Moves the sticker to the end of stickers: with [a, b, c], bringing a forward
                // gives [b, c, a], and bringing c forward returns at once.
                int currentIndex = stickers.indexOf(sticker);
                if (currentIndex == stickers.size() - 1) // if already at front
                    return;
                StickerView s = (StickerView) stickers.remove(currentIndex); // remove current
                stickers.add(stickers.size(), s); // add to last
            }

        });

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // MATCH_PARENT makes each sticker view cover the whole canvas, so it can place its bitmap
        // anywhere within it.
        canvasLayout.addView(sticker, layoutParams);
        stickers.add(sticker);
        setActiveSticker(sticker);

    }


    /**
     * Picks one replacement photo: below Jelly Bean it goes straight to the FishBun album;
     * otherwise it first tries EasyImage's gallery when the device can handle it and returns if
     * that call reports true, and falls back to FishBun in every other case.
     */
    private void openImagePicker() {

        FishBun fish = null;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
            fish = FishBun.with(TatoosActivity.this);

        else {
            if (hasStoragePermission()) {
                if (EasyImage.openGallery(TatoosActivity.this, 1))
                    return;
                fish = FishBun.with(TatoosActivity.this);
            } else {
                fish = FishBun.with(TatoosActivity.this);
            }
        }
        // configure the album picker and open it
        fish.setImageAdapter(new GlideAdapter())
                .setIsUseDetailView(false)
                .setMaxCount(1)
                .setMinCount(1)
                .setPickerSpanCount(4)
                .setActionBarColor(ContextCompat.getColor(getApplicationContext(), R.color.colorAccent),
                        ContextCompat.getColor(getApplicationContext(), R.color.colorAccent),
                        false)
                .setActionBarTitleColor(Color.parseColor("#ffffff"))
                .setAlbumSpanCount(2, 4)
                .setButtonInAlbumActivity(false)
                .setCamera(false)
                .exceptGif(false)
                .setAllViewTitle("All")
                .setActionBarTitle("Image Library")
                .textOnImagesSelectionLimitReached("Do not select more then one")
                .textOnNothingSelected("Nothing Selected")
                .startAlbum();

    }

    /**
     * Reports only whether EasyImage finds a gallery app that can handle the pick request.
     */
    private boolean hasStoragePermission() {
        return EasyImage.canDeviceHandleGallery(TatoosActivity.this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Every result is offered to EasyImage first; its callback acts only on results from
        // EasyImage's own requests, then the FishBun check below handles album results.
        EasyImage.handleActivityResult(requestCode, resultCode, data, this, new DefaultCallback() {
            @Override
            public void onImagePickerError(Exception e, EasyImage.ImageSource source, int type) {
                e.printStackTrace();
            }

            @Override
            public void onImagesPicked(List<File> imageFiles, EasyImage.ImageSource source, int i) {

                // Only the first picked file is used; it becomes imageUri and replaces the shown
                // photo.
                if (imageFiles.size() > 0) {
                    String imagePath = imageFiles.get(0).toString();

                    imageUri = imagePath;

                    loadImage(imagePath, userImage);
                }
            }

            @Override
            public void onCanceled(EasyImage.ImageSource source, int i) {
                // A cancelled camera capture may still leave a file behind, so EasyImage's record
                // of it is fetched and the file deleted.
                if (source == EasyImage.ImageSource.CAMERA_IMAGE) {
                    //Cancel handling, you might wanna remove taken photo if it was canceled
                    File photoFile = EasyImage.lastlyTakenButCanceledPhoto(TatoosActivity.this);
                    if (photoFile != null) photoFile.delete();
                }
            }
        });

        if (requestCode == FishBun.ALBUM_REQUEST_CODE && resultCode == RESULT_OK) {
            ArrayList<String> pathList = data.getStringArrayListExtra("intent_path");
            String imageUri = Uri.fromFile(new File(pathList.get(0))).toString();
            loadImage(imageUri, userImage);
        }
    }

    /**
     * Slides the sticker panel up and dims the category strip to 80% opacity while the panel is
     * open; hideCategoryPanel restores it to 1.
     */
    private void showCategoryPanel() {
        final Animation miniToFull = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bottom_up);
        fullView.startAnimation(miniToFull);
        fullView.setVisibility(View.VISIBLE);
        bottomView.setAlpha(0.8f);
    }

    /**
     * Collapses the sticker panel, clearing the selected category, before opening the tint dialog
     * for the chosen sticker bitmap.
     */
    public void showColorDialog(final Bitmap bitmap) {
        hideCategoryPanel();
        ImageColorDialog colorDialog = new ImageColorDialog(this, bitmap);
        colorDialog.show();
    }


    /**
     * Stops when saving failed, so ViewCreatedImage is only started for a file that was written.
     */
    private void saveAndOpen() {
        File imgFile = saveCanvasToFile();
        if (imgFile == null) return;
        imageUri = Uri.parse(imgFile.getAbsolutePath()).toString();
        openCreatedImage();
    }

    private void openCreatedImage() {
        Intent intent = new Intent(TatoosActivity.this, ViewCreatedImage.class);
        // Uses the same "imageUri" key that this activity's onCreate reads.
        intent.putExtra("imageUri", imageUri);
        startActivity(intent);

    }

    /**
     * Clears selectedCategory as well as hiding the panel, so after a back press or text tap any
     * category tap reopens the panel.
     */
    public void hideCategoryPanel() {
        selectedCategory = "";
        final Animation fullToMini = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bottom_down);
        fullView.startAnimation(fullToMini);
        fullView.setVisibility(View.GONE);
        bottomView.setAlpha(1f);
    }

    /**
     * Preview dialog for a sticker image: the user sets its opacity with the seek bar and its tint
     * with the palette or colour wheel, and OK renders the preview into a new sticker.
     */
    public class ImageColorDialog extends Dialog implements
            View.OnClickListener {

        public Activity activity;

        public TextView okButton, cancelButton;

        Bitmap baseImage;
        private ImageView mainImage;
        private RelativeLayout imageLayout;
        private ImageView colorButton;
        private ImageView removeButton;

        public ImageColorDialog(Activity activity, Bitmap baseImage) {
            super(activity);
            this.baseImage = baseImage;
            this.activity = activity;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // requestWindowFeature has to come before setContentView, since window features cannot
            // be requested once content has been added.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.popupdialog);
            mainImage = (ImageView) findViewById(R.id.mainimage);
            removeButton = (ImageView) findViewById(R.id.imgremove);
            colorButton = (ImageView) findViewById(R.id.imgtextcolor);

            imageLayout = (RelativeLayout) findViewById(R.id.imglayout);
            okButton = (TextView) findViewById(R.id.llokbutton);

            cancelButton = (TextView) findViewById(R.id.llcancelbutton);
            okButton.setOnClickListener(this);
            cancelButton.setOnClickListener(this);
            removeButton.setOnClickListener(this);
            colorButton.setOnClickListener(this);

            mainImage.setImageBitmap(baseImage);

            // Assigns the activity-wide seekBar field, which TextDialog also assigns; it points at
            // whichever dialog was created last.
            seekBar = (DiscreteSeekBar) findViewById(R.id.seekbarbrightness);

            seekBar.setOnProgressChangeListener(new DiscreteSeekBar.OnProgressChangeListener() {
                @Override
                public void onStartTrackingTouch(DiscreteSeekBar seekBar) {

                }

                // The bar value is used directly as image alpha, where 0 is fully transparent and
                // 255 fully opaque; setImageAlpha is used from Jelly Bean on and setAlpha(int)
                // before that.
                @Override
                public void onProgressChanged(DiscreteSeekBar seekBar, int value, boolean fromUser) {
                    //Set seekbar progress to image alpha
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
                        mainImage.setAlpha(value);
                    else {
                        mainImage.setImageAlpha(value);
                    }
                }


                @Override
                public void onStopTrackingTouch(DiscreteSeekBar seekBar) {

                }
            });

            colorPicker = (LineColorPicker) findViewById(R.id.picker);
            colorPicker.setColors(new int[]{
                    Color.parseColor("#284A4A"),
                    Color.parseColor("#4C2B2B"),
                    Color.parseColor("#4C2B40"),
                    Color.parseColor("#422B49"),
                    Color.parseColor("#2C2B49"),
                    Color.parseColor("#000000"),
                    Color.parseColor("#2A3B49"),
                    Color.parseColor("#29454A"),
                    Color.parseColor("#284A43"),
                    Color.parseColor("#4B3C2C"),
                    Color.parseColor("#4B332C")
            });
            colorPicker.setSelectedColor(0);
            // Each palette change goes through applyColorFilter, which starts again from the
            // untouched baseImage.
            colorPicker.setOnColorChangedListener(new OnColorChangedListener() {
                @Override
                public void onColorChanged(int color) {
                    applyColorFilter(color);
                }
            });

        }

        LineColorPicker colorPicker;

        /**
         * Resetting to baseImage first keeps tints from stacking on an earlier snapshot.
         * setColorFilter(int) tints in SRC_ATOP mode, so a colour of 0 (fully transparent) leaves
         * the image unchanged; that is how the remove button clears a tint. imageLayout must
         * already be laid out, because Bitmap.createBitmap throws on a zero width or height.
         */
        private void applyColorFilter(int color) {
            mainImage.setImageBitmap(null);
            mainImage.setImageBitmap(baseImage);
            mainImage.setColorFilter(color);
            // The bar's alpha stays on mainImage, so the snapshot is taken opaque and shown with it.
            int alpha = mainImage.getImageAlpha();
            mainImage.setImageAlpha(255);

            // render the tinted layout into a bitmap and show it
            final Bitmap bitmap = Bitmap.createBitmap(imageLayout.getWidth(), imageLayout.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            imageLayout.draw(canvas);
            mainImage.setImageBitmap(bitmap);
            mainImage.setImageAlpha(alpha);
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {

                case R.id.llokbutton:
                    // The capture includes the current tint and opacity, because it draws
                    // imageLayout as it is shown.
                    final Bitmap bitmap = Bitmap.createBitmap(imageLayout.getWidth(), imageLayout.getHeight(), Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(bitmap);
                    imageLayout.draw(canvas);
                    addSticker(bitmap);
                    // falls through to dismiss the dialog
                case R.id.llcancelbutton:
                    dismiss();
                    break;
                case R.id.imgremove:
                    // Colour 0 is fully transparent, so the SRC_ATOP filter no longer changes any
                    // pixel and the preview shows baseImage untinted.
                    applyColorFilter(0);
                    break;
                case R.id.imgtextcolor:
                    pickColor();
            }
        }

        /**
         * Opens a colour wheel starting at -1, which as a colour int is opaque white; only the OK
         * button applies a colour, and live changes while dragging are ignored.
         */
        public void pickColor() {
            ColorPickerDialogBuilder
                    .with(TatoosActivity.this)
                    .setTitle("Choose color")
                    .initialColor(-1)
                    .wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
                    .density(12)
                    .setOnColorSelectedListener(new OnColorSelectedListener() {
                        @Override
                        public void onColorSelected(int selectedColor) {

                        }
                    })
                    .setPositiveButton("ok", new ColorPickerClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors) {
                            dialog.dismiss();
                            applyColorFilter(selectedColor);
                        }
                    })
                    .setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    })
                    .build()
                    .show();

        }
    }


    /**
     * Dialog for composing a text sticker: the user types text and sets font, style, size,
     * alignment and colour on the EditText, and OK captures the layout as a bitmap sticker.
     */
    public class TextDialog extends Dialog implements
            View.OnClickListener {

        public Activity activity;

        public TextView okButton, cancelButton;

        private ImageView colorButton;
        private EditText textInput;
        private ImageView boldButton;
        private ImageView italicButton;
        private ImageView boldItalicButton;
        private ImageView normalButton;
        private ImageView alignLeftButton;
        private ImageView alignCenterButton;
        private ImageView alignRightButton;
        private RelativeLayout imageLayout;
        private Typeface typeface;
        private Spinner fontSpinner;

        public TextDialog(Activity activity) {
            super(activity);
            this.activity = activity;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.popupdialogtext);
            // Each entry names a font file under assets/fonts/; the same list feeds the spinner
            // and the typeface lookup on selection.
            List<String> files =Arrays.asList(getResources().getStringArray(R.array.fontcategory));
            imageLayout = (RelativeLayout) findViewById(R.id.imglayout);
            okButton = (TextView) findViewById(R.id.llokbutton);
            textInput = (EditText) findViewById(R.id.tatootext);
            colorButton = (ImageView) findViewById(R.id.imgtextcolor);
            cancelButton = (TextView) findViewById(R.id.llcancelbutton);
            boldButton = (ImageView) findViewById(R.id.textstypebold);
            italicButton = (ImageView) findViewById(R.id.textstypeitalik);
            boldItalicButton = (ImageView) findViewById(R.id.textstypebolditalik);
            normalButton = (ImageView) findViewById(R.id.textstypenormal);
            alignLeftButton = (ImageView) findViewById(R.id.alignleft);
            alignCenterButton = (ImageView) findViewById(R.id.acenter);
            alignRightButton = (ImageView) findViewById(R.id.aright);
            fontSpinner = (Spinner) findViewById(R.id.buttonchange);
            FontAdapter fontAdapter= new FontAdapter(getApplicationContext(),files);
            fontSpinner.setAdapter(fontAdapter);
            fontSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // Loads the chosen font from assets and stores it in typeface, which the style
                    // buttons below combine with bold or italic.
                    typeface = Typeface.createFromAsset(getAssets(),
                            "fonts/" + files.get(position));
                    textInput.setTypeface(typeface);
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
            alignRightButton.setOnClickListener(this);
            alignLeftButton.setOnClickListener(this);
            alignCenterButton.setOnClickListener(this);
            okButton.setOnClickListener(this);
            cancelButton.setOnClickListener(this);
            colorButton.setOnClickListener(this);
            boldButton.setOnClickListener(this);
            italicButton.setOnClickListener(this);
            boldItalicButton.setOnClickListener(this);
            normalButton.setOnClickListener(this);
            seekBar = (DiscreteSeekBar) findViewById(R.id.seekbarbrightness);
            // The progress is set before the listener is attached, so this initial 25 does not
            // resize the text; later changes set the size in scaled pixels, since
            // setTextSize(float) uses sp.
            seekBar.setProgress(25);

            seekBar.setOnProgressChangeListener(new DiscreteSeekBar.OnProgressChangeListener() {
                @Override
                public void onStartTrackingTouch(DiscreteSeekBar seekBar) {

                }

                @Override
                public void onProgressChanged(DiscreteSeekBar seekBar, int value, boolean fromUser) {
                    //Set seekbar progress to textview size
                    textInput.setTextSize(value);
                }


                @Override
                public void onStopTrackingTouch(DiscreteSeekBar seekBar) {

                }
            });


        }

        private void setTextColor(int color) {
            textInput.setTextColor(color);
        }

        /**
         * Returns a snapshot of imageLayout drawn at its current on-screen size; the sticker
         * therefore matches what the dialog shows at the moment OK is pressed.
         */
        public Bitmap renderText(String text, float size, int color, Typeface typeface) {
            final Bitmap bitmap = Bitmap.createBitmap(imageLayout.getWidth(), imageLayout.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            imageLayout.draw(canvas);
            return bitmap;
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {

                case R.id.llokbutton:
                    // Empty text shows a toast and leaves the dialog open; otherwise the cursor is
                    // hidden first so the caret is not drawn into the captured sticker.
                    if (!textInput.getText().toString().equals("")) {
                        textInput.setCursorVisible(false);
                        addSticker(renderText(textInput.getText().toString(), textInput.getTextSize(),
                                textInput.getCurrentTextColor(), textInput.getTypeface()));
                        dismiss();
                    } else
                        FileUtils.showToast("Please write text.", TatoosActivity.this);
                    break;
                case R.id.llcancelbutton:
                    dismiss();
                    break;
                case R.id.imgtextcolor:

                    pickColor();
                    break;
                case R.id.textstypenormal:
                    // If no font has been chosen yet, typeface is null and TextView falls back to
                    // the default family in the requested style.
                    textInput.setTypeface(typeface, Typeface.NORMAL);
                    break;
                case R.id.textstypeitalik:
                    textInput.setTypeface(typeface, Typeface.ITALIC);
                    break;
                case R.id.textstypebolditalik:
                    textInput.setTypeface(typeface, Typeface.BOLD_ITALIC);

                    break;
                case R.id.textstypebold:
                    textInput.setTypeface(typeface, Typeface.BOLD);
                    break;

                case R.id.alignleft:
                    // TextView adds Gravity.TOP when no vertical gravity is given, so left and
                    // right alignment also pin the text to the top, while CENTER centres it both
                    // ways.
                    textInput.setGravity(Gravity.LEFT);
                    break;

                case R.id.aright:
                    textInput.setGravity(Gravity.RIGHT);
                    break;
                case R.id.acenter:
                    textInput.setGravity(Gravity.CENTER);
                    break;
            }
        }

        /**
         * Same colour wheel as in ImageColorDialog, but OK here only sets the text colour of the
         * EditText.
         */
        public void pickColor() {
            ColorPickerDialogBuilder
                    .with(TatoosActivity.this)
                    .setTitle("Choose color")
                    .initialColor(-1)
                    .wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
                    .density(12)
                    .setOnColorSelectedListener(new OnColorSelectedListener() {
                        @Override
                        public void onColorSelected(int selectedColor) {

                        }
                    })
                    .setPositiveButton("ok", new ColorPickerClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors) {

                            setTextColor(selectedColor);
                        }
                    })
                    .setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    })
                    .build()
                    .show();

        }

        /**
         * Spinner adapter that lists the font files, drawing each name in its own typeface.
         */
        class FontAdapter extends BaseAdapter {

            Context context;
            List<String> fontFiles;

            public FontAdapter(Context context, List<String> fontFiles) {
                this.context = context;
                this.fontFiles = fontFiles;
            }


            @Override
            public int getCount() {
                return fontFiles.size();
            }

            @Override
            public Object getItem(int position) {
                return fontFiles.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // In case of some list view item, convertView is null. So we can create a new view.
                // Otherwise, we can reuse the existing view.

                FontViewHolder holder;
                View rowView = convertView;
                // Rows are inflated only when no recycled view is given; recycled rows carry their
                // FontViewHolder in the view tag.
                if (convertView == null) {
                    holder = new FontViewHolder();
                    LayoutInflater vi = (LayoutInflater) context
                            .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    rowView = vi.inflate(R.layout.spinneritem, parent, false);
                    holder.nameText = (TextView) rowView
                            .findViewById(R.id.txttype);
                    rowView.setTag(holder);
                } else {
                    holder = (FontViewHolder) convertView.getTag();
                }
                // Drops the first character and the last four, so an entry of "abcdef.ttf" shows
                // as "bcdef"; entries shorter than five characters would throw.
                holder.nameText.setText(fontFiles.get(position).substring(1, fontFiles.get(position).length() - 4));

                // The typeface is loaded from assets again each time a row is bound.
                Typeface typeface = Typeface.createFromAsset(context.getAssets(), "fonts/" + fontFiles.get(position));
                holder.nameText.setTypeface(typeface);
                return rowView;
            }

            class FontViewHolder {
                TextView nameText;
            }
        }
    }

    /**
     * Returns the name fixed in onCreate, so every save within one activity instance targets the
     * same file.
     */
    public String getImageFileName() {
        return imageFileName;
    }

    public String getImageDir() {
        return FileUtils.getImageDirectory(this);
    }

    /**
     * Reports RESULT_OK to the caller before closing.
     */
    public void finishWithResult() {
        setResult(RESULT_OK);
        finish();
    }




    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * With the sticker panel open, back only collapses it; a second back finishes the activity.
     */
    @Override
    public void onBackPressed() {

        if (fullView.getVisibility() == View.VISIBLE) {

            hideCategoryPanel();
        } else
            finish();


    }


    /**
     * Captures canvasLayout at its on-screen size, photo and stickers together, as a PNG. If
     * writing fails, a toast says so and null is returned.
     */
    private File saveCanvasToFile() {

        // create bitmap screen capture
        Bitmap bitmap = Bitmap.createBitmap(canvasLayout.getWidth(), canvasLayout.getHeight(),
                Bitmap.Config.ARGB_8888);
        // Drawing canvasLayout renders its children, the photo and every sticker, in their current
        // state into the bitmap.
        Canvas canvas = new Canvas(bitmap);
        canvasLayout.draw(canvas);

        // The file goes into the directory from FileUtils under the name fixed in onCreate.
        File imageFile = new File(getImageDir(), getImageFileName());

        // Save the screenshot to the file system
        FileOutputStream outputStream = null;
        try {
            outputStream = new FileOutputStream(imageFile);
            // PNG is lossless, so the quality value 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
            outputStream.flush();
            outputStream.close();

            // Asks the media scanner to index the new file so gallery apps can find it; the
            // completion callback does nothing.
            MediaScannerConnection.scanFile(getApplicationContext(), new String[]{imageFile.getAbsolutePath()}, null,
                    new MediaScannerConnection.OnScanCompletedListener() {
                        public void onScanCompleted(String path, Uri uri) {

                        }
                    });
            FileUtils.showToast("Image save successfully", TatoosActivity.this);


        } catch (Exception e) {
            e.printStackTrace();
            FileUtils.showToast("Image not saved", TatoosActivity.this);
            return null;
        }
        return imageFile;
    }
}
