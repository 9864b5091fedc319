/*
 * Robolectric tests drive MainActivity and the screens it starts, and check each flow through the
 * intents those screens leave behind. Covered flows include the start-up chain (login sheet, then
 * home ad), drawer and bottom-tab navigation, event upload, the new-version screen, ad links and
 * single-instance detail screens. homeAdIntent gets past the login sheet to reach the ad intent.
 * tapAd builds the ad screen on a bare host activity from a one-item JSON list. sent searches the
 * log tag "CoroutineUtils" for request bodies. Many tests call nextStarted, or loop on it until it
 * returns null, before a click, so that the checked intent is the one that click started.
 */
package com.app.alescore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.supascore.app.R;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

/** Jobs 3, 45, 49, 53, 54, 55, 57: the main shell, its drawer and start-up checks, update, rating, inner links, events, ads, auto-finish. */
public class MainShellTest extends AppTest {
    /**
     * Reads the next started intent's class name, so it throws a NullPointerException when nothing
     * was started or when the intent is implicit and has no component.
     */
    static String startedClass() {
        return nextStarted().getComponent().getClassName();
    }

    /** The home ad screen as MainActivity starts it, opened with the ads the server gave. */
    static HomePageAdvertiseActivity homeAd(MainActivity m) {
        // The ad list shown is whatever MainActivity put in the intent, because the screen is
        // built from the intent homeAdIntent returns.
        return start(HomePageAdvertiseActivity.class, homeAdIntent(m));
    }

    /** The home ad MainActivity starts; on a first open without sign-in the full-screen login comes first and is closed. */
    static Intent homeAdIntent(MainActivity m) {
        // Both the login sheet and the home ad are started for a result, so they are read from the
        // for-result queue.
        Intent i = shadowOf(m).getNextStartedActivityForResult().intent;
        // If the first intent is the login sheet, cancelling it and settling lets MainActivity go
        // on and start the ad, which is then read again. Any other first intent is returned as it
        // is.
        if (i.getComponent().getClassName().equals(LoginFullScreenActivity.class.getName())) {
            shadowOf(m).receiveResult(i, Activity.RESULT_CANCELED, null);
            settle();
            i = shadowOf(m).getNextStartedActivityForResult().intent;
        }
        return i;
    }

    /** The home ad screen started with one ad of the given link, then its ad tapped. */
    static HomePageAdvertiseActivity tapAd(int linkType, String link) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The link is spliced into the JSON without escaping, so a link containing a double quote
        // would break the array.
        HomePageAdvertiseActivity.startActivity(host, "[{\"imgUrl\":\"https://img.scores.example/ad.png\",\"linkType\":" + linkType + ",\"link\":\"" + link + "\"}]", 3);
        // The host started the ad for a result, so its intent is read from the for-result queue.
        HomePageAdvertiseActivity ad = start(HomePageAdvertiseActivity.class, shadowOf(host).getNextStartedActivityForResult().intent);
        // Loops until nextStarted returns null, so later checks see only intents that the tap
        // below starts.
        while (nextStarted() != null) { }
        RecyclerView list = ad.findViewById(R.id.recyclerView);
        // The list holds one ad, so child 0 is its card; clicking it runs the link handling that
        // the callers check.
        click(list.getChildAt(0).findViewById(R.id.cardView));
        return ad;
    }

    /**
     * True when one CoroutineUtils log line contains both the apiName text and the field text.
     * Each text may sit anywhere in that line. For example, sent("putUserEvent",
     * "\"duration\":20") needs a single line holding both.
     */
    static boolean sent(String api, String field) {
        for (ShadowLog.LogItem l : ShadowLog.getLogsForTag("CoroutineUtils"))
            if (l.msg.contains("\"apiName\":\"" + api + "\"") && l.msg.contains(field)) return true;
        return false;
    }

    @Test
    public void startUpShowsHomeAdAndLiveBadge() {
        MainActivity m = start(MainActivity.class);
        // The login sheet is started first; only after homeAdIntent cancels it does the home ad
        // follow.
        assertEquals(LoginFullScreenActivity.class.getName(), startedClass());
        assertEquals(HomePageAdvertiseActivity.class.getName(), homeAdIntent(m).getComponent().getClassName());
        assertEquals(View.VISIBLE, m.findViewById(R.id.liveIv).getVisibility());
        // The badge text must parse as an integer above zero; an empty badge fails with
        // NumberFormatException.
        assertTrue(Integer.parseInt(((android.widget.TextView) m.findViewById(R.id.liveBubbleTv)).getText().toString()) > 0);
    }

    @Test
    public void bottomTabsSwitchPages() {
        MainActivity m = start(MainActivity.class);
        click(m.findViewById(R.id.mainData));
        // Pages are found by fragment tag. Tag "4" still resolves after the switch to Explore, so
        // switching hides the old page rather than removing it.
        assertTrue(m.getSupportFragmentManager().findFragmentByTag("4") instanceof com.app.alescore.fragment.FragmentMainData);
        assertTrue(m.getSupportFragmentManager().findFragmentByTag("4").isVisible());
        click(m.findViewById(R.id.mainExplore));
        assertTrue(!m.getSupportFragmentManager().findFragmentByTag("4").isVisible());
        assertTrue(m.getSupportFragmentManager().findFragmentByTag("2").isVisible());
    }

    @Test
    public void drawerButtonsStartTheirScreens() {
        MainActivity m = start(MainActivity.class);
        // Takes out the intent from start-up, so each startedClass below reads the intent of its
        // own click.
        nextStarted();
        click(m.findViewById(R.id.vip_subscribe));
        assertEquals(VipCenterActivity.class.getName(), startedClass());
        click(m.findViewById(R.id.coinView));
        assertEquals(CoinCenterActivity.class.getName(), startedClass());
        click(m.findViewById(R.id.setting));
        assertEquals(SettingActivity.class.getName(), startedClass());
        click(m.findViewById(R.id.feedback));
        assertEquals("https://h5.scores.example/feedback", nextStarted().getDataString());
    }

    @Test
    public void drawerOrdersAndExpertsAskSignedOutUserToLogIn() {
        MainActivity m = start(MainActivity.class);
        nextStarted();
        click(m.findViewById(R.id.myOrder));
        assertEquals(LoginActivity.class.getName(), startedClass());
        click(m.findViewById(R.id.expertView));
        assertEquals(LoginActivity.class.getName(), startedClass());
    }

    @Test
    public void drawerGoogleLoginSignsInAndOpensOrders() {
        MainActivity m = start(MainActivity.class);
        // Here the for-result queue is emptied instead, so the next for-result intent is the
        // sign-in that the googleLogin click starts.
        shadowOf(m).getNextStartedActivityForResult();
        click(m.findViewById(R.id.googleLogin));
        // The sign-in activity gets RESULT_OK with an empty intent. settle lets MainActivity
        // handle that result before isLoggedIn is checked.
        shadowOf(m).receiveResult(shadowOf(m).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent());
        settle();
        assertTrue(unnamed.PrefsUtils.isLoggedIn(m));
        // Intents started during sign-in are cleared, so startedClass below reads the orders
        // screen.
        while (nextStarted() != null) { }
        click(m.findViewById(R.id.myOrder));
        assertEquals(MyOrderActivity.class.getName(), startedClass());
    }

    @Test
    public void rateUsOpensStorePage() {
        MainActivity m = start(MainActivity.class);
        nextStarted();
        click(m.findViewById(R.id.rateUs));
        Intent i = nextStarted();
        assertEquals(Intent.ACTION_VIEW, i.getAction());
        assertEquals("market://details?id=com.supascore.app", i.getDataString());
    }

    @Test
    public void startAndHeartbeatEventsReachServer() {
        start(MainActivity.class);
        // The event carrying eventType 1 is already sent by the end of start. The looper is then
        // advanced 20 seconds so the delayed report runs, and that report carries a duration of
        // 20.
        assertTrue(sent("putUserEvent", "\"eventType\":1"));
        ShadowLooper.idleMainLooper(20, TimeUnit.SECONDS);
        settle();
        assertTrue(sent("putUserEvent", "\"duration\":20"));
    }

    @Test
    public void newVersionScreenShowsVersionAndTips() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        JSONObject data = JSON.parseObject("{\"vt\":\"1.6.0\",\"tips\":\"Faster live scores\",\"url\":\"https://h5.scores.example/app.apk\"}");
        NewVersionActivity.startActivityForResult(host, data, 2);
        Activity v = start(NewVersionActivity.class, shadowOf(host).getNextStartedActivityForResult().intent);
        // Passing the shown text as the assertion message puts the screen's text into any failure.
        String shown = LeagueTeamPlayerTest.shown(v);
        assertTrue(shown, shown.contains("1.6.0") && shown.contains("Faster live scores"));
    }

    @Test
    public void homeAdShowsServerImageAd() {
        RecyclerView list = homeAd(start(MainActivity.class)).findViewById(R.id.recyclerView);
        assertEquals(1, list.getChildCount());
        // The card's tag holds the bound ad JSONObject, so the test reads back the data rather
        // than the loaded image.
        JSONObject ad = (JSONObject) list.getChildAt(0).findViewById(R.id.cardView).getTag();
        assertEquals("https://img.scores.example/ad/1.png", ad.getString("imgUrl"));
    }

    @Test
    public void tappingHomeAdFollowsItsInnerLink() {
        HomePageAdvertiseActivity ad = homeAd(start(MainActivity.class));
        // Intents from start-up and from starting the ad are cleared first, so startedClass reads
        // what the tap started.
        while (nextStarted() != null) { }
        click(((RecyclerView) ad.findViewById(R.id.recyclerView)).getChildAt(0).findViewById(R.id.cardView));
        assertEquals(VipCenterActivity.class.getName(), startedClass());
        assertTrue(ad.isFinishing());
    }

    @Test
    public void closingHomeAdHandsBackToUpdateCheck() {
        MainActivity m = start(MainActivity.class);
        // The same intent starts the ad screen and is later handed to receiveResult, so
        // MainActivity gets the result of the ad it started.
        Intent i = homeAdIntent(m);
        HomePageAdvertiseActivity ad = start(HomePageAdvertiseActivity.class, i);
        click(ad.findViewById(R.id.closeIv));
        assertEquals(Activity.RESULT_OK, shadowOf(ad).getResultCode());
        while (nextStarted() != null) { }
        shadowOf(m).receiveResult(i, Activity.RESULT_OK, null);
        settle();
        // After the ad closes with RESULT_OK, MainActivity starts nothing further and stays open.
        assertNull(nextStarted());
        assertTrue(!m.isFinishing());
    }

    @Test
    public void webLinkAdOpensWebView() {
        tapAd(2, "https://h5.scores.example/promo");
        assertEquals(WebViewActivity.class.getName(), startedClass());
    }

    @Test
    public void externalLinkAdOpensBrowser() {
        tapAd(3, "https://www.scores.example/promo");
        Intent i = nextStarted();
        assertEquals(Intent.ACTION_VIEW, i.getAction());
        assertEquals("https://www.scores.example/promo", i.getDataString());
    }

    @Test
    public void newDetailScreenClosesTheOlderOne() {
        // Both starts use the same intent, so the second screen shows the same id, and starting it
        // finishes the first.
        Intent i = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), FootballPlayerInfoActivity.class).putExtra("id", 300101L);
        Activity first = start(FootballPlayerInfoActivity.class, i);
        Activity second = start(FootballPlayerInfoActivity.class, i);
        assertTrue(first.isFinishing());
        assertTrue(!second.isFinishing());
    }

    /** Job 55: the start stores the server's ad switches. */
    @Test
    public void startUpStoresAdSwitches() {
        // Mode 0 is Context.MODE_PRIVATE.
        android.content.SharedPreferences prefs = start(MainActivity.class).getSharedPreferences(unnamed.AppConstants.PREFS_NAME, 0);
        assertTrue(prefs.contains("adSwitch0") && prefs.contains("adSwitch9"));
        // The default passed is true, so this check fails both when adSwitch0 is missing and when
        // it is stored as true.
        assertTrue(!prefs.getBoolean("adSwitch0", true));
    }

    /** Job 38: an expired token logs the user out and opens the login sheet. */
    @Test
    public void tokenErrorLogsOutAndOpensLogin() {
        unnamed.EventBus.instance.listeners.clear(); // main screens of earlier tests, never destroyed, would take the event
        // A user with a login token is saved before start. Start must end with that user signed
        // out.
        unnamed.PrefsUtils.saveUser(org.robolectric.RuntimeEnvironment.getApplication(), "{\"memberId\":1,\"loginToken\":\"expired\"}");
        MainActivity m = start(MainActivity.class);
        assertTrue(!unnamed.PrefsUtils.isLoggedIn(m));
        boolean login = false;
        // Every started intent is scanned because the login screen need not be the first one
        // started.
        for (Intent i; (i = nextStarted()) != null; ) login |= LoginActivity.class.getName().equals(i.getComponent().getClassName());
        assertTrue(login);
    }

    /** Job 53: an ad's inner link to an Explore page (the main screen switches its page) still closes the ad. */
    @Test
    public void homeAdInnerLinkToExploreClosesTheAd() {
        start(MainActivity.class);
        // With linkType 1, the inner link is an Explore page. The tap starts MainActivity again so
        // it can switch page, and it also finishes the ad.
        assertTrue(tapAd(1, "fx-yuce").isFinishing());
        assertEquals(MainActivity.class.getName(), startedClass());
    }

    @Test
    public void updateNowDownloadsTheNewVersion() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        JSONObject data = JSON.parseObject("{\"vt\":\"1.6.0\",\"tips\":\"Faster live scores\",\"url\":\"https://h5.scores.example/app/supascore.apk\"}");
        NewVersionActivity.startActivityForResult(host, data, 2);
        Activity v = start(NewVersionActivity.class, shadowOf(host).getNextStartedActivityForResult().intent);
        click(v.findViewById(R.id.sjTv));
        // After the click, the button text must read upgrade_now followed by "(100%)", the
        // progress at completion.
        assertEquals(v.getString(R.string.upgrade_now) + "(100%)", ((android.widget.TextView) v.findViewById(R.id.sjTv)).getText().toString());
    }

    /** Job 53: an ad's inner link to a league table opens the league page on its standings tab. */
    @Test
    public void leagueTableLinkOpensStandings() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Besides the link name, the ad carries a linkId, which becomes the league the page opens.
        HomePageAdvertiseActivity.startActivity(host, "[{\"imgUrl\":\"https://img.scores.example/ad.png\",\"linkType\":1,\"link\":\"ft-jifenbang\",\"linkId\":\"101\"}]", 3);
        HomePageAdvertiseActivity ad = start(HomePageAdvertiseActivity.class, shadowOf(host).getNextStartedActivityForResult().intent);
        while (nextStarted() != null) { }
        click(((RecyclerView) ad.findViewById(R.id.recyclerView)).getChildAt(0).findViewById(R.id.cardView));
        // The intent the tap started is used directly to build the league page.
        FootballLeagueInfoActivity league = start(FootballLeagueInfoActivity.class, nextStarted());
        com.angcyo.tablayout.DslTabLayout tabs = league.findViewById(R.id.xTabLayout);
        // The tab at the pager's current index must be both selected and labelled standing, so the
        // pager and the tab strip agree.
        View tab = tabs.getChildAt(((androidx.viewpager.widget.ViewPager) league.findViewById(R.id.viewPager)).getCurrentItem());
        assertTrue(tab.isSelected());
        assertEquals(league.getString(R.string.standing), ((android.widget.TextView) tab.findViewById(R.id.textView)).getText().toString());
    }
}
