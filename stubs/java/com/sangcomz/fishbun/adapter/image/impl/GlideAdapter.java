// Stand-in for the FishBun library (GlideAdapter): loads an album image with Glide.
package com.sangcomz.fishbun.adapter.image.impl;

import android.widget.ImageView;

import com.bumptech.glide.Glide;

public class GlideAdapter {
    public void loadImage(ImageView target, String path) {
        Glide.with(target).load(path).into(target);
    }
}
