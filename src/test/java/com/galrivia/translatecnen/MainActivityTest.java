/*
 * Checks MainActivity under Robolectric: the starting state, the three bottom tabs with their
 * icons, colours and fragments, billing that removes ads after past purchases, the banner,
 * interstitial and app-open ad rules, and the back key's rating dialog, driven by the time and
 * rate preferences. Ad show counters are static, so tests compare against a value read at their
 * start.
 */
package com.galrivia.translatecnen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.PurchaseHistoryRecord;
import com.galrivia.translatecnen.fragment.HistoryFragment;
import com.galrivia.translatecnen.fragment.HomeFragment;
import com.galrivia.translatecnen.fragment.SettingsFragment;
import com.galrivia.translatecnen.tools.ToolsHelper;
import com.galrivia.translatecnid.R;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

public class MainActivityTest extends AppTestCase {
    /**
     * One row per tab: page id, icon view, label view, icon drawable when selected, icon drawable
     * when not.
     */
    private static final int[][] TABS = {
            {R.id.home_page, R.id.id_tab_home_img, R.id.id_tab_home_text, R.drawable.ic_event, R.drawable.ic_event1},
            {R.id.result_page, R.id.id_tab_log_img, R.id.id_tab_log_text, R.drawable.ic_forum, R.drawable.ic_forum1},
            {R.id.settings_page, R.id.id_tab_settings_img, R.id.id_tab_settings_text, R.drawable.ic_headset, R.drawable.ic_headset1}};

    private static void assertSelected(MainActivity activity, int selected, Class<? extends Fragment> screen) {
        for (int i = 0; i < TABS.length; i++) {
            // The selected tab shows column 3's drawable and white text; each other tab shows
            // column 4's and text_dark.
            assertEquals(TABS[i][i == selected ? 3 : 4],
                    shadowOf(((ImageView) activity.findViewById(TABS[i][1])).getDrawable()).getCreatedFromResId());
            assertEquals(activity.getColor(i == selected ? R.color.white : R.color.text_dark),
                    ((TextView) activity.findViewById(TABS[i][2])).getCurrentTextColor());
        }
        // The fragment in container tb must be of the expected class and visible.
        Fragment shown = activity.getFragmentManager().findFragmentById(R.id.tb);
        assertTrue(screen.isInstance(shown) && shown.isVisible());
    }

    @Test
    public void startsWithTheDatabaseAndHomeSelected() {
        MainActivity activity = start().get();
        assertEquals(0, MyApplication.getInstances().getTranslatedDataDao().count());
        // A first start stores a time above the default 1 read here.
        assertTrue(MyApplication.getInstances().getSharedPreferencesHelper().getLong("time", 1L) > 1L);
        assertSelected(activity, 0, HomeFragment.class);
    }

    @Test
    public void tabsSwitchScreensAndColours() throws Exception {
        MainActivity activity = start().get();
        tab(activity, R.id.result_page, R.id.tb);
        assertSelected(activity, 1, HistoryFragment.class);
        tab(activity, R.id.settings_page, R.id.tb);
        assertSelected(activity, 2, SettingsFragment.class);
        tab(activity, R.id.home_page, R.id.tb);
        assertSelected(activity, 0, HomeFragment.class);
    }

    @Test
    public void billingQueriesTheProductAndTwoPastPurchasesRemoveAds() throws Exception {
        start();
        // The product id queried at start is cn_id_removeid, and an empty purchase history leaves
        // ads on.
        assertEquals("cn_id_removeid", MainActivity.getProductDetails().getProductId());
        assertTrue(ToolsHelper.canOpenAD(prefs()));
        // Two past purchases returned by the history query make a new activity drop ads, which
        // hides the banner on the History tab.
        BillingClient.setPurchaseHistory(new PurchaseHistoryRecord(), new PurchaseHistoryRecord());
        try {
            MainActivity activity = start().get();
            assertFalse(ToolsHelper.canOpenAD(prefs()));
            assertEquals(View.GONE, tab(activity, R.id.result_page, R.id.ad_view_container).getVisibility());
        } finally {
            // The history is static, so it is emptied again even on failure, or later tests would
            // start as paid.
            BillingClient.setPurchaseHistory();
        }
    }

    @Test
    public void unpaidShowsBannersAndAnInterstitialOnEveryThirdTranslation() throws Exception {
        MainActivity activity = start().get();
        View banner = activity.findViewById(R.id.ad_view_container);
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertTrue(((ViewGroup) banner).getChildAt(0) instanceof AdView);
        assertEquals(View.VISIBLE, tab(activity, R.id.result_page, R.id.ad_view_container).getVisibility());

        int shown = InterstitialAd.shownCount;
        tab(activity, R.id.home_page, R.id.tb);
        translate(activity, "你好");
        translate(activity, "你好");
        // Two translations show no interstitial; the third shows one.
        assertEquals(shown, InterstitialAd.shownCount);
        translate(activity, "你好");
        assertEquals(shown + 1, InterstitialAd.shownCount);
    }

    @Test
    public void appOpenAdShowsWhenTheAppComesToTheFrontUnlessAdsAreRemoved() {
        int shown = AppOpenAd.shownCount;
        ActivityController<MainActivity> controller = start();
        controller.pause().stop();
        controller.restart().resume();
        // The launch and one return to the front together add two app-open shows.
        assertEquals(shown + 2, AppOpenAd.shownCount);

        prefs().put("removeid", true);
        controller.pause().stop();
        controller.restart().resume();
        // With removeid set, the same cycle shows nothing more.
        assertEquals(shown + 2, AppOpenAd.shownCount);
    }

    @Test
    public void backAsksForARatingAfterTenMinutesOfUse() {
        // The time preference is in seconds; backdating it by 600 seconds gives ten minutes of
        // use, and the following start keeps this value.
        prefs().putLong("time", System.currentTimeMillis() / 1000 - 600);
        MainActivity activity = start().get();
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // No closes the app without setting rate.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_no).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(0, prefs().getInt("rate", 0));

        MainActivity again = start().get();
        again.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // Yes records rate 1, opens the app's store page by market URI and closes the app.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_yes).performClick();
        assertEquals(1, prefs().getInt("rate", 0));
        assertEquals("market://details?id=" + again.getPackageName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
        assertTrue(again.isFinishing());
    }

    @Test
    public void backFinishesAtOnceWhenNewOrRated() {
        MainActivity activity = start().get();
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // A just-started app has under ten minutes of use, so back finishes without a dialog.
        assertTrue(activity.isFinishing());

        prefs().putLong("time", System.currentTimeMillis() / 1000 - 600);
        prefs().putInt("rate", 1);
        MainActivity rated = start().get();
        rated.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(rated.isFinishing());
        // Once rated, back finishes at once, and no dialog was shown at any point in this test.
        assertNull(ShadowDialog.getLatestDialog());
    }
}
