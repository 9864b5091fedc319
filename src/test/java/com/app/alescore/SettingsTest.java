package com.app.alescore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONObject;
import com.supascore.app.R;
import org.junit.Test;
import unnamed.PrefsUtils;

/** Jobs 44-45: the settings screen opens its sub-screens; "my info" asks a signed-out user to log in first; the update screen. */
public class SettingsTest extends AppTest {
    @Test
    public void aboutOpensAboutScreen() {
        SettingActivity s = start(SettingActivity.class);
        click(s.findViewById(R.id.about));
        assertEquals(AboutActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void myInfoAsksSignedOutUserToLogIn() {
        SettingActivity s = start(SettingActivity.class);
        click(s.findViewById(R.id.myInfo));
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void defaultPageRowStoresTheChosenTab() {
        DefaultPageSettingActivity d = start(DefaultPageSettingActivity.class);
        click((android.view.View) LeagueTeamPlayerTest.visible(d.getWindow().getDecorView(), "Live").getParent());
        assertEquals(1L, PrefsUtils.getLong(d, "MAIN_DEFAULT_PAGE"));
        assertTrue(d.isFinishing());
    }

    @Test
    public void footballNotificationSwitchesAreNamed() {
        FBNoticeSettingActivity n = start(FBNoticeSettingActivity.class);
        LeagueTeamPlayerTest.visible(n.getWindow().getDecorView(), "Goals");
        LeagueTeamPlayerTest.visible(n.getWindow().getDecorView(), "Red cards");
    }

    @Test
    public void updateScreenShowsVersionAndButton() {
        JSONObject data = new JSONObject();
        data.put("vt", "1.6.0");
        data.put("tips", "Faster live scores");
        data.put("url", "http://127.0.0.1:9/app.apk");
        NewVersionActivity.startActivityForResult(LeagueTeamPlayerTest.host(), data, 1);
        android.view.View dialog = LeagueTeamPlayerTest.opened().findViewById(R.id.dialogView);
        LeagueTeamPlayerTest.visible(dialog, "Faster live scores");
        LeagueTeamPlayerTest.visible(dialog, "Update now");
    }
}
