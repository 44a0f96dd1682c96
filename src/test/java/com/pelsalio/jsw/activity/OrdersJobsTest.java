/*
 * Robolectric tests that follow orders after checkout through the orders tab, the order detail,
 * cancelling and evaluating. Each test first creates orders as the seed user through the server's
 * API and moves them to a status by paying, cancelling or calling OrderApi.advance. It then builds
 * the screens and checks what they show and which activity they start. The ShopData object is the
 * server's own state, so the tests read and change it only under synchronized(data). Helpers reach
 * into the orders tab's RecyclerView, replay touches as MotionEvent sequences and wait with
 * TestSupport.idleUntil for asynchronous loads before asserting.
 */
package com.pelsalio.jsw.activity;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pelsalio.jsw.R;
import com.pelsalio.jsw.TestSupport;
import com.pelsalio.jsw.holder.Orders1Holder;
import com.pelsalio.jsw.holder.OrdersHolder;
import com.pelsalio.jsw.server.OrderApi;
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
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.lemon.view.RefreshRecyclerView;
import cn.lemon.view.adapter.RecyclerAdapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** After an order is placed: the orders tab, an order's detail, cancelling it, and evaluating it. */
@RunWith(RobolectricTestRunner.class)
public class OrdersJobsTest {
    /**
     * The server's state, fetched anew before each test; any read or write of it is locked on the
     * object itself.
     */
    private ShopData data;

    @Before
    public void setUp() throws Exception {
        data = TestSupport.server().data();
        // The user must be logged in before a screen is built, since the orders tab otherwise asks
        // for a login (see the logged-out test).
        TestSupport.loginSeedUser();
        TestSupport.grantManifestPermissions();
        TestSupport.giveActivityThreadSystemContext();
        // The basic data the splash screen saves (districts, cities, cancel reasons, delivery times).
        TestSupport.saveBasicData(".*");
    }

    /** The server's envelope for a call of the seed user. */
    private static JsonObject call(String endpoint, String body) throws Exception {
        return TestSupport.call(TestSupport.server(), endpoint, TestSupport.SEED_TOKEN, 1, body);
    }

    /** A new order of the seed user as OrderConfirmActivity posts it, moved on to status (6: cancelled). */
    private int order(int store, String rest, int status) throws Exception {
        // The body is joined from pieces: rest closes the products array and adds the other
        // fields, and the final brace closes the object. For example, order(2, 202, 1) posts
        // {"storeId":2,"products":[{"id":202,"amount":1}],"deliveryType":2}. The new order's id is
        // the envelope's "data".
        int id = call("submitOrder", "{\"storeId\":" + store + ",\"products\":[" + rest + "}").get("data").getAsInt();
        moveOn(id, status);
        return id;
    }

    /**
     * Status 6 cancels. Status 1 or lower leaves the order unpaid. From 2 up the order is paid
     * from the balance and then advanced one status at a time, so status 5 goes through advance 3,
     * 4 and 5 in that order.
     */
    private void moveOn(int id, int status) throws Exception {
        if (status == 6) {
            call("cancelOrder", "orderId=" + id);
        } else if (status >= 2) {
            call("payment", "orderId=" + id + "&payType=3&payPassword=123456");
            // Payment takes the price from the balance (PaymentJobsTest checks this), so adding it
            // back keeps the seed user's balance as it was however many orders are paid.
            synchronized (data) {
                data.user(1).balance += held(id).price;
            }
            for (int s = 3; s <= status; s++) {
                OrderApi.advance(data, id, s);
            }
        }
    }

    /**
     * One of the product, delivery type 2, with no address.
     */
    private int order(int store, int product, int status) throws Exception {
        return order(store, "{\"id\":" + product + ",\"amount\":1}],\"deliveryType\":2", status);
    }

    /**
     * get() throws NoSuchElementException when no order has that id.
     */
    private ShopData.Order held(int orderId) {
        synchronized (data) {
            return data.orders.stream().filter(o -> o.orderId == orderId).findFirst().get();
        }
    }

    /** The orders tab, as PayOverActivity's 订单 button opens the main screen. */
    private static OrdersActivity ordersTab() throws Exception {
        // target 2 makes the main screen show the orders tab, whose activity lives in the main
        // screen's local activity manager. The method waits up to ten seconds for the first rows
        // to load.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("target", 2)).setup().get();
        OrdersActivity orders = (OrdersActivity) main.mLocalActivityManager.getCurrentActivity();
        assertTrue(TestSupport.idleUntil(() -> rows(orders).size() > 0, 10000));
        return orders;
    }

    private static RecyclerView list(OrdersActivity orders) {
        return ((RefreshRecyclerView) orders.findViewById(R.id.list)).getRecyclerView();
    }

    private static List<?> rows(OrdersActivity orders) {
        return ((RecyclerAdapter<?>) list(orders).getAdapter()).getData();
    }

    /**
     * Scrolling first makes the list bind a holder for the position. Without the idle pass the
     * lookup can find nothing, and it answers null for a position that isn't laid out.
     */
    private static RecyclerView.ViewHolder row(OrdersActivity orders, int position) throws Exception {
        list(orders).scrollToPosition(position);
        TestSupport.idleUntil(() -> true, 0);
        return list(orders).findViewHolderForAdapterPosition(position);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Which of 去支付, 去评价, 再来一单 the row shows, e.g. "011". */
    private static String offers(View row) {
        // A button that is missing or not visible counts as 0, so an order offering only 去评价 and
        // 再来一单 gives "011".
        String shown = "";
        for (int id : new int[]{R.id.goPay, R.id.evaluate, R.id.again}) {
            View button = row.findViewById(id);
            shown += button != null && button.getVisibility() == View.VISIBLE ? "1" : "0";
        }
        return shown;
    }

    private static Intent next(Class<?> screen) {
        // getNextStartedActivity takes the intent off the queue, so each started screen can be
        // checked just once. The assertion fails when a different screen was started.
        Intent started = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(screen.getName(), started.getComponent().getClassName());
        return started;
    }

    /** Lets the latest MessageDialog run its two seconds and answers what it said. */
    private static String message() throws Exception {
        // Waits for a MessageDialog to show, reads its text, then idles three seconds so its
        // two-second close and listener have run before the caller goes on.
        assertTrue(TestSupport.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof MessageDialog
                && ShadowDialog.getLatestDialog().isShowing(), 10000));
        String text = TestSupport.visibleTexts(ShadowDialog.getLatestDialog());
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        return text;
    }

    /** A finger drag over the view from (x, y) by (dx, dy). */
    private static void drag(View view, float x, float y, float dx, float dy) {
        // Sends twelve events 10 ms apart: DOWN at (x, y), ten MOVEs each a tenth further, then UP
        // at the end point, because Math.min caps the step at 10. With dx -200 each MOVE goes 20
        // px left, ending at x - 200.
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i <= 11; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 11 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, action, x + dx * Math.min(i, 10) / 10, y + dy * Math.min(i, 10) / 10, 0));
        }
        // One second of idle lets the row's slide or the list's fling settle.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Swipes the row left (dx -200), or taps its right end (dx 0); answers whether the row stands open on its 删除. */
    private static boolean swipe(OrdersActivity orders, int position, int dx) throws Exception {
        View item = row(orders, position).itemView;
        // The drag starts 10 px in from the row's right end, where the 删除 button sits once the row
        // is open. A dx of 0 is therefore a tap on it.
        drag(list(orders), item.getWidth() - 10, item.getTop() + 20, dx, 0);
        // The row's content is shifted left, to a negative translation, while the row stands open.
        return item.findViewById(R.id.content).getTranslationX() < 0;
    }

    @Test
    public void ordersTabListsTenAtATimeOpensTheRowsDeletesBySwipeLoadsMoreAndReloads() throws Exception {
        // Keeps the last of the ten unpaid orders, which sorts just below the two made after it.
        int unpaid = 0;
        for (int i = 0; i < 10; i++) {
            unpaid = order(2, 202, 1);
        }
        int paid = order(2, 201, 2);
        int cancelled = order(1, 101, 6);

        // Twelve orders exist but the first page holds ten. As the assertions show, row 0 is the
        // last order made (cancelled), row 1 the paid one and row 2 the last unpaid one.
        OrdersActivity orders = ordersTab();
        assertEquals(10, rows(orders).size());
        View row = row(orders, 0).itemView;
        assertEquals(Arrays.asList("沪上小笼馆", "已取消", "鲜肉小笼包×1", "18.0"), Arrays.asList(text(row, R.id.storeName),
                text(row, R.id.orderStatusDesc), text(row, R.id.orderDescription), text(row, R.id.price)));
        TestSupport.tap(row(orders, 2).itemView.findViewById(R.id.goPay));
        assertEquals(unpaid, next(PaymentActivity.class).getIntExtra("orderId", 0));
        TestSupport.tap(row(orders, 1).itemView.findViewById(R.id.again));
        Intent again = next(OrderConfirmActivity.class);
        assertTrue(again.getBooleanExtra("isAgain", false) && again.getIntExtra("againId", 0) == paid);
        TestSupport.tap(row(orders, 1).itemView.findViewById(R.id.content));
        assertEquals(paid, next(OrderDescriptionActivity.class).getIntExtra("orderId", 0));

        // A paid order doesn't swipe; a cancelled one opens on 删除, and a tap there deletes it.
        assertTrue(!swipe(orders, 1, -200) && swipe(orders, 0, -200));
        // Taps the open row's 删除, which deletes the cancelled order on the server.
        swipe(orders, 0, 0);
        assertTrue(message().contains("操作成功"));
        assertTrue(held(cancelled).deletedByUser);
        // After the deletion the list reloads, and the paid order moves up to row 0.
        assertTrue(TestSupport.idleUntil(() -> rows(orders).size() == 10 && text(row(orders, 0).itemView, R.id.orderStatusDesc).equals("已支付"), 10000));

        // The end of the list loads the next ten, until a page comes back empty.
        assertTrue(TestSupport.idleUntil(() -> {
            // The adapter's last item is its footer, a bare TextView, which reads 没有更多了 once a
            // page comes back empty. Scrolling to it is also what asks for the next page.
            View last = row(orders, list(orders).getAdapter().getItemCount() - 1).itemView;
            return last instanceof TextView && ((TextView) last).getText().toString().equals("没有更多了");
        }, 20000));
        assertTrue(rows(orders).size() > 10);
        // A pull from the top loads the first ten again; one while the server can't be reached stops its spinner.
        row(orders, 0);
        // The RecyclerView sits directly in the SwipeRefreshLayout.
        SwipeRefreshLayout pull = (SwipeRefreshLayout) list(orders).getParent();
        // The spinner's view animation ends on a drawn frame, and then calls for the reload: Robolectric draws none.
        Method end = View.class.getDeclaredMethod("onAnimationEnd");
        end.setAccessible(true);
        TestSupport.offline(true);
        try {
            drag(pull, 100, 50, 0, 400);
            end.invoke(pull.getChildAt(1));
            assertTrue(TestSupport.idleUntil(() -> !pull.isRefreshing(), 10000));
        } finally {
            // Done in finally so the offline state can't carry into later steps or tests when an
            // assertion fails.
            TestSupport.offline(false);
        }
        // Ends the animation that shrinks the spinner away, so the next pull starts from rest.
        end.invoke(pull.getChildAt(1)); // the spinner's shrinking
        drag(pull, 100, 50, 0, 400);
        end.invoke(pull.getChildAt(1));
        assertTrue(TestSupport.idleUntil(() -> rows(orders).size() == 10, 10000));
        // and from there the end of the list loads more again.
        assertTrue(TestSupport.idleUntil(() -> row(orders, 9) != null && rows(orders).size() > 10, 10000));
    }

    @Test
    public void loggedOutTheOrdersTabSaysToLogInAndOpensLogin() throws Exception {
        // With no logged-in user the orders tab shows 请登录! and then starts LoginActivity.
        JSWClientUtil.logout(RuntimeEnvironment.getApplication());
        Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("target", 2)).setup();
        assertTrue(message().contains("请登录!"));
        next(LoginActivity.class);
    }

    /** The order detail as a row of the orders tab opens it. */
    private static ActivityController<OrderDescriptionActivity> detail(int orderId, String shown) throws Exception {
        // The detail loads asynchronously, so the method waits until the given text is visible.
        ActivityController<OrderDescriptionActivity> c = Robolectric.buildActivity(OrderDescriptionActivity.class,
                new Intent().putExtra("orderId", orderId)).setup();
        assertTrue(TestSupport.idleUntil(() -> TestSupport.visibleTexts(c.get()).contains(shown), 10000));
        return c;
    }

    @Test
    public void orderDetailShowsTheOrderOffersPayAndCallsAndOncePaidTheCourierAndTheValidCode() throws Exception {
        // Two of product 101 at 18.0, delivered to address 1, with a remark. The order stays
        // unpaid.
        int id = order(1, "{\"id\":101,\"amount\":2}],\"deliveryType\":1,\"addressId\":1,\"remark\":\"少放辣\"", 1);
        ShopData.Order held = held(id);
        // Before the detail has come, here as its request fails, the phone icon opens nothing.
        TestSupport.offline(true);
        try {
            OrderDescriptionActivity early = Robolectric.buildActivity(OrderDescriptionActivity.class, new Intent().putExtra("orderId", id)).setup().get();
            // Waits for the loading dialog to close after the failed request.
            assertTrue(TestSupport.idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing(), 10000));
            TestSupport.tap(early.findViewById(R.id.tel));
            assertNull(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
        } finally {
            TestSupport.offline(false);
        }
        // The address lies 200 m from the store: the 0-3 km row of the delivery times, 30 minutes.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // Expected arrival is createTime plus 30 minutes, shown as HH:mm. An order created at
        // 12:10:05 gives 大约12:40送达.
        String due = new SimpleDateFormat("HH:mm").format(format.parse(held.createTime).getTime() + 30 * 60000);
        ActivityController<OrderDescriptionActivity> c = detail(id, "大约" + due + "送达");
        OrderDescriptionActivity detail = c.get();
        String shown = TestSupport.visibleTexts(detail);
        // Two at 18.0 give the line total ￥36.0 and the amount due ￥36.00.
        assertTrue(shown, shown.contains("待支付") && shown.contains("鲜肉小笼包\nx2\n￥36.0\n待支付：￥36.00\n")
                && shown.contains("王先生\n性别\n男士\n联系电话\n13800138000\n收货地址\n人民大道120号\n")
                && shown.contains(held.orderNo) && shown.contains("少放辣"));
        TestSupport.tap(detail.findViewById(R.id.goPay));
        assertEquals(id, next(PaymentActivity.class).getIntExtra("orderId", 0));
        TestSupport.tap(detail.findViewById(R.id.tel));
        View popup = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals("客服电话：400-800-1234", text(popup, R.id.service));
        TestSupport.tap(popup.findViewById(R.id.business));
        assertEquals("tel:021-60000001", Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());

        // Paid, accepted and on its way: returning to the detail shows it so.
        moveOn(id, 4);
        c.pause().resume();
        assertTrue(TestSupport.idleUntil(() -> TestSupport.visibleTexts(detail).contains("配送中"), 10000));
        shown = TestSupport.visibleTexts(detail);
        assertTrue(shown, shown.contains("已支付：￥36.00") && shown.contains("李师傅\n13700137000") && shown.contains(held.password));
        // A paid order shows no pay or cancel buttons.
        assertEquals(View.GONE, detail.findViewById(R.id.buttonArea).getVisibility());
        TestSupport.tap(detail.findViewById(R.id.validArea));
        assertEquals(held.password, next(QRCodeActivity.class).getStringExtra("code"));
    }

    @Test
    public void cancellingFromTheDetailTakesAReasonAndTheOrderThenShowsCancelled() throws Exception {
        // One of product 203, which the detail shows as ￥25.00 due.
        int id = order(2, 203, 1);
        ActivityController<OrderDescriptionActivity> c = detail(id, "待支付：￥25.00");
        TestSupport.tap(c.get().findViewById(R.id.cancelOrder));
        assertTrue(TestSupport.visibleTexts(ShadowDialog.getLatestDialog()).contains("是否取消订单？"));
        TestSupport.tap(ShadowDialog.getLatestDialog().findViewById(R.id.sure));
        // The confirm dialog's 确定 starts the cancel screen only after the server answers, so the
        // test waits for the intent.
        assertTrue(TestSupport.idleUntil(() -> Shadows.shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null, 10000));
        CancelOrderActivity cancel = Robolectric.buildActivity(CancelOrderActivity.class, next(CancelOrderActivity.class)).setup().get();
        assertTrue(TestSupport.visibleTexts(cancel).contains("不想买了\n信息填写错误\n商家缺货\n其他原因\n"));
        TestSupport.tap(cancel.findViewById(R.id.submit));
        assertTrue(message().contains("前选择一个取消原因"));
        // The third reason, at index 2, is saved as cancelReasonId 3, as the assertion below
        // checks.
        TestSupport.tap(((ViewGroup) cancel.findViewById(R.id.reasons)).getChildAt(2));
        TestSupport.tap(cancel.findViewById(R.id.submit));
        assertTrue(message().contains("提交成功"));
        assertTrue(cancel.isFinishing());
        assertEquals(Arrays.asList(6, 3), Arrays.asList(held(id).status, held(id).cancelReasonId));

        c.pause().resume();
        assertTrue(TestSupport.idleUntil(() -> TestSupport.visibleTexts(c.get()).contains("已取消"), 10000));
        assertEquals(View.GONE, c.get().findViewById(R.id.buttonArea).getVisibility());
    }

    /**
     * The ListView's count includes the pull-to-refresh header and footer views, so these are
     * taken away to count only the comment rows.
     */
    private static int count(PullToRefreshListView list) {
        ListView rows = list.getRefreshableView();
        return rows.getCount() - rows.getHeaderViewsCount() - rows.getFooterViewsCount();
    }

    /** On a phone-sized screen: the default one leaves the store's evaluations no room below the scores. */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void evaluatingAFinishedOrderShowsInMyCommentsPagedAndOnTheStorePage() throws Exception {
        // These are kept in a list so the finally block can remove exactly these again.
        List<ShopData.Evaluation> older = new ArrayList<>();
        synchronized (data) {
            // Ten older evaluations of the user, on a store far away, so that My comments has a second page.
            for (int i = 0; i < 10; i++) {
                older.add(new ShopData.Evaluation());
                older.get(i).userId = 1;
                older.get(i).storeId = 14;
                older.get(i).createTime = "2020-01-01 12:00:00";
            }
            older.get(9).replyContent = "谢谢惠顾";
            // Added at the front, so the new evaluation made below is the last in the list.
            data.evaluations.addAll(0, older);
        }
        try {
            // Paid and advanced to 5, the status whose row offers 去评价; it is the newest order, so
            // it is row 0.
            int id = order(2, 201, 5);
            TestSupport.tap(row(ordersTab(), 0).itemView.findViewById(R.id.evaluate));
            EvaluateActivity evaluate = Robolectric.buildActivity(EvaluateActivity.class, next(EvaluateActivity.class)).setup().get();
            assertTrue(TestSupport.visibleTexts(evaluate).contains("南京路鲜果铺"));
            TestSupport.tap(evaluate.findViewById(R.id.submit));
            assertTrue(message().contains("服务态度评分不能为空"));
            ((RatingBar) evaluate.findViewById(R.id.score1)).setRating(4);
            ((RatingBar) evaluate.findViewById(R.id.score2)).setRating(5);
            ((EditText) evaluate.findViewById(R.id.remark)).setText("苹果很甜");
            TestSupport.tap(evaluate.findViewById(R.id.submit));
            assertTrue(message().contains("操作成功"));
            assertTrue(evaluate.isFinishing());
            synchronized (data) {
                ShopData.Evaluation saved = data.evaluations.get(data.evaluations.size() - 1);
                // Expects the order id, store 2, service score 4, business score 5, the remark,
                // not anonymous, and the order marked as commented.
                assertEquals(Arrays.<Object>asList(id, 2, 4, 5, "苹果很甜", false, true), Arrays.<Object>asList(saved.orderId,
                        saved.storeId, saved.serviceScore, saved.businessScore, saved.content, saved.anonymous, held(id).commented));
            }

            // My comments, as the profile tab opens it: ten, and more on pulling up at the end.
            MineCommentActivity mine = Robolectric.buildActivity(MineCommentActivity.class,
                    new Intent().putExtra("avatarUrl", "").putExtra("nickName", "小王")).setup().get();
            PullToRefreshListView comments = (PullToRefreshListView) mine.findViewById(R.id.list);
            assertTrue(TestSupport.idleUntil(() -> count(comments) == 10, 10000));
            String shown = TestSupport.visibleTexts(mine);
            // 4.5 is the mean of the two scores, 5 and 4.
            assertTrue(shown, shown.startsWith("我的评价\n小王\n南京路鲜果铺\n") && shown.contains("4.5\n商家：5星   服务：4星\n苹果很甜\n"));
            // The row of a comment with the store's reply, reused for one without, shows no reply.
            ListAdapter adapter = ((HeaderViewListAdapter) comments.getRefreshableView().getAdapter()).getWrappedAdapter();
            // Builds the row at position 1 fresh and then passes it as the convertView for
            // position 0, to check that reuse hides the reply.
            View reused = adapter.getView(1, null, comments.getRefreshableView());
            assertEquals("商家回复：谢谢惠顾", text(reused, R.id.reply));
            assertEquals(View.GONE, adapter.getView(0, reused, comments.getRefreshableView()).findViewById(R.id.reply).getVisibility());
            // Drags up to ten times, stopping as soon as a second page has loaded.
            for (int i = 0; i < 10 && count(comments) == 10; i++) {
                drag(comments, 10, comments.getHeight() / 2f, 0, -600);
            }
            assertTrue(count(comments) > 10);

            // The store page's evaluations tab.
            StoreProductActivity store = Robolectric.buildActivity(StoreProductActivity.class, new Intent().putExtra("storeId", 2)).setup().get();
            // The store's title fills in once the store has loaded, and only then is the
            // evaluations tab selected.
            assertTrue(TestSupport.idleUntil(() -> store.title.getText().length() > 0, 10000));
            ((TabLayout) store.findViewById(R.id.tabs)).getTabAt(1).select();
            assertTrue(TestSupport.idleUntil(() -> TestSupport.visibleTexts(store).contains("小王\n"), 10000));
            assertTrue(TestSupport.visibleTexts(store).contains("4.5\n商家：5星   服务：4星\n苹果很甜\n"));
        } finally {
            synchronized (data) {
                // Removes the ten added evaluations even if an assertion failed, so other tests
                // see the usual data.
                data.evaluations.removeAll(older);
            }
        }
    }

    @Test
    public void rowsOfferPayEvaluateAgainAndDeleteByStatusJustAsTheServerAllows() throws Exception {
        // One order in each status, 1 unpaid to 8 refunded; 7 (closed) and 8 come from the clock and a refund.
        int[] ids = new int[9];
        // Status 7 is made from an unpaid order and 8 from a finished one. Both are then set
        // directly, because moveOn only pays, advances or cancels.
        for (int status = 1; status <= 8; status++) {
            ids[status] = order(2, 202, status == 7 ? 1 : status == 8 ? 5 : status);
        }
        synchronized (data) {
            held(ids[7]).status = 7;
            held(ids[8]).status = 8;
        }
        OrdersActivity orders = ordersTab();
        // Indexed by status, with index 0 unused. Each entry reads 去支付, 去评价, 再来一单 as in offers(),
        // so status 5 (finished) offers 去评价 and 再来一单.
        String[] offered = {"", "100", "001", "001", "001", "011", "000", "000", "001"};
        for (int status = 1; status <= 8; status++) {
            // Orders were made with status 1 first, so status s is at row 8 - s: status 8 at row 0
            // and status 1 at row 7.
            RecyclerView.ViewHolder row = row(orders, 8 - status);
            // Cancelled (6) and closed (7) orders use OrdersHolder; every other status uses
            // Orders1Holder.
            assertEquals(status == 6 || status == 7 ? OrdersHolder.class : Orders1Holder.class, row.getClass());
            assertEquals("status " + status, offered[status], offers(row.itemView));
            // The server deletes just the orders the app lets the user swipe away.
            boolean swipeable = !orders.unswipeableRows.contains(8 - status);
            // Each call deletes that order on the server, so the loop checks every status against
            // both the app's rule and the server's.
            assertEquals("status " + status, swipeable, call("userDeleteOrder", "orderId=" + ids[status]).get("success").getAsBoolean());
        }
    }
}
