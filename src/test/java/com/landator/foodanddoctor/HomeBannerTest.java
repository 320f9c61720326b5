/*
 * Checks the home screen's ad banner against the stub backend: its pages must show the server's ad
 * images, the row of dots must mark the current page, and the banner must scroll on its own. Each
 * test calls open, which builds a TabActivity and stores the banner pager and dot container in
 * fields that assertSelectedDot and the checks then read. Images are recognised by the colour of
 * their top-left pixel, which isAd compares with the known ad colours. A test that swaps the
 * server data through the stubserver.data property relies on tearDown to clear it and reset the
 * server again.
 */
package com.landator.foodanddoctor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.landator.foodanddoctor.view.ChildViewPager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import stubserver.BackendServer;

/**
 * Native graphics mode makes decoded bitmaps hold real pixels, and the colour comparisons depend
 * on that.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeBannerTest {

    // The ad colours of stubs/stubserver/data.json.
    private static final List<Integer> ADS = Arrays.asList(0xFF7CB342, 0xFFFFA726, 0xFF29B6F6);

    private BackendServer server;
    private TabActivity main;
    private ChildViewPager banner;
    private ViewGroup dots;

    @Before
    public void setUp() {
        server = TestSupport.reset();
    }

    @After
    public void tearDown() {
        // The property is cleared before the reset, so the next test's server starts from the
        // default data again.
        System.clearProperty("stubserver.data");
        server.reset();
    }

    @Test
    public void adsFillTheBannerWithServerImagesAndTheDotFollowsThePage() {
        open(3);
        assertEquals(3, dots.getChildCount());
        // The pages built so far show the server's images in place of the ad720 placeholder.
        TestSupport.idleUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            for (int i = 0; i < banner.getChildCount(); i++) {
                if (!isAd(color(((ImageView) banner.getChildAt(i)).getDrawable()))) {
                    return false;
                }
            }
            // Without this the loop would pass on an empty pager before any page exists.
            return banner.getChildCount() > 0;
        });
        int page = banner.getCurrentItem();
        // With three ads the dot index is the page index modulo 3, so page 4 lights dot 1.
        assertSelectedDot(page % 3);
        // Auto-scroll shows the next page after six seconds, and its dot lights up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        // The page wraps around, so page 2 is followed by page 0.
        assertEquals((page + 1) % 3, banner.getCurrentItem());
        assertSelectedDot((page + 1) % 3);
    }

    @Test
    public void twoAdsGiveFourPagesAndTwoDots() throws Exception {
        Gson gson = new Gson();
        JsonObject data = gson.fromJson(new String(Files.readAllBytes(Paths.get("stubs/stubserver/data.json")),
                StandardCharsets.UTF_8), JsonObject.class);
        // Removing index 2 drops the third ad and leaves two.
        data.getAsJsonArray("ads").remove(2);
        File file = File.createTempFile("two-ads", ".json");
        file.deleteOnExit();
        Files.write(file.toPath(), gson.toJson(data).getBytes(StandardCharsets.UTF_8));
        System.setProperty("stubserver.data", file.getPath());
        // The reset comes after the property is set, so the server is reset with the two-ad file
        // in place.
        server.reset();

        open(4);
        assertEquals(2, dots.getChildCount());
        // Four pages map onto two dots in turn: page 3 lights dot 1 and page 2 lights dot 0.
        banner.setCurrentItem(3);
        assertSelectedDot(1);
        banner.setCurrentItem(2);
        assertSelectedDot(0);
    }

    private void open(int pages) {
        main = Robolectric.buildActivity(TabActivity.class).setup().get();
        banner = (ChildViewPager) main.findViewById(R.id.banner);
        dots = (ViewGroup) main.findViewById(R.id.banner_ponit_layout);
        // Waits until the banner has an adapter, then checks its page count.
        TestSupport.idleUntil(() -> banner.getAdapter() != null);
        assertEquals(pages, banner.getAdapter().getCount());
    }

    private void assertSelectedDot(int selected) {
        int on = color(main.getDrawable(R.drawable.doc));
        int off = color(main.getDrawable(R.drawable.doc_1));
        // Guards against the two drawables sharing a corner colour, which would make every dot
        // match.
        assertTrue(on != off);
        for (int i = 0; i < dots.getChildCount(); i++) {
            assertEquals("dot " + i, i == selected ? on : off, color(((ImageView) dots.getChildAt(i)).getDrawable()));
        }
    }

    /** Whether the colour is one of the ads', as Volley decodes it (RGB_565). */
    private static boolean isAd(int color) {
        for (int ad : ADS) {
            int diff = 0;
            // Shifts 0, 8 and 16 read blue, green and red, and alpha is ignored. For ad 0xFF7CB342
            // against pixel 0xFF7BB244 the largest channel gap is 2, so the pixel counts as that
            // ad.
            for (int shift = 0; shift < 24; shift += 8) {
                diff = Math.max(diff, Math.abs((ad >> shift & 0xFF) - (color >> shift & 0xFF)));
            }
            // A gap of up to 8 absorbs the rounding when 8-bit channels are stored in 5 or 6 bits.
            if (diff <= 8) {
                return true;
            }
        }
        return false;
    }

    private static int color(Drawable d) {
        // The cast makes a drawable that is not a BitmapDrawable fail the test with
        // ClassCastException.
        return ((BitmapDrawable) d).getBitmap().getPixel(0, 0);
    }
}
