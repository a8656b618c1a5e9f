package com.raltetec.tatoos;

import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.raltetec.tatoos.ui.PaidStickerGridFragment;
import com.raltetec.tatoos.ui.StickerGridFragment;
import com.raltetec.tattoos.R;

import java.io.File;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** Opens the editor as the home screen does, on a blue photo, and taps through it. */
public abstract class EditorTestBase extends AppTestBase {
    protected TatoosActivity editor;
    protected ViewGroup canvas;

    protected void openEditor() throws Exception {
        File photo = png(new File(app.getCacheDir(), "photo.png"), Color.BLUE);
        Intent intent = new Intent(app, TatoosActivity.class).putExtra("imageUri", photo.getPath())
                .putExtra("isfromcamera", "0");
        editor = Robolectric.buildActivity(TatoosActivity.class, intent).setup().get();
        canvas = editor.findViewById(R.id.rl_mainview);
        idle(500);
    }

    /** The item at a position of a list, scrolled into view. */
    protected static View item(RecyclerView list, int position) throws Exception {
        list.scrollToPosition(position);
        idle(0);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Taps an item of the category strip (0 is the text item). */
    protected void category(int position) throws Exception {
        item(editor.findViewById(R.id.rv_scorecard), position).findViewById(R.id.img_display).performClick();
        idle(300);
    }

    /** The sticker grid on the open panel's Free (0) or Paid (1) page. */
    protected RecyclerView grid(int page) {
        for (Fragment f : editor.getSupportFragmentManager().getFragments())
            if (f.getClass() == (page == 0 ? StickerGridFragment.class : PaidStickerGridFragment.class))
                return (RecyclerView) f.getView();
        return null;
    }

    /** Turns to a page, taps a sticker there and returns the dialog it opens. */
    protected Dialog tap(int page, int position) throws Exception {
        ((ViewPager) editor.findViewById(R.id.pager)).setCurrentItem(page);
        idle(0);
        item(grid(page), position).performClick();
        idle(500);
        return ShadowDialog.getLatestDialog();
    }

    protected static void touch(View view, int action, float x, float y) throws Exception {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
        idle(0);
    }

    /** The pixel a view draws at a point of its own. */
    protected static int pixel(View view, int x, int y) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap.getPixel(x, y);
    }

    protected static void assertNear(int expected, int actual) {
        for (int shift = 0; shift < 32; shift += 8)
            assertTrue(Integer.toHexString(actual), Math.abs((expected >>> shift & 255) - (actual >>> shift & 255)) < 24);
    }
}
