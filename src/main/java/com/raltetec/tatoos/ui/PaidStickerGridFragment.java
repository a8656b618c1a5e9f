/*
 * Shows one category's stickers in a three-column grid and lets the user pick one only after
 * purchase. onCreateView reads the category and status arguments, and loadStickers maps the
 * category to a numbered file list from ImageLists. The inner adapter then loads each image with
 * Glide from FileUtils.basePath + category/status/fileName. On a tap, the view holder checks the
 * purchase flag in shared preferences: if it is set, the image is loaded as a Bitmap and passed to
 * TatoosActivity.showColorDialog; otherwise a Buy dialog appears whose yes button calls
 * finishWithResult. The adapter and holder read the fragment's category, status and preferences
 * fields directly, so onCreateView must set them before any bind or tap.
 */
package com.raltetec.tatoos.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;
import com.raltetec.tatoos.TatoosActivity;
import com.raltetec.tatoos.catalog.ImageLists;
import com.raltetec.tatoos.utils.FileUtils;
import com.raltetec.tatoos.utils.SpaceItemDecoration;
import com.raltetec.tattoos.R;

import java.util.ArrayList;

public class PaidStickerGridFragment extends Fragment {

    private RecyclerView stickerGrid;
    /**
     * Set from the arguments in onCreateView and read later by the adapter to build each image
     * path.
     */
    private String category;
    private String status;
    /**
     * Read only when a sticker is tapped, so assigning it after loadStickers still happens before
     * its first use.
     */
    private SharedPreferences preferences;
    /**
     * Keys must match exactly, including the space in butter fly. Each key selects this grid's
     * list from ImageLists; for example, love gives love1.png to love80.png.
     */
    private void loadStickers(String category, String status){
        // Stays null for any category not listed below, and the adapter then holds that null as
        // its items.
        ArrayList<String> fileNames = null;
        switch (category){
            case "dragon":
                fileNames = ImageLists.dragonFileNames44();
                break;
            case "cross":
                fileNames = ImageLists.crossFileNames8();
                break;
            case "anchor":
                fileNames = ImageLists.anchorFileNames3();
                break;
            case "angel":
                fileNames = ImageLists.angelFileNames5Alt();
                break;
            case "butter fly":
                fileNames = ImageLists.butterflyFileNames25();
                break;
            case "tiger":
                fileNames = ImageLists.tigerFileNames9();
                break;
            case "egle":
                fileNames = ImageLists.eagleFileNames4();
                break;
            case "love":
                fileNames = ImageLists.loveFileNames80();
                break;
            case "rose":
                fileNames = ImageLists.roseFileNames41();
                break;
            case "scorpion":
                fileNames = ImageLists.scorpionFileNames9();
                break;
            case "skull":
                fileNames = ImageLists.skullFileNames29();
                break;
            case "snack":
                fileNames = ImageLists.snackFileNames16();
                break;
            case "other":
                fileNames = ImageLists.otherFileNames44();
                break;
            default: break;
        }
        // setAdapter replaces any adapter already on the grid, so calling this again swaps out the
        // whole list.
        PaidStickerAdapter stickerAdapter = new PaidStickerAdapter(fileNames);
        stickerGrid.setAdapter(stickerAdapter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates without attaching to the container, because the fragment's returned view is
        // attached by the fragment manager.
        View view = inflater.inflate(R.layout.fragmentlayout, container, false);
        stickerGrid = view.findViewById(R.id.rv_fullscore);
        // Lays the cells out three per row in the grid.
        GridLayoutManager gridLayoutManager =
                new GridLayoutManager(getActivity(),3);
        stickerGrid.setLayoutManager(gridLayoutManager);
        // getDimensionPixelSize turns the one dimension into whole pixels for the spacing
        // decoration.
        int spaceupdown = getResources().getDimensionPixelSize(R.dimen.one);
        stickerGrid.addItemDecoration(new SpaceItemDecoration(spaceupdown));
        // getArguments must not be null, so the fragment has to be created with a Bundle holding
        // category and status. Status is used only as a folder segment in image paths.
        category = getArguments().getString("category");
        status = getArguments().getString("status");
        // Called after category and status are stored, because the adapter reads those fields when
        // it binds cells.
        loadStickers(category, status);
        // Opens the preferences file named by FileUtils.prefsName in private mode, which is where
        // the purchase flag is read from on each tap.
        preferences = getActivity().getSharedPreferences(FileUtils.prefsName,Context.MODE_PRIVATE);
        return view;
    }

    /**
     * A non-static inner class, so the adapter and its holders can read the fragment's fields and
     * host activity. items is the list handed over by loadStickers.
     */
    public class PaidStickerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        ArrayList<String> items;
        public PaidStickerAdapter(ArrayList<String> items) {
            this.items = items;
        }

        @Override
        public int getItemCount() {
            // Calls size() on items directly, so the adapter requires a non-null list.
            return items.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
            // Every cell uses the listimageitem layout, which must contain the stickerimage view
            // that the holder looks up.
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.listimageitem, parent, false);
            return new PaidStickerViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            if(viewHolder instanceof PaidStickerViewHolder){
                PaidStickerViewHolder stickerViewHolder = (PaidStickerViewHolder) viewHolder;
                // Example: category rose, status s and position 0 load basePath +
                // rose/s/rose1.png, because positions start at 0 while names start at 1. Loading
                // into an ImageView also clears that view's earlier Glide request, so recycled
                // cells do not show a stale image.
                Glide.with(PaidStickerGridFragment.this.getActivity())
                        .load(FileUtils.basePath + category+"/"+status+"/"+items.get(position))
                        .listener(new com.bumptech.glide.request.RequestListener<Drawable>(){
                            @Override
                            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                // Returning false lets Glide apply its default failure handling to
                                // the ImageView.
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Drawable drawable, Object model, Target<Drawable> target, com.bumptech.glide.load.DataSource dataSource, boolean isFirstResource) {
                                // Returning false lets Glide set the drawable on the ImageView as
                                // usual.
                                return false;
                            }
                        } )
                        .into(stickerViewHolder.image);
            }
        }

        /**
         * Each holder registers one click listener. Because holders are recycled, the listener
         * reads the current position with getAdapterPosition at tap time instead of keeping the
         * position from a bind.
         */
        public class PaidStickerViewHolder extends RecyclerView.ViewHolder {
            ImageView image;

            public PaidStickerViewHolder(View itemView) {
                super(itemView);
                image = itemView.findViewById(R.id.stickerimage);
                image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Paid stickers are only usable after purchase; otherwise offer to buy them
                        if(preferences.getBoolean(FileUtils.purchasedKey,false)){
                        // Loads the full image again, this time as a Bitmap separate from the
                        // Drawable in the cell, and hands it to showColorDialog once decoded. The
                        // cast requires the host activity to be a TatoosActivity.
                        Glide.with(PaidStickerGridFragment.this.getActivity())
                                .asBitmap()
                                .load(FileUtils.basePath + category+"/"+status+"/"+items.get(getAdapterPosition()))
                                .into(new com.bumptech.glide.request.target.SimpleTarget<Bitmap>() {
                                    @Override
                                    public void onResourceReady(Bitmap resource, com.bumptech.glide.request.transition.Transition<? super Bitmap> transition) {
                                        ((TatoosActivity)PaidStickerGridFragment.this.getActivity()).showColorDialog(resource);
                                    }
                                });}else{
                            // The purchase flag defaults to false when the key is absent, so in
                            // that case the tap only opens this dialog.
                            new android.support.v7.app.AlertDialog.Builder(PaidStickerGridFragment.this.getActivity())
                                    .setTitle("Buy")
                                    .setMessage("To use this tattoos you have to buy it first..")
                                    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                        // Delegates the yes choice entirely to the activity's
                                        // finishWithResult.
                                        public void onClick(DialogInterface dialog, int whichButton) {
                                                ((TatoosActivity)PaidStickerGridFragment.this.getActivity()).finishWithResult();
                                        }}).setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int whichButton) {
                                            // The no choice only closes the dialog and leaves the
                                            // grid as it was.
                                            dialog.dismiss();
                                        }
                                    }).setIcon(android.R.drawable.ic_dialog_alert).show();
                        }
                    }
                });
            }
        }

    }

}
