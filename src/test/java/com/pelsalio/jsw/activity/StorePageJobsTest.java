/*
 * Exercises the store page activity against the test server's seeded stores, opening it with a
 * storeId extra and waiting until the title is filled before acting. Helpers open the page, switch
 * tabs, bind RecyclerView rows, wait for a dialog of a given type, let self-closing message
 * dialogs expire and drive pull-to-refresh with synthetic drags. Robolectric's records of started
 * activities and shown dialogs are read to see each screen change. The tests cover the menu grid,
 * the cart with search and the discount-purchase entry, paged evaluations, business details,
 * collecting and reporting the store, and the opening-hours check on settling. Server data a test
 * changes is put back in a finally block or in tearDown.
 */
package com.pelsalio.jsw.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pelsalio.jsw.R;
import com.pelsalio.jsw.TestSupport;
import com.pelsalio.jsw.dialog.BuyOtherDialog;
import com.pelsalio.jsw.dialog.NoticeDialog;
import com.pelsalio.jsw.dialog.SearchProductDialog;
import com.pelsalio.jsw.dialog.ShopCartDialog;
import com.pelsalio.jsw.model.BasicDataResponseModel;
import com.pelsalio.jsw.server.ShopData;
import com.pelsalio.jsw.util.JSWClientUtil;
import com.pelsalio.jsw_libs.dialog.ConfirmDialog;
import com.pelsalio.jsw_libs.dialog.MessageDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Locale;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The store page: menu, cart, evaluations, business details, collecting and reporting a store. */
@RunWith(RobolectricTestRunner.class)
public class StorePageJobsTest {

    /**
     * The server's live data; edits happen inside synchronized(data) and are undone after the
     * test.
     */
    private ShopData data;
    /**
     * One-element array holding the absolute URL of the store photo, the form the page's photos
     * extra takes.
     */
    private String[] storePng;
    /**
     * The default locale from before any test changed it, restored in tearDown.
     */
    private final Locale locale = Locale.getDefault();

    @Before
    public void setUp() throws Exception {
        data = TestSupport.server().data();
        storePng = new String[]{TestSupport.server().origin() + "/upload/store.png"};
        TestSupport.grantManifestPermissions();
    }

    /**
     * Selects a tab by index (1 for evaluations and 2 for business in these tests), then calls
     * idleUntil with a condition that already holds so the selection's queued work can settle.
     */
    private static void showTab(StoreProductActivity a, int tab) throws Exception {
        ((TabLayout) a.findViewById(R.id.tabs)).getTabAt(tab).select();
        TestSupport.idleUntil(() -> true, 0);
    }

    /** Opens a store as a store row does, and waits for its page. */
    private static StoreProductActivity open(int storeId) throws Exception {
        // The storeId extra tells the page which store to load; a non-empty title shows its data
        // has arrived, checked within the 10000 limit.
        final StoreProductActivity a = Robolectric.buildActivity(StoreProductActivity.class,
                new Intent().putExtra("storeId", storeId)).setup().get();
        assertTrue(TestSupport.idleUntil(() -> a.title.getText().length() > 0, 10000));
        return a;
    }

    /**
     * Consumes the next started activity and fails unless it is the given screen, so each call
     * checks exactly one launch.
     */
    private static Intent next(StoreProductActivity a, Class<?> screen) {
        Intent started = Shadows.shadowOf(a).getNextStartedActivity();
        assertEquals(screen.getName(), started.getComponent().getClassName());
        return started;
    }

    /**
     * Scrolls first because a RecyclerView only has a view holder for positions it has laid out;
     * an unbound position would give null here.
     */
    private static View row(RecyclerView list, int position) throws Exception {
        list.scrollToPosition(position);
        TestSupport.idleUntil(() -> true, 0);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Waits until the newest dialog is of the given type, then returns it cast.
     */
    private static <T extends Dialog> T latest(Class<T> type) throws Exception {
        TestSupport.idleUntil(() -> type.isInstance(ShadowDialog.getLatestDialog()), 10000);
        return type.cast(ShadowDialog.getLatestDialog());
    }

    /** Lets a MessageDialog run its course (it closes itself after two seconds). */
    private static String message() throws Exception {
        // Reads the text first, then advances the main looper three seconds so the dialog has
        // closed itself and a later latest() call cannot pick it up.
        String text = TestSupport.visibleTexts(latest(MessageDialog.class));
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        return text;
    }

    @Test
    public void menuListsCategoriesAndATwoColumnGridThatACategoryTapScrollsTo() throws Exception {
        StoreProductActivity a = open(1);
        // The menu tab's product grid, mixing category header rows with product rows.
        RecyclerView products = a.view1Holder.products;
        String shown = TestSupport.visibleTexts(a);
        // Categories show in order in the side list, and products show in the grid.
        assertTrue(shown, shown.contains("招牌\n汤品\n") && shown.contains("鲜肉小笼包"));
        assertEquals(2, ((GridLayoutManager) products.getLayoutManager()).getSpanCount());

        // Taps the second category, 汤品.
        TestSupport.tap(row(a.view1Holder.categories, 1));
        // Headers 招牌 (0), its two products, then 汤品 (3).
        assertEquals(3, ((GridLayoutManager) products.getLayoutManager()).findFirstVisibleItemPosition());

        // Position 4 is the first soup; its picture opens the photo viewer with the product image
        // URL.
        TestSupport.tap(row(products, 4).findViewById(R.id.item_menu_content_img));
        assertArrayEquals(new String[]{storePng[0].replace("store", "product")},
                next(a, PhotoShowActivity.class).getStringArrayExtra("photos"));
    }

    @Test
    public void cartCountsAndTotalsProductsSearchAndDiscountEntryThenSettles() throws Exception {
        // 蟹粉小笼包 with no old price recorded.
        ShopData.Product crab;
        synchronized (data) {
            // The second product of the first category, which grid position 2 shows.
            crab = data.store(1).productTypes.get(0).products.get(1);
            // Cleared only while the page loads, so the page holds no old price for it and the
            // search dialog's discount text stays empty.
            crab.oldPrice = 0;
        }
        StoreProductActivity a;
        try {
            a = open(1);
        } finally {
            synchronized (data) {
                crab.oldPrice = 38.0;
            }
        }
        RecyclerView products = a.view1Holder.products;
        TestSupport.tap(row(products, 1).findViewById(R.id.plus));
        TestSupport.tap(row(products, 1).findViewById(R.id.plus));
        TestSupport.tap(row(products, 4).findViewById(R.id.plus));
        // Two of row 1 at 18 and one soup at 12: 2 × 18 + 12 = 48.
        assertEquals("48.00", a.view1Holder.allPrice.getText().toString());

        TestSupport.tap(a.search);
        SearchProductDialog search = latest(SearchProductDialog.class);
        ((EditText) search.findViewById(R.id.keyword)).setText("蟹粉");
        assertFalse(TestSupport.visibleTexts(search).contains("鲜肉小笼包"));
        assertEquals("", ((TextView) search.findViewById(R.id.discount)).getText().toString());
        TestSupport.tap(search.findViewById(R.id.plus));
        TestSupport.tap(search.findViewById(R.id.cancelSearch));
        // The crab added through search at 38 gives 48 + 38 = 86, and grid row 2 now shows the
        // count 1.
        assertEquals("86.00", a.view1Holder.allPrice.getText().toString());
        assertEquals("1", ((TextView) row(products, 2).findViewById(R.id.item_menu_content_number)).getText().toString());

        TestSupport.tap(a.view1Holder.cart);
        ShopCartDialog cart = latest(ShopCartDialog.class);
        assertTrue(TestSupport.visibleTexts(cart).contains("鲜肉小笼包\n2\n"));
        // The first cart row, 鲜肉小笼包, drops from 2 to 1: 86 − 18 = 68.
        TestSupport.tap(cart.findViewById(R.id.minus));
        assertEquals("68.00", ((TextView) cart.findViewById(R.id.allPrice)).getText().toString());
        // Closing the cart list leaves the page total in step with it.
        TestSupport.tap(cart.findViewById(R.id.cart));
        assertEquals("68.00", a.view1Holder.allPrice.getText().toString());

        // The last grid row is the discount-purchase entry, not a product.
        View discount = row(products, products.getAdapter().getItemCount() - 1).findViewById(R.id.inputPrice);
        TestSupport.tap(discount);
        // Logged out, the entry asks for login and starts the login screen.
        assertTrue(message().contains("请登录!"));
        next(a, LoginActivity.class);
        TestSupport.loginSeedUser();
        TestSupport.tap(discount);
        BuyOtherDialog buy = latest(BuyOtherDialog.class);
        double quota;
        synchronized (data) {
            quota = data.user(1).yhQuota;
        }
        // The hint shows the logged-in user's daily discount quota from the server.
        assertEquals("当日优惠余额:￥" + quota, ((EditText) buy.findViewById(R.id.price)).getHint().toString());
        // A lone decimal point is no amount yet: the preview stays at 0 and 加入购物车 adds nothing.
        ((EditText) buy.findViewById(R.id.price)).setText(".");
        assertEquals("折后价:￥0", ((TextView) buy.findViewById(R.id.nextPrice)).getText().toString());
        // Nothing is added, so the total stays 68.
        TestSupport.tap(buy.findViewById(R.id.sure));
        assertEquals("68.00", a.view1Holder.allPrice.getText().toString());
        TestSupport.tap(discount);
        // The same dialog instance is shown again rather than a new one.
        assertTrue(TestSupport.idleUntil(() -> buy.isShowing(), 10000));
        ((EditText) buy.findViewById(R.id.price)).setText("20");
        TestSupport.tap(buy.findViewById(R.id.sure));
        // The entry counts at its face value: 68 + 20 = 88.
        assertEquals("88.00", a.view1Holder.allPrice.getText().toString());

        TestSupport.tap(a.view1Holder.settle);
        Intent settle = next(a, OrderConfirmActivity.class);
        // Settling passes the store id, name, latitude and the remaining quota on to order
        // confirmation.
        assertEquals(Arrays.<Object>asList(1, "沪上小笼馆", 31.2312, quota), Arrays.<Object>asList(settle.getIntExtra("storeId", 0),
                settle.getStringExtra("storeName"), settle.getDoubleExtra("lat", 0), settle.getDoubleExtra("yhmdSurplusPrice", 0)));

        // The cart list's 去结算 carries the store's position too.
        TestSupport.tap(a.view1Holder.cart);
        TestSupport.tap(cart.findViewById(R.id.settle));
        Intent fromCart = next(a, OrderConfirmActivity.class);
        // Latitude and longitude are checked through their sum.
        assertEquals(31.2312 + 121.4751, fromCart.getDoubleExtra("lat", 0) + fromCart.getDoubleExtra("lng", 0), 1e-9);
        TestSupport.tap(a.view1Holder.cart);
        TestSupport.tap(cart.findViewById(R.id.clear));
        // Clearing asks first; confirming empties the cart to 0.00.
        TestSupport.tap((latest(ConfirmDialog.class)).findViewById(R.id.sure));
        assertEquals("0.00", ((TextView) cart.findViewById(R.id.allPrice)).getText().toString());
    }

    /** Drags the list by dy pixels from its middle, as a finger does, until the condition holds. */
    private static boolean swipe(final PullToRefreshListView list, int dy, Callable<Boolean> until) throws Exception {
        // Up to 20 gestures; returns false if the condition still fails after the last one.
        for (int n = 0; n < 20; n++) {
            long t = SystemClock.uptimeMillis();
            // Each gesture starts from the vertical middle of the list.
            float y = list.getHeight() / 2f;
            for (int i = 0; i <= 11; i++) {
                // Twelve events 10 ms apart: DOWN at step 0, MOVE for steps 1 to 10, UP at step
                // 11, where min(i, 10) keeps the full offset; with dy −600 and a height of 1000
                // the finger goes from 500 to −100.
                int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 11 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
                list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, action, 10, y + dy * Math.min(i, 10) / 10f, 0));
            }
            // A drag may start a refresh, so the condition is checked only once it has ended.
            TestSupport.idleUntil(() -> !list.isRefreshing(), 10000);
            if (until.call()) {
                return true;
            }
        }
        return false;
    }

    /**
     * On a phone-sized screen: the default one leaves the list no room below the scores. The store
     * is numbered 1003 and the locale writes a decimal comma, as some phones do.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void evaluationsTabShowsTheScoresAndPagesTheEvaluations() throws Exception {
        // Moves store 3 and its evaluations to id 1003, so the page is opened with a four-digit
        // id.
        renumber(3, 1003);
        // A locale with a decimal comma; the scores below must still read 4.4, 4.3 and 4.5.
        Locale.setDefault(Locale.GERMANY);
        final StoreProductActivity a = open(1003);
        // Tab 1 is the evaluations tab.
        showTab(a, 1);
        final StoreProductActivity.View2Holder tab = a.view2Holder;
        final ListView rows = tab.evaluation.getRefreshableView();
        // Waits for both the first evaluation row and the overall score.
        assertTrue(TestSupport.idleUntil(() -> TestSupport.visibleTexts(a).contains("吃货小李") && tab.score.getText().length() > 0, 10000));
        // Seeded for store 3: service 52/12, business 54/12, 10 of 12 with a mean of 4 or more.
        String shown = TestSupport.visibleTexts(a);
        // From the seed: service 52 / 12 = 4.33 → 4.3, business 54 / 12 = 4.5, overall (52 + 54) /
        // 24 = 4.42 → 4.4, good rate 10 / 12 = 83%.
        assertTrue(shown, shown.contains("4.4\n综合评分\n好评率83%\n服务评价\n4.3\n商家评价\n4.5\n吃货小李\n2026-01-12 12:00:00\n5.0\n商家：5星   服务：5星\n香草拿铁很好喝，还会再来\n商家回复：感谢您的支持！"));
        // The first page holds 10 rows.
        assertEquals(10, evaluations(rows));

        // Swiping up scrolls to the end, then pulls for more; swiping down pulls to reload.
        assertTrue(swipe(tab.evaluation, -600, () -> evaluations(rows) == 12));
        // With all 12 loaded, one more pull brings the no-more message.
        assertTrue(swipe(tab.evaluation, -600, () -> ShadowDialog.getLatestDialog() instanceof MessageDialog));
        assertTrue(message().contains("没有更多了"));
        assertTrue(TestSupport.visibleTexts(a).contains("匿名用户"));
        // Pulling down reloads from the first page, back to 10 rows.
        assertTrue(swipe(tab.evaluation, 600, () -> evaluations(rows) == 10));

        // A reload that cannot reach the server ends its pull, the cleared rows gone from the list.
        TestSupport.offline(true);
        // Offline, the reload clears the rows and must still end its pull.
        assertTrue(swipe(tab.evaluation, 600, () -> evaluations(rows) == 0));
        assertFalse(tab.evaluation.isRefreshing());
    }

    /**
     * Changes the store's id and every evaluation pointing at it under the data lock, so the
     * server serves the store and its evaluations under the new id together.
     */
    private void renumber(int from, int to) {
        synchronized (data) {
            data.store(from).id = to;
            for (ShopData.Evaluation evaluation : data.evaluations) {
                if (evaluation.storeId == from) {
                    evaluation.storeId = to;
                }
            }
        }
    }

    /** Undoes what a test changed for its run: the server's origin, store 3's number, the locale. */
    @After
    public void tearDown() throws Exception {
        TestSupport.server();
        // Only when a test renumbered store 3 and it is still renumbered.
        if (data.store(1003) != null) {
            renumber(1003, 3);
        }
        Locale.setDefault(locale);
    }

    private static int evaluations(ListView rows) {
        // Rows counted without the list's header and footer views.
        return rows.getCount() - rows.getHeaderViewsCount() - rows.getFooterViewsCount();
    }

    @Test
    public void businessTabShowsTheStoreAndOpensPhotosRouteNoticeAndCall() throws Exception {
        StoreProductActivity a = open(1);
        // Tab 2 is the business details tab.
        showTab(a, 2);
        String shown = TestSupport.visibleTexts(a);
        assertTrue(shown, shown.contains("021-60000001\n") && shown.contains("上海市黄浦区人民大道200号\n")
                && shown.contains("营业时间：00:00-24:00\n"));

        // Both photo rows open the viewer with the store picture.
        for (int photos : new int[]{R.id.r_science, R.id.r_qualification}) {
            TestSupport.tap(a.findViewById(photos));
            assertArrayEquals(storePng, next(a, PhotoShowActivity.class).getStringArrayExtra("photos"));
        }
        TestSupport.tap(a.findViewById(R.id.r_address));
        Intent route = next(a, RouteActivity.class);
        // The address row opens the route screen at the store's coordinates.
        assertEquals(31.2312 + 121.4751, route.getDoubleExtra("lat", 0) + route.getDoubleExtra("lng", 0), 1e-9);

        TestSupport.tap(a.noticeArea);
        NoticeDialog notice = latest(NoticeDialog.class);
        assertTrue(TestSupport.visibleTexts(notice).contains("本店新品上市，欢迎品尝"));
        TestSupport.tap(notice.findViewById(R.id.close));

        TestSupport.tap(a.findViewById(R.id.r_mobile));
        // The phone row opens a popup whose call button dials the store's number.
        TestSupport.tap(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.call));
        Intent call = Shadows.shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:021-60000001", call.getDataString());
    }

    @Test
    public void collectingTheStoreAsksForLoginThenTogglesTheHeartAndTheUsersCollections() throws Exception {
        // A store whose data cannot be fetched drops its loading dialog, and the header waits for the data.
        TestSupport.offline(true);
        // Offline at creation, so the store request fails while the page is built.
        StoreProductActivity failed = Robolectric.buildActivity(StoreProductActivity.class,
                new Intent().putExtra("storeId", 3)).setup().get();
        // The loading dialog shown during setup.
        Dialog loading = ShadowDialog.getLatestDialog();
        // Back online before waiting, so later requests in this test reach the server.
        TestSupport.offline(false);
        assertTrue(TestSupport.idleUntil(() -> !loading.isShowing(), 10000));
        // Header buttons do nothing until store data has arrived: no new dialog shows and no
        // screen is started.
        for (View button : new View[]{failed.location, failed.collection, failed.search}) {
            TestSupport.tap(button);
        }
        assertTrue(ShadowDialog.getLatestDialog() == loading && !loading.isShowing());
        assertNull(Shadows.shadowOf(failed).getNextStartedActivity());

        StoreProductActivity a = open(3);
        TestSupport.tap(a.collection);
        assertTrue(message().contains("请登录!"));
        next(a, LoginActivity.class);
        TestSupport.loginSeedUser();
        // The first tap collects and the second uncollects; each is checked on the server's user
        // and by the heart drawable.
        for (boolean collected : new boolean[]{true, false}) {
            TestSupport.tap(a.collection);
            assertTrue(message().contains("操作成功"));
            synchronized (data) {
                assertEquals(collected, data.user(1).collections.contains(3));
            }
            assertEquals(collected ? R.drawable.heart : R.drawable.unheart,
                    Shadows.shadowOf(a.collection.getDrawable()).getCreatedFromResId());
        }
    }

    @Test
    public void reportingTheStoreSendsTheChosenReasonAndText() throws Exception {
        TestSupport.loginSeedUser();
        // Stores a local report basic-data table with two reasons, which the reason picker lists.
        BasicDataResponseModel reasons = new BasicDataResponseModel();
        reasons.setName("report");
        reasons.setVersion(1);
        reasons.setValue("[{\"id\":1,\"content\":\"虚假信息\"},{\"id\":2,\"content\":\"商品质量问题\"}]");
        JSWClientUtil.saveBasicData(Collections.singletonList(reasons), RuntimeEnvironment.getApplication());
        StoreProductActivity store = open(2);
        showTab(store, 2);
        TestSupport.tap(store.findViewById(R.id.report));
        // The report screen is built from the intent the store page started, so it gets the same
        // extras.
        ReportActivity report = Robolectric.buildActivity(ReportActivity.class, next(store, ReportActivity.class)).setup().get();
        assertTrue(TestSupport.visibleTexts(report).contains("南京路鲜果铺"));

        TestSupport.tap(report.findViewById(R.id.selectReason));
        Intent choose = Shadows.shadowOf(report).getNextStartedActivityForResult().intent;
        // The picker is built from the started-for-result intent; its result is handed back to the
        // report screen by hand below.
        ListAreaActivity list = Robolectric.buildActivity(ListAreaActivity.class, choose).setup().get();
        ListView reasonsList = (ListView) list.findViewById(R.id.list);
        // Picks the second reason, 商品质量问题.
        reasonsList.performItemClick(reasonsList.getChildAt(1), 1, 1);
        Shadows.shadowOf(report).receiveResult(choose, Shadows.shadowOf(list).getResultCode(), Shadows.shadowOf(list).getResultIntent());
        assertEquals("商品质量问题", ((TextView) report.findViewById(R.id.reportType)).getText().toString());
        // Asked again, the list ticks that reason alone, in a row reused for another reason too.
        TestSupport.tap(report.findViewById(R.id.selectReason));
        ListView again = (ListView) Robolectric.buildActivity(ListAreaActivity.class,
                Shadows.shadowOf(report).getNextStartedActivityForResult().intent).setup().get().findViewById(R.id.list);
        // getView with no recycled view gives the ticked row for the chosen reason; passing that
        // view back for position 0 checks that a reused row loses its tick.
        View ticked = again.getAdapter().getView(1, null, again);
        assertEquals(View.VISIBLE, ticked.findViewById(R.id.tick).getVisibility());
        assertEquals(View.INVISIBLE, again.getAdapter().getView(0, ticked, again).findViewById(R.id.tick).getVisibility());

        ((EditText) report.findViewById(R.id.mobile)).setText("13800138000");
        ((EditText) report.findViewById(R.id.reason)).setText("水果不新鲜");
        TestSupport.tap(report.findViewById(R.id.report));
        assertTrue(message().contains("操作成功"));
        assertTrue(report.isFinishing());
        synchronized (data) {
            ShopData.Report sent = data.reports.get(data.reports.size() - 1);
            // User 1, store 2, the typed mobile and text, and reason id 2 for 商品质量问题.
            assertEquals(Arrays.asList(1, 2, "13800138000", "水果不新鲜", 2),
                    Arrays.<Object>asList(sent.userId, sent.storeId, sent.mobile, sent.content, sent.reportId));
        }
    }

    @Test
    public void settleNeedsItemsAndAnOpenStore() throws Exception {
        // An hour to two hours from now: closed at any hour.
        Calendar from = Calendar.getInstance();
        // Opening starts one hour ahead and lasts one hour, so the current time lies outside it
        // even near midnight: 23:30 gives 00:30-01:30.
        from.add(Calendar.HOUR_OF_DAY, 1);
        Calendar to = (Calendar) from.clone();
        to.add(Calendar.HOUR_OF_DAY, 1);
        // %tR writes hours and minutes as HH:mm, such as 15:05-16:05.
        String hours = String.format(Locale.US, "%tR-%tR", from, to);
        synchronized (data) {
            data.store(4).tradeTime = hours;
        }
        try {
            StoreProductActivity a = open(4);
            TestSupport.tap(a.view1Holder.settle);
            // With an empty cart, settle shows no dialog.
            assertNull(ShadowAlertDialog.getLatestAlertDialog());
            TestSupport.tap(row(a.view1Holder.products, 1).findViewById(R.id.plus));
            TestSupport.tap(a.view1Holder.settle);
            // With an item, settle is refused and the alert names the store's hours.
            assertNull(Shadows.shadowOf(a).getNextStartedActivity());
            assertEquals("店铺的营业时间为：" + hours, Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        } finally {
            synchronized (data) {
                // Back to the all-day hours.
                data.store(4).tradeTime = "00:00-24:00";
            }
        }
    }
}
