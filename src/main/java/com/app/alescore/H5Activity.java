/*
 * Hosts a web page inside a WebView and lets that page call back into the app through a JavaScript
 * bridge named "android". StarterCompanion.start packs subUrl, title, action, methodName and
 * extraJson into the launch intent, and onCreate reads them back. onCreate first sets up the title
 * bar for the given action, then the refresh layout and the WebView, and then asks the server for
 * the web base address. The reply builds the shared url field, which reloadWebUrl loads and
 * isOwnPageUrl compares hosts against. The refresh indicator stops when page progress reaches 100,
 * and local login or logout broadcasts start a refresh again.
 */
package com.app.alescore;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.app.alescore.util.AppUiUtils;
import com.app.alescore.widget.SafeTextView;
import com.gyf.immersionbar.ImmersionBar;
import com.supascore.app.R;

import java.io.IOException;
import java.util.regex.Pattern;

import unnamed.AppConstants;
import unnamed.AutoRefreshRunnable;
import unnamed.CoroutineUtils;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.functions.Function0;
import okhttp3.Call;
import unnamed.HttpClient;
import com.zhy.http.okhttp.request.PostStringRequest;
import okhttp3.Response;
import kotlin.jvm.internal.Intrinsics;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.JSON;
import unnamed.PrefsUtils;
import unnamed.RefreshEnableRunnable;
import unnamed.RefreshHandler;
import unnamed.ResourceIds;
import com.zhy.http.okhttp.callback.Callback;
import unnamed.ResponseParser;
import unnamed.StringConcat;
import unnamed.TitleUpdateRunnable;

/**
 * The launch extras are read in several places: subUrl in getServerUrl, title, action and
 * extraJson in onCreate, and methodName in the three callJs helpers.
 */
public final class H5Activity extends LoadingActivity {
	/**
	 * Shared starter instance; JsBridge.open uses it to open nested pages, and the marker argument
	 * is ignored by the constructor.
	 */
	public static final StarterCompanion Companion = new StarterCompanion(null);
	/**
	 * The request code 1 passed in JsBridge.open and tested in onActivityResult is written as a
	 * literal, so changing this constant alone changes neither of them.
	 */
	public static final int REQUEST_CODE_INPUT_PHONE = 1;

	/**
	 * 提供JS调用原生的方法
	 */
	public final class JsBridge {
		@JavascriptInterface
		public final boolean checkLogin() {
			// True only when a user is present; unlike checkLoginWithLogin, this never opens the
			// login screen.
			return H5Activity.this.activity.getCurrentUser() != null;
		}

		@JavascriptInterface
		public final boolean checkLoginWithLogin() {
			// Returns to the page at once: when no user is present the page gets false straight
			// away, even though LoginActivity is only being started.
			if (H5Activity.this.activity.getCurrentUser() != null) {
				return true;
			}

			LoginActivity.startActivity(H5Activity.this.activity, null);
			return false;
		}

		@JavascriptInterface
		public final void close() {
			// Ends this activity, which returns the user to whatever screen launched it.
			H5Activity.this.finish();
		}

		@JavascriptInterface
		public final void closeUtilMainPage() {
			// Starts MainActivity with no extras; this method does not call finish on this
			// activity itself.
			CoroutineUtils.d("closeUtilMainPage");
			MainActivity.Companion companion = MainActivity.Companion;
			BaseActivity activity = H5Activity.this.activity;
			MainActivity.startActivity(activity, null);
		}

		@JavascriptInterface
		public final String getCommonNetJson() {
			// The same common request fields as getServerUrl, but built with a null method name
			// and returned to the page as a JSON string.
			return MainActivity.Companion.createCommonForNet(H5Activity.this.activity, null).toJSONString();
		}

		@JavascriptInterface
		public final void loginByFacebook() {
			// If a user already exists the callback runs at once; otherwise it is parked in the
			// static MainActivity.onLoginSuccess for whoever handles the broadcast, and a later
			// login call overwrites it.
			BaseActivity activity = H5Activity.this.activity;
			Function0 onSuccess = new H5LoginCallback(H5Activity.this);
			if (BaseActivity.getUser(activity) != null) {
				onSuccess.invoke();
			} else {
				MainActivity.onLoginSuccess = onSuccess;
				// sendBroadcastSync delivers to the registered local receivers before it returns,
				// so the callback must be stored before this line.
				LocalBroadcastManager.getInstance(activity).sendBroadcastSync(new Intent("ACTION_LOGIN_BY_FACEBOOK"));
			}
		}

		@JavascriptInterface
		public final void loginByGoogle() {
			// Same flow as loginByFacebook, differing only in the broadcast action string.
			BaseActivity activity = H5Activity.this.activity;
			Function0 onSuccess = new H5LoginCallback(H5Activity.this);
			if (BaseActivity.getUser(activity) != null) {
				onSuccess.invoke();
			} else {
				MainActivity.onLoginSuccess = onSuccess;
				LocalBroadcastManager.getInstance(activity).sendBroadcastSync(new Intent("ACTION_LOGIN_BY_GOOGLE"));
			}
		}

		@JavascriptInterface
		public final void loginByZalo() {
			// Same flow as loginByFacebook, differing only in the broadcast action string.
			BaseActivity activity = H5Activity.this.activity;
			Function0 onSuccess = new H5LoginCallback(H5Activity.this);
			if (BaseActivity.getUser(activity) != null) {
				onSuccess.invoke();
			} else {
				MainActivity.onLoginSuccess = onSuccess;
				LocalBroadcastManager.getInstance(activity).sendBroadcastSync(new Intent("ACTION_LOGIN_BY_ZALO"));
			}
		}

		@JavascriptInterface
		public final void onLoginSuccess(String str) {
			CoroutineUtils.d("onLoginSuccess==============" + str);
			// A rapid repeat returns silently, with no failure toast.
			if (AppUiUtils.isRapidClick()) {
				return;
			}

			// Login completes only when no user exists yet, str is non-null, it parses to a JSON
			// object and loginToken is non-empty; for example {"loginToken":""} or unparsable text
			// falls through to the failure toast, and so does a call made while a user is already
			// logged in.
			if (H5Activity.this.activity.getCurrentUser() == null && str != null) {
				H5Activity h5Activity = H5Activity.this;
				try {
					JSONObject qg = JSON.parseObject(str);
					if (qg != null) {
						CharSequence loginToken = qg.getString("loginToken");
						if (loginToken != null && loginToken.length() != 0) {
							LoginActivity.doLoginSuccess(h5Activity.activity, qg);
							// After a successful login the bridge closes this page, so the rest of
							// the method is skipped.
							close();
							return;
						}
					}
				} catch (Exception unused) {
				}
			}
			H5Activity h5Activity2 = H5Activity.this;
			h5Activity2.showToast(h5Activity2.getString(R.string.login_fail_toast));
		}

		@JavascriptInterface
		public final void localShare(String str, String str2) {
			// Passes the first text, a dashed divider line and the second text to
			// StringConcat.concat, and shares the result as plain text under the app name.
			String content = StringConcat.concat(str, "\n--------------------\n", str2);
			Activity activity = H5Activity.this.activity;
			AppUiUtils.shareFile(activity, null, "text/plain", activity.getString(R.string.app_name), content);
		}

		@JavascriptInterface
		public final void open(String pageUrl, String title, int action, String methodName) {
			CoroutineUtils.d(((Object) pageUrl) + "-" + ((Object) title) + "-" + action + "-" + ((Object) methodName));
			// Action 5 opens the phone-input screen with request code 1; its result comes back
			// through onActivityResult, which calls getTel in the page.
			if (action == 5) {
				StorePhoneInputActivity.Companion.launch(H5Activity.this, methodName, 1);
				return;
			}
			StarterCompanion starter = H5Activity.Companion;
			BaseActivity activity = H5Activity.this.activity;
			// Mask 32 sets neither bit 8 nor bit 16, so action and methodName pass through
			// unchanged; start may still drop the launch on a rapid click.
			H5Activity.StarterCompanion.startWithDefaults(starter, activity, pageUrl, title, action, methodName, null, 32);
		}

		@JavascriptInterface
		public final void setRefreshEnable(String refreshEnableJson) {
			// JavascriptInterface methods run on a WebView thread, not the UI thread, so the view
			// change is posted to the refresh layout instead of applied here.
			CoroutineUtils.d("setRefreshEnable:" + refreshEnableJson + "==============");
			try {
				ViewGroup viewGroup = H5Activity.this.refreshLayout;
				if (viewGroup == null) {
					Intrinsics.throwUninitializedPropertyAccessException("refreshLayout");
					throw null;
				}
				// Any exception, including an uninitialised refreshLayout, is swallowed, so the
				// page gets no error.
				viewGroup.post(new RefreshEnableRunnable(H5Activity.this, refreshEnableJson));
			} catch (Exception unused) {
			}
		}

		@JavascriptInterface
		public final void setTitle(String title) {
			// Also posted to the UI thread for the same threading reason as setRefreshEnable; a
			// failed lookup or post is ignored.
			try {
				TextView titleView = (SafeTextView) H5Activity.this.findViewById(ResourceIds.titleTv);
				titleView.post(new TitleUpdateRunnable(H5Activity.this, title));
			} catch (Exception unused) {
			}
		}

		@JavascriptInterface
		public final void showSourcePage(String title, String sourceUrl) {
			// Opens NewsSourcePageActivity with title and sourceUrl extras;
			// overridePendingTransition(0, 0) turns off the switch animation.
			Activity activity = H5Activity.this.activity;
			Intent intent = new Intent(activity, NewsSourcePageActivity.class);
			intent.putExtra("title", title);
			intent.putExtra("sourceUrl", sourceUrl);
			activity.startActivity(intent);
			activity.overridePendingTransition(0, 0);
		}
	}

	/**
	 * Builds the launch intent for this activity; the names of its extras must match the
	 * getStringExtra and getIntExtra keys used elsewhere in this class.
	 */
	public static final class StarterCompanion {
		public StarterCompanion(DefaultConstructorMarker marker) {
		}

		// bit 8 resets the action to 0, bit 16 drops the method name; extraJson is always left out
		public static void startWithDefaults(StarterCompanion starterCompanion, Context context, String subUrl, String title, int action, String methodName, String extraJson, int i) {
			int i2;
			// For example, mask 24 launches with action 0 and a null methodName, while mask 32
			// keeps both values from the caller.
			if ((i & 8) != 0) {
				i2 = 0;
			} else {
				i2 = action;
			}

			String methodName2;
			if ((i & 16) != 0) {
				methodName2 = null;
			} else {
				methodName2 = methodName;
			}

			starterCompanion.start(context, subUrl, title, i2, methodName2, null);
		}

		public final void start(Context context, String str, String str2, int i, String str3, String str4) {
			// A rapid repeat drops the launch silently, so the caller gets no sign that nothing
			// opened.
			if (AppUiUtils.isRapidClick()) {
				return;
			}

			Intent intent = new Intent(context, (Class<?>) H5Activity.class);
			// The third-from-last and second-from-last arguments become action and methodName; the
			// last becomes extraJson, which onCreate only reads for action 3.
			intent.putExtra("subUrl", str);
			intent.putExtra("title", str2);
			intent.putExtra("action", i);
			intent.putExtra("methodName", str3);
			intent.putExtra("extraJson", str4);
			context.startActivity(intent);
		}
	}

	/**
	 * Set in onCreate; code that reads it while it is still null throws through Intrinsics instead
	 * of a plain NullPointerException.
	 */
	public SwipeRefreshLayout refreshLayout;

	/**
	 * Set in onCreate just before initWebView; the lifecycle methods below all assume it is
	 * already present.
	 */
	public WebView webView;

	/**
	 * Starts empty and is only filled when the server replies; until then reloads load an empty
	 * address and isOwnPageUrl finds no base host.
	 */
	public String url;

	public H5Activity() {
		super();
		this.url = "";
	}

	/**
	 * Static entry points that forward to the private helpers below.
	 */
	public static void onBackClick(H5Activity h5Activity, View view) {
		goBack(h5Activity, view);
	}

	public static void onMatchRemarkClick(H5Activity h5Activity, View view) {
		// onMatchRemarkClick, onHelpIconClick and onTeamPlayerClick go to three helpers that build
		// the same javascript call string.
		callJsFromIntent(h5Activity, view);
	}

	public static void onHelpIconClick(H5Activity h5Activity, View view) {
		callJsFromIntentIcon(h5Activity, view);
	}

	public static void onTeamPlayerClick(H5Activity h5Activity, View view) {
		callJsFromIntentAlt(h5Activity, view);
	}

	public static void onPullRefresh(H5Activity h5Activity) {
		// Reloads whatever url currently holds, so a pull before the server reply loads an empty
		// address.
		reloadWebUrl(h5Activity);
	}

	private final void getServerUrl() {
		// Asks the server for the global config entry keyed h5Url, using the common request
		// fields.
		JSONObject createCommonParams = MainActivity.Companion.createCommonForNet(this.activity, "getConfigGlobal");
		createCommonParams.put("configKey", "h5Url");
		String jsonString = createCommonParams.toJSONString();
		// The JSON string is the POST body; the response is parsed by parseNetworkResponse before
		// it reaches onResponse.
		PostStringRequest request = new PostStringRequest("https://api.sportsfeed.example/league/data", null, null, null, jsonString, null, 0);
		new HttpClient(request).enqueue(new Callback() {
			@Override
			public void onResponse(Object obj, int i) {
				JSONObject response = (JSONObject) obj;
				if (response != null) {
					final JSONObject data = response.getJSONObject("data");
					// Needs code "1" and a non-null data object; anything else falls through to
					// the network-error toast.
					if (Intrinsics.areEqual("1", response.getString("code")) && data != null) {
						String h5Url = data.getString("h5Url");
						Intent intent = H5Activity.this.getIntent();
						String path = intent.getStringExtra("subUrl");
						// With no subUrl extra the method returns without a toast, and url stays
						// empty.
						if (path != null) {
							H5Activity h5Activity = H5Activity.this;

							StringBuilder sb = new StringBuilder();
							sb.append(h5Url);
							sb.append("/");
							sb.append(path);
							// Picks the separator by whether the path already has a query: base B
							// and path news?id=7 give B/news?id=7&lang=L&origin=2, while path news
							// gives B/news?lang=L&origin=2.
							Pattern compile = Pattern.compile("\\?");
							String str = (compile.matcher(path).find() ? "&" : "?");
							sb.append(str);

							String str2 = "lang=" + PrefsUtils.getLanguage(h5Activity.activity) + "&origin=2";
							sb.append(str2);

							h5Activity.url = sb.toString();
							CoroutineUtils.d(h5Activity.url);
							SwipeRefreshLayout swipeRefreshLayout = h5Activity.refreshLayout;
							if (swipeRefreshLayout != null) {
								// Once url is set, loading is handed to AppUiUtils.startRefresh
								// with an AutoRefreshRunnable for this activity.
								AppUiUtils.startRefresh(swipeRefreshLayout, new AutoRefreshRunnable(h5Activity));
								return;
							}
							Intrinsics.throwUninitializedPropertyAccessException("refreshLayout");
							throw null;
						}
						return;
					}
				}
				// Reached for a null response, a code other than "1", or missing data.
				H5Activity.this.activity.showToast(AppConstants.NETWORK_ERROR_MESSAGE);
			}

			@Override
			public Object parseNetworkResponse(Response response, int i) throws IOException {
				// The parsed body is later cast to JSONObject in onResponse, so the parser must
				// return that type or null.
				return ResponseParser.parse(response.body());
			}

			@Override
			public void onAfter(int i) {
			}

			@Override
			public void onError(Call call, Exception exception, int i) {
				// A transport failure shows the same toast as a bad reply.
				H5Activity.this.activity.showToast(AppConstants.NETWORK_ERROR_MESSAGE);
			}
		});
	}

	private boolean isOwnPageUrl(String pageUrl) {
		// True only for http or https links whose host matches the host of url, ignoring case;
		// other schemes, links with no host, and any link while url is still empty give false.
		Uri target = Uri.parse(pageUrl);
		Uri base = Uri.parse(this.url);
		String scheme = target.getScheme();
		return ("https".equalsIgnoreCase(scheme) || "http".equalsIgnoreCase(scheme))
				&& target.getHost() != null && target.getHost().equalsIgnoreCase(base.getHost());
	}

	@SuppressLint("SetJavaScriptEnabled")
	private final void initWebView() {
		WebView webView = this.webView;
		if (webView == null) {
			Intrinsics.throwUninitializedPropertyAccessException("webView");
			throw null;
		}
		webView.getSettings().setSupportZoom(false);
		WebView webView2 = this.webView;
		if (webView2 == null) {
			Intrinsics.throwUninitializedPropertyAccessException("webView");
			throw null;
		}
		webView2.getSettings().setBuiltInZoomControls(false);
		WebView webView3 = this.webView;
		if (webView3 == null) {
			Intrinsics.throwUninitializedPropertyAccessException("webView");
			throw null;
		}
		webView3.getSettings().setDisplayZoomControls(false);
		WebView webView4 = this.webView;
		if (webView4 == null) {
			Intrinsics.throwUninitializedPropertyAccessException("webView");
			throw null;
		}
		webView4.getSettings().setBlockNetworkImage(false);
		WebView webView5 = this.webView;
		if (webView5 == null) {
			Intrinsics.throwUninitializedPropertyAccessException("webView");
			throw null;
		}
		webView5.getSettings().setLoadsImagesAutomatically(true);
		WebView webView6 = this.webView;
		if (webView6 == null) {
			Intrinsics.throwUninitializedPropertyAccessException("webView");
			throw null;
		}
		webView6.getSettings().setDefaultTextEncodingName("utf-8");
		WebView webView7 = this.webView;
		if (webView7 == null) {
			Intrinsics.throwUninitializedPropertyAccessException("webView");
			throw null;
		}
		webView7.getSettings().setJavaScriptEnabled(true);
		WebView webView8 = this.webView;
		if (webView8 == null) {
			Intrinsics.throwUninitializedPropertyAccessException("webView");
			throw null;
		}
		webView8.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

		WebView webView9 = this.webView;
		if (webView9 == null) {
			Intrinsics.throwUninitializedPropertyAccessException("webView");
			throw null;
		}

		webView9.getSettings().setAllowFileAccess(true);
		WebView webView10 = this.webView;
		if (webView10 == null) {
			Intrinsics.throwUninitializedPropertyAccessException("webView");
			throw null;
		}
		webView10.getSettings().setDomStorageEnabled(true);
		WebView webView11 = this.webView;
		if (webView11 == null) {
			Intrinsics.throwUninitializedPropertyAccessException("webView");
			throw null;
		}
		webView11.getSettings().setAppCacheEnabled(false);
		WebView webView12 = this.webView;
		if (webView12 == null) {
			Intrinsics.throwUninitializedPropertyAccessException("webView");
			throw null;
		}
		webView12.getSettings().setUseWideViewPort(true);
		WebView webView13 = this.webView;
		if (webView13 == null) {
			Intrinsics.throwUninitializedPropertyAccessException("webView");
			throw null;
		}
		webView13.getSettings().setSupportMultipleWindows(true);
		WebView webView14 = this.webView;
		if (webView14 == null) {
			Intrinsics.throwUninitializedPropertyAccessException("webView");
			throw null;
		}
		// Mode 2 is WebSettings.LOAD_NO_CACHE, so each load goes to the network instead of the
		// cache.
		webView14.getSettings().setCacheMode(2);
		WebView webView15 = this.webView;
		if (webView15 == null) {
			Intrinsics.throwUninitializedPropertyAccessException("webView");
			throw null;
		}
		webView15.getSettings().setGeolocationEnabled(true);
		WebView webView16 = this.webView;
		if (webView16 == null) {
			Intrinsics.throwUninitializedPropertyAccessException("webView");
			throw null;
		}
		// Fixes the text zoom at 100 percent.
		webView16.getSettings().setTextZoom(100);
		WebView webView17 = this.webView;
		if (webView17 == null) {
			Intrinsics.throwUninitializedPropertyAccessException("webView");
			throw null;
		}
		// The page reaches the JsBridge methods as window.android.methodName.
		webView17.addJavascriptInterface(new JsBridge(), "android");
		WebView webView18 = this.webView;
		if (webView18 == null) {
			Intrinsics.throwUninitializedPropertyAccessException("webView");
			throw null;
		}
		webView18.setWebChromeClient(new WebChromeClient() {

			@Override
			public void onHideCustomView() {
				CoroutineUtils.d("关闭全屏=====================");
				super.onHideCustomView();
			}

			@Override
			public void onProgressChanged(WebView view, int p1) {
				// Only full progress stops the refresh indicator; intermediate values are ignored.
				if (p1 == 100) {
					SwipeRefreshLayout swipeRefreshLayout = H5Activity.this.refreshLayout;
					if (swipeRefreshLayout != null) {
						AppUiUtils.stopRefresh(swipeRefreshLayout);
						return;
					} else {
						Intrinsics.throwUninitializedPropertyAccessException("refreshLayout");
						throw null;
					}
				}
			}

			@Override
			public void onShowCustomView(View view, CustomViewCallback customViewCallback) {
				CoroutineUtils.d("全屏=====================");
				super.onShowCustomView(view, customViewCallback);
			}
		});
		WebView webView19 = this.webView;
		if (webView19 == null) {
			Intrinsics.throwUninitializedPropertyAccessException("webView");
			throw null;
		}
		webView19.setWebViewClient(new WebViewClient() {

			@Override
			public void onReceivedSslError(WebView view, SslErrorHandler sslErrorHandler, SslError sslError) {
				super.onReceivedSslError(view, sslErrorHandler, sslError);
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				CoroutineUtils.d(url);
				// Links on the same host load in this view; other http or https links go to an
				// external ACTION_VIEW handler, a missing handler is ignored, and any other scheme
				// is dropped.
				if (H5Activity.this.isOwnPageUrl(url)) {
					view.loadUrl(url);
				} else if (url.startsWith("http://") || url.startsWith("https://")) {
					try {
						H5Activity.this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
					} catch (Exception unused) {
					}
				}
				// Returning true in every case means the WebView never navigates by itself; every
				// load comes from the branches above.
				return true;
			}
		});
		WebView webView20 = this.webView;
		if (webView20 == null) {
			Intrinsics.throwUninitializedPropertyAccessException("webView");
			throw null;
		}
		WebSettings settings2 = webView20.getSettings();
		StringBuilder sb = new StringBuilder();
		WebView webView21 = this.webView;
		if (webView21 != null) {
			// Adds a space and the web_view_agent_flag string after the default user agent, so the
			// server can tell that requests come from this app.
			sb.append((Object) webView21.getSettings().getUserAgentString());
			sb.append(' ');
			sb.append(getString(R.string.web_view_agent_flag));
			settings2.setUserAgentString(sb.toString());
		} else {
			Intrinsics.throwUninitializedPropertyAccessException("webView");
			throw null;
		}
	}

	private static final void goBack(H5Activity h5Activity, View view) {
		// Delegates to onBackPressed; this method does not step back through the WebView history.
		h5Activity.onBackPressed();
	}

	private static final void reloadWebUrl(H5Activity h5Activity) {
		WebView webView = h5Activity.webView;
		if (webView != null) {
			webView.loadUrl(h5Activity.url);
		} else {
			Intrinsics.throwUninitializedPropertyAccessException("webView");
			throw null;
		}
	}

	private static final void reloadWebUrlNested(H5Activity h5Activity) {
		// Loads url exactly as reloadWebUrl does.
		WebView webView = h5Activity.webView;
		if (webView != null) {
			webView.loadUrl(h5Activity.url);
		} else {
			Intrinsics.throwUninitializedPropertyAccessException("webView");
			throw null;
		}
	}

	private static final void callJsFromIntentAlt(H5Activity h5Activity, View view) {
		String methodName = h5Activity.getIntent().getStringExtra("methodName");
		// Runs only when the launch intent carried a non-empty methodName; for example refresh
		// becomes javascript:refresh(), which the page runs with no arguments.
		if (AppUiUtils.isNonEmptyString(methodName)) {
			CoroutineUtils.d("-----" + methodName + "()");
			WebView webView = h5Activity.webView;
			if (webView != null) {
				final StringBuilder builder = new StringBuilder();
				builder.append("javascript:");
				builder.append((Object) methodName);
				builder.append("()");

				webView.loadUrl(builder.toString());
			} else {
				Intrinsics.throwUninitializedPropertyAccessException("webView");
				throw null;
			}
		}
	}

	private static final void callJsFromIntent(H5Activity h5Activity, View view) {
		String methodName = h5Activity.getIntent().getStringExtra("methodName");
		// Same call string as callJsFromIntentAlt, built one character at a time.
		if (AppUiUtils.isNonEmptyString(methodName)) {
			CoroutineUtils.d("-----" + methodName + "()");
			WebView webView = h5Activity.webView;
			if (webView != null) {
				final StringBuilder builder = new StringBuilder();

				builder.append("javascript:");
				builder.append((Object) methodName);
				builder.append('(');
				builder.append(')');

				webView.loadUrl(builder.toString());
			} else {
				Intrinsics.throwUninitializedPropertyAccessException("webView");
				throw null;
			}
		}
	}

	private static final void callJsFromIntentIcon(H5Activity h5Activity, View view) {
		String methodName = h5Activity.getIntent().getStringExtra("methodName");
		// Same call string again, used for the help icon shown with action 1.
		if (AppUiUtils.isNonEmptyString(methodName)) {
			CoroutineUtils.d("-----" + methodName + "()");
			WebView webView = h5Activity.webView;
			if (webView != null) {
				final StringBuilder builder = new StringBuilder();

				builder.append("javascript:");
				builder.append((Object) methodName);
				builder.append('(');
				builder.append(')');
				webView.loadUrl(builder.toString());
			} else {
				Intrinsics.throwUninitializedPropertyAccessException("webView");
				throw null;
			}
		}
	}

	@Override
	public void onActivityResult(int i, int i2, Intent intent) {
		super.onActivityResult(i, i2, intent);
		// Acts only on request code 1 with RESULT_OK (-1) and a result intent.
		if (i == 1 && i2 == -1 && intent != null) {
			String phone = intent.getStringExtra("phone");
			if (phone != null) {
				// keep the value inside the JS string literal
				phone = phone.replace("\\", "\\\\").replace("\"", "\\\"");
			}
			// For example a result of a"b becomes javascript:getTel("a\"b"); a null phone is
			// joined as the text null.
			final String js = "javascript:getTel(\"" + phone + "\")";
			CoroutineUtils.d(js);
			WebView webView = this.webView;
			if (webView == null) {
				Intrinsics.throwUninitializedPropertyAccessException("webView");
				throw null;
			}
			webView.loadUrl(js);
		}
	}

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.act_h5);
		// The title extra is shown as it was passed in; JsBridge.setTitle can change it later.
		CharSequence text = getIntent().getStringExtra("title");

		SafeTextView safeTextView = (SafeTextView) findViewById(ResourceIds.titleTv);
		safeTextView.setText(text);
		ImageView imageView = (ImageView) findViewById(ResourceIds.backIv);
		imageView.setOnClickListener(new TeamInfoClickRouter(this));
		// Action 1 shows a help icon, 2 and 4 show an empty right-hand text with different click
		// routers, 3 recolours the title bar and may open SignResultActivity, and any other value
		// keeps the default bar.
		int action = getIntent().getIntExtra("action", 0);

		if (action != 1) {
			if (action != 2) {
				if (action != 3) {
					if (action != 4) {
						onInitImmersionBar();
					} else {
						SafeTextView safeTextView2 = (SafeTextView) findViewById(ResourceIds.rightTv);
						safeTextView2.setVisibility(0);
						SafeTextView safeTextView3 = (SafeTextView) findViewById(ResourceIds.rightTv);
						safeTextView3.setText("");
						SafeTextView safeTextView4 = (SafeTextView) findViewById(ResourceIds.rightTv);
						safeTextView4.setTextColor(-9079435);
						SafeTextView safeTextView5 = (SafeTextView) findViewById(ResourceIds.rightTv);
						safeTextView5.setOnClickListener(new TeamPlayerClickRouter(this));
						onInitImmersionBar();
					}
				} else {
					((LinearLayout) findViewById(ResourceIds.titleView)).setBackgroundColor(-18656);
					ImageView imageView2 = (ImageView) findViewById(ResourceIds.backIv);
					imageView2.setColorFilter(-1);
					SafeTextView safeTextView6 = (SafeTextView) findViewById(ResourceIds.titleTv);
					safeTextView6.setTextColor(-1);

					// SignResultActivity is started only when extraJson parses to a JSON object.
					JSONObject qg = JSON.parseObject(getIntent().getStringExtra("extraJson"));
					if (qg != null) {
						SignResultActivity.Companion starter = SignResultActivity.Companion;
						BaseActivity activity = this.activity;
						starter.launch(activity, qg);
					}

					// Light status-bar text here, unlike the dark text set by onInitImmersionBar
					// in the other branches.
					ImmersionBar.with(this).statusBarDarkFont(false).transparentStatusBar().fitsSystemWindows(false)
							.init();
				}
			} else {
				SafeTextView safeTextView7 = (SafeTextView) findViewById(ResourceIds.rightTv);
				safeTextView7.setVisibility(0);
				SafeTextView rightTv = (SafeTextView) findViewById(ResourceIds.rightTv);
				rightTv.setText("");
				SafeTextView rightTv2 = (SafeTextView) findViewById(ResourceIds.rightTv);
				rightTv2.setTextColor(-9079435);
				SafeTextView rightTv3 = (SafeTextView) findViewById(ResourceIds.rightTv);
				rightTv3.setOnClickListener(new MatchRemarkClickRouter(this));
				onInitImmersionBar();
			}
		} else {
			ImageView imageView3 = (ImageView) findViewById(ResourceIds.rightIv);
			imageView3.setVisibility(0);
			ImageView imageView4 = (ImageView) findViewById(ResourceIds.rightIv);
			imageView4.setImageResource(R.mipmap.ic_wen_hao);
			ImageView imageView5 = (ImageView) findViewById(ResourceIds.rightIv);
			imageView5.setScaleX(0.8f);
			ImageView imageView6 = (ImageView) findViewById(ResourceIds.rightIv);
			imageView6.setScaleY(0.8f);
			ImageView imageView7 = (ImageView) findViewById(ResourceIds.rightIv);
			imageView7.setOnClickListener(new HelpIconClickRouter(this));
			onInitImmersionBar();
		}
		// The refresh layout is assigned before initWebView, because the chrome client and the
		// server reply both use it.
		View findViewById = findViewById(R.id.refreshLayout);
		this.refreshLayout = (SwipeRefreshLayout) findViewById;
		SwipeRefreshLayout swipeRefreshLayout = this.refreshLayout;
		if (swipeRefreshLayout != null) {
			swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.colorAccent));
			SwipeRefreshLayout swipeRefreshLayout2 = this.refreshLayout;
			if (swipeRefreshLayout2 != null) {
				swipeRefreshLayout2.setOnRefreshListener(new RefreshHandler(this));
				View findViewById2 = findViewById(R.id.webView);
				this.webView = (WebView) findViewById2;
				initWebView();
				// Called only after initWebView, so the page never loads into an unconfigured
				// view.
				getServerUrl();

				// Login and logout broadcasts both trigger a refresh through localReceiver.
				IntentFilter intentFilter = new IntentFilter("ACTION_ON_USER_LOGIN");
				intentFilter.addAction("ACTION_ON_USER_LOGOUT");
				LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(this.activity);
				broadcastManager.registerReceiver(this.localReceiver, intentFilter);
				getLifecycle().addObserver(new LifecycleEventObserver() {

					@Override
					public void onStateChanged(LifecycleOwner lifecycleOwner, Lifecycle.Event event) {
						if (event == Lifecycle.Event.ON_DESTROY) {
							// Unregisters on ON_DESTROY to pair with the registration above, so a
							// finished page receives no more broadcasts.
							LocalBroadcastManager.getInstance(H5Activity.this.activity).unregisterReceiver(H5Activity.this.localReceiver);
						}
					}
				});

				return;
			}
			Intrinsics.throwUninitializedPropertyAccessException("refreshLayout");
			throw null;
		}

		Intrinsics.throwUninitializedPropertyAccessException("refreshLayout");
		throw null;
	}

	@Override
	public void onDestroy() {
		// The WebView is destroyed after the base class has handled destruction.
		super.onDestroy();
		WebView webView = this.webView;
		if (webView != null) {
			webView.destroy();
		} else {
			Intrinsics.throwUninitializedPropertyAccessException("webView");
			throw null;
		}
	}

	@Override
	public void onInitImmersionBar() {
		// Transparent status bar with dark text and keyboard handling turned on; the default bar
		// for every action except 3.
		ImmersionBar with = ImmersionBar.with(this);
		ImmersionBar statusBarDarkFont = with.statusBarDarkFont(true);
		ImmersionBar transparentStatusBar = statusBarDarkFont.transparentStatusBar();
		ImmersionBar fitsSystemWindows = transparentStatusBar.fitsSystemWindows(false);
		ImmersionBar keyboardEnable = fitsSystemWindows.keyboardEnable(true, 18);
		keyboardEnable.init();
	}

	@Override
	public void onPause() {
		super.onPause();
		// Hides any loading indicator when the screen loses focus.
		closeLoading();
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public void onResume() {
		super.onResume();
		WebView webView = this.webView;
		if (webView == null) {
			Intrinsics.throwUninitializedPropertyAccessException("webView");
			throw null;
		}

		// Resumes the WebView that onStop paused, and turns JavaScript back on each time the
		// screen returns.
		webView.onResume();
		WebView webView2 = this.webView;
		if (webView2 != null) {
			WebSettings settings = webView2.getSettings();
			settings.setJavaScriptEnabled(true);
		} else {
			Intrinsics.throwUninitializedPropertyAccessException("webView");
			throw null;
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		WebView webView = this.webView;
		if (webView != null) {
			// Pauses the WebView in onStop rather than onPause, so a partly covered screen keeps
			// running.
			webView.onPause();
		} else {
			Intrinsics.throwUninitializedPropertyAccessException("webView");
			throw null;
		}
	}

	/**
	 * Login and logout both restart the page through the same refresh path; any other action is
	 * ignored.
	 */
	private final BroadcastReceiver localReceiver = new BroadcastReceiver() {
		private final int defaultValue = 0;

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action != null) {
				int hashCode = action.hashCode();

				// The hash comparisons only sort the action into a branch; the equals calls decide
				// whether it matches.
				if (hashCode != -1791855801) {
					if (hashCode != -334896660 || !action.equals("ACTION_ON_USER_LOGIN")) {
						return;
					}

					SwipeRefreshLayout swipeRefreshLayout = H5Activity.this.refreshLayout;
					if (swipeRefreshLayout != null) {
						AppUiUtils.startRefresh(swipeRefreshLayout, new AutoRefreshRunnable(H5Activity.this));
						return;
					} else {
						Intrinsics.throwUninitializedPropertyAccessException("refreshLayout");
						throw null;
					}
				}

				if (!action.equals("ACTION_ON_USER_LOGOUT")) {
					return;
				}

				SwipeRefreshLayout swipeRefreshLayout2 = H5Activity.this.refreshLayout;
				if (swipeRefreshLayout2 != null) {
					AppUiUtils.startRefresh(swipeRefreshLayout2, new AutoRefreshRunnable(H5Activity.this));
					return;
				} else {
					Intrinsics.throwUninitializedPropertyAccessException("refreshLayout");
					throw null;
				}
			}
		}
	};

}
