/*
 * Shows one news tab as a web page inside a WebView with pull-to-refresh. When the tab first
 * becomes visible, the spinner starts and the fragment asks the server for the configured web base
 * URL. It then builds the tab's page URL from the tab arguments and the saved language, and loads
 * it. Links on the same host as that page stay in the WebView and others go to the system. The
 * page calls back through JsBridge to read request parameters, open matches, switch tabs and
 * toggle pull-to-refresh. The loaded address is kept in url, which the link check relies on.
 */
package com.app.alescore.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.app.alescore.BaseActivity;
import com.app.alescore.H5Activity;
import com.app.alescore.MainActivity;
import com.app.alescore.util.AppUiUtils;
import com.supascore.app.R;

import java.io.IOException;
import java.util.Objects;

import unnamed.AppConstants;
import unnamed.CoroutineUtils;
import kotlin.jvm.internal.DefaultConstructorMarker;
import unnamed.FirstVisibleRunnable;
import unnamed.HttpClient;
import com.zhy.http.okhttp.request.PostStringRequest;
import okhttp3.Response;
import kotlin.jvm.internal.Intrinsics;
import unnamed.PageRefreshListener;
import unnamed.PrefsUtils;
import unnamed.RefreshEnableRunnable;
import unnamed.ResourceIds;
import com.zhy.http.okhttp.callback.Callback;
import unnamed.ResponseParser;
import unnamed.RoomPostRunnable;
import okhttp3.Call;
import unnamed.SslCancelListener;
import unnamed.SslKeyListener;
import unnamed.SslProceedListener;
import com.alibaba.fastjson.JSONObject;

public final class FragmentNewsPage extends LazyFragment {

    /**
     * Factory builds instances with the argument bundle that onCreate reads back.
     */
    public static final Factory Companion = new Factory(null);
    /**
     * Boxed so a missing "id" argument stays null; getSubUrl checks for null before comparing, so
     * no unboxing happens on a null value.
     */
    private Integer tabId;
    private String tabName;
    private String code;
    /**
     * Full page URL, empty until the config response arrives; while it is empty isPageUrl rejects
     * every link, so all navigations leave the WebView.
     */
    private String url = "";
    /**
     * Set when the fragment is constructed, so the first onUserVisible measures its 15-minute gap
     * from creation time.
     */
    private long lastVisibleTime = System.currentTimeMillis();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The keys "id", "name" and "code" are the ones Factory.create writes into the bundle.
        JSONObject jsonObject = getArgs();
        tabId = jsonObject.getInteger("id");
        tabName = jsonObject.getString("name");
        code = jsonObject.getString("code");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle bundle) {
        return inflater.inflate(R.layout.fragment_news_page, viewGroup, false);
    }

    /**
     * Returns the path plus the start of the query for this tab, always ending in "?" or "&" so
     * the caller can append "lang=" directly. Tab ids -1 and -2 map to fixed paths. Any other id,
     * including null, takes the last form: id 7, code "x", name "A B" gives
     * "tin/x?id=7&name=A%20B&", with the name percent-encoded by Uri.encode.
     */
    private final String getSubUrl() {
        if (tabId != null && tabId == -1) return "tin?";
        if (tabId != null && tabId == -2) return "tin-moi-nhat?";
        return "tin/" + code + "?id=" + tabId + "&name=" + Uri.encode(tabName) + "&";
    }

    /**
     * Exposed to page scripts under the name "android" in onViewCreated. Its methods run on the
     * WebView's JavaScript thread rather than the main thread, which is why setRefreshEnable posts
     * its change to the view instead of applying it directly.
     */
    public final class JsBridge {
        @JavascriptInterface
        public final String getCommonNetJson() {
            MainActivity.Companion action = MainActivity.Companion;
            BaseActivity baseActivity = activity;
            Intrinsics.checkNotNullExpressionValue(baseActivity, "activity");
            return action.createCommonForNet(baseActivity, null).toJSONString();
        }

        @JavascriptInterface
        public final void open(String matchId, String matchUrl, int matchStatus, String matchName) {
            CoroutineUtils.log(matchId + "-" + matchUrl + "-" + matchStatus + "-" + matchName);
            // Status 5 is only logged; every other status opens the match in H5Activity with the
            // given id, URL, status and name.
            if (matchStatus != 5) {
                H5Activity.StarterCompanion starterCompanion = H5Activity.Companion;
                BaseActivity baseActivity = activity;
                Intrinsics.checkNotNullExpressionValue(baseActivity, "activity");
                H5Activity.StarterCompanion.startWithDefaults(starterCompanion, baseActivity, matchId, matchUrl, matchStatus, matchName, null, 32);
            }
        }

        @JavascriptInterface
        public final void slideTab(String tabId) {
            CoroutineUtils.log(code + "-" + tabId);
            FragmentMainNews.Companion companion = FragmentMainNews.Companion;
            BaseActivity baseActivity = activity;
            Intrinsics.checkNotNullExpressionValue(baseActivity, "activity");
            Objects.requireNonNull(companion);
            LocalBroadcastManager instance = LocalBroadcastManager.getInstance(baseActivity);
            Intent intent = new Intent();
            intent.setAction("ACTION_SLIDE_TAB");
            intent.putExtra("tabId", tabId);
            instance.sendBroadcastSync(intent);
        }

        @JavascriptInterface
        public final void setRefreshEnable(String enable) {
            CoroutineUtils.log("setRefreshEnable:" + enable + "==============");
            SwipeRefreshLayout refreshLayout = getView().findViewById(ResourceIds.refreshLayout);
            if (refreshLayout != null) refreshLayout.post(new RefreshEnableRunnable(FragmentNewsPage.this, enable));
        }
    }

    public static final class Factory {
        public Factory(DefaultConstructorMarker constructorMarker) {
        }

        public final FragmentNewsPage create(int tabId, String tabName, String code) {
            FragmentNewsPage fragment = new FragmentNewsPage();
            Bundle bundle = new Bundle();
            bundle.putInt("id", tabId);
            bundle.putString("name", tabName);
            bundle.putString("code", code);
            fragment.setArguments(bundle);
            return fragment;
        }
    }

    public static final FragmentNewsPage newInstance(int tabId, String tabName, String code) {
        return Companion.create(tabId, tabName, code);
    }

    /**
     * Wires pull-to-refresh to PageRefreshListener and configures the WebView: zoom off, images,
     * JavaScript, DOM storage, file access, multiple windows and geolocation on, and text zoom
     * fixed at 100 percent. Cache mode 2 is WebSettings.LOAD_NO_CACHE, so every load goes to the
     * network. The user agent gets a fixed suffix appended after both clients are set.
     */
    @Override
    @SuppressLint("SetJavaScriptEnabled")
    public void onViewCreated(View view, Bundle bundle) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, bundle);
        ((SwipeRefreshLayout) getView().findViewById(ResourceIds.refreshLayout)).setColorSchemeColors(getResources().getColor(R.color.colorAccent));
        ((SwipeRefreshLayout) getView().findViewById(ResourceIds.refreshLayout)).setOnRefreshListener(new PageRefreshListener(this));

        ((WebView) getView().findViewById(ResourceIds.webView)).getSettings().setSupportZoom(false);
        ((WebView) getView().findViewById(ResourceIds.webView)).getSettings().setBuiltInZoomControls(false);
        ((WebView) getView().findViewById(ResourceIds.webView)).getSettings().setDisplayZoomControls(false);
        ((WebView) getView().findViewById(ResourceIds.webView)).getSettings().setBlockNetworkImage(false);
        ((WebView) getView().findViewById(ResourceIds.webView)).getSettings().setLoadsImagesAutomatically(true);
        ((WebView) getView().findViewById(ResourceIds.webView)).getSettings().setDefaultTextEncodingName("utf-8");
        ((WebView) getView().findViewById(ResourceIds.webView)).getSettings().setJavaScriptEnabled(true);
        ((WebView) getView().findViewById(ResourceIds.webView)).getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        ((WebView) getView().findViewById(ResourceIds.webView)).getSettings().setAllowFileAccess(true);
        ((WebView) getView().findViewById(ResourceIds.webView)).getSettings().setDomStorageEnabled(true);
        ((WebView) getView().findViewById(ResourceIds.webView)).getSettings().setAppCacheEnabled(false);
        ((WebView) getView().findViewById(ResourceIds.webView)).getSettings().setUseWideViewPort(true);
        ((WebView) getView().findViewById(ResourceIds.webView)).getSettings().setSupportMultipleWindows(true);
        ((WebView) getView().findViewById(ResourceIds.webView)).getSettings().setCacheMode(2);
        ((WebView) getView().findViewById(ResourceIds.webView)).getSettings().setGeolocationEnabled(true);
        ((WebView) getView().findViewById(ResourceIds.webView)).getSettings().setTextZoom(100);

        ((WebView) getView().findViewById(ResourceIds.webView)).addJavascriptInterface(new JsBridge(), "android");
        ((WebView) getView().findViewById(ResourceIds.webView)).setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                Intrinsics.checkNotNullParameter(view, "view");
                // A finished load (progress 100) ends the spinner, whether it was started on first
                // visibility or by a pull.
                if (newProgress == 100) {
                    AppUiUtils.stopRefresh((SwipeRefreshLayout) getView().findViewById(ResourceIds.refreshLayout));
                }
            }

            @Override
            public void onHideCustomView() {
                CoroutineUtils.log("关闭全屏=====================");
                super.onHideCustomView();
            }

            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                CoroutineUtils.log("全屏=====================");
                super.onShowCustomView(view, callback);
            }
        });

        ((WebView) getView().findViewById(ResourceIds.webView)).setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                CoroutineUtils.log(url);
                // Returning true means the WebView never navigates on its own; a null url or view
                // is simply dropped.
                if (url == null || view == null) return true;
                // Links whose host matches url's host, with a matching or https scheme, load in
                // place; all others are handed to an ACTION_VIEW intent.
                if (isPageUrl(url)) {
                    view.loadUrl(url);
                } else {
                    // Failures such as no app handling the link are swallowed, so the tap then
                    // does nothing.
                    try {
                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } catch (Exception ignored) {
                    }
                }
                return true;
            }

            @Override
            @SuppressLint("WebViewClientOnReceivedSslError")
            public void onReceivedSslError(WebView view, SslErrorHandler sslErrorHandler, SslError error) {
                Intrinsics.checkNotNullParameter(view, "view");
                Intrinsics.checkNotNullParameter(sslErrorHandler, "sslErrorHandler");
                Intrinsics.checkNotNullParameter(error, "error");
                // The base call cancels the request through the handler. The dialog only informs
                // the user, and both of its buttons cancel through the handler as well.
                super.onReceivedSslError(view, sslErrorHandler, error);
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setMessage("SSL Fail");
                builder.setPositiveButton("ok", new SslCancelListener(sslErrorHandler));
                builder.setNegativeButton("cancel", new SslCancelListener(sslErrorHandler));
                builder.setOnKeyListener(new SslKeyListener(sslErrorHandler));
                AlertDialog dialog = builder.create();
                // If the dialog cannot be shown, the exception is ignored.
                try {
                    dialog.show();
                } catch (Exception exception) {
                }
            }
        });

        ((WebView) getView().findViewById(ResourceIds.webView)).getSettings().setUserAgentString(((WebView) getView().findViewById(ResourceIds.webView)).getSettings().getUserAgentString() + " AleScore");
    }

    /**
     * Destroys the WebView while the view still exists, before the base class tears the view down.
     */
    @Override
    public void onDestroyView() {
        View view = getView();
        WebView webView = view != null ? (WebView) view.findViewById(ResourceIds.webView) : null;
        if (webView != null) webView.destroy();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This second destroy is best-effort: any exception, including the one from getView()
        // returning null once the view is gone, is ignored.
        try {
            ((WebView) getView().findViewById(ResourceIds.webView)).destroy();
        } catch (Exception ignored) {
        }

    }

    /**
     * Pauses the WebView while the fragment is stopped; onResume resumes it.
     */
    @Override
    public void onStop() {
        super.onStop();
        WebView webView = getView().findViewById(ResourceIds.webView);
        if (webView != null) webView.onPause();
    }

    @Override
    public void onFirstUserVisible() {
        super.onFirstUserVisible();
        // Starts the spinner with FirstVisibleRunnable as its follow-up action; onUserVisible
        // calls this again to reload a stale page.
        AppUiUtils.startRefresh((SwipeRefreshLayout) getView().findViewById(ResourceIds.refreshLayout), new FirstVisibleRunnable(this));
    }

    @Override
    public void onUserVisible() {
        super.onUserVisible();
        // 1000 × 60 × 15 = 900000 ms, so a return after more than 15 minutes away repeats the
        // first-visible load. The time is updated on every visit, so only the gap since the last
        // visit counts.
        if (System.currentTimeMillis() - lastVisibleTime > 1000L * 60 * 15) {
            onFirstUserVisible();
        }
        lastVisibleTime = System.currentTimeMillis();
    }

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    public void onResume() {
        super.onResume();
        WebView webView = getView().findViewById(ResourceIds.webView);
        if (webView != null) webView.onResume();
        webView = getView().findViewById(ResourceIds.webView);
        // JavaScript is switched on again on every resume, matching the setting made in
        // onViewCreated.
        if (webView != null) webView.getSettings().setJavaScriptEnabled(true);
    }

    /**
     * Decides whether a link belongs to the loaded page. The target's host must equal url's host,
     * ignoring case, and its scheme must equal url's scheme or be https. With url on https, an
     * http link on the same host fails; with url on http, an https link passes. Returns false
     * while url is empty or when either host or scheme is missing.
     */
    private boolean isPageUrl(String target) {
        if (url == null || url.isEmpty()) return false;
        Uri base = Uri.parse(url);
        Uri uri = Uri.parse(target);
        String host = base.getHost();
        String scheme = uri.getScheme();
        if (host == null || scheme == null) return false;
        if (!scheme.equalsIgnoreCase(base.getScheme()) && !scheme.equalsIgnoreCase("https")) return false;
        return host.equalsIgnoreCase(uri.getHost());
    }

    /**
     * Requests the config and, without waiting for the response, schedules RoomPostRunnable on the
     * refresh layout 5000 ms later.
     */
    private final void initNet() {
        getServerUrl();
        SwipeRefreshLayout refreshLayout = getView().findViewById(ResourceIds.refreshLayout);
        if (refreshLayout != null) refreshLayout.postDelayed(new RoomPostRunnable(this), 5000);
    }

    /**
     * Posts a getConfigGlobal request for the key h5Url; the returned data.h5Url becomes the base
     * of url.
     */
    private final void getServerUrl() {
        MainActivity.Companion action = MainActivity.Companion;
        BaseActivity baseActivity = activity;
        Intrinsics.checkNotNullExpressionValue(baseActivity, "activity");
        JSONObject jsonObject = action.createCommonForNet(baseActivity, "getConfigGlobal");
        jsonObject.put("configKey", "h5Url");
        PostStringRequest request = new PostStringRequest("https://api.sportsnews.example/league/data", null, null, null, jsonObject.toJSONString(), null, 0);
        new HttpClient(request).enqueue(new Callback() {
            @Override
            public void onBefore(int id) {

            }

            @Override
            public Object parseNetworkResponse(Response response, int id) throws IOException {
                Intrinsics.checkNotNullParameter(response, "response");
                // The parsed body is what onResponse receives and casts to JSONObject.
                return ResponseParser.parse(response.body());
            }

            @Override
            public void onError(Call call, Exception exception, int id) {
                // A network failure only shows a toast; url and the WebView keep their previous
                // state.
                activity.showToast(AppConstants.NETWORK_ERROR_MESSAGE);
            }

            @Override
            public void onResponse(Object response, int id) {
                JSONObject jsonObject = (JSONObject) response;
                if (jsonObject != null) {
                    JSONObject data = jsonObject.getJSONObject("data");
                    // Success needs "code" equal to the string "1"; areEqual compares with equals,
                    // so a numeric 1 does not match and ends in the error toast.
                    if (Intrinsics.areEqual("1", jsonObject.get("code")) && data != null) {
                        String url = data.getString("h5Url");
                        String subUrl = getSubUrl();
                        // For example, base B and tab -2 give B/tin-moi-nhat?lang=L&origin=2,
                        // where L is the saved language.
                        FragmentNewsPage.this.url = url + "/" + subUrl + "lang=" + PrefsUtils.getLanguage(FragmentNewsPage.this.activity) + "&origin=2";
                        CoroutineUtils.log(FragmentNewsPage.this.url);
                        // The response can arrive after the view is gone, so the WebView is looked
                        // up again and skipped if absent.
                        View view = getView();
                        WebView webView = view != null ? (WebView) view.findViewById(ResourceIds.webView) : null;
                        if (webView != null) webView.loadUrl(FragmentNewsPage.this.url);
                    } else {
                        activity.showToast(AppConstants.NETWORK_ERROR_MESSAGE);
                    }
                } else {
                    activity.showToast(AppConstants.NETWORK_ERROR_MESSAGE);
                }
            }
        });
    }

    /**
     * Runs initNet for the given fragment.
     */
    private static final void firstVisibleInit(FragmentNewsPage fragment) {
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        fragment.initNet();
    }

    /**
     * Ends the refresh spinner only if the fragment still has a view.
     */
    private static final void stopInitRefresh(FragmentNewsPage fragment) {
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        View view = fragment.getView();
        if (view != null) AppUiUtils.stopRefresh((SwipeRefreshLayout) view.findViewById(ResourceIds.refreshLayout));
    }

    /**
     * Runs initNet for the given fragment.
     */
    private static final void viewCreatedInit(FragmentNewsPage fragment) {
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        fragment.initNet();
    }

    // Entry points for the runnables and listeners created in this fragment
    public static void runStopInitRefresh(FragmentNewsPage fragment) {
        stopInitRefresh(fragment);
    }

    public static void runViewCreatedInit(FragmentNewsPage fragment) {
        viewCreatedInit(fragment);
    }

    public static void runFirstVisibleInit(FragmentNewsPage fragment) {
        firstVisibleInit(fragment);
    }
}
