/*
 * Tests the editor screen: the photo and the 14-item category strip with its icons and names, and
 * the sticker panel that a category toggles and that Back closes before the editor finishes. It
 * also tests saving the composed picture. Saving must write exactly one image to the app's image
 * directory, show a toast and open ViewCreatedImage on that file. The saved bitmap must match the
 * canvas size.
 */
package com.raltetec.tatoos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltetec.tatoos.utils.FileUtils;
import com.raltetec.tattoos.R;

import java.io.File;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class TatoosActivityTest extends EditorTestBase {

    @Test
    public void thePhotoAndTheCategoryStripShow() throws Exception {
        openEditor();
        assertNotNull(((ImageView) editor.findViewById(R.id.userimage)).getDrawable());
        RecyclerView strip = editor.findViewById(R.id.rv_scorecard);
        // The strip has one item for each entry in the category string array, 14 in all.
        assertEquals(14, strip.getAdapter().getItemCount());
        assertEquals(14, editor.getResources().getStringArray(R.array.category).length);
        for (int position : new int[]{1, 5}) {
            // Each item's icon is checked after an idle.
            View item = item(strip, position);
            idle(300);
            assertNotNull(((ImageView) item.findViewById(R.id.img_display)).getDrawable());
            // Position 1 is named Dragon and position 5 Butter fly, spelled as the array holds
            // them.
            assertEquals(position == 1 ? "Dragon" : "Butter fly", ((TextView) item.findViewById(R.id.texttype)).getText());
        }
    }

    @Test
    public void aCategoryTogglesTheFreeAndPaidPanelAndBackClosesItFirst() throws Exception {
        openEditor();
        View panel = editor.findViewById(R.id.ll_fullview);
        category(1);
        assertEquals(View.VISIBLE, panel.getVisibility());
        PagerAdapter pages = ((ViewPager) editor.findViewById(R.id.pager)).getAdapter();
        assertEquals(2, pages.getCount());
        assertEquals("Free", pages.getPageTitle(0));
        assertEquals("Paid", pages.getPageTitle(1));
        // Tapping the open category again hides the panel; reopening 1 and then tapping 2 switches
        // category and keeps the panel visible.
        category(1);
        assertEquals(View.GONE, panel.getVisibility());
        category(1);
        category(2);
        assertEquals(View.VISIBLE, panel.getVisibility());
        // Category 2's free page holds 9 stickers.
        assertEquals(9, grid(0).getAdapter().getItemCount());
        // The first Back only hides the panel; the second finishes the editor.
        editor.onBackPressed();
        assertEquals(View.GONE, panel.getVisibility());
        assertFalse(editor.isFinishing());
        editor.onBackPressed();
        assertTrue(editor.isFinishing());
    }

    @Test
    public void saveWritesThePictureWithoutHandlesAndOpensIt() throws Exception {
        openEditor();
        category(1);
        // Places the first free Dragon sticker by pressing OK in its colour dialog.
        tap(0, 0).findViewById(R.id.llokbutton).performClick();
        idle(0);
        editor.findViewById(R.id.imgsvae).performClick();
        idle(300);
        File[] saved = new File(FileUtils.getImageDirectory(editor)).listFiles();
        assertEquals(1, saved.length);
        assertEquals("Image save successfully", ShadowToast.getTextOfLatestToast());
        Intent next = shadowOf(editor).getNextStartedActivity();
        assertEquals(ViewCreatedImage.class.getName(), next.getComponent().getClassName());
        assertEquals(saved[0].getPath(), next.getStringExtra("imageUri"));
        Bitmap picture = BitmapFactory.decodeFile(saved[0].getPath());
        // The saved bitmap has the same width and height as the canvas.
        assertEquals(canvas.getWidth(), picture.getWidth());
        assertEquals(canvas.getHeight(), picture.getHeight());
        // The sticker's red tint must be at the canvas centre (160, 168), and the point (20, 68)
        // must still read blue.
        assertNear(0xffdc1e1e, picture.getPixel(160, 168));
        assertNear(Color.BLUE, picture.getPixel(20, 68));
    }
}
