/*
 * Shared base for Robolectric tests of the whole app. Before the class runs, it starts
 * TranslateService on a free loopback port. Before each test, it points the app's "translate.host"
 * system property at that service, forgets the last media player, and lets any media source be
 * prepared. The helpers start MainActivity, open tabs, translate typed text, and poll until a
 * condition holds, idling the main looper between tries so that messages from worker threads are
 * delivered.
 */
package com.galrivia.translatecnen;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.galrivia.translatecnen.tools.SharedPreferencesHelper;
import com.galrivia.translatecnid.R;
import com.sun.net.httpserver.HttpServer;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.function.BooleanSupplier;

import translateservice.TranslateService;

/** Starts the app as Android does, against the stand-in translation service on a free loopback port. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppTestCase.Player.class)
public abstract class AppTestCase {
    static HttpServer service;
    static String host;

    /** Keeps the speed that the app gives the media player. */
    @Implements(MediaPlayer.class)
    public static class Player extends ShadowMediaPlayer {
        /**
         * Volatile because the test thread polls it while the app may set it on another thread.
         */
        static volatile Player last;
        float speed;

        @Implementation
        protected void setPlaybackParams(PlaybackParams params) {
            speed = params.getSpeed();
            last = this;
        }
    }

    @BeforeClass
    public static void startService() throws Exception {
        // Port 0 asks the system for any free port. The port actually bound is read back to build
        // host.
        service = TranslateService.start(0);
        host = "http://127.0.0.1:" + service.getAddress().getPort();
    }

    @AfterClass
    public static void stopService() {
        service.stop(0);
    }

    @Before
    public void pointAtService() {
        // Google.host reads this on every request, so setting it before each test redirects both
        // translation and speech.
        System.setProperty("translate.host", host);
        Player.last = null;
        // Every data source gets a 100 ms duration and no preparation delay, so prepare succeeds
        // on the cached audio file.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(100, 0));
    }

    static SharedPreferencesHelper prefs() {
        return new SharedPreferencesHelper(RuntimeEnvironment.getApplication(), "data");
    }

    static ActivityController<MainActivity> start() {
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    /** Opens the tab and returns the view by id in the screen it shows. */
    static View tab(MainActivity activity, int tab, int id) throws InterruptedException {
        activity.findViewById(tab).performClick();
        // Idling runs the pending fragment transaction, so the tab's fragment and its view exist
        // before the lookup.
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getFragmentManager().findFragmentById(R.id.tb).getView().findViewById(id);
    }

    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // At most 500 tries of 10 ms each, about five seconds, before the final assert fails the
        // test.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    /** Types the text into the source box, presses translate and waits until the loading view is gone. */
    static String translate(MainActivity activity, String text) throws InterruptedException {
        ((TextView) activity.findViewById(R.id.txtBox_sentence)).setText(text);
        activity.findViewById(R.id.btn_translate).performClick();
        // Relies on the loading dialog being the most recent dialog shown.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        return ((TextView) activity.findViewById(R.id.tv_translation)).getText().toString();
    }

    /** Waits until the media player plays, and returns it. */
    static Player played() throws InterruptedException {
        // Waits for STARTED, not merely for a player, since setPlaybackParams runs before start.
        waitFor(() -> Player.last != null && Player.last.getState() == ShadowMediaPlayer.State.STARTED);
        return Player.last;
    }
}
