/*
 * Launches the app with the launcher's intent and follows it from the splash screen through the
 * user guide to the main tab screen. Once the main screen's R.id.banner_ponit_layout has children,
 * it prints the text that is visible on screen. It then lays the window out at 480×800, draws it
 * into a bitmap and saves it as a PNG.
 */
package com.landator.foodanddoctor;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.IOException;

/** The start: launches the app as the launcher does, against the server replacement (README). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws IOException {
        // reset() has to run before the launch: it starts the server, points the HTTP proxy at it
        // and clears the login statics, so the app starts logged out.
        TestSupport.reset();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        Activity splash = Robolectric.buildActivity(FoodAndDoctorActivity.class, launch).setup().get();
        // next() waits for the activity that the splash started, checks that its class is
        // UserGuideActivity, and then builds it.
        UserGuideActivity guide = TestSupport.next(splash, UserGuideActivity.class);
        guide.findViewById(R.id.gotomain).performClick();
        final TabActivity main = TestSupport.next(guide, TabActivity.class);
        // If R.id.banner_ponit_layout still has no children after ten seconds, idleUntil fails the
        // test.
        TestSupport.idleUntil(() -> main.findViewById(R.id.banner_ponit_layout) != null
                && ((ViewGroup) main.findViewById(R.id.banner_ponit_layout)).getChildCount() > 0);
        View root = main.getWindow().getDecorView();
        print(root);
        // The root is measured and laid out at exactly 480×800 so that drawing fills the bitmap
        // below at the same size.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen written to target/start.png");
    }

    /**
     * Walks the tree depth first and skips any view that is not VISIBLE together with its whole
     * subtree.
     */
    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
