/*
 * Builds the settings screen and ties each control to the "data" preferences. The auto-voice
 * switch writes a boolean, the two radio groups write the position of the chosen button, and the
 * remove-ads button starts a purchase with the billing client and product details that
 * MainActivity holds. Each control is first set from the stored value and only then given its
 * listener, so showing the screen writes nothing back.
 */
package com.galrivia.translatecnen.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioGroup;
import android.widget.Switch;

import com.android.billingclient.api.BillingFlowParams;
import com.galrivia.translatecnen.MainActivity;
import com.galrivia.translatecnen.tools.SharedPreferencesHelper;
import com.galrivia.translatecnen.tools.ToolsHelper;
import com.galrivia.translatecnid.R;
import com.google.common.collect.ImmutableList;

/**
 * Settings tab: auto voice, voice speed ("voicespeed" steps 0 to 4), the home screen's background and the
 * remove-ads purchase. Values go into the "data" preferences.
 */
public class SettingsFragment extends Fragment {
    private Activity mActivity;
    private SharedPreferencesHelper sharedPreferencesHelper;

    /**
     * Puts the string into the arguments bundle under "agrs1", so it survives when Android
     * recreates the fragment.
     */
    public static SettingsFragment newInstance(String agrs1) {
        SettingsFragment fragment = new SettingsFragment();
        Bundle args = new Bundle();
        args.putString("agrs1", agrs1);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Kept for onCreateView, which Android calls after onAttach, to open the preferences and
        // to launch the billing flow.
        this.mActivity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_settings, container, false);
        sharedPreferencesHelper = new SharedPreferencesHelper(mActivity, "data");
        Switch autoVoice = view.findViewById(R.id.auto_voice);
        autoVoice.setChecked(ToolsHelper.autoVoiceIsOn(sharedPreferencesHelper));
        autoVoice.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                sharedPreferencesHelper.put("autovoice", isChecked);
            }
        });
        // Default 2 checks the third button. Picking the fourth stores 3, which ToolsHelper plays
        // at 1.5 times normal speed.
        bindChoice(view.findViewById(R.id.voice_speed), "voicespeed", 2);
        bindChoice(view.findViewById(R.id.background), "background", 0);
        view.findViewById(R.id.remove_ads).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainActivity.getBillingClient().launchBillingFlow(mActivity, BillingFlowParams.newBuilder()
                        .setProductDetailsParamsList(ImmutableList.of(BillingFlowParams.ProductDetailsParams.newBuilder()
                                .setProductDetails(MainActivity.getProductDetails())
                                .build()))
                        .build());
            }
        });
        return view;
    }

    /** Checks the stored choice of the group and stores the index of each new one under key. */
    private void bindChoice(RadioGroup group, String key, int defValue) {
        // The stored value is a child position, so it must be below the group's child count. A
        // default of 0 checks the first button.
        group.check(group.getChildAt(sharedPreferencesHelper.getInt(key, defValue)).getId());
        group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Maps the checked button's id back to its position, so the stored value follows
                // layout order rather than view ids.
                sharedPreferencesHelper.putInt(key, group.indexOfChild(group.findViewById(checkedId)));
            }
        });
    }
}
