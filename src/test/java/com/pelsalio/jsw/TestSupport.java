package com.pelsalio.jsw;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pelsalio.jsw.model.BasicDataResponseModel;
import com.pelsalio.jsw.model.LoginResponseModel;
import com.pelsalio.jsw.server.ShopData;
import com.pelsalio.jsw.server.ShopServer;
import com.pelsalio.jsw.util.JSWClientUtil;
import com.pelsalio.jsw_libs.okhttp.OkHttpHandle;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.Callable;

/**
 * What the tests and the start class share: the shop server replacement on 127.0.0.1 (one per JVM,
 * pointed at by the jsw.server setting), the host's permission grant, bounded waits on the main
 * looper while OkHttp answers, taps, calls to the server as the app makes them, and reading what a
 * screen shows.
 */
public final class TestSupport {
    /** A position a few hundred metres from the seeded stores (人民广场, Shanghai). */
    public static final String NEAR_STORES = "31.230416,121.473701,上海市,黄浦区,上海市黄浦区人民大道120号";
    /** The login token of the seed user (user 1 in seed.json). */
    public static final String SEED_TOKEN = "5f2b9c0e7a4d4e1b9c3a8d6e2f1a0b7c";

    private static ShopServer server;

    private TestSupport() {
    }

    public static synchronized ShopServer server() throws Exception {
        if (server == null) {
            server = new ShopServer();
            server.start();
        }
        System.setProperty("jsw.server", server.origin());
        return server;
    }

    /** Points the app at a port where no server listens, as with no network, or back at the server. */
    public static void offline(boolean off) throws Exception {
        server();
        if (off) {
            System.setProperty("jsw.server", "http://127.0.0.1:1");
        }
    }

    /**
     * Robolectric's ActivityThread has no system context, which a real one has and which
     * LocalActivityManager (MainActivity's tab host) needs to launch the tab activities; its
     * package manager service also lacks the SDK-sandbox query that launch makes.
     */
    public static void giveActivityThreadSystemContext() throws Exception {
        Object thread = Class.forName("android.app.ActivityThread").getMethod("currentActivityThread").invoke(null);
        Field field = thread.getClass().getDeclaredField("mSystemContext");
        field.setAccessible(true);
        if (field.get(thread) != null) {
            return;
        }
        Context system = RuntimeEnvironment.getApplication().getBaseContext();
        PackageManager pm = system.getPackageManager();
        Field service = Class.forName("android.app.ApplicationPackageManager").getDeclaredField("mPM");
        service.setAccessible(true);
        final Object real = service.get(pm);
        Class<?> type = Class.forName("android.content.pm.IPackageManager");
        service.set(pm, Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                if (method.getName().equals("getSdkSandboxPackageName")) {
                    return "com.android.sdksandbox";
                }
                try {
                    return method.invoke(real, args);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
            }
        }));
        field.set(thread, system);
    }

    /** Stores the seed user's login, as a login screen stores it. */
    public static void loginSeedUser() {
        LoginResponseModel login = new LoginResponseModel();
        login.setToken(SEED_TOKEN);
        login.setUserId(1);
        JSWClientUtil.addLogin(RuntimeEnvironment.getApplication(), login);
    }

    /** Saves the server's basic-data tables whose names match, as the splash screen saves them. */
    public static void saveBasicData(String names) throws Exception {
        ShopData data = server().data();
        List<BasicDataResponseModel> tables = new ArrayList<BasicDataResponseModel>();
        synchronized (data) {
            for (ShopData.BasicTable table : data.basicData) {
                if (table.name.matches(names)) {
                    BasicDataResponseModel model = new BasicDataResponseModel();
                    model.setName(table.name);
                    model.setVersion(table.version);
                    model.setValue(table.value.toString());
                    tables.add(model);
                }
            }
        }
        JSWClientUtil.saveBasicData(tables, RuntimeEnvironment.getApplication());
    }

    /** Grants every permission the manifest asks for, as a user who allows them. */
    public static void grantManifestPermissions() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS);
        Shadows.shadowOf(app).grantPermissions(info.requestedPermissions);
    }

    /** Runs the main looper until the condition holds, for at most timeoutMs. */
    public static boolean idleUntil(Callable<Boolean> condition, long timeoutMs) throws Exception {
        long deadline = System.currentTimeMillis() + timeoutMs;
        while (true) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return true;
            }
            if (System.currentTimeMillis() > deadline) {
                return false;
            }
            Thread.sleep(20);
        }
    }

    /** Runs the main looper until the app has no request in flight, so no late reply reaches a closed screen. */
    public static void settle() throws Exception {
        Field field = OkHttpHandle.class.getDeclaredField("client");
        field.setAccessible(true);
        final Dispatcher dispatcher = ((OkHttpClient) field.get(null)).dispatcher();
        idleUntil(() -> dispatcher.runningCallsCount() == 0, 10000);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the view, then runs the main looper: the app's click listeners take the next tap after that. */
    public static void tap(View view) {
        view.performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The envelope the server answers to a call made as the app makes it: with the login headers
     * when a token is given; a GET without a body, else a POST of JSON or of a form.
     */
    public static JsonObject call(ShopServer server, String endpoint, String token, Object userId, String body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.origin() + "/platform/" + endpoint).openConnection();
        if (token != null) {
            c.setRequestProperty("token", token);
            c.setRequestProperty("userId", String.valueOf(userId));
        }
        if (body != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", body.startsWith("{") ? "application/json" : "application/x-www-form-urlencoded");
            c.getOutputStream().write(body.getBytes("UTF-8"));
        }
        return JsonParser.parseString(new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A").next()).getAsJsonObject();
    }

    /** Every text shown (visible, non-empty) in the activity's window, one per line. */
    public static String visibleTexts(Activity activity) {
        return visibleTexts(activity.getWindow());
    }

    public static String visibleTexts(Dialog dialog) {
        return visibleTexts(dialog.getWindow());
    }

    private static String visibleTexts(Window window) {
        StringBuilder out = new StringBuilder();
        collect(window.getDecorView(), out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) {
                out.append(text).append('\n');
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }
}
