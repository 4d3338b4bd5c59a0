/*
 * Two-button dialog on the self_dialog layout. The constructor looks up the title, the message and
 * both buttons once, and the setters fill them in and attach the caller's handlers. A click only
 * calls its handler, so a handler must dismiss the dialog itself if the dialog should close.
 */
package com.galrivia.translatecnen.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.galrivia.translatecnid.R;

/**
 * A yes/no dialog with a title, a message and the button texts that its caller gives.
 */
public class SelfDialog extends Dialog {
    private final TextView mTitle;
    private final TextView mMessage;
    private final Button mYes;
    private final Button mNo;

    public SelfDialog(Context context) {
        super(context);
        // Must come before setContentView, which Android requires of window features.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.self_dialog);
        mTitle = findViewById(R.id.dialog_title);
        mMessage = findViewById(R.id.dialog_message);
        mYes = findViewById(R.id.dialog_yes);
        mNo = findViewById(R.id.dialog_no);
    }

    /**
     * Overloads rather than overrides Dialog.setTitle(CharSequence). A String argument picks this
     * method, which fills the layout's title view.
     */
    public void setTitle(String title) {
        mTitle.setText(title);
    }

    public void setMessage(String message) {
        mMessage.setText(message);
    }

    public void setYesOnclickListener(String str, onYesOnclickListener yesOnclickListener) {
        mYes.setText(str);
        mYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A null listener passed to the setter fails here, at click time, not when it is
                // set.
                yesOnclickListener.onYesClick();
            }
        });
    }

    public void setNoOnclickListener(String str, onNoOnclickListener noOnclickListener) {
        mNo.setText(str);
        mNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                noOnclickListener.onNoClick();
            }
        });
    }

    public interface onYesOnclickListener {
        void onYesClick();
    }

    public interface onNoOnclickListener {
        void onNoClick();
    }
}
