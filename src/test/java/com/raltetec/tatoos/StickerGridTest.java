/*
 * Tests the editor's sticker grids: per-category counts on the free and paid pages, and a free
 * sticker's colour dialog placing a StickerView on the canvas. It also covers the buy prompt for
 * paid stickers and the colour dialog that opens once tattoos are bought. count() opens a category
 * and returns the item count of one of its pages. The editor, canvas, tap and grid are inherited
 * from EditorTestBase.
 */
package com.raltetec.tatoos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.raltetec.tatoos.sticker.StickerView;
import com.raltetec.tatoos.utils.FileUtils;
import com.raltetec.tattoos.R;

import org.junit.Test;

public class StickerGridTest extends EditorTestBase {

    private int count(int category, int page) throws Exception {
        category(category);
        // Page 0 is the category's free grid and page 1 its paid grid.
        return grid(page).getAdapter().getItemCount();
    }

    private static int centre(ImageView image) {
        Bitmap bitmap = ((BitmapDrawable) image.getDrawable()).getBitmap();
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    @Test
    public void aFreeStickerIsTintedAndPutOnThePhoto() throws Exception {
        openEditor();
        // Free counts: category 5 has 15, category 7 has 5 and category 1 has 75.
        assertEquals(15, count(5, 0));
        assertEquals(5, count(7, 0));
        assertEquals(75, count(1, 0));
        Dialog dialog = tap(0, 0);
        ImageView image = dialog.findViewById(R.id.mainimage);
        // The first free sticker opens with a red tint.
        assertNear(0xffdc1e1e, centre(image));
        ((SeekBar) dialog.findViewById(R.id.seekbarbrightness)).setProgress(128);
        // With brightness at 128, releasing a touch at (1, 1) on the picker must tint the image to
        // about #284A4A.
        touch(dialog.findViewById(R.id.picker), MotionEvent.ACTION_UP, 1, 1);
        assertNear(Color.parseColor("#284A4A"), centre(image));
        // Masking keeps only the alpha byte, which must be near 0x80 at the image's centre.
        assertNear(0x80000000, pixel(image, image.getWidth() / 2, image.getHeight() / 2) & 0xff000000);
        int children = canvas.getChildCount();
        dialog.findViewById(R.id.llokbutton).performClick();
        idle(0);
        assertFalse(dialog.isShowing());
        // OK adds exactly one child, at the old child count, and that child is a StickerView.
        assertEquals(children + 1, canvas.getChildCount());
        assertTrue(canvas.getChildAt(children) instanceof StickerView);
    }

    @Test
    public void paidStickersAskToBuyAndYesClosesTheEditorWithOk() throws Exception {
        openEditor();
        assertEquals(44, count(1, 1));
        assertEquals(80, count(8, 1));
        // Without the purchase flag, tapping the first paid sticker shows a dialog titled Buy.
        AlertDialog buy = (AlertDialog) tap(1, 0);
        assertEquals("Buy", ((TextView) buy.findViewById(android.support.v7.appcompat.R.id.alertTitle)).getText());
        buy.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(0);
        assertTrue(editor.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
    }

    @Test
    public void boughtTattoosOpenTheColourDialog() throws Exception {
        // purchasedKey is written before the editor opens, so that paid stickers open the colour
        // dialog rather than the buy prompt.
        app.getSharedPreferences(FileUtils.prefsName, 0).edit().putBoolean(FileUtils.purchasedKey, true).commit();
        openEditor();
        category(1);
        assertTrue(tap(1, 0) instanceof TatoosActivity.ImageColorDialog);
    }
}
