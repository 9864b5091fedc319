/*
 * Hosts a WebView that loads a feedback page built from the host and url extras, and shows a
 * loading overlay until the page finishes. It exposes a JsBridge object so page script can close
 * the screen, toggle loading, open another page, fetch common request parameters and report a
 * submitted feedback. A file input in the page goes through onShowFileChooser, which stores the
 * WebView callback. It then runs checkReadP and, if needed, the permission result, then startPick,
 * and ends in onActivityResult. Every exit hands the stored callback either the picked image Uri
 * or null.
 */
package com.app.alescore;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.GeolocationPermissions;
import android.webkit.JavascriptInterface;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.app.alescore.util.AppUiUtils;
import com.gyf.immersionbar.ImmersionBar;
import com.supascore.app.R;

import unnamed.CoroutineUtils;
import kotlin.jvm.functions.Function1;
import com.alibaba.fastjson.JSONObject;

public class FeedbackActivity extends LoadingActivity {

    private ImageView mBack;
    private TextView mTitle;
    private WebView mWebView;
    private String url;
    private String titleStr;
    /**
     * Request code for the image picker, matched in onActivityResult.
     */
    private static final int REQUEST_CODE_PICK = 1;
    /**
     * Request code for the storage permission asked for in checkReadP.
     */
    private static final int REQUEST_CODE_READ_P = 2;
    /**
     * Pending file-chooser callback from the page, set in onShowFileChooser and answered by
     * onRequestPermissionsResult, startPick or onActivityResult; it is not cleared after an
     * answer, so it always holds the most recent chooser request.
     */
    private ValueCallback<Uri[]> valueCallback;

    /**
     * Opens the image picker at once when read access to external storage is already granted;
     * otherwise asks for it, and the answer comes back through onRequestPermissionsResult.
     */
    private void checkReadP() {
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            startPick();
        } else {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                    REQUEST_CODE_READ_P);
        }
    }

    @SuppressLint({"AddJavascriptInterface", "SetJavaScriptEnabled"})
    private void initWebView() {
        mWebView.getSettings().setBlockNetworkImage(false);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setAllowFileAccess(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.getSettings().setAppCacheEnabled(false);
        mWebView.getSettings().setUseWideViewPort(true);
        mWebView.getSettings().setLoadWithOverviewMode(true);
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        mWebView.getSettings().setSupportZoom(false);
        mWebView.getSettings().setBuiltInZoomControls(false);

        // Page script reaches the JsBridge methods under the global name android, for example
        // android.back().
        mWebView.addJavascriptInterface(new JsBridge(), "android");

        // The geolocation and script dialog hooks only log and keep the default behaviour; file
        // choosing is the one case handled here.
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
                super.onGeolocationPermissionsShowPrompt(origin, callback);
                CoroutineUtils.log("onGeolocationPermissionsShowPrompt=========================");
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                CoroutineUtils.log("onJsAlert===============");
                return super.onJsAlert(view, url, message, result);
            }

            @Override
            public boolean onJsBeforeUnload(WebView view, String url, String message, JsResult result) {
                CoroutineUtils.log("onJsBeforeUnload===============");
                return super.onJsBeforeUnload(view, url, message, result);
            }

            @Override
            public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
                CoroutineUtils.log("onJsConfirm===============");
                return super.onJsConfirm(view, url, message, result);
            }

            @Override
            public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
                CoroutineUtils.log("onJsBeforeUnload===============");
                return super.onJsPrompt(view, url, message, defaultValue, result);
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> valueCallback, FileChooserParams fileChooserParams) {
                CoroutineUtils.log("onShowFileChooser===================");
                ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(webView.getWindowToken(), 0);
                FeedbackActivity.this.valueCallback = valueCallback;
                webView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        FeedbackActivity.this.checkReadP();
                    }
                }, 300);
                return true;
            }
        });


        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageCommitVisible(WebView view, String url) {
                super.onPageCommitVisible(view, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                activity.closeLoading();
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                super.onReceivedSslError(view, handler, error);
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setMessage("SSL Fail");
                builder.setPositiveButton("ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        handler.cancel();
                    }
                });
                builder.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        handler.cancel();
                    }
                });
                builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        // Returning true consumes the back key, so the dialog is dismissed here
                        // explicitly along with cancelling the request.
                        if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                            handler.cancel();
                            dialog.dismiss();
                            return true;
                        }
                        return false;
                    }
                });
                builder.create().show();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                CoroutineUtils.log("shouldOverrideUrlLoading:" + url + "==========================");
                String allowedHost = Uri.parse(String.valueOf(getIntent().getStringExtra("host"))).getHost();
                return allowedHost == null || !allowedHost.equalsIgnoreCase(Uri.parse(url).getHost());
            }
        });
        mWebView.getSettings().setUserAgentString(mWebView.getSettings().getUserAgentString() +
                " " + getString(R.string.web_view_agent_flag));
    }

    /**
     * Back-arrow handler; it finishes directly and skips the WebView history, unlike the hardware
     * back key in onKeyDown.
     */
    private void closeScreen(View view) {
        finish();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_yi_jian_fan_kui);
        mBack = findViewById(R.id.backIv);
        mTitle = findViewById(R.id.titleTv);
        mWebView = findViewById(R.id.webView);
        mTitle.setGravity(Gravity.CENTER);
        mBack.setOnClickListener(this::closeScreen);
        initWebView();
        url = getIntent().getStringExtra("url");
        titleStr = getIntent().getStringExtra("title");
        if (!TextUtils.isEmpty(titleStr)) {
            mTitle.setText(titleStr);
        }
        // Shown before the load starts; onPageFinished or the page's hideLoading call closes it.
        activity.showLoading();
        mWebView.loadUrl(getIntent().getStringExtra("host") + url);
        CoroutineUtils.log(mWebView.getUrl());
    }


    /**
     * Used by callers and by JsBridge.openNewPage; it returns without launching when
     * AppUiUtils.isRapidClick reports a rapid repeat tap.
     */
    public static void start(Context context, String host, String url, String title) {
        if (AppUiUtils.isRapidClick()) return;
        Intent starter = new Intent(context, FeedbackActivity.class);
        starter.putExtra("host", host);
        starter.putExtra("url", url);
        starter.putExtra("title", title);
        context.startActivity(starter);
    }

    @Override
    public void onDestroy() {
        mWebView.destroy();
        super.onDestroy();
    }

    @Override
    public void onInitImmersionBar() {
        ImmersionBar.with(this)
                .statusBarDarkFont(false)
                .transparentStatusBar()
                .fitsSystemWindows(false)
                .keyboardEnable(true, WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN
                        | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
                .init();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            startPick();
        } else {
            showToast(getString(R.string.permission_req_hint));
            if (valueCallback != null) {
                valueCallback.onReceiveValue(null);
            }
        }
    }

    /**
     * Opens the system image picker; if launching throws, for example when no app handles
     * ACTION_PICK for images, the page gets null so its file input is answered.
     */
    private void startPick() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        try {
            startActivityForResult(intent, REQUEST_CODE_PICK);
        } catch (Exception e) {
            e.printStackTrace();
            if (valueCallback != null) {
                valueCallback.onReceiveValue(null);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_PICK) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                CoroutineUtils.log(data.getData());
                if (valueCallback != null) {
                    valueCallback.onReceiveValue(new Uri[]{data.getData()});
                }
            } else {
                if (valueCallback != null) {
                    valueCallback.onReceiveValue(null);
                }
            }
        }
    }

    /**
     * Methods page script calls under the name android; each acts on the enclosing activity.
     */
    public final class JsBridge {
        @JavascriptInterface
        public void back() {
            CoroutineUtils.log("=============================!!!!!!!!!!!!!!!!");
            activity.finish();
        }

        @JavascriptInterface
        public void onPostFeedbackSuccess() {
            CoroutineUtils.log("=============================!!!!!!!!!!!!!!!!");
            MainActivity.Companion.doTaskNet(activity, 9, null, new Function1() {
                @Override
                public Object invoke(Object o) {
                    JSONObject jsonObject = (JSONObject) o;
                    if (jsonObject != null) {
                        MainActivity.Companion.sendTaskFinishBroadcast(9, jsonObject);
                    }
                    return null;
                }
            });
        }

        @JavascriptInterface
        public void openNewPage(String url) {
            CoroutineUtils.log("=============================!!!!!!!!!!!!!!!!");
            FeedbackActivity.start(activity, getIntent().getStringExtra("host"), url, getIntent().getStringExtra("title"));
            mWebView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mWebView.reload();
                }
            }, 1000);
        }

        @JavascriptInterface
        public void showLoading() {
            CoroutineUtils.log("=============================!!!!!!!!!!!!!!!!");
            activity.showLoading();
        }

        @JavascriptInterface
        public void hideLoading() {
            CoroutineUtils.log("=============================!!!!!!!!!!!!!!!!");
            activity.closeLoading();
        }

        @JavascriptInterface
        public String getCommonNetJson() {
            return MainActivity.createCommonForNet(activity, null).toJSONString();
        }
    }

    /**
     * Static hook with the same effect as the back arrow: finishes the given activity through
     * closeScreen.
     */
    public static void onBackClick(FeedbackActivity activity, View view) {
        activity.closeScreen(view);
    }
}
