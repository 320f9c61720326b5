/*
 * Robolectric tests of the account tab of TabActivity. setUp resets the backend, builds the tab
 * activity and switches to the account tab, and each test then clicks through it. The tests cover
 * the logged-out prompt and login, the member grade panel and grade cards, sharing by SMS, QQ zone
 * and WeChat, and the instructions page. Views are looked up inside the account fragment's own
 * view, because the home tab also has a view with the banner id.
 */
package com.landator.foodanddoctor;

import static com.landator.foodanddoctor.TestSupport.dialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Fragment;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.landator.foodanddoctor.view.ShareDialog;
import com.landator.foodanddoctor.wxapi.WXEntryActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import stubserver.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class AccountTabTest {

    /**
     * Phone number that the reset server accepts with password 123456; setGrade keys its grade by
     * the same number.
     */
    private static final String SEEDED = "13800000000";
    private BackendServer server;
    private ActivityController<TabActivity> controller;
    private TabActivity tab;

    @Before
    public void setUp() {
        // reset returns the server, so a test can change its data, as setGrade does before logging
        // in.
        server = TestSupport.reset();
        controller = Robolectric.buildActivity(TabActivity.class).setup();
        tab = controller.get();
        // Selects the account tab so that its fragment exists before account() looks it up.
        tab.findViewById(R.id.tab_mine).performClick();
    }

    @Test
    public void loggedOutTabAsksToLogInThenShowsTheFreeMemberPanel() {
        assertEquals(View.VISIBLE, account(R.id.banner).getVisibility());
        assertEquals(View.GONE, account(R.id.userInfo).getVisibility());
        // Both the collect and file entries must first ask the user to log in. The second button
        // closes the prompt, and the first one goes to LoginActivity.
        account(R.id.collect).performClick();
        assertEquals("您还没有登录哦，快去登录吧！", dialog());
        ShadowDialog.getLatestDialog().findViewById(R.id.second).performClick();
        account(R.id.file).performClick();
        assertEquals("您还没有登录哦，快去登录吧！", dialog());
        ShadowDialog.getLatestDialog().findViewById(R.id.first).performClick();
        LoginActivity login = TestSupport.next(tab, LoginActivity.class);
        TestSupport.logIn(login, SEEDED, "123456");
        assertTrue(login.isFinishing());

        // Pausing and resuming lets the tab redraw for the now logged-in user before its panel is
        // checked.
        controller.pause().resume();
        assertEquals(View.GONE, account(R.id.banner).getVisibility());
        assertEquals(View.VISIBLE, account(R.id.userInfo).getVisibility());
        assertEquals("注册会员", text(R.id.levelName));
        // A free member's start date is today, formatted the way the tab shows it, so the check
        // holds on any day.
        assertEquals(LocalDate.now().format(DateTimeFormatter.ofPattern("yyyy年MM月dd日")), text(R.id.startTime));
        assertEquals("注册会员永久免费", text(R.id.days));
    }

    @Test
    public void paidGradeShowsItsDatesAndUpgradeOpensTheGradeCards() {
        // Gives the account paid grade 4 with an end date before logging in; the panel then shows
        // that date in the days field.
        server.setGrade(SEEDED, "4", "2099-03-09");
        assertTrue(TestSupport.logIn(SEEDED, "123456").isFinishing());
        tab.findViewById(R.id.tab_mine).performClick();
        assertEquals("月度金卡会员", text(R.id.levelName));
        assertEquals("2099年03月09日", text(R.id.days));

        account(R.id.up).performClick();
        UserLevelActivity level = TestSupport.next(tab, UserLevelActivity.class);
        // The cards load from the server, so the test waits until the fifth name is filled.
        TestSupport.idleUntil(() -> ((TextView) level.findViewById(R.id.name5)).getText().length() > 0);
        int[] names = {R.id.name1, R.id.name2, R.id.name3, R.id.name4, R.id.name5};
        int[] nameBgs = {R.id.card1namebg, R.id.card2namebg, R.id.card3namebg, R.id.card4namebg, R.id.card5namebg};
        int[] textBgs = {R.id.card1textbg, R.id.card2textbg, R.id.card3textbg, R.id.card4textbg, R.id.card5textbg};
        String[] grades = {"注册会员", "月度银卡会员", "年度银卡会员", "月度金卡会员", "年度金卡会员"};
        // The two silver grades share their art, as do the two gold grades. The loop checks each
        // card's name and both of its backgrounds by resource id.
        int[] nameArt = {R.drawable.hyk01, R.drawable.hyk02, R.drawable.hyk02, R.drawable.hyk03, R.drawable.hyk03};
        int[] textArt = {R.drawable.hyk012, R.drawable.hyk022, R.drawable.hyk022, R.drawable.hyk032, R.drawable.hyk032};
        for (int i = 0; i < 5; i++) {
            assertEquals(grades[i], ((TextView) level.findViewById(names[i])).getText().toString());
            assertEquals(nameArt[i], shadowOf(level.findViewById(nameBgs[i]).getBackground()).getCreatedFromResId());
            assertEquals(textArt[i], shadowOf(level.findViewById(textBgs[i]).getBackground()).getCreatedFromResId());
        }
    }

    @Test
    public void shareBySmsQzoneAndWeChat() {
        account(R.id.share).performClick();
        Dialog share = ShadowDialog.getLatestDialog();
        assertTrue(share instanceof ShareDialog);
        share.findViewById(R.id.msg).performClick();
        Intent sms = shadowOf(tab).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        // No number is filled in, so the URI holds only the scheme.
        assertEquals("smsto:", sms.getDataString());
        assertEquals("快来注册膳食医生手机APP，马上拥有您的私人保健医生！", sms.getStringExtra("sms_body"));

        share.findViewById(R.id.qqshare).performClick();
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());

        share.findViewById(R.id.wxshare).performClick();
        Intent[] wx = new Intent[1];
        // The WeChat share starts its entry activity later, so the test polls until an intent
        // appears.
        TestSupport.idleUntil(() -> (wx[0] = shadowOf(tab).getNextStartedActivity()) != null);
        assertEquals(WXEntryActivity.class.getName(), wx[0].getComponent().getClassName());
        // The launch intent carries the share request: a type extra and a transaction id beginning
        // with webpage.
        assertEquals(2, wx[0].getIntExtra("type", 0));
        assertTrue(wx[0].getStringExtra("transaction").startsWith("webpage"));
        int toasts = ShadowToast.shownToastCount();
        // Starting WXEntryActivity with that intent must show exactly one more toast, the success
        // message.
        Robolectric.buildActivity(WXEntryActivity.class, wx[0]).setup();
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void instructionsLoadTheirPage() {
        account(R.id.des).performClick();
        InstructionsActivity instructions = TestSupport.next(tab, InstructionsActivity.class);
        // The instructions screen loads a fixed page into its WebView; the test checks the last
        // URL it loaded.
        WebView web = (WebView) instructions.findViewById(R.id.web);
        assertEquals("http://www.app-host.example/jssyt/pages/wxPages/shuoming/index.html",
                shadowOf(web).getLastLoadedUrl());
    }

    /** A view of the account tab (the home tab has a banner of its own). */
    private View account(int id) {
        // Searches the tab's fragments for the account fragment and fails the test if it has not
        // been added.
        for (Fragment f : tab.getFragmentManager().getFragments()) {
            if (f instanceof TabAccountFragment) {
                return f.getView().findViewById(id);
            }
        }
        throw new AssertionError("no account tab");
    }

    private String text(int id) {
        return ((TextView) account(id)).getText().toString();
    }
}
