/*
 * Robolectric tests of the account tab's collect list and health archives, run logged in after a
 * server reset. Each screen is opened through a fresh TabActivity with account(), and forms are
 * saved with save(). back() passes a child screen's result to its parent with receiveResult.
 * idleUntil waits for server answers, and shows() tells a button's state by comparing its
 * background with a drawable.
 */
package com.landator.foodanddoctor;

import static com.landator.foodanddoctor.TestSupport.openRecipe;
import static com.landator.foodanddoctor.TestSupport.row;
import static com.landator.foodanddoctor.TestSupport.text;
import static com.landator.foodanddoctor.TestSupport.toast;
import static com.landator.foodanddoctor.TestSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The account tab's 收藏 and 健康档案: collected recipes, archives, their editing and adding. */
@RunWith(RobolectricTestRunner.class)
public class ArchivesTest {

    @Before
    public void setUp() {
        TestSupport.reset();
        // Every test runs with this account logged in.
        TestSupport.logIn("13800000000", "123456");
    }

    @Test
    public void collectListShowsRecipesUnderTheirArchiveAndReopensThem() {
        CookbookActivity cook = openRecipe();
        // Collects the first recipe, then the second one reached through the more menu; both go
        // into the first archive.
        collect(cook);
        cook.findViewById(R.id.more).performClick();
        cook.findViewById(R.id.shan).performClick();
        CookbookOtherActivity other = TestSupport.next(cook, CookbookOtherActivity.class);
        TestSupport.idleUntil(() -> text(other, R.id.cookname).equals("莲子红枣膳"));
        collect(other);

        CollectActivity list = account(R.id.collect, CollectActivity.class);
        ListView mine = (ListView) list.findViewById(R.id.list0);
        TestSupport.idleUntil(() -> mine.getAdapter() != null);
        assertEquals("我的", text(list, R.id.aname1));
        assertEquals(2, mine.getAdapter().getCount());
        // Only the first row of a group shows the archive header; later rows hide it.
        assertEquals(View.VISIBLE, row(mine, 0).findViewById(R.id.toulin).getVisibility());
        assertEquals("我的", text(row(mine, 0), R.id.tou));
        assertEquals("莲子红枣粥", text(row(mine, 0), R.id.name));
        assertEquals(View.GONE, row(mine, 1).findViewById(R.id.toulin).getVisibility());
        // Clicking the second row reopens that recipe, whose collect button shows the collected
        // art.
        mine.performItemClick(null, 1, 1);
        CookbookActivity again = TestSupport.next(list, CookbookActivity.class);
        TestSupport.idleUntil(() -> text(again, R.id.cookname).equals("莲子红枣膳"));
        assertTrue(shows(again.findViewById(R.id.collect), R.drawable.tb7));
    }

    @Test
    public void archiveShowsItsDetailsAndViewedRecipesAndEditingSavesThem() {
        openRecipe();
        ArchivesActivity arch = archives();
        ListView history = (ListView) arch.findViewById(R.id.list);
        // Opening a recipe recorded one viewed entry, together with its symptom.
        assertEquals(1, history.getAdapter().getCount());
        assertEquals("身体征状:神经衰弱", text(row(history, 0), R.id.bingzheng));

        arch.findViewById(R.id.edit).performClick();
        ArchiveEditActivity edit = TestSupport.next(arch, ArchiveEditActivity.class);
        // The first archive's name cannot be edited.
        assertFalse(edit.findViewById(R.id.archivename).isEnabled());
        type(edit, R.id.name, "张三");
        type(edit, R.id.work, "教师");
        type(edit, R.id.history, "高血压五年");
        edit.findViewById(R.id.woman).performClick();
        edit.findViewById(R.id.birthday).performClick();
        BirthdaySelectorActivity birthday = TestSupport.next(edit, BirthdaySelectorActivity.class);
        // The year is chosen before the month, because a month alone is refused, as the birthday
        // test checks.
        choose(birthday, R.id.ylist, "1980");
        choose(birthday, R.id.mlist, "5");
        back(edit, birthday);
        assertEquals("1980年5月", text(edit, R.id.birthday));
        edit.findViewById(R.id.address).performClick();
        AreaSelectorActivity area = TestSupport.next(edit, AreaSelectorActivity.class);
        choose(area, R.id.plist, "浙江");
        // Choosing a province fills the city list, and its first row is then checked.
        assertEquals("杭州", text(row((ListView) area.findViewById(R.id.clist), 0), R.id.name));
        choose(area, R.id.clist, "宁波");
        back(edit, area);
        save(arch, edit);
        assertEquals("我的", text(arch, R.id.aname1));
        assertEquals("张三", text(arch, R.id.name));
        assertEquals("女", text(arch, R.id.sex));
        assertEquals("1980年5月", text(arch, R.id.birthday));
        assertEquals("教师", text(arch, R.id.work));
        // The address joins province and city with two spaces.
        assertEquals("浙江  宁波", text(arch, R.id.address));
        // History is checked on a freshly opened archives screen, so it must have been saved on
        // the server.
        assertEquals("高血压五年", text(archives(), R.id.history));
    }

    @Test
    public void addedArchiveBecomesTheSelectedTabAndRecipesCanBeCollectedToIt() {
        ArchivesActivity arch = archives();
        // A new archive takes the second tab and becomes the selected one. Its tab shows the
        // selected art, while the first tab shows the other art.
        add(arch, "爸爸", "糖尿病");
        assertEquals("爸爸", text(arch, R.id.aname2));
        assertTrue(shows(arch.findViewById(R.id.archive2), R.drawable.bq01));
        assertTrue(shows(arch.findViewById(R.id.archive1), R.drawable.bq02));
        ArchivesActivity again = archives();
        again.findViewById(R.id.archive2).performClick();
        assertEquals("糖尿病", text(again, R.id.history));

        CookbookActivity cook = openRecipe();
        // With more than one archive, collecting asks which archive to use, and row 1 picks the
        // second.
        cook.findViewById(R.id.collect).performClick();
        assertEquals(View.VISIBLE, cook.findViewById(R.id.collecttablin).getVisibility());
        ((ListView) cook.findViewById(R.id.list)).performItemClick(null, 1, 1);
        TestSupport.idleUntil(() -> shows(cook.findViewById(R.id.collect), R.drawable.tb7));
        CollectActivity list = account(R.id.collect, CollectActivity.class);
        ListView dad = (ListView) list.findViewById(R.id.list1);
        TestSupport.idleUntil(() -> dad.getAdapter() != null);
        // The recipe went only to the second archive, so the first list is empty.
        assertEquals(0, ((ListView) list.findViewById(R.id.list0)).getAdapter().getCount());
        assertEquals("爸爸", text(row(dad, 0), R.id.tou));
    }

    @Test
    public void archiveNamesMustBeGivenAndUniqueAndTabsSwitchTheShownArchive() {
        ArchivesActivity arch = archives();
        arch.findViewById(R.id.add).performClick();
        ArchiveAddActivity add = TestSupport.next(arch, ArchiveAddActivity.class);
        // Empty names and names already in use are refused with a toast, both when adding and when
        // editing.
        add.findViewById(R.id.ok).performClick();
        assertEquals("您还没有给这个档案取名哦！", toast());
        type(add, R.id.archivename, "我的");
        add.findViewById(R.id.ok).performClick();
        assertEquals("已存在名为\"我的\"的档案！", toast());
        type(add, R.id.archivename, "爸爸");
        type(add, R.id.name, "张父");
        save(arch, add);
        arch.findViewById(R.id.archive1).performClick();
        // Switching tabs shows each archive's own details; the first archive has no name filled
        // in.
        assertEquals("", text(arch, R.id.name));
        arch.findViewById(R.id.archive2).performClick();
        assertEquals("张父", text(arch, R.id.name));

        arch.findViewById(R.id.edit).performClick();
        ArchiveEditActivity edit = TestSupport.next(arch, ArchiveEditActivity.class);
        type(edit, R.id.archivename, "");
        edit.findViewById(R.id.ok).performClick();
        assertEquals("您还没有给这个档案取名哦！", toast());
        type(edit, R.id.archivename, "我的");
        edit.findViewById(R.id.ok).performClick();
        assertEquals("已存在名为\"我的\"的档案！", toast());
        type(edit, R.id.archivename, "父亲");
        save(arch, edit);
        assertEquals("父亲", text(arch, R.id.aname2));
    }

    @Test
    public void addTabShowsOnlyWhileFewerThanFiveArchivesExist() {
        ArchivesActivity arch = archives();
        // Four more archives make five, the most the tabs hold, so the add tab hides.
        for (String name : new String[] {"爸爸", "妈妈", "爷爷", "奶奶"}) {
            add(arch, name, "");
        }
        assertEquals("奶奶", text(arch, R.id.aname5));
        assertEquals(View.GONE, arch.findViewById(R.id.add).getVisibility());
    }

    @Test
    public void birthdayNeedsTheYearBeforeTheMonth() {
        ArchivesActivity arch = archives();
        arch.findViewById(R.id.edit).performClick();
        ArchiveEditActivity edit = TestSupport.next(arch, ArchiveEditActivity.class);
        edit.findViewById(R.id.birthday).performClick();
        BirthdaySelectorActivity birthday = TestSupport.next(edit, BirthdaySelectorActivity.class);
        // A month without a year shows a toast and keeps the selector open.
        choose(birthday, R.id.mlist, "5");
        assertEquals("请选择您的出生年份！", toast());
        assertFalse(birthday.isFinishing());
    }

    /**
     * Adds an archive through the form, after first checking that the add tab is still offered.
     */
    private static void add(ArchivesActivity arch, String name, String history) {
        assertEquals(View.VISIBLE, arch.findViewById(R.id.add).getVisibility());
        arch.findViewById(R.id.add).performClick();
        ArchiveAddActivity add = TestSupport.next(arch, ArchiveAddActivity.class);
        type(add, R.id.archivename, name);
        type(add, R.id.history, history);
        save(arch, add);
    }

    /** Presses 确定 on an archive form, waits for the server's answer and hands the result back. */
    private static void save(ArchivesActivity arch, Activity form) {
        form.findViewById(R.id.ok).performClick();
        // The form finishes only after the server answers.
        TestSupport.idleUntil(form::isFinishing);
        back(arch, form);
    }

    private static void back(Activity parent, Activity child) {
        assertTrue(child.isFinishing());
        // Delivers the child's result code and data to the parent, as if the child had returned to
        // it.
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(),
                shadowOf(child).getResultIntent());
    }

    private static void choose(Activity a, int listId, String name) {
        ListView l = (ListView) a.findViewById(listId);
        for (int i = 0; i < l.getAdapter().getCount(); i++) {
            if (text(row(l, i), R.id.name).equals(name)) {
                // Clicks the first row whose name matches, and fails the test if no row does.
                l.performItemClick(null, i, i);
                return;
            }
        }
        fail("no row " + name);
    }

    private static void collect(Activity recipe) {
        recipe.findViewById(R.id.collect).performClick();
        TestSupport.idleUntil(() -> shows(recipe.findViewById(R.id.collect), R.drawable.tb7));
    }

    private static boolean shows(View v, int art) {
        // Backgrounds made from the same drawable resource share a constant state, so identity
        // tells which art is showing.
        return v.getBackground().getConstantState() == v.getContext().getDrawable(art).getConstantState();
    }

    private static ArchivesActivity archives() {
        ArchivesActivity arch = account(R.id.file, ArchivesActivity.class);
        // The first archive tab's name appears once the archives have loaded.
        TestSupport.idleUntil(() -> "我的".equals(text(arch, R.id.aname1)));
        return arch;
    }

    /** Opens one of the account tab's entries. */
    private static <T extends Activity> T account(int entry, Class<T> type) {
        // Each call builds a new TabActivity, switches to the account tab and clicks the entry,
        // then returns the activity that was started.
        TabActivity tab = Robolectric.buildActivity(TabActivity.class).setup().get();
        tab.findViewById(R.id.tab_mine).performClick();
        tab.findViewById(entry).performClick();
        return TestSupport.next(tab, type);
    }
}
