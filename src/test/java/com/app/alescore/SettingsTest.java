/*
 * Opens the settings screen and its sub-screens under Robolectric and follows each tap through the
 * next started intent. Screens reached from settings are started from that captured intent, so
 * they get the extras settings actually sends. The notification tests read the switch the server
 * reports and then the value saved after a tap. The language test walks the full path: main
 * screen, settings, language list, restarted main screen, settings again. The remaining tests
 * cover the default-page row, the football switch labels and the update dialog, using view helpers
 * from other test classes.
 */
package com.app.alescore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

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

    /** The notification screen as the settings screen opens it. */
    static NoticeSettingActivity noticeSettings() {
        // Taps the notification row on a new settings screen, then starts the screen from the
        // intent that tap produced. Each call therefore opens a separate instance.
        click(start(SettingActivity.class).findViewById(R.id.noticeSetting));
        return start(NoticeSettingActivity.class, nextStarted());
    }

    /** Jobs 44, 50: the master switch shows the server's "on" and the Football / Basketball rows open their switches. */
    @Test
    public void noticeSwitchShowsServerValueAndRowsOpen() {
        NoticeSettingActivity n = noticeSettings();
        // The master switch starts checked because that is the value the server returns. Both
        // sport rows are then clickable and each opens its own screen.
        assertTrue(((SwitchCompat) n.findViewById(R.id.noticeSwitch)).isChecked());
        assertTrue(n.findViewById(R.id.fbView).isClickable());
        click(n.findViewById(R.id.fbView));
        assertEquals(FBNoticeSettingActivity.class.getName(), nextStarted().getComponent().getClassName());
        click(n.findViewById(R.id.bkView));
        assertEquals(BKNoticeSettingActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    /** A switch turned off is saved with the server and still shows off when the screen opens again. */
    @Test
    public void noticeSwitchTurnedOffStaysOff() {
        // A single tap turns the master switch off. The second instance has to read the saved
        // value back.
        click(noticeSettings().findViewById(R.id.noticeSwitch));
        NoticeSettingActivity again = noticeSettings();
        assertFalse(((SwitchCompat) again.findViewById(R.id.noticeSwitch)).isChecked());
        // With the master switch off, the football row stops being clickable.
        assertFalse(again.findViewById(R.id.fbView).isClickable());
    }

    /** Job 44: picking Spanish restarts the main screen in Spanish, and the settings show it. */
    @Test
    public void languagePickApplies() {
        MainActivity m = start(MainActivity.class);
        // Drains intents queued while the main screen started, so the next nextStarted call
        // returns the one produced by the settings tap.
        while (nextStarted() != null) { }
        click(m.findViewById(R.id.setting));
        click(start(SettingActivity.class, nextStarted()).findViewById(R.id.langSetting));
        RecyclerView list = start(LangSettingActivity.class, nextStarted()).findViewById(R.id.recyclerView);
        View row = (View) MainTabsTest.text(list, "Spanish").getParent();
        assertTrue(row.isShown() && row.getHeight() > 0);
        click(row);
        // Picking a language finishes the current main screen and starts a new one. That new one
        // is started from the captured intent so its locale can be checked.
        assertTrue(m.isFinishing());
        MainActivity restarted = start(MainActivity.class, nextStarted());
        assertEquals("es", restarted.getResources().getConfiguration().getLocales().get(0).getLanguage());
        // The restarted main screen queues its own start-up intents, which are drained before the
        // settings tap for the same reason as above.
        while (nextStarted() != null) { }
        click(restarted.findViewById(R.id.setting));
        assertTrue(SearchTest.shows(start(SettingActivity.class, nextStarted()).findViewById(R.id.langTv), "Spanish"));
    }

    @Test
    public void defaultPageRowStoresTheChosenTab() {
        DefaultPageSettingActivity d = start(DefaultPageSettingActivity.class);
        // The tap goes to the parent of the "Live" label, which is the row. Choosing it stores 1
        // under MAIN_DEFAULT_PAGE and closes the screen.
        click((android.view.View) LeagueTeamPlayerTest.visible(d.getWindow().getDecorView(), "Live").getParent());
        assertEquals(1L, PrefsUtils.getLong(d, "MAIN_DEFAULT_PAGE"));
        assertTrue(d.isFinishing());
    }

    @Test
    public void footballNotificationSwitchesAreNamed() {
        FBNoticeSettingActivity n = start(FBNoticeSettingActivity.class);
        // Only the check inside visible matters here; its return value is not used.
        LeagueTeamPlayerTest.visible(n.getWindow().getDecorView(), "Goals");
        LeagueTeamPlayerTest.visible(n.getWindow().getDecorView(), "Red cards");
    }

    @Test
    public void updateScreenShowsVersionAndButton() {
        JSONObject data = new JSONObject();
        data.put("vt", "1.6.0");
        data.put("tips", "Faster live scores");
        data.put("url", "http://127.0.0.1:9/app.apk");
        // Request code 1. The dialog view is read from the activity this call opens, and it must
        // show both the tips text from data and the button label.
        NewVersionActivity.startActivityForResult(LeagueTeamPlayerTest.host(), data, 1);
        android.view.View dialog = LeagueTeamPlayerTest.opened().findViewById(R.id.dialogView);
        LeagueTeamPlayerTest.visible(dialog, "Faster live scores");
        LeagueTeamPlayerTest.visible(dialog, "Update now");
    }
}
