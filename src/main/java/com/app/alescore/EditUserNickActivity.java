/*
 * Lets the signed-in user change their nickname. The screen prefills the current name and recolors
 * the field and the save button as the trimmed text reaches five characters. The save button or
 * the keyboard's done action checks for a length of 5 to 20 characters and then posts an
 * updateMemberInfo request. A reply with code "1" writes the new name into the current user
 * object, saves that object, and closes the screen; any other reply shows the server's message. A
 * loading indicator is shown before the request and closed in onAfter.
 */
package com.app.alescore;

import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.alescore.util.AppUiUtils;
import com.app.alescore.widget.SafeTextView;
import com.supascore.app.R;

import java.io.IOException;

import kotlin.jvm.internal.Intrinsics;
import unnamed.PrefsUtils;
import unnamed.ResourceIds;
import unnamed.ResponseParser;
import kotlin.text.StringsKt;
import com.zhy.http.okhttp.request.PostStringRequest;
import unnamed.HttpClient;
import okhttp3.Response;
import com.alibaba.fastjson.JSONObject;
import okhttp3.Call;
import com.zhy.http.okhttp.callback.Callback;

public final class EditUserNickActivity
        extends LoadingActivity {
    public final static EditUserNickCompanion Companion = new EditUserNickCompanion();

    static final void onBackClick(EditUserNickActivity activity, View view) {
        activity.onBackPressed();
    }

    static final void onSaveClick(EditUserNickActivity activity, View view) {
        activity.doOk();
    }

    /**
     * Both the save button and the IME done action lead here, so both pass through the same
     * rapid-click guard and the same length check.
     */
    private final void doOk() {

        // ignore repeated taps
        if ( AppUiUtils.isRapidClick() ) {
            return;
        }
        // The length is measured after trimming. For example, "  abcd  " trims to 4 characters and
        // is rejected, while "abcde" passes. The text is read and trimmed again for the request,
        // which gives the same string.
        final String nickName = StringsKt.trim(
                ( (EditText) findViewById(
                        ResourceIds.userNickInput) ).getText().toString() ).toString();
        // Both bounds are inclusive: 5 and 20 characters are accepted, and 4 and 21 are not.
        if ( nickName.length() >= 5 && nickName.length() <= 20 ) {
            doSaveNickNet(
                    StringsKt.trim(
                            ( (EditText) findViewById(
                                    ResourceIds.userNickInput) ).getText().toString() ).toString());
        } else {
            // When the length fails, only a hint is shown and no request is sent.
            showToast(
                    getString(
                            R.string.name_length_hint) );
        }
    }

    /**
     * Setting empty text fires the text watcher, which hides the clear icon and switches to the
     * short-name colors.
     */
    static final void onClearClick(EditUserNickActivity activity, View view) {
        ( (EditText) activity.findViewById(
                ResourceIds.userNickInput) ).setText(
                "");
    }

    /**
     * Returns true for every action, so the field consumes all editor actions, not only done.
     */
    private static final boolean onEditorAction(EditUserNickActivity activity, TextView textView, int actionId, KeyEvent keyEvent) {
        // 6 is the IME "done" action
        if ( actionId == 6 ) {
            activity.doOk();
        }
        return true;
    }

    /**
     * Listeners are attached before the stored nickname is filled in. As a result, that setText
     * fires the watcher, and the clear icon and the colors match the prefilled name from the
     * start.
     */
    @Override
    public void onCreate(
            Bundle savedInstanceState ) {
        super.onCreate(
                savedInstanceState);
        // The title is then centered (17 is Gravity.CENTER), and the right-hand text is made
        // visible (0 is View.VISIBLE) to act as the save button.
        setContentView(
                R.layout.activity_edit_user_nick);
        ( (ImageView) findViewById(
                ResourceIds.backIv) ).setOnClickListener(
                view -> onBackClick(
                        this,
                        view));
        ( (
                SafeTextView) findViewById(
                ResourceIds.titleTv) ).setGravity(
                17);
        ( (
                SafeTextView) findViewById(
                ResourceIds.titleTv) ).setText(
                getString(
                        R.string.profile_user));
        ( (SafeTextView) findViewById(
                ResourceIds.rightTv) ).setVisibility(
                0);
        ( (SafeTextView) findViewById(
                ResourceIds.rightTv) ).setText(
                getString(
                        R.string.save));
        ( (
                SafeTextView) findViewById(
                ResourceIds.rightTv) ).setOnClickListener(
                view -> onSaveClick(
                        this,
                        view));
        ( (ImageView) findViewById(
                ResourceIds.clearIv) ).setOnClickListener(
                view -> onClearClick(
                        this,
                        view));
        ( (EditText) findViewById(
                ResourceIds.userNickInput) ).addTextChangedListener(
                new
                        TextWatcher() {
                    // The before and on-change callbacks are required by TextWatcher and do
                    // nothing; all the work happens in afterTextChanged.
                    @Override
                    public void beforeTextChanged(
                            CharSequence charSequence,
                            int i,
                            int i2,
                            int i3 ) {
                    }


                    @Override
                    public void onTextChanged(
                            CharSequence charSequence,
                            int i,
                            int i2,
                            int i3 ) {
                    }


                    // First hides the clear icon (4 is View.INVISIBLE, which keeps its space),
                    // then shows it again only for non-blank trimmed text, so input made only of
                    // whitespace leaves it hidden.
                    @Override
                    public void afterTextChanged(
                            Editable editable ) {
                        ( (ImageView) EditUserNickActivity.this.findViewById(
                                ResourceIds.clearIv) ).setVisibility(
                                4);
                        if ( editable != null ) {
                            String nickName = StringsKt.trim(
                                    editable.toString()).toString();

                            if ( nickName.length() > 0 ) {
                                ( (ImageView) EditUserNickActivity.this.findViewById(
                                        ResourceIds.clearIv) ).setVisibility(
                                        0);
                            }
                            // The colors check only the lower bound. A 21-character name still
                            // gets the valid colors and is rejected only later, in doOk.
                            if ( nickName.length() >= 5 ) {
                                ( (EditText) EditUserNickActivity.this.findViewById(
                                        ResourceIds.userNickInput) ).setTextColor(
                                        -15195597);
                                ( (SafeTextView) EditUserNickActivity.this.findViewById(
                                        ResourceIds.rightTv) ).setTextColor(
                                        -1);
                            } else {
                                ( (EditText) EditUserNickActivity.this.findViewById(
                                        ResourceIds.userNickInput) ).setTextColor(
                                        -50384);
                                ( (SafeTextView) EditUserNickActivity.this.findViewById(
                                        ResourceIds.rightTv) ).setTextColor(
                                        -3355444);
                            }
                        }
                    }
                });

        ( (EditText) findViewById(
                ResourceIds.userNickInput) ).setOnEditorActionListener(
                (textView, actionId, keyEvent) -> onEditorAction(
                        this,
                        textView,
                        actionId,
                        keyEvent ) );

        // If no current user is returned, the field stays empty and the watcher keeps the
        // short-name state.
        JSONObject user = getCurrentUser();
        if ( user != null ) {


            ( (EditText) findViewById(
                    ResourceIds.userNickInput) ).setText(
                    user.getString(
                            "nickName") );
        }

        // Moves the cursor to the end of any prefilled text. Any exception here is swallowed,
        // leaving onCreate finished without that focus setup.
        try {
            ( (EditText) findViewById(
                    ResourceIds.userNickInput) ).requestFocus();
            Selection.setSelection(
                    ( (EditText) findViewById(
                            ResourceIds.userNickInput) ).getText(),
                    ( (EditText) findViewById(
                            ResourceIds.userNickInput) ).getText().length());
        } catch ( Exception ignored ) {
        }
    }

    /**
     * Starts from the common parameter object for the updateMemberInfo action, adds only nickName,
     * and posts the whole object as a JSON string body. The callback's parseNetworkResponse output
     * is what onResponse receives.
     */
    private final
    void doSaveNickNet(final
                       String nickName ) {
        MainActivity.Companion mainActions;
        // Shown before the request is queued; the matching closeLoading is in onAfter.
        showLoading();
        mainActions = MainActivity.Companion;
        BaseActivity baseActivity = this.activity;
        JSONObject params = mainActions.createCommonForNet(
                baseActivity,
                "updateMemberInfo");
        params.put(
                "nickName",
                nickName);
        String body = params.toJSONString();
        PostStringRequest request = new PostStringRequest(
                "https://api.app.example/league/data",
                null,
                null,
                null,
                body,
                null,
                0);

        new HttpClient(
                request
        ).enqueue(
                new
                        Callback() {
                            @Override
                            public void onResponse(
                                    Object response,
                                    int id ) {
                                JSONObject user;
                                JSONObject jSONObject = (
                                        JSONObject) response;
                                // A null parse result is ignored without any toast.
                                if ( jSONObject != null ) {
                                    // The code is compared as the string "1", so a numeric code
                                    // field is read through getString before the comparison.
                                    if ( Intrinsics.areEqual(
                                            "1",
                                            jSONObject.getString(
                                                    "code")) ) {
                                        // The nickname is updated on the current user object, and
                                        // that object's JSON is written back through
                                        // PrefsUtils.saveUser. If there is no current user, the
                                        // save is skipped but the success toast and finish still
                                        // happen.
                                        user = EditUserNickActivity.this.getCurrentUser();
                                        if ( user != null ) {
                                            user.getInnerMap().put(
                                                    "nickName",
                                                    nickName);
                                            PrefsUtils.saveUser(
                                                    EditUserNickActivity.this.activity,
                                                    user.toJSONString());
                                        }
                                        EditUserNickActivity.this.showToast(
                                                EditUserNickActivity.this.getString(
                                                        R.string.save_success_toast));
                                        // Closes the screen only after a successful reply.
                                        EditUserNickActivity.this.finish();
                                    } else if ( Intrinsics.areEqual(
                                            "1",
                                            jSONObject.getString(
                                                    "code")) ) {
                                        EditUserNickActivity.this.showToast(
                                                EditUserNickActivity.this.getString(
                                                        R.string.save_success_toast));
                                    } else {
                                        // Any other code shows the server's msg text and keeps the
                                        // screen open.
                                        EditUserNickActivity.this.showToast(
                                                jSONObject.getString(
                                                        "msg") );
                                    }

                                }
                            }


                            @Override
                            public Object parseNetworkResponse(
                                    Response response,
                                    int id ) throws
                                    IOException {
                                // Turns the raw body into the object that onResponse then casts to
                                // JSONObject.
                                return ResponseParser.parse(
                                        response.body());
                            }


                            @Override
                            public void onAfter(
                                    int id ) {
                                // Hides the loading indicator that doSaveNickNet showed.
                                EditUserNickActivity.this.closeLoading();
                            }


                            @Override
                            public void onError(
                                    Call call,
                                    Exception e,
                                    int id ) {
                                // A failed request shows a generic failure toast and leaves the
                                // screen open.
                                EditUserNickActivity.this.showToast(
                                        EditUserNickActivity.this.getString(
                                                R.string.request_fail));
                            }
                        });
    }

    public final static class EditUserNickCompanion {
        public EditUserNickCompanion() {

        }
    }
}
