/*
 * Renders one line of text into a bitmap just big enough for it and hands it to the sticker for
 * drawing and transforming. Call setText before the first layout, because the parent's first
 * sizing reads the bitmap.
 */
package com.raltetec.tatoos.sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

/**
 * A sticker showing one line of text, rendered into its bitmap.
 */
public class TextStickerView extends StickerView {
    private static final int PADDING = 8;
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public TextStickerView(Context context) {
        super(context);
        textPaint.setColor(Color.BLACK);
        textPaint.setTextSize(64);
    }

    public void setText(String text) {
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        // Width is the measured text plus padding on both sides; height is descent minus ascent
        // plus padding on both sides.
        Bitmap bitmap = Bitmap.createBitmap((int) Math.ceil(textPaint.measureText(text)) + 2 * PADDING,
                (int) Math.ceil(metrics.descent - metrics.ascent) + 2 * PADDING, Bitmap.Config.ARGB_8888);
        // Ascent is negative, so the baseline at PADDING - ascent puts the top of the glyphs at
        // PADDING.
        new Canvas(bitmap).drawText(text, PADDING, PADDING - metrics.ascent, textPaint);
        setBitmap(bitmap);
    }
}
