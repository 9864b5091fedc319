/*
 * Shows a bottom-sheet login screen over a dimmed window and runs third-party sign-in through
 * Firebase Auth. The Google button starts the Google sign-in intent. Its result comes back in
 * onActivityResult, is exchanged for a Firebase credential in firebaseAuthWithGoogle, and
 * handleGoogleAuthResult passes the Firebase user's profile and the original ID token to
 * MainActivity.Companion.thirdLogin with provider code 1. The Facebook path does the same through
 * the CallbackManager with code 2. The static doLoginSuccess and doLogoutSuccess store or clear
 * the user, resync collections and send ACTION_ON_USER_LOGIN or ACTION_ON_USER_LOGOUT as local
 * broadcasts, and the screen finishes itself when it hears the login broadcast.
 */
package com.app.alescore;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.app.alescore.service.FMService;
import com.app.alescore.util.AppUiUtils;
import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.supascore.app.R;

import java.util.Arrays;
import java.util.Objects;

import com.facebook.CallbackManager;
import com.facebook.internal.CallbackManagerImpl;
import unnamed.AppConstants;
import com.google.firebase.auth.FirebaseUser;
import unnamed.CollectManager;
import unnamed.CoroutineUtils;
import com.google.firebase.auth.FacebookAuthProvider;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginResult;
import com.google.firebase.auth.GoogleAuthProvider;
import com.alibaba.fastjson.JSONObject;
import unnamed.PrefsUtils;

/**
 * Uses the inherited activity reference and showToast from its base class. The usual entry is
 * startActivity, whose optional spKey extra switches on the don't-show-again row.
 */
public class LoginActivity extends LoadingActivity {

    /**
     * Set in onCreate. Both auth result handlers read its current user after a credential sign-in
     * succeeds, so they rely on onCreate having run first.
     */
    private FirebaseAuth mAuth;
    private GoogleSignInClient mGoogleSignInClient;
    /**
     * Receives the Facebook login result, but only because onActivityResult forwards every
     * activity result to it.
     */
    private CallbackManager callbackManager;
    /**
     * Request code that onActivityResult matches to take the Google branch.
     */
    private static final int GOOGLE_SIGN_IN = 1;

    /**
     * Finishes this screen when ACTION_ON_USER_LOGIN is broadcast locally, for example by
     * doLoginSuccess once the collection sync calls back. It is registered at the end of onCreate
     * and unregistered in onDestroy.
     */
    private BroadcastReceiver localReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // A null action makes requireNonNull throw NullPointerException before the switch
            // runs.
            switch (Objects.requireNonNull(action)) {
                case ACTION_ON_USER_LOGIN:
                    finish();
                    break;
            }
        }
    };

    /**
     * Action strings for the local broadcasts sent by doLoginSuccess and doLogoutSuccess.
     * LoginFullScreenActivity declares equal values, so receivers in both classes match the same
     * broadcasts.
     */
    public static final String ACTION_ON_USER_LOGIN = "ACTION_ON_USER_LOGIN";
    public static final String ACTION_ON_USER_LOGOUT = "ACTION_ON_USER_LOGOUT";

    /**
     * Applies a successful login response. If jo has a loginAndReg key, it first records user
     * event 2. It then saves the whole JSON as the stored user, refreshes the user info from the
     * network and calls FMService fetchToken. The login broadcast is sent only from the
     * syncFromServer callback, so open login screens close after the sync of all collection types
     * calls back, not right away.
     */
    public static void doLoginSuccess(BaseActivity activity, JSONObject jo) {
        if (jo.containsKey("loginAndReg")) {
            MainActivity.putUserEvent(activity, 2, null, null, null);
        }
        PrefsUtils.saveUser(activity, jo.toJSONString());
        MainActivity.getUserInfoFromNet(activity, null);
        FMService.Companion.fetchToken(activity);
        CollectManager.INSTANCE.syncFromServer(activity, CollectManager.allTypes, () -> {
            Intent intent = new Intent(ACTION_ON_USER_LOGIN);
            LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
            // The sync callback has to return a value, so the lambda returns null.
            return null;
        });
    }

    /**
     * Clears the stored user by saving an empty string, so the sync and the token fetch that
     * follow run against the logged-out state. Unlike login, the logout broadcast goes out at once
     * and the sync gets no callback.
     */
    public static void doLogoutSuccess(BaseActivity activity) {
        PrefsUtils.saveUser(activity, "");
        CollectManager.INSTANCE.syncFromServer(activity, CollectManager.allTypes, null);
        FMService.Companion.fetchToken(activity);
        Intent intent = new Intent(ACTION_ON_USER_LOGOUT);
        LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
    }

    /**
     * Builds the Firebase credential from the Google ID token with a null access token. The
     * completion listener is scoped to this activity, so Firebase drops it if the activity stops
     * before the task finishes.
     */
    private void firebaseAuthWithGoogle(String idToken) {
        mAuth.signInWithCredential(GoogleAuthProvider.getCredential(idToken, null))
                .addOnCompleteListener(this, task -> handleGoogleAuthResult(idToken, task));
    }

    /**
     * On success, passes the Firebase user's display name, email and photo URL as a string, plus
     * the raw Google ID token, to thirdLogin with provider code 1. A successful task with no
     * current user and a failed task both end in the same failure toast.
     */
    private void handleGoogleAuthResult(String idToken, Task task) {
        if (task.isSuccessful()) {
            // Sign in success, update UI with the signed-in user's information
            CoroutineUtils.log("signInWithCredential:success");
            FirebaseUser user = mAuth.getCurrentUser();
            if (user != null) {
                MainActivity.Companion.thirdLogin(activity, user.getDisplayName(), user.getEmail(), 1, idToken, AppConstants.photoUrlToString(user.getPhotoUrl()), null);
            } else {
                showToast(getString(R.string.login_fail_toast));
            }
        } else {
            // If sign in fails, display a message to the user.
            CoroutineUtils.log("signInWithCredential:failure");
            if (task.getException() != null) {
                task.getException().printStackTrace();
            }
            showToast(getString(R.string.login_fail_toast));
        }
    }

    /**
     * Bound in onCreate. When spKey is present, toggling it writes a value under that key.
     */
    private CheckBox checkBox;

    @SuppressLint("StringFormatInvalid")
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Black at alpha 0x88 (136 of 255) dims whatever lies behind the sheet.
        getWindow().setBackgroundDrawable(new ColorDrawable(0x88000000));
        setContentView(R.layout.layout_login);
        ((ImageView) findViewById(R.id.backIv)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                close();
            }
        });
        ((TextView) findViewById(R.id.labelTv)).setText(getString(R.string.login).toUpperCase());
        // The outer content view also closes the screen, so a tap outside the sheet dismisses it
        // with the exit animation.
        findViewById(R.id.contentView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                close();
            }
        });
        // Both quoted strings are formatted into login_desc, service agreement first and privacy
        // policy second, and indexOf then finds where each landed so each gets its own span. Each
        // quote must appear in the formatted text, because indexOf returns -1 otherwise. Only the
        // first occurrence of each gets a span.
        String yinSiLink = getResources().getString(R.string.privacy_policy_quote);
        String fuWuLink = getResources().getString(R.string.service_agreement_quote);
        String desc = String.format(getResources().getString(R.string.login_desc), fuWuLink, yinSiLink);
        int yinSiIndex = desc.indexOf(yinSiLink);
        int fuWuIndex = desc.indexOf(fuWuLink);
        SpannableString spannableValue = new SpannableString(desc);
        // The privacy_policy_quote span opens MainActivity.doYinSiNet and is drawn underlined in
        // 0xff0082e0.
        spannableValue.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                MainActivity.doYinSiNet(activity);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                // Calling super first applies the default link paint, and the color and underline
                // set after it override that.
                super.updateDrawState(ds);
                ds.setColor(0xff0082e0);
                ds.setUnderlineText(true);
            }
        }, yinSiIndex, yinSiIndex + yinSiLink.length(), 33);
        // The service_agreement_quote span opens MainActivity.doFuWuNet with the same styling.
        spannableValue.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                MainActivity.doFuWuNet(activity);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(0xff0082e0);
                ds.setUnderlineText(true);
            }
        }, fuWuIndex, fuWuIndex + fuWuLink.length(), 33);
        TextView desc_t = findViewById(R.id.desc);

        desc_t.setText(spannableValue);
        // Without LinkMovementMethod the TextView ignores taps on ClickableSpan, and neither link
        // would respond.
        desc_t.setMovementMethod(LinkMovementMethod.getInstance());

        checkBox = findViewById(R.id.checkBox);
        // spKey comes from startActivity and may be null or empty, in which case the
        // don't-show-again row stays invisible.
        String spKey = getIntent().getStringExtra("spKey");
        if (AppUiUtils.isNonEmptyString(spKey)) {
            findViewById(R.id.noTips).setVisibility(View.VISIBLE);
            checkBox.setOnCheckedChangeListener((compoundButton, b) -> {
                if (b) {
                    // Stores the tick time in milliseconds under spKey and darkens the tips text.
                    // Unticking stores 0 and greys the text.
                    PrefsUtils.putLong(activity, spKey, System.currentTimeMillis());
                    AppUiUtils.setTextColor(activity, R.id.tipsTv, 0xff000000);
                } else {
                    PrefsUtils.putLong(activity, spKey, 0L);
                    AppUiUtils.setTextColor(activity, R.id.tipsTv, 0xff999999);
                }
            });
            // The listener is attached before this call. If the box starts checked, this reset
            // writes 0 and greys the text; if it is already unchecked, no callback fires and
            // nothing is written.
            checkBox.setChecked(false);
            // Tapping anywhere on the row toggles the box through the same listener.
            findViewById(R.id.noTips).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    checkBox.setChecked(!checkBox.isChecked());
                }
            });
        } else {
            // INVISIBLE rather than GONE keeps the row's space in the layout.
            findViewById(R.id.noTips).setVisibility(View.INVISIBLE);
        }

        // The email entry is hidden, though its handler is still wired to open the email page in
        // H5Activity.
        findViewById(R.id.email).setVisibility(View.GONE);
        findViewById(R.id.email).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                H5Activity.Companion.start(activity, "email/dia-chi", getString(R.string.login_by_email), 0, null, null);
            }
        });


        mAuth = FirebaseAuth.getInstance();

        // Requesting an ID token for the default_web_client_id resource makes the returned account
        // carry a token Firebase accepts. The email is requested as well.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(getString(R.string.default_web_client_id))
                .requestEmail()
                .build();

        mGoogleSignInClient = GoogleSignIn.getClient(this, gso);

        findViewById(R.id.google).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // isRapidClick drops repeated taps, so double taps start only one sign-in intent.
                if(AppUiUtils.isRapidClick())return;

                Intent signInIntent = mGoogleSignInClient.getSignInIntent();
                startActivityForResult(signInIntent, GOOGLE_SIGN_IN);
            }
        });

        // Created as CallbackManagerImpl directly, and onActivityResult casts back to that type to
        // forward results.
        callbackManager = new CallbackManagerImpl();
        // On success, the Facebook access token string goes to firebaseAuthWithFacebook. Cancel
        // does nothing and errors are only printed, so neither shows a toast.
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback() {
            @Override
            public void onSuccess(Object o) {
                LoginResult result = (LoginResult)o;
                firebaseAuthWithFacebook(result.accessToken.token);
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onError(FacebookException e) {
                e.printStackTrace();
            }
        });
        // The Facebook button is hidden, but its listener still asks for the email and
        // public_profile read permissions.
        findViewById(R.id.facebook).setVisibility(View.GONE);
        findViewById(R.id.facebook).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(AppUiUtils.isRapidClick())return;
                LoginManager.getInstance().logInWithReadPermissions(LoginActivity.this, Arrays.asList("email", "public_profile"));
            }
        });

        // The sheet slides in from the bottom, and close plays the matching slide-out.
        Animation stretchInAnim = AnimationUtils.loadAnimation(activity, R.anim.in_from_bottom);
        findViewById(R.id.body).startAnimation(stretchInAnim);

        IntentFilter intentFilter = new IntentFilter(ACTION_ON_USER_LOGIN);
        LocalBroadcastManager.getInstance(activity).registerReceiver(localReceiver, intentFilter);

    }

    /**
     * Same flow as the Google path but with a Facebook credential, and the result goes to
     * handleFacebookAuthResult.
     */
    private void firebaseAuthWithFacebook(String accessToken) {
        mAuth.signInWithCredential(FacebookAuthProvider.getCredential(accessToken))
                .addOnCompleteListener(this, task -> handleFacebookAuthResult(accessToken, task));
    }

    /**
     * Differs from handleGoogleAuthResult only in provider code 2 and the Facebook access token
     * passed along.
     */
    private void handleFacebookAuthResult(String accessToken, Task task) {
        if (task.isSuccessful()) {
            // Sign in success, update UI with the signed-in user's information
            CoroutineUtils.log("signInWithCredential:success");
            FirebaseUser user = mAuth.getCurrentUser();
            if (user != null) {
                MainActivity.Companion.thirdLogin(activity, user.getDisplayName(), user.getEmail(), 2, accessToken, AppConstants.photoUrlToString(user.getPhotoUrl()), null);
            } else {
                showToast(getString(R.string.login_fail_toast));
            }
        } else {
            // If sign in fails, display a message to the user.
            CoroutineUtils.log("signInWithCredential:failure");
            if (task.getException() != null) {
                task.getException().printStackTrace();
            }
            showToast(getString(R.string.login_fail_toast));
        }
    }


    private void close() {
        // Taps within 500 ms of the last are ignored, so the back key, the back icon and an
        // outside tap cannot stack exit animations.
        if (AppUiUtils.isRapidClickWithin(500L)) return;
        View view = findViewById(R.id.body);

        // 加载退出动画
        Animation stretchOutAnim = AnimationUtils.loadAnimation(this.activity, R.anim.out_to_bottom);
        stretchOutAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Finishing only after the slide-out ends keeps the sheet visible while it leaves.
                finish();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        view.startAnimation(stretchOutAnim);
    }

    private static void startLoginActivity(Activity activity, String spKey) {
        Intent intent = new Intent(activity, LoginActivity.class);
        intent.putExtra("spKey", spKey);
        activity.startActivity(intent);
        // Suppresses the system transition, because the sheet animates itself.
        activity.overridePendingTransition(0, 0);
    }

    /**
     * From an Activity, the launch is posted to the decor view with a 300 ms delay. From any other
     * Context, it starts at once with FLAG_ACTIVITY_NEW_TASK, which a non-activity context needs.
     * Rapid clicks are ignored, and exceptions are printed and swallowed.
     */
    public static void startActivity(Context context, String spKey) {
        if (AppUiUtils.isRapidClick()) return;
        try {
            if (context instanceof Activity) {
                Activity activity = (Activity) context;
                activity.getWindow().getDecorView().postDelayed(() -> startLoginActivity(activity, spKey), 300L);
            } else {
                Intent intent = new Intent(context, LoginActivity.class);
                intent.putExtra("spKey", spKey);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Every way of closing, including the receiver and the exit animation, goes through here, so
     * none of them gets a system close animation.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, 0);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Every result goes to the Facebook callback manager first, whatever its request code. A
        // failure there is only printed, so the Google branch below still runs.
        try {
            ((CallbackManagerImpl) callbackManager).onActivityResult(requestCode, resultCode, data);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (requestCode == GOOGLE_SIGN_IN) {
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            try {
                // Google Sign In was successful, authenticate with Firebase
                GoogleSignInAccount account = task.getResult(ApiException.class);
                CoroutineUtils.log("firebaseAuthWithGoogle:" + account.getId());
                // The ID token is available only because the sign-in options requested it.
                firebaseAuthWithGoogle(account.getIdToken());
            } catch (ApiException e) {
                // Google Sign In failed, update UI appropriately
                e.printStackTrace();
                showToast(getString(R.string.login_fail_toast));
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The back key uses the same animated close as the back icon.
        close();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering here keeps the local broadcast manager from holding a destroyed activity.
        LocalBroadcastManager.getInstance(activity).unregisterReceiver(localReceiver);
    }
}
