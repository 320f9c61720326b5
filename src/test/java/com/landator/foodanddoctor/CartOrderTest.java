/*
 * Drives the cart and order screens end to end under Robolectric against a stub backend that each
 * test resets through TestSupport.resetShop. Each test builds its state by opening product
 * checkouts and adding to the cart or buying, then opens CartActivity or OrderActivity and reads
 * the rows through the ListView adapter. Row selection is checked through the resource id that a
 * row's select button background was created from. A delete or a payment is confirmed by opening a
 * fresh screen that loads again from the server. Two static fields on the WeChat classes steer the
 * payment outcome, so tearDown puts them back after every test.
 */
package com.landator.foodanddoctor;

import static com.landator.foodanddoctor.TestSupport.click;
import static com.landator.foodanddoctor.TestSupport.open;
import static com.landator.foodanddoctor.TestSupport.product;
import static com.landator.foodanddoctor.TestSupport.row;
import static com.landator.foodanddoctor.TestSupport.rowText;
import static com.landator.foodanddoctor.TestSupport.settle;
import static com.landator.foodanddoctor.TestSupport.text;
import static com.landator.foodanddoctor.TestSupport.toast;
import static com.landator.foodanddoctor.TestSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;

import com.landator.foodanddoctor.bean.Address;
import com.landator.foodanddoctor.wxapi.WXPayEntryActivity;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import stubserver.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class CartOrderTest {

    /**
     * Handle returned by resetShop, used to take the backend down or to mark orders paid in the
     * middle of a test.
     */
    private BackendServer server;

    @Before
    public void setUp() {
        server = TestSupport.resetShop();
    }

    @After
    public void tearDown() {
        // Both fields are static and outlive the test, so putting back the cancel code and false
        // stops a success set in one test from leaking into the next.
        WXAPIFactory.payErrCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        WXPayEntryActivity.isPay = false;
    }

    @Test
    public void selectRowsDeleteOneAndCheckOutTheOthersWithTheDefaultAddress() {
        // Saving an address first gives the account a default address on the server. The test
        // waits for the edit screen to finish so the save is done before goods are added.
        AddressEdit edit = Robolectric.setupActivity(AddressEdit.class);
        type(edit, R.id.name, "张三");
        type(edit, R.id.tel, "13911112222");
        type(edit, R.id.address, "北京市海淀区中关村1号");
        click(edit, R.id.save);
        TestSupport.idleUntil(edit::isFinishing);
        addToCart("枸杞茶", "GQC01", 19.9f);
        addToCart("菊花茶", "JHC02", 12f);
        addToCart("山楂片", "SZP03", 8.5f);
        // An empty Address replaces the app-wide one, so the name on the payment screen has to
        // come from the default address rather than from memory.
        FoodAndDoctorApplication.address = new Address();

        CartActivity cart = Robolectric.setupActivity(CartActivity.class);
        ListView list = cart.findViewById(R.id.list);
        TestSupport.idleUntil(() -> list.getAdapter() != null);
        // Rows appear in the order added, so index 1 is the second product, and its 12f price
        // shows with two decimals.
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("菊花茶(JHC02)", rowText(list, 1, R.id.name));
        assertEquals("￥12.00", rowText(list, 1, R.id.price));
        // Tapping a row toggles only that row: row 1 turns on while row 0 stays off.
        tap(list, 1);
        assertEquals(R.drawable.icon_public_radio_on, icon(list, 1));
        assertEquals(R.drawable.icon_public_radio_off, icon(list, 0));
        // The first select-all press turns every row on. The second turns them all off again,
        // including the row tapped by hand.
        selectAll(cart);
        assertEquals(R.drawable.icon_public_radio_on, icon(list, 0));
        assertEquals(R.drawable.icon_public_radio_on, icon(list, 2));
        selectAll(cart);
        assertEquals(R.drawable.icon_public_radio_off, icon(list, 1));

        // Row 1 is selected again so that edit mode has exactly one row to delete.
        tap(list, 1);
        // Edit mode swaps the buttons: delete shows, and pay becomes invisible while still taking
        // its space.
        click(cart, R.id.edit);
        assertEquals(View.VISIBLE, cart.findViewById(R.id.del).getVisibility());
        assertEquals(View.INVISIBLE, cart.findViewById(R.id.pay).getVisibility());
        click(cart, R.id.del);
        TestSupport.idleUntil(() -> "删除成功！".equals(toast()));
        // After the delete the list drops to two rows, and the former third product moves up to
        // index 1.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("山楂片(SZP03)", rowText(list, 1, R.id.name));
        // Leaving edit mode brings the pay button back.
        click(cart, R.id.ok);
        assertEquals(View.VISIBLE, cart.findViewById(R.id.pay).getVisibility());

        // Rows 0 and 1 now hold 枸杞茶 and 山楂片. Selecting both gives 19.90 + 8.50 = 28.40, the total
        // the payment screen must show.
        tap(list, 0);
        tap(list, 1);
        click(cart, R.id.pay);
        PayDetailFromCartActivity pay = TestSupport.next(cart, PayDetailFromCartActivity.class);
        settle();
        assertEquals("￥28.40", text(pay, R.id.total));
        assertEquals(2, ((ListView) pay.findViewById(R.id.list)).getAdapter().getCount());
        assertEquals("张三", text(pay, R.id.name));
        assertEquals(View.VISIBLE, pay.findViewById(R.id.reiceiveInfo).getVisibility());
        // payErrCode is not set to success here, so the WeChat entry screen reports an unpaid
        // result and isPay stays false.
        click(pay, R.id.pay);
        TestSupport.next(pay, WXPayEntryActivity.class);
        assertFalse(WXPayEntryActivity.isPay);

        // the deleted goods are gone on the server too
        CartActivity again = Robolectric.setupActivity(CartActivity.class);
        ListView rows = again.findViewById(R.id.list);
        TestSupport.idleUntil(() -> rows.getAdapter() != null);
        // A count of two also shows that checking out left both selected rows in the cart.
        assertEquals(2, rows.getAdapter().getCount());
    }

    @Test
    public void deleteAndCheckOutNeedASelectedRow() {
        addToCart("枸杞茶", "GQC01", 19.9f);
        CartActivity cart = Robolectric.setupActivity(CartActivity.class);
        ListView list = cart.findViewById(R.id.list);
        TestSupport.idleUntil(() -> list.getAdapter() != null);
        click(cart, R.id.pay);
        assertEquals("请选择商品！", toast());
        click(cart, R.id.edit);
        click(cart, R.id.del);
        assertEquals("请选择商品！", toast());
        assertEquals(1, list.getAdapter().getCount());
        assertEquals(null, shadowOf(cart).getNextStartedActivity());
    }

    @Test
    public void aDeleteThatFailedOnTheNetworkDeletesTheSameRowWhenTriedAgain() {
        addToCart("枸杞茶", "GQC01", 19.9f);
        addToCart("菊花茶", "JHC02", 12f);
        CartActivity cart = Robolectric.setupActivity(CartActivity.class);
        ListView list = cart.findViewById(R.id.list);
        TestSupport.idleUntil(() -> list.getAdapter() != null);
        tap(list, 0);
        click(cart, R.id.edit);
        server.setDown(true);
        click(cart, R.id.del);
        TestSupport.idleUntil(() -> TestSupport.dialog().startsWith("网络不给力"));
        server.setDown(false);
        click(cart, R.id.del);
        TestSupport.idleUntil(() -> "删除成功！".equals(toast()));

        CartActivity again = Robolectric.setupActivity(CartActivity.class);
        ListView rows = again.findViewById(R.id.list);
        TestSupport.idleUntil(() -> rows.getAdapter() != null);
        assertEquals(1, rows.getAdapter().getCount());
        assertEquals("菊花茶(JHC02)", rowText(rows, 0, R.id.name));
    }

    @Test
    public void ordersShowGoodsAndStateAndAnOrderPaidInWeChatShowsPaidOnReturn() {
        buy("枸杞茶", "GQC01", 19.9f);
        server.markPaid("13800000000");
        buy("菊花茶", "JHC02", 12f);

        // The controller is kept so the screen can be paused and resumed, which makes it show the
        // order states again after WeChat returns.
        ActivityController<OrderActivity> screen = Robolectric.buildActivity(OrderActivity.class).setup();
        OrderActivity orders = screen.get();
        ListView list = orders.findViewById(R.id.list);
        TestSupport.idleUntil(() -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("菊花茶(JHC02) ￥12.00 x 1", rowText(list, 0, R.id.content));
        assertEquals("未支付", rowText(list, 0, R.id.state));
        assertEquals("已支付", rowText(list, 1, R.id.state));
        // A paid order hides its pay button.
        assertEquals(View.GONE, row(list, 1).findViewById(R.id.pay).getVisibility());

        // WeChat answers unpaid unless told otherwise: the order stays unpaid on return
        row(list, 0).findViewById(R.id.pay).performClick();
        // The entry screen inflates its result layout and finishes itself at once.
        WXPayEntryActivity wx = TestSupport.next(orders, WXPayEntryActivity.class);
        assertNotNull(wx.findViewById(R.id.layout_wxpayresult));
        assertTrue(wx.isFinishing());
        screen.pause().resume();
        assertEquals("未支付", rowText(list, 0, R.id.state));

        // With the stub's answer set to ERR_OK, the next payment sets isPay, and after resume the
        // order shows as paid with no pay button.
        WXAPIFactory.payErrCode = BaseResp.ErrCode.ERR_OK;
        row(list, 0).findViewById(R.id.pay).performClick();
        TestSupport.next(orders, WXPayEntryActivity.class);
        assertTrue(WXPayEntryActivity.isPay);
        screen.pause().resume();
        assertEquals("已支付", rowText(list, 0, R.id.state));
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.pay).getVisibility());
    }

    /**
     * Opens a checkout for a built product and presses add to cart. settle is called before
     * returning, so the next step starts after the add is finished.
     */
    private static void addToCart(String name, String code, float price) {
        PayDetailActivity pay = open(product(name, code, price));
        click(pay, R.id.addcart);
        settle();
    }

    /**
     * Presses pay on a fresh checkout and follows it into the WeChat entry screen. Each call
     * leaves one order that OrderActivity later lists.
     */
    private static void buy(String name, String code, float price) {
        PayDetailActivity pay = open(product(name, code, price));
        click(pay, R.id.pay);
        TestSupport.next(pay, WXPayEntryActivity.class);
    }

    /** The select-all toggle under the list (the rows hold select buttons with the same id). */
    private static void selectAll(CartActivity cart) {
        ((View) cart.findViewById(R.id.pay).getParent()).findViewById(R.id.select).performClick();
    }

    /**
     * Clicks the row view itself, which the cart treats as a selection toggle.
     */
    private static void tap(ListView list, int position) {
        row(list, position).performClick();
    }

    /**
     * Reads the drawable resource id that the row's select button background came from, through
     * its Robolectric shadow, so tests can compare it with the radio on and off ids.
     */
    private static int icon(ListView list, int position) {
        return shadowOf(row(list, position).findViewById(R.id.select).getBackground()).getCreatedFromResId();
    }
}
