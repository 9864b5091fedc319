/*
 * Exercises the web-page screens through Robolectric's WebView shadow, which records the last URL
 * each web view was told to load, including javascript: calls. `h5` opens the server page screen
 * for a sub-path. The tests then call its JS bridge directly and follow the activities it starts,
 * feeding results back with receiveResult where the page waits for an answer. The phone-number
 * tests chain three opens of the input screen to see what it remembers between runs. The last
 * tests cover plain web pages, the feedback page's own bridge, the image preview counter and the
 * news category pager.
 */
package com.app.alescore;

import static com.app.alescore.CreatorTest.bridge;
import static com.app.alescore.ExploreTest.intent;
import static com.app.alescore.ExploreTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;
import androidx.viewpager.widget.ViewPager;
import com.app.alescore.fragment.FragmentMainNews;
import com.supascore.app.R;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import unnamed.PrefsUtils;

/** Jobs 46-47: the app's web pages (server H5 pages and their JS bridge, plain web pages) and the image preview. */
public class WebTest extends AppTest {
    /**
     * Returns the last URL handed to the activity's web view, which can also be a javascript: call
     * as in the phone test.
     */
    static String loaded(Activity a) {
        return shadowOf((WebView) a.findViewById(R.id.webView)).getLastLoadedUrl();
    }

    /**
     * Every H5 screen here gets the fixed title "Sign in", so the title check in the first test
     * only shows that the extra is displayed.
     */
    static H5Activity h5(String subUrl) {
        return start(H5Activity.class, intent(H5Activity.class).putExtra("subUrl", subUrl).putExtra("title", "Sign in"));
    }

    @Test
    public void h5PageLoadsFromServerConfig() {
        H5Activity h5 = h5("email/dia-chi");
        // The URL is the server's H5 base, then the sub-path, then lang taken from stored
        // preferences, then origin=2.
        assertEquals("https://h5.scores.example/email/dia-chi?lang=" + PrefsUtils.getLanguage(h5) + "&origin=2", loaded(h5));
        assertEquals("Sign in", ((TextView) h5.findViewById(R.id.titleTv)).getText().toString());
    }

    @Test
    public void pageSignInThroughBridgeStoresUserAndCloses() throws Exception {
        // After signing in through the bridge, the user is stored, the page closes, and the
        // bridge's own login check agrees.
        H5Activity h5 = CreatorTest.signIn();
        assertTrue(PrefsUtils.isLoggedIn(h5));
        assertTrue(h5.isFinishing());
        assertTrue(bridge(h5).checkLogin());
    }

    @Test
    public void bridgeLoginCheckAsksSignedOutUserToSignIn() {
        H5Activity h5 = h5("task");
        // For a signed-out user the call returns false at once. The login screen is only started
        // after settle lets posted work run.
        assertTrue(!bridge(h5).checkLoginWithLogin());
        settle();
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void bridgeSetsTitleAndOpensSourcePage() {
        H5Activity h5 = h5("news/1");
        // The title change only shows after settle, so the bridge hands it to the main thread
        // rather than setting it directly.
        bridge(h5).setTitle("Match report");
        settle();
        assertEquals("Match report", ((TextView) h5.findViewById(R.id.titleTv)).getText().toString());
        // Opens a separate activity that loads the given URL and shows the given title.
        bridge(h5).showSourcePage("Source", "https://news.example/a");
        NewsSourcePageActivity source = start(NewsSourcePageActivity.class, nextStarted());
        assertEquals("https://news.example/a", loaded(source));
        assertTrue(texts(source).contains("Source"));
    }

    @Test
    public void deletedOnlyRememberedPhoneStaysGone() {
        H5Activity h5 = h5("store");
        // The open call with 5 as its third argument starts the phone input screen for a result.
        // The last argument is empty here, so no number is passed in.
        bridge(h5).open("", "", 5, "");
        StorePhoneInputActivity input = start(StorePhoneInputActivity.class, shadowOf(h5).getNextStartedActivityForResult().intent);
        ((EditText) input.findViewById(R.id.searchInput)).setText("0901234567");
        click(input.findViewById(R.id.startSearch));
        bridge(h5).open("", "", 5, "");
        StorePhoneInputActivity again = start(StorePhoneInputActivity.class, shadowOf(h5).getNextStartedActivityForResult().intent);
        // Tapping close on the remembered number deletes it, so the third open of the screen must
        // not show the number anywhere.
        click(again.findViewById(R.id.closeIv));
        bridge(h5).open("", "", 5, "");
        StorePhoneInputActivity third = start(StorePhoneInputActivity.class, shadowOf(h5).getNextStartedActivityForResult().intent);
        assertTrue(!texts(third).contains("0901234567"));
    }

    @Test
    public void phoneEnteredForPageIsRememberedAndHandedBack() {
        H5Activity h5 = h5("store");
        // The page passes "0901" as the last argument this time.
        bridge(h5).open("", "", 5, "0901");
        Intent request = shadowOf(h5).getNextStartedActivityForResult().intent;
        StorePhoneInputActivity input = start(StorePhoneInputActivity.class, request);
        ((EditText) input.findViewById(R.id.searchInput)).setText("0901234567");
        click(input.findViewById(R.id.startSearch));
        // The number entered is saved under HISTORY_KEY before any result reaches the page.
        assertEquals("0901234567", PrefsUtils.getString(input, StorePhoneInputActivity.HISTORY_KEY));
        // Hands the input screen's result back to the page. The page then calls its getTel
        // function with the number as a quoted string argument.
        shadowOf(h5).receiveResult(request, Activity.RESULT_OK, shadowOf(input).getResultIntent());
        assertEquals("javascript:getTel(\"0901234567\")", loaded(h5));
        // Next time the remembered number is a row of its own: a tap hands it back.
        bridge(h5).open("", "", 5, "");
        StorePhoneInputActivity again = start(StorePhoneInputActivity.class, shadowOf(h5).getNextStartedActivityForResult().intent);
        android.view.View row = again.findViewById(R.id.itemMain);
        // The row must be laid out and on screen, not only present, because click needs a real
        // view to tap.
        assertTrue(row.isShown() && row.getHeight() > 0);
        click(row);
        assertEquals("0901234567", shadowOf(again).getResultIntent().getStringExtra("phone"));
    }

    @Test
    public void privacyLinkOpensServerPrivacyPage() {
        LoginActivity login = start(LoginActivity.class);
        // Called with the login screen as context. After settle it starts a web view screen
        // showing the server's privacy path.
        MainActivity.doYinSiNet(login);
        settle();
        WebViewActivity page = start(WebViewActivity.class, nextStarted());
        assertEquals("https://h5.scores.example/privacy", loaded(page));
    }

    @Test
    public void feedbackPageLoadsHostPathAndPageClosesIt() {
        LoginActivity from = start(LoginActivity.class);
        // The host and the path are joined as given, so "/feedback" keeps its single slash in the
        // loaded URL.
        FeedbackActivity.start(from, "https://h5.scores.example", "/feedback", "Feedback");
        FeedbackActivity page = start(FeedbackActivity.class, nextStarted());
        assertEquals("https://h5.scores.example/feedback", loaded(page));
        assertTrue(texts(page).contains("Feedback"));
        ((FeedbackActivity.JsBridge) shadowOf((WebView) page.findViewById(R.id.webView)).getJavascriptInterface("android")).back();
        assertTrue(page.isFinishing());
    }

    @Test
    public void imagePreviewShowsChosenImageOfMany() {
        LoginActivity from = start(LoginActivity.class);
        // Three images with index 1 chosen: the counter is one-based, so it reads "2/3".
        MyGPreviewActivity.start(from, new Rect(0, 100, 50, 150), Arrays.asList("https://img.example/1.png", "https://img.example/2.png", "https://img.example/3.png"), 1);
        String shown = texts(start(MyGPreviewActivity.class, nextStarted()));
        assertTrue(shown, shown.contains("2/3"));
    }

    @Test
    public void newsCategoryTabLoadsItsPage() {
        LoginActivity host = start(LoginActivity.class);
        // The news fragment is added straight into a login screen, so no main screen is needed as
        // its host.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, FragmentMainNews.newInstance()).commitNow();
        settle();
        click((android.view.View) MainTabsTest.text(host.getWindow().getDecorView(), "Football").getParent());
        settle();
        ViewPager pager = host.findViewById(R.id.viewPager);
        List<String> urls = new ArrayList<>();
        // The pager can keep more than one page alive, so the last URL of every page is collected
        // and the test only requires that one of them is the football category URL with id=1 and
        // name=Football.
        for (int i = 0; i < pager.getChildCount(); i++) urls.add(shadowOf((WebView) pager.getChildAt(i).findViewById(R.id.webView)).getLastLoadedUrl());
        assertTrue(urls.toString(), urls.contains("https://h5.scores.example/tin/football?id=1&name=Football&lang=" + PrefsUtils.getLanguage(host) + "&origin=2"));
    }
}
