/*
 * Exercises the settings screen reached from the tab screen's settings button: the version and the
 * buttons that depend on login, logout, changing the password, feedback, about, the protocol and
 * the update check. setUp resets the stub backend and keeps it in server so feedback can be read
 * back. It also starts one TabActivity, whose userInfo preferences the tests inspect. Logins go
 * through TestSupport.logIn, and Constant.isLogin is cleared by hand before logging in again.
 */
package com.landator.foodanddoctor;

import static com.landator.foodanddoctor.TestSupport.dialog;
import static com.landator.foodanddoctor.TestSupport.toast;
import static com.landator.foodanddoctor.TestSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.landator.base.constant.Constant;
import com.landator.utils.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private static final String SEEDED = "13800000000";
    private BackendServer server;
    private TabActivity tab;

    @Before
    public void setUp() {
        server = TestSupport.reset();
        tab = Robolectric.setupActivity(TabActivity.class);
    }

    @Test
    public void changePasswordThenTheNewPasswordLogsIn() {
        assertTrue(TestSupport.logIn(SEEDED, "123456").isFinishing());
        SettingActivity setting = settings();
        setting.findViewById(R.id.password).performClick();
        ChangePasswordActivity change = TestSupport.next(setting, ChangePasswordActivity.class);
        type(change, R.id.password, "123456");
        type(change, R.id.newPassword, "abc123");
        type(change, R.id.confirmPassword, "abc123");
        change.findViewById(R.id.ok).performClick();
        TestSupport.idleUntil(change::isFinishing);
        // The toast confirms the change, and the stored hash then matches the new password.
        assertEquals("恭喜您已成功修改了密码！", toast());
        assertEquals(Utils.MD5("abc123"),
                tab.getSharedPreferences("userInfo", Context.MODE_PRIVATE).getString("password", ""));

        // Cleared so the second login runs as a fresh one.
        Constant.isLogin = false;
        assertTrue(TestSupport.logIn(SEEDED, "abc123").isFinishing());
    }

    @Test
    public void changePasswordIsRefusedWhenThePasswordWasResetSinceLogin() {
        assertTrue(TestSupport.logIn(SEEDED, "123456").isFinishing());
        String password = TestSupport.resetPassword(Robolectric.setupActivity(ForgetPasswordActivity.class), SEEDED);

        // the device still holds 123456, so only the server can tell it is no longer the password
        ChangePasswordActivity change = Robolectric.setupActivity(ChangePasswordActivity.class);
        type(change, R.id.password, "123456");
        type(change, R.id.newPassword, "abc123");
        type(change, R.id.confirmPassword, "abc123");
        change.findViewById(R.id.ok).performClick();
        // The server's refusal arrives later, so the test waits for it, and the screen stays open.
        TestSupport.idleUntil(() -> "原密码不正确".equals(dialog()));
        assertFalse(change.isFinishing());
        Constant.isLogin = false;
        // The reset password still logs in, so the refused change left it in place.
        assertTrue(TestSupport.logIn(SEEDED, password).isFinishing());
    }

    @Test
    public void changePasswordChecksOldPasswordAndConfirmation() {
        assertTrue(TestSupport.logIn(SEEDED, "123456").isFinishing());
        ChangePasswordActivity change = Robolectric.setupActivity(ChangePasswordActivity.class);
        // Only the first failing check is shown, in the order: old password empty, old password
        // wrong, new password empty, confirmation empty, confirmation mismatch.
        change.findViewById(R.id.ok).performClick();
        assertEquals("请输入密码!", dialog());
        type(change, R.id.password, "111111");
        change.findViewById(R.id.ok).performClick();
        // 111111 is refused at once against the password the device holds, with no server round
        // trip.
        assertEquals("密码不正确!", dialog());
        type(change, R.id.password, "123456");
        change.findViewById(R.id.ok).performClick();
        assertEquals("请输入新密码!", dialog());
        type(change, R.id.newPassword, "abc123");
        change.findViewById(R.id.ok).performClick();
        assertEquals("请再次输入新密码!", dialog());
        type(change, R.id.confirmPassword, "abc124");
        change.findViewById(R.id.ok).performClick();
        assertEquals("再次输入密码错误!", dialog());
        assertFalse(change.isFinishing());
    }

    @Test
    public void settingsShowVersionAndLoginStateAndLogoutClearsThePassword() {
        SettingActivity setting = settings();
        assertEquals("1.0", ((TextView) setting.findViewById(R.id.vname)).getText().toString());
        // While logged out, only the login entry is visible.
        assertEquals(View.VISIBLE, setting.findViewById(R.id.login).getVisibility());
        assertEquals(View.GONE, setting.findViewById(R.id.password).getVisibility());
        assertEquals(View.GONE, setting.findViewById(R.id.logout).getVisibility());
        setting.findViewById(R.id.login).performClick();
        LoginActivity login = TestSupport.next(setting, LoginActivity.class);
        assertTrue(TestSupport.logIn(login, SEEDED, "123456").isFinishing());

        // A fresh settings screen is needed to show the new login state.
        setting = settings();
        assertEquals(View.GONE, setting.findViewById(R.id.login).getVisibility());
        assertEquals(View.VISIBLE, setting.findViewById(R.id.password).getVisibility());
        assertEquals(View.VISIBLE, setting.findViewById(R.id.logout).getVisibility());
        setting.findViewById(R.id.logout).performClick();
        TestSupport.next(setting, TabActivity.class);
        // Logging out returns to the tab screen and closes settings.
        assertTrue(setting.isFinishing());
        assertFalse(Constant.isLogin);
        // The default "x" makes a missing key fail, so this checks that logout leaves an empty
        // password stored.
        assertEquals("", tab.getSharedPreferences("userInfo", Context.MODE_PRIVATE).getString("password", "x"));
    }

    @Test
    public void feedbackCountsRefusesEmptyAndReachesTheServer() {
        assertTrue(TestSupport.logIn(SEEDED, "123456").isFinishing());
        SettingActivity setting = settings();
        setting.findViewById(R.id.feedback).performClick();
        FeedbackActivity feedback = TestSupport.next(setting, FeedbackActivity.class);
        TextView count = (TextView) feedback.findViewById(R.id.count);
        assertEquals("0/50", count.getText().toString());
        feedback.findViewById(R.id.ok).performClick();
        assertEquals("请留下您的宝贵意见哦!", dialog());
        type(feedback, R.id.feedback, "食谱很实用");
        // The counter counts characters, so the five-character text reads 5/50.
        assertEquals("5/50", count.getText().toString());
        feedback.findViewById(R.id.ok).performClick();
        TestSupport.idleUntil(feedback::isFinishing);
        assertEquals("感谢提供您的宝贵意见！", toast());
        // The stub records each feedback entry as a pair of user name and text.
        assertEquals(1, server.feedback.size());
        assertEquals(SEEDED, server.feedback.get(0)[0]);
        assertEquals("食谱很实用", server.feedback.get(0)[1]);
    }

    @Test
    public void aboutProtocolAndUpdateCheck() {
        SettingActivity setting = settings();
        setting.findViewById(R.id.about).performClick();
        AboutUsActivity about = TestSupport.next(setting, AboutUsActivity.class);
        assertTrue(((TextView) about.findViewById(R.id.content)).getText().toString().contains("膳食医生"));
        setting.findViewById(R.id.protocol).performClick();
        UserProtocolActivity protocol = TestSupport.next(setting, UserProtocolActivity.class);
        assertEquals(setting.getString(R.string.app_protocol),
                ((TextView) protocol.findViewById(R.id.content)).getText().toString());
        setting.findViewById(R.id.up).performClick();
        // The update check answers at once with a toast, so no wait is needed.
        assertEquals("当前已是最新版本", ShadowToast.getTextOfLatestToast());
    }

    private SettingActivity settings() {
        // Each call starts a new SettingActivity, so the screen shows the current login state.
        tab.findViewById(R.id.set).performClick();
        return TestSupport.next(tab, SettingActivity.class);
    }
}
