package com.app.alescore;

import static org.junit.Assert.assertEquals;

import com.supascore.app.R;
import org.junit.Test;

/** Job 44: the settings screen opens its sub-screens; "my info" asks a signed-out user to log in first. */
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
}
