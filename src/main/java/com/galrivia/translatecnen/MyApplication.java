/*
 * Sets up process-wide state when the app starts: a greenDAO database named "notes-db" with its
 * session and TranslatedDataDao, the "data" preferences helper, the Mobile Ads SDK and an
 * AppOpenManager. The instance and the application context are kept in static fields so other
 * classes can reach them through static getters, which return null before onCreate has run.
 */
package com.galrivia.translatecnen;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import androidx.multidex.MultiDexApplication;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.galrivia.translatecnen.gen.DaoMaster;
import com.galrivia.translatecnen.gen.DaoSession;
import com.galrivia.translatecnen.gen.TranslatedDataDao;
import com.galrivia.translatecnen.tools.AppOpenManager;
import com.galrivia.translatecnen.tools.SharedPreferencesHelper;

public class MyApplication extends MultiDexApplication {
    private static AppOpenManager appOpenManager;
    public static MyApplication instances;
    private DaoMaster.OpenHelper mHelper;
    private SQLiteDatabase db;
    private DaoMaster mDaoMaster;
    private DaoSession mDaoSession;
    private SharedPreferencesHelper sharedPreferencesHelper;

    private TranslatedDataDao translatedDataDao;
    private static Context mContext;

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned first so getInstances works for everything set up below, including the
        // preferences helper built on it.
        instances = this;
        setDatabase();
        mContext = getApplicationContext();
        sharedPreferencesHelper = new SharedPreferencesHelper(instances, "data");
        // Initialize the Google Mobile Ads SDK.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            // The initialization result is ignored.
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {}
        });
        appOpenManager = new AppOpenManager(this);
    }

    public static MyApplication getInstances() {
        return instances;
    }

    public SharedPreferencesHelper getSharedPreferencesHelper() {
        return sharedPreferencesHelper;
    }

    /**
     * 设置greenDao
     */

    private void setDatabase() {
        // Opens, creating it if needed, the database file and a writable connection. Every DAO
        // comes from this one session, so getDaoSession and getTranslatedDataDao return objects
        // bound to the same db.
        mHelper = new DaoMaster.OpenHelper(this, "notes-db", null);
        db = mHelper.getWritableDatabase();
        mDaoMaster = new DaoMaster(db);
        mDaoSession = mDaoMaster.newSession();
        translatedDataDao  =mDaoSession.getTranslatedDataDao();
    }

    public DaoSession getDaoSession() {
        return mDaoSession;
    }
    public SQLiteDatabase getDb() {
        return db;
    }
    public TranslatedDataDao getTranslatedDataDao() {
        return translatedDataDao;
    }

    public static Context getContext() {
        return mContext;
    }
}
