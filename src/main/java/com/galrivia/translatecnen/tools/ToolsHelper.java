/*
 * Static helpers for the screens: a network check, clearing and sharing text, reading the
 * auto-voice, ad and background preferences, opening the store page, and speech. Speech takes two
 * steps that share one cache file. play downloads the spoken text from the translation host into
 * that file, overwriting the last one, and playAudio then plays whatever the file holds at the
 * chosen speed. play must therefore finish before playAudio starts.
 */
package com.galrivia.translatecnen.tools;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.util.Log;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galrivia.translatecnen.http.Google;
import com.galrivia.translatecnid.R;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class ToolsHelper {
    private static final String TAG = "ToolsHelper";
    /** The home screen backgrounds that settings offer, in their order; the first is the default. */
    private static final int[] BACKGROUNDS = {R.color.bg_blue, R.color.bg_green, R.color.bg_sand};
    /** Playback speeds for the "voicespeed" steps 0 to 4; 2 is normal. */
    private static final float[] SPEEDS = {0.5f, 0.75f, 1f, 1.5f, 2f};

    public static boolean isNetworkConnected(Activity activity) {
        if (activity == null) {
            // A null activity counts as offline, with no lookup.
            return false;
        }
        NetworkInfo networkInfo = ((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    public static void deleteEditTextStr(EditText editText) {
        editText.setText("");
    }

    public static void deleteTextViewStr(TextView textView) {
        textView.setText("");
    }

    public static void shareText(Activity activity, String title, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        activity.startActivity(Intent.createChooser(intent, title));
    }

    public static boolean autoVoiceIsOn(SharedPreferencesHelper sharedPreferencesHelper) {
        return sharedPreferencesHelper.getBoolean("autovoice", false);
    }

    public static boolean canOpenAD(SharedPreferencesHelper sharedPreferencesHelper) {
        return !sharedPreferencesHelper.getBoolean("removeid", false);
    }

    public static void setBackGround(LinearLayout layout, SharedPreferencesHelper sharedPreferencesHelper, Activity activity) {
        // The "background" preference is an index into BACKGROUNDS and must be below 3. The
        // settings' second button stores 1, which gives bg_green.
        layout.setBackgroundColor(activity.getResources().getColor(BACKGROUNDS[sharedPreferencesHelper.getInt("background", 0)]));
    }

    /** The Chinese language tag for speech. */
    public static String getChineseType(Context context) {
        return "zh-CN";
    }

    public static void goToAppStore(Context context, String packageName) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        // Needed because the context may not be an activity, and such a context cannot start an
        // activity outside a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    private static File audioFile(Activity activity) {
        return new File(activity.getCacheDir(), "tts_audio");
    }

    /** Fetches the text spoken in Chinese (index 1) or Indonesian (index 2) into the one audio file. */
    public static void play(String text, int index, Activity activity) {
        File file = audioFile(activity);
        // Blocks on the network until the download ends. The url asks for Chinese when index is 1
        // and for Indonesian for any other index.
        try (InputStream in = Google.open(Google.host() + "/translate_tts?ie=UTF-8&client=tw-ob&tl="
                + (index == 1 ? getChineseType(activity) : "id") + "&q=" + URLEncoder.encode(text, "UTF-8"))) {
            Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            Log.e(TAG, "speech download failed", e);
            // A failed download removes the file. A later playAudio then gets an IOException, logs
            // it and plays nothing instead of replaying the previous text.
            file.delete();
        }
    }

    /** Plays the audio file that play fetched, at the speed of the "voicespeed" step. */
    public static void playAudio(Activity activity, int speed) {
        MediaPlayer mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(audioFile(activity).getPath());
            mediaPlayer.prepare();
            // speed is a "voicespeed" step, an index from 0 to 4. For example, step 3 plays at 1.5
            // times normal speed.
            mediaPlayer.setPlaybackParams(new PlaybackParams().setSpeed(SPEEDS[speed]));
            // The player releases itself when playback ends. On an exception, the catch releases
            // it instead.
            mediaPlayer.setOnCompletionListener(MediaPlayer::release);
            mediaPlayer.start();
        } catch (IOException e) {
            Log.e(TAG, "speech playback failed", e);
            mediaPlayer.release();
        }
    }
}
