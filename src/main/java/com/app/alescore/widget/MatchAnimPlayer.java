package com.app.alescore.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

/**
 * The match animation player of the football match page: a web view under the player's own
 * buttons (back, share, reload), which the layout places inside it.
 */
public class MatchAnimPlayer extends FrameLayout {
    private final WebView webView;

    public MatchAnimPlayer(Context context) {
        this(context, null);
    }

    @SuppressLint("SetJavaScriptEnabled")
    public MatchAnimPlayer(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        webView = new WebView(context);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        addView(webView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Plays the animation page at the url. */
    public void start(String url) {
        webView.loadUrl(url);
    }

    public void stop() {
        webView.stopLoading();
        webView.loadUrl("about:blank");
    }

    public void onResume() {
        webView.onResume();
    }

    public void onPause() {
        webView.onPause();
    }

    public void destroy() {
        removeView(webView);
        webView.destroy();
    }
}
