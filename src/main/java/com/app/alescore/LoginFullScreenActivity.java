/*
 * Presents the same Google and Facebook sign-in choices as LoginActivity on a full-screen layout
 * over the join_img drawable, and is launched for a result through startActivityForResult. The
 * Google result reaches onActivityResult, is exchanged for a Firebase credential, and the Firebase
 * user's profile plus the provider token go to MainActivity.Companion.thirdLogin with code 1.
 * Facebook does the same with code 2. A local ACTION_ON_USER_LOGIN broadcast finishes the screen.
 * There is no slide animation, no don't-show-again row and no static login or logout helper, and
 * the back icon simply triggers the default back handling.
 */
package com.app.alescore;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.app.alescore.util.AppUiUtils;
import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInStatusCodes;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.supascore.app.R;

import java.util.Arrays;
import java.util.Objects;

import com.facebook.CallbackManager;
import com.facebook.internal.CallbackManagerImpl;
import unnamed.AppConstants;
import com.google.firebase.auth.FirebaseUser;
import unnamed.CoroutineUtils;
import com.google.firebase.auth.FacebookAuthProvider;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginResult;
import com.google.firebase.auth.GoogleAuthProvider;

public class LoginFullScreenActivity extends LoadingActivity {

    /**
     * Set in onCreate and read by both result handlers after a credential sign-in succeeds.
     */
    private FirebaseAuth mAuth;
    private GoogleSignInClient mGoogleSignInClient;
    private CallbackManager callbackManager;
    /**
     * Same value as LoginActivity's code, and local to this activity's result routing.
     */
    private static final int GOOGLE_SIGN_IN = 1;

    /**
     * Finishes the screen on a local ACTION_ON_USER_LOGIN broadcast. It is registered at the end
     * of onCreate and unregistered in onDestroy.
     */
    private BroadcastReceiver localReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            switch (Objects.requireNonNull(action)) {
                case ACTION_ON_USER_LOGIN:
                    finish();
                    break;
            }
        }
    };

    /**
     * These equal LoginActivity's constants, so a broadcast sent with either class's value reaches
     * both receivers.
     */
    public static final String ACTION_ON_USER_LOGIN = "ACTION_ON_USER_LOGIN";
    public static final String ACTION_ON_USER_LOGOUT = "ACTION_ON_USER_LOGOUT";

    /**
     * Signs in to Firebase with the Google ID token. The listener is bound to this activity and is
     * dropped if the activity stops before the task completes.
     */
    private void firebaseAuthWithGoogle(String idToken) {
        mAuth.signInWithCredential(GoogleAuthProvider.getCredential(idToken, null))
                .addOnCompleteListener(this, task -> handleGoogleAuthResult(idToken, task));
    }

    /**
     * A successful task hands thirdLogin the Firebase user's name, email and photo URL string with
     * provider code 1 and the Google ID token. A missing user or a failed task shows the failure
     * toast.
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

    private CheckBox checkBox;

    @SuppressLint("StringFormatInvalid")
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The window background is the join_img drawable rather than a dim color, so the layout
        // sits on that image.
        getWindow().setBackgroundDrawable(ResourcesCompat.getDrawable(getResources(), R.mipmap.join_img, getTheme()));
        setContentView(R.layout.layout_login_full_screen);
        ImageView backIv = (ImageView) findViewById(R.id.backIv);
        // White tint so the icon shows against the image background.
        backIv.setColorFilter(0xffffffff);
        backIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the default back handling, so finishing has no custom exit animation.
                onBackPressed();
            }
        });

        String yinSiLink = getResources().getString(R.string.privacy_policy_quote);
        String fuWuLink = getResources().getString(R.string.service_agreement_quote);
        // The service agreement quote is formatted in first and the privacy quote second, and
        // indexOf locates each for its span. Each must appear in the formatted text for the span
        // range to be valid.
        String desc = String.format(getResources().getString(R.string.login_desc), fuWuLink, yinSiLink);
        int yinSiIndex = desc.indexOf(yinSiLink);
        int fuWuIndex = desc.indexOf(fuWuLink);
        SpannableString spannableValue = new SpannableString(desc);
        // The privacy_policy_quote span opens MainActivity.doYinSiNet and is drawn underlined in
        // white to suit the image background.
        spannableValue.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                MainActivity.doYinSiNet(activity);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(0xffffffff);
                ds.setUnderlineText(true);
            }
        }, yinSiIndex, yinSiIndex + yinSiLink.length(), 33);
        // The service_agreement_quote span opens MainActivity.doFuWuNet with the same white
        // underline.
        spannableValue.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                MainActivity.doFuWuNet(activity);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(0xffffffff);
                ds.setUnderlineText(true);
            }
        }, fuWuIndex, fuWuIndex + fuWuLink.length(), 33);
        TextView desc_t = findViewById(R.id.desc);

        desc_t.setText(spannableValue);
        // LinkMovementMethod is needed for the TextView to pass taps to the clickable spans.
        desc_t.setMovementMethod(LinkMovementMethod.getInstance());

        checkBox = findViewById(R.id.checkBox);

        // The email entry is hidden while its H5Activity handler stays wired.
        findViewById(R.id.email).setVisibility(View.GONE);
        findViewById(R.id.email).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                H5Activity.Companion.start(activity, "email/dia-chi", getString(R.string.login_by_email), 0, null, null);
            }
        });


        mAuth = FirebaseAuth.getInstance();

        // Requesting an ID token for default_web_client_id is what lets the Google result be
        // exchanged for a Firebase credential.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(getString(R.string.default_web_client_id))
                .requestEmail()
                .build();

        mGoogleSignInClient = GoogleSignIn.getClient(this, gso);

        findViewById(R.id.google).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Rapid repeat taps are dropped, so only one sign-in intent starts.
                if(AppUiUtils.isRapidClick())return;

                Intent signInIntent = mGoogleSignInClient.getSignInIntent();
                startActivityForResult(signInIntent, GOOGLE_SIGN_IN);
            }
        });
        // Kept as the concrete CallbackManagerImpl so onActivityResult can cast to it and forward
        // results.
        callbackManager = new CallbackManagerImpl();
        // On success, the Facebook access token goes to Firebase. Cancel and error show no toast.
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
        // Hidden, though tapping it would still request the email and public_profile permissions.
        findViewById(R.id.facebook).setVisibility(View.GONE);
        findViewById(R.id.facebook).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(AppUiUtils.isRapidClick())return;
                LoginManager.getInstance().logInWithReadPermissions(LoginFullScreenActivity.this, Arrays.asList("email", "public_profile"));
            }
        });


        IntentFilter intentFilter = new IntentFilter(ACTION_ON_USER_LOGIN);
        LocalBroadcastManager.getInstance(activity).registerReceiver(localReceiver, intentFilter);

    }

    /**
     * Turns the Facebook access token into a Firebase credential, and the result goes to
     * handleFacebookAuthResult.
     */
    private void firebaseAuthWithFacebook(String accessToken) {
        mAuth.signInWithCredential(FacebookAuthProvider.getCredential(accessToken))
                .addOnCompleteListener(this, task -> handleFacebookAuthResult(accessToken, task));
    }

    /**
     * Mirrors handleGoogleAuthResult, with provider code 2 and the Facebook access token passed
     * through.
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

    /**
     * The only launcher here starts the screen for a result with the caller's request code. No
     * result is set in this class, so the caller gets the default result when it finishes.
     */
    public static void startActivityForResult(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, LoginFullScreenActivity.class), requestCode);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results are forwarded to the Facebook manager first, and any exception from it is
        // silently ignored so the Google branch still runs.
        try {
            ((CallbackManagerImpl) callbackManager).onActivityResult(requestCode, resultCode, data);
        } catch (Exception ignored) {
        }
        if (requestCode == GOOGLE_SIGN_IN) {
            // For GOOGLE_SIGN_IN, getResult below throws ApiException on failure or cancellation.
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            try {
                // Google Sign In was successful, authenticate with Firebase
                GoogleSignInAccount account = task.getResult(ApiException.class);
                CoroutineUtils.log("firebaseAuthWithGoogle:" + account.getId());
                firebaseAuthWithGoogle(account.getIdToken());
            } catch (ApiException e) {
                // Google Sign In failed, update UI appropriately
                e.printStackTrace();
                // Unlike the sheet variant, a cancelled status skips the toast. This comparison is
                // by status code against the sign-in cancelled code.
                Status status = e.getStatus();
                if (status.getStatusCode() != GoogleSignInStatusCodes.SIGN_IN_CANCELLED) {
                    showToast(getString(R.string.login_fail_toast));
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(activity).unregisterReceiver(localReceiver);
    }
}
