/*
 * Robolectric tests of the shipping address screens: the list in AddressManagerActivity and the
 * form in AddressEdit. setUp resets the shop data, and add() fills in and saves the form. The list
 * is reloaded by pausing and resuming its activity, then polled with idleUntil because server
 * answers arrive later. FoodAndDoctorApplication.address is checked as the current default
 * address.
 */
package com.landator.foodanddoctor;

import static com.landator.foodanddoctor.TestSupport.click;
import static com.landator.foodanddoctor.TestSupport.dialog;
import static com.landator.foodanddoctor.TestSupport.row;
import static com.landator.foodanddoctor.TestSupport.rowText;
import static com.landator.foodanddoctor.TestSupport.text;
import static com.landator.foodanddoctor.TestSupport.toast;
import static com.landator.foodanddoctor.TestSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;

import com.landator.foodanddoctor.bean.Address;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AddressTest {

    @Before
    public void setUp() {
        // Each test starts with no saved addresses, as the first check expects.
        TestSupport.resetShop();
    }

    @Test
    public void addTwoEditTheSecondAsDefaultAndDeleteTheFirst() {
        ActivityController<AddressManagerActivity> screen = Robolectric.buildActivity(AddressManagerActivity.class).setup();
        AddressManagerActivity manager = screen.get();
        ListView list = manager.findViewById(R.id.addresslist);
        // With no addresses, the empty picture is visible and the list is INVISIBLE rather than
        // GONE.
        TestSupport.idleUntil(() -> manager.findViewById(R.id.empty).getVisibility() == View.VISIBLE);
        assertEquals(View.INVISIBLE, list.getVisibility());

        add(manager, "张三", "13911112222", "北京市海淀区中关村1号");
        // The first address saved becomes the application's current address.
        assertEquals("张三", FoodAndDoctorApplication.address.getReiceiveName());
        add(manager, "李四", "13933334444", "上海市浦东新区2号");
        // Pausing and resuming makes the manager reload its rows from the server.
        screen.pause().resume();
        TestSupport.idleUntil(() -> list.getVisibility() == View.VISIBLE && list.getAdapter().getCount() == 2);
        assertEquals(View.INVISIBLE, manager.findViewById(R.id.empty).getVisibility());
        assertEquals("张三", rowText(list, 0, R.id.name));
        // At this point only the first row is marked as the default.
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.defaulttext).getVisibility());
        assertEquals(View.INVISIBLE, row(list, 1).findViewById(R.id.defaulttext).getVisibility());
        assertEquals("张三", FoodAndDoctorApplication.address.getReiceiveName());

        row(list, 1).findViewById(R.id.edit).performClick();
        AddressEdit edit = TestSupport.next(manager, AddressEdit.class);
        assertEquals("13933334444", text(edit, R.id.tel));
        type(edit, R.id.address, "上海市浦东新区3号");
        // select turns the default mark on, and its background switches to the radio-on art.
        click(edit, R.id.select);
        assertEquals(R.drawable.icon_public_radio_on, shadowOf(edit.findViewById(R.id.select).getBackground()).getCreatedFromResId());
        click(edit, R.id.save);
        TestSupport.idleUntil(edit::isFinishing);
        screen.pause().resume();
        // the edit screen flips the list's own object at once; wait for the reloaded rows
        TestSupport.idleUntil(() -> !((Address) list.getAdapter().getItem(0)).isDefault()
                && ((Address) list.getAdapter().getItem(1)).isDefault());
        assertEquals("上海市浦东新区3号", rowText(list, 1, R.id.address));
        // Saving the second address as the default also moves the application's current address to
        // it.
        assertEquals("李四", FoodAndDoctorApplication.address.getReiceiveName());

        row(list, 0).findViewById(R.id.del).performClick();
        // Deleting removes the row from the adapter at once; the later reload confirms that one
        // row remains.
        TestSupport.idleUntil(() -> "删除成功！".equals(toast()));
        assertEquals(1, list.getAdapter().getCount());
        screen.pause().resume();
        TestSupport.idleUntil(() -> list.getAdapter().getCount() == 1);
        assertEquals("李四", rowText(list, 0, R.id.name));
    }

    @Test
    public void saveNeedsNameElevenDigitPhoneAndAddress() {
        Robolectric.buildActivity(TabActivity.class).setup();
        AddressEdit edit = Robolectric.buildActivity(AddressEdit.class).setup().get();
        click(edit, R.id.save);
        assertEquals("请输入收货人姓名!", dialog());
        type(edit, R.id.name, "张三");
        // Ten digits fails the phone check; the eleven-digit number that follows passes on to the
        // address check.
        type(edit, R.id.tel, "1391111222");
        click(edit, R.id.save);
        assertEquals("请输入正确的手机号码!", dialog());
        type(edit, R.id.tel, "13911112222");
        click(edit, R.id.save);
        assertEquals("请输入收货人详细地址!", dialog());
        // Each failing check shows a dialog and keeps the form open.
        assertFalse(edit.isFinishing());

        // nothing was saved: the list still shows the empty picture
        AddressManagerActivity manager = Robolectric.setupActivity(AddressManagerActivity.class);
        TestSupport.idleUntil(() -> manager.findViewById(R.id.empty).getVisibility() == View.VISIBLE);
    }

    /**
     * Opens the form from the manager, fills in all three fields and saves, then waits until the
     * form finishes and the success toast shows.
     */
    private static void add(AddressManagerActivity manager, String name, String tel, String address) {
        click(manager, R.id.add);
        AddressEdit edit = TestSupport.next(manager, AddressEdit.class);
        type(edit, R.id.name, name);
        type(edit, R.id.tel, tel);
        type(edit, R.id.address, address);
        click(edit, R.id.save);
        TestSupport.idleUntil(edit::isFinishing);
        assertEquals("操作成功！", toast());
    }
}
