package com.galrivia.translatecnen.view;

import android.content.Context;

import com.galrivia.translatecnen.tools.SharedPreferencesHelper;
import com.galrivia.translatecnid.R;

/**
 * Asks the user to rate the app on leaving; the caller gives the buttons and what they do.
 */
public class RateDialog extends SelfDialog {
    /**
     * The title and message come from string resources; the caller still sets both buttons through
     * SelfDialog.
     */
    public RateDialog(Context context, SharedPreferencesHelper sharedPreferencesHelper) {
        super(context);
        setTitle(context.getString(R.string.rate_title));
        setMessage(context.getString(R.string.rate_message));
    }
}
