/*
 * Covers the single-product checkout screen: the quantity buttons and total, choosing or adding a
 * receiving address, adding to the cart, and starting a WeChat payment, each checked against a
 * stub backend reset before every test. The next screen is reached by reading the intent the
 * checkout started from Robolectric and building that activity from it. Results are handed back
 * with receiveResult, since no real activity stack runs. Effects on the server are confirmed by
 * opening the cart and order screens afterward. tearDown clears the static isPay flag that one
 * test sets.
 */
package com.landator.foodanddoctor;

import static com.landator.foodanddoctor.TestSupport.click;
import static com.landator.foodanddoctor.TestSupport.dialog;
import static com.landator.foodanddoctor.TestSupport.open;
import static com.landator.foodanddoctor.TestSupport.product;
import static com.landator.foodanddoctor.TestSupport.rowText;
import static com.landator.foodanddoctor.TestSupport.text;
import static com.landator.foodanddoctor.TestSupport.toast;
import static com.landator.foodanddoctor.TestSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.landator.base.constant.Constant;
import com.landator.foodanddoctor.bean.Address;
import com.landator.foodanddoctor.wxapi.WXPayEntryActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class CheckoutTest {

    @Before
    public void setUp() {
        TestSupport.resetShop();
    }

    @After
    public void tearDown() {
        WXPayEntryActivity.isPay = false;
    }

    @Test
    public void buyOneProductWithAChosenAddressAddToCartAndPayUnpaid() {
        // A 19.9f price is shown with two decimals, as ￥19.90.
        PayDetailActivity pay = open(product("枸杞茶", "GQC01", 19.9f));
        assertEquals("枸杞茶(GQC01)", text(pay, R.id.foodname));
        assertEquals("￥19.90", text(pay, R.id.price));
        // The count starts at 1: two increments and one decrement give 1+1+1-1 = 2, and the total
        // is 2 × 19.90 = 39.80.
        click(pay, R.id.jia);
        click(pay, R.id.jia);
        click(pay, R.id.jian);
        assertEquals("2", text(pay, R.id.count));
        assertEquals("￥39.80", text(pay, R.id.total));
        // With no address yet, the add-address button shows and the receiving info is invisible.
        assertEquals(View.VISIBLE, pay.findViewById(R.id.addaddress).getVisibility());
        assertEquals(View.INVISIBLE, pay.findViewById(R.id.reiceiveInfo).getVisibility());

        // 添加收货地址 → the address list in choose mode → 添加 → back to the list, tap the new address
        click(pay, R.id.addaddress);
        ActivityController<AddressManagerActivity> chooser = follow(pay, AddressManagerActivity.class);
        click(chooser.get(), R.id.add);
        AddressEdit edit = TestSupport.next(chooser.get(), AddressEdit.class);
        type(edit, R.id.name, "张三");
        type(edit, R.id.tel, "13911112222");
        type(edit, R.id.address, "北京市海淀区中关村1号");
        click(edit, R.id.save);
        TestSupport.idleUntil(edit::isFinishing);
        // Pausing and resuming the chooser makes it load its list again, so the new address
        // appears. The test then waits until exactly one entry is there.
        chooser.pause().resume();
        ListView list = chooser.get().findViewById(R.id.addresslist);
        TestSupport.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        // In choose mode, tapping an entry finishes the chooser with a result. That result is
        // passed back to the checkout by hand, since no activity stack delivers it.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        assertTrue(chooser.get().isFinishing());
        shadowOf(pay).receiveResult(chooser.get().getIntent(), shadowOf(chooser.get()).getResultCode(),
                shadowOf(chooser.get()).getResultIntent());
        assertEquals("张三", text(pay, R.id.name));
        assertEquals("北京市海淀区中关村1号", text(pay, R.id.address));
        assertEquals(View.VISIBLE, pay.findViewById(R.id.reiceiveInfo).getVisibility());
        assertEquals(View.INVISIBLE, pay.findViewById(R.id.addaddress).getVisibility());

        click(pay, R.id.addcart);
        TestSupport.idleUntil(() -> "添加成功！".equals(toast()));

        // isPay is set true before paying and is false afterward, which shows that the entry
        // screen wrote false for an unpaid answer.
        WXPayEntryActivity.isPay = true;
        click(pay, R.id.pay);
        WXPayEntryActivity wx = TestSupport.next(pay, WXPayEntryActivity.class);
        assertTrue(wx.isFinishing());
        assertFalse(WXPayEntryActivity.isPay);

        // the cart and the new unpaid order as the server now serves them to the app's screens
        CartActivity cart = Robolectric.buildActivity(CartActivity.class).setup().get();
        ListView rows = cart.findViewById(R.id.list);
        TestSupport.idleUntil(() -> rows.getAdapter() != null);
        assertEquals("枸杞茶(GQC01)", rowText(rows, 0, R.id.name));
        assertEquals("2", rowText(rows, 0, R.id.count));
        OrderActivity orders = Robolectric.buildActivity(OrderActivity.class).setup().get();
        ListView orderRows = orders.findViewById(R.id.list);
        TestSupport.idleUntil(() -> orderRows.getAdapter() != null);
        assertEquals("未支付", rowText(orderRows, 0, R.id.state));
        assertEquals("￥39.80", rowText(orderRows, 0, R.id.price));
        assertEquals("张三", rowText(orderRows, 0, R.id.name));
    }

    @Test
    public void defaultAddressComesFromServerCountStaysAtLeastOneAndBackFromListKeepsScreen() {
        Robolectric.buildActivity(TabActivity.class).setup();
        PayDetailActivity first = open(product("菊花茶", "JHC02", 12f));
        // A decrement at a count of 1 is ignored: the count stays 1 and the total stays ￥12.00.
        click(first, R.id.jian);
        assertEquals("1", text(first, R.id.count));
        assertEquals("￥12.00", text(first, R.id.total));
        // leaving the address list with back returns no data: the screen stays as it was
        click(first, R.id.addaddress);
        ActivityController<AddressManagerActivity> chooser = follow(first, AddressManagerActivity.class);
        click(chooser.get(), R.id.back);
        // A cancelled result with no data is delivered, and the screen must keep showing the
        // add-address button.
        shadowOf(first).receiveResult(chooser.get().getIntent(), Activity.RESULT_CANCELED, null);
        assertEquals(View.VISIBLE, first.findViewById(R.id.addaddress).getVisibility());

        AddressEdit edit = Robolectric.buildActivity(AddressEdit.class).setup().get();
        type(edit, R.id.name, "李四");
        type(edit, R.id.tel, "13933334444");
        type(edit, R.id.address, "上海市浦东新区2号");
        click(edit, R.id.save);
        TestSupport.idleUntil(edit::isFinishing);
        // With the app-wide address cleared, the new checkout fills the receiver from the server's
        // default, which is the address just saved.
        FoodAndDoctorApplication.address = new Address();
        PayDetailActivity again = open(product("菊花茶", "JHC02", 12f));
        assertEquals("李四", text(again, R.id.name));
        assertEquals("13933334444", text(again, R.id.tel));
        assertEquals(View.VISIBLE, again.findViewById(R.id.reiceiveInfo).getVisibility());

        // a host that opens the checkout logged out gets the server's refusal, and WeChat is not asked
        Constant.userName = "";
        click(again, R.id.pay);
        TestSupport.idleUntil(() -> "用户不存在，请先登录".equals(dialog()));
        assertNull(shadowOf(again).getNextStartedActivity());
    }

    /**
     * Checks that the last started intent targets the expected class, then builds that activity
     * from the same intent so its extras carry over.
     */
    private static <T extends Activity> ActivityController<T> follow(Activity from, Class<T> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup();
    }
}
