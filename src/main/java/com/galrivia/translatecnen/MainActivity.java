/*
 * Hosts a three-tab screen, connects to in-app billing, and decides whether to ask for a rating
 * when the back key is pressed. onCreate binds the tab views and shows the home fragment. It then
 * builds a BillingClient whose connection callback queries the one in-app product and the user's
 * purchase history; a new purchase flows through purchasesUpdatedListener into handlePurchase,
 * which consumes it. The "removeid" flag in the "data" preferences is set either from the history
 * query or after a successful consume. The "time" preference is written on resume and read on back
 * presses. The static client and product details are handed to other classes through static
 * getters.
 */
package com.galrivia.translatecnen;

import android.app.FragmentTransaction;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryRecord;
import com.android.billingclient.api.PurchaseHistoryResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchaseHistoryParams;
import com.google.common.collect.ImmutableList;
import com.galrivia.translatecnen.fragment.HistoryFragment;
import com.galrivia.translatecnen.fragment.HomeFragment;
import com.galrivia.translatecnen.fragment.SettingsFragment;
import com.galrivia.translatecnen.tools.SharedPreferencesHelper;
import com.galrivia.translatecnen.tools.ToolsHelper;
import com.galrivia.translatecnen.view.RateDialog;
import com.galrivia.translatecnen.view.SelfDialog;
import com.galrivia.translatecnid.R;

import java.util.List;

public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    private String TAG = "MainActivity";
    private Context mContext;
    private LinearLayout mHome, mResult, mSettings;
    private TextView mHomeText, mLogText, mSettingsText;
    private ImageView mHomeImage, mLogImage, mSettingsImage;
    private HomeFragment mHomeFragment;
    private HistoryFragment mHistoryFragment;
    private SettingsFragment mSettingsFragment;
    private SharedPreferencesHelper sharedPreferencesHelper;
    private RateDialog mExitDialog;

    private SelfDialog selfDialog;

    /**
     * Static so getBillingClient can hand it to other classes; each onCreate replaces it, and
     * onDestroy ends the connection of the client held at that moment.
     */
    private static BillingClient billingClient;
    /**
     * Holds a single ProductDetails: the first result of the product query, or null until that
     * query returns at least one item.
     */
    private static ProductDetails productDetailsList;
    private QueryProductDetailsParams queryProductDetailsParams;

    /**
     * Receives the results of purchase flows started on this client. On OK with a non-null list,
     * each purchase goes to handlePurchase; a cancel or any other code is only logged.
     */
    private PurchasesUpdatedListener purchasesUpdatedListener = new PurchasesUpdatedListener() {
        @Override
        public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
                for (Purchase purchase : purchases)
                    handlePurchase(purchase);
            } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
                //handle user cancelled scenario
                Log.e("gucdxj", "paid cancle");
            } else {
                //handle other error codes
                Log.e("gucdxj", "paid error");
            }
        }
    };



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        initView();
        initEvents();
        sharedPreferencesHelper = new SharedPreferencesHelper(this, "data");
        mContext = this;
        // Needs initView to have run first, since it sets the home tab's icon and text colour.
        setDefaultFragment();

        // Pending purchases are allowed, and the listener above receives every purchase update for
        // this client.
        billingClient = BillingClient.newBuilder(MainActivity.this)
                .setListener(purchasesUpdatedListener)
                .enablePendingPurchases()
                .build();

        // The query names exactly one in-app (one-time) product, "cn_id_removeid".
        queryProductDetailsParams = QueryProductDetailsParams.newBuilder()
                .setProductList(
                        ImmutableList.of(
                                QueryProductDetailsParams.Product.newBuilder()
                                        .setProductId("cn_id_removeid")
                                        .setProductType(BillingClient.ProductType.INAPP)
                                        .build()))
                .build();

        //判断购买状态
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                // Both queries are issued only after a successful setup; on any other code nothing
                // is queried and the stored flag stays as it was.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    Log.e("gucdxj", "BillingResponseCode.OK");
                    // The BillingClient is ready. You can query purchases here.
                    //查询产品
                    billingClient.queryProductDetailsAsync(queryProductDetailsParams, new ProductDetailsResponseListener() {
                        @Override
                        public void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> productDetailsList) {
                            // Only the first returned product is kept; an empty list leaves the
                            // static field unchanged.
                            if (productDetailsList.size() > 0) {
                                MainActivity.productDetailsList = productDetailsList.get(0);
                            }
                            Log.e("gucdxj", "productDetailsList=" + productDetailsList.size() + MainActivity.productDetailsList);
                        }
                    });

                    //查询用户的购买历史
                    billingClient.queryPurchaseHistoryAsync(
                            QueryPurchaseHistoryParams.newBuilder()
                                    .setProductType(BillingClient.ProductType.INAPP)
                                    .build(),
                            new PurchaseHistoryResponseListener() {
                                @Override
                                public void onPurchaseHistoryResponse(
                                        BillingResult billingResult,
                                        List<PurchaseHistoryRecord> purchasesHistoryList) {
                                    Log.e("gucdxj", "purchasesHistoryList=" + purchasesHistoryList.size());
                                    // The flag is set only when the history holds more than one
                                    // record; with zero or one record nothing is written, and the
                                    // flag is never cleared here.
                                    if (purchasesHistoryList.size() > 1) {
                                        sharedPreferencesHelper.put("removeid", true);
                                    }
                                }
                            }
                    );
                }
            }

            // No reconnect is attempted, so the queries run only from the initial connection.
            @Override
            public void onBillingServiceDisconnected() {
            }
        });


    }

    /**
     * Consumes the purchase by its token, which lets the in-app product be bought again. The
     * "removeid" flag is written only in the consume callback when the result is OK, so a failed
     * consume leaves it unset.
     */
    void handlePurchase(Purchase purchase) {
        ConsumeParams consumeParams =
                ConsumeParams.newBuilder()
                        .setPurchaseToken(purchase.getPurchaseToken())
                        .build();

        ConsumeResponseListener listener = new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    // Handle the success of the consume operation.
                    sharedPreferencesHelper.put("removeid", true);
                    Log.e("gucdxj", "paid success");
                }
                Log.e("gucdxj", "billingResult.getResponseCode() ==" + billingResult.getResponseCode());

            }
        };
        billingClient.consumeAsync(consumeParams, listener);

    }

    /**
     * Returns null until the product query has delivered at least one item.
     */
    public static ProductDetails getProductDetails() {
        return productDetailsList;
    }

    public static BillingClient getBillingClient() {
        return billingClient;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume but writes only once, giving the start point that
        // isUsedMoreThanTenMinutes measures from.
        setFirstUsedTime();
    }


    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The rating dialog is offered only when "rate" is still 0 and at least ten minutes
            // have passed since the stored first-use time; otherwise the activity simply finishes.
            if (sharedPreferencesHelper.getInt("rate", 0) == 0 && isUsedMoreThanTenMinutes()) {
                createdialog();
            } else {
                finish();
            }
        }
        // False is returned for every key, including back, after the handling above.
        return false;
    }

    @Override
    public void onClick(View view) {
        // Each bottom-bar view id maps to a tab index of 0, 1 or 2; other ids do nothing.
        switch (view.getId()) {
            case R.id.home_page:
                selectTab(0);
                break;
            case R.id.result_page:
                selectTab(1);
                break;
            case R.id.settings_page:
                selectTab(2);
                break;
        }
    }

    /**
     * Choosing yes stores rate=1, so later back presses skip the dialog, then finishes and opens
     * the store page. Choosing no only dismisses and finishes, leaving rate at 0, so the dialog
     * can appear again on a later back press.
     */
    private void createdialog() {
        mExitDialog = new RateDialog(this, sharedPreferencesHelper);
        mExitDialog.setYesOnclickListener(getResources().getString(R.string.rate_rate_yes), new RateDialog.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                mExitDialog.dismiss();
                sharedPreferencesHelper.putInt("rate", 1);
                finish();
                //跳转google play的app评价页面
                ToolsHelper.goToAppStore(getApplicationContext(), getPackageName());
            }
        });
        mExitDialog.setNoOnclickListener(getResources().getString(R.string.dlg_cancel), new RateDialog.onNoOnclickListener() {
            @Override
            public void onNoClick() {
                mExitDialog.dismiss();
                finish();
            }
        });
        mExitDialog.show();
    }

    /**
     * Uses replace for the initial home fragment, whereas selectTab adds fragments after hiding
     * the existing ones.
     */
    private void setDefaultFragment() {
        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
        mHomeFragment = HomeFragment.newInstance(getString(R.string.menu_home));
        fragmentTransaction.replace(R.id.tb, mHomeFragment);
        fragmentTransaction.commit();

        mHomeImage.setImageResource(R.drawable.ic_event);
        mHomeText.setTextColor(getResources().getColor(R.color.white));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        billingClient.endConnection();
    }

    private void initView() {
        mHome = findViewById(R.id.home_page);
        mResult = findViewById(R.id.result_page);
        mSettings = findViewById(R.id.settings_page);

        mHomeText = findViewById(R.id.id_tab_home_text);
        mLogText = findViewById(R.id.id_tab_log_text);
        mSettingsText = findViewById(R.id.id_tab_settings_text);

        mHomeImage = findViewById(R.id.id_tab_home_img);
        mLogImage = findViewById(R.id.id_tab_log_img);
        mSettingsImage = findViewById(R.id.id_tab_settings_img);

    }

    private void initEvents() {
        mHome.setOnClickListener(this);
        mResult.setOnClickListener(this);
        mSettings.setOnClickListener(this);
    }

    /**
     * Resets every tab to its inactive look and hides any fragment already created. It then
     * creates a fresh fragment for the chosen index, adds it to the tb container and highlights
     * its tab, all in one transaction committed at the end. An index outside 0–2 just hides
     * everything.
     */
    private void selectTab(int index) {
        resetImgs();
        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
        hideFragments(fragmentTransaction);
        switch (index) {
            case 0:
                mHomeFragment = HomeFragment.newInstance(getString(R.string.menu_home));
                fragmentTransaction.add(R.id.tb, mHomeFragment);
                mHomeImage.setImageResource(R.drawable.ic_event);
                mHomeText.setTextColor(getResources().getColor(R.color.white));
                break;
            case 1:
                mHistoryFragment = HistoryFragment.newInstance(getString(R.string.menu_result));
                fragmentTransaction.add(R.id.tb, mHistoryFragment);
                mLogImage.setImageResource(R.drawable.ic_forum);
                mLogText.setTextColor(getResources().getColor(R.color.white));
                break;
            case 2:
                mSettingsFragment = SettingsFragment.newInstance(getString(R.string.menu_setting));
                fragmentTransaction.add(R.id.tb, mSettingsFragment);
                mSettingsImage.setImageResource(R.drawable.ic_headset);
                mSettingsText.setTextColor(getResources().getColor(R.color.white));
                break;
        }
        fragmentTransaction.commit();
    }

    /**
     * The null checks skip tabs whose fragment has not been created yet.
     */
    private void hideFragments(FragmentTransaction fragmentTransaction) {
        if (mHomeFragment != null) {
            fragmentTransaction.hide(mHomeFragment);
        }
        if (mHistoryFragment != null) {
            fragmentTransaction.hide(mHistoryFragment);
        }
        if (mSettingsFragment != null) {
            fragmentTransaction.hide(mSettingsFragment);
        }
    }


    /**
     * Switches every tab to its "1" icon variant and dark text, the inactive look; selectTab then
     * highlights one tab again.
     */
    private void resetImgs() {
        mHomeImage.setImageResource(R.drawable.ic_event1);
        mLogImage.setImageResource(R.drawable.ic_forum1);
        mSettingsImage.setImageResource(R.drawable.ic_headset1);
        mHomeText.setTextColor(getResources().getColor(R.color.text_dark));
        mLogText.setTextColor(getResources().getColor(R.color.text_dark));
        mSettingsText.setTextColor(getResources().getColor(R.color.text_dark));
    }

    /**
     * 保存第一次安装的时间
     */
    private void setFirstUsedTime() {
        // 1L serves as the "never stored" marker. The stored value is a time in seconds, so the
        // current epoch second is written only while the value is still 1, normally on the first
        // resume.
        if (sharedPreferencesHelper.getLong("time", 1L) == 1L) {
            long current = System.currentTimeMillis() / 1000;
            sharedPreferencesHelper.putLong("time", current);
        }
    }

    /**
     * 判断时间长度是否大于10分钟
     */
    private boolean isUsedMoreThanTenMinutes() {
        // Compares the elapsed seconds against 600. Example: with 1000 stored, a current time of
        // 1600 gives 600 >= 600, which is true, while 1599 gives 599, which is false. If nothing
        // was stored, the default of 1 makes the difference huge, so the result is true.
        return (System.currentTimeMillis() / 1000) - sharedPreferencesHelper.getLong("time", 1L) >= 60 * 10;
    }
}
