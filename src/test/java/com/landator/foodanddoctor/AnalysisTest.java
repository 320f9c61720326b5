/*
 * Robolectric tests of the symptom analysis flow, which starts from the home tab's first symptom.
 * The keyword screen shows three columns of keywords, and a pick of two to seven keywords leads to
 * one of three screens. It goes straight to CookbookActivity, or to AnalyzeSelectorOtherActicity
 * with more keywords when body types tie, or to AnalyzeOrderActicity to rank the picks when the
 * tie is wider. The helpers pick keywords by id across all columns and rank them by clicking rows
 * in order.
 */
package com.landator.foodanddoctor;

import static com.landator.foodanddoctor.TestSupport.dialog;
import static com.landator.foodanddoctor.TestSupport.rowText;
import static com.landator.foodanddoctor.TestSupport.text;
import static com.landator.foodanddoctor.TestSupport.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ListView;
import android.widget.TextView;

import com.landator.foodanddoctor.bean.KeyOrder;
import com.landator.foodanddoctor.bean.KeySelect;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Symptom analysis: keyword picks, more keywords, ranking, each ending on the recipe. */
@RunWith(RobolectricTestRunner.class)
public class AnalysisTest {

    /**
     * The three keyword columns; pick searches every one of them for each id.
     */
    private static final int[] COLUMNS = {R.id.left, R.id.center, R.id.right};

    @Before
    public void setUp() {
        TestSupport.reset();
    }

    @Test
    public void symptomKeywordsInThreeColumnsLeadToTheRecipeOfTheirBodyType() {
        AnalyzeSelectorActicity sel = selector();
        for (int column : COLUMNS) {
            // Once loaded, each column holds six keywords.
            assertEquals(6, list(sel, column).getAdapter().getCount());
        }
        assertEquals("精力充沛，不易疲劳", key(sel, R.id.left, 0).getName());
        // Keywords 1 and 2 lead straight to the recipe, and the body type id 1 is passed in ids.
        pick(sel, "1", "2");
        sel.findViewById(R.id.next).performClick();
        CookbookActivity cook = TestSupport.next(sel, CookbookActivity.class);
        assertEquals("1", cook.getIntent().getStringExtra("ids"));
        assertEquals("49", cook.getIntent().getStringExtra("id"));
        TestSupport.idleUntil(() -> text(cook, R.id.bodytype).equals("平和质"));
    }

    @Test
    public void twoToSevenKeywordsMustBePicked() {
        AnalyzeSelectorActicity sel = selector();
        pick(sel, "1");
        sel.findViewById(R.id.next).performClick();
        assertTrue(dialog().contains("至少选择2组"));
        // With 1 already picked, these seven ids make eight picks, so the last one is refused with
        // the seven-limit dialog.
        pick(sel, "3", "5", "7", "9", "11", "13", "15");
        assertTrue(dialog().contains("最多只可以选择7组"));
        assertTrue(key(sel, R.id.center, 0).isSelected());
        assertFalse(key(sel, R.id.center, 1).isSelected());
    }

    @Test
    public void aTieOffersMoreKeywordsAndANewPickOpensTheRecipe() {
        AnalyzeSelectorOtherActicity other = other();
        // The extra screen offers the remaining keywords of the tied body types, here ids 2 and 4
        // at the top of two columns.
        assertEquals("2", key(other, R.id.left, 0).getId());
        assertEquals("4", key(other, R.id.center, 0).getId());
        // A single new pick breaks the tie and opens the recipe of body type 1.
        pick(other, "2");
        other.findViewById(R.id.next).performClick();
        CookbookActivity cook = TestSupport.next(other, CookbookActivity.class);
        assertEquals("1", cook.getIntent().getStringExtra("ids"));
    }

    @Test
    public void moreKeywordsNeedANewPickAndAStillTiedPickAsksForRanking() {
        AnalyzeSelectorOtherActicity other = other();
        // Going on without a new pick shows the prompt. Picking both 2 and 4 keeps the tie, so
        // ranking follows.
        other.findViewById(R.id.next).performClick();
        assertTrue(dialog().contains("请您选择最能反映您身体现状的描述"));
        pick(other, "2", "4");
        other.findViewById(R.id.next).performClick();
        AnalyzeOrderActicity order = TestSupport.next(other, AnalyzeOrderActicity.class);
        // The ranking list holds all four keywords picked so far: 1 and 3, then 2 and 4.
        assertEquals(4, list(order, R.id.selected).getAdapter().getCount());
    }

    @Test
    public void rankingTheKeywordsOpensTheRecipeOfTheTopRankedBodyType() {
        AnalyzeOrderActicity order = ranking();
        // Clicking keywords in this order fills the ranked list, whose rows show ranks 1 to 4.
        // Keyword 7, clicked first, decides the body type, 4.
        rank(order, "7", "5", "3", "1");
        assertEquals("1", index(order, 0));
        assertEquals("4", index(order, 3));
        order.findViewById(R.id.next).performClick();
        CookbookActivity cook = TestSupport.next(order, CookbookActivity.class);
        assertEquals("4", cook.getIntent().getStringExtra("ids"));
        TestSupport.idleUntil(() -> text(cook, R.id.bodytype).equals("阴虚质"));
    }

    @Test
    public void rankingMustBeCompleteAndCanStartAgain() {
        AnalyzeOrderActicity order = ranking();
        // Only two of the four keywords are ranked, and the second ranked row shows 2. Going on is
        // refused until all of them are ranked.
        rank(order, "3", "1");
        assertEquals("2", index(order, 1));
        order.findViewById(R.id.next).performClick();
        assertEquals("请完成排序！", toast());
        // Starting again empties the ranked list and resets the ranks, so the first keyword shows
        // 0 again.
        order.findViewById(R.id.order_again).performClick();
        assertEquals(0, list(order, R.id.order).getAdapter().getCount());
        assertEquals("0", ((KeyOrder) list(order, R.id.selected).getAdapter().getItem(0)).getIndex());
    }

    @Test
    public void anAnswerOfTheCookbookWithNoBodyTypesOpensItOnEachScreen() {
        // A server answer with an empty ids array; each screen must still open the recipe, with an
        // empty ids extra.
        String none = "{\"result\":\"100\",\"data\":{\"order\":\"0\",\"ids\":[]}}";
        AnalyzeSelectorActicity sel = selector();
        pick(sel, "1", "2");
        sel.findViewById(R.id.next).performClick();
        // Takes the screen's own recipe start out of the queue first, so that the next started
        // activity comes from the answer fed in directly below.
        TestSupport.idleUntil(() -> shadowOf(sel).getNextStartedActivity() != null);
        sel.onSuccessResponse(none);
        assertEquals("", shadowOf(sel).getNextStartedActivity().getStringExtra("ids"));
        AnalyzeSelectorOtherActicity other = other();
        other.onSuccessResponse(none);
        assertEquals("", shadowOf(other).getNextStartedActivity().getStringExtra("ids"));
        AnalyzeOrderActicity order = ranking();
        order.onSuccessResponse(none);
        assertEquals("", shadowOf(order).getNextStartedActivity().getStringExtra("ids"));
    }

    /** The home tab's first symptom (神经衰弱), its keywords loaded. */
    private static AnalyzeSelectorActicity selector() {
        TabActivity tab = Robolectric.buildActivity(TabActivity.class).setup().get();
        TextView symptom = (TextView) tab.findViewById(R.id.name1);
        assertEquals("神经衰弱", symptom.getText().toString());
        symptom.performClick();
        AnalyzeSelectorActicity sel = TestSupport.next(tab, AnalyzeSelectorActicity.class);
        // Waits until the right column has an adapter, since the keywords arrive from the server.
        TestSupport.idleUntil(() -> list(sel, R.id.right).getAdapter() != null);
        return sel;
    }

    /** Keywords 1 and 3 belong to two body types: the tie offers the rest of both. */
    private static AnalyzeSelectorOtherActicity other() {
        AnalyzeSelectorActicity sel = selector();
        pick(sel, "1", "3");
        sel.findViewById(R.id.next).performClick();
        return TestSupport.next(sel, AnalyzeSelectorOtherActicity.class);
    }

    /** Four keywords of four body types: a tie too wide to narrow, so they are to be ranked. */
    private static AnalyzeOrderActicity ranking() {
        AnalyzeSelectorActicity sel = selector();
        pick(sel, "1", "3", "5", "7");
        sel.findViewById(R.id.next).performClick();
        return TestSupport.next(sel, AnalyzeOrderActicity.class);
    }

    private static void pick(Activity a, String... ids) {
        for (String id : ids) {
            for (int column : COLUMNS) {
                ListView l = list(a, column);
                for (int i = 0; i < l.getAdapter().getCount(); i++) {
                    if (key(a, column, i).getId().equals(id)) {
                        // getView with no recycled view builds a row whose click selects the
                        // keyword. An id found in no column is skipped silently.
                        l.getAdapter().getView(i, null, l).performClick();
                    }
                }
            }
        }
    }

    private static void rank(AnalyzeOrderActicity a, String... ids) {
        ListView l = list(a, R.id.selected);
        for (String id : ids) {
            for (int i = 0; i < l.getAdapter().getCount(); i++) {
                if (((KeyOrder) l.getAdapter().getItem(i)).getId().equals(id)) {
                    // Each matching row is clicked, in the order the ids are given.
                    l.getAdapter().getView(i, null, l).performClick();
                }
            }
        }
    }

    /** The rank shown on a row of the ranked list. */
    private static String index(AnalyzeOrderActicity a, int row) {
        return rowText(list(a, R.id.order), row, R.id.index);
    }

    private static KeySelect key(Activity a, int column, int row) {
        return (KeySelect) list(a, column).getAdapter().getItem(row);
    }

    private static ListView list(Activity a, int id) {
        return (ListView) a.findViewById(id);
    }
}
