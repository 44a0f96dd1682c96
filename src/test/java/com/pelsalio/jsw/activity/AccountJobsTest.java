/*
 * Robolectric tests that drive the account screens against the shared in-process shop server. Each
 * test seeds rows into the server's ShopData under its lock, and logs in a fresh user with its own
 * mobile. It then taps views, types text and drags, using bounded waits on the main looper while
 * OkHttp replies on its own threads. It checks what the screens show, which intents were started,
 * and what the server stored. Screens opened through start() are recorded and torn down after each
 * test, once no request is still running.
 */
package com.pelsalio.jsw.activity;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.lemon.view.RefreshRecyclerView;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pelsalio.jsw.R;
import com.pelsalio.jsw.TestSupport;
import com.pelsalio.jsw.dialog.ShareAppDialog;
import com.pelsalio.jsw.model.AddressResponseModel;
import com.pelsalio.jsw.model.LoginResponseModel;
import com.pelsalio.jsw.model.SelectItem;
import com.pelsalio.jsw.model.UserHongbaoResponseModel;
import com.pelsalio.jsw.server.ShopData;
import com.pelsalio.jsw.util.JSWClientUtil;

import org.junit.After;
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
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.stream.Collectors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The account jobs: login and logout, the profile tab, my details, real name, addresses, hongbao, help. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The same ShopData object for every test in the JVM, because TestSupport keeps one server.
     * Tests therefore use different mobiles and ids so that rows from earlier tests do not clash.
     * Server threads read and write it too, so tests lock on it when they change it.
     */
    private ShopData data;

    /**
     * server() also points jsw.server back at the real server, which undoes any offline(true) a
     * test left behind.
     */
    @Before
    public void setUp() throws Exception {
        data = TestSupport.server().data();
        TestSupport.grantManifestPermissions();
    }

    /**
     * Caps every wait at 10 s and fails the test on timeout, instead of returning false as
     * idleUntil does.
     */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        assertTrue(TestSupport.idleUntil(condition, 10000));
    }

    /** Waits for a dialog saying text, then lets its 2 s run out. */
    private static void dialog(final String text) throws Exception {
        // Looks only at the most recent dialog, so an earlier dialog saying the same text does not
        // count. idleFor moves the looper's clock 2.1 s ahead and runs every task due by then,
        // including ones the app posted after showing the dialog.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && TestSupport.visibleTexts(ShadowDialog.getLatestDialog()).contains(text));
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
    }

    /** Waits until the loading dialog is gone. */
    private static void loaded() throws Exception {
        // Expects some dialog to have been shown already, since getLatestDialog would be null
        // otherwise.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    /** The screens a test opened; they close after it, as the host closes them, and their countdowns end. */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    /**
     * settle() runs first, so no reply arrives after its screen is destroyed. Controllers a test
     * builds itself with buildActivity are not in the list and are not closed here.
     */
    @After
    public void closeScreens() throws Exception {
        TestSupport.settle();
        for (ActivityController<?> screen : opened) {
            screen.pause().stop().destroy();
        }
    }

    private <T extends Activity> T start(Class<T> screen, Intent intent) {
        // setup() takes the screen through create, start, resume and visible, so views are
        // attached and the first requests have been sent when it returns; intent may be null.
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        opened.add(controller);
        return controller.get();
    }

    /** Taps a view; idling lets ButterKnife's click debouncing take taps again. */
    private static void click(Activity activity, int id) {
        TestSupport.tap(activity.findViewById(id));
    }

    /**
     * Sets the text directly, with no key events; the screens read it back from the view when they
     * are tapped.
     */
    private static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    private static String texts(Activity activity) {
        return TestSupport.visibleTexts(activity);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** A finger put down at (x0, y0), moved to (x1, y1) and lifted. */
    private static void drag(Activity activity, float x0, float y0, float x1, float y1) {
        long now = SystemClock.uptimeMillis();
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x0, y0, 0));
        // Twenty evenly spaced moves: a drag from y 100 to y 500 steps 20 px at a time (120, 140,
        // …). All events share one timestamp.
        for (int i = 1; i <= 20; i++) {
            activity.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * i / 20, y0 + (y1 - y0) * i / 20, 0));
        }
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x1, y1, 0));
    }

    /** The screen the app started last, which must be of this class. */
    private Intent next(final Class<?> screen) throws Exception {
        // Only the head of the started-activity queue is examined, so an unexpected screen queued
        // first makes this wait time out. getNextStartedActivity then removes it, so the next call
        // sees the one after.
        final ShadowApplication shadow = Shadows.shadowOf(app);
        waitFor(() -> shadow.peekNextStartedActivity() != null
                && screen.getName().equals(shadow.peekNextStartedActivity().getComponent().getClassName()));
        return shadow.getNextStartedActivity();
    }

    /** The code the server sent to the mobile, as the phone would show it. */
    private String code(String mobile) {
        // The server writes a code when the app asks for one, so a lookup before that request has
        // been served returns null.
        synchronized (data) {
            return data.codes.get(mobile);
        }
    }

    private <T> T add(List<T> rows, Class<T> type, String json) {
        synchronized (data) {
            // Gson accepts the loose JSON the tests write (unquoted keys, single quotes). The
            // returned row is the same object stored in the list, so later changes to it are what
            // the server sees.
            rows.add(new Gson().fromJson(json, type));
            return rows.get(rows.size() - 1);
        }
    }

    /** A new user with its own mobile, saved as logged in. */
    private ShopData.User login(String mobile) {
        // The new id is one more than the highest existing id, or 0 when there are no users yet.
        int userId = 0;
        synchronized (data) {
            for (ShopData.User other : data.users) {
                userId = Math.max(userId, other.userId + 1);
            }
        }
        // Mobile "13900000005" gets token "ab13900000005" and nickname "用户0005", since
        // substring(7) keeps the last four digits; the nickname test checks exactly that text.
        ShopData.User user = add(data.users, ShopData.User.class, "{userId:" + userId + ",mobile:" + mobile
                + ",token:ab" + mobile + ",nickname:'用户" + mobile.substring(7) + "',avatar:'',realName:{},collections:[]}");
        // Serialising the row and parsing it back as LoginResponseModel copies the fields with
        // matching names, and the stored login then carries the user's id and token.
        JSWClientUtil.addLogin(app, new Gson().fromJson(new Gson().toJson(user), LoginResponseModel.class));
        return user;
    }

    private void addHongbao(ShopData.User user, int id, int orderPriceLow, String expiryDate, boolean used) {
        // Every hongbao is worth 5 and has an empty createTime; only the threshold, expiry and
        // used flag vary between tests.
        add(data.hongbaos, ShopData.Hongbao.class, String.format("{id:%d,userId:%d,value:5,orderPriceLow:%d,expiryDate:'%s',createTime:'',used:%b}",
                id, user.userId, orderPriceLow, expiryDate, used));
    }

    private List<ShopData.Address> addresses(ShopData.User user) {
        // Returns the user's addresses in the server's list order, in a new list.
        return data.addresses.stream().filter(a -> a.userId == user.userId).collect(Collectors.toList());
    }

    /** A picture made by the test, as a camera or gallery would hand it over. */
    private File photo() throws Exception {
        // A 300×200 solid blue JPEG, rewritten at the same cache path on every call. The same
        // input gives the same bytes, so a later call's length can be compared with an earlier
        // upload.
        Bitmap bitmap = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        File file = new File(app.getCacheDir(), "photo.jpg");
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    /** What the page shows: data loaded without a base URL is read as a URL, where '#' ends it and '%' escapes. */
    private static String page(final WebActivity web) throws Exception {
        final ShadowWebView shadow = Shadows.shadowOf((WebView) web.findViewById(R.id.web));
        waitFor(() -> shadow.getLastLoadData() != null || shadow.getLastLoadDataWithBaseURL() != null);
        // When both kinds of load were recorded, the loadData one is used. Uri.decode undoes its
        // escapes (for example "%25" becomes "%"), and only the part before the first '#' is kept.
        return shadow.getLastLoadData() != null ? Uri.decode(shadow.getLastLoadData().data.split("#")[0])
                : shadow.getLastLoadDataWithBaseURL().data;
    }

    @Test
    public void loginByCodeRegistersTheMobileAndByPasswordLogsInTheSeedUser() throws Exception {
        LoginActivity login = start(LoginActivity.class, null);
        click(login, R.id.tip);
        // The tip link opens a WebActivity whose page must show the agreement text.
        assertTrue(page(start(WebActivity.class, next(WebActivity.class))).contains("使用本应用即表示您同意本协议"));
        click(login, R.id.login);
        // With no mobile typed, the login tap is refused before any request is made.
        dialog("请输入手机号");
        type(login, R.id.mobile, "13900000001");
        click(login, R.id.getCode);
        dialog("发送成功");
        // The code is read from the server's own store, as the phone would receive it.
        type(login, R.id.code, code("13900000001"));
        click(login, R.id.login);
        dialog("登录成功!");
        assertTrue(login.isFinishing());
        // The user is found on the server by the id the app stored, which shows that a login by
        // code registered a new row.
        ShopData.User user = data.user(JSWClientUtil.getUser(app).getUserId());
        assertEquals("13900000001", user.mobile);
        assertEquals(user.token, JSWClientUtil.getUser(app).getToken());
        final ProfilesActivity profile = start(ProfilesActivity.class, null);
        // The profile shows the mobile masked: the first three digits, four stars, then the last
        // four.
        waitFor(() -> texts(profile).contains("139****0001"));

        LoginActivity again = start(LoginActivity.class, null);
        // changeType switches the screen to password login. A wrong password is rejected first,
        // then the seed user 13800138000 logs in with abc123 as user 1.
        click(again, R.id.changeType);
        type(again, R.id.mobile, "13800138000");
        type(again, R.id.password, "abc");
        click(again, R.id.login);
        dialog("手机号或密码错误");
        type(again, R.id.password, "abc123");
        click(again, R.id.login);
        dialog("登录成功!");
        assertEquals(1, JSWClientUtil.getUser(app).getUserId());
        assertEquals("13800138000", JSWClientUtil.getUserMobile(app));
    }

    @Test
    public void logoutOrALoginTheServerNoLongerKnowsAsksToLogIn() throws Exception {
        // MainActivity is started later in this test, and its tab host needs the system context.
        TestSupport.giveActivityThreadSystemContext();
        // Gives MainActivity a position, which it needs when it opens.
        System.setProperty("jsw.location", TestSupport.NEAR_STORES);
        login("13900000002");
        final MineActivity mine = start(MineActivity.class, null);
        waitFor(() -> texts(mine).contains("139****0002"));
        click(mine, R.id.logout);
        assertFalse(JSWClientUtil.isLogin(app));
        // Logout starts MainActivity; tapping its profile tab without a login shows 请登录! and then
        // opens LoginActivity.
        click(start(MainActivity.class, next(MainActivity.class)), R.id.tab_bar_item_profiles);
        dialog("请登录!");
        next(LoginActivity.class);

        ShopData.User user = login("13900000003");
        synchronized (data) {
            // Changing the token on the server makes the app's stored token one the server no
            // longer accepts.
            user.token = "cd" + user.mobile;
        }
        MineActivity stale = start(MineActivity.class, null);
        dialog("请登录!");
        // Rows that need the user info do nothing without it.
        click(stale, R.id.nickNameItem);
        next(LoginActivity.class);
        assertFalse(JSWClientUtil.isLogin(app));
        IdentityActivity identity = start(IdentityActivity.class, null);
        dialog("请登录!");
        // Neither tap below may open a picture picker or send the form without the user info; the
        // next started screen must be LoginActivity.
        click(identity, R.id.idCardPicturePositive);
        click(identity, R.id.submit);
        next(LoginActivity.class);
    }

    @Test
    public void profileShowsTheUserOpensItsRowsRefreshesAndSharesThePicture() throws Exception {
        final ShopData.User user = login("13900000004");
        user.balance = 12.5;
        // One unused hongbao and one used one; the hb count must show 1.
        addHongbao(user, 901, 30, "2099-12-31", false);
        addHongbao(user, 902, 30, "2099-12-31", true);
        ActivityController<ProfilesActivity> controller = Robolectric.buildActivity(ProfilesActivity.class).setup();
        final ProfilesActivity profile = controller.get();
        waitFor(() -> texts(profile).contains("139****0004"));
        assertEquals("12.5", text(profile, R.id.balance));
        assertEquals("1", text(profile, R.id.hb));

        ListView rows = (ListView) profile.findViewById(R.id.items);
        // Rows are mapped to screens by position, so reordering the profile menu means reordering
        // this array.
        Class<?>[] screens = {MineCommentActivity.class, AddressesActivity.class, CollectionActivity.class,
                HelperActivity.class, WebActivity.class};
        for (int i = 0; i < screens.length; i++) {
            rows.performItemClick(null, i, i);
            next(screens[i]);
        }
        click(profile, R.id.loginView);
        next(MineActivity.class);
        click(profile, R.id.hb_layout);
        next(HongbaoActivity.class);

        synchronized (data) {
            user.nickname = "新名字";
        }
        // A 400 px downward drag triggers the pull-to-refresh; the one-second idle lets it finish
        // and reload the user, which brings in the new nickname.
        drag(profile, 100, 100, 100, 500);
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitFor(() -> texts(profile).contains("新名字"));

        click(profile, R.id.share);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof ShareAppDialog);
        ImageView image = (ImageView) ShadowDialog.getLatestDialog().findViewById(R.id.image);
        // The share dialog's picture must be decoded at 120 px wide.
        assertEquals(120, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());

        // Logged out elsewhere, the tab shows no user and its login area opens the login.
        JSWClientUtil.logout(app);
        // Pausing and resuming runs the screen's login check again, now with no stored login.
        controller.pause().resume();
        dialog("请登录!");
        next(LoginActivity.class);
        assertFalse(texts(profile).contains("139****0004"));
        click(profile, R.id.loginView);
        next(LoginActivity.class);
    }

    /** ResetPasswordActivity: asks for a code, then sets the password. */
    private void setPassword(Intent intent, String mobile, String pwd) throws Exception {
        // The screen gets its mobile from the intent and the logged-in user, so the code is looked
        // up under the given mobile.
        ResetPasswordActivity reset = start(ResetPasswordActivity.class, intent);
        click(reset, R.id.getCode);
        dialog("发送成功");
        type(reset, R.id.code, code(mobile));
        type(reset, R.id.password1, pwd);
        type(reset, R.id.password2, pwd);
        click(reset, R.id.sure);
        dialog("操作成功");
        assertTrue(reset.isFinishing());
    }

    @Test
    public void myDetailsChangeTheNicknameBothPasswordsAndTheMobile() throws Exception {
        ShopData.User user = login("13900000005");
        ActivityController<MineActivity> controller = Robolectric.buildActivity(MineActivity.class).setup();
        final MineActivity mine = controller.get();
        waitFor(() -> texts(mine).contains("139****0005"));
        click(mine, R.id.nickNameItem);
        NickNameActivity nick = start(NickNameActivity.class, next(NickNameActivity.class));
        assertEquals("用户0005", text(nick, R.id.nickName));
        type(nick, R.id.nickName, "酒友");
        click(nick, R.id.sure);
        dialog("操作成功");
        assertTrue(nick.isFinishing());
        // Resuming reloads the user, which shows the nickname saved on the server.
        controller.pause().resume();
        waitFor(() -> texts(mine).contains("酒友"));

        click(mine, R.id.setPwd);
        setPassword(next(ResetPasswordActivity.class), user.mobile, "pw2024");
        click(mine, R.id.setPayPwd);
        setPassword(next(ResetPasswordActivity.class), user.mobile, "654321");
        // Both resets reach the same server row, one for each password field.
        assertEquals("pw2024", user.password);
        assertEquals("654321", user.payPassword);

        click(mine, R.id.mobileArea);
        ChangeMobileActivity old = start(ChangeMobileActivity.class, next(ChangeMobileActivity.class));
        assertEquals("13900000005", text(old, R.id.mobile));
        // A code request that cannot reach the server closes its loading dialog.
        TestSupport.offline(true);
        click(old, R.id.getCode);
        loaded();
        TestSupport.offline(false);
        click(old, R.id.getCode);
        dialog("发送成功");
        // When the countdown ends, a second code can be asked for.
        waitFor(() -> text(old, R.id.getCode).startsWith("重新发送"));
        // Setting countDown to 1 makes the next tick end the countdown, instead of waiting for the
        // whole wait.
        ReflectionHelpers.setField(old, "countDown", 1);
        waitFor(() -> text(old, R.id.getCode).equals("获取验证码"));
        click(old, R.id.getCode);
        dialog("发送成功");
        type(old, R.id.code, code("13900000005"));
        // Confirming the old mobile opens a new ChangeMobileActivity, where the new mobile is
        // typed and confirmed.
        click(old, R.id.sure);
        ChangeMobileActivity fresh = start(ChangeMobileActivity.class, next(ChangeMobileActivity.class));
        type(fresh, R.id.mobile, "13900000015");
        click(fresh, R.id.getCode);
        dialog("发送成功");
        type(fresh, R.id.code, code("13900000015"));
        click(fresh, R.id.sure);
        dialog("操作成功");
        // After the mobile changes, the app drops the login and opens LoginActivity.
        next(LoginActivity.class);
        assertFalse(JSWClientUtil.isLogin(app));
        assertEquals("13900000015", user.mobile);
    }

    /**
     * Native graphics are needed so that the clipped image has real pixels for the colour check
     * below.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void avatarIsPickedClippedUploadedAndCarriedByTheProfile() throws Exception {
        ShopData.User user = login("13900000006");
        ActivityController<MineActivity> controller = Robolectric.buildActivity(MineActivity.class).setup();
        final MineActivity mine = controller.get();
        loaded();
        click(mine, R.id.avatarItem);
        AvatarActivity avatar = start(AvatarActivity.class, next(AvatarActivity.class));
        ShadowActivity shadow = Shadows.shadowOf(avatar);
        click(avatar, R.id.photo);
        // The photo button starts a picker for a result; answering it with the file's URI stands
        // in for the gallery.
        Intent chooser = shadow.getNextStartedActivityForResult().intent;
        shadow.receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo())));
        final ClipImageActivity clip = start(ClipImageActivity.class, shadow.getNextStartedActivityForResult().intent);
        click(clip, R.id.bt_ok);
        waitFor(() -> clip.isFinishing());
        // The clip screen returns the URL the server stored as the avatar.
        assertEquals(user.avatar, Shadows.shadowOf(clip).getResultIntent().getStringExtra("imageUrl"));
        Bitmap uploaded = BitmapFactory.decodeStream(new URL(user.avatar).openStream());
        // The uploaded image must be square, and its centre pixel must still be the photo's blue.
        assertEquals(uploaded.getWidth(), uploaded.getHeight());
        int centre = uploaded.getPixel(uploaded.getWidth() / 2, uploaded.getHeight() / 2);
        assertTrue(Color.blue(centre) > 200 && Color.red(centre) < 50);

        controller.pause().resume();
        loaded();
        click(mine, R.id.avatarItem);
        // The next tap on the avatar row passes the stored URL on to AvatarActivity.
        assertEquals(user.avatar, next(AvatarActivity.class).getStringExtra("avatarUrl"));
    }

    /** Taps a picture, then the popup's row (photo or camera), and answers the app's intent with the photo. */
    private void choosePicture(IdentityActivity identity, int picture, int row) throws Exception {
        click(identity, picture);
        Shadows.shadowOf(app).getLatestPopupWindow().getContentView().findViewById(row).performClick();
        ShadowActivity shadow = Shadows.shadowOf(identity);
        Intent asked = shadow.getNextStartedActivityForResult().intent;
        // For the camera row, the photo bytes are written to the URI the app gave in EXTRA_OUTPUT,
        // and the result carries no data. For the gallery row, the result carries the file's URI.
        if (row == R.id.camera) {
            try (OutputStream out = app.getContentResolver().openOutputStream((Uri) asked.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
                out.write(Files.readAllBytes(photo().toPath()));
            }
        }
        shadow.receiveResult(asked, Activity.RESULT_OK, row == R.id.camera ? null : new Intent().setData(Uri.fromFile(photo())));
        loaded();
    }

    @Test
    public void realNameApplicationUploadsTheIdPhotosAndShowsAsApplying() throws Exception {
        ShopData.User user = login("13900000009");
        ActivityController<MineActivity> controller = Robolectric.buildActivity(MineActivity.class).setup();
        final MineActivity mine = controller.get();
        // 未认证 is shown before any application has been made.
        waitFor(() -> texts(mine).contains("未认证"));
        click(mine, R.id.identityArea);
        IdentityActivity identity = start(IdentityActivity.class, next(IdentityActivity.class));
        loaded();
        choosePicture(identity, R.id.idCardPicturePositive, R.id.photo);
        choosePicture(identity, R.id.idCardPictureNegative, R.id.photo);
        choosePicture(identity, R.id.idCardHand, R.id.camera);
        // Tapping a picture that is already set and choosing the watch row must open the viewer at
        // 1/1.
        click(identity, R.id.idCardHand);
        Shadows.shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.watch).performClick();
        assertTrue(texts(start(PhotoShowActivity.class, next(PhotoShowActivity.class))).contains("1/1"));

        type(identity, R.id.name, "王小明");
        type(identity, R.id.idCard, "31010119900101123X");
        click(identity, R.id.submit);
        dialog("申请成功");
        assertTrue(texts(identity).contains("申请中"));
        assertEquals(View.GONE, identity.findViewById(R.id.submit).getVisibility());
        // The server records status 1 and the ID number, while the screen shows 申请中 and hides the
        // submit button.
        assertEquals(1, user.realName.status);
        assertEquals("31010119900101123X", user.realName.idCard);
        // The uploaded pictures are served as sent.
        assertEquals(photo().length(), new URL(user.realName.realPic).openConnection().getContentLength());
        controller.pause().resume();
        waitFor(() -> texts(mine).contains("申请中"));
    }

    /** Opens the city or district list from the address screen, taps the named row and hands back the result. */
    private void chooseArea(AddressActivity address, int area, String name) {
        click(address, area);
        Intent asked = Shadows.shadowOf(address).getNextStartedActivityForResult().intent;
        ListAreaActivity areas = start(ListAreaActivity.class, asked);
        ListView list = (ListView) areas.findViewById(R.id.list);
        // Every row whose content equals name is clicked.
        for (int i = 0; i < list.getCount(); i++) {
            if (name.equals(((SelectItem) list.getItemAtPosition(i)).getContent())) {
                list.performItemClick(null, i, i);
            }
        }
        ShadowActivity shadow = Shadows.shadowOf(areas);
        // The list screen's result code and intent are handed to the address screen through
        // receiveResult.
        Shadows.shadowOf(address).receiveResult(asked, shadow.getResultCode(), shadow.getResultIntent());
    }

    @Test
    public void addressIsAddedWithCityAndDistrictFromTheListsEditedAndDeleted() throws Exception {
        // matches needs the whole name to match, so "city|district" selects exactly the tables
        // named city and district.
        TestSupport.saveBasicData("city|district");
        ShopData.User user = login("13900000010");
        ActivityController<AddressesActivity> controller = Robolectric.buildActivity(AddressesActivity.class).setup();
        final AddressesActivity list = controller.get();
        click(list, R.id.add_address);
        AddressActivity add = start(AddressActivity.class, next(AddressActivity.class));
        click(add, R.id.sure);
        dialog("请输入联系人姓名!");
        type(add, R.id.name, "李女士");
        type(add, R.id.mobile, "13900000010");
        // ladyImg sets the gender that the server stores as 2.
        click(add, R.id.ladyImg);
        chooseArea(add, R.id.cityArea, "上海市");
        chooseArea(add, R.id.districtArea, "徐汇区");
        type(add, R.id.address, "漕溪北路1号");
        click(add, R.id.sure);
        dialog("操作成功");
        assertTrue(add.isFinishing());
        ShopData.Address saved = addresses(user).get(0);
        // 102 is the district id the seeded district table gives 徐汇区.
        assertEquals(102, saved.districtId);
        assertEquals(2, saved.gender);

        controller.pause().resume();
        RecyclerView rows = ((RefreshRecyclerView) list.findViewById(R.id.addresses)).getRecyclerView();
        waitFor(() -> texts(list).contains("漕溪北路1号"));
        // The edit button of the first row opens AddressActivity with that address; the same
        // intent is used again below for the delete.
        rows.getChildAt(0).findViewById(R.id.edit).performClick();
        Intent open = next(AddressActivity.class);
        final AddressActivity edit = start(AddressActivity.class, open);
        waitFor(() -> texts(edit).contains("徐汇区") && texts(edit).contains("上海市"));
        type(edit, R.id.address, "漕溪北路2号");
        click(edit, R.id.sure);
        dialog("操作成功");
        assertEquals("漕溪北路2号", saved.address);
        // Editing only the street must keep the stored gender.
        assertEquals(2, saved.gender);

        AddressActivity delete = start(AddressActivity.class, open);
        loaded();
        click(delete, R.id.delete);
        // The delete asks for confirmation first; its sure button sends the request.
        ShadowDialog.getLatestDialog().findViewById(R.id.sure).performClick();
        dialog("操作成功");
        assertTrue(addresses(user).isEmpty());
    }

    @Test
    public void addressListDeletesASwipedRowAndInSelectModeReturnsTheTappedOne() throws Exception {
        ShopData.User user = login("13900000011");
        // Ids above 127, which Integer caches no longer share.
        for (int id = 191; id <= 192; id++) {
            add(data.addresses, ShopData.Address.class, "{addressId:" + id + ",userId:" + user.userId
                    + ",name:'王先生',gender:1,mobile:" + user.mobile + ",address:'人民大道" + id + "号',districtId:101}");
        }
        AddressesActivity list = start(AddressesActivity.class, null);
        final RecyclerView rows = ((RefreshRecyclerView) list.findViewById(R.id.addresses)).getRecyclerView();
        waitFor(() -> rows.getChildCount() == 2);
        int[] at = new int[2];
        View delete = rows.getChildAt(0).findViewById(R.id.delete);
        delete.getLocationInWindow(at);
        float y = at[1] + delete.getHeight() / 2f;
        // Swiping left from near the right edge to x 10 opens the first row's delete button; the
        // drag that follows starts and ends on that button, so it acts as a tap.
        drag(list, rows.getWidth() - 10, y, 10, y);
        drag(list, at[0] + delete.getWidth() / 2f, y, at[0] + delete.getWidth() / 2f, y);
        dialog("操作成功");
        waitFor(() -> rows.getChildCount() == 1);
        assertEquals(1, addresses(user).size());
        assertEquals(192, addresses(user).get(0).addressId);

        // In select mode, the row whose id matches selectId shows its selected mark.
        AddressesActivity select = start(AddressesActivity.class, new Intent().putExtra("isSelect", true).putExtra("selectId", 192));
        final RecyclerView choices = ((RefreshRecyclerView) select.findViewById(R.id.addresses)).getRecyclerView();
        waitFor(() -> choices.getChildCount() == 1);
        assertEquals(View.VISIBLE, choices.getChildAt(0).findViewById(R.id.selected).getVisibility());
        choices.getChildAt(0).getLocationInWindow(at);
        // A down and up at the same point inside the row chooses it; the screen answers with
        // result code 1 and the address as an extra.
        drag(select, at[0] + 50, at[1] + 20, at[0] + 50, at[1] + 20);
        assertEquals(1, Shadows.shadowOf(select).getResultCode());
        AddressResponseModel chosen = (AddressResponseModel) Shadows.shadowOf(select).getResultIntent().getSerializableExtra("address");
        assertEquals(192, chosen.getAddressId().intValue());

        // A pull-down the server turns away still ends its spinner.
        synchronized (data) {
            user.token = "cd" + user.mobile;
        }
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) rows.getParent();
        rows.getLocationInWindow(at);
        // A drag that starts at the top of the list and moves 480 px down triggers the refresh.
        drag(list, at[0] + 50, at[1] + 20, at[0] + 50, at[1] + 500);
        // The spinner's view animation ends on a drawn frame, and then calls for the reload: Robolectric draws none.
        Method end = View.class.getDeclaredMethod("onAnimationEnd");
        end.setAccessible(true);
        end.invoke(swipe.getChildAt(1));
        // The reload has been asked for, so the spinner is running until the refused answer
        // arrives.
        assertTrue(swipe.isRefreshing());
        waitFor(() -> !swipe.isRefreshing());
        // The answer was 请登录!, whose dialog may already have run its 2 s out.
        waitFor(() -> TestSupport.visibleTexts(ShadowDialog.getLatestDialog()).contains("请登录!"));
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        next(LoginActivity.class);
    }

    @Test
    public void hongbaoListShowsTheUsableOnesAndSelectModeReturnsOneTheOrderReaches() throws Exception {
        ShopData.User user = login("13900000012");
        // 911 is usable from 30 and 912 from 100; 913 is used and 914 has expired. Only the 30 and
        // 100 thresholds may appear.
        addHongbao(user, 911, 30, "2099-12-31", false);
        addHongbao(user, 912, 100, "2099-12-31", false);
        addHongbao(user, 913, 10, "2099-12-31", true);
        addHongbao(user, 914, 10, "2000-01-01", false);
        final HongbaoActivity list = start(HongbaoActivity.class, null);
        waitFor(() -> texts(list).contains("满100.00 元可用"));
        assertTrue(texts(list).contains("满30.00 元可用"));
        assertFalse(texts(list).contains("满10.00 元可用"));

        HongbaoActivity select = start(HongbaoActivity.class,
                new Intent().putExtra("isSelect", true).putExtra("price", 50.0).putExtra("selectId", 911));
        loaded();
        ListView rows = ((PullToRefreshListView) select.findViewById(R.id.list)).getRefreshableView();
        // Tapping position 2 must leave the screen open, and position 1 must return 911 with
        // result code 2.
        rows.performItemClick(null, 2, 2);
        assertFalse(select.isFinishing());
        rows.performItemClick(null, 1, 1);
        assertEquals(2, Shadows.shadowOf(select).getResultCode());
        UserHongbaoResponseModel chosen = (UserHongbaoResponseModel) Shadows.shadowOf(select).getResultIntent().getSerializableExtra("hongbao");
        assertEquals(911, chosen.getId());
    }

    @Test
    public void helpSendsTheFeedbackAndAboutUsShowsItsPage() throws Exception {
        ShopData.User user = login("13900000013");
        HelperActivity help = start(HelperActivity.class, null);
        // An empty feedback is refused before any request is made.
        click(help, R.id.submit);
        dialog("反馈内容不能为空!");
        type(help, R.id.content, "希望多些商家");
        click(help, R.id.submit);
        dialog("操作成功");
        assertTrue(help.isFinishing());
        // The newest advice row must carry the user's id and the text typed.
        ShopData.Advice advice = data.advices.get(data.advices.size() - 1);
        assertEquals(user.userId, advice.userId);
        assertEquals("希望多些商家", advice.content);
        // The COMPANY code loads the page the server keeps under that code.
        assertTrue(page(start(WebActivity.class, new Intent().putExtra("code", "COMPANY"))).contains("附近商家，送货上门"));
        // The '#' and '%' in this content check that page() returns it intact.
        String content = "<p style=\"color:#333\">满100元打95%折</p>";
        synchronized (data) {
            data.webContents.put("OFFER", content);
        }
        assertEquals(content, page(start(WebActivity.class, new Intent().putExtra("code", "OFFER"))));
    }
}
