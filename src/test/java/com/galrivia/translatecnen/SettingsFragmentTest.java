/*
 * Checks that settings take effect on other screens: auto voice, speed and background on playback
 * and the Translate screen, and remove ads through the billing flow.
 */
package com.galrivia.translatecnen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.ColorDrawable;
import android.view.View;

import com.android.billingclient.api.BillingClient;
import com.galrivia.translatecnen.tools.ToolsHelper;
import com.galrivia.translatecnid.R;

import org.junit.Test;

public class SettingsFragmentTest extends AppTestCase {

    @Test
    public void eachSettingChangesWhatItDrives() throws Exception {
        MainActivity activity = start().get();
        tab(activity, R.id.settings_page, R.id.auto_voice).performClick();
        activity.findViewById(R.id.speed_4).performClick();
        activity.findViewById(R.id.bg_2).performClick();
        View background = tab(activity, R.id.home_page, R.id.line_bg);
        // bg_2 paints the home background bg_sand.
        assertEquals(activity.getColor(R.color.bg_sand), ((ColorDrawable) background.getBackground()).getColor());
        translate(activity, "你好");
        // With auto voice on, translating alone plays the result, and speed_4 gives 2x playback.
        assertEquals(2f, played().speed, 0f);
    }

    @Test
    public void removeAdsUnpaidKeepsTheBannerAndPaidHidesIt() throws Exception {
        MainActivity activity = start().get();
        // Unpaid, the purchase flow answers user cancelled, so ads stay.
        tab(activity, R.id.settings_page, R.id.remove_ads).performClick();
        assertTrue(ToolsHelper.canOpenAD(prefs()));
        assertEquals(View.VISIBLE, tab(activity, R.id.home_page, R.id.ad_view_container).getVisibility());

        // The next flow now pays, so ads turn off and the banner is gone.
        BillingClient.succeedNextPurchase();
        tab(activity, R.id.settings_page, R.id.remove_ads).performClick();
        assertFalse(ToolsHelper.canOpenAD(prefs()));
        assertEquals(View.GONE, tab(activity, R.id.home_page, R.id.ad_view_container).getVisibility());
    }
}
