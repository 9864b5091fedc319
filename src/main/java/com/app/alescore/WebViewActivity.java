/*
 * Displays a single web page passed in by intent, with an optional fixed title, inside an in-app
 * WebView. onCreate finds the views, configures the WebView through initWebView, reads the "url",
 * "title" and "showTitle" extras and then loads the URL. All of that setup sits in one try block,
 * so a failure is printed and leaves the screen partly set up. Link clicks load inside the same
 * WebView. The hardware back key walks back through the WebView history before leaving, while the
 * toolbar back icon finishes at once.
 */
package com.app.alescore;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.supascore.app.R;

import unnamed.WebBackClickListener;

public class WebViewActivity extends BaseActivity {

    /**
     * Read from the "url" extra and loaded once in onCreate.
     */
    private String url;
    /**
     * Explicit title from the "title" extra; when it is non-empty, it blocks the page's own title
     * from replacing the header.
     */
    private String titleStr;
    private ImageView mBack;
    private TextView mTitle;
    private WebView mWebView;
    /**
     * When true and titleStr is empty, the loaded page's title fills the header.
     */
    private boolean showTitle;

    public WebViewActivity() {
    }

    // Called by the back button's click listener.
    public static void onBackClicked(WebViewActivity activity, View view) {
        // Finishes the activity directly, so unlike the hardware back key it does not step back
        // through WebView history first.
        activity._lambda$onCreate$0(view);
    }

    @SuppressLint({"AddJavascriptInterface", "SetJavaScriptEnabled"})
    private void initWebView() {
        this.mWebView.getSettings().setBlockNetworkImage(false);
        this.mWebView.getSettings().setJavaScriptEnabled(true);
        this.mWebView.getSettings().setAppCacheEnabled(false);
        this.mWebView.getSettings().setUseWideViewPort(true);
        this.mWebView.getSettings().setLoadWithOverviewMode(true);
        // Cache mode 2 is WebSettings.LOAD_NO_CACHE, so pages are always fetched from the network.
        this.mWebView.getSettings().setCacheMode(2);
        this.mWebView.getSettings().setSupportZoom(true);
        this.mWebView.getSettings().setBuiltInZoomControls(true);
        // Text zoom is a percentage, so page text renders at 130% of its normal size.
        this.mWebView.getSettings().setTextZoom(130);
        this.mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String pageUrl) {
                super.onPageFinished(view, pageUrl);
                // Turns automatic image loading back on after a page finishes, if it was off.
                if (WebViewActivity.this.mWebView != null && !WebViewActivity.this.mWebView.getSettings().getLoadsImagesAutomatically()) {
                    WebViewActivity.this.mWebView.getSettings().setLoadsImagesAutomatically(true);
                }

            }

            @Override
            public void onPageStarted(WebView view, String pageUrl, Bitmap favicon) {
                super.onPageStarted(view, pageUrl, favicon);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                AlertDialog.Builder builder = new AlertDialog.Builder(WebViewActivity.this.activity);
                builder.setMessage("SSL证书验证失败");
                builder.setPositiveButton("继续", new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialog, int which) {
                        handler.proceed();
                    }
                });
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialog, int which) {
                        handler.cancel();
                    }
                });
                builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        if (event.getAction() == 1 && keyCode == 4) {
                            handler.cancel();
                            dialog.dismiss();
                            return true;
                        } else {
                            return false;
                        }
                    }
                });
                AlertDialog dialog = builder.create();
                dialog.show();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String pageUrl) {
                // Every navigated URL is loaded in this same WebView, and returning true stops the
                // system from handing it to another app.
                view.loadUrl(pageUrl);
                return true;
            }
        });
        this.mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onConsoleMessage(ConsoleMessage message) {
                message.message().contains("Not allowed to load local resource");
                return super.onConsoleMessage(message);
            }

            @Override
            public void onProgressChanged(WebView view, int progress) {
                super.onProgressChanged(view, progress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // Example: start(ctx, url, null, true) shows the page's own title, while
                // start(ctx, url, "News", true) keeps "News" because titleStr is non-empty.
                if (!TextUtils.isEmpty(title) && WebViewActivity.this.showTitle && TextUtils.isEmpty(WebViewActivity.this.titleStr)) {
                    WebViewActivity.this.mTitle.setText(title);
                }

            }
        });
        // Appends a space and an app string resource to the default user agent, so requests carry
        // both.
        this.mWebView.getSettings().setUserAgentString(this.mWebView.getSettings().getUserAgentString() + " " + getString(R.string.web_view_agent_flag));
    }

    private void _lambda$onCreate$0(View view) {
        finish();
    }

    /**
     * Packs the three extras read in onCreate; showTitle defaults to false there if it is absent.
     */
    public static void start(Context context, String url, String title, boolean showTitle) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        intent.putExtra("showTitle", showTitle);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            this.setContentView(R.layout.act_web_view);
            this.mBack = (ImageView) this.findViewById(R.id.backIv);
            this.mTitle = (TextView) this.findViewById(R.id.titleTv);
            this.mWebView = (WebView) this.findViewById(R.id.webView);
            this.mBack.setOnClickListener(new WebBackClickListener(this));
            this.initWebView();
            // Extras are read after the WebView is configured but before loading, so the page
            // loads with the final settings and the header text already set.
            this.url = this.getIntent().getStringExtra("url");
            this.titleStr = this.getIntent().getStringExtra("title");
            this.showTitle = this.getIntent().getBooleanExtra("showTitle", false);
            if (!TextUtils.isEmpty(this.titleStr)) {
                this.mTitle.setText(this.titleStr);
            }

            this.mWebView.loadUrl(this.url);
        } catch (Exception e) {
            // Any failure during setup is only printed; the activity stays open in whatever state
            // it had reached.
            e.printStackTrace();
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Key code 4 is KEYCODE_BACK: while the WebView has history, back navigates within it and
        // consumes the event; otherwise default handling closes the screen.
        if (keyCode == 4 && this.mWebView.canGoBack()) {
            this.mWebView.goBack();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
