/*
 * Covers account entry against the stub backend: phone registration with an SMS code and an invite
 * code, phone login, automatic login at start from stored credentials, WeChat and QQ login, and
 * password reset. Local input checks report at once through a dialog that dialog() reads straight
 * away. Answers that need the server are waited for with awaitDialog or idleUntil. Login state is
 * read from the static Constant fields and FoodAndDoctorApplication.user, and the stub's lastSms
 * supplies the codes and passwords sent by text. tearDown restores the WeChat stub's result code,
 * so a test that makes it report a cancel cannot affect later tests.
 */
package com.landator.foodanddoctor;

import static com.landator.foodanddoctor.TestSupport.dialog;
import static com.landator.foodanddoctor.TestSupport.sixDigits;
import static com.landator.foodanddoctor.TestSupport.toast;
import static com.landator.foodanddoctor.TestSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.landator.base.constant.Constant;
import com.landator.foodanddoctor.wxapi.WXEntryActivity;
import com.landator.utils.Utils;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stubserver.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class RegisterLoginTest {

    /**
     * This account exists in the stub data with password 123456.
     */
    private static final String SEEDED = "13800000000";
    /**
     * This number is not registered when each test starts.
     */
    private static final String NEW = "13900000001";

    @Before
    public void setUp() {
        TestSupport.reset();
        Robolectric.buildActivity(TabActivity.class).setup();
    }

    @After
    public void tearDown() {
        WXAPIFactory.authErrCode = BaseResp.ErrCode.ERR_OK;
    }

    @Test
    public void registerTextsCodeThenPasswordAndRewardsTheInviter() {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        login.findViewById(R.id.register).performClick();
        RegisterActivity reg = TestSupport.next(login, RegisterActivity.class);
        type(reg, R.id.name, NEW);
        reg.findViewById(R.id.getcode).performClick();
        TestSupport.idleUntil(() -> "验证码已发送，请注意查收！".equals(toast()));
        // The code is the six digits of the latest message to this number.
        type(reg, R.id.verifyCode, sixDigits(BackendServer.lastSms(NEW)));
        type(reg, R.id.inviteCode, "DEMO01");
        reg.findViewById(R.id.register).performClick();
        TestSupport.idleUntil(reg::isFinishing);
        assertEquals("注册成功，快去登录吧！", toast());

        // After registering, the latest message to the number holds the password, so its six
        // digits log in.
        assertTrue(TestSupport.logIn(login, NEW, sixDigits(BackendServer.lastSms(NEW))).isFinishing());
        // A new account starts at level 1 with end date "-1" and one archive named "我的".
        assertEquals("1", FoodAndDoctorApplication.user.getLevelID());
        assertEquals("-1", FoodAndDoctorApplication.user.getEndDate());
        assertEquals(1, FoodAndDoctorApplication.hasArchives.size());
        assertEquals("我的", FoodAndDoctorApplication.hasArchives.get(0).getArchiveName());

        // Setting the user name directly opens the inviter's packet list without logging in as
        // that user, and the list should now hold the reward.
        Constant.userName = SEEDED;
        ListView packets = (ListView) Robolectric.setupActivity(MyPacketActivity.class).findViewById(R.id.list);
        TestSupport.idleUntil(() -> packets.getAdapter() != null);
        assertEquals(1, packets.getAdapter().getCount());
    }

    @Test
    public void registerChecksPhoneCodeAgreementAndShowsProtocol() {
        RegisterActivity reg = Robolectric.setupActivity(RegisterActivity.class);
        type(reg, R.id.name, "1390000");
        reg.findViewById(R.id.getcode).performClick();
        // The checks run in the order phone, code, agreement, and the same short number blocks
        // both getting a code and registering.
        assertEquals("请输入正确的手机号码!", dialog());
        reg.findViewById(R.id.register).performClick();
        assertEquals("请输入正确的手机号码!", dialog());
        type(reg, R.id.name, NEW);
        reg.findViewById(R.id.register).performClick();
        assertEquals("请输入验证码!", dialog());

        type(reg, R.id.verifyCode, "000000");
        ImageButton agree = (ImageButton) reg.findViewById(R.id.agree);
        // The agreement starts ticked, so the first click unticks it (tb012) and the second ticks
        // it again (checkok).
        agree.performClick();
        assertEquals(R.drawable.tb012, shadowOf(agree.getBackground()).getCreatedFromResId());
        reg.findViewById(R.id.register).performClick();
        assertEquals("请仔细阅读并同意用户协议!", dialog());
        agree.performClick();
        assertEquals(R.drawable.checkok, shadowOf(agree.getBackground()).getCreatedFromResId());
        reg.findViewById(R.id.register).performClick();
        // With every local check passed, the stub rejects 000000, and its reply arrives later,
        // hence the wait.
        awaitDialog("验证码错误");

        reg.findViewById(R.id.protocol).performClick();
        UserProtocolActivity protocol = TestSupport.next(reg, UserProtocolActivity.class);
        assertEquals(reg.getString(R.string.app_protocol),
                ((TextView) protocol.findViewById(R.id.content)).getText().toString());
    }

    @Test
    public void phoneLoginStoresCredentialsAndTheUsersGrade() {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        assertTrue(TestSupport.logIn(login, SEEDED, "123456").isFinishing());
        SharedPreferences prefs = login.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        assertEquals(SEEDED, prefs.getString("userName", ""));
        // The stored password is its MD5 hash, not the typed text.
        assertEquals(Utils.MD5("123456"), prefs.getString("password", ""));
        assertEquals(SEEDED, Constant.userName);
        assertEquals("注册会员", FoodAndDoctorApplication.user.getLevelName());
        assertEquals("-1", FoodAndDoctorApplication.user.getEndDate());
        assertEquals("我的", FoodAndDoctorApplication.hasArchives.get(0).getArchiveName());
    }

    @Test
    public void phoneLoginChecksPhoneAndPasswordAndShowsTheServersRefusal() {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        type(login, R.id.name, "138");
        login.findViewById(R.id.login).performClick();
        assertEquals("请输入正确的手机号码!", dialog());
        type(login, R.id.name, SEEDED);
        login.findViewById(R.id.login).performClick();
        assertEquals("请输入密码!", dialog());
        type(login, R.id.password, "654321");
        login.findViewById(R.id.login).performClick();
        awaitDialog("密码错误");
        assertFalse(Constant.isLogin);
        assertFalse(login.isFinishing());
    }

    @Test
    public void startLogsInWithStoredCredentialsOrGoesOnLoggedOut() {
        Context app = org.robolectric.RuntimeEnvironment.getApplication();
        SharedPreferences prefs = app.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        // Setting isFirst to false skips the guide, and commit writes the values before the launch
        // reads them.
        prefs.edit().putBoolean("isFirst", false).putString("userName", SEEDED)
                .putString("password", Utils.MD5("123456")).commit();
        TestSupport.next(Robolectric.setupActivity(FoodAndDoctorActivity.class), TabActivity.class);
        assertTrue(Constant.isLogin);
        assertEquals(SEEDED, Constant.userName);

        // A wrong stored hash makes the automatic login fail, leaving the user logged out with an
        // empty name.
        prefs.edit().putString("password", Utils.MD5("wrong")).commit();
        TestSupport.next(Robolectric.setupActivity(FoodAndDoctorActivity.class), TabActivity.class);
        assertFalse(Constant.isLogin);
        assertEquals("", Constant.userName);
    }

    @Test
    public void weChatAndQqLoginEndLoggedInUnderTheOpenid() {
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).setup();
        LoginActivity login = controller.get();
        login.findViewById(R.id.wxlogin).performClick();
        TestSupport.next(login, WXEntryActivity.class);
        // Pausing and resuming the login screen mimics coming back from the WeChat screen, after
        // which the login completes and the screen finishes.
        controller.pause().resume();
        TestSupport.idleUntil(login::isFinishing);
        assertTrue(Constant.isLogin);
        assertTrue(Constant.userName.startsWith("wx"));
        // The WeChat code is cleared after use.
        assertEquals("", Constant.WX_code);

        // Clearing the flag makes the QQ path start logged out.
        Constant.isLogin = false;
        login = Robolectric.setupActivity(LoginActivity.class);
        // QQ login opens no intermediate screen here, so the click alone leads to a finished login
        // screen.
        login.findViewById(R.id.qqlogin).performClick();
        TestSupport.idleUntil(login::isFinishing);
        assertTrue(Constant.isLogin);
        assertTrue(Constant.userName.startsWith("qqopenid_"));
        assertEquals("我的", FoodAndDoctorApplication.hasArchives.get(0).getArchiveName());
    }

    @Test
    public void cancelledWeChatLoginStaysLoggedOut() {
        WXAPIFactory.authErrCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).setup();
        controller.get().findViewById(R.id.wxlogin).performClick();
        WXEntryActivity entry = TestSupport.next(controller.get(), WXEntryActivity.class);
        // With the cancel code the WeChat screen shows a toast and closes itself.
        assertEquals("取消登录", ShadowToast.getTextOfLatestToast());
        assertTrue(entry.isFinishing());
        controller.pause().resume();
        // Runs pending main-thread work, so any late login would already have happened before the
        // checks.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertFalse(Constant.isLogin);
        assertFalse(controller.get().isFinishing());
    }

    @Test
    public void forgotPasswordTextsANewPasswordThatReplacesTheOld() {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        login.findViewById(R.id.forget).performClick();
        ForgetPasswordActivity forget = TestSupport.next(login, ForgetPasswordActivity.class);
        // Returns the new password that the stub texts after the reset.
        String password = TestSupport.resetPassword(forget, SEEDED);

        type(login, R.id.name, SEEDED);
        type(login, R.id.password, "123456");
        login.findViewById(R.id.login).performClick();
        // The server now refuses the old password.
        awaitDialog("密码错误");
        assertTrue(TestSupport.logIn(login, SEEDED, password).isFinishing());
    }

    @Test
    public void forgotPasswordChecksPhoneAndCodeAndUnknownNumbers() {
        ForgetPasswordActivity forget = Robolectric.setupActivity(ForgetPasswordActivity.class);
        type(forget, R.id.name, "1380000");
        forget.findViewById(R.id.getcode).performClick();
        assertEquals("请输入正确的手机号码!", dialog());
        type(forget, R.id.name, NEW);
        forget.findViewById(R.id.ok).performClick();
        assertEquals("请输入验证码!", dialog());
        forget.findViewById(R.id.getcode).performClick();
        TestSupport.idleUntil(() -> BackendServer.lastSms(NEW) != null);
        type(forget, R.id.verifyCode, sixDigits(BackendServer.lastSms(NEW)));
        forget.findViewById(R.id.ok).performClick();
        // The number is well formed and the code is valid, but the stub has no account for the
        // number.
        awaitDialog("该手机号未注册");
    }

    private static void awaitDialog(String msg) {
        // Polls until the latest dialog's message matches, for checks that the server answers.
        TestSupport.idleUntil(() -> msg.equals(dialog()));
    }
}
