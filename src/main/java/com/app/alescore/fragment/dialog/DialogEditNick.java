/*
 * Dialog for changing the signed-in user's nickname. onCreate takes an optional preset nick from
 * the arguments. onViewCreated fills the field and wires live validation colouring plus the OK,
 * Cancel and clear actions. OK or the keyboard's done action calls doOk, which checks the trimmed
 * length; doSaveNickNet then posts the name and, on success, updates the cached user, broadcasts
 * locally and closes the dialog.
 */
package com.app.alescore.fragment.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.app.alescore.BaseActivity;
import com.app.alescore.MainActivity;
import com.app.alescore.app.MyApp;
import com.app.alescore.widget.SafeTextView;
import com.supascore.app.R;

import java.io.IOException;
import java.util.Locale;
import java.util.regex.Pattern;

import okhttp3.Call;
import kotlin.jvm.internal.DefaultConstructorMarker;
import unnamed.HttpClient;
import com.zhy.http.okhttp.request.PostStringRequest;
import okhttp3.Response;
import kotlin.jvm.internal.Intrinsics;
import com.alibaba.fastjson.JSONObject;
import unnamed.ErrorLogger;
import unnamed.PrefsUtils;
import kotlin.text.StringsKt;
import unnamed.ResourceIds;
import com.zhy.http.okhttp.callback.Callback;
import unnamed.ResponseParser;
import android.widget.Toast;

public final class DialogEditNick extends DialogFragment {
    public static final Companion Companion = new Companion(null);
    /**
     * Action of the local broadcast sent synchronously once the server accepts a new nickname.
     */
    public static final String ACTION_USER_NICK_CHANGED = "ACTION_USER_NICK_CHANGED";

    /**
     * Stays null until onViewCreated reads it; doSaveNickNet writes the new name into its map and
     * saves it, and skips that step while it is null.
     */
    private JSONObject user;
    /**
     * Preset nickname taken from the arguments in onCreate; when non-null it overrides the stored
     * user's name in the field.
     */
    private String nick;

    /**
     * Reads and trims the field and accepts 5 to 20 characters inclusive: "  ab  " trims to "ab",
     * length 2, so the length hint shows instead of a save. The colouring pattern is not applied
     * here, so "1abcd" is still sent.
     */
    private final void doOk() {
        int nicknameId = ResourceIds.nickname;
        String trimmed = StringsKt.trim(((EditText) getView().findViewById(nicknameId)).getText().toString()).toString();
        // The field's filter caps its text at 20 characters, so the trimmed text cannot exceed 20
        // here; the lower bound is the check that rejects input.
        boolean validLength = trimmed.length() >= 5 && trimmed.length() <= 20;
        if (validLength) {
            doSaveNickNet(StringsKt.trim(((EditText) getView().findViewById(nicknameId)).getText().toString()).toString());
        } else {
            // Any exception while showing the hint is swallowed, leaving the dialog open with no
            // feedback.
            try {
                Toast.makeText(getContext(), getString(R.string.name_length_hint), Toast.LENGTH_SHORT).show();
            } catch (Exception unused) {
            }
        }
    }

    /**
     * Builds the shared request parameters for the updateMemberInfo action, adds nickName and
     * posts them as a JSON string; parseNetworkResponse turns the reply into the object handed to
     * onResponse.
     */
    private final void doSaveNickNet(String nickname) {
        MainActivity.Companion companion = MainActivity.Companion;
        Context requireContext = requireContext();
        Intrinsics.checkNotNullExpressionValue(requireContext, "requireContext()");
        JSONObject createCommonParams = companion.createCommonForNet(requireContext, "updateMemberInfo");
        createCommonParams.put("nickName", nickname);
        String postJson = createCommonParams.toJSONString();

        PostStringRequest request = new PostStringRequest("https://api.matchfeed.example/league/data", null, null, null, postJson, null, 0);
        HttpClient httpClient = new HttpClient(request);
        httpClient.enqueue(new Callback() {
            @Override
            public void onResponse(Object obj, int i) {
                JSONObject jsonObject = (JSONObject) obj;
                // A null parse result is ignored silently: no toast, no dismiss.
                if (jsonObject != null) {
                    String code = jsonObject.getString("code");
                    // Only the string code "1" counts as success; any other code, including a
                    // missing one, takes the message branch.
                    if (Intrinsics.areEqual("1", code)) {
                        JSONObject jsonObject2 = user;
                        // With no stored user the local copy is not updated, but the broadcast and
                        // dismiss below still run.
                        if (jsonObject2 != null) {
                            // Writes straight into the backing map, then passes the whole record
                            // as a JSON string to PrefsUtils.saveUser.
                            jsonObject2.getInnerMap().put("nickName", nickname);
                            PrefsUtils.saveUser(MyApp.instance, jsonObject2.toJSONString());
                        }
                        try {
                            Context context = MyApp.instance;
                            Intent intent = new Intent(ACTION_USER_NICK_CHANGED);
                            // sendBroadcastSync runs registered receivers before returning, so
                            // they finish before the dialog is dismissed; an exception from a
                            // receiver or from dismiss is swallowed.
                            LocalBroadcastManager.getInstance(context).sendBroadcastSync(intent);
                            dismiss();
                        } catch (Exception ignored) {
                        }
                    } else {
                        // The fragment may no longer be attached when the reply arrives; a null
                        // context skips the toast.
                        Context toastContext = DialogEditNick.this.getContext();
                        if (toastContext != null) {
                            Toast.makeText(toastContext, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                        }
                    }
                }

            }

            @Override
            public Object parseNetworkResponse(Response response, int i) throws IOException {
                Intrinsics.checkNotNullParameter(response, "response");
                return ResponseParser.parse(response.body());
            }

            @Override
            public void onError(Call call, Exception e, int i) {
                // Network failures are only logged; the dialog stays open with no message.
                ErrorLogger.log(call, "call", e, "e");
            }

            @Override
            public void onAfter(int i) {
            }
        });
    }

    public DialogEditNick() {
        super();
    }

    @Override
    public void onCreate(Bundle bundle) {
        Bundle arguments;
        super.onCreate(bundle);
        // The preset nick is read once and the bundle emptied, so the value is consumed by this
        // first read.
        arguments = this.getArguments();
        if (arguments != null) {
            nick = arguments.getString("nick");
            arguments.clear();
        }

    }

    @Override
    public Dialog onCreateDialog(Bundle bundle) {
        // Framework dialog theme without an action bar; the window background then comes from a
        // drawable resource.
        Dialog dialog = new Dialog(requireContext(), android.R.style.Theme_Material_Light_Dialog_NoActionBar);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawableResource(R.drawable.shape_c_16_ffffff);
        }
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        Intrinsics.checkNotNullParameter(layoutInflater, "inflater");
        return layoutInflater.inflate(R.layout.f_dialog_edit_nick, viewGroup, false);
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, bundle);
        // Prefill order matters: the stored user's nickName is set first and the preset nick, if
        // any, replaces it.
        JSONObject getUser = BaseActivity.getUser(this.requireContext());
        this.user = getUser;
        if (getUser != null) {
            ((EditText) getView().findViewById(ResourceIds.nickname)).setText(getUser.getString("nickName"));
        }
        if (this.nick != null) {
            ((EditText) getView().findViewById(ResourceIds.nickname)).setText(this.nick);
        }
        InputFilter.LengthFilter lengthFilter = new InputFilter.LengthFilter(20);
        ((EditText) getView().findViewById(ResourceIds.nickname)).setFilters(new InputFilter[]{lengthFilter});
        EditText nickname = (EditText) getView().findViewById(ResourceIds.nickname);
        Intrinsics.checkNotNullExpressionValue(nickname, "nickname");
        // Added after the prefill, so the initial text does not run this watcher; the clear icon
        // and text colour keep their layout state until the first edit.
        nickname.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                ((ImageView) getView().findViewById(ResourceIds.clearIv)).setVisibility(View.INVISIBLE);
                // The clear icon was just hidden and is shown again only for non-empty trimmed
                // text: "   " keeps it hidden, " a" shows it.
                if (editable != null) {
                    String trimmed = StringsKt.trim(editable.toString()).toString();
                    if ((trimmed.length() > 0 ? 1 : 0) != 0) {
                        ((ImageView) getView().findViewById(ResourceIds.clearIv)).setVisibility(View.VISIBLE);
                    }
                    // The first character must be an ASCII letter or one of the escaped letters in
                    // the first class. Any mix of those, digits, space, hyphen and underscore may
                    // follow, and an empty string cannot match.
                    String pattern = "^[a-zA-Z\u00c0\u00c1\u00c3\u00c2\u00c9\u00ca\u00cc\u00cd\u00d2\u00d3\u00d4\u00d5\u00d9\u00da\u0102\u0110\u0128\u0168\u01a0\u00e0\u00e1\u00e2\u00e3\u00e9\u00ea\u00ec\u00ed\u00f3\u00f4\u00f5\u00fa\u0103\u0111\u0129\u0169\u01a1\u01af\u1ea0\u1ea2\u1ea4\u1ea6\u1ea8\u1eaa\u1eac\u1eae\u1eb0\u1eb2\u1eb4\u1eb6\u1eb8\u1eba\u1ebc\u1ec0\u1ec2\u01b0\u1ea1\u1ea3\u1ea5\u1ea7\u1ea9\u1eab\u1ead\u1eaf\u1eb1\u1eb3\u1eb5\u1eb7\u1eb9\u1ebb\u1ebd\u1ec1\u1ec3\u1ec4\u1ec6\u1ec8\u1eca\u1ecc\u1ece\u1ed0\u1ed2\u1ed4\u1ed6\u1ed8\u1eda\u1edc\u1ede\u1ee0\u1ee2\u1ee4\u1ee6\u1ee8\u1eea\u1ec5\u1ec7\u1ec9\u1ecb\u1ecd\u1ecf\u1ed1\u1ed3\u1ed5\u1ed7\u1ed9\u1edb\u1edd\u1edf\u1ee1\u1ee3\u1ee5\u1ee7\u1ee9\u1eeb\u1eec\u1eee\u1ef0\u1ef2\u1ef4\u00dd\u1ef6\u1ef8\u1eed\u1eef\u1ef1\u1ef3\u1ef5\u1ef7\u1ef9\u1ebf\u00f2][-_ a-z0-9A-Z\u00c0\u00c1\u00c3\u00c2\u00c9\u00ca\u00cc\u00cd\u00d2\u00d3\u00d4\u00d5\u00d9\u00da\u0102\u0110\u0128\u0168\u01a0\u00e0\u00e1\u00e2\u00e3\u00e9\u00ea\u00ec\u00ed\u00f3\u00f4\u00f5\u00fa\u0103\u0111\u0129\u0169\u01a1\u01af\u1ea0\u1ea2\u1ea4\u1ea6\u1ea8\u1eaa\u1eac\u1eae\u1eb0\u1eb2\u1eb4\u1eb6\u1eb8\u1eba\u1ebc\u1ec0\u1ec2\u01b0\u1ea1\u1ea3\u1ea5\u1ea7\u1ea9\u1eab\u1ead\u1eaf\u1eb1\u1eb3\u1eb5\u1eb7\u1eb9\u1ebb\u1ebd\u1ec1\u1ec3\u1ec4\u1ec6\u1ec8\u1eca\u1ecc\u1ece\u1ed0\u1ed2\u1ed4\u1ed6\u1ed8\u1eda\u1edc\u1ede\u1ee0\u1ee2\u1ee4\u1ee6\u1ee8\u1eea\u1ec5\u1ec7\u1ec9\u1ecb\u1ecd\u1ecf\u1ed1\u1ed3\u1ed5\u1ed7\u1ed9\u1edb\u1edd\u1edf\u1ee1\u1ee3\u1ee5\u1ee7\u1ee9\u1eeb\u1eec\u1eee\u1ef0\u1ef2\u1ef4\u00dd\u1ef6\u1ef8\u1eed\u1eef\u1ef1\u1ef3\u1ef5\u1ef7\u1ef9\u1ebf\u00f2]*$";
                    Intrinsics.checkNotNullParameter(pattern, "pattern");
                    Pattern compile = Pattern.compile(pattern);
                    Intrinsics.checkNotNullExpressionValue(compile, "compile(pattern)");
                    Intrinsics.checkNotNullParameter(compile, "nativePattern");
                    Intrinsics.checkNotNullParameter(trimmed, "input");
                    boolean matches = compile.matcher(trimmed).matches();
                    // Matching text gets a fixed colour and anything else the accent colour, so
                    // "ab c_1" keeps the normal colour while "1abc" turns accent.
                    if (matches) {
                        ((EditText) getView().findViewById(ResourceIds.nickname)).setTextColor(-13421773);
                    } else {
                        ((EditText) getView().findViewById(ResourceIds.nickname)).setTextColor(getResources().getColor(R.color.colorAccent));
                    }
                }

            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }
        });
        ((EditText) getView().findViewById(ResourceIds.nickname)).setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public final boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                Intrinsics.checkNotNullParameter(DialogEditNick.this, "this$0");
                // Action id 6 is the IME done action; returning true consumes every editor action,
                // including those that do nothing here.
                if (actionId == 6) {
                    doOk();
                }
                return true;
            }
        });

        try {
            SafeTextView safeTextView = (SafeTextView) getView().findViewById(ResourceIds.ok);
            String string = getString(R.string.ok);
            Intrinsics.checkNotNullExpressionValue(string, "getString(R.string.ok)");
            // Locale.ROOT gives the same upper-casing under any device locale; a failure leaves
            // the layout's own label.
            String upperCase = string.toUpperCase(Locale.ROOT);
            Intrinsics.checkNotNullExpressionValue(upperCase, "this as java.lang.String).toUpperCase(Locale.ROOT)");
            safeTextView.setText(upperCase);
        } catch (Exception unused) {
        }
        ((SafeTextView) getView().findViewById(ResourceIds.ok)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                Intrinsics.checkNotNullParameter(DialogEditNick.this, "this$0");
                doOk();
            }
        });

        try {
            SafeTextView safeTextView2 = (SafeTextView) getView().findViewById(ResourceIds.cancel);
            String string2 = getString(R.string.cancel);
            Intrinsics.checkNotNullExpressionValue(string2, "getString(R.string.cancel)");
            String upperCase2 = string2.toUpperCase(Locale.ROOT);
            Intrinsics.checkNotNullExpressionValue(upperCase2, "this as java.lang.String).toUpperCase(Locale.ROOT)");
            safeTextView2.setText(upperCase2);
        } catch (Exception unused) {
        }
        ((SafeTextView) getView().findViewById(ResourceIds.cancel)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                Intrinsics.checkNotNullParameter(DialogEditNick.this, "this$0");
                dismiss();
            }
        });
        ((ImageView) getView().findViewById(ResourceIds.clearIv)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Clearing runs the watcher, which hides the clear icon and, since empty text
                // cannot match the pattern, sets the accent colour.
                Intrinsics.checkNotNullParameter(DialogEditNick.this, "this$0");
                ((EditText) getView().findViewById(ResourceIds.nickname)).setText("");
            }
        });
        try {
            // Places the cursor after the prefilled text; any exception is ignored.
            Selection.setSelection(((EditText) getView().findViewById(ResourceIds.nickname)).getText(), ((EditText) getView().findViewById(ResourceIds.nickname)).getText().length());
        } catch (Exception unused2) {
        }

    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
        }
    }
}
