/*
 * Robolectric tests build MainActivity and check which tab screen its mLocalActivityManager holds
 * as current, which tab label is coloured, and how the Home tab fills its store list page by page.
 * setUp sets the jsw.location system property to TestSupport.NEAR_STORES before any activity is
 * built. The last test clears that property to take the no-position path. Each test moves the main
 * looper forward through TestSupport.idleUntil, which takes a condition and a timeout in
 * milliseconds, and only then reads views and dialogs.
 */
package com.pelsalio.jsw.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelsalio.jsw.R;
import com.pelsalio.jsw.TestSupport;
import com.pelsalio.jsw.view.StoreItemView;
import com.pelsalio.jsw_libs.dialog.MessageDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import com.ecloud.pulltozoomview.PullToZoomScrollViewEx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The main screen: its four tabs, and the Home tab's nearby stores. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void setUp() throws Exception {
        // The property is set before any test builds MainActivity, so each test starts with
        // NEAR_STORES unless it clears the property first.
        TestSupport.server();
        System.setProperty("jsw.location", TestSupport.NEAR_STORES);
        TestSupport.grantManifestPermissions();
        TestSupport.giveActivityThreadSystemContext();
    }

    /**
     * Finds the tab container by id, then its R.id.text label, and returns the label's current
     * colour so callers can compare it with colorPrimary.
     */
    private static int labelColor(MainActivity main, int tab) {
        return ((TextView) main.findViewById(tab).findViewById(R.id.text)).getCurrentTextColor();
    }

    @Test
    public void tabButtonsSwitchBetweenTheFourTabs() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // tabs[i] pairs with screens[i]. Home comes last, so the loop ends on the tab the screen
        // opened with.
        int[] tabs = {R.id.tab_bar_item_orders, R.id.tab_bar_item_discounts, R.id.tab_bar_item_profiles, R.id.tab_bar_item_home};
        Class<?>[] screens = {OrdersActivity.class, DiscountsActivity.class, ProfilesActivity.class, HomeActivity.class};
        int checked = main.getResources().getColor(R.color.colorPrimary);
        // Before any click, Home is the current tab.
        assertTrue(main.mLocalActivityManager.getCurrentActivity() instanceof HomeActivity);
        for (int i = 0; i < tabs.length; i++) {
            main.findViewById(tabs[i]).performClick();
            // The condition is true at once and the timeout is zero, and this sits between the
            // click and the check.
            TestSupport.idleUntil(() -> true, 0);
            assertTrue(screens[i].getSimpleName(), screens[i].isInstance(main.mLocalActivityManager.getCurrentActivity()));
            for (int tab : tabs) {
                // Only the tab just clicked may carry colorPrimary. Every other tab must show some
                // other colour, so two highlighted labels fail too.
                assertEquals(tab == tabs[i], labelColor(main, tab) == checked);
            }
        }
    }

    @Test
    public void openedOnTheOrdersTabHomeIsOneTapAway_andClosingTheScreenEndsItsTabs() throws Exception {
        // A target extra of 2 opens the screen on the orders tab, as the next assert requires.
        Intent intent = new Intent().putExtra("target", 2);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        MainActivity main = controller.get();
        Activity orders = main.mLocalActivityManager.getCurrentActivity();
        assertTrue(orders instanceof OrdersActivity);
        TestSupport.tap(main.findViewById(R.id.tab_bar_item_home));
        Activity home = main.mLocalActivityManager.getCurrentActivity();
        assertTrue(home instanceof HomeActivity);
        TestSupport.settle();
        // Away and back: the tabs go on; then the screen closes, and its tabs with it.
        controller.pause().stop().restart().resume();
        // A pause, stop, restart and resume cycle must not destroy the tab activities.
        assertFalse(home.isDestroyed());
        main.finish();
        // After finish() and destroy, both tab activities must be destroyed, including orders,
        // which stopped being current earlier.
        controller.pause().stop().destroy();
        assertTrue(home.isDestroyed());
        assertTrue(orders.isDestroyed());
    }

    @Test
    public void homeListsTheStoresNearTheFixAndLoadsTheNextPageAtTheEnd() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        final HomeActivity home = (HomeActivity) main.mLocalActivityManager.getCurrentActivity();
        final LinearLayout list = (LinearLayout) home.findViewById(R.id.list);
        // Waits up to 10 seconds for the first rows to appear.
        TestSupport.idleUntil(() -> list.getChildCount() > 0, 10000);
        assertEquals("黄浦区", ((TextView) home.findViewById(R.id.location)).getText().toString());
        // The first page holds exactly 10 stores.
        assertEquals(10, list.getChildCount());
        // The nearest seeded store lies 159 m from the fix.
        StoreItemView nearest = (StoreItemView) list.getChildAt(0);
        assertEquals("<159m", ((TextView) nearest.findViewById(R.id.distance)).getText().toString());

        final PullToZoomScrollViewEx scroll = (PullToZoomScrollViewEx) home.findViewById(R.id.scroll_view);
        // The scroll runs inside the condition, so every poll scrolls past the end again until the
        // next page is appended.
        TestSupport.idleUntil(() -> {
            scroll.scrollTo(0, scroll.getScrollY() + 100000);
            return list.getChildCount() > 10;
        }, 10000);
        // The second page adds 2 rows, making 12 in all.
        assertEquals(12, list.getChildCount());

        TestSupport.idleUntil(() -> true, 0);
        // Going back to the top and then to the end again triggers another end-of-list load. That
        // load finds nothing more, shows a MessageDialog containing "没有更多了", and leaves the count
        // at 12.
        scroll.scrollTo(0, 0);
        scroll.scrollTo(0, 100000);
        TestSupport.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof MessageDialog, 10000);
        assertTrue(TestSupport.visibleTexts(ShadowDialog.getLatestDialog()).contains("没有更多了"));
        assertEquals(12, list.getChildCount());
    }

    /**
     * The land qualifier makes Robolectric resolve resources for landscape orientation.
     */
    @Test
    @Config(qualifiers = "land")
    public void homeWithoutAPositionSaysTheFixFailed() throws Exception {
        // Clearing the property before the build means the Home tab starts without a position.
        System.clearProperty("jsw.location");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waits up to 5 seconds for an AlertDialog, whose title must be "定位失败".
        TestSupport.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 5000);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        assertEquals("定位失败", Shadows.shadowOf(dialog).getTitle().toString());
        // Scrolling to the end then asks for no stores, as there is no position to ask around.
        HomeActivity home = (HomeActivity) main.mLocalActivityManager.getCurrentActivity();
        PullToZoomScrollViewEx scroll = (PullToZoomScrollViewEx) home.findViewById(R.id.scroll_view);
        scroll.scrollTo(0, 100000);
        // This checks that the scroll actually moved, so the empty list below comes from there
        // being no position and not from a scroll that did nothing.
        assertTrue(scroll.getScrollY() > 0);
        TestSupport.idleUntil(() -> true, 0);
        assertEquals(0, ((LinearLayout) home.findViewById(R.id.list)).getChildCount());
    }
}
