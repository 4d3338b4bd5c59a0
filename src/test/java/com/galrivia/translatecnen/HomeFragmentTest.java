/*
 * Drives the Translate screen under Robolectric: typed and spoken text is translated in both
 * directions and saved as a history row, and the buttons, clipboard, share chooser, error toasts,
 * banner and spoken playback are checked. Tests start a fresh MainActivity, act by clicking views
 * by id, and read results from views, the toast shadow, the clipboard or the database.
 */
package com.galrivia.translatecnen;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.speech.RecognizerIntent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galrivia.translatecnen.Entity.TranslatedData;
import com.galrivia.translatecnid.R;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class HomeFragmentTest extends AppTestCase {

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void translatesChineseAndSavesTheRow() throws Exception {
        MainActivity activity = start().get();
        assertEquals("halo dunia", translate(activity, "你好世界"));
        List<TranslatedData> rows = MyApplication.getInstances().getTranslatedDataDao().loadAll();
        assertEquals(1, rows.size());
        // A Chinese-to-Indonesian row is saved with source flag 1 and target flag 2; after a swap
        // the source flag becomes 2.
        assertEquals(Arrays.asList(1, "你好世界", 2, "halo dunia"), Arrays.asList(rows.get(0).getSourceFlag(),
                rows.get(0).getSourceText(), rows.get(0).getTargetFlag(), rows.get(0).getTargetText()));
    }

    @Test
    public void resumingAgainKeepsOneBanner() {
        ActivityController<MainActivity> controller = start();
        // Two more pause and resume cycles must not add another banner, so the container still
        // holds exactly one child.
        controller.pause().resume().pause().resume();
        assertEquals(1, ((ViewGroup) controller.get().findViewById(R.id.ad_view_container)).getChildCount());
    }

    @Test
    public void swapIsKeptAndTranslatesIndonesianToChinese() throws Exception {
        MainActivity activity = start().get();
        activity.findViewById(R.id.btn_swap).performClick();
        // The default of 1 in this read means the 0 can only come from the swap having been
        // written to preferences.
        assertEquals(0, prefs().getInt("swap", 1));
        // A new activity must start swapped, reading the setting back.
        activity = start().get();
        assertEquals(activity.getString(R.string.english), text(activity, R.id.tv_sourcelan));
        assertEquals("谢谢朋友", translate(activity, "Terima kasih teman"));
        assertEquals(2, MyApplication.getInstances().getTranslatedDataDao().loadAll().get(0).getSourceFlag());
    }

    @Test
    public void refusesEmptyBoxesAndOfflineAndReportsAFailingService() throws Exception {
        MainActivity activity = start().get();
        // Nothing typed yet, so translating only raises the translate_str_null toast.
        activity.findViewById(R.id.btn_translate).performClick();
        assertEquals(activity.getString(R.string.translate_str_null), ShadowToast.getTextOfLatestToast());

        // Port 0 picks a free port, and closing the socket at the end of the try leaves nothing
        // listening there, so a request to translate.host fails and the box stays empty with the
        // translate_fail toast.
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("translate.host", "http://127.0.0.1:" + closed.getLocalPort() + "/none");
        }
        assertEquals("", translate(activity, "你好"));
        assertEquals(activity.getString(R.string.translate_fail), ShadowToast.getTextOfLatestToast());

        // With no active network the translate click gives network_not_connect, and none of the
        // three attempts saved a row.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        activity.findViewById(R.id.btn_translate).performClick();
        assertEquals(activity.getString(R.string.network_not_connect), ShadowToast.getTextOfLatestToast());
        assertEquals(0, MyApplication.getInstances().getTranslatedDataDao().count());
    }

    @Test
    public void clearEmptiesBothBoxesAndHidesTheirButtons() throws Exception {
        MainActivity activity = start().get();
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.btn_clear).getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.btn_copy).getVisibility());
        translate(activity, "你好");
        for (int id : new int[]{R.id.btn_clear, R.id.btn_speak_word, R.id.btn_copy, R.id.btn_share, R.id.btn_speak_translation}) {
            assertEquals(View.VISIBLE, activity.findViewById(id).getVisibility());
        }
        activity.findViewById(R.id.btn_clear).performClick();
        assertEquals("", text(activity, R.id.txtBox_sentence) + text(activity, R.id.tv_translation));
        for (int id : new int[]{R.id.btn_clear, R.id.btn_speak_word, R.id.btn_copy, R.id.btn_share, R.id.btn_speak_translation}) {
            assertEquals(View.INVISIBLE, activity.findViewById(id).getVisibility());
        }
    }

    @Test
    public void copiesBothBoxesAndSharesTheTranslation() throws Exception {
        MainActivity activity = start().get();
        translate(activity, "谢谢");
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // btn_paste puts the source box text on the clipboard and btn_copy the translation.
        activity.findViewById(R.id.btn_paste).performClick();
        assertEquals("谢谢", clipboard.getText().toString());
        activity.findViewById(R.id.btn_copy).performClick();
        assertEquals("terima kasih", clipboard.getText().toString());
        activity.findViewById(R.id.btn_share).performClick();
        // Share starts a chooser whose wrapped intent carries the translation as EXTRA_TEXT.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("terima kasih", chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT));
    }

    /**
     * Clicks a mic button, checks the language of the recognizer intent it starts, then answers
     * that intent with RESULT_OK and one recognized phrase.
     */
    private static void speakInto(MainActivity activity, int button, String language, String spoken) {
        activity.findViewById(button).performClick();
        Intent request = shadowOf(activity).getNextStartedActivity();
        assertEquals(language, request.getStringExtra(RecognizerIntent.EXTRA_LANGUAGE));
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, new ArrayList<>(Arrays.asList(spoken))));
    }

    @Test
    public void speechInputIsTranslatedFromEitherSide() throws Exception {
        MainActivity activity = start().get();
        speakInto(activity, R.id.btn_mic, "zh-CN", "早上好");
        // The translation is awaited with waitFor instead of being read at once after the result
        // is delivered.
        waitFor(() -> text(activity, R.id.tv_translation).equals("selamat pagi"));
        // The target-side mic asks for id-ID and its Chinese translation lands in the source box;
        // each spoken input saves its own row.
        speakInto(activity, R.id.btn_speak_target, "id-ID", "selamat malam");
        waitFor(() -> text(activity, R.id.txtBox_sentence).equals("晚上好"));
        assertEquals(2, MyApplication.getInstances().getTranslatedDataDao().count());
    }

    @Test
    public void withoutARecognizerSpeechInputSaysSo() {
        MainActivity activity = start().get();
        // With activity checking on, Robolectric throws ActivityNotFoundException for an intent no
        // activity resolves, so the recognizer request fails and the app shows tts_not_support.
        shadowOf(activity.getApplication()).checkActivities(true);
        activity.findViewById(R.id.btn_mic).performClick();
        assertEquals(activity.getString(R.string.tts_not_support), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void speaksFetchedAudioAtNormalSpeed() throws Exception {
        MainActivity activity = start().get();
        translate(activity, "你好");
        activity.findViewById(R.id.btn_speak_translation).performClick();
        Player player = played();
        // With the speed setting untouched, playback runs at 1x; SettingsFragmentTest covers 2x.
        assertEquals(1f, player.speed, 0f);
        File audio = new File(activity.getCacheDir(), "tts_audio");
        // The cached file holds a 44-byte header, whose first four bytes read RIFF, plus 4 * 1600
        // bytes of body, and the player is handed that file's path.
        assertEquals(44 + 4 * 1600, audio.length());
        assertEquals("RIFF", new String(Files.readAllBytes(audio.toPath()), 0, 4, "US-ASCII"));
        assertEquals(DataSource.toDataSource(audio.getPath()), player.getDataSource());
    }
}
