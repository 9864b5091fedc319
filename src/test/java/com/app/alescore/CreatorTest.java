/*
 * Covers the expert's creator centre and publishing a tip. signIn opens the app's e-mail login
 * page, fetches the expert user straight from the server with post, and hands it to the page's
 * JavaScript bridge as the page itself would; typeIntoEditor reaches the rich editor's bridge by
 * reflection in the same way. Screens the app starts are only recorded, so each test builds the
 * next Activity from nextStarted() to follow a flow. intent and texts come from ExploreTest.
 */
package com.app.alescore;

import static com.app.alescore.ExploreTest.intent;
import static com.app.alescore.ExploreTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.supascore.app.R;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Jobs 36-37: the expert's creator centre (dashboard, messages, own tips) and publishing a tip. */
public class CreatorTest extends AppTest {
    /** What a web page does: posts one apiName to the server with the app's common parameters. */
    static JSONObject post(String apiName, JSONObject params) throws Exception {
        // The app's common request fields come first and putAll then adds the params, so a param
        // with the same key as a common field replaces it.
        JSONObject p = MainActivity.Companion.createCommonForNet(RuntimeEnvironment.getApplication(), apiName);
        p.putAll(params);
        HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("alescore.server") + "/league/data").openConnection();
        c.setDoOutput(true);
        // try-with-resources closes the request body; reading the input stream afterwards sends
        // the request and waits for the reply.
        try (OutputStream o = c.getOutputStream()) {
            o.write(p.toJSONString().getBytes(StandardCharsets.UTF_8));
        }
        // Returns the whole reply envelope; callers take its "data" object themselves.
        return JSON.parseObject(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
    }

    /** Signs in as the app's e-mail login page does: the page logs in and hands the user to H5Activity's bridge. */
    static H5Activity signIn() throws Exception {
        // an installed app is signed (the login sends its signature hash)
        PackageInfo app = shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName());
        app.signatures = new Signature[]{new Signature("308201")};
        // The H5 screen has to exist first, because the bridge that receives the user is
        // registered on its WebView.
        H5Activity h5 = start(H5Activity.class, intent(H5Activity.class).putExtra("subUrl", "email/dia-chi"));
        JSONObject user = post("memberLogin", JSON.parseObject("{\"email\":\"expert@mail.example\",\"opToken\":\"t\"}")).getJSONObject("data");
        // Handing the user JSON to onLoginSuccess is what the login page would do after its own
        // memberLogin call.
        bridge(h5).onLoginSuccess(user.toJSONString());
        settle();
        return h5;
    }

    static H5Activity.JsBridge bridge(H5Activity h5) {
        // Returns the object the screen registered under the name "android"; any other type there
        // fails the cast.
        return (H5Activity.JsBridge) shadowOf((WebView) h5.findViewById(R.id.webView)).getJavascriptInterface("android");
    }

    /** Clicks the first view under v that has a click listener and shows the text. */
    static boolean clickText(View v, String text) {
        // The parent is checked before its children, so an outer clickable view whose texts
        // include the given one wins over inner ones; children are tried in order and false means
        // none matched.
        if (v.hasOnClickListeners() && texts(v).contains(text)) {
            click(v);
            return true;
        }
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) if (clickText(((ViewGroup) v).getChildAt(i), text)) return true;
        return false;
    }

    @Test
    @Config(qualifiers = "w360dp-h1600dp")
    public void drawerOpensCreatorCentreWithDashboard() throws Exception {
        signIn();
        MainActivity main = start(MainActivity.class);
        View centre = main.findViewById(R.id.explorerHome);
        // The drawer entry is expected to be visible for the signed-in expert and GONE for a
        // signed-out user, as the next test checks.
        assertEquals(View.VISIBLE, centre.getVisibility());
        click(centre);
        // The click only queues the creator centre, which the test then builds from that intent.
        MyExplorerHomeActivity home = start(MyExplorerHomeActivity.class, nextStarted());
        assertTrue(texts(home).contains("User"));
        assertEquals(View.VISIBLE, home.findViewById(R.id.planEdit).getVisibility());
        assertTrue(texts(home), texts(home).contains("Publishing rules"));
    }

    @Test
    public void creatorCentreIsHiddenFromSignedOutUser() {
        MainActivity main = start(MainActivity.class);
        assertEquals(View.GONE, main.findViewById(R.id.explorerHome).getVisibility());
    }

    @Test
    public void systemMessageOpensItsDetail() throws Exception {
        signIn();
        MyExplorerMessageListActivity list = start(MyExplorerMessageListActivity.class);
        assertTrue(clickText(list.getWindow().getDecorView(), "Settlement"));
        MyExplorerMessageInfoActivity info = start(MyExplorerMessageInfoActivity.class, nextStarted());
        assertTrue(texts(info).contains("Settlement"));
        WebView body = info.findViewById(R.id.richEditor);
        // The WebView loads nothing here, so onPageFinished is called by hand to make the screen
        // push the message body; the check reads the last JavaScript it evaluated.
        shadowOf(body).getWebViewClient().onPageFinished(body, "file:///android_asset/");
        assertTrue(shadowOf(body).getLastEvaluatedJavascript().contains("Income is settled every Monday."));
    }

    @Test
    public void publishedTipIsListedInOwnTips() throws Exception {
        signIn();
        // With fangAn true and yuCe false, the match list is expected to answer with flag
        // "fangAn", as asserted below.
        PlanEditActivity edit = start(PlanEditActivity.class, intent(PlanEditActivity.class).putExtra("fangAn", true).putExtra("yuCe", false));
        click(edit.findViewById(R.id.selectMatch));
        Intent select = nextStarted();
        SelectMatchForPlanActivity leagues = start(SelectMatchForPlanActivity.class, select);
        // Repeats settle up to five more times, about 10 seconds of extra real time, while the
        // league rows load.
        for (int i = 0; i < 5 && leagues.findViewById(R.id.itemMain) == null; i++) settle();
        assertTrue(leagues.findViewById(R.id.itemMain).getHeight() > 0);
        click(leagues.findViewById(R.id.itemMain));
        Intent chosen = nextStarted();
        assertEquals("fangAn", chosen.getStringExtra("flag"));
        SelectMatchForPlanResultActivity matches = start(SelectMatchForPlanResultActivity.class, chosen);
        assertTrue(matches.findViewById(R.id.itemMain).getHeight() > 0);
        click(matches.findViewById(R.id.itemMain));
        // The extra settle lets the edit screen take in the chosen match before its home team name
        // is read.
        settle();
        // The home team name is kept to find the tip later; the assertion below also requires it
        // non-empty so an empty name cannot match trivially.
        String home = ((TextView) edit.findViewById(R.id.homeName)).getText().toString();
        click(edit.findViewById(R.id.win));
        ((EditText) edit.findViewById(R.id.titleInput)).setText("Home side is stronger");
        typeIntoEditor(edit.findViewById(R.id.richEditor), "<p>They won five in a row.</p>");
        // Publishing is expected to toast send_success, after which a fresh tip list must show the
        // home team and the tips label.
        click(edit.findViewById(R.id.actionLayout));
        assertEquals(edit.getString(R.string.send_success), ShadowToast.getTextOfLatestToast());
        String shown = texts(start(MyExplorerPlanListActivity.class));
        assertTrue(shown, !home.isEmpty() && shown.contains(home) && shown.contains(edit.getString(R.string.tips)));
    }

    /** A match chosen for a prediction that has started by then clears the earlier pick's match, so there is nothing to send. */
    @Test
    public void startedMatchChosenAfterAPickCannotBeSent() throws Exception {
        signIn();
        PlanEditActivity edit = start(PlanEditActivity.class, intent(PlanEditActivity.class).putExtra("fangAn", false).putExtra("yuCe", true));
        click(edit.findViewById(R.id.selectMatch));
        SelectMatchForPlanActivity leagues = start(SelectMatchForPlanActivity.class, nextStarted());
        for (int i = 0; i < 5 && leagues.findViewById(R.id.itemMain) == null; i++) settle();
        click(leagues.findViewById(R.id.itemMain));
        SelectMatchForPlanResultActivity matches = start(SelectMatchForPlanResultActivity.class, nextStarted());
        click(matches.findViewById(R.id.itemMain));
        settle();
        click(edit.findViewById(R.id.win));
        // After a match and a pick the send button is expected to be clickable.
        assertTrue(edit.findViewById(R.id.actionLayout).isClickable());
        // The same broadcast the match list sends, for a match that is already live.
        LocalBroadcastManager.getInstance(edit).sendBroadcastSync(new Intent(SelectMatchForPlanResultActivity.ACTION_ON_MATCH_SELECTED)
                .putExtra("matchId", FloatTest.LIVE).putExtra("flag", "yuCe"));
        settle();
        // The live match clears the earlier pick's match, so the button is expected to stop being
        // clickable.
        assertFalse(edit.findViewById(R.id.actionLayout).isClickable());
    }

    @Test
    public void earningsOfNewExpertAreZeroAndOpenSettlements() throws Exception {
        signIn();
        MyExplorerTakeCoinActivity earnings = start(MyExplorerTakeCoinActivity.class);
        // A new expert is expected to show "0.00" in both earnings fields.
        assertEquals("0.00", ((TextView) earnings.findViewById(R.id.yjsTv)).getText().toString());
        assertEquals("0.00", ((TextView) earnings.findViewById(R.id.wjsTv)).getText().toString());
        click(earnings.findViewById(R.id.yjsView));
        // Tapping the yjsView block is expected to queue the settlement history screen.
        assertEquals(MyExplorerTakeHistoryActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void signedOutUserCannotPublish() {
        MyExplorerHomeActivity home = start(MyExplorerHomeActivity.class);
        // Signed out, the publish entry is expected to be INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, home.findViewById(R.id.planEdit).getVisibility());
    }

    /** What the editor page reports when the user types: the page calls the editor's bridge. */
    static void typeIntoEditor(View editor, String html) throws Exception {
        Object bridge = shadowOf((WebView) editor).getJavascriptInterface("RE");
        // getDeclaredMethod finds only methods declared on the bridge's own class, and
        // setAccessible lets a non-public onText be called.
        Method onText = bridge.getClass().getDeclaredMethod("onText", String.class);
        onText.setAccessible(true);
        onText.invoke(bridge, html);
        // settle lets whatever the editor posts after the text runs before the caller clicks send.
        settle();
    }

    /** Job 37: the tip editor shows the tip's price (free until one is picked). */
    @Test
    public void tipEditorShowsItsPrice() {
        // No sign-in is needed just to show the price.
        PlanEditActivity edit = start(PlanEditActivity.class, intent(PlanEditActivity.class).putExtra("fangAn", true).putExtra("yuCe", false));
        TextView price = edit.findViewById(R.id.coinTv);
        assertTrue(price.isShown() && price.getHeight() > 0);
        // With no tip picked yet, the price is expected to read mian_fei.
        assertEquals(edit.getString(R.string.mian_fei), price.getText().toString());
    }
}
