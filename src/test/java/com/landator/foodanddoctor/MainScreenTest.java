/*
 * Drives the main tab screen under Robolectric: the bottom tabs, the organ buttons that swap the
 * symptom grid, and the back-key exit dialog. setUp builds a TabActivity and waits until the home
 * fragment is visible. The helpers find a fragment by class in the activity's fragment manager and
 * compare drawables by their top-left pixel. Each click is followed by an idle, so queued
 * main-thread work such as the fragment switch runs before the title, fragment visibility, icons
 * and text colours are checked.
 */
package com.landator.foodanddoctor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.app.Fragment;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainScreenTest {

    private TabActivity main;

    @Before
    public void setUp() {
        TestSupport.reset();
        main = Robolectric.buildActivity(TabActivity.class).setup().get();
        TestSupport.idleUntil(() -> visible(TabHomeFragment.class));
    }

    @Test
    public void tabsShowTheirFragmentTitleAndSelectedIconAndSettingsOpens() {
        int[] tabs = {R.id.tab_home, R.id.tab_food, R.id.tab_doc, R.id.tab_mine};
        int[] on = {R.drawable.tb1, R.drawable.tb2, R.drawable.tb3, R.drawable.tb4};
        int[] off = {R.drawable.tb01, R.drawable.tb02, R.drawable.tb03, R.drawable.tb04};
        List<Class<?>> fragments = Arrays.asList(TabHomeFragment.class, TabFoodsFragment.class,
                TabDocFragment.class, TabAccountFragment.class);
        String[] titles = {"膳食医生", "食材百科", "征状百科", "个人中心"};
        // The sequence ends on tab 0 again, so returning to a tab that was already shown is also
        // checked.
        for (int t : new int[] {0, 1, 2, 3, 0}) {
            main.findViewById(tabs[t]).performClick();
            TestSupport.idleUntil(() -> true);
            assertEquals(titles[t], ((TextView) main.findViewById(R.id.title)).getText().toString());
            for (int i = 0; i < 4; i++) {
                TextView tab = (TextView) main.findViewById(tabs[i]);
                assertEquals(i == t, visible(fragments.get(i)));
                // Index 1 of getCompoundDrawables is the top drawable, which is the tab's icon.
                assertEquals(color(main.getDrawable(i == t ? on[i] : off[i])), color(tab.getCompoundDrawables()[1]));
                // Makes sure each on/off pair differs at the sampled pixel, because otherwise the
                // icon check could not tell the two apart.
                assertNotEquals(color(main.getDrawable(on[i])), color(main.getDrawable(off[i])));
                assertEquals(main.getColor(i == t ? R.color.app_color : R.color.text_important), tab.getCurrentTextColor());
            }
        }
        main.findViewById(R.id.set).performClick();
        TestSupport.next(main, SettingActivity.class);
    }

    @Test
    public void organButtonsSwitchTheSymptomGrid() {
        int[] organs = {R.id.xin, R.id.gan, R.id.pi, R.id.fei, R.id.shen};
        int[] on = {R.drawable.btm1, R.drawable.btm2, R.drawable.btm3, R.drawable.btm4, R.drawable.btm5};
        int[] off = {R.drawable.btm01, R.drawable.btm02, R.drawable.btm03, R.drawable.btm04, R.drawable.btm05};
        List<Class<?>> grids = Arrays.asList(TabClassifyXinFragment.class, TabClassifyGanFragment.class,
                TabClassifyPiFragment.class, TabClassifyFeiFragment.class, TabClassifyShenFragment.class);
        String[] names = {
            "神经衰弱 心脏血管 皮肤癣痒 高血脂症 血压高位 习惯头疼 中风遗症 长期低烧",
            "妇科阴道 胆囊胆道 跌打损伤 肝炎肝病 慢性疼痛 更年期症 乳腺增生 经痛不调",
            "慢性疲劳 糖尿综合 肠道腹泻 肾炎水肿 消化不良 肥胖超重 胃痛胃炎 虚弱早衰",
            "气管气喘 感冒发烧 痔疮下脱 咳嗽慢支 前列腺病 咽炎喉痛 鼻炎鼻塞 痈肿疖毒",
            "养颜祛斑 遗忘痴呆 体弱贫血 腰腿风湿 男性低下 浮肿滞留 骨质疏松 骨质增生"};
        int[] cells = {R.id.name1, R.id.name2, R.id.name3, R.id.name4, R.id.name5, R.id.name6, R.id.name7, R.id.name8};
        // The sequence starts from grid 1 and ends on grid 0, so the first grid is also checked
        // after it has been replaced.
        for (int g : new int[] {1, 2, 3, 4, 0}) {
            main.findViewById(organs[g]).performClick();
            TestSupport.idleUntil(() -> true);
            for (int i = 0; i < 5; i++) {
                assertEquals(i == g, visible(grids.get(i)));
                assertEquals(color(main.getDrawable(i == g ? on[i] : off[i])),
                        color(main.findViewById(organs[i]).getBackground()));
            }
            StringBuilder shown = new StringBuilder();
            for (int cell : cells) {
                // Joins the eight cell labels with single spaces so they can be compared with one
                // expected line per organ.
                shown.append(shown.length() > 0 ? " " : "")
                        .append(((Button) fragment(grids.get(g)).getView().findViewById(cell)).getText());
            }
            assertEquals(names[g], shown.toString());
        }
    }

    @Test
    public void backAsksBeforeLeavingAndTheFirstButtonCloses() {
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("是否要退出膳食医生？", ((TextView) dialog.findViewById(R.id.msg)).getText().toString());
        assertTrue(!main.isFinishing());
        // The first button confirms leaving, which finishes the activity and dismisses the dialog.
        dialog.findViewById(R.id.first).performClick();
        assertTrue(main.isFinishing());
        assertTrue(!dialog.isShowing());
    }

    private Fragment fragment(Class<?> type) {
        for (Fragment f : main.getFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f;
            }
        }
        // Throws instead of returning null, so a missing fragment fails with its class named.
        throw new AssertionError("no " + type);
    }

    private boolean visible(Class<?> type) {
        return fragment(type).isVisible();
    }

    private static int color(Drawable d) {
        // Reads the top-left pixel, and a drawable that is not a BitmapDrawable fails with
        // ClassCastException.
        return ((BitmapDrawable) d).getBitmap().getPixel(0, 0);
    }
}
