// Stand-in for the FishBun library: builder that opens the album picker; only the title is used.
package com.sangcomz.fishbun;

import android.app.Activity;
import android.content.Intent;

import com.sangcomz.fishbun.adapter.image.impl.GlideAdapter;

public class FishBun {
    public static final int ALBUM_REQUEST_CODE = 27;
    private final Activity activity;
    private String title;

    private FishBun(Activity activity) {
        this.activity = activity;
    }

    public static FishBun with(Activity activity) {
        return new FishBun(activity);
    }

    public FishBun setImageAdapter(GlideAdapter adapter) { return this; }
    public FishBun setIsUseDetailView(boolean use) { return this; }
    /**
     * Ignored here: the album returns after the first tap, whereas the library lets the user pick
     * up to this many images.
     */
    public FishBun setMaxCount(int count) { return this; }
    public FishBun setMinCount(int count) { return this; }
    public FishBun setPickerSpanCount(int count) { return this; }
    public FishBun setActionBarColor(int color, int statusBarColor, boolean light) { return this; }
    public FishBun setActionBarTitleColor(int color) { return this; }
    public FishBun setAlbumSpanCount(int portrait, int landscape) { return this; }
    public FishBun setButtonInAlbumActivity(boolean show) { return this; }
    public FishBun setCamera(boolean camera) { return this; }
    public FishBun exceptGif(boolean except) { return this; }
    public FishBun setAllViewTitle(String title) { return this; }
    public FishBun textOnImagesSelectionLimitReached(String text) { return this; }
    public FishBun textOnNothingSelected(String text) { return this; }

    public FishBun setActionBarTitle(String title) {
        this.title = title;
        return this;
    }

    public void startAlbum() {
        activity.startActivityForResult(new Intent(activity, AlbumActivity.class).putExtra(AlbumActivity.EXTRA_TITLE, title), ALBUM_REQUEST_CODE);
    }
}
