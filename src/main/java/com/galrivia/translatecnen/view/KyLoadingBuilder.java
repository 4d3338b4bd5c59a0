/*
 * Wraps a Dialog that shows the loading_dialog layout with no title bar. setIcon and setText
 * change that layout's image and text, and show and dismiss pass straight to the dialog.
 */
package com.galrivia.translatecnen.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.galrivia.translatecnid.R;

/**
 * A loading dialog with an icon and a text. dismiss may be called from any thread.
 */
public class KyLoadingBuilder {
    private final Dialog mDialog;

    public KyLoadingBuilder(Context context) {
        mDialog = new Dialog(context);
        // Must come before setContentView, because Android rejects window features requested after
        // the content is set.
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(R.layout.loading_dialog);
    }

    public void setIcon(int resId) {
        ((ImageView) mDialog.findViewById(R.id.loading_icon)).setImageResource(resId);
    }

    public void setText(String text) {
        ((TextView) mDialog.findViewById(R.id.loading_text)).setText(text);
    }

    public void show() {
        mDialog.show();
    }

    public void dismiss() {
        mDialog.dismiss();
    }
}
