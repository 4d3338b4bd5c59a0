package com.galrivia.translatecnen.view;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.TextView;

import com.galrivia.translatecnen.gen.TranslatedDataDao.Properties;
import com.galrivia.translatecnid.R;

/**
 * History rows: the source text with its speak and copy buttons, the translation with its speak, copy and delete
 * buttons. Each button carries the row's id as its tag, the texts and language flags under the R.id tag keys, and
 * hands its click to the CallBack.
 */
public class TranslateCursorAdapter extends CursorAdapter implements View.OnClickListener {
    /**
     * The buttons of translate_item. They all get identical tags, so the CallBack tells them apart
     * by view id.
     */
    private static final int[] BUTTONS = {R.id.toSound2, R.id.toCopy2, R.id.toSound, R.id.toCopy, R.id.todelete};
    private final CallBack mCallBack;

    public interface CallBack {
        void click(View view);
    }

    public TranslateCursorAdapter(Context context, Cursor c, CallBack callBack) {
        super(context, c, FLAG_REGISTER_CONTENT_OBSERVER);
        mCallBack = callBack;
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(R.layout.translate_item, parent, false);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        // Ordinals only work if the cursor holds every column in Properties order.
        String first = cursor.getString(Properties.SourceText.ordinal);
        String second = cursor.getString(Properties.TargetText.ordinal);
        Long rowId = cursor.getLong(Properties.Id.ordinal);
        Integer sourceFlag = cursor.getInt(Properties.SourceFlag.ordinal);
        Integer targetFlag = cursor.getInt(Properties.TargetFlag.ordinal);
        ((TextView) view.findViewById(R.id.item_source)).setText(first);
        ((TextView) view.findViewById(R.id.item_target)).setText(second);
        for (int id : BUTTONS) {
            View button = view.findViewById(id);
            // The untagged slot holds the row id as a Long; the keyed tags hold the texts and the
            // flags.
            button.setTag(rowId);
            button.setTag(R.id.tag_first, first);
            button.setTag(R.id.tag_second, second);
            button.setTag(R.id.source_flag, sourceFlag);
            button.setTag(R.id.target_flag, targetFlag);
            button.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View view) {
        // One listener serves every button; the view passed on carries all the row's tags.
        mCallBack.click(view);
    }
}
