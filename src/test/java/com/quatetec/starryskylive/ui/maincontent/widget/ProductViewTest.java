/*
 * Tests ProductView: loading member products and selecting a given code, the failure view when
 * there is no answer, the page-show report on unbinding, its D-pad focus rules with the overstep
 * callback, and the PriceLineView drawing animation. showView serves a protobuf ProductList of p1
 * to p3, priced 10, 20 and 30, and places the view at 1200 by 400 in a FragmentActivity.
 * bindAndLoad binds while the button holds focus, waits until the adapter holds all three
 * products, then advances 60 ms so the grid's selection can move.
 */
package com.quatetec.starryskylive.ui.maincontent.widget;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import api.market.Product;

import com.joy.happy.R;

import common.core.app.AppConfig;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

import testutil.AppTestCase;

public class ProductViewTest extends AppTestCase {

    FragmentActivity activity;
    ProductView view;

    @Before
    public void showView() throws Exception {
        startBackend();
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        view = new ProductView(activity);
        activity.setContentView(view, new FrameLayout.LayoutParams(1200, 400));
        Product.ProductList.Builder list = Product.ProductList.newBuilder();
        for (int i = 1; i <= 3; i++) {
            list.addProducts(Product.MemberProduct.newBuilder().setPCode("p" + i).setName("会员" + i).setPrice(i * 10 + ""));
        }
        serve("products", list.build().toByteArray());
    }

    /** Binds while the button holds the focus, so that the grid's selection may move. */
    void bindAndLoad(String code) throws Exception {
        view.button.requestFocus();
        view.bindData(activity.getSupportFragmentManager(), code);
        await(() -> view.productAdapter.getCount() == 3);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(60));
    }

    @Test
    public void productsLoadWithTheGivenOneSelected() throws Exception {
        bindAndLoad("p3");
        assertEquals(View.VISIBLE, view.getVisibility());
        assertEquals(View.GONE, view.failContainer.getVisibility());
        // Code p3 selects position 2; an unknown code falls back to position 1.
        assertEquals(2, view.gridView.getSelectedPosition());

        bindAndLoad("unknown");
        assertEquals(1, view.gridView.getSelectedPosition());
    }

    @Test
    public void noAnswerShowsTheFailure() throws Exception {
        // With the products file deleted the request gets no answer: the failure view shows, the
        // progress bar hides and the adapter stays empty.
        data.toPath().resolve("products").toFile().delete();
        view.bindData(activity.getSupportFragmentManager(), "p1");
        await(() -> view.failContainer.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, view.progressBar.getVisibility());
        assertEquals(0, view.productAdapter.getCount());
    }

    @Test
    public void leavingReportsThePageShow() throws Exception {
        // Page source "channel" is reported with the channel-list label. Binding null hides the
        // view, empties the adapter and logs member_page_show with a stay time of 0.
        AppConfig.setPageSource("channel");
        bindAndLoad("p1");
        ShadowLog.clear();
        view.bindData(null, null);
        assertEquals(View.GONE, view.getVisibility());
        assertEquals(0, view.productAdapter.getCount());
        String report = ShadowLog.getLogsForTag("DataUploader").get(0).msg;
        assertTrue(report, report.startsWith("member_page_show") && report.contains("source=频道列表") && report.contains("stayTime=0"));
    }

    @Test
    public void dpadRulesOfTheButtonAndTheGrid() throws Exception {
        bindAndLoad("p1");
        KeyEvent down = new KeyEvent(KeyEvent.ACTION_DOWN, 0);
        // On the button, DOWN is consumed. LEFT is not handled while no overstep listener is set,
        // and key-up events pass through. UP moves focus into the grid.
        assertTrue(view.onKey(view.button, KeyEvent.KEYCODE_DPAD_DOWN, down));
        assertFalse(view.onKey(view.button, KeyEvent.KEYCODE_DPAD_LEFT, down));
        assertFalse(view.onKey(view.button, KeyEvent.KEYCODE_DPAD_UP, new KeyEvent(KeyEvent.ACTION_UP, 0)));
        assertTrue(view.onKey(view.button, KeyEvent.KEYCODE_DPAD_UP, down));
        assertTrue(view.gridView.hasFocus());

        List<Integer> outward = new ArrayList<>();
        // Once a listener is set, LEFT on the button is handed outward as direction 0. An overstep
        // in direction 3 returns focus to the button, while direction 1 is neither handled nor
        // passed on, so only the single 0 is recorded.
        view.setOverStep((v, holder, dir) -> outward.add(dir));
        assertTrue(view.onKey(view.button, KeyEvent.KEYCODE_DPAD_LEFT, down));
        assertTrue(view.onOverStep(null, null, 3));
        assertTrue(view.button.hasFocus());
        assertFalse(view.onOverStep(null, null, 1));
        assertEquals(List.of(0), outward);
    }

    @Test
    public void priceLineDrawsToTheDotAndStops() {
        PriceLineView line = new PriceLineView(activity);
        // onSizeChanged is called directly so the points are computed for 400 by 100 without a
        // layout pass.
        line.onSizeChanged(400, 100, 0, 0);
        Canvas canvas = new Canvas(Bitmap.createBitmap(400, 100, Bitmap.Config.ARGB_8888));
        line.startDrawing(true);
        int steps = 0;
        // Each draw advances progress by stepSize, so the loop runs the ceiling of points over
        // stepSize times; for example, 10 points at step 3 take 4 draws. The last left point lies
        // at centerX.
        while (line.progress < line.leftPoints.size()) {
            line.draw(canvas);
            steps++;
        }
        assertEquals((line.leftPoints.size() + line.stepSize - 1) / line.stepSize, steps);
        assertEquals(line.centerX, line.leftPoints.get(line.leftPoints.size() - 1).x);

        // setVip sets both gradient colors to the theme color. After resetAnimation, progress is
        // -1 and a draw leaves it there.
        int themeColor = activity.getResources().getColor(R.color.color_theme);
        assertNotEquals(themeColor, line.gradientColors[0]);
        line.setVip(true);
        assertArrayEquals(new int[]{themeColor, themeColor}, line.gradientColors);
        line.resetAnimation();
        line.draw(canvas);
        assertEquals(-1, line.progress);
    }
}
