/*
 * Tests the food and symptom encyclopedia tabs of TabActivity and their detail screens against a
 * stub backend. Each list shows three names per row and loads in pages. The first page of 30
 * entries fills ten rows plus a footer, and tapping the footer loads the rest and removes the
 * footer. Tapping a name, or searching for an exact name, opens a detail screen whose paragraphs
 * are indented. A failed reply shows its message in a dialog, and a server taken down with setDown
 * shows the network message.
 */
package com.landator.foodanddoctor;

import static com.landator.foodanddoctor.TestSupport.dialog;
import static com.landator.foodanddoctor.TestSupport.row;
import static com.landator.foodanddoctor.TestSupport.text;
import static com.landator.foodanddoctor.TestSupport.toast;
import static org.junit.Assert.assertEquals;

import android.app.Fragment;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class EncyclopediaTest {

    private BackendServer server;
    /**
     * A fresh TabActivity for each test. Its fragment manager is searched for the tab fragments.
     */
    private TabActivity main;

    @Before
    public void setUp() {
        server = TestSupport.reset();
        main = Robolectric.buildActivity(TabActivity.class).setup().get();
    }

    @Test
    public void foodTabPagesThreeToARowAndAnEntryOpensItsText() {
        main.findViewById(R.id.tab_food).performClick();
        ListView list = loadAll(TabFoodsFragment.class);
        View first = row(list, 0);
        assertEquals("山药", text(first, R.id.name1));
        assertEquals("莲子", text(first, R.id.name2));
        assertEquals("红枣", text(first, R.id.name3));
        // Row 10 is the eleventh row and holds the 31st and 32nd entries (30 + 2). Its third slot
        // is INVISIBLE, so the row keeps its layout.
        View last = row(list, 10);
        assertEquals("乌梅", text(last, R.id.name2));
        assertEquals(View.INVISIBLE, last.findViewById(R.id.name3).getVisibility());

        first.findViewById(R.id.name2).performClick();
        FoodDetailActivity detail = TestSupport.next(main, FoodDetailActivity.class);
        TestSupport.idleUntil(() -> text(detail, R.id.content).length() > 0);
        assertEquals("莲子", text(detail, R.id.title));
        assertEquals("        性平,味甘涩,归脾、肾、心经。\n        补脾止泻,益肾固精,养心安神。", text(detail, R.id.content));
    }

    @Test
    public void searchFindsAnExactNameOnly() {
        main.findViewById(R.id.tab_food).performClick();
        View tab = fragment(TabFoodsFragment.class).getView();
        EditText key = (EditText) tab.findViewById(R.id.key);

        // Spaces around the key are trimmed, and an exact name opens its detail screen directly.
        key.setText(" 乌梅 ");
        tab.findViewById(R.id.search).performClick();
        FoodDetailActivity detail = TestSupport.next(main, FoodDetailActivity.class);
        assertEquals("乌梅", text(detail, R.id.title));
        assertEquals("        性平,味酸涩,归肝、脾、肺、大肠经。\n        敛肺涩肠,生津安蛔。", text(detail, R.id.content));

        // A partial name finds nothing and shows a toast rather than a dialog.
        key.setText("乌");
        tab.findViewById(R.id.search).performClick();
        TestSupport.idleUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals("没有找到您需要的食材，请输入确切完整的食材名称再试试吧！", toast());

        // A key of only spaces shows a dialog asking for input.
        key.setText("  ");
        tab.findViewById(R.id.search).performClick();
        assertEquals("请输入您要找的食材!", dialog());
    }

    @Test
    public void symptomTabPagesAndAnEntryShowsIndentedParagraphs() {
        main.findViewById(R.id.tab_doc).performClick();
        ListView list = loadAll(TabDocFragment.class);
        // The symptom list also pages into an eleventh row that holds at least two entries.
        assertEquals("中暑", text(row(list, 10), R.id.name2));

        row(list, 0).findViewById(R.id.name1).performClick();
        DocDetailActivity detail = TestSupport.next(main, DocDetailActivity.class);
        TestSupport.idleUntil(() -> text(detail, R.id.content).length() > 0);
        assertEquals("感冒", text(detail, R.id.title));
        assertEquals("        外感风邪所致的常见病。\n        表现为鼻塞流涕、喷嚏、咽痛、恶寒发热。\n"
                + "        宜多饮温水,可食生姜、葱白,忌油腻。", text(detail, R.id.content));
    }

    @Test
    public void failedRepliesShowTheirMessageAndADeadServerTheNetworkMessage() {
        // An unknown id produces the server's failure message as a dialog.
        Intent unknown = new Intent(main, DocDetailActivity.class)
                .putExtra("encyclopediaId", "999").putExtra("encyclopediaName", "无");
        Robolectric.buildActivity(DocDetailActivity.class, unknown).setup();
        TestSupport.idleUntil(() -> "没有找到该词条".equals(dialog()));

        server.setDown(true);
        main.findViewById(R.id.tab_food).performClick();
        View tab = fragment(TabFoodsFragment.class).getView();
        ((EditText) tab.findViewById(R.id.key)).setText("山药");
        tab.findViewById(R.id.search).performClick();
        TestSupport.idleUntil(() -> "网络不给力哦，快去检查一下吧！".equals(dialog()));
    }

    /** Waits for the first page of 30 (ten rows), taps the footer for the rest, and checks the footer goes. */
    private ListView loadAll(Class<? extends Fragment> type) {
        ListView list = (ListView) fragment(type).getView().findViewById(R.id.list);
        TestSupport.idleUntil(() -> rows(list) == 10);
        assertEquals(1, list.getFooterViewsCount());
        ListAdapter adapter = list.getAdapter();
        // The footer sits at the adapter's last position. Building its view and clicking it asks
        // for the next page.
        adapter.getView(adapter.getCount() - 1, null, list).performClick();
        TestSupport.idleUntil(() -> rows(list) == 11);
        assertEquals(0, list.getFooterViewsCount());
        return list;
    }

    /**
     * Footers are left out of the count, and a missing adapter counts as 0 so idleUntil can poll
     * before the first page arrives.
     */
    private static int rows(ListView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getFooterViewsCount();
    }

    /**
     * Returns the first attached fragment of the type and fails the test if none is there, so the
     * tab must be clicked first.
     */
    private Fragment fragment(Class<?> type) {
        for (Fragment f : main.getFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f;
            }
        }
        throw new AssertionError("no " + type);
    }
}
