/*
 * Robolectric tests for OrderConfirmActivity fill the local cart through
 * OperateGoodsDataBaseStatic and read results from the server's shared ShopData. setUp logs in,
 * saves basic data, sets user 1's yhQuota to 100 and marks the first hongbao unused, keeping the
 * earlier values so restore can put them back after each test. The tests move between screens with
 * follow, which builds the screen that was started for a result, and answer, which hands that
 * screen's result back to the confirm screen. submitted then finds the stored order through the
 * orderId carried by the PaymentActivity intent. Prices on screen and in stored orders are checked
 * against worked totals.
 */
package com.pelsalio.jsw.activity;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import cn.lemon.view.RefreshRecyclerView;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pelsalio.jsw.R;
import com.pelsalio.jsw.TestSupport;
import com.pelsalio.jsw.datasave.OperateGoodsDataBaseStatic;
import com.pelsalio.jsw.dialog.TextAreaDialog;
import com.pelsalio.jsw.server.ShopData;
import com.pelsalio.jsw_libs.dialog.MessageDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Arrays;
import java.util.Date;
import java.util.concurrent.Callable;
import java.util.stream.Collectors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Confirming an order from the store page's cart, and ordering an earlier order again. */
@RunWith(RobolectricTestRunner.class)
public class OrderConfirmJobsTest {
    /**
     * The cart helpers are called with this Application context, and the settle intent is built
     * from it.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private ShopData data;
    /**
     * quota and used hold user 1's quota and the first hongbao's used flag as they were before
     * setUp overwrote them. restore writes them back.
     */
    private double quota;
    private boolean used;

    @Before
    public void setUp() throws Exception {
        data = TestSupport.server().data();
        TestSupport.loginSeedUser();
        // The basic data SplashActivity saves: areas, discount, free-delivery price, distance table.
        TestSupport.saveBasicData(".*");
        // Changes to the shared ShopData are made while holding its monitor.
        synchronized (data) {
            quota = data.user(1).yhQuota;
            used = data.hongbaos.get(0).used;
            data.user(1).yhQuota = 100;
            data.hongbaos.get(0).used = false;
        }
    }

    @After
    public void restore() {
        synchronized (data) {
            data.user(1).yhQuota = quota;
            data.hongbaos.get(0).used = used;
        }
    }

    /**
     * Waits up to 10 seconds and fails the test if the condition never comes true.
     */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        assertTrue(TestSupport.idleUntil(condition, 10000));
    }

    /** A finger put down on the view and lifted, for rows that take touches rather than clicks. */
    private static void touch(Activity activity, View view) {
        // The touch lands 50 px right of and 20 px below the view's top-left corner in the window.
        // Both events share one timestamp and go through the activity, so its own touch dispatch
        // handles them.
        int[] at = new int[2];
        view.getLocationInWindow(at);
        long now = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            activity.dispatchTouchEvent(MotionEvent.obtain(now, now, action, at[0] + 50, at[1] + 20, 0));
        }
    }

    /** The settle intent of the store page for store 1, after the cart was filled as it fills it. */
    private Intent settle() throws Exception {
        // The extras match what the store page sends for store 1. A yhmdSurplusPrice of 100.0
        // matches the quota set in setUp.
        return new Intent(app, OrderConfirmActivity.class).putExtra("storeId", 1).putExtra("lat", 31.2312)
                .putExtra("lng", 121.4751).putExtra("storeLogo", TestSupport.server().origin() + "/upload/store.png")
                .putExtra("storeName", "沪上小笼馆").putExtra("directMode", false).putExtra("yhmdSurplusPrice", 100.0);
    }

    private static <T extends Activity> T follow(Activity from, Class<T> screen) {
        // Takes the next activity started for a result, checks its class, and builds that screen
        // with the same intent, so the screen sees the extras it was sent with.
        ShadowActivity.IntentForResult started = Shadows.shadowOf(from).getNextStartedActivityForResult();
        assertEquals(screen.getName(), started.intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, started.intent).setup().get();
    }

    /** Feeds a result screen's answer back to the screen that asked for it, which then resumes. */
    private static void answer(ActivityController<?> to, Activity from) {
        ShadowActivity result = Shadows.shadowOf(from);
        // receiveResult needs the intent that was originally started, and from.getIntent() is that
        // intent because follow built the screen with it. The asking screen is paused before the
        // result arrives and resumed afterwards.
        Shadows.shadowOf(to.pause().get()).receiveResult(from.getIntent(), result.getResultCode(), result.getResultIntent());
        to.resume();
    }

    /** The order the app submitted, from the PaymentActivity it opened. */
    private ShopData.Order submitted(Activity confirm) throws Exception {
        // Waits until the next started activity is PaymentActivity, then takes it off the queue.
        // findFirst().get() throws if no stored order has that orderId, and the 0 default covers a
        // missing extra.
        waitFor(() -> Shadows.shadowOf(confirm).peekNextStartedActivity() != null && PaymentActivity.class.getName()
                .equals(Shadows.shadowOf(confirm).peekNextStartedActivity().getComponent().getClassName()));
        Intent pay = Shadows.shadowOf(confirm).getNextStartedActivity();
        synchronized (data) {
            return data.orders.stream().filter(o -> o.orderId == pay.getIntExtra("orderId", 0)).findFirst().get();
        }
    }

    private static String items(ShopData.Order order) {
        return order.items.stream().map(i -> i.productId + "x" + i.amount + "@" + i.price).collect(Collectors.joining(" "));
    }

    @Test
    public void confirmTheCartWithAddressHongbaoAndRemarkThenSubmitOpensPayment() throws Exception {
        // Product 101 twice at 18.0 and product 103 once at 12.0 for store 1, plus an other item
        // of 20 with the remark "少辣".
        OperateGoodsDataBaseStatic.saveProductAmount(app, 101, 2, "鲜肉小笼包", 18.0, 1);
        OperateGoodsDataBaseStatic.saveProductAmount(app, 103, 1, "鸡鸭血汤", 12.0, 1);
        OperateGoodsDataBaseStatic.saveOtherItem(app, 1, 20, "少辣");
        ActivityController<OrderConfirmActivity> screen = Robolectric.buildActivity(OrderConfirmActivity.class, settle()).setup();
        OrderConfirmActivity confirm = screen.get();
        waitFor(() -> TestSupport.visibleTexts(confirm).contains("个红包可用") && TestSupport.visibleTexts(confirm).contains("待支付 ￥66.00"));
        String shown = TestSupport.visibleTexts(confirm);
        // Worked totals: 36 + 12 + 20 = 68 for the order. The 20 entry is charged at 9.00折, so 2.0
        // comes off and 18.0 is paid, and the amount to pay is 68 - 2 = 66.
        assertTrue(shown, shown.contains("沪上小笼馆\n鲜肉小笼包\nx2\n￥36.0\n鸡鸭血汤\nx1\n￥12.0\n优惠金额\nx1\n￥20.0\n9.00折\n￥2.0\n￥18.0\n少辣\n")
                && shown.contains("订单 ￥68.00\n优惠  -￥2.00\n") && shown.contains("您当前可享受折扣优惠价格为：￥100.00"));

        TestSupport.tap(confirm.confirm);
        // Confirming with no address shows a MessageDialog with "请选择收货地址!" and submits nothing.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof MessageDialog && ShadowDialog.getLatestDialog().isShowing());
        assertEquals("请选择收货地址!\n", TestSupport.visibleTexts(ShadowDialog.getLatestDialog()));
        // Moves the main-looper clock forward 2100 ms before the next tap.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));

        TestSupport.tap(confirm.changeAddress);
        AddressesActivity addresses = follow(confirm, AddressesActivity.class);
        RecyclerView rows = ((RefreshRecyclerView) addresses.findViewById(R.id.addresses)).getRecyclerView();
        waitFor(() -> rows.getChildCount() > 0);
        touch(addresses, rows.getChildAt(0));
        // The time is taken before the address is answered, so the expected arrival time in HH:mm
        // can match either side of a minute boundary that the wait crosses.
        long before = System.currentTimeMillis();
        answer(screen, addresses);
        waitFor(() -> confirm.deliverServiceTime.getText().toString().startsWith("大约"));
        // The seed address geocodes to 人民广场, some 160 m from the store: the 0-3000 m band, 30 minutes.
        SimpleDateFormat hhmm = new SimpleDateFormat("HH:mm");
        // Both candidates are 30 minutes, or 1800000 ms, after a clock reading, and either one is
        // accepted.
        assertTrue(Arrays.asList("大约" + hhmm.format(new Date(before + 1800000)) + "送达", "大约" + hhmm.format(new Date(System.currentTimeMillis() + 1800000)) + "送达")
                .contains(confirm.deliverServiceTime.getText().toString()));
        assertEquals("王先生 男士 13800138000 人民大道120号", confirm.contactName.getText() + " " + confirm.contactGender.getText()
                + " " + confirm.contactMobile.getText() + " " + confirm.contactAddress.getText());

        TestSupport.tap(confirm.changeHongbao);
        HongbaoActivity hongbao = follow(confirm, HongbaoActivity.class);
        ListView choices = ((PullToRefreshListView) hongbao.findViewById(R.id.list)).getRefreshableView();
        waitFor(() -> choices.getAdapter() != null && choices.getAdapter().getCount() > 2);
        // Picks the list entry at position 1. That hongbao takes 5 off, so the amount to pay drops
        // from 66 to 61 and useHBText reads -5.00.
        choices.performItemClick(null, 1, 1);
        answer(screen, hongbao);
        waitFor(() -> TestSupport.visibleTexts(confirm).contains("待支付 ￥61.00"));
        assertEquals("-5.00", confirm.useHBText.getText().toString());

        TestSupport.tap(confirm.changeRemark);
        Dialog remark = ShadowDialog.getLatestDialog();
        assertTrue(remark instanceof TextAreaDialog);
        ((EditText) remark.findViewById(R.id.remark)).setText("不要葱");
        TestSupport.tap(remark.findViewById(R.id.sure));
        assertEquals("已备注", confirm.orderRemark.getText().toString());

        TestSupport.tap(confirm.confirm);
        ShopData.Order order = submitted(confirm);
        // The other item is stored as product -1 at its entered price of 20.0.
        assertEquals("101x2@18.0 103x1@12.0 -1x1@20.0", items(order));
        // Delivery order: price 61, hongbao 1, deliveryType 1, and the hongbao is now marked used.
        // The quota drops by the 20 entry, from 100 to 80.
        assertEquals(Arrays.<Object>asList(61.0, 1, 1, "王先生", "不要葱", "少辣", true, 80.0), Arrays.<Object>asList(order.price, order.hbId,
                order.deliveryType, order.contact.name, order.remark, order.yhmdRemark, data.hongbaos.get(0).used, data.user(1).yhQuota));
        // Submitting empties store 1's cart.
        assertEquals(0, OperateGoodsDataBaseStatic.getShoppingCartPrice(app, 1), 0);
    }

    @Test
    public void orderAgainShowsTheEarlierOrdersProductsAndSubmitsThem() throws Exception {
        int earlier;
        synchronized (data) {
            // The new order id is one above the highest existing id, or 1 when there are no
            // orders, so it cannot collide with a seeded order.
            earlier = data.orders.stream().mapToInt(o -> o.orderId).max().orElse(0) + 1;
            // A finished order whose items sum to 18 + 38 + 30 = 86. Its 30 entry at 90% saves 3,
            // giving the stored price of 83.
            data.orders.add(new Gson().fromJson("{orderId:" + earlier + ",orderNo:'A" + earlier + "',userId:1,storeId:1,status:5,"
                    + "createTime:'2026-01-01 12:00:00',deliveryType:2,yhmdPrice:30,yhmdRemark:'老样子',price:83,payType:3,items:["
                    + "{productId:101,name:'鲜肉小笼包',amount:1,price:18},{productId:102,name:'蟹粉小笼包',amount:1,price:38},"
                    + "{productId:-1,name:'优惠买单',amount:1,price:30}]}", ShopData.Order.class));
        }
        OrdersActivity orders = Robolectric.buildActivity(OrdersActivity.class).setup().get();
        RecyclerView rows = ((RefreshRecyclerView) orders.findViewById(R.id.list)).getRecyclerView();
        // Waits until the first row exists and has an again button, since rows can appear before
        // their buttons.
        waitFor(() -> rows.getChildCount() > 0 && rows.getChildAt(0).findViewById(R.id.again) != null);
        TestSupport.tap(rows.getChildAt(0).findViewById(R.id.again));
        Intent again = Shadows.shadowOf(orders).getNextStartedActivity();
        // The again intent must name the injected order through its againId extra.
        assertEquals(earlier, again.getIntExtra("againId", 0));
        OrderConfirmActivity confirm = Robolectric.buildActivity(OrderConfirmActivity.class, again).setup().get();
        waitFor(() -> TestSupport.visibleTexts(confirm).contains("待支付 ￥83.00"));
        String shown = TestSupport.visibleTexts(confirm);
        // The earlier order's items and remark are shown again, with the same arithmetic: 86 for
        // the order, 3 off, 83 to pay.
        assertTrue(shown, shown.contains("鲜肉小笼包\nx1\n￥18.0\n蟹粉小笼包\nx1\n￥38.0\n优惠买单\nx1\n￥30.0\n老样子\n")
                && shown.contains("订单 ￥86.00\n优惠  -￥3.00\n"));

        // Picked up at the store: no address needed.
        TestSupport.tap(confirm.isDeliver);
        TestSupport.tap(confirm.confirm);
        ShopData.Order order = submitted(confirm);
        assertEquals("101x1@18.0 102x1@38.0 -1x1@30.0", items(order));
        // Pickup gives deliveryType 2, and the earlier order's price and remark carry over.
        assertEquals(Arrays.<Object>asList(83.0, 2, "老样子"), Arrays.<Object>asList(order.price, order.deliveryType, order.yhmdRemark));
    }

    @Test
    public void aDiscountEntryAboveTheQuotaIsSplitAndASmallOrderShowsTheFreeDeliveryShortfall() throws Exception {
        OperateGoodsDataBaseStatic.saveProductAmount(app, 103, 1, "鸡鸭血汤", 12.0, 1);
        // An other item of 6 with an empty remark.
        OperateGoodsDataBaseStatic.saveOtherItem(app, 1, 6, "");
        // 6 of 优惠买单 with 5 of quota left: 5 at 90% and 1 in full; with none left, all 6 in full.
        String[][] expected = {{"优惠买单\nx1\n￥5.0\n9.00折\n￥0.5\n未参与优惠买单\nx1\n￥1.0\n", "17.50", "1.00"},
                {"优惠买单\nx1\n￥0.0\n9.00折\n￥0.0\n未参与优惠买单\nx1\n￥6.0\n", "18.00", "6.00"}};
        // The first pass uses a quota of 5. The update step then sets the quota to 0 and i to 1
        // for the second pass.
        for (int quota = 5, i = 0; i < 2; quota = 0, i++) {
            synchronized (data) {
                // The server's quota and the intent's yhmdSurplusPrice are set to the same value
                // on each pass.
                data.user(1).yhQuota = quota;
            }
            OrderConfirmActivity confirm = Robolectric.buildActivity(OrderConfirmActivity.class,
                    settle().putExtra("yhmdSurplusPrice", (double) quota)).setup().get();
            // Worked totals: with quota 5, 5 at 90% saves 0.5, so 12 + 6 - 0.5 = 17.50 with 1.00
            // outside the discount. With quota 0, nothing is saved, so 18.00 with all 6.00
            // outside.
            String pay = "待支付 ￥" + expected[i][1];
            waitFor(() -> TestSupport.visibleTexts(confirm).contains(pay));
            String shown = TestSupport.visibleTexts(confirm);
            assertTrue(shown, shown.contains("鸡鸭血汤\nx1\n￥12.0\n" + expected[i][0])
                    && shown.contains("未参与优惠买单：￥" + expected[i][2]) && shown.contains("还差2.00元可以免费配送"));
            // On both passes deliverArea is hidden.
            assertEquals(View.GONE, confirm.deliverArea.getVisibility());
        }

        // Submitted for pickup, then confirmed again on return: the cart is empty now, so no second order.
        ActivityController<OrderConfirmActivity> screen = Robolectric.buildActivity(OrderConfirmActivity.class,
                settle().putExtra("yhmdSurplusPrice", 0.0)).setup();
        OrderConfirmActivity confirm = screen.get();
        waitFor(() -> TestSupport.visibleTexts(confirm).contains("待支付 ￥18.00"));
        TestSupport.tap(confirm.isDeliver);
        TestSupport.tap(confirm.confirm);
        // The 6 entry is submitted as one item at full price.
        assertEquals("103x1@12.0 -1x1@6.0", items(submitted(confirm)));
        // The order count after the first submit. A second confirm must not raise it.
        int orders = data.orders.size();
        // A pause and resume makes the screen show its totals again, and they must now read 0.00
        // because submitting emptied the cart.
        screen.pause().resume();
        waitFor(() -> TestSupport.visibleTexts(confirm).contains("订单 ￥0.00"));
        TestSupport.tap(confirm.confirm);
        // Confirming an empty cart shows a MessageDialog containing "请选择商品" and submits no order.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof MessageDialog && ShadowDialog.getLatestDialog().isShowing()
                && TestSupport.visibleTexts(ShadowDialog.getLatestDialog()).contains("请选择商品"));
        assertEquals(orders, data.orders.size());
    }
}
