/*
 * Checks how text stickers on the editor canvas respond to touches. A tap selects a sticker and
 * brings it to the front, dragging its bottom-right handle resizes it, its top-left handle deletes
 * it, and a tap on empty canvas clears the selection. drag() sends a down, a move and an up to the
 * canvas. inEdit() checks whether a sticker draws a visible pixel at a frame corner.
 */
package com.raltetec.tatoos;

import static android.view.MotionEvent.ACTION_DOWN;
import static android.view.MotionEvent.ACTION_MOVE;
import static android.view.MotionEvent.ACTION_UP;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.Color;
import android.view.View;
import android.widget.EditText;

import com.raltetec.tattoos.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class StickerViewTest extends EditorTestBase {

    /** Writes a text sticker: 280x120, centred on the 320x336 canvas at (160, 168). */
    private View text(String text) throws Exception {
        category(0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.tatootext)).setText(text);
        dialog.findViewById(R.id.llokbutton).performClick();
        idle(0);
        return canvas.getChildAt(canvas.getChildCount() - 1);
    }

    private void drag(float fromX, float fromY, float toX, float toY) throws Exception {
        touch(canvas, ACTION_DOWN, fromX, fromY);
        touch(canvas, ACTION_MOVE, toX, toY);
        touch(canvas, ACTION_UP, toX, toY);
    }

    /** A sticker in edit draws its frame and handles on its corners. */
    private static boolean inEdit(View sticker, int cornerX, int cornerY) {
        return Color.alpha(pixel(sticker, cornerX, cornerY)) > 0;
    }

    @Test
    public void stickersAreSelectedMovedResizedDeletedAndReleased() throws Exception {
        openEditor();
        View first = text("A"), second = text("B");
        // Both stickers sit at the centre with B on top; dragging 100 px up moves B's centre to
        // (160, 68), so its top-left corner moves from (20, 108) to (20, 8).
        drag(160, 168, 160, 68);
        assertTrue(inEdit(second, 20, 8));

        // A tap at the centre now hits only A, which becomes selected and moves to the end of the
        // child list, while B's frame disappears.
        drag(160, 168, 160, 168);
        assertTrue(inEdit(first, 20, 108));
        assertFalse(inEdit(second, 20, 8));
        assertEquals(first, canvas.getChildAt(canvas.getChildCount() - 1));

        // A's bottom-right handle is at (300, 228); dragging it to (230, 198) halves A about its
        // centre, so the top-left moves from (20, 108) to (90, 138).
        drag(300, 228, 230, 198);
        assertFalse(inEdit(first, 20, 108));
        assertTrue(inEdit(first, 90, 138));
        // Tapping the top-left handle, now at (90, 138), removes A from the canvas.
        drag(90, 138, 90, 138);
        assertNull(first.getParent());

        drag(160, 68, 160, 68);
        assertTrue(inEdit(second, 20, 8));
        // A tap on empty canvas near the bottom-left corner clears B's selection.
        drag(5, 330, 5, 330);
        assertFalse(inEdit(second, 20, 8));
    }
}
