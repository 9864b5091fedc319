/*
 * Walks through first-run onboarding, from the league screen to the team screen to the main
 * screen. Each test reads the count shown in collectCount, taps okTv, and checks which screen was
 * started next. It also checks that the followed lists in CollectManager match the shown count.
 */
package com.app.alescore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import com.supascore.app.R;
import unnamed.CollectManager;
import unnamed.PrefsUtils;

/** Job 2: first-run onboarding picks leagues, then teams, then opens the main screen. */
public class OnboardingTest extends AppTest {
    private static int followed(int type) {
        // The cache is keyed by type number, and a type with no entry counts as 0.
        return CollectManager.collectedByType.get(type) == null ? 0 : CollectManager.collectedByType.get(type).size();
    }

    @Test
    public void leaguesPreselectedThenFollowedAndTeamsNext() {
        FirstCollectLeagueActivity act = start(FirstCollectLeagueActivity.class);
        String shown = ((TextView) act.findViewById(R.id.collectCount)).getText().toString();
        click(act.findViewById(R.id.okTv));
        assertEquals(FirstCollectTeamActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(PrefsUtils.getBoolean(RuntimeEnvironment.getApplication(), "firstCollectHint"));
        // The shown league count must equal types 3 and 4 combined. For example, a shown "7" needs
        // 5 + 2.
        assertEquals(shown, String.valueOf(followed(3) + followed(4)));
    }

    @Test
    public void clearingAllSelectionsDisablesNext() {
        FirstCollectLeagueActivity act = start(FirstCollectLeagueActivity.class);
        // collectCountIv clears every preselected league, and with nothing chosen okTv must be
        // disabled.
        click(act.findViewById(R.id.collectCountIv));
        assertFalse(act.findViewById(R.id.okTv).isEnabled());
    }

    @Test
    public void teamsFollowedThenMainScreen() {
        FirstCollectTeamActivity act = start(FirstCollectTeamActivity.class);
        String shown = ((TextView) act.findViewById(R.id.collectCount)).getText().toString();
        click(act.findViewById(R.id.okTv));
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        // Only type 5 is compared with the team screen's count.
        assertEquals(shown, String.valueOf(followed(5)));
        assertTrue(act.isFinishing());
    }
}
