package com.galrivia.translatecnen.http;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * The translation web service. Its host is the system property "translate.host", the public service when unset.
 */
public class Google {
    private static final String TAG = "Google";

    public static String host() {
        // Read on every call, so a test can set "translate.host" to point at a local service.
        return System.getProperty("translate.host", "https://translate.google.com");
    }

    /** Opens a GET of the url; an answer other than 200 is an IOException. */
    public static InputStream open(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // getResponseCode sends the request. Any other status throws here, so callers' IOException
        // handling covers it.
        if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
            throw new IOException("HTTP " + connection.getResponseCode() + " from " + url);
        }
        return connection.getInputStream();
    }

    /**
     * Runs on the caller's worker thread. swapValue 1 is Chinese to Indonesian, 0 the reverse; source false (the
     * target box translated back into the source box) reverses it again. The handler gets the text under "result"
     * with what=100 for source, 101 for not source, or what=102 on any failure.
     */
    public static void translate(String text, Handler handler, int swapValue, boolean source) {
        // Examples: swapValue 1 with source true is Chinese to Indonesian, swapValue 1 with false
        // is Indonesian to Chinese, and swapValue 0 with false is Chinese to Indonesian.
        boolean fromChinese = (swapValue == 1) == source;
        // Starts as the failure message with no data. Only a fully parsed answer changes it.
        Message msg = handler.obtainMessage(102);
        try (InputStream in = open(host() + "/translate_a/single?client=gtx&sl=" + (fromChinese ? "zh-CN" : "id")
                + "&tl=" + (fromChinese ? "id" : "zh-CN") + "&dt=t&q=" + URLEncoder.encode(text, "UTF-8"))) {
            // The answer's first element is the list of segments, and each segment's first element
            // is one translated piece.
            JSONArray segments = new JSONArray(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getJSONArray(0);
            StringBuilder result = new StringBuilder();
            // Longer text comes back as several segments joined in order. An empty list gives ""
            // with what 100 or 101.
            for (int i = 0; i < segments.length(); i++) {
                result.append(segments.getJSONArray(i).getString(0));
            }
            Bundle data = new Bundle();
            data.putString("result", result.toString());
            msg.setData(data);
            msg.what = source ? 100 : 101;
        } catch (IOException | JSONException e) {
            Log.e(TAG, "translate failed", e);
        }
        // Sent on success and on failure alike, so the handler always hears back exactly once.
        handler.sendMessage(msg);
    }
}
