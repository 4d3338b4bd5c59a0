/*
 * Exercises the History tab under Robolectric: texts are translated through the app, then the
 * tests check the listed rows, a row's copy, speak and delete buttons, the delete-all dialog, and
 * that saved rows survive a schema upgrade. The history helper lays the list out, so row views
 * exist before a test reads or clicks them.
 */
package com.galrivia.translatecnen;

import static org.junit.Assert.assertEquals;

import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.galrivia.translatecnen.gen.DaoMaster;
import com.galrivia.translatecnid.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

public class HistoryFragmentTest extends AppTestCase {

    /** Translates both texts, opens the History tab and returns its list, laid out. */
    private static ListView history(MainActivity activity, String... texts) throws InterruptedException {
        for (String text : texts) {
            translate(activity, text);
        }
        ListView list = (ListView) tab(activity, R.id.result_page, R.id.result_list_view);
        // A ListView builds its row views only during layout, so without this measure and layout
        // at a fixed 1080 by 1920 pixels getChildAt would return null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    private static String rowText(ListView list, int row, int id) {
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    @Test
    public void listsNewestFirstCopiesAndDeletesARow() throws Exception {
        MainActivity activity = start().get();
        ListView list = history(activity, "你好", "谢谢");
        assertEquals(2, list.getCount());
        // Newest first: 谢谢, translated second, is row 0, and row 1 holds the target of 你好.
        assertEquals("谢谢", rowText(list, 0, R.id.item_source));
        assertEquals("halo", rowText(list, 1, R.id.item_target));

        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // toCopy2 copies a row's source text and toCopy its target.
        list.getChildAt(0).findViewById(R.id.toCopy2).performClick();
        assertEquals("谢谢", clipboard.getText().toString());
        list.getChildAt(0).findViewById(R.id.toCopy).performClick();
        assertEquals("terima kasih", clipboard.getText().toString());

        // Deleting row 0 must drop it from both the list and the database table.
        list.getChildAt(0).findViewById(R.id.todelete).performClick();
        assertEquals(1, list.getCount());
        assertEquals(1, MyApplication.getInstances().getTranslatedDataDao().count());
    }

    @Test
    public void deleteAllAsksAndEmptiesOnlyOnYes() throws Exception {
        MainActivity activity = start().get();
        ListView list = history(activity, "你好");
        activity.findViewById(R.id.delete_all).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_no).performClick();
        assertEquals(1, list.getCount());

        activity.findViewById(R.id.delete_all).performClick();
        // Only yes empties the list, and the empty-state view then replaces the content view.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_yes).performClick();
        assertEquals(0, list.getCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.historyEmpty).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.historyContent).getVisibility());
    }

    @Test
    public void anUpgradeKeepsTheHistory() throws Exception {
        translate(start().get(), "你好");
        MyApplication app = MyApplication.getInstances();
        // Runs the upgrade from version 1 to 2 directly on the app's open database; the one saved
        // row must still be there.
        new DaoMaster.OpenHelper(app, "notes-db", null).onUpgrade(app.getDb(), 1, 2);
        assertEquals(1, app.getTranslatedDataDao().count());
    }

    @Test
    public void aRowSpeaksItsSourceText() throws Exception {
        ListView list = history(start().get(), "你好");
        list.getChildAt(0).findViewById(R.id.toSound2).performClick();
        played();
        // The cached file is a 44-byte header plus 2 * 1600 bytes for the source 你好, where
        // HomeFragmentTest expects 4 * 1600 for the translation halo.
        assertEquals(44 + 2 * 1600, new File(list.getContext().getCacheDir(), "tts_audio").length());
    }
}
