/*
 * Runs a football search screen in which a text input, a clear icon and a start button drive a
 * child container. That container shows a default panel, a data panel or a result panel. The start
 * button, the keyboard search action and a local broadcast carrying a history entry all lead to
 * startSearchNet, which hides the keyboard and then either reuses the result panel already shown
 * or swaps in a new one. showDefault and showDatabase switch the container back, and
 * onFirstUserVisible picks the first panel from the "showDatabase" argument.
 */
package com.app.alescore.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.app.alescore.util.AppUiUtils;
import com.app.alescore.widget.SafeTextView;
import com.supascore.app.R;

import unnamed.ResourceIds;
import kotlin.text.StringsKt;

public final class FragmentSearchFootball extends LazyFragment {
    public static final Companion Companion = new Companion();
    /**
     * Handles the history-click broadcast: a non-null "content" extra is copied into the input and
     * searched, and a missing extra is ignored.
     */
    private final BroadcastReceiver localReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String content = intent.getStringExtra("content");
            if (content != null) {
                // The receiver is removed in onDestroyView, so no broadcast arrives here once the
                // view is gone.
                if (((EditText) getView().findViewById(ResourceIds.searchInput)) != null) {
                    ((EditText) getView().findViewById(ResourceIds.searchInput)).setText(content);
                    // Setting the selection at the text length puts the cursor after the last
                    // character; for "abc" that is index 3.
                    Selection.setSelection(((EditText) getView().findViewById(ResourceIds.searchInput)).getEditableText(), ((EditText) getView().findViewById(ResourceIds.searchInput)).getEditableText().length());
                    startSearchNet(content);
                }
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        return inflater.inflate(R.layout.fragment_search_football, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        ((ImageView)getView().findViewById(ResourceIds.clearIv)).setVisibility(View.INVISIBLE);
        ((ImageView)getView().findViewById(ResourceIds.clearIv)).setOnClickListener(v -> {
            ((ImageView)getView().findViewById(ResourceIds.clearIv)).setVisibility(View.INVISIBLE);
            ((EditText) getView().findViewById(ResourceIds.searchInput)).setText("");
            // Clearing the text also swaps the container back to the default panel, and
            // showDefault skips the swap when that panel is already shown.
            showDefault();
        });
        ((EditText)getView().findViewById(ResourceIds.searchInput)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Blank text such as "  " trims to length 0 and only greys the start button, so
                // the clear icon keeps whatever visibility it already had.
                if (StringsKt.trim(String.valueOf(s)).toString().length() > 0) {
                    ((ImageView)getView().findViewById(ResourceIds.clearIv)).setVisibility(View.VISIBLE);
                    ((SafeTextView)getView().findViewById(ResourceIds.startSearch)).setTextColor(0xff0082e0);
                } else {
                    ((SafeTextView)getView().findViewById(ResourceIds.startSearch)).setTextColor(0xff999999);
                }
            }
        });

        ((SafeTextView) getView().findViewById(ResourceIds.startSearch)).setOnClickListener(v -> {
            // The text is trimmed before use, so surrounding spaces never reach the search and
            // input made only of spaces is ignored.
            String content = StringsKt.trim(((EditText)getView().findViewById(ResourceIds.searchInput)).getText().toString()).toString();
            if (!AppUiUtils.isNonEmptyString(content)) {
                return;
            }
            startSearchNet(content);
        });
        ((EditText)getView().findViewById(ResourceIds.searchInput)).setOnEditorActionListener((v, i, keyEvent) -> {
            // Only the search action starts a query, yet true is returned for every action, so the
            // editor treats each action as handled.
            if(i == EditorInfo.IME_ACTION_SEARCH) {
                String content = StringsKt.trim(v.getText().toString()).toString();
                if (AppUiUtils.isNonEmptyString(content)) {
                    startSearchNet(content);
                }
            }
            return true;
        });

        ((EditText)getView().findViewById(ResourceIds.searchInput)).setOnFocusChangeListener((v, hasFocus) -> {
            ((LinearLayout)getView().findViewById(ResourceIds.searchView)).setSelected(hasFocus);
            // Gaining focus with an empty box restores the default panel, while losing focus only
            // changes the container's selected state.
            if (hasFocus) {
                String content = StringsKt.trim(((EditText)getView().findViewById(ResourceIds.searchInput)).getText().toString()).toString();
                if (content.length() == 0) {
                    showDefault();
                }
            }
        });
        IntentFilter intentFilter = new IntentFilter("ACTION_ON_FOOTBALL_SEARCH_LEAGUE_HISTORY_CLICK");
        // Registered once per view creation and removed in onDestroyView, so a recreated view
        // holds a single registration.
        LocalBroadcastManager.getInstance(activity).registerReceiver(localReceiver,intentFilter);
    }

    private void showDefault() {
        // Looks up the panel currently in the container, so the default panel is not recreated
        // when it is already there.
        Fragment currentFragment = getChildFragmentManager().findFragmentById(R.id.frameLayout);
        if (!((currentFragment) instanceof FragmentSearchFBDefault)) {
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            // commitAllowingStateLoss lets the swap run even after the state has been saved, at
            // the cost of the change being lost on restore.
            transaction.replace(R.id.frameLayout, new FragmentSearchFBDefault()).commitAllowingStateLoss();
        }
    }

    private void showDatabase() {
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        // Always replaces the container, whatever is shown, and passes true to
        // FragmentDataFootball's factory.
        transaction.replace(R.id.frameLayout, FragmentDataFootball.Companion.newInstance(true)).commitAllowingStateLoss();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // LocalBroadcastManager ignores a receiver that is no longer registered, so this second
        // removal after onDestroyView has no effect.
        LocalBroadcastManager.getInstance(activity).unregisterReceiver(localReceiver);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LocalBroadcastManager.getInstance(activity).unregisterReceiver(localReceiver);
    }

    @Override
    public void onFirstUserVisible() {
        super.onFirstUserVisible();
        ((EditText)getView().findViewById(ResourceIds.searchInput)).post(() -> {
            resetSearchFocus();
        });
        // Because getBooleanValue reads a missing "showDatabase" key as false, the default panel
        // is shown.
        if (getArgs().getBooleanValue("showDatabase")) {
            showDatabase();
        } else {
            showDefault();
        }
    }

    /**
     * Deselecting the container together with clearing focus keeps the box styling in step with
     * what the focus listener would set.
     */
    private void resetSearchFocus() {
        ((LinearLayout)getView().findViewById(ResourceIds.searchView)).setSelected(false);
        ((EditText)getView().findViewById(ResourceIds.searchInput)).clearFocus();
    }

    private void startSearchNet(String showContent) {
        // The keyboard is hidden before any panel work, and the search still goes ahead when the
        // service is unavailable.
        InputMethodManager imm = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(((EditText)getView().findViewById(ResourceIds.searchInput)).getWindowToken(),0);
        }
        Fragment currentFragment = getChildFragmentManager().findFragmentById(R.id.frameLayout);
        // A result panel already on screen is reused and told to search the new text; otherwise a
        // fresh panel receives the text through its "content" argument.
        if (currentFragment != null && currentFragment instanceof FragmentSearchFBResult) {
            ((FragmentSearchFBResult)currentFragment).startSearch(showContent);
        } else {
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            FragmentSearchFBResult fragment = new FragmentSearchFBResult();
            // A null text leaves the new result panel with no arguments at all.
            if (showContent != null) {
                Bundle bundle = new Bundle();
                bundle.putString("content", showContent);
                fragment.setArguments(bundle);
            }
            transaction.replace(R.id.frameLayout, fragment).commitAllowingStateLoss();
        }
    }

    public static final class Companion {

    }

    /**
     * Delegates to the clear icon's click listener, which hides the icon, empties the input and
     * shows the default panel.
     */
    void lambdaClick(View v) {
        getView().findViewById(ResourceIds.clearIv).performClick();
    }
}
