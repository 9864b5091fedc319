/*
 * Checks the profile screens against the signed-in user record that BaseActivity.getUser returns.
 * Each test signs in with AccountTest.signIn, opens one screen, and acts through its widgets or a
 * picker dialog. It then reads the user record again to see whether the change was saved. The run
 * shares one account, so the rejection tests compare with the value read at their start rather
 * than with a fixed one.
 */
package com.app.alescore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;
import com.supascore.app.R;
import java.io.File;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Job 39: the profile shows the signed-in user and saves sex, nickname and e-mail through updateMemberInfo (one server account for the run). */
public class ProfileTest extends AppTest {
    static com.alibaba.fastjson.JSONObject user() {
        // The record is fetched on every call, so an assert sees the state saved after the action.
        return BaseActivity.getUser(RuntimeEnvironment.getApplication());
    }

    @Test
    public void profileShowsUserAndSavesChosenSex() {
        AccountTest.signIn();
        UserInfoActivity info = start(UserInfoActivity.class);
        assertEquals(user().getString("nickName"), AccountTest.text(info, R.id.userNick));
        click(info.findViewById(R.id.sexView));
        LeagueTeamPlayerTest.pick(info.getString(R.string.sex_male));
        assertEquals(info.getString(R.string.sex_male), AccountTest.text(info, R.id.sex));
        // Picking the male label must store sex as 1.
        assertEquals(1, user().getIntValue("sex"));
    }

    @Test
    public void editedNicknameIsSaved() {
        AccountTest.signIn();
        EditUserNickActivity edit = start(EditUserNickActivity.class);
        ((EditText) edit.findViewById(R.id.userNickInput)).setText("Match Fan");
        // rightTv submits the nickname, and a successful save closes the screen.
        click(edit.findViewById(R.id.rightTv));
        assertEquals("Match Fan", user().getString("nickName"));
        assertTrue(edit.isFinishing());
    }

    @Test
    public void tooShortNicknameIsNotSent() {
        // signIn returns the user record, so before holds the nickname as it was before the edit.
        String before = AccountTest.signIn().getString("nickName");
        EditUserNickActivity edit = start(EditUserNickActivity.class);
        ((EditText) edit.findViewById(R.id.userNickInput)).setText("abc");
        // A three-letter nickname must be rejected: the stored name is unchanged and the screen
        // stays open.
        click(edit.findViewById(R.id.rightTv));
        assertEquals(before, user().getString("nickName"));
        assertFalse(edit.isFinishing());
    }

    @Test
    public void wrongEmailCodeKeepsOldAddress() {
        AccountTest.signIn();
        BindEmailActivity bind = start(BindEmailActivity.class);
        ((EditText) bind.findViewById(R.id.emailInput)).setText("fan@example.com");
        click(bind.findViewById(R.id.sendCode));
        ((EditText) bind.findViewById(R.id.codeInput)).setText("000000");
        click(bind.findViewById(R.id.rightTv));
        // The account keeps its original address.
        assertEquals("test.user@example.com", user().getString("email"));
        assertFalse(bind.isFinishing());
    }

    @Test
    public void profileShowsSignInTypeAndAsksForAge() {
        AccountTest.signIn();
        UserInfoActivity info = start(UserInfoActivity.class);
        assertEquals("Google", AccountTest.text(info, R.id.userType));
        // With no age stored, the row shows the input prompt and the hint icon.
        assertEquals(info.getString(R.string.input), AccountTest.text(info, R.id.age));
        assertTrue(info.findViewById(R.id.ageHintIv).isShown());
        click(info.findViewById(R.id.ageView));
        LeagueTeamPlayerTest.pick(info.getString(R.string.age_18_24));
        assertEquals(info.getString(R.string.age_18_24), AccountTest.text(info, R.id.age));
        // The picked label must be stored as the group string "18-24".
        assertEquals("18-24", user().getString("ageGroup"));
    }

    @Test
    public void pickedPictureGoesOnToCropping() throws Exception {
        // FileProvider keeps the roots it read in a static cache; each Robolectric test has another files dir.
        java.lang.reflect.Field cache = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        // Reading a static field passes null as the instance. Clearing the map makes FileProvider
        // rebuild its roots from this test's directories.
        cache.setAccessible(true);
        ((java.util.Map<?, ?>) cache.get(null)).clear();
        AccountTest.signIn();
        UserInfoActivity info = start(UserInfoActivity.class);
        File picked = new File(info.getCacheDir(), "picked.jpg");
        // An empty file is enough, because only its Uri is handed on.
        picked.createNewFile();
        // Calling onActivityResult directly stands in for the return from a gallery pick.
        info.onActivityResult(UserInfoActivity.REQUEST_CODE_PICK, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        Intent crop = nextStarted();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // The crop output must be a content Uri from FileProvider, not the file Uri that was
        // picked.
        assertEquals("content", ((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getScheme());
    }
}
