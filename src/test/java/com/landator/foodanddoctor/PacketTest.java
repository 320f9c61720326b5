/*
 * Checks the red-packet reward for invitations. A new number registers with invite code DEMO01 and
 * the SMS code the stub server sent. The packet list of 13800000000 must then hold one 5.00 packet
 * naming the new user, while the new user's own list must be empty. The test picks whose packets
 * load by setting Constant.userName directly before opening MyPacketActivity.
 */
package com.landator.foodanddoctor;

import static com.landator.foodanddoctor.TestSupport.click;
import static com.landator.foodanddoctor.TestSupport.rowText;
import static com.landator.foodanddoctor.TestSupport.type;
import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import com.landator.base.constant.Constant;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stubserver.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class PacketTest {

    @Before
    public void setUp() {
        TestSupport.reset();
    }

    @Test
    public void anInviteEarnsTheInviterARedPacketTheNewUserHasNone() {
        RegisterActivity register = Robolectric.setupActivity(RegisterActivity.class);
        type(register, R.id.name, "13712345678");
        click(register, R.id.getcode);
        TestSupport.idleUntil(() -> BackendServer.lastSms("13712345678") != null);
        // Takes the first run of six digits in the text message as the code.
        Matcher code = Pattern.compile("\\d{6}").matcher(BackendServer.lastSms("13712345678"));
        code.find();
        type(register, R.id.verifyCode, code.group());
        type(register, R.id.inviteCode, "DEMO01");
        click(register, R.id.register);
        TestSupport.idleUntil(register::isFinishing);

        Constant.userName = "13800000000";
        ListView list = packets();
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("￥5.00", rowText(list, 0, R.id.price));
        assertEquals("未使用", rowText(list, 0, R.id.state));
        // The packet expires 30 days after today, written in ISO yyyy-MM-dd form.
        assertEquals(LocalDate.now().plusDays(30).toString(), rowText(list, 0, R.id.date));
        // Only the first three and last four digits of the new user's number are shown.
        assertEquals("邀请好友注册：137****5678", rowText(list, 0, R.id.source));
        assertEquals("购买会员时抵用", rowText(list, 0, R.id.yongtu));

        Constant.userName = "13712345678";
        assertEquals(0, packets().getAdapter().getCount());
    }

    private static ListView packets() {
        MyPacketActivity screen = Robolectric.setupActivity(MyPacketActivity.class);
        ListView list = screen.findViewById(R.id.list);
        // Returns once the list has an adapter, so the counts read loaded data.
        TestSupport.idleUntil(() -> list.getAdapter() != null);
        return list;
    }
}
