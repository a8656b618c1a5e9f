package com.raltetec.tatoos.sticker;

import android.content.Context;
import android.view.View;

/**
 * Holds the binder that puts entered text into a text sticker view.
 */
public class StickerTextHelper {
    private TextBinder textBinder;

    public interface TextBinder {
        void bindText(View targetView, String inputText);
    }

    public StickerTextHelper(Context context) {
    }

    public void setTextBinder(TextBinder textBinder) {
        this.textBinder = textBinder;
    }
}
