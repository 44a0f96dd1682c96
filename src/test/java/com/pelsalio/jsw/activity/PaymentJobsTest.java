/*
 * Robolectric tests of PaymentActivity and the screens it leads to. Each test submits an order as
 * the seed user through the server API, then opens the payment screen on its id and waits for the
 * order to show. The first test pays from the balance with the PIN keypad and follows
 * PayOverActivity's buttons back to the main screen. The second checks that WeChat and Alipay
 * leave the order unpaid and replays WeChat's result codes into WXPayEntryActivity. The third
 * moves the order's createTime back to drive the thirty-minute countdown. The tests restore the
 * balance they change, and lock the server's ShopData while they change it.
 */
package com.pelsalio.jsw.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelsalio.jsw.R;
import com.pelsalio.jsw.TestSupport;
import com.pelsalio.jsw.server.ShopData;
import com.pelsalio.jsw.wxapi.WXPayEntryActivity;
import com.pelsalio.jsw_libs.dialog.MessageDialog;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Paying an order: from the balance with the pay password, and by WeChat and Alipay, which answer unpaid. */
@RunWith(RobolectricTestRunner.class)
public class PaymentJobsTest {
    /**
     * The server's state, shared with the server and fetched before each test.
     */
    private ShopData data;

    @Before
    public void setUp() throws Exception {
        data = TestSupport.server().data();
        TestSupport.loginSeedUser();
    }

    /** Opens PaymentActivity on a new order of the seed user, posted as OrderConfirmActivity posts it. */
    private static ActivityController<PaymentActivity> pay(String order, String shown) throws Exception {
        // The id of the new order is the envelope's "data". The screen is built with it as
        // "orderId", and the method waits up to ten seconds for the given text.
        int orderId = TestSupport.call(TestSupport.server(), "submitOrder", TestSupport.SEED_TOKEN, 1, order).get("data").getAsInt();
        ActivityController<PaymentActivity> payment = Robolectric.buildActivity(PaymentActivity.class, new Intent().putExtra("orderId", orderId)).setup();
        assertTrue(TestSupport.idleUntil(() -> TestSupport.visibleTexts(payment.get()).contains(shown), 10000));
        return payment;
    }

    /**
     * Finds the order by the id the screen was opened with; the callers lock data around changes.
     */
    private ShopData.Order order(Activity payment) {
        int id = payment.getIntent().getIntExtra("orderId", 0);
        return data.orders.stream().filter(o -> o.orderId == id).findFirst().get();
    }

    /** Taps a view; its debouncing listener takes the next tap once the looper has run. */
    private static void click(Activity activity, int id) {
        TestSupport.tap(activity.findViewById(id));
    }

    /**
     * True only while the newest dialog is a showing MessageDialog whose visible text contains the
     * given text.
     */
    private static boolean message(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog instanceof MessageDialog && dialog.isShowing() && TestSupport.visibleTexts(dialog).contains(text);
    }

    /** Past MessageDialog's two seconds, when its listener runs. */
    private static void afterMessage() {
        // 2100 ms is just past the dialog's two seconds.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
    }

    private static Intent started(Activity activity, Class<?> expected) {
        Intent intent = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void payFromTheBalanceWithTheKeypadThenReturnToMain() throws Exception {
        // Saved so the balance can be checked after paying and then put back.
        double before = data.user(1).balance;
        ActivityController<PaymentActivity> screen = pay("{\"storeId\":1,\"products\":[{\"id\":101,\"amount\":2}],\"deliveryType\":1,\"addressId\":1}",
                "余额 ￥" + String.format("%.2f", before));
        PaymentActivity payment = screen.get();
        TextView button = (TextView) payment.findViewById(R.id.payment);
        // The countdown starts from thirty minutes after the order, so just after ordering it
        // reads 29 minutes and some seconds.
        assertTrue(TestSupport.idleUntil(() -> button.getText().toString().startsWith("去支付(还剩29分"), 5000));
        String shown = TestSupport.visibleTexts(payment);
        assertTrue(shown, shown.contains("待支付：￥36.00") && shown.contains("王先生"));

        click(payment, R.id.yuePay);
        click(payment, R.id.payment);
        PayPasswordActivity keypad = Robolectric.buildActivity(PayPasswordActivity.class, started(payment, PayPasswordActivity.class)).setup().get();
        // Indexed by digit, so '3' - '0' picks R.id.num3. The two PINs use no digit above 6.
        int[] keys = {R.id.num0, R.id.num1, R.id.num2, R.id.num3, R.id.num4, R.id.num5, R.id.num6};
        // The wrong PIN is entered first and must be refused before the right one pays.
        for (String pin : new String[]{"111111", "123456"}) {
            for (char digit : pin.toCharArray()) {
                click(keypad, keys[digit - '0']);
            }
            // The sixth slot shows its mask once all six digits are in.
            assertEquals("*", ((TextView) keypad.findViewById(R.id.pwd6)).getText().toString());
            click(keypad, R.id.over);
            assertTrue(TestSupport.idleUntil(() -> message(pin.equals("111111") ? "支付密码错误" : "支付完成"), 10000));
        }
        // Back on the payment screen the reloaded order shows its one product row once.
        TextView price = (TextView) payment.findViewById(R.id.price);
        // Clearing the price shows when the reload after resume has filled the screen again.
        price.setText("");
        screen.pause().resume();
        assertTrue(TestSupport.idleUntil(() -> price.getText().length() > 0, 10000));
        assertEquals(1, ((ViewGroup) payment.findViewById(R.id.products)).getChildCount());
        afterMessage();
        // PayOverActivity is started by the keypad once the success message has run its time.
        Intent over = started(keypad, PayOverActivity.class);
        int[] buttons = {R.id.finish, R.id.home, R.id.orders};
        for (int i = 0; i < buttons.length; i++) {
            PayOverActivity done = Robolectric.buildActivity(PayOverActivity.class, over).setup().get();
            click(done, buttons[i]);
            Intent main = started(done, MainActivity.class);
            // 完成 and 首页 open the main screen's tab 1, and 订单 opens tab 2. Each starts it as a new
            // task that clears the old one.
            assertEquals(i == 2 ? 2 : 1, main.getIntExtra("target", 0));
            assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, main.getFlags());
        }
        synchronized (data) {
            assertEquals(2, order(payment).status);
            // Two of product 101 at 18.0 cost 36 from the balance.
            assertEquals(before - 36, data.user(1).balance, 0.001);
            data.user(1).balance = before;
        }
    }

    @Test
    public void weChatAndAlipayAnswerUnpaidAndWeChatsAnswerIsHandledByItsCode() throws Exception {
        // Three of product 201 at 9.9 make ￥29.70 due.
        PaymentActivity payment = pay("{\"storeId\":2,\"products\":[{\"id\":201,\"amount\":3}],\"deliveryType\":2}", "待支付：￥29.70").get();
        // The order's rows open on a tap, and the line total of three at 9.9 shows as money.
        click(payment, R.id.orderDetail);
        assertTrue(TestSupport.visibleTexts(payment).contains("x3\n￥29.7\n"));
        // Clearing the log leaves only the OpenWechat entry written by this tap.
        ShadowLog.clear();
        // WeChat is preselected; with no WeChat on the device the SDK doesn't hand the request on.
        click(payment, R.id.payment);
        assertTrue(TestSupport.idleUntil(() -> !ShadowLog.getLogsForTag("OpenWechat").isEmpty(), 10000));
        assertEquals("openChat:false", ShadowLog.getLogsForTag("OpenWechat").get(0).msg);
        assertNull(Shadows.shadowOf(payment).getNextStartedActivity());
        click(payment, R.id.aliPay);
        click(payment, R.id.payment);
        assertTrue(TestSupport.idleUntil(() -> message("支付失败"), 10000));
        // After both attempts the order is still status 1, unpaid.
        assertEquals(1, order(payment).status);

        // WeChat's answer: paid opens PayOverActivity, -1 closes, -2 says so and then closes.
        for (int code : new int[]{0, -1, -2}) {
            // Builds a WeChat SDK pay response carrying the given code, packed as the SDK delivers
            // it to the app's WXPayEntryActivity. The started intent is then used to build that
            // activity.
            PayResp resp = new PayResp();
            resp.errCode = code;
            MMessageActV2.Args args = new MMessageActV2.Args();
            args.targetPkgName = payment.getPackageName();
            args.targetClassName = WXPayEntryActivity.class.getName();
            args.content = "weixin://sendresp?appid=YOUR_WECHAT_APP_ID";
            args.bundle = new Bundle();
            resp.toBundle(args.bundle);
            args.bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
            MMessageActV2.send(RuntimeEnvironment.getApplication(), args);
            WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class,
                    Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
            if (code == 0) {
                started(entry, PayOverActivity.class);
            } else if (code == -2) {
                assertTrue(message("支付失败，请重新支付"));
                afterMessage();
            }
            // Only code 0 leaves the entry activity open, because it starts PayOverActivity; -1
            // and -2 finish it.
            assertEquals(code != 0, entry.isFinishing());
        }
    }

    @Test
    public void theCountdownEndsThirtyMinutesAfterTheOrderAndThenPayIgnoresTaps() throws Exception {
        PaymentActivity payment = pay("{\"storeId\":2,\"products\":[{\"id\":202,\"amount\":2}],\"deliveryType\":2}", "待支付：￥13.00").get();
        synchronized (data) {
            // 1798000 ms is 29 minutes 58 seconds, so the rebuilt screen has two seconds left and
            // its countdown reaches 0 minutes 0 seconds.
            order(payment).createTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() - 1798000));
        }
        payment = Robolectric.buildActivity(PaymentActivity.class, payment.getIntent()).setup().get();
        TextView button = (TextView) payment.findViewById(R.id.payment);
        assertTrue(TestSupport.idleUntil(() -> button.getText().toString().equals("去支付(还剩0分0秒)"), 10000));
        click(payment, R.id.yuePay);
        click(payment, R.id.payment);
        // With the time up, the pay tap starts no screen.
        assertNull(Shadows.shadowOf(payment).getNextStartedActivity());

        // Opened later than thirty minutes after the order, the time is up at once.
        synchronized (data) {
            // 1900000 ms is 31 minutes 40 seconds, past the thirty minutes, so the new screen
            // shows no time left as soon as it opens.
            order(payment).createTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() - 1900000));
        }
        PaymentActivity late = Robolectric.buildActivity(PaymentActivity.class, payment.getIntent()).setup().get();
        TextView lateButton = (TextView) late.findViewById(R.id.payment);
        assertTrue(TestSupport.idleUntil(() -> lateButton.getText().toString().equals("去支付(还剩0分0秒)"), 10000));
        click(late, R.id.yuePay);
        click(late, R.id.payment);
        assertNull(Shadows.shadowOf(late).getNextStartedActivity());
    }
}
