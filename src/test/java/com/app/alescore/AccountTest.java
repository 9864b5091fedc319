package com.app.alescore;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import com.supascore.app.R;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import unnamed.PrefsUtils;

/** Job 38: a Google sign-in the user backs out of stores no user. */
public class AccountTest extends AppTest {
    static LoginActivity googleLogin(Intent result) {
        LoginActivity login = start(LoginActivity.class);
        click(login.findViewById(R.id.google));
        Intent picker = shadowOf(login).getNextStartedActivityForResult().intent;
        shadowOf(login).receiveResult(picker, Activity.RESULT_OK, result);
        settle();
        return login;
    }

    @Test
    public void backedOutSignInStoresNoUser() {
        googleLogin(null);
        assertTrue(!PrefsUtils.isLoggedIn(RuntimeEnvironment.getApplication()));
    }
}
