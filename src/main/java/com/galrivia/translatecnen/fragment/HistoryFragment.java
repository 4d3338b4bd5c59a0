/*
 * Lists saved translations newest first from a database cursor and lets the user hear either side,
 * copy either side, delete one entry, or clear all entries after confirming. It also shows an
 * adaptive banner ad unless the stored preferences say ads are off. onAttach keeps the host
 * activity. onCreateView finds the views and sets up preferences and the ad. Each onResume builds
 * a fresh cursor and adapter, refreshes the empty-or-content panels and re-attaches the delete-all
 * listener. Row buttons in the adapter report back through click, which reads the row's data from
 * view tags.
 */
package com.galrivia.translatecnen.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.ClipboardManager;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.galrivia.translatecnen.MyApplication;
import com.galrivia.translatecnen.gen.TranslatedDataDao;
import com.galrivia.translatecnen.tools.SharedPreferencesHelper;
import com.galrivia.translatecnen.tools.ToolsHelper;
import com.galrivia.translatecnen.view.KyLoadingBuilder;
import com.galrivia.translatecnen.view.SelfDialog;
import com.galrivia.translatecnen.view.TranslateCursorAdapter;
import com.galrivia.translatecnid.R;

import java.util.Locale;

/**
 * Use the {@link HistoryFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class HistoryFragment extends Fragment implements TranslateCursorAdapter.CallBack{
    private static final String mEnglishLocal = "id";
    private static final String mChineseLocal = ToolsHelper.getChineseType(MyApplication.getContext());

    private ImageView mDeleteAll;
    private RelativeLayout mHistoryNull;
    private LinearLayout mHistoryLayout;
    private ListView mTranslateDataListView;
    //adapter
    private TranslateCursorAdapter cursorAdapter;
    private KyLoadingBuilder mLoadingView;
    /**
     * Shared by initData, initView and both delete paths; it is replaced on every resume and
     * closed in onDestroyView.
     */
    private Cursor mCursor;
    private MyApplication instance;
    private Context mContext;
    private Activity mActivity;
    /**
     * Rebuilt on every delete-all tap; the field lets the yes/no handlers dismiss the dialog they
     * belong to.
     */
    private SelfDialog selfDialog;
    /**
     * Backed by the "data" preferences; it decides whether ads show and supplies the playback
     * speed.
     */
    private SharedPreferencesHelper sharedPreferencesHelper;
    private TextToSpeech textToSpeech;
    private AdView adView;
    private FrameLayout adContainerView;
    public HistoryFragment() {
        // Required empty public constructor
    }

    /**
     * The argument is stored under the key "agrs1" in the fragment's arguments bundle, which the
     * framework keeps when it recreates the fragment.
     */
    public static HistoryFragment newInstance(String agrs1) {
        HistoryFragment fragment = new HistoryFragment();
        Bundle args = new Bundle();
        args.putString("agrs1", agrs1);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // onAttach runs before onCreateView, so every later method can use this activity for
        // contexts, dialogs, resources and system services.
        this.mActivity =activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_history, container, false);
        findView(view);
        // Must exist before the canOpenAD check below, which reads from it.
        sharedPreferencesHelper=new SharedPreferencesHelper(mActivity,"data");
        // The completion listener is empty, so loading the banner does not wait for initialization
        // to finish.
        MobileAds.initialize(mActivity, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
            // The ad view is created and added whether or not ads will show; the paid case only
            // hides the container, so onDestroyView can destroy it without a check.
            adView = new AdView(mActivity);
            adView.setAdUnitId(getString(R.string.adaptive_banner_ad_unit_id));
            adContainerView.addView(adView);

        // When canOpenAD is true, the banner loads and the container is shown; otherwise the
        // container is GONE and no ad request is made.
        if (ToolsHelper.canOpenAD(sharedPreferencesHelper)){
            loadBanner();
            adContainerView.setVisibility(View.VISIBLE);
            Log.e("histlog","no paid");
        }else{
            adContainerView.setVisibility(View.GONE);
            Log.e("histlog","paid");
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        // Releases the ad view and the history cursor before the view hierarchy is torn down.
        adView.destroy();
        if (mCursor != null) {
            mCursor.close();
        }
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The order matters: initData supplies the cursor that initView requeries and counts, and
        // setListener replaces the delete-all click handler on each resume.
        initData();
        initView();
        setListener();
    }

    private void findView(View view){
        mTranslateDataListView = view.findViewById(R.id.result_list_view);
        mHistoryNull = view.findViewById(R.id.historyEmpty);
        mHistoryLayout = view.findViewById(R.id.historyContent);
        mDeleteAll = view.findViewById(R.id.delete_all);
        adContainerView = view.findViewById(R.id.ad_view_container);
    }

    private void initData(){
        instance = MyApplication.getInstances();
        // Newest rows first: ordering by the id column descending lists the most recently saved
        // translation at the top. The cursor is kept in a field so initView and the delete
        // handlers can requery it; the cursor of the last resume is closed first.
        if (mCursor != null) {
            mCursor.close();
        }
        mCursor = instance.getDb().query(instance.getTranslatedDataDao().getTablename(), instance.getTranslatedDataDao().getAllColumns(), null, null, null, null, TranslatedDataDao.Properties.Id.columnName + " desc");
        // Passing this as the CallBack routes every row button tap to click below.
        TranslateCursorAdapter cursorAdapter = new TranslateCursorAdapter(mActivity.getBaseContext(),mCursor,this);
        mTranslateDataListView.setAdapter(cursorAdapter);

    }

    private void setListener(){

        mDeleteAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is created on each tap; Yes clears the table and No only closes it.
                selfDialog = new SelfDialog(mActivity);
                selfDialog.setTitle(mActivity.getResources().getString(R.string.delete_all));
                selfDialog.setMessage(mActivity.getResources().getString(R.string.delete_all_sure));
                selfDialog.setYesOnclickListener(mActivity.getResources().getString(R.string.yes), new SelfDialog.onYesOnclickListener() {
                    @Override
                    public void onYesClick() {
                        // Rows are deleted through the DAO, not the cursor, so the cursor is
                        // requeried to drop them. initView then shows the empty panel.
                        if (mCursor != null) {
                            instance.getTranslatedDataDao().deleteAll();
                            mCursor.requery();
                        }
                        initView();
                        selfDialog.dismiss();//对话框消失
                    }
                });
                selfDialog.setNoOnclickListener(mActivity.getResources().getString(R.string.no), new SelfDialog.onNoOnclickListener() {
                    @Override
                    public void onNoClick() {
                        selfDialog.dismiss();//对话框消失
                    }
                });
                selfDialog.show();//显示提醒
            }
        });
    }

    /**
     * Refreshes the cursor, then shows either the empty placeholder or the list. A count of 0
     * shows the placeholder. A null cursor falls to the else branch and shows the list panel.
     */
    private void initView() {
        if (mCursor != null) {
            mCursor.requery();
        }

        if (mCursor != null && mCursor.getCount() == 0 ) {
            mHistoryNull.setVisibility(View.VISIBLE);
            mHistoryLayout.setVisibility(View.GONE);
        } else {
            mHistoryNull.setVisibility(View.GONE);
            mHistoryLayout.setVisibility(View.VISIBLE);
        }
    }
    /**
     * 重载实现的接口CallBack的方法
     *
     * @param view
     */
    @Override
    public void click(View view) {
        // The plain tag holds the row's primary key; only the delete case uses it.
        Long tag = (Long) view.getTag();
        switch (view.getId()) {
            // toSound speaks the tag_second text with the target_flag value, and toSound2 speaks
            // the tag_first text with source_flag, so each speaker button plays one side of the
            // pair.
            case R.id.toSound:
                if (view.getTag(R.id.tag_second).toString() != null && view.getTag(R.id.target_flag) != null) {
                    playTTS(view.getTag(R.id.tag_second).toString(), (Integer) view.getTag(R.id.target_flag));
                }
                break;
            case R.id.toSound2:
                if (view.getTag(R.id.tag_first).toString() != null && view.getTag(R.id.source_flag) != null) {
                    playTTS(view.getTag(R.id.tag_first).toString(), (Integer) view.getTag(R.id.source_flag));
                }
                break;
            case R.id.todelete:
                // Deletes the row by key, then initView requeries so the list drops it, and it
                // switches to the empty panel if it was the last row.
                instance.getTranslatedDataDao().deleteByKey(tag);
                initView();
                break;
            case R.id.toCopy:
                // toCopy puts the tag_second text on the clipboard and toCopy2 the tag_first text,
                // matching the two sound buttons.
                ClipboardManager copy =  (ClipboardManager)mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
                if (view.getTag(R.id.tag_second).toString() != null) {
                    copy.setText(view.getTag(R.id.tag_second).toString());
                }
                break;
            case R.id.toCopy2:
                ClipboardManager copy2 =  (ClipboardManager)mActivity.getSystemService(mActivity.CLIPBOARD_SERVICE);
                if (view.getTag(R.id.tag_first).toString() != null) {
                    copy2.setText(view.getTag(R.id.tag_first).toString());
                }
                break;
            default:
                break;
        }
    }

    private void translate(final String voiceStr, final int value) {//关于跨语言的。
        Log.e("histlog",voiceStr+" "+value);
        textToSpeech = new TextToSpeech(mActivity.getApplicationContext(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int i) {
                if (i == TextToSpeech.SUCCESS) {
                    int result;
                    if (value == 1){
                        result = textToSpeech.setLanguage(new Locale(mChineseLocal));
                    }else{
                        result = textToSpeech.setLanguage(new Locale(mEnglishLocal));
                    }
                    if (result != TextToSpeech.LANG_COUNTRY_AVAILABLE && result != TextToSpeech.LANG_AVAILABLE) {
                        Toast.makeText(mActivity, mActivity.getResources().getString(R.string.tts_not_support), Toast.LENGTH_SHORT).show();
                    } else {
                        textToSpeech.speak(voiceStr, TextToSpeech.QUEUE_ADD, null);
                    }
                }
            }
        });
    }

    /**
     * Playback runs on a new thread so the UI thread is not blocked. ToolsHelper.play is given the
     * text and its flag, then playAudio is given the saved "voicespeed" value, which defaults to 2
     * when unset.
     */
    private void playTTS(final String str, final int value) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                ToolsHelper.play(str,value,mActivity);
                ToolsHelper.playAudio(mActivity,sharedPreferencesHelper.getInt("voicespeed",2));
            }
        }).start();
    }

    /**
     * The size has to be set on the ad view before loadAd is called.
     */
    private void loadBanner() {
        AdRequest adRequest =
                new AdRequest.Builder().build();
        AdSize adSize = getAdSize();
        // Set the adaptive ad size on the ad view.
        adView.setAdSize(adSize);
        // Start loading the ad in the background.
        adView.loadAd(adRequest);
    }

    /**
     * Turns the screen width into density-independent pixels for an anchored adaptive banner in
     * the current orientation. For example, 1080 px at density 2.625 gives 411.43, and the int
     * cast truncates it to 411.
     */
    private AdSize getAdSize() {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = mActivity.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics ();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;

        float adWidthPixels = outMetrics.widthPixels;

        int adWidth = (int) (adWidthPixels / density);

        // Get adaptive ad size and return for setting on the ad view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(mActivity, adWidth);
    }
}
