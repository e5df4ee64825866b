/*
 * Launches the manifest's launcher activity under Robolectric and checks what a user sees: duct
 * sizes and velocities from typed keys, the ad banner, the drag handle and the remove-ads purchase
 * path. Every test first resets MainActivity's static payment fields and BillingStandIn's lists.
 * It then calls start(), acts through real key, touch and click events, and uses tick() to run the
 * answers that BillingClient and the activity post to the main looper.
 */
package com.selrarel.antoine.calculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingStandIn;

import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;

import monetization.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
public class myMainActivityTest {
    /**
     * Cast from the launched activity in start(), so the manifest's launcher must be a
     * myMainActivity, and testingMode needs it to be a MainActivity.
     */
    private myMainActivity activity;
    private ActivityController<? extends Activity> controller;

    /**
     * BillingStandIn.reset() is needed because BillingClient keeps owned purchases and launched
     * flows in static lists shared by every test.
     */
    @Before
    public void unpaid() throws Exception {
        // MainActivity's statics outlive an activity, and a test that pays would leave them paid.
        setStatic("userPaid", false);
        setStatic("pToken", "");
        BillingStandIn.reset();
    }

    private static void setStatic(String name, Object value) throws Exception {
        Field field = MainActivity.class.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /** Starts the app as its launcher does: the manifest's launcher activity. */
    private void start() throws Exception {
        // Follows the manifest: a change of launcher activity changes which class every test runs.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        controller = Robolectric.buildActivity(launcher, launch).setup();
        activity = (myMainActivity) controller.get();
    }

    /** The start command of the README: opens the calculator and draws it to target/calculator.png. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void startOpensTheCalculator() throws Exception {
        start();
        View screen = activity.getWindow().getDecorView();
        // A window not yet laid out has zero size, and createBitmap throws on a zero width or
        // height.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The path is relative to the working directory; without a target folder FileOutputStream
        // throws FileNotFoundException.
        try (FileOutputStream png = new FileOutputStream("target/calculator.png")) {
            assertTrue(bitmap.compress(Bitmap.CompressFormat.PNG, 100, png));
        }
        assertEquals(View.VISIBLE, activity.findViewById(R.id.TB_CFM).getVisibility());
    }

    /** Types as a user does, at the end of the field: a key down and a key up for each key. */
    private void type(int id, String keys) {
        EditText field = activity.findViewById(id);
        field.setSelection(field.length());
        for (char c : keys.toCharArray()) {
            // '<' is the delete key; any other character is taken as a digit, since KEYCODE_0 to
            // KEYCODE_9 are consecutive: '7' gives KEYCODE_0 + 7.
            int code = c == '<' ? KeyEvent.KEYCODE_DEL : KeyEvent.KEYCODE_0 + (c - '0');
            field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
            field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
        }
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private void tick(int seconds) {
        // Moves the main looper's clock on, running each posted task that falls due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void roundDuct() throws Exception {
        start();
        type(R.id.TB_CFM, "400");
        type(R.id.TB_FPM, "800");
        // 400 CFM at 800 FPM needs 0.5 sq ft, which is 72 sq in; a 10 in round duct has 400 /
        // (π·25/144) ≈ 733 FPM.
        assertEquals("10", text(R.id.TB_DIA));
        assertEquals("733 FPM", text(R.id.l_circ_fpm));
        // Two deletes clear "10"; a 12 in duct gives 400 / 0.785 ≈ 509 FPM.
        type(R.id.TB_DIA, "<<12");
        assertEquals("509 FPM", text(R.id.l_circ_fpm));
    }

    @Test
    public void rectangularDuct() throws Exception {
        start();
        type(R.id.TB_WIDTH, "8");
        type(R.id.TB_CFM, "400");
        type(R.id.TB_FPM, "800");
        // 72 sq in over an 8 in width is 9, shown as 10; 8 × 10 = 80 sq in gives 400 / (80/144) =
        // 720 FPM.
        assertEquals("10", text(R.id.TB_HEIGHT));
        assertEquals("720 FPM", text(R.id.l_rect_fpm));
        // One delete leaves "1", so the height becomes 16; 8 × 16 = 128 sq in gives 450 FPM.
        type(R.id.TB_HEIGHT, "<6");
        assertEquals("450 FPM", text(R.id.l_rect_fpm));
        // Clearing the height to retype it keeps the width.
        type(R.id.TB_HEIGHT, "<<");
        assertEquals("8", text(R.id.TB_WIDTH));
        // A new width sizes the height again.
        type(R.id.TB_WIDTH, "<10");
        assertEquals("8", text(R.id.TB_HEIGHT));
        assertEquals("720 FPM", text(R.id.l_rect_fpm));
    }

    @Test
    public void squareDuct() throws Exception {
        start();
        type(R.id.TB_CFM, "400");
        type(R.id.TB_FPM, "800");
        // √72 ≈ 8.5 shows as 8; 8 × 8 = 64 sq in gives 900 FPM.
        assertEquals("8", text(R.id.TB_SQUARE));
        assertEquals("900 FPM", text(R.id.l_Square_fpm));
        // The side becomes 10; 100 sq in gives 576 FPM.
        type(R.id.TB_SQUARE, "<10");
        assertEquals("576 FPM", text(R.id.l_Square_fpm));
    }

    @Test
    public void blankOrBadFieldStopsOnlyItsShape() throws Exception {
        start();
        type(R.id.TB_CFM, "400");
        assertEquals("", text(R.id.TB_DIA));
        type(R.id.TB_FPM, "800");
        // No width: the rectangle stays blank while the other shapes are sized.
        assertEquals("", text(R.id.TB_HEIGHT));
        assertEquals("10", text(R.id.TB_DIA));
        assertEquals("8", text(R.id.TB_SQUARE));
        // A height with no width to go with it resets the width to 2.
        type(R.id.TB_HEIGHT, "4");
        assertEquals("2", text(R.id.TB_WIDTH));
        // A flow so small that it rounds to nothing still gives the smallest size, 2.
        type(R.id.TB_CFM, "<<<1");
        assertEquals("2", text(R.id.TB_DIA));
        assertEquals("2", text(R.id.TB_SQUARE));
    }

    @Test
    public void bannerAdLoadsAtStart() throws Exception {
        start();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.adView).getVisibility());
        assertEquals("Ad", text(R.id.adView));
    }

    private void drag(View handle, int action, float y) {
        long now = SystemClock.uptimeMillis();
        handle.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 10, y, 0));
    }

    @Test
    public void dragHandleResizesTheSpaceBetweenItsBounds() throws Exception {
        start();
        View handle = activity.findViewById(R.id.dragText2);
        View space = activity.findViewById(R.id.expander);
        int max = Math.round(60 * activity.getResources().getDisplayMetrics().density);
        int start = space.getLayoutParams().height;
        // Starting at y = 100, moving up 3 px grows the space by 1 px and clears the handle's
        // text. Moving far up stops at max, 60 dp in pixels, and moving far down stops at 0.
        drag(handle, MotionEvent.ACTION_DOWN, 100);
        drag(handle, MotionEvent.ACTION_MOVE, 97);
        assertEquals(start + 1, space.getLayoutParams().height);
        assertEquals("", text(R.id.dragText2));
        drag(handle, MotionEvent.ACTION_MOVE, 40);
        assertEquals(max, space.getLayoutParams().height);
        drag(handle, MotionEvent.ACTION_MOVE, 400);
        assertEquals(0, space.getLayoutParams().height);
    }

    @Test
    public void removeAdsStartsThePurchaseFlowAndTheAdsStayUnpaid() throws Exception {
        start();
        // BillingClient records the flow, then posts a USER_CANCELED answer with no purchases.
        // BillingManager ignores that answer, so the banner and the button stay visible.
        activity.findViewById(R.id.remAds).performClick();
        tick(2);
        BillingFlowParams flow = BillingStandIn.flows().get(0);
        assertEquals(activity.getString(R.string.rem_ads_SKU), flow.getSku());
        assertEquals("inapp", flow.getSkuType());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.adView).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.remAds).getVisibility());
    }

    @Test
    public void ownedPurchaseFoundAtStartHidesTheAdsOnTheNextTick() throws Exception {
        BillingStandIn.own("remove_ads", "token-1");
        start();
        // BillingClient answers startConnection through the main looper, and the ads stay until
        // tick(1) runs the posted tasks.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.adView).getVisibility());
        tick(1);
        for (int id : new int[] {R.id.adView, R.id.remAds, R.id.dragText2, R.id.expander, R.id.textView7}) {
            assertEquals(View.GONE, activity.findViewById(id).getVisibility());
        }
    }

    private void testingMode() throws Exception {
        Field testing = MainActivity.class.getDeclaredField("isTesting");
        testing.setAccessible(true);
        testing.set(activity, true);
    }

    @Test
    public void testingModeConsumesTheKeptPurchaseEveryTenTicks() throws Exception {
        BillingStandIn.own("remove_ads", "token-1");
        start();
        testingMode();
        // BillingClient removes a purchase as soon as consumeAsync is called, so these counts show
        // the activity consumed it between 8 and 10 seconds.
        tick(8);
        assertEquals(1, BillingStandIn.owned().size());
        tick(2);
        assertTrue(BillingStandIn.owned().isEmpty());
    }

    @Test
    public void updateLoopStopsWhenTheActivityIsDestroyed() throws Exception {
        BillingStandIn.own("remove_ads", "token-1");
        start();
        testingMode();
        // With the activity destroyed, ten seconds pass and the purchase stays owned.
        controller.pause().stop().destroy();
        tick(10);
        assertEquals(1, BillingStandIn.owned().size());
    }
}
