/*
 * Runs a basketball search screen: a text input with a clear icon and a search button sits above a
 * frame whose child fragment is swapped between a default fragment and a result fragment. The
 * search button, the keyboard's search action and a local broadcast carrying a picked history
 * entry all pass trimmed text to startSearchNet, which hides the keyboard and then either creates
 * the result fragment with a "content" argument or hands the text to the result fragment already
 * shown. Editing the input only updates the clear icon and button colour, and emptying it or
 * focusing it while blank brings back the default fragment. The receiver is registered in
 * onViewCreated and released in onDestroy.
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
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.app.alescore.util.AppUiUtils;
import com.app.alescore.widget.SafeTextView;
import com.supascore.app.R;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import unnamed.ResourceIds;

public final class FragmentSearchBasketball extends LazyFragment {

    public static final CompanionClass Companion = new CompanionClass(null);

    /**
     * Holds no state; the constructor ignores its marker argument.
     */
    public static final class CompanionClass {
        public CompanionClass(DefaultConstructorMarker defaultConstructorMarker) {
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        return inflater.inflate(R.layout.fragment_search_football, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);
        ((ImageView) getView().findViewById(ResourceIds.clearIv)).setVisibility(4);
        ((ImageView) getView().findViewById(ResourceIds.clearIv)).setOnClickListener(v -> {
            ((ImageView) getView().findViewById(ResourceIds.clearIv)).setVisibility(4);
            ((EditText) getView().findViewById(ResourceIds.searchInput)).setText("");
            // Clearing the text also fires afterTextChanged, which sets the button back to its
            // empty colour; this line then restores the default child.
            showDefault();
        });
        EditText searchInputView = (EditText) getView().findViewById(ResourceIds.searchInput);
        Intrinsics.checkNotNullExpressionValue(searchInputView, "searchInput");
        searchInputView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence c, int off, int len, int side) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Whitespace-only input counts as empty here, as it does for the search triggers;
                // the else branch only recolours the button and leaves the clear icon as it is, so
                // the icon is hidden by the clear click.
                if (StringsKt.trim(String.valueOf(editable)).toString().length() > 0) {
                    ((ImageView) getView().findViewById(ResourceIds.clearIv)).setVisibility(View.VISIBLE);
                    ((SafeTextView) getView().findViewById(ResourceIds.startSearch)).setTextColor(0xFF0082E0);
                } else {
                    ((SafeTextView) getView().findViewById(ResourceIds.startSearch)).setTextColor(0xFF999999);
                }
            }
        });
        ((SafeTextView) getView().findViewById(ResourceIds.startSearch)).setOnClickListener(v -> {
            String content = StringsKt.trim(((EditText) getView().findViewById(ResourceIds.searchInput)).getText().toString()).toString();
            // Searches only on non-blank text, so a press on an empty input does nothing.
            if (AppUiUtils.isNonEmptyString(content)) {
                startSearchNet(content);
            }
        });
        ((EditText) getView().findViewById(ResourceIds.searchInput)).setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                String content = StringsKt.trim(v.getText().toString()).toString();
                if (AppUiUtils.isNonEmptyString(content)) {
                    startSearchNet(content);
                }
            }
            // Returning true consumes every editor action, not just the search action.
            return true;
        });
        ((EditText) getView().findViewById(ResourceIds.searchInput)).setOnFocusChangeListener((v, hasFocus) -> {
            ((LinearLayout) getView().findViewById(ResourceIds.searchView)).setSelected(hasFocus);
            // For example, focusing an input holding "   " trims to length 0 and shows the default
            // fragment.
            if (hasFocus && StringsKt.trim(((EditText) getView().findViewById(ResourceIds.searchInput)).getText().toString()).toString().length() == 0) {
                showDefault();
            }
        });

        IntentFilter filter = new IntentFilter("ACTION_ON_BK_SEARCH_LEAGUE_HISTORY_CLICK");
        LocalBroadcastManager.getInstance(activity).unregisterReceiver(localReceiver);
        LocalBroadcastManager.getInstance(activity).registerReceiver(localReceiver, filter);
    }

    @Override
    public void onFirstUserVisible() {
        super.onFirstUserVisible();
        // Drop the initial focus once the input has been laid out
        ((EditText) getView().findViewById(ResourceIds.searchInput)).post(() -> {
            ((LinearLayout) getView().findViewById(ResourceIds.searchView)).setSelected(false);
            ((EditText) getView().findViewById(ResourceIds.searchInput)).clearFocus();
        });
        Bundle args = getArguments();
        // Defaults to true both when there are no arguments and when the key is absent.
        boolean showDatabase2 = true;
        if (args != null) {
            showDatabase2 = args.getBoolean("showDatabase", true);
        }
        if (showDatabase2) {
            showDatabase();
        } else {
            showDefault();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistered in onDestroy rather than onDestroyView, which pairs with the registration
        // in onViewCreated only once per instance. A view recreated on the same instance drops the
        // earlier registration before registering the same receiver again.
        LocalBroadcastManager.getInstance(activity).unregisterReceiver(localReceiver);
    }

    /**
     * Delegates to showDefault, so both branches in onFirstUserVisible show the same child.
     */
    private void showDatabase() {
        showDefault();
    }

    private void showDefault() {
        // Skips the transaction when the default fragment is already in the frame, so repeated
        // calls from focus changes or clearing do not rebuild it.
        if (!(getChildFragmentManager().findFragmentById(R.id.frameLayout) instanceof FragmentSearchBKDefault)) {
            // commitAllowingStateLoss does not throw after the state has been saved, though such a
            // transaction can be lost if the fragment is restored.
            getChildFragmentManager().beginTransaction().replace(R.id.frameLayout, new FragmentSearchBKDefault()).commitAllowingStateLoss();
        }
    }

    private void startSearchNet(String content) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(((EditText) getView().findViewById(ResourceIds.searchInput)).getWindowToken(), 0);
        }
        Fragment fragment = getChildFragmentManager().findFragmentById(R.id.frameLayout);
        // The first search creates the result fragment with the text as its argument; later
        // searches reuse it through startSearch instead of replacing it.
        if (fragment == null || !(fragment instanceof FragmentSearchBKResult)) {
            FragmentSearchBKResult result = new FragmentSearchBKResult();
            // The result fragment gets no arguments when content is null.
            if (content != null) {
                Bundle bundle = new Bundle();
                bundle.putString("content", content);
                result.setArguments(bundle);
            }
            getChildFragmentManager().beginTransaction().replace(R.id.frameLayout, result).commitAllowingStateLoss();
        } else {
            ((FragmentSearchBKResult) fragment).startSearch(content);
        }
    }

    // Fills the input with a picked history entry and searches for it
    private final BroadcastReceiver localReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Intrinsics.checkNotNullParameter(context, "context");
            Intrinsics.checkNotNullParameter(intent, "intent");
            String content = intent.getStringExtra("content");
            if (content != null && ((EditText) getView().findViewById(ResourceIds.searchInput)) != null) {
                ((EditText) getView().findViewById(ResourceIds.searchInput)).setText(content);
                // Moves the cursor to the end of the inserted text; the setText call above has
                // already run afterTextChanged, so the clear icon and button colour match the new
                // text before the search starts.
                Selection.setSelection(((EditText) getView().findViewById(ResourceIds.searchInput)).getEditableText(), ((EditText) getView().findViewById(ResourceIds.searchInput)).getEditableText().length());
                startSearchNet(content);
            }
        }
    };

    /**
     * Static form of the clear listener for a caller holding the fragment; it hides the icon,
     * empties the input and shows the default child the same way.
     */
    public static void onClearClick(FragmentSearchBasketball fragment, View v) {
        ((ImageView) fragment.getView().findViewById(ResourceIds.clearIv)).setVisibility(4);
        ((EditText) fragment.getView().findViewById(ResourceIds.searchInput)).setText("");
        fragment.showDefault();
    }
}
