/*
 * Drives the splash screen in Robolectric against the test server's live ShopData. A first run
 * walks the intro to the main screen and checks the saved basic-data tables and their versions. A
 * second start shows those versions are sent back, so a change made without a new version is not
 * fetched. Further runs cover a failing answer with its retry, a request dropped after the user
 * leaves, and the optional and forced update dialogs. Each test that changes the server's data
 * does so inside synchronized(data) and puts it back in a finally block, so later tests see the
 * seeded values.
 */
package com.pelsalio.jsw.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.pelsalio.jsw.R;
import com.pelsalio.jsw.TestSupport;
import com.pelsalio.jsw.datasave.OperateBasicDataBaseStatic;
import com.pelsalio.jsw.model.CityModel;
import com.pelsalio.jsw.server.ShopData;
import com.pelsalio.jsw.util.JSWClientUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The start: intro, basic data, the update offer, and the second start. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    /**
     * The server's data as setUp fetched it; tests change its fields only inside
     * synchronized(data) blocks and restore them in finally.
     */
    private ShopData data;

    @Before
    public void setUp() throws Exception {
        data = TestSupport.server().data();
        TestSupport.grantManifestPermissions();
    }

    /**
     * Builds the activity and takes it through setup(), so create, start and resume have run
     * before a test looks at its views.
     */
    private SplashActivity start() {
        return Robolectric.buildActivity(SplashActivity.class).setup().get();
    }

    /**
     * Finds a basic-data table by name; a missing name fails the test with that name as the
     * message instead of returning null.
     */
    private static ShopData.BasicTable table(ShopData data, String name) {
        for (ShopData.BasicTable t : data.basicData) {
            if (t.name.equals(name)) {
                return t;
            }
        }
        throw new AssertionError(name);
    }

    /** Taps the last intro page until it leads on (it does once the basic data is saved). */
    private static Intent tapThroughIntro(final SplashActivity splash) throws Exception {
        // Jumps straight to the last intro page with smooth scrolling off, so no page animation
        // has to finish first.
        final ViewPager intro = (ViewPager) splash.findViewById(R.id.container);
        intro.setCurrentItem(intro.getAdapter().getCount() - 1, false);
        // The click is repeated inside the wait because the last page leads on only once the basic
        // data is saved; peek leaves the started intent in place so the get below can consume it,
        // and returns null if the limit passes first.
        TestSupport.idleUntil(() -> {
            intro.getChildAt(intro.getChildCount() - 1).performClick();
            return Shadows.shadowOf(splash).peekNextStartedActivity() != null;
        }, 10000);
        return Shadows.shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void firstRunShowsIntroSavesBasicDataAndSecondStartSendsItsVersionsBack() throws Exception {
        final SplashActivity splash = start();
        // First run: the intro pager shows and the plain splash view is hidden.
        assertEquals(View.VISIBLE, splash.findViewById(R.id.container).getVisibility());
        assertEquals(View.GONE, splash.findViewById(R.id.splash).getVisibility());

        Intent next = tapThroughIntro(splash);
        assertNotNull("the last intro page leads to the main screen", next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        SharedPreferences prefs = JSWClientUtil.getSharedSharedPreferences(splash);
        // startFlag marks the intro as done, and the stored versions are the ones the second start
        // sends back.
        assertTrue(prefs.getBoolean("startFlag", false));
        assertEquals(table(data, "city").version, prefs.getInt("cityVersion", 0));
        assertEquals(table(data, "district").version, prefs.getInt("districtVersion", 0));
        // City 1 and its four districts come from the tables the server sent.
        assertEquals("上海市", OperateBasicDataBaseStatic.getCity(splash, 1).getName());
        assertEquals(4, OperateBasicDataBaseStatic.getAllDistrictByCityId(splash, 1).size());

        // The server renames a city without a new version: the second start sends the saved
        // version, so the table is not sent again; it skips the intro and goes on by itself.
        ShopData.BasicTable city = table(data, "city");
        // Kept so the finally block can put the city table back.
        JsonArray before = city.value;
        JsonArray renamed = new JsonArray();
        JsonObject only = new JsonObject();
        only.addProperty("id", 1);
        only.addProperty("content", "改名市");
        renamed.add(only);
        // The version is left unchanged, so a client that sends its saved version gets no new city
        // table.
        synchronized (data) {
            city.value = renamed;
        }
        try {
            final SplashActivity again = start();
            // With startFlag set, the splash view shows instead of the intro and no tap is needed.
            assertEquals(View.VISIBLE, again.findViewById(R.id.splash).getVisibility());
            TestSupport.idleUntil(() -> Shadows.shadowOf(again).peekNextStartedActivity() != null, 10000);
            assertEquals(MainActivity.class.getName(),
                    Shadows.shadowOf(again).getNextStartedActivity().getComponent().getClassName());
            CityModel kept = OperateBasicDataBaseStatic.getCity(again, 1);
            // Still the old name, which shows the renamed table was never fetched or saved.
            assertEquals("上海市", kept.getName());
        } finally {
            synchronized (data) {
                city.value = before;
            }
        }
    }

    @Test
    public void aFailedAnswerOffersARetry_andOneAfterTheUserLeftIsDropped() throws Exception {
        // Marks the intro as seen, so the start goes straight to requesting the basic data.
        JSWClientUtil.getSharedSharedPreferencesEditor(RuntimeEnvironment.getApplication()).putBoolean("startFlag", true).commit();
        List<ShopData.BasicTable> tables = data.basicData;
        synchronized (data) {
            // With no tables on the server the basic-data answer fails; the tables are restored as
            // soon as the error dialog shows, so the retry below succeeds.
            data.basicData = null;
        }
        final SplashActivity splash;
        try {
            splash = start();
            TestSupport.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 10000);
        } finally {
            synchronized (data) {
                data.basicData = tables;
            }
        }
        AlertDialog failed = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull("a failed answer is shown", failed);
        assertEquals("服务器异常", Shadows.shadowOf(failed).getMessage().toString());
        // The positive button retries; with the tables back, the retry leads to the main screen.
        failed.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestSupport.idleUntil(() -> Shadows.shadowOf(splash).peekNextStartedActivity() != null, 10000);
        assertEquals(MainActivity.class.getName(), Shadows.shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        // Clears Robolectric's record of dialogs, so the null check at the end sees only dialogs
        // shown after this point.
        ShadowAlertDialog.reset();

        // The user leaves while the request is still out (a server that never answers), and it
        // then fails (the server goes away): nothing is shown.
        try (ServerSocket silent = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            // Port 0 picks a free loopback port where nothing ever answers, so the request hangs;
            // closing the socket at the end of the try block makes it fail after the activity has
            // finished.
            System.setProperty("jsw.server", "http://127.0.0.1:" + silent.getLocalPort());
            start().finish();
        }
        // Expected to wait out its limit: a dialog here would mean the late failure reached the
        // finished activity.
        TestSupport.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 2000);
        // Called again to point the client back at the test server, as the store page test's
        // tearDown does.
        TestSupport.server();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void newerClientIsOffered_andAForcedUpdateCannotBeDismissed() throws Exception {
        // The current private version, restored in finally.
        int version = data.clientVersion.privateVersion;
        try {
            synchronized (data) {
                // One above the server's usual value makes the client see a newer version;
                // publicVersion is the text the dialog title shows.
                data.clientVersion.privateVersion = version + 1;
                data.clientVersion.publicVersion = "1.1";
                data.clientVersion.force = false;
            }
            start();
            TestSupport.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 10000);
            AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("发现新版本：1.1", Shadows.shadowOf(offer).getTitle().toString());
            // An optional update keeps its dismiss button.
            assertTrue(offer.getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility() == View.VISIBLE);
            ShadowAlertDialog.reset();

            synchronized (data) {
                data.clientVersion.force = true;
            }
            final SplashActivity splash = start();
            TestSupport.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 10000);
            AlertDialog forced = ShadowAlertDialog.getLatestAlertDialog();
            // A forced update hides the dismiss button and ignores back.
            assertFalse(forced.getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility() == View.VISIBLE);
            forced.onBackPressed();
            assertTrue("back does not close a forced update", forced.isShowing());
            ShadowAlertDialog.reset();
            // The intro's last page offers the update again instead of leading on.
            ViewPager intro = (ViewPager) splash.findViewById(R.id.container);
            // Page 2 is taken as the last intro page; the wait on a condition that never holds
            // just lets the page change settle for 200.
            intro.setCurrentItem(2, false);
            TestSupport.idleUntil(() -> false, 200);
            intro.getChildAt(intro.getChildCount() - 1).performClick();
            assertNotNull(ShadowAlertDialog.getLatestAlertDialog());
            // The tap shows the update dialog again and starts no activity.
            assertNull(Shadows.shadowOf(splash).getNextStartedActivity());
        } finally {
            synchronized (data) {
                data.clientVersion.privateVersion = version;
                data.clientVersion.force = false;
            }
        }
    }
}
