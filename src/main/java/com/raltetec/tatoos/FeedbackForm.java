/*
 * Collects a name and a message from two text fields and, when the submit view is tapped, sends
 * them through a send intent to a fixed feedback recipient, with the name in the subject. onCreate
 * must run first: it inflates the layout, styles the toolbar title with an asset font, finds the
 * inputs and registers the activity as the submit view's click listener, which routes taps into
 * onClick. The toolbar's up arrow closes the screen.
 */
package com.raltetec.tatoos;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.raltetec.tattoos.R;

public class FeedbackForm extends AppCompatActivity implements View.OnClickListener
{
    private EditText nameInput;

    private EditText messageInput;

    private TextView submitView;

    /**
     * Holds the last values read in onClick; each submit tap overwrites them.
     */
    private String name = "";

    private String message = "";

    @Override
    public void onClick(View v)
    {
        if(v.getId() == R.id.tx_submit)
        {
            name = nameInput.getText().toString();
            message = messageInput.getText().toString();

            // Both fields must be non-empty; the text is not trimmed, so a single space counts as
            // filled. If either is empty, only a toast is shown.
            if(!name.equals("") && !message.equals(""))
            {
                try
                {
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("text/plain");
                    intent.putExtra(Intent.EXTRA_EMAIL,new String[]{"feedback@apps.example"});
                    intent.putExtra(Intent.EXTRA_SUBJECT,"Tattoos: "+name);
                    intent.putExtra(Intent.EXTRA_TEXT,message);
                    // Pinning the package means startActivity throws when that app is missing,
                    // instead of showing a chooser; the catch below turns any such exception into
                    // a toast.
                    intent.setPackage("com.google.android.gm");
                    startActivity(intent);
                }
                catch (Exception e)
                {
                    Toast.makeText(getApplicationContext(),"you don't have gmail app",Toast.LENGTH_LONG).show();
                }
            }
            else
                Toast.makeText(getApplicationContext(),"Please Fill Msg",Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.feedbackfragment);

        TextView txtTitle;

        //SET TOOL BAR
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        txtTitle = (TextView) toolbar.findViewById(R.id.toolbar_title);
        txtTitle.setText("Feedback");
        txtTitle.setTypeface(Typeface.createFromAsset(getAssets(),"alpha_echo.ttf"));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        nameInput = (EditText) findViewById(R.id.et_name);
        messageInput = (EditText) findViewById(R.id.et_msg);
        submitView = (TextView) findViewById(R.id.tx_submit);

        submitView.setOnClickListener(this);


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            case android.R.id.home:

                finish();
            break;
        }

        // Returns true for every item, so any menu item counts as handled, not only home.
        return true;
    }
}
