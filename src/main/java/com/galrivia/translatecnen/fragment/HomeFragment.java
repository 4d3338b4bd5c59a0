/*
 * Runs the main translation screen: two text boxes, a direction toggle, speech input, speech
 * playback, clipboard and share actions, and banner plus interstitial ads. Taps arrive in onClick;
 * translateStr passes the source or target text to Google.translate on a worker thread, and the
 * outcome returns as a message to mhandler, which fills a box, may speak it, stores a history row
 * and counts towards an interstitial. The static mSwapValue, read from the "swap" preference and
 * flipped by swapLanguage, picks the labels, recognizer language tags, TTS index and stored
 * direction codes. findView must run before any view is touched, and initData before initView so
 * the preferences helper and direction exist.
 */
package com.galrivia.translatecnen.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.ActivityNotFoundException;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.speech.RecognizerIntent;
import android.speech.tts.TextToSpeech;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.galrivia.translatecnen.Entity.TranslatedData;
import com.galrivia.translatecnen.MyApplication;
import com.galrivia.translatecnen.http.Google;
import com.galrivia.translatecnen.tools.SharedPreferencesHelper;
import com.galrivia.translatecnen.tools.ToolsHelper;
import com.galrivia.translatecnen.view.KyLoadingBuilder;
import com.galrivia.translatecnid.R;

import java.util.ArrayList;

public class HomeFragment extends Fragment implements View.OnClickListener, TextWatcher {

    private static String TAG = "gucdxj";

    private Activity mActivity;

    /**
     * Request code for recognizing speech into the source box; onActivityResult matches on it.
     */
    private static final int RESULT_SPEECH_SOURCE = 1;
    /**
     * Request code for recognizing speech into the target box.
     */
    private static final int RESULT_SPEECH_TARGET = 2;
    private TextToSpeech textToSpeech;
    private SharedPreferencesHelper sharedPreferencesHelper;

    private static final String mChineseLocal = "zh-CN";
    private TextView mSourceCountry;
    private TextView mTargetCountry;
    private TextView mSwapCountry;                  //swap button
    private EditText mSourceText;                   //chinese input box
    private TextView mTargetText;                   //indonsia translated
    private ImageView mSourceCopy;                  //source copy button
    private ImageView mSourceMic;                   //source mic
    private ImageView mSourceVoice;                 //source voice
    private ImageView mDeleteText;                  //delete text
    private FloatingActionButton mTranslateButton;  //translate button
    private ImageView mTargetCopy;                  //target copy button
    private ImageView mTargetShare;                  //target share button
    private ImageView mTargetMic;                   //target mic
    private ImageView mTargetVoice;                 //target voice
    private LinearLayout mLinearLayoutBg;


    /**
     * Being static, one value is shared by every instance of this fragment. It holds 1 or 0:
     * initData loads it from the "swap" preference (default 1) and swapLanguage flips it.
     */
    private static int mSwapValue = 1;      //means chuinse to english
    private static final String mEnglishLocal = "id-ID";
    private KyLoadingBuilder mLoadingView;
    private MyApplication instance;
    /**
     * The no-argument Handler binds to the looper of the thread that builds this fragment, so
     * worker threads can post results here and the views are updated on that thread. Code 100
     * writes the result into the target text, 101 writes it into the source box, and 102 only
     * shows the failure toast.
     */
    private Handler mhandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 100:
                    // Dismisses the loading dialog that translateStr opened through
                    // showLoadingView.
                    mLoadingView.dismiss();
                    mTargetText.setText(msg.getData().getString("result"));
                    if (ToolsHelper.autoVoiceIsOn(sharedPreferencesHelper)) {
                        if (mSwapValue == 1) {
                            // TTS index 2 is used for the target side when mSwapValue is 1, and 1
                            // when swapped; playTTS and addTranslatedData share this numbering.
                            playTTS(msg.getData().getString("result"), 2);
                        } else {
                            playTTS(msg.getData().getString("result"), 1);
                        }
                    }
                    updateTargetView();
                    // Runs after the result is written, because addTranslatedData saves nothing
                    // while either box is empty.
                    addTranslatedData();
                    // The counter defaults to 1 and is saved incremented after each success.
                    // Trace: reads 1, no ad, saves 2; reads 2, saves 3; reads 3, 3 % 3 == 0 so an
                    // ad may show, saves 4. The third success and every third one after it can
                    // show an ad.
                    int showcount = sharedPreferencesHelper.getInt("showcount", 1);
                    Log.e(TAG, "shoucount=" + showcount);
                    if (showcount % 3 == 0) {
                        if (ToolsHelper.canOpenAD(sharedPreferencesHelper)) {
                            // Null until a load succeeds and again after an ad is shown, so at
                            // most one display per load.
                            if (mInterstitialAd != null) {
                                mInterstitialAd.show(mActivity);
                            }
                        } else {
                            Log.e(TAG, "paid");
                        }
                    }
                    showcount++;
                    sharedPreferencesHelper.putInt("showcount", showcount);
                    break;
                case 101:
                    mLoadingView.dismiss();
                    mSourceText.setText(msg.getData().getString("result"));
                    // Puts the cursor after the inserted result so typing continues at the end.
                    mSourceText.setSelection(msg.getData().getString("result").length());
                    updateTargetView();
                    if (ToolsHelper.autoVoiceIsOn(sharedPreferencesHelper)) {
                        if (mSwapValue == 1) {
                            // Index 1 speaks the source side when mSwapValue is 1; this mirrors
                            // case 100, where the target side gets 2.
                            playTTS(msg.getData().getString("result"), 1);
                        } else {
                            playTTS(msg.getData().getString("result"), 2);
                        }
                    }
                    addTranslatedData();
                    int showcount2 = sharedPreferencesHelper.getInt("showcount", 1);
                    Log.e(TAG, "shoucount=" + showcount2);
                    if (showcount2 % 3 == 0) {
                        if (ToolsHelper.canOpenAD(sharedPreferencesHelper)) {
                            if (mInterstitialAd != null) {
                                mInterstitialAd.show(mActivity);
                            }
                        } else {
                            Log.e(TAG, "paid");
                        }
                    }
                    showcount2++;
                    sharedPreferencesHelper.putInt("showcount", showcount2);
                    break;
                case 102:
                    mLoadingView.dismiss();
                    Toast.makeText(mActivity, mActivity.getResources().getString(R.string.translate_fail), Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };



    private AdView adView;
    private FrameLayout adContainerView;
    private InterstitialAd mInterstitialAd;



    /**
     * Stores the argument under the "agrs1" key in the arguments bundle.
     */
    public static HomeFragment newInstance(String param1) {
        HomeFragment fragment = new HomeFragment();
        Bundle args = new Bundle();
        args.putString("agrs1", param1);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Keeps the activity for toasts, resources, the preferences helper, ads and the
        // recognizer.
        this.mActivity = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The order below matters: listeners and initView need the views from findView, and
        // initView needs the direction and preferences helper set by initData.
        View view = inflater.inflate(R.layout.home_fragment, container, false);
        findView(view);
        setListener();
        initData();
        initView();
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();


    }

    @Override
    public void onDestroyView() {
        // Releases the banner before the view hierarchy holding it is torn down.
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();


        // Re-applies the labels, background and target button visibility on each resume.
        initView();

        // The SDK initialization is requested on every resume; the completion listener does
        // nothing.
        MobileAds.initialize(mActivity, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });


        // A new AdView is created on every resume; the one from the last resume is destroyed and
        // removed first, so adContainerView holds one view.
        if (adView != null) {
            adView.destroy();
            adContainerView.removeView(adView);
        }
        // The new AdView joins the container even when ads are turned off; only the container's
        // visibility changes.
        adView = new AdView(mActivity);
        adView.setAdUnitId(getString(R.string.adaptive_banner_ad_unit_id));
        adContainerView.addView(adView);

        // The banner loads only when canOpenAD allows it; otherwise the whole container is hidden.
        if (ToolsHelper.canOpenAD(sharedPreferencesHelper)) {
            loadBanner();
            adContainerView.setVisibility(View.VISIBLE);
            Log.e(TAG, "no paid");
        } else {
            adContainerView.setVisibility(View.GONE);
            Log.e(TAG, "paid");
        }

        AdRequest adRequest = new AdRequest.Builder().build();
        // Starts loading a fresh interstitial on each resume. The callback stores it in
        // mInterstitialAd, where mhandler can show it after a translation.
        InterstitialAd.load(mActivity, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX", adRequest,
                    new InterstitialAdLoadCallback() {
                        @Override
                        public void onAdLoaded(InterstitialAd interstitialAd) {
                            // The mInterstitialAd reference will be null until
                            // an ad is loaded.
                            mInterstitialAd = interstitialAd;
                            // Clearing the reference when the ad shows means the next one comes
                            // only from the load in a later onResume.
                            mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback(){
                                @Override
                                public void onAdDismissedFullScreenContent() {
                                    // Called when full screen content is dismissed.
                                    Log.d("TAG", "The ad was dismissed.");
                                }


                                @Override
                                public void onAdFailedToShowFullScreenContent(AdError adError) {
                                    // Called when full screen content failed to show.
                                    Log.d("TAG", "The ad failed to show.");
                                }


                                @Override
                                public void onAdShowedFullScreenContent() {
                                    // Called when full screen content is shown.
                                    // Make sure to set your reference to null so you don't
                                    // show it a second time.
                                    mInterstitialAd = null;
                                    Log.d("TAG", "The ad was shown.");
                                }
                            });
                            Log.i(TAG, "onAdLoaded");
                        }

                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            // Handle the error
                            Log.i(TAG, loadAdError.getMessage());
                            // Left null so the handler skips showing anything.
                            mInterstitialAd = null;
                        }
                    });

    }

    /**
     * Binds every view field; adContainerView is bound here as well because onResume adds the
     * banner to it.
     */
    private void findView(View view) {
        mSourceCountry = view.findViewById(R.id.tv_sourcelan);
        mTargetCountry = view.findViewById(R.id.tv_targetlan);
        mSwapCountry = view.findViewById(R.id.btn_swap);
        mSourceText = view.findViewById(R.id.txtBox_sentence);
        mTargetText = view.findViewById(R.id.tv_translation);
        mSourceCopy = view.findViewById(R.id.btn_paste);
        mSourceMic = view.findViewById(R.id.btn_mic);
        mSourceVoice = view.findViewById(R.id.btn_speak_word);
        mDeleteText = view.findViewById(R.id.btn_clear);
        mTranslateButton = view.findViewById(R.id.btn_translate);
        mTargetCopy = view.findViewById(R.id.btn_copy);
        mTargetShare = view.findViewById(R.id.btn_share);
        mTargetMic = view.findViewById(R.id.btn_speak_target);
        mTargetVoice = view.findViewById(R.id.btn_speak_translation);
        mLinearLayoutBg = view.findViewById(R.id.line_bg);

        adContainerView = view.findViewById(R.id.ad_view_container);
    }

    /**
     * One listener, this fragment, serves every button, and the source box also reports typing
     * through the TextWatcher methods.
     */
    private void setListener() {
        mSwapCountry.setOnClickListener(this);
        mSourceCopy.setOnClickListener(this);
        mSourceMic.setOnClickListener(this);
        mSourceVoice.setOnClickListener(this);
        mDeleteText.setOnClickListener(this);
        mTranslateButton.setOnClickListener(this);
        mTargetCopy.setOnClickListener(this);
        mTargetShare.setOnClickListener(this);
        mTargetMic.setOnClickListener(this);
        mTargetVoice.setOnClickListener(this);
        mSourceText.addTextChangedListener(this);
    }

    @Override
    public void onClick(View v) {
        ClipboardManager myClipboard;
        switch (v.getId()) {
            // Clears both texts, then updateTargetView hides the share, speak and copy buttons for
            // the now empty target.
            case R.id.btn_clear:
                ToolsHelper.deleteEditTextStr(mSourceText);
                ToolsHelper.deleteTextViewStr(mTargetText);
                updateTargetView();
                break;
            case R.id.btn_copy:
                myClipboard = (ClipboardManager) mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
                // An empty target leaves the clipboard as it was.
                if (!mTargetText.getText().toString().equals(""))
                    myClipboard.setText(mTargetText.getText().toString());
                break;
            case R.id.btn_mic:
                speakSource();
                break;
            // This button copies the source box text into the clipboard; it does not paste. Empty
            // text is skipped.
            case R.id.btn_paste:
                myClipboard = (ClipboardManager) mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
                if (!mSourceText.getText().toString().equals(""))
                    myClipboard.setText(mSourceText.getText().toString());
                break;
            case R.id.btn_share:
                ToolsHelper.shareText(mActivity, mActivity.getResources().getString(R.string.app_name), mTargetText.getText().toString());
                break;
            case R.id.btn_speak_target:
                speakTarget();
                break;
            case R.id.btn_speak_translation:
                // Speaks the target text with the index for its side: 2 when mSwapValue is 1,
                // otherwise 1.
                if (mSwapValue == 1) {
                    playTTS(mTargetText.getText().toString(), 2);
                } else {
                    playTTS(mTargetText.getText().toString(), 1);
                }

                break;
            case R.id.btn_speak_word:
                if (mSwapValue == 1) {
                    playTTS(mSourceText.getText().toString(), 1);
                } else {
                    playTTS(mSourceText.getText().toString(), 2);
                }
                break;
            case R.id.btn_swap:
                swapLanguage();
                break;
            case R.id.btn_translate:
                // A tap always translates from the source box; only speech into the target box
                // translates in the other direction.
                translateStr(true);
                break;
        }
    }

    /**
     * mSource picks which text is sent: true sends the source box, false the target text. It is
     * also passed on to Google.translate.
     */
    private void translateStr(boolean mSource) {
        if (!networkConnected(mActivity)) {
            return;
        }
        // Stops only when both boxes are empty; if one has text the request goes ahead.
        if (TextUtils.isEmpty(mSourceText.getText()) && TextUtils.isEmpty(mTargetText.getText())) {
            Toast.makeText(mActivity, mActivity.getResources().getString(R.string.translate_str_null), Toast.LENGTH_SHORT).show();
            return;
        }
        // The dialog stays up until mhandler dismisses it on codes 100, 101 or 102.
        showLoadingView();

        new Thread(new Runnable() {
            @Override
            public void run() {
                Log.e(TAG, "start");
                if (mSource) {
                    Google.translate(mSourceText.getText().toString(), mhandler, mSwapValue, mSource);
                } else {
                    Google.translate(mTargetText.getText().toString(), mhandler, mSwapValue, mSource);
                }

            }
        }).start();
    }

    /**
     * Returns true when sending may go ahead. False is returned only when
     * offline and mActivity is non-null. With a null activity the call proceeds as if connected.
     */
    private boolean networkConnected(Activity mActivity) {
        if (!ToolsHelper.isNetworkConnected(mActivity)) {
            if (mActivity != null) {
                Toast.makeText(mActivity, mActivity.getResources().getString(R.string.network_not_connect), Toast.LENGTH_SHORT).show();
                return false;
            }
        }
        return true;
    }

    /**
     * Sets the labels from mSwapValue: 1 puts the chinese label on the source side and english on
     * the target side.
     */
    private void initView() {
        if (mSwapValue == 1) {
            mSourceCountry.setText(R.string.chinese);
            mTargetCountry.setText(R.string.english);
        } else {
            mSourceCountry.setText(R.string.english);
            mTargetCountry.setText(R.string.chinese);
        }
        ToolsHelper.setBackGround(mLinearLayoutBg, sharedPreferencesHelper, mActivity);
        updateTargetView();
    }

    private void initData() {
        instance = MyApplication.getInstances();
        sharedPreferencesHelper = new SharedPreferencesHelper(mActivity, "data");
        // Direction persists across launches; the default 1 applies on first run.
        mSwapValue = sharedPreferencesHelper.getInt("swap", 1);
    }


    /**
     * Toggles the direction, updates both labels and saves the new value under "swap". The texts
     * already in the boxes stay where they are.
     */
    private void swapLanguage() {
        if (mSwapValue == 1) {
            mSwapValue = 0;
            mSourceCountry.setText(R.string.english);
            mTargetCountry.setText(R.string.chinese);
            sharedPreferencesHelper.put("swap", 0);
        } else {
            mSwapValue = 1;
            mSourceCountry.setText(R.string.chinese);
            mTargetCountry.setText(R.string.english);
            sharedPreferencesHelper.put("swap", 1);
        }

    }

    /**
     * Launches the system recognizer for the source side: mChineseLocal when mSwapValue is 1,
     * otherwise mEnglishLocal. Both network and recognizer availability are checked, each with its
     * own toast.
     */
    private void speakSource() {
        if (!networkConnected(mActivity)) {
            return;
        }
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        String language = (mSwapValue == 1) ? mChineseLocal : mEnglishLocal;
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        // A single result is requested, and onActivityResult reads only index 0.
        intent.putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, 1);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, language);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_PREFERENCE, language);
        intent.putExtra(RecognizerIntent.EXTRA_PROMPT, "Record");
        try {
            // Throws ActivityNotFoundException when no activity handles the recognition intent;
            // the catch turns that into a toast.
            startActivityForResult(intent, RESULT_SPEECH_SOURCE);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(mActivity, mActivity.getResources().getString(R.string.tts_not_support), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Same as speakSource but for the target side, with the choice reversed: mChineseLocal only
     * when mSwapValue is 0.
     */
    private void speakTarget() {
        if (!networkConnected(mActivity)) {
            return;
        }
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        String language = (mSwapValue == 0) ? mChineseLocal : mEnglishLocal;
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        intent.putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, 1);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, language);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_PREFERENCE, language);
        intent.putExtra(RecognizerIntent.EXTRA_PROMPT, "Record");
        try {
            startActivityForResult(intent, RESULT_SPEECH_TARGET);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(mActivity, mActivity.getResources().getString(R.string.tts_not_support), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e(TAG, "requestCode==" + requestCode);
        switch (requestCode) {
            case RESULT_SPEECH_SOURCE:
                // A cancelled recognition or missing data falls through and changes nothing.
                if (resultCode == Activity.RESULT_OK && null != data) {
                    ArrayList<String> result = data
                            .getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                    if (result.get(0) != null && result.get(0) != "") {
                        // Fills the source box, moves the cursor to its end, and translates from
                        // the source side straight away.
                        mSourceText.setText(result.get(0));
                        mSourceText.setSelection(result.get(0).length());
                        translateStr(true);
                    }
                }
                break;
            case RESULT_SPEECH_TARGET:
                if (resultCode == Activity.RESULT_OK && null != data) {
                    ArrayList<String> result = data
                            .getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                    if (result.get(0) != null && result.get(0) != "") {
                        // Recognized speech for the target side is written into the target text
                        // and translated with mSource false, so it is sent back towards the source
                        // box.
                        mTargetText.setText(result.get(0));
                        translateStr(false);
                    }

                }
                break;
        }
    }

    /**
     * Saves one history row for the current pair of texts through the application's DAO.
     */
    private void addTranslatedData() {
        if (mSourceText.getText().toString().equals("") || mTargetText.getText().toString().equals("")) {
            return;
        }
        // The same numbering as playTTS: 1 stands for the side labelled chinese and 2 for the
        // other. With mSwapValue 0 the row is stored as from 2 to 1.
        int f = 1;
        int t = 2;
        if (mSwapValue == 1) {
            f = 1;
            t = 2;
        } else {
            f = 2;
            t = 1;
        }
        // The first constructor argument is passed as null; the source text and its code come
        // before the target text and its code.
        TranslatedData data = new TranslatedData(null, f, mSourceText.getText().toString(), t, mTargetText.getText().toString());
        instance.getTranslatedDataDao().insert(data);
    }

    public void showLoadingView() {
        // Each call builds a new dialog and replaces the field, so the handler and playTTS dismiss
        // the latest one.
        mLoadingView = new KyLoadingBuilder(mActivity);
        mLoadingView.setIcon(R.drawable.pic_loading);
        mLoadingView.setText(mActivity.getResources().getString(R.string.loading));
        mLoadingView.show();
    }

    /**
     * Runs on a new thread: ToolsHelper.play gets the text and side index, then playAudio uses the
     * "voicespeed" preference, which defaults to 2.
     */
    private void playTTS(String str, int index) {

        new Thread(new Runnable() {
            @Override
            public void run() {
                ToolsHelper.play(str, index, mActivity);
                if (mLoadingView != null) {
                    mLoadingView.dismiss();
                }
                ToolsHelper.playAudio(mActivity, sharedPreferencesHelper.getInt("voicespeed", 2));
            }
        }).start();

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The clear and speak buttons for the source box show only while it has text.
        if (s.length() == 0) {
            mDeleteText.setVisibility(View.INVISIBLE);
            mSourceVoice.setVisibility(View.INVISIBLE);
        } else {
            mDeleteText.setVisibility(View.VISIBLE);
            mSourceVoice.setVisibility(View.VISIBLE);
        }

        // Called on every keystroke so the target buttons follow the target text.
        updateTargetView();
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * Share, speak and copy for the target show only while it has text, and are INVISIBLE rather
     * than GONE when it is empty.
     */
    private void updateTargetView() {
        if (mTargetText.getText().toString().length() > 0) {
            mTargetShare.setVisibility(View.VISIBLE);
            mTargetVoice.setVisibility(View.VISIBLE);
            mTargetCopy.setVisibility(View.VISIBLE);
        } else {
            mTargetShare.setVisibility(View.INVISIBLE);
            mTargetVoice.setVisibility(View.INVISIBLE);
            mTargetCopy.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 加载广告
     */
    private void loadBanner() {
        // Create an ad request.
        AdRequest adRequest = new AdRequest.Builder().build();

        // Get the adaptive ad size.
        AdSize adSize = getAdSize();

        // Set the adaptive ad size on the ad view.
        adView.setAdSize(adSize);

        // Start loading the ad in the background.
        adView.loadAd(adRequest);
    }


    /**
     * Works out the banner width in dp from the screen width. Example: 1080 pixels at density 2.75
     * gives 392.7, which the int cast turns into 392.
     */
    private AdSize getAdSize() {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = mActivity.getWindowManager().getDefaultDisplay();

        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;

        float adWidthPixels = outMetrics.widthPixels;

        // The cast truncates rather than rounds, so the banner never asks for more width than the
        // screen has.
        int adWidth = (int) (adWidthPixels / density);

        // Get adaptive ad size and return for setting on the ad view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(mActivity, adWidth);
    }
}
