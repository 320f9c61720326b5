/*
 * Walks the first-launch path: the splash screen opens the user guide, a tap flips the guide to
 * its second page, and its button opens the main tab screen and clears the isFirst flag in
 * userInfo. A second launch then skips the guide and goes straight to the tab screen.
 */
package com.landator.foodanddoctor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;
import android.widget.ViewFlipper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Before
    public void setUp() {
        TestSupport.reset();
    }

    @Test
    public void firstRunShowsGuideThenMainAndLaterLaunchesGoStraightToMain() {
        FoodAndDoctorActivity splash = Robolectric.setupActivity(FoodAndDoctorActivity.class);
        UserGuideActivity guide = TestSupport.next(splash, UserGuideActivity.class);
        ViewFlipper pages = (ViewFlipper) guide.findViewById(R.id.flipper);
        pages.performClick();
        assertEquals(1, pages.getDisplayedChild());
        guide.findViewById(R.id.gotomain).performClick();
        TestSupport.next(guide, TabActivity.class);
        // The default is true, so a missing flag also fails here.
        assertFalse(guide.getSharedPreferences("userInfo", Context.MODE_PRIVATE).getBoolean("isFirst", true));

        FoodAndDoctorActivity again = Robolectric.setupActivity(FoodAndDoctorActivity.class);
        TestSupport.next(again, TabActivity.class);
    }
}
