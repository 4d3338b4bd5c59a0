/*
 * Counts how many of the app's activities are started. When that count goes from zero to one, it
 * shows the app-open ad already loaded, unless the "removeid" preference is set. The constructor
 * registers for lifecycle callbacks and starts the first load. Once an ad has been shown it is
 * dropped and a new one is loaded, so at most one ad is held at a time.
 */
package com.galrivia.translatecnen.tools;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.galrivia.translatecnen.MyApplication;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.appopen.AppOpenAd;

/**
 * Shows an app-open ad when an activity of the app comes to the front, unless "removeid", then loads the next.
 */
public class AppOpenManager implements Application.ActivityLifecycleCallbacks {
    private final MyApplication myApplication;
    private AppOpenAd appOpenAd;
    /**
     * Started minus stopped activities. Zero means none of the app's screens is visible.
     */
    private int startedActivities;

    public AppOpenManager(MyApplication myApplication) {
        this.myApplication = myApplication;
        myApplication.registerActivityLifecycleCallbacks(this);
        fetchAd();
    }

    private void fetchAd() {
        AppOpenAd.load(myApplication, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX", new AdRequest.Builder().build(),
                new AppOpenAd.AppOpenAdLoadCallback() {
                    @Override
                    public void onAdLoaded(AppOpenAd ad) {
                        // If loading fails, this stays null and later starts show nothing.
                        appOpenAd = ad;
                    }
                });
    }

    /**
     * The increment sits in the first operand of the && chain, so every start is counted even when
     * no ad is shown.
     */
    @Override
    public void onActivityStarted(Activity activity) {
        // Only the first started activity means the app came to the front.
        if (startedActivities++ == 0 && appOpenAd != null && ToolsHelper.canOpenAD(myApplication.getSharedPreferencesHelper())) {
            appOpenAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdShowedFullScreenContent() {
                    // Dropped once shown so the same ad is never shown twice, then the next one is
                    // loaded.
                    appOpenAd = null;
                    fetchAd();
                }
            });
            appOpenAd.show(activity);
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        startedActivities--;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
