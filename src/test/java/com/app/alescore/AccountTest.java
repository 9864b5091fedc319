/*
 * Drives the account screens under Robolectric against the local score server from AppTest. It
 * checks what sign-in, sign-out, the VIP and coin centres, orders, task results and sharing store
 * or show. Helpers wrap the Google login round trip, read view texts, pick a started Activity out
 * of Robolectric's queue, and force a RecyclerView to lay out so its row views exist. Every step
 * is followed by settle() so network answers that land on real threads are handled before anything
 * is asserted.
 */
package com.app.alescore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.alibaba.fastjson.JSONObject;
import com.supascore.app.R;
import org.junit.After;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.RuntimeEnvironment;
import unnamed.PrefsUtils;

/**
 * Jobs 38 (login/logout), 40 (VIP centre), 41 (coins), 42 (orders), 43 (tasks), 48 (share). The server keeps the
 * sign-in stand-in's one account for the whole run: the day's free coin claim comes first (name order).
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class AccountTest extends AppTest {
    /**
     * The last MainActivity built by startMain, kept so destroyMain can end it; JUnit makes a new
     * instance per test, so it is null unless this test opened the home screen.
     */
    private ActivityController<MainActivity> main;

    /** MainActivity listens for token errors on a static bus until it is destroyed. */
    MainActivity startMain() {
        // setup() runs create, start and resume, so the home screen's requests are already under
        // way when settle waits for their answers.
        main = Robolectric.buildActivity(MainActivity.class).setup();
        settle();
        return main.get();
    }

    @After
    public void destroyMain() {
        // Destroying the home screen after each test keeps it from reacting to a later test's
        // token error.
        if (main != null) main.destroy();
    }

    /**
     * Opens the login screen, clicks its Google button, and answers the Activity that click
     * started for a result with RESULT_OK and the given data; googleLogin(null) is how
     * backedOutSignInStoresNoUser models a picker that returns no account.
     */
    static LoginActivity googleLogin(Intent result) {
        LoginActivity login = start(LoginActivity.class);
        click(login.findViewById(R.id.google));
        // getNextStartedActivityForResult removes the request from the queue, and receiveResult
        // needs that same intent to match the answer to its request code.
        Intent picker = shadowOf(login).getNextStartedActivityForResult().intent;
        shadowOf(login).receiveResult(picker, Activity.RESULT_OK, result);
        settle();
        return login;
    }

    /** Signs the stand-in's test account in through the login sheet. */
    static JSONObject signIn() {
        // The intent carries no account data, yet googleSignInStoresTheUser expects a stored
        // e-mail and login token, so both must come from the login flow and the server's reply.
        googleLogin(new Intent());
        return BaseActivity.getUser(RuntimeEnvironment.getApplication());
    }

    static String text(Activity a, int id) {
        // The cast assumes the id names a TextView; an id not in the layout gives null and a
        // NullPointerException here.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The first started Activity of the given type, skipping others the screen started on the way. */
    static Intent started(Class<?> type) {
        // Each nextStarted call consumes one intent, so intents ahead of the match are lost to
        // later calls; intents with no explicit component are skipped, and null is returned once
        // the queue is empty.
        for (Intent i = nextStarted(); i != null; i = nextStarted())
            if (i.getComponent() != null && i.getComponent().getClassName().equals(type.getName())) return i;
        return null;
    }

    static RecyclerView laidOut(Activity a, int id) {
        RecyclerView rv = a.findViewById(id);
        // Measuring at an exact 1080-pixel width and up to 4000 pixels tall, then laying out at
        // that size, makes the list bind its rows so findViewById can reach row views such as
        // countTv; rows below 4000 pixels stay unbound.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        rv.layout(0, 0, 1080, 4000);
        return rv;
    }

    // ---- 38 login / logout

    @Test
    public void googleSignInStoresTheUser() {
        JSONObject user = signIn();
        assertEquals("test.user@example.com", user.getString("email"));
        // getString gives null for a missing key, so a user without loginToken fails here with a
        // NullPointerException rather than an assertion message.
        assertFalse(user.getString("loginToken").isEmpty());
    }

    @Test
    public void backedOutSignInStoresNoUser() {
        googleLogin(null);
        assertTrue(!PrefsUtils.isLoggedIn(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void tokenErrorLogsOut() {
        // Saves a user whose token the server does not know; opening the home screen is expected
        // to clear that user and show the token-error toast.
        PrefsUtils.saveUser(RuntimeEnvironment.getApplication(), "{\"memberId\":\"1\",\"loginToken\":\"stale\"}");
        MainActivity home = startMain();
        assertFalse(PrefsUtils.isLoggedIn(RuntimeEnvironment.getApplication()));
        assertEquals(home.getString(R.string.token_err_toast), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void logoutFromProfileClearsTheUser() {
        signIn();
        UserInfoActivity info = start(UserInfoActivity.class);
        click(info.findViewById(R.id.logout));
        // The logout button opens a confirm popup; its ok button is reached through the latest
        // popup window Robolectric recorded.
        click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.ok));
        assertFalse(PrefsUtils.isLoggedIn(RuntimeEnvironment.getApplication()));
        assertTrue(info.isFinishing());
    }

    // ---- 40 VIP centre

    @Test
    public void claimPremiumBelowLevel5KeepsPlainUser() {
        signIn();
        VipCenterActivity vip = start(VipCenterActivity.class);
        assertEquals(vip.getString(R.string.not_activated), text(vip, R.id.vipStatus));
        // For a signed-in account below level 5 the claim is expected to change nothing: status
        // still not activated, button still visible, and isVipUser still false.
        click(vip.findViewById(R.id.ok));
        assertEquals(vip.getString(R.string.not_activated), text(vip, R.id.vipStatus));
        assertEquals(View.VISIBLE, vip.findViewById(R.id.ok).getVisibility());
        assertFalse(vip.isVipUser(BaseActivity.getUser(vip)));
    }

    @Test
    public void claimPremiumSignedOutAsksToLogIn() {
        VipCenterActivity vip = start(VipCenterActivity.class);
        assertEquals(vip.getString(R.string.not_login), text(vip, R.id.vipStatus));
        // Signed out, the same button is expected to queue LoginActivity instead of claiming.
        click(vip.findViewById(R.id.ok));
        assertNotNull(started(LoginActivity.class));
    }

    // ---- 41 coins

    @Test
    public void freeCoinPackRaisesBalanceAndShowsInHistory() {
        signIn();
        CoinCenterActivity coins = start(CoinCenterActivity.class);
        assertEquals("0", text(coins, R.id.coinTv));
        // The balance is expected to go from "0" to "100" and the history to show "+100", so this
        // holds only on the account's first free claim.
        click(coins.findViewById(R.id.ok));
        assertEquals("100", text(coins, R.id.coinTv));
        click(coins.findViewById(R.id.rightTv));
        // The rightTv click only queues the history intent; the test builds the Activity from that
        // intent itself.
        CoinHistoryActivity history = start(CoinHistoryActivity.class, started(CoinHistoryActivity.class));
        assertEquals("+100", ((TextView) laidOut(history, R.id.recyclerView).findViewById(R.id.countTv)).getText().toString());
    }

    // ---- 42 orders

    @Test
    public void ordersListTheBoughtPlan() {
        signIn();
        // buyPlanRequest is called directly with a CoinCenterActivity as its context, skipping the
        // purchase screens; the order list below depends on the expected result 1.
        assertEquals(1, BuyPlanRequestKt.buyPlanRequest(start(CoinCenterActivity.class), 70001L));
        MyOrderActivity orders = start(MyOrderActivity.class);
        assertNotNull(laidOut(orders, R.id.recyclerView).findViewById(R.id.homeName));
        View order = orders.findViewById(R.id.orderView);
        // isShown plus a positive height proves the order row is laid out and visible, not merely
        // present in the view tree.
        assertTrue(order.isShown() && order.getHeight() > 0);
        click(order);
        assertNotNull(started(ExploreProDetailsActivity.class));
    }

    // ---- 43 tasks

    @Test
    public void finishedTaskResultShowsGrowth() {
        signIn();
        UserInfoActivity at = start(UserInfoActivity.class);
        // A one-element array lets the callback store the reply, since a lambda can only capture
        // effectively final locals.
        JSONObject[] resp = new JSONObject[1];
        // Task 7: task 14 is the one MainActivity itself sends after 20 s in the foreground, maybe in an earlier test.
        MainActivity.Companion.doTaskNet(at, 7, null, r -> { resp[0] = r; return kotlin.Unit.INSTANCE; });
        settle();
        // resp[0] is only set once settle has run the callback; no answer in time fails here with
        // a NullPointerException.
        assertEquals(1, resp[0].getJSONObject("data").getIntValue("taskCode"));
        SignResultActivity.Companion.launch(at, resp[0].getJSONObject("data"));
        SignResultActivity sign = start(SignResultActivity.class, started(SignResultActivity.class));
        // The result screen is expected to show the task's growth as "+20".
        assertEquals("+20", text(sign, R.id.expTv));
    }

    // ---- 48 share

    @Test
    public void shareAppOpensShareSheetWithLink() {
        click(startMain().findViewById(R.id.shareApp));
        Intent chooser = nextStarted();
        while (!Intent.ACTION_CHOOSER.equals(chooser.getAction())) chooser = nextStarted();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("https://"));
    }

    @Test
    public void loginSheetShowsGoogleButton() {
        LoginActivity login = start(LoginActivity.class);
        View google = login.findViewById(R.id.google);
        // A positive height shows the Google button was laid out, not only inflated.
        assertTrue(google.isShown() && google.getHeight() > 0);
        assertTrue(MatchDetailTest.shows(google, login.getString(R.string.login_by_google)));
    }
}
