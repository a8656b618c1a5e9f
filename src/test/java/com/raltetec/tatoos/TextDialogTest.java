/*
 * Checks the text dialog that category 0 opens. Its font spinner lists two fonts by name. OK with
 * empty text shows a toast and leaves the dialog and the canvas unchanged, while OK with text
 * closes the dialog and adds a StickerView to the canvas.
 */
package com.raltetec.tatoos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import com.raltetec.tatoos.sticker.StickerView;
import com.raltetec.tattoos.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class TextDialogTest extends EditorTestBase {

    @Test
    public void theTextDialogListsFontsAndPutsWrittenTextOnThePhoto() throws Exception {
        openEditor();
        category(0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof TatoosActivity.TextDialog);
        Spinner fonts = dialog.findViewById(R.id.buttonchange);
        SpinnerAdapter adapter = fonts.getAdapter();
        assertEquals(2, adapter.getCount());
        // Each spinner row shows a font name in its txttype view.
        assertEquals("DejaVuSerif", ((TextView) adapter.getView(0, null, fonts).findViewById(R.id.txttype)).getText());
        assertEquals("DejaVuSansMono", ((TextView) adapter.getView(1, null, fonts).findViewById(R.id.txttype)).getText());

        int children = canvas.getChildCount();
        dialog.findViewById(R.id.llokbutton).performClick();
        // Empty text is refused: the toast appears, no child is added and the dialog stays open.
        assertEquals("Please write text.", ShadowToast.getTextOfLatestToast());
        assertEquals(children, canvas.getChildCount());
        assertTrue(dialog.isShowing());

        ((EditText) dialog.findViewById(R.id.tatootext)).setText("Tattoo");
        dialog.findViewById(R.id.llokbutton).performClick();
        idle(0);
        assertFalse(dialog.isShowing());
        // The new sticker is at the index equal to the old child count.
        assertTrue(canvas.getChildAt(children) instanceof StickerView);
    }
}
