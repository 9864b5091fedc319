/*
 * Robolectric tests for the expert screens: a tip's detail and its coin popup, an expert's profile
 * with follow and tip list, the expert ranking, followed experts and the publish editor. Each test
 * opens a screen, either through start with an Intent from ExploreTest.intent or through a static
 * startActivity followed by LeagueTeamPlayerTest.opened. It then checks the joined visible text
 * from ExploreTest.texts, or finds views by id and clicks them. Navigation is checked through the
 * component class of the next started Intent.
 */
package com.app.alescore;

import static com.app.alescore.ExploreTest.intent;
import static com.app.alescore.ExploreTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import java.lang.reflect.Field;
import org.junit.Test;

/** Jobs 34-37: expert tips, profile and follow, followed experts, creator centre and publishing. */
public class ExpertTest extends AppTest {
    @Test
    public void tipDetailShowsExpertAndLockedTip() {
        // The planId and memberId extras pick the tip and expert that the assertions below expect;
        // the other tip-detail tests in this class use the same pair.
        String shown = texts(start(ExploreProDetailsActivity.class,
                intent(ExploreProDetailsActivity.class).putExtra("planId", 70002L).putExtra("memberId", 9001L)));
        // Passing shown as the message makes a failure print the whole joined screen text.
        assertTrue(shown, shown.contains("Tip Master"));
        assertTrue(shown, shown.contains("Unlock this tip"));
    }

    /** Tip detail's coin dialog: Cancel closes it; OK asks the server, which finds no coins, so the coin centre opens. */
    @Test
    public void coinDialogCancelsOrPays() {
        // The user is signed in before the screen opens, so the screen starts with a signed-in
        // account.
        AccountTest.signIn();
        ExploreProDetailsActivity a = start(ExploreProDetailsActivity.class,
                intent(ExploreProDetailsActivity.class).putExtra("planId", 70002L).putExtra("memberId", 9001L));
        click(a.findViewById(com.supascore.app.R.id.fuFei));
        // getLatestPopupWindow returns the popup most recently shown in the application, which
        // here is the coin dialog opened by the click above.
        android.widget.PopupWindow dialog = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        LeagueTeamPlayerTest.visible(dialog.getContentView(), "OK");
        click(LeagueTeamPlayerTest.visible(dialog.getContentView(), "Cancel"));
        // After Cancel, the same PopupWindow object must report that it no longer shows.
        assertFalse(dialog.isShowing());
        // The second click opens a new dialog, so the next line looks the latest popup up again
        // instead of reusing dialog.
        click(a.findViewById(com.supascore.app.R.id.fuFei));
        click(LeagueTeamPlayerTest.visible(org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "OK"));
        // Fails unless AccountTest.started finds a CoinCenterActivity start after OK.
        assertNotNull(AccountTest.started(CoinCenterActivity.class));
    }

    @Test
    public void expertProfileShowsServerInfo() {
        String shown = texts(start(ExploreProUserHomeActivity.class, intent(ExploreProUserHomeActivity.class).putExtra("memberId", 9001L)));
        assertTrue(shown, shown.contains("Tip Master") && shown.contains("Ten years of league football."));
    }

    @Test
    public void followWithoutLoginKeepsFollowAndAsksToSignIn() {
        // No sign-in happens here, so the follow click is expected to start LoginActivity.
        ExploreProUserHomeActivity a = start(ExploreProUserHomeActivity.class, intent(ExploreProUserHomeActivity.class).putExtra("memberId", 9001L));
        click(a.findViewById(com.supascore.app.R.id.collect));
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        // The follow state for this memberId under the first argument 0 must read as collected
        // even though login was asked for.
        assertTrue(unnamed.CollectManager.isCollected(0, 9001L));
    }

    @Test
    public void publishOffersTipsAndPredictions() {
        // With both boolean extras set, the editor must show both headings and both market names
        // checked below.
        String shown = texts(start(PlanEditActivity.class, intent(PlanEditActivity.class).putExtra("fangAn", true).putExtra("yuCe", true)));
        assertTrue(shown, shown.contains("Tips") && shown.contains("Predictions"));
        assertTrue(shown, shown.contains("1X2") && shown.contains("Over/Under"));
    }

    @Test
    public void rankingListsExpertsByHitRateAndProfit() {
        ExplorerRankingActivity.startActivity(LeagueTeamPlayerTest.host());
        ExplorerRankingActivity a = (ExplorerRankingActivity) LeagueTeamPlayerTest.opened();
        LeagueTeamPlayerTest.assertShows(a, "Hoop Seer");
        // yingLiBang switches the ranking to its profit list, where the percentage checked next
        // must appear.
        click(a.findViewById(com.supascore.app.R.id.yingLiBang));
        LeagueTeamPlayerTest.assertShows(a, "+75%");
    }

    @Test
    public void followedExpertIsListed() {
        ExploreProUserHomeActivity a = start(ExploreProUserHomeActivity.class, intent(ExploreProUserHomeActivity.class).putExtra("memberId", 9002L));
        // Following this expert on the profile is what should make the followed-experts screen
        // opened next list it.
        click(a.findViewById(com.supascore.app.R.id.collect));
        String shown = texts(start(CollectExpertActivity.class));
        assertTrue(shown, shown.contains("Goal Oracle"));
    }

    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h2000dp")
    public void profileTipOpensItsDetail() {
        ExploreProUserHomeActivity a = start(ExploreProUserHomeActivity.class, intent(ExploreProUserHomeActivity.class).putExtra("memberId", 9001L));
        // The 2000dp-tall screen from the Config gives the profile room to lay out a tip row, so
        // firstWithId finds one with a real height.
        android.view.View tip = FBMatchDetailTest.firstWithId(a.findViewById(com.supascore.app.R.id.recyclerView), com.supascore.app.R.id.detailMain);
        assertTrue(tip.getHeight() > 0);
        click(tip);
        android.content.Intent next = nextStarted();
        assertEquals(ExploreProDetailsActivity.class.getName(), next.getComponent().getClassName());
        // Only a positive planId is required, because the clicked tip is simply whichever row came
        // first.
        assertTrue(next.getLongExtra("planId", 0) > 0);
    }

    @Test
    public void rankingRowOpensTheExpert() {
        ExplorerRankingActivity.startActivity(LeagueTeamPlayerTest.host());
        ExplorerRankingActivity a = (ExplorerRankingActivity) LeagueTeamPlayerTest.opened();
        // firstWithId walks the whole window depth-first, so this is the first shown ranking card.
        View card = FBMatchDetailTest.firstWithId(a.getWindow().getDecorView(), com.supascore.app.R.id.cardView);
        assertTrue(card.getHeight() > 0);
        click(card);
        assertEquals(ExploreProUserHomeActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void tipDetailRefreshKeepsShowingTheTip() throws Exception {
        ExploreProDetailsActivity a = start(ExploreProDetailsActivity.class,
                intent(ExploreProDetailsActivity.class).putExtra("planId", 70002L).putExtra("memberId", 9001L));
        SwipeRefreshLayout refresh = a.findViewById(com.supascore.app.R.id.refreshLayout);
        // The refresh listener is read from SwipeRefreshLayout's private mListener field by
        // reflection and called directly, as a pull gesture would call it.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
        // settle lets the reload finish before the text is read again.
        settle();
        assertTrue(texts(a), texts(a).contains("Tip Master"));
    }

    /** Job 34: at the default screen size the profile's list (below the expert, who scrolls away) holds whole tips. */
    @Test
    public void profileTipsHaveRoomAtDefaultSize() {
        ExploreProUserHomeActivity a = start(ExploreProUserHomeActivity.class, intent(ExploreProUserHomeActivity.class).putExtra("memberId", 9001L));
        View list = a.findViewById(com.supascore.app.R.id.recyclerView);
        View tip = FBMatchDetailTest.firstWithId(list, com.supascore.app.R.id.detailMain);
        // The list must be at least one tip tall, so a whole row fits in it rather than a clipped
        // one.
        assertTrue(tip.getHeight() > 0 && list.getHeight() >= tip.getHeight());
    }
}
