/*
 * Robolectric tests that drive the store-finding screens end to end against the test server's
 * seeded shop data: picking and saving a location, area and keyword search, the paged store and
 * discount lists, QR scanning and the collected-stores list. Each test opens real activities and
 * clicks or types into them, then reads what the next started intent carries or what the screen
 * shows. A store list is judged "loaded" by counting adapter rows that are neither header nor
 * footer, and paging is driven by synthetic touch swipes. The `jsw.location` system property
 * decides whether a fix can be had, and `jsw.scan` decides what the scanner sees.
 */
package com.pelsalio.jsw.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pelsalio.jsw.R;
import com.pelsalio.jsw.TestSupport;
import com.pelsalio.jsw.model.OffersStoreResponseModel;
import com.pelsalio.jsw.model.StoreModel;
import com.pelsalio.jsw.server.ShopData;
import com.pelsalio.jsw.util.JSWClientUtil;
import com.pelsalio.jsw_libs.dialog.MessageDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Finding stores: location, area, keyword, store list, discounts, scan and collections. */
@RunWith(RobolectricTestRunner.class)
public class FindStoresJobsTest {
    /**
     * The server's seeded data, read directly to check what screens show; it is locked while read,
     * as in the collections test.
     */
    private ShopData data;

    /**
     * Runs before each test so every test starts with a fix near the seeded stores and with the
     * manifest's permissions granted; a test that clears `jsw.location` must set it back itself.
     */
    @Before
    public void setUp() throws Exception {
        data = TestSupport.server().data();
        System.setProperty("jsw.location", TestSupport.NEAR_STORES);
        TestSupport.grantManifestPermissions();
    }

    /**
     * `setup()` takes the activity through create, start and resume, so its views exist and its
     * first loads are queued before the test touches it.
     */
    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static Intent next(Activity activity) {
        return Shadows.shadowOf(activity).getNextStartedActivity();
    }

    /** Taps the view on the Home tab, once its fix is in, and returns what it starts. */
    private static Intent tapOnHome(int id) throws Exception {
        // The idle call with an always-true condition and no wait is there so the fix named in the
        // method comment reaches Home before the click.
        HomeActivity home = open(HomeActivity.class, null);
        TestSupport.idleUntil(() -> true, 0);
        home.findViewById(id).performClick();
        return next(home);
    }

    private static void assertOpensStore(Activity from, int storeId) {
        // Consumes the next started intent; a missing `storeId` extra reads as -1 and so fails the
        // comparison.
        Intent store = next(from);
        assertEquals(StoreProductActivity.class.getName(), store.getComponent().getClassName());
        assertEquals(storeId, store.getIntExtra("storeId", -1));
    }

    private static void tapRow(ListView list, int row) {
        int position = row + list.getHeaderViewsCount();
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    /** The rows the app's adapter gives the list (-1 before it has one). */
    private static int count(PullToRefreshListView list) {
        ListView rows = list.getRefreshableView();
        // Example: an adapter count of 12 with one header and one footer gives 10 data rows. The
        // -1 lets callers tell "never loaded" from "loaded but empty".
        return rows.getAdapter() == null ? -1 : rows.getCount() - rows.getHeaderViewsCount() - rows.getFooterViewsCount();
    }

    /** The screen's list once its first page is in. */
    private static PullToRefreshListView loaded(Activity screen, int id) throws Exception {
        PullToRefreshListView list = (PullToRefreshListView) screen.findViewById(id);
        // Waits up to 10000 for at least one data row and fails the test otherwise, so callers may
        // read rows straight away.
        assertTrue(TestSupport.idleUntil(() -> count(list) > 0, 10000));
        return list;
    }

    private static int position(ListView stores, int storeId) {
        int i = 0;
        // Scans positions from 0, skipping items that are not `StoreModel` such as the header; the
        // scan has no upper bound, so the caller must know the store id is in the list.
        while (!(stores.getItemAtPosition(i) instanceof StoreModel) || ((StoreModel) stores.getItemAtPosition(i)).getId() != storeId) {
            i++;
        }
        return i;
    }

    private static String firstRow(LinearLayout stores) {
        // Returns "" while Home has no rows yet, so the idle conditions that compare it can run
        // before the first page arrives.
        return stores.getChildCount() == 0 ? "" : ((TextView) stores.getChildAt(0).findViewById(R.id.storeName)).getText().toString();
    }

    private static String firstStore(PullToRefreshListView list) {
        // Position 1 is the first store because position 0 is the list's header.
        return ((StoreModel) list.getRefreshableView().getItemAtPosition(1)).getName();
    }

    private static boolean says(String text) {
        // True only when the newest dialog is a `MessageDialog` whose visible text includes the
        // given text, so an older dialog with the same words does not count.
        return ShadowDialog.getLatestDialog() instanceof MessageDialog
                && TestSupport.visibleTexts(ShadowDialog.getLatestDialog()).contains(text);
    }

    /** Pulls the list down (reload) or, scrolled to its end, up (next page), as a finger does. */
    private static void pull(PullToRefreshListView list, boolean up) throws Exception {
        ListView rows = list.getRefreshableView();
        // Up selects the last data row (count minus footers minus one) so the list sits at its
        // end; down selects position 0 so it sits at its top.
        rows.setSelection(up ? rows.getCount() - rows.getFooterViewsCount() - 1 : 0);
        // Lets the selection settle for 100 ms before the swipe starts.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // The swipe runs down the middle of the list between 10% and 90% of its height. Example: a
        // height of 1000 pulling up goes from 900 to 100; pulling down goes from 100 to 900.
        float x = list.getWidth() / 2f, from = list.getHeight() * (up ? 0.9f : 0.1f), to = list.getHeight() - from;
        long t = SystemClock.uptimeMillis();
        // Twelve events 10 ms apart: DOWN at i=0, MOVE for i=1 to 10 and UP at i=11. `min(i, 10)`
        // keeps the last MOVE and the UP both at `to`, so the finger lifts where it stopped.
        for (int i = 0; i <= 11; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 11 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, action, x, from + (to - from) * Math.min(i, 10) / 10, 0));
        }
    }

    /** Pulls up: the list grows to this many rows, or with -1 it says there are no more. */
    private static void pullUpTo(PullToRefreshListView list, int size) throws Exception {
        pull(list, true);
        // A negative size waits for the "no more" message instead of a row count; either way the
        // wait is bounded at 10000 and fails the test on timeout.
        assertTrue(TestSupport.idleUntil(() -> size < 0 ? says("没有更多了") : count(list) == size, 10000));
    }

    @Test
    public void chosenLocationIsSavedAndHomeAndTheStoreListUseIt() throws Exception {
        HomeActivity home = open(HomeActivity.class, null);
        LinearLayout stores = (LinearLayout) home.findViewById(R.id.list);
        // Home first shows a page of ten nearby stores.
        assertTrue(TestSupport.idleUntil(() -> stores.getChildCount() == 10, 10000));
        home.findViewById(R.id.location_layout).performClick();
        Intent toLocation = next(home);
        LocationActivity location = open(LocationActivity.class, toLocation);
        location.findViewById(R.id.search).performClick();
        Intent toSearch = next(location);
        SearchPositionActivity search = open(SearchPositionActivity.class, toSearch);
        ((EditText) search.findViewById(R.id.keyword)).setText("徐家汇");
        ListView places = (ListView) search.findViewById(R.id.history);
        TestSupport.idleUntil(() -> places.getChildCount() > 0, 5000);
        assertTrue(TestSupport.visibleTexts(search).contains("上海市徐汇区漕溪北路1号"));
        // A failed search (AMap answers no result, code 1804 for no network) clears the rows.
        search.onGeocodeSearched(null, 1804);
        assertEquals(0, places.getAdapter().getCount());
        ((EditText) search.findViewById(R.id.keyword)).setText("徐家汇");
        assertTrue(TestSupport.idleUntil(() -> places.getAdapter().getCount() > 0, 5000));
        tapRow(places, 0);
        // Each result is handed back by hand, innermost screen first: search to location, then
        // location to Home, just as chained `onActivityResult` calls would carry it.
        Shadows.shadowOf(location).receiveResult(toSearch, Shadows.shadowOf(search).getResultCode(), Shadows.shadowOf(search).getResultIntent());
        Shadows.shadowOf(home).receiveResult(toLocation, Shadows.shadowOf(location).getResultCode(), Shadows.shadowOf(location).getResultIntent());
        assertEquals("徐汇区", ((TextView) home.findViewById(R.id.location)).getText().toString());
        assertEquals("上海市徐汇区漕溪北路1号", JSWClientUtil.getSelectedLocation(home).getAddress());
        // Home's rows are reloaded from the first page around the chosen place, as on a new Home.
        assertTrue(TestSupport.idleUntil(() -> firstRow(stores).equals("徐家汇川菜馆"), 10000));
        // A fresh Home has no result to receive, so it can only find 徐家汇 through the saved
        // location.
        LinearLayout next = (LinearLayout) open(HomeActivity.class, null).findViewById(R.id.list);
        assertTrue(TestSupport.idleUntil(() -> firstRow(next).equals("徐家汇川菜馆"), 10000));

        // Home's nearby stores now lie around 徐家汇.
        home.findViewById(R.id.nearbyStore).performClick();
        StoreListActivity list = open(StoreListActivity.class, next(home));
        PullToRefreshListView rows = loaded(list, R.id.list);
        // The list's header text starts with the chosen district's name.
        assertTrue(TestSupport.visibleTexts(list).startsWith("徐汇区"));
        assertEquals("徐家汇川菜馆", firstStore(rows));

        // From the store list: the saved place is offered, and the current fix is taken.
        list.findViewById(R.id.searchArea).performClick();
        Intent again = next(list);
        LocationActivity fix = open(LocationActivity.class, again);
        // The saved place is shown as the address and its city and district on separate lines.
        assertTrue(TestSupport.visibleTexts(fix).contains("上海市徐汇区漕溪北路1号\n上海市 徐汇区"));
        fix.findViewById(R.id.getLocation).performClick();
        TestSupport.idleUntil(() -> fix.isFinishing(), 5000);
        // The current-fix result is delivered to the store list with result code 2.
        Shadows.shadowOf(list).receiveResult(again, 2, Shadows.shadowOf(fix).getResultIntent());
        rows = loaded(list, R.id.list);
        // After taking the current fix, the district and nearest store switch back to those around
        // `NEAR_STORES`.
        assertTrue(TestSupport.visibleTexts(list).startsWith("黄浦区"));
        assertEquals("沪上小笼馆", firstStore(rows));
        // Two locations are now saved: the chosen 徐家汇 address and the current fix.
        assertEquals(2, JSWClientUtil.getLocations(fix).size());
    }

    @Test
    public void areaSearchListsCitiesAndDistrictsAndADistrictOpensItsStores() throws Exception {
        // Stores the city and district data that the area screen lists before any network load.
        TestSupport.saveBasicData("city|district");
        AreaSearchActivity area = open(AreaSearchActivity.class, tapOnHome(R.id.areaSearch));
        assertTrue(TestSupport.visibleTexts(area).contains("上海市\n杭州市\n黄浦区\n徐汇区\n浦东新区\n静安区"));
        ((RecyclerView) area.findViewById(R.id.cities)).findViewHolderForAdapterPosition(1).itemView.performClick();
        TestSupport.idleUntil(() -> true, 0);
        assertTrue(TestSupport.visibleTexts(area).contains("杭州市\n西湖区"));
        // Row 0 of the district list is 西湖区, whose two stores the next screen must show.
        tapRow((ListView) area.findViewById(R.id.districts), 0);

        StoreListActivity list = open(StoreListActivity.class, next(area));
        assertEquals(2, count(loaded(list, R.id.list)));
        String shown = TestSupport.visibleTexts(list);
        assertTrue(shown, shown.startsWith("西湖区\n区域搜索\n") && shown.contains("西湖龙井茶庄") && shown.contains("湖滨藕粉铺"));
    }

    @Test
    public void keywordIsKeptInHistoryAndListsStoresWithTheirMatchingProducts() throws Exception {
        Intent toKeyword = tapOnHome(R.id.keyword);
        KeywordActivity keyword = open(KeywordActivity.class, toKeyword);
        EditText box = (EditText) keyword.findViewById(R.id.keyword);
        box.setText("咖啡");
        // The hardware Enter key starts the search and records the keyword in the history.
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        assertEquals("咖啡", next(keyword).getStringExtra("keyword"));
        assertEquals(Collections.singletonList("咖啡"), JSWClientUtil.getHistory(keyword));
        // The soft keyboard's search key searches too.
        KeywordActivity soft = open(KeywordActivity.class, toKeyword);
        ((EditText) soft.findViewById(R.id.keyword)).setText("面");
        ((EditText) soft.findViewById(R.id.keyword)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The history keeps keywords in the order they were searched.
        assertEquals("面", next(soft).getStringExtra("keyword"));
        assertEquals(Arrays.asList("咖啡", "面"), JSWClientUtil.getHistory(soft));
        // Next time the keyword is offered from the history.
        keyword = open(KeywordActivity.class, toKeyword);
        // History row 0 is 咖啡, and the list below shows that keyword's results.
        tapRow((ListView) keyword.findViewById(R.id.history), 0);

        StoreListActivity list = open(StoreListActivity.class, next(keyword));
        PullToRefreshListView rows = loaded(list, R.id.list);
        String shown = TestSupport.visibleTexts(list);
        assertTrue(shown, shown.contains("外滩咖啡") && shown.contains("拿铁咖啡\n原价 32.0\n现价 28.0"));
        assertTrue(shown.contains("陆家嘴便利店") && shown.contains("罐装咖啡") && !shown.contains("矿泉水"));
        // A product row opens the page of the store above it.
        tapRow(rows.getRefreshableView(), 4);
        assertOpensStore(list, 6);
    }

    @Test
    public void storeListPagesByTenReloadsOnPullDownAndOpensATappedStore() throws Exception {
        StoreListActivity list = open(StoreListActivity.class, tapOnHome(R.id.nearbyStore));
        PullToRefreshListView rows = loaded(list, R.id.list);
        assertEquals(10, count(rows));
        assertEquals("沪上小笼馆", firstStore(rows));
        // Twelve seeded stores lie within reach of the fix.
        pullUpTo(rows, 12);
        // A row that showed 沪上小笼馆 (sales, delivery, hongbao), reused for 衡山路西餐厅 (none of them).
        ListView stores = rows.getRefreshableView();
        // The view shown for store id 1 is passed back as the recycled view for store id 11, so
        // the checks below prove that `getView` clears sales, delivery and hongbao rather than
        // keeping the old row's values.
        View row = stores.getAdapter().getView(position(stores, 11), stores.getAdapter().getView(position(stores, 1), null, stores), stores);
        assertEquals("", ((TextView) row.findViewById(R.id.sale)).getText().toString());
        assertEquals(View.GONE, row.findViewById(R.id.supportDeliver).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.hongbaoArea).getVisibility());
        // One more pull up brings no rows and makes the list show its "no more" message.
        pullUpTo(rows, -1);
        pull(rows, false);
        // Pulling down drops the extra page and reloads only the first ten rows.
        assertTrue(TestSupport.idleUntil(() -> count(rows) == 10, 10000));
        tapRow(rows.getRefreshableView(), 2);
        assertOpensStore(list, ((StoreModel) rows.getRefreshableView().getItemAtPosition(3)).getId());
    }

    @Test
    public void storesNearTheFixAreFoundWhereNumbersAreWrittenWithCommas() throws Exception {
        Locale locale = Locale.getDefault();
        // German formatting writes decimals with a comma, so a coordinate formatted with the
        // default locale would carry a comma; the finally block restores the old locale so later
        // tests are not affected.
        Locale.setDefault(Locale.GERMANY);
        try {
            HomeActivity home = open(HomeActivity.class, null);
            LinearLayout stores = (LinearLayout) home.findViewById(R.id.list);
            assertTrue(TestSupport.idleUntil(() -> firstRow(stores).equals("沪上小笼馆"), 10000));
            home.findViewById(R.id.nearbyStore).performClick();
            assertEquals("沪上小笼馆", firstStore(loaded(open(StoreListActivity.class, next(home)), R.id.list)));
        } finally {
            Locale.setDefault(locale);
        }
    }

    @Test
    public void discountsListOffersByStoreNearTheFixPagesAndOpensTheStore() throws Exception {
        DiscountsActivity discounts = open(DiscountsActivity.class, null);
        PullToRefreshListView rows = loaded(discounts, R.id.list);
        assertEquals(10, count(rows));
        // The nearest store's products below their old price: 18 of 22 and 12 of 15, not 蟹粉小笼包.
        String shown = TestSupport.visibleTexts(discounts);
        // Each discount is the new price over the old one, in tenths: 18 / 22 ≈ 0.818 shows as
        // 8.18折, and 12 / 15 = 0.8 shows as 8.00折.
        assertTrue(shown, shown.contains("沪上小笼馆\n<159m\n鲜肉小笼包\n￥18.00\n8.18折\n鸡鸭血汤\n￥12.00\n8.00折\n南京路鲜果铺"));
        pullUpTo(rows, 12);
        pullUpTo(rows, -1);
        pull(rows, false);
        assertTrue(TestSupport.idleUntil(() -> count(rows) == 10, 10000));
        ListView list = rows.getRefreshableView();
        // The click goes to the row view itself rather than through the list's item click; the
        // expected store id is read from the item at that same adapter position, 2.
        list.getAdapter().getView(2, null, list).performClick();
        assertOpensStore(discounts, ((OffersStoreResponseModel) list.getItemAtPosition(2)).getStoreId());
    }

    private static String qrCode(String text) throws Exception {
        // Encodes the text as a 240 by 240 QR matrix of set and unset modules.
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240);
        int[] pixels = new int[240 * 240];
        for (int i = 0; i < pixels.length; i++) {
            // The pixels are filled row by row: i % 240 is the column and i / 240 is the row, so i
            // = 241 is column 1 of row 1. Set modules are opaque black and the rest opaque white.
            pixels[i] = matrix.get(i % 240, i / 240) ? 0xFF000000 : 0xFFFFFFFF;
        }
        File file = File.createTempFile("scan", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(pixels, 240, 240, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The PNG's path is what `jsw.scan` is set to, and the scanner reads the code from that
        // file.
        return file.getPath();
    }

    private static boolean shows(ImageView view, int drawable) {
        Bitmap icon = ((BitmapDrawable) view.getResources().getDrawable(drawable)).getBitmap();
        // `sameAs` compares pixels, so the test runs in native graphics mode, where bitmaps hold
        // real pixel data for this check and for the QR image.
        return ((BitmapDrawable) view.getDrawable()).getBitmap().sameAs(icon);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void scanOpensTheStoreInTheCodeAndSaysWhenItNamesNone() throws Exception {
        try {
            // A code whose `storeId` query parameter is 3.
            System.setProperty("jsw.scan", qrCode("https://www.shop.example/pay?storeId=3"));
            ActivityController<ScanActivity> controller = Robolectric.buildActivity(ScanActivity.class, tapOnHome(R.id.scan)).setup();
            ScanActivity scan = controller.get();
            // Decoding the code happens on later looper work, so the test waits for a started
            // intent and peeks at it, leaving it queued for `assertOpensStore`.
            TestSupport.idleUntil(() -> Shadows.shadowOf(scan).peekNextStartedActivity() != null, 10000);
            Intent store = Shadows.shadowOf(scan).peekNextStartedActivity();
            assertTrue(store.getBooleanExtra("directMode", false));
            assertOpensStore(scan, 3);

            ImageView flash = (ImageView) scan.findViewById(R.id.flashLamp);
            flash.performClick();
            assertTrue(shows(flash, R.drawable.flash_lamp_on));
            // Lets the first toggle's queued work run before the second tap turns the lamp off
            // again.
            TestSupport.idleUntil(() -> true, 0);
            flash.performClick();
            assertTrue(shows(flash, R.drawable.flash_lamp_off));

            // This code carries no `storeId` parameter, so it names no store.
            System.setProperty("jsw.scan", qrCode("https://www.shop.example/pay?id=3"));
            // Pausing and resuming the controller makes the scanner read the new image.
            controller.pause().stop().restart().start().resume();
            assertTrue(TestSupport.idleUntil(() -> says("未识别的商家"), 10000));
            // For an unrecognized code, only the message is shown and no screen is started.
            assertNull(next(scan));

            // A user who denies the camera keeps this screen and is not asked again on return.
            Shadows.shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA);
            ActivityController<ScanActivity> denied = Robolectric.buildActivity(ScanActivity.class).setup().pause();
            ShadowActivity.PermissionsRequest asked = Shadows.shadowOf(denied.get()).getLastRequestedPermission();
            assertEquals(Manifest.permission.CAMERA, next(denied.get()).getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES)[0]);
            // The denied result is delivered as the system would, before the screen resumes.
            denied.get().onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                    new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED});
            denied.resume();
            assertFalse(denied.get().isFinishing());
            // Resuming after the denial neither closes the screen nor starts a second permission
            // request.
            assertNull(next(denied.get()));
        } finally {
            // The property is cleared even if a check fails, so no other test scans an image.
            System.clearProperty("jsw.scan");
        }
    }

    /** Opens the screen while no fix can be had, closes it, then lets fixes come again. */
    private static <T extends Activity> T closedBeforeAFix(Class<T> type, Intent intent, int tap) {
        // With the property cleared no fix arrives, so the screen is still locating when it
        // closes.
        System.clearProperty("jsw.location");
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        // A tap id of 0 means the screen is closed without any click.
        if (tap != 0) {
            controller.get().findViewById(tap).performClick();
        }
        // Three seconds pass with no fix before the screen is paused, stopped and destroyed.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        controller.pause().stop().destroy();
        System.setProperty("jsw.location", TestSupport.NEAR_STORES);
        // Fixes are possible again and five more seconds pass, so a screen that kept locating
        // after destroy would receive one now; the destroyed activity is returned so its state can
        // be checked.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        return controller.get();
    }

    @Test
    public void screensClosedBeforeAFixStopLocating() throws Exception {
        LocationActivity location = closedBeforeAFix(LocationActivity.class, null, R.id.getLocation);
        // No fix was saved after the location screen closed.
        assertEquals(0, JSWClientUtil.getLocations(location).size());
        StoreListActivity list = closedBeforeAFix(StoreListActivity.class, tapOnHome(R.id.nearbyStore), 0);
        // The list never got an adapter, so it never loaded a page.
        assertEquals(-1, count((PullToRefreshListView) list.findViewById(R.id.list)));
        // The collections screen needs a logged-in user.
        TestSupport.loginSeedUser();
        CollectionActivity collections = closedBeforeAFix(CollectionActivity.class, null, 0);
        assertEquals(-1, count((PullToRefreshListView) collections.findViewById(R.id.collections)));
        // Any dialog the screens left behind is no longer shown.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void collectedStoresAreListedAndOpenTheirPage() throws Exception {
        TestSupport.loginSeedUser();
        List<Integer> collected;
        // Reads the user's collections under the data lock and copies them, so the expected ids do
        // not shift while the screen loads.
        synchronized (data) {
            collected = new ArrayList<>(data.user(1).collections);
        }
        CollectionActivity collections = open(CollectionActivity.class, null);
        PullToRefreshListView rows = loaded(collections, R.id.collections);
        assertEquals(collected.size(), count(rows));
        String shown = TestSupport.visibleTexts(collections);
        for (Integer id : collected) {
            assertTrue(shown, shown.contains(data.store(id).name));
        }
        // All collected stores fit on one page, so the first pull up already reports no more.
        pullUpTo(rows, -1);
        // The last data row must open the last collected id, so the list keeps the order of the
        // seeded collection.
        tapRow(rows.getRefreshableView(), collected.size() - 1);
        assertOpensStore(collections, collected.get(collected.size() - 1));
    }
}
