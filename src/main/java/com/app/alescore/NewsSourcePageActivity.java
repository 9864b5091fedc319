/*
 * Shows a source url in a WebView inside a popup that slides up from the bottom over a backdrop.
 * onCreate sets the title from the "title" extra, configures the WebView, loads "sourceUrl", wires
 * the browser icon and starts the enter animations. Back and onCloseClick lead to close, which
 * plays the reverse animations and posts UserRefreshCallback after 300 ms. The public static
 * methods that take this$0 are entry points into the private helpers.
 */
package com.app.alescore;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.app.alescore.util.AppUiUtils;
import com.app.alescore.widget.SafeTextView;
import com.supascore.app.R;

import unnamed.CoroutineUtils;
import unnamed.ResourceIds;
import unnamed.UserRefreshCallback;
import unnamed.ZhenRongClickListener;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.DefaultConstructorMarker;

public final class NewsSourcePageActivity extends BaseActivity {
    public static final Companion Companion = new Companion(null);

    /**
     * Public entry to openSourceUrlInBrowser, given the url, the activity and the clicked view.
     */
    public static void openSourceUrl(String $url, NewsSourcePageActivity this$0, View it) {
        NewsSourcePageActivity.openSourceUrlInBrowser($url, this$0, it);
    }

    /**
     * Public entry that finishes the activity through finishFromClose.
     */
    public static void finishActivity(NewsSourcePageActivity this$0) {
        NewsSourcePageActivity.finishFromClose(this$0);
    }

    /**
     * The clicked view is ignored; only the activity is needed to close.
     */
    private static final void closePopup(NewsSourcePageActivity this$0, View view) {
        this$0.close();
    }

    private static final void finishFromClose(NewsSourcePageActivity this$0) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        this$0.finish();
    }

    /**
     * Opens the url in another app with an ACTION_VIEW intent. If starting it throws, for example
     * when no app can handle the url, the error is only printed and the popup stays open.
     */
    private static final void openSourceUrlInBrowser(String $url, NewsSourcePageActivity this$0, View view) {
        Intrinsics.checkNotNullParameter($url, "$url");
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        Intent i = new Intent("android.intent.action.VIEW");
        i.setData(Uri.parse($url));
        try {
            this$0.startActivity(i);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Public entry that routes a click to close.
     */
    public static void onCloseClick(NewsSourcePageActivity this$0, View view) {
        NewsSourcePageActivity.closePopup(this$0, view);
    }

    /**
     * Does nothing when isRapidClickWithin(500L) reports a repeat within 500 ms, so repeated taps
     * do not replay the exit. Otherwise the popup slides out over 300 ms and fillAfter keeps it
     * off screen. The backdrop value then goes from -2013265920 back to 0, and UserRefreshCallback
     * is posted on contentView after the same 300 ms, so it runs as the animations end.
     */
    private final void close() {
        if (!AppUiUtils.isRapidClickWithin(500L)) {
            Animation slideOut = AnimationUtils.loadAnimation(this.activity, R.anim.out_to_bottom);
            slideOut.setDuration(300L);
            slideOut.setFillAfter(true);
            ((ConstraintLayout) findViewById(ResourceIds.popupView)).startAnimation(slideOut);
            try {
                AppUiUtils.animateIntValue((ConstraintLayout) findViewById(ResourceIds.contentView), -2013265920, 0, 300L, null);
            } catch (Exception exception) {
                exception.printStackTrace();
            }
            ConstraintLayout cl = (ConstraintLayout) findViewById(ResourceIds.contentView);
            if (cl != null) {
                cl.postDelayed(new UserRefreshCallback(this), 300L);
            }
        }
    }

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Color 0 gives a transparent window background, so only the layout's backdrop and popup
        // are visible.
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        setContentView(R.layout.act_news_source_page);
        ((SafeTextView) findViewById(ResourceIds.titleTv)).setText(getIntent().getStringExtra("title"));
        ((ConstraintLayout) findViewById(ResourceIds.contentView)).setOnClickListener(new ZhenRongClickListener(this));
        ((WebView) findViewById(ResourceIds.webView)).getSettings().setSupportZoom(false);
        ((WebView) findViewById(ResourceIds.webView)).getSettings().setBuiltInZoomControls(false);
        ((WebView) findViewById(ResourceIds.webView)).getSettings().setDisplayZoomControls(false);
        ((WebView) findViewById(ResourceIds.webView)).getSettings().setBlockNetworkImage(false);
        ((WebView) findViewById(ResourceIds.webView)).getSettings().setLoadsImagesAutomatically(true);
        ((WebView) findViewById(ResourceIds.webView)).getSettings().setDefaultTextEncodingName("utf-8");
        ((WebView) findViewById(ResourceIds.webView)).getSettings().setJavaScriptEnabled(true);
        ((WebView) findViewById(ResourceIds.webView)).getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        ((WebView) findViewById(ResourceIds.webView)).getSettings().setAllowFileAccess(true);
        ((WebView) findViewById(ResourceIds.webView)).getSettings().setDomStorageEnabled(true);
        ((WebView) findViewById(ResourceIds.webView)).getSettings().setAppCacheEnabled(false);
        ((WebView) findViewById(ResourceIds.webView)).getSettings().setUseWideViewPort(true);
        ((WebView) findViewById(ResourceIds.webView)).getSettings().setSupportMultipleWindows(true);
        ((WebView) findViewById(ResourceIds.webView)).getSettings().setCacheMode(2);
        ((WebView) findViewById(ResourceIds.webView)).getSettings().setGeolocationEnabled(true);
        ((WebView) findViewById(ResourceIds.webView)).getSettings().setTextZoom(100);
        ((WebView) findViewById(ResourceIds.webView)).setWebChromeClient(new WebChromeClient() {
            // Stops the refresh indicator only when loading reaches 100.
            public void onProgressChanged(WebView view, int newProgress) {
                Intrinsics.checkNotNullParameter(view, "view");
                if (newProgress == 100) {
                    AppUiUtils.stopRefresh((SwipeRefreshLayout) NewsSourcePageActivity.this.findViewById(ResourceIds.refreshLayout));
                }
            }

            // Logs and then uses the default full-screen handling.
            public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
                CoroutineUtils.d("全屏=====================");
                super.onShowCustomView(view, callback);
            }

            public void onHideCustomView() {
                CoroutineUtils.d("关闭全屏=====================");
                super.onHideCustomView();
            }
        });
        ((WebView) findViewById(ResourceIds.webView)).setWebViewClient(new WebViewClient() {
            // Loads every navigation in this same WebView and reports it as handled, so links stay
            // inside the popup. A null view skips the load but still returns true.
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Intrinsics.checkNotNullParameter(url, "url");
                CoroutineUtils.d(url);
                if (view != null) {
                    view.loadUrl(url);
                }
                return true;
            }

            public void onReceivedSslError(WebView view, SslErrorHandler sslErrorHandler, SslError error) {
                Intrinsics.checkNotNullParameter(view, "view");
                Intrinsics.checkNotNullParameter(sslErrorHandler, "sslErrorHandler");
                Intrinsics.checkNotNullParameter(error, "error");
                // Uses the base class, whose default handling cancels the load on a certificate
                // error.
                super.onReceivedSslError(view, sslErrorHandler, error);
            }
        });
        // Without a sourceUrl, nothing is loaded and the browser icon gets no listener.
        String sourceUrl = getIntent().getStringExtra("sourceUrl");
        if (sourceUrl != null) {
            ((WebView) findViewById(ResourceIds.webView)).loadUrl(sourceUrl);
            ((ImageView) findViewById(ResourceIds.browserIv)).setOnClickListener(new ConfirmClearListener(sourceUrl, this));
        }
        try {
            // Enter animation of the backdrop value from 0 to -2013265920 over 300 ms, the reverse
            // of close. Errors are only printed.
            AppUiUtils.animateIntValue((ConstraintLayout) findViewById(ResourceIds.contentView), 0, -2013265920, 300L, null);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        // The popup slides in from the bottom over 300 ms, and fillAfter keeps it in its final
        // place.
        Animation slideIn = AnimationUtils.loadAnimation(this.activity, R.anim.in_from_bottom);
        slideIn.setDuration(300L);
        slideIn.setFillAfter(true);
        ((ConstraintLayout) findViewById(ResourceIds.popupView)).startAnimation(slideIn);
    }

    public NewsSourcePageActivity() {
        super();
    }

    /**
     * Turns off the window transition, since the popup has already animated out.
     */
    @Override
    public final void finish() {
        super.finish();
        overridePendingTransition(0, 0);
    }

    /**
     * Back runs the animated close instead of finishing at once.
     */
    @Override
    public final void onBackPressed() {
        close();
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
        }
    }
}
