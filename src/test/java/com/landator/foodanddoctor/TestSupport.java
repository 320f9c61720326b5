package com.landator.foodanddoctor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.landator.base.constant.Constant;
import com.landator.foodanddoctor.bean.Address;
import com.landator.foodanddoctor.bean.KeySelect;
import com.landator.foodanddoctor.bean.Product;
import com.landator.foodanddoctor.view.AppDialog;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stubserver.BackendServer;

/**
 * Starts the server replacement once, resets it and the app's statics, and drives the main looper;
 * and the screen helpers the test classes share.
 */
public final class TestSupport {

    private TestSupport() {
    }

    /** The running server, reset, with the app's HTTP pointed at it and the app's statics cleared. */
    public static BackendServer reset() {
        // Created on the first call only; reset() below clears it for each test.
        BackendServer server = BackendServer.start();
        // Plain-HTTP requests then reach the server as a proxy, with absolute URIs.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        server.setDown(false);
        server.reset();
        // These statics outlive a single test, so each test starts logged out.
        Constant.isLogin = false;
        Constant.userName = "";
        Constant.loginType = "phoneNumberLogin";
        Constant.WX_code = "";
        FoodAndDoctorApplication.hasArchives.clear();
        return server;
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    public static void idleUntil(Callable<Boolean> condition) {
        // Wall-clock limit: at about 20 ms a round, some 500 rounds.
        long end = System.currentTimeMillis() + 10000;
        try {
            while (!condition.call()) {
                if (System.currentTimeMillis() > end) {
                    // fail throws AssertionError, an Error, which the catch below lets through.
                    fail("condition not met in time");
                }
                // Runs what is posted so far; the sleep gives background threads time to answer.
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
        } catch (Exception e) {
            // An exception from the condition, such as one from a null view, fails at once instead
            // of being retried.
            throw new AssertionError(e);
        }
        // Runs the tasks posted in the round that met the condition.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Builds and shows the activity that the given one started last, checking its class. */
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        final Activity source = from;
        final Intent[] started = new Intent[1];
        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // This removes the intent from Robolectric's record, so each one is returned only
                // once.
                started[0] = shadowOf(source).getNextStartedActivity();
                return started[0] != null;
            }
        });
        assertNotNull(started[0].getComponent());
        assertEquals(type.getName(), started[0].getComponent().getClassName());
        // Robolectric only records the start, so the activity is built here from that intent.
        return Robolectric.buildActivity(type, started[0]).setup().get();
    }

    /** reset(), then the shop screens' user 13800000000 with no address chosen, added or edited. */
    public static BackendServer resetShop() {
        BackendServer server = reset();
        Constant.userName = "13800000000";
        FoodAndDoctorApplication.address = new Address();
        AddressEdit.hasAdd = false;
        AddressEdit.hasEdit = false;
        return server;
    }

    /** Types the phone and password into the login screen, presses 登录 and waits until logged in. */
    public static LoginActivity logIn(LoginActivity login, String phone, String password) {
        type(login, R.id.name, phone);
        type(login, R.id.password, password);
        click(login, R.id.login);
        // If isLogin never turns true, this fails after ten seconds.
        idleUntil(() -> Constant.isLogin);
        return login;
    }

    /** Logs in on a new login screen, which it returns. */
    public static LoginActivity logIn(String phone, String password) {
        return logIn(Robolectric.buildActivity(LoginActivity.class).setup().get(), phone, password);
    }

    /** 神经衰弱 on the home tab, then keywords 1 and 2 (both 平和质), to its 粥 recipe. */
    public static CookbookActivity openRecipe() {
        TabActivity tab = Robolectric.buildActivity(TabActivity.class).setup().get();
        tab.findViewById(R.id.name1).performClick();
        AnalyzeSelectorActicity sel = next(tab, AnalyzeSelectorActicity.class);
        ListView left = (ListView) sel.findViewById(R.id.left);
        ListView center = (ListView) sel.findViewById(R.id.center);
        idleUntil(() -> left.getAdapter() != null);
        // Row 3 must be keyword 2, so a reordered list fails here rather than opening another
        // recipe.
        assertEquals("2", ((KeySelect) center.getAdapter().getItem(3)).getId());
        // These are fresh rows clicked directly, so this needs the adapter to set click listeners
        // on the row views.
        left.getAdapter().getView(0, null, left).performClick();
        center.getAdapter().getView(3, null, center).performClick();
        sel.findViewById(R.id.next).performClick();
        CookbookActivity cook = next(sel, CookbookActivity.class);
        idleUntil(() -> !text(cook, R.id.cookname).isEmpty());
        return cook;
    }

    /** Asks 忘记密码 for a code for the phone, enters it, and returns the new password texted to it. */
    public static String resetPassword(ForgetPasswordActivity forget, String phone) {
        type(forget, R.id.name, phone);
        click(forget, R.id.getcode);
        idleUntil(() -> BackendServer.lastSms(phone) != null);
        type(forget, R.id.verifyCode, sixDigits(BackendServer.lastSms(phone)));
        click(forget, R.id.ok);
        idleUntil(forget::isFinishing);
        // The password text came after the code, so it is now the phone's last one.
        return sixDigits(BackendServer.lastSms(phone));
    }

    /** The first six-digit number in the text message: a code or a password. */
    public static String sixDigits(String sms) {
        // For "验证码是123456，10分钟内有效" this gives 123456, since 10 is too short to match; a longer
        // digit run gives its first six.
        Matcher m = Pattern.compile("\\d{6}").matcher(sms);
        assertTrue(sms, m.find());
        return m.group();
    }

    /** A checkout intent for one of the product, as a host builds it. */
    public static Intent product(String name, String code, float price) {
        Product p = new Product();
        p.setName(name);
        p.setCode(code);
        p.setPrice(price);
        p.setCount(1);
        return new Intent(RuntimeEnvironment.getApplication(), PayDetailActivity.class).putExtra("product", p);
    }

    /** Opens the checkout as a host would and waits for its default-address request. */
    public static PayDetailActivity open(Intent intent) {
        PayDetailActivity pay = Robolectric.buildActivity(PayDetailActivity.class, intent).setup().get();
        settle();
        return pay;
    }

    /** Waits until the screen's loading dialog is hidden again (its request answered). */
    public static void settle() {
        // Fails at once if no dialog was ever shown, as getLatestDialog() is then null.
        idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    /** Sets the text of the activity's EditText. */
    public static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    public static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    /** The text of the activity's TextView. */
    public static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The text of a TextView inside the view. */
    public static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** The list's row at the position, as its adapter builds it. */
    public static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    /** The text of a TextView in the list's row at the position. */
    public static String rowText(ListView list, int position, int id) {
        return text(row(list, position), id);
    }

    /** The trimmed message of the latest (custom) toast, or null. */
    public static String toast() {
        Toast t = ShadowToast.getLatestToast();
        // Works only for toasts whose view holds R.id.toastmsg.
        return t == null ? null : text(t.getView(), R.id.toastmsg).trim();
    }

    /** The message of the AppDialog on screen, or "" if none is showing. */
    public static String dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        // Only the latest dialog counts: an AppDialog behind a later dialog gives "".
        return d instanceof AppDialog && d.isShowing() ? ((TextView) d.findViewById(R.id.msg)).getText().toString() : "";
    }
}
