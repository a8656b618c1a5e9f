/*
 * Shows one category's stickers in a three-column grid and passes a tapped sticker straight to the
 * activity, with no purchase check. onCreateView builds the grid, reads the category and status
 * arguments, and calls loadStickers, which picks a numbered file list from ImageLists and installs
 * the adapter. The adapter loads each cell with Glide from FileUtils.basePath +
 * category/status/fileName. A tap reloads that same path as a Bitmap for
 * TatoosActivity.showColorDialog. The adapter reads the fragment's category and status fields, so
 * they must be set before loadStickers runs.
 */
package com.raltetec.tatoos.ui;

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
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.raltetec.tatoos.TatoosActivity;
import com.raltetec.tatoos.catalog.ImageLists;
import com.raltetec.tatoos.utils.FileUtils;
import com.raltetec.tatoos.utils.SpaceItemDecoration;
import com.raltetec.tattoos.R;

import java.util.ArrayList;

public class StickerGridFragment extends Fragment {

    /**
     * Package-private fields shared with the inner adapter. category and status come from the
     * fragment arguments in onCreateView.
     */
    RecyclerView stickerGrid;
    String category;
    String status;

    /**
     * Keys must match exactly, including butter fly with its space. For example, dragon gives
     * dragon1.png to dragon75.png.
     */
    private void loadStickers(String category, String status){
        // Remains null for an unmatched category, and that null then reaches the adapter as its
        // items.
        ArrayList<String> fileNames = null;
        switch (category){
            case "dragon":
                fileNames = ImageLists.dragonFileNames75();
                break;
            case "cross":
                fileNames = ImageLists.crossFileNames9();
                break;
            case "anchor":
                fileNames = ImageLists.anchorFileNames9();
                break;
            case "angel":
                fileNames = ImageLists.angelFileNames5();
                break;
            case "butter fly":
                fileNames = ImageLists.butterflyFileNames15();
                break;
            case "tiger":
                fileNames = ImageLists.tigerFileNames5();
                break;
            case "egle":
                fileNames = ImageLists.eagleFileNames5();
                break;
            case "love":
                fileNames = ImageLists.loveFileNames37();
                break;
            case "rose":
                fileNames = ImageLists.roseFileNames8();
                break;
            case "scorpion":
                fileNames = ImageLists.scorpionFileNames12();
                break;
            case "skull":
                fileNames = ImageLists.skullFileNames39();
                break;
            case "snack":
                fileNames = ImageLists.snackFileNames9();
                break;
            case "other":
                fileNames = ImageLists.otherFileNames40();
                break;
            default: break;
        }
        // setAdapter replaces any earlier adapter, so the grid shows only the latest list.
        StickerAdapter stickerAdapter = new StickerAdapter(fileNames);
        stickerGrid.setAdapter(stickerAdapter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching, because the returned view is attached by the fragment
        // manager.
        View view = inflater.inflate(R.layout.fragmentlayout, container, false);
        stickerGrid = view.findViewById(R.id.rv_fullscore);
        GridLayoutManager gridLayoutManager =
                new GridLayoutManager(getActivity(),3);
        stickerGrid.setLayoutManager(gridLayoutManager);
        // Converts the one dimension to whole pixels for the gap that SpaceItemDecoration adds
        // around cells.
        int spaceupdown = getResources().getDimensionPixelSize(R.dimen.one);
        stickerGrid.addItemDecoration(new SpaceItemDecoration(spaceupdown));
        // getArguments must not be null, so the fragment needs a Bundle with category and status
        // when it is created.
        category = getArguments().getString("category");
        status = getArguments().getString("status");
        // Must run after both fields are assigned, because binding builds paths from them.
        loadStickers(category, status);
        return view;
    }

    /**
     * A non-static inner class, so it can reach the fragment's fields and activity while binding
     * and handling taps.
     */
    public class StickerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        ArrayList<String> items;
        public StickerAdapter(ArrayList<String> items) {
            this.items = items;
        }

        @Override
        public int getItemCount() {
            // Calls size() on items directly, so a non-null list is required.
            return items.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.listimageitem, parent, false);
            return new StickerViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            if(viewHolder instanceof StickerViewHolder){
                StickerViewHolder stickerViewHolder = (StickerViewHolder) viewHolder;
                // Example: category tiger, status s and position 4 load basePath +
                // tiger/s/tiger5.png, because positions start at 0 while names start at 1.
                Glide.with(StickerGridFragment.this.getActivity())
                        .load(FileUtils.basePath + category+"/"+status+"/"+items.get(position))
                        .listener(new RequestListener<Drawable>(){
                            @Override
                            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                // Returning false keeps Glide's default handling of a failed load
                                // on the ImageView.
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Drawable drawable, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                // Returning false lets Glide display the drawable in the cell
                                // normally.
                                return false;
                            }
                        } )
                        .into(stickerViewHolder.image);
            }
        }

        /**
         * Holders are recycled, so the click handler looks up the item by getAdapterPosition when
         * tapped instead of storing a position at bind time.
         */
        public class StickerViewHolder extends RecyclerView.ViewHolder {
            ImageView image;

            public StickerViewHolder(View itemView) {
                super(itemView);
                image = itemView.findViewById(R.id.stickerimage);
                image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Reloads the image as a Bitmap and, once it is decoded, passes it to
                        // showColorDialog. This requires the host activity to be a TatoosActivity.
                        Glide.with(StickerGridFragment.this.getActivity())
                                .asBitmap()
                                .load(FileUtils.basePath + category+"/"+status+"/"+items.get(getAdapterPosition()))
                                .into(new SimpleTarget<Bitmap>() {
                                    @Override
                                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                        ((TatoosActivity)StickerGridFragment.this.getActivity()).showColorDialog(resource);
                                    }
                                });

                    }
                });
            }
        }

    }

}
