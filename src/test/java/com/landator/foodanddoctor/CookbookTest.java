/*
 * Exercises the recipe screen and the food-type screen it opens, against a stub backend reset for
 * each test. Food types in the 更多 panel are gated. A guest gets a login prompt, and a logged-in
 * user whose grade doesn't open a type sees its lock and gets a refusal. A grade given by setGrade
 * hides all eight locks. Collect state is read by comparing the 收藏 button's drawable constant
 * state with the tb7 or tb07 art, and each toggle is awaited with idleUntil until the art matches.
 */
package com.landator.foodanddoctor;

import static com.landator.foodanddoctor.TestSupport.dialog;
import static com.landator.foodanddoctor.TestSupport.openRecipe;
import static com.landator.foodanddoctor.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import java.time.LocalDate;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.BackendServer;

/** The recipe screens: what they show, the food types of the 更多 panel, and collecting. */
@RunWith(RobolectricTestRunner.class)
public class CookbookTest {

    /**
     * Lock overlay ids, one for each food type in the panel. All of them must be GONE when the
     * grade opens every type.
     */
    private static final int[] LOCKS = {R.id.tanglock, R.id.chalock, R.id.gaolock, R.id.jiulock,
            R.id.jishifenlock, R.id.shengfenlock, R.id.yinlock, R.id.shanlock};

    private BackendServer server;

    @Before
    public void setUp() {
        server = TestSupport.reset();
    }

    @Test
    public void recipeShowsBodyTypeKeyCycleNameSymptomFoodsAndItsOneStep() {
        CookbookActivity cook = openRecipe();
        assertEquals("神经衰弱", text(cook, R.id.zhengzhuang));
        assertEquals("平和质", text(cook, R.id.bodytype));
        assertEquals("饮食有节，起居有常", text(cook, R.id.bodykey));
        assertEquals("30天", text(cook, R.id.cycle));
        assertEquals("莲子红枣粥", text(cook, R.id.cookname));
        assertEquals("莲子  红枣  小米  粳米100克", text(cook, R.id.cookbook));
        assertTrue(text(cook, R.id.make).startsWith("将莲子、红枣、小米洗净切碎"));
        // The main recipe has a single step, so no 第一步 heading is added to it.
        assertFalse(text(cook, R.id.make).contains("第一步"));
        assertEquals("一日两次", text(cook, R.id.usemoth));
        assertTrue(collected(cook, false));
    }

    @Test
    public void moreOpensAFoodTypeWhoseScreenReloadsInPlace() {
        // Gives the account grade "4" with a date thirty days from today, then logs in, so the
        // recipe shows no locks.
        server.setGrade("13800000000", "4", LocalDate.now().plusDays(30).toString());
        TestSupport.logIn("13800000000", "123456");
        CookbookActivity cook = openRecipe();
        for (int lock : LOCKS) {
            assertEquals(View.GONE, cook.findViewById(lock).getVisibility());
        }
        cook.findViewById(R.id.more).performClick();
        assertEquals(View.VISIBLE, cook.findViewById(R.id.nine).getVisibility());
        cook.findViewById(R.id.tang).performClick();
        CookbookOtherActivity other = TestSupport.next(cook, CookbookOtherActivity.class);
        // Several steps are shown with 第一步, 第二步 and 第三步 headings, each on its own line.
        TestSupport.idleUntil(() -> text(other, R.id.cookname).equals("莲子红枣汤"));
        assertTrue(text(other, R.id.make).startsWith("第一步\n排骨斩块"));
        assertTrue(text(other, R.id.make).contains("\n第二步\n") && text(other, R.id.make).contains("\n第三步\n"));
        // Picking another type from this screen's own panel loads it into the same
        // CookbookOtherActivity, and the panel closes.
        other.findViewById(R.id.more).performClick();
        other.findViewById(R.id.gao).performClick();
        TestSupport.idleUntil(() -> text(other, R.id.cookname).equals("莲子红枣膏"));
        assertEquals(View.GONE, other.findViewById(R.id.nine).getVisibility());
        // a recipe that lists no ingredients shows none
        other.onSuccessResponse("{\"result\":\"100\",\"data\":{\"btname\":\"平和质\",\"hkey\":\"\",\"foodcycle\":\"\","
                + "\"mpname\":\"清汤\",\"diseaseName\":\"\",\"relationfp\":[],\"foodprocess\":[\"煮\"],\"iscollect\":\"0\"}}");
        assertEquals("清汤", text(other, R.id.cookname));
        assertEquals("", text(other, R.id.cookbook));
    }

    @Test
    public void foodTypesNeedALoginAndAGradeThatOpensThem() {
        // A guest choosing a type gets the login prompt.
        CookbookActivity guest = openRecipe();
        guest.findViewById(R.id.more).performClick();
        guest.findViewById(R.id.tang).performClick();
        assertTrue(dialog().contains("登录后可以享受更多服务"));

        TestSupport.logIn("13800000000", "123456");
        CookbookActivity cook = openRecipe();
        // At the default grade after login, the 膳 type is unlocked and the 汤 type is locked.
        // Opening 汤 still starts the screen, which gets a refusal and shows an empty recipe name.
        assertEquals(View.GONE, cook.findViewById(R.id.shanlock).getVisibility());
        assertEquals(View.VISIBLE, cook.findViewById(R.id.tanglock).getVisibility());
        cook.findViewById(R.id.more).performClick();
        cook.findViewById(R.id.tang).performClick();
        CookbookOtherActivity other = TestSupport.next(cook, CookbookOtherActivity.class);
        TestSupport.idleUntil(() -> dialog().contains("您的会员等级不能查看该类食谱"));
        assertEquals("", text(other, R.id.cookname));
        // no recipe came, so 收藏 has nothing to collect yet
        other.findViewById(R.id.collect).performClick();
        // Pressing 收藏 there shows the same refusal dialog again.
        assertTrue(dialog().contains("您的会员等级不能查看该类食谱"));
    }

    @Test
    public void collectingOnEitherRecipeScreenMarksItAndCollectingAgainRemovesIt() {
        TestSupport.logIn("13800000000", "123456");
        CookbookActivity cook = openRecipe();
        toggleCollect(cook, true);
        toggleCollect(cook, false);
        cook.findViewById(R.id.more).performClick();
        cook.findViewById(R.id.shan).performClick();
        CookbookOtherActivity other = TestSupport.next(cook, CookbookOtherActivity.class);
        TestSupport.idleUntil(() -> text(other, R.id.cookname).equals("莲子红枣膳"));
        toggleCollect(other, true);
        toggleCollect(other, false);
    }

    @Test
    public void collectNeedsALoginAndKeepsThisScreensTypeAfterAnotherTypeOpened() {
        CookbookActivity guest = openRecipe();
        // A guest pressing 收藏 gets the login prompt.
        guest.findViewById(R.id.collect).performClick();
        assertTrue(dialog().contains("您还没有登录哦"));

        TestSupport.logIn("13800000000", "123456");
        CookbookActivity cook = openRecipe();
        cook.findViewById(R.id.more).performClick();
        cook.findViewById(R.id.shan).performClick();
        TestSupport.next(cook, CookbookOtherActivity.class);
        // Collecting on the first screen after another type has opened must still apply to the
        // first screen's recipe. Rebuilding CookbookActivity from its intent shows 莲子红枣粥 as
        // collected.
        toggleCollect(cook, true);
        CookbookActivity again = Robolectric.buildActivity(CookbookActivity.class, cook.getIntent()).setup().get();
        TestSupport.idleUntil(() -> text(again, R.id.cookname).equals("莲子红枣粥"));
        assertTrue(collected(again, true));
    }

    /**
     * Presses 收藏 and waits until the button shows the expected art, since the reply is not
     * immediate.
     */
    private static void toggleCollect(Activity recipe, boolean expectCollected) {
        recipe.findViewById(R.id.collect).performClick();
        TestSupport.idleUntil(() -> collected(recipe, expectCollected));
    }

    /** Whether the 收藏 button shows the collected art (tb7) or the uncollected one (tb07). */
    private static boolean collected(Activity recipe, boolean yes) {
        // Drawables loaded from the same resource share one constant state, so a reference
        // comparison tells which art is set.
        int art = yes ? R.drawable.tb7 : R.drawable.tb07;
        return recipe.findViewById(R.id.collect).getBackground().getConstantState()
                == recipe.getDrawable(art).getConstantState();
    }
}
