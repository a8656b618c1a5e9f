package com.raltetec.tatoos;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.raltetec.tattoos.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class FeedbackFormTest extends AppTestBase {
    /**
     * JUnit builds a new test instance for each test, so each test gets a fresh form.
     */
    private final FeedbackForm form = Robolectric.buildActivity(FeedbackForm.class).setup().get();

    private String submit(String name, String message) {
        ((EditText) form.findViewById(R.id.et_name)).setText(name);
        ((EditText) form.findViewById(R.id.et_msg)).setText(message);
        form.findViewById(R.id.tx_submit).performClick();
        // Returns the text of the latest toast, which is how the form reports rejected input.
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void nameAndMessageGoIntoAMailForGmail() {
        submit("Ann", "Nice app");
        Intent mail = shadowOf(form).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        // The mail intent targets the Gmail package explicitly, not any mail app.
        assertEquals("com.google.android.gm", mail.getPackage());
        assertEquals("Tattoos: Ann", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("Nice app", mail.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void anEmptyFieldOrNoGmailIsSaid() {
        assertEquals("Please Fill Msg", submit("", "Nice app"));
        assertEquals("Please Fill Msg", submit("Ann", ""));
        // Makes Robolectric resolve only registered activities, so the Gmail intent finds no
        // handler and the form shows its no-Gmail toast.
        shadowOf(app).checkActivities(true);
        assertEquals("you don't have gmail app", submit("Ann", "Nice app"));
    }
}
