/*
 * Exercises JSWClientUtil's stored state under Robolectric, which supplies the application context
 * whose preferences and database hold it. Basic data goes in through saveBasicData as rows built
 * by entry, each with a name, a version and a JSON value, and is read back through JSWClientUtil's
 * getters and OperateBasicDataBaseStatic's lookups. Login, locations and search history go in
 * through their add methods and come back through the matching getters. Several tests first check
 * that nothing is saved yet, so they rely on each test starting from an empty store.
 */
package com.pelsalio.jsw.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.pelsalio.jsw.datasave.OperateBasicDataBaseStatic;
import com.pelsalio.jsw.model.BasicDataResponseModel;
import com.pelsalio.jsw.model.LocationModel;
import com.pelsalio.jsw.model.LoginResponseModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * What the app keeps on the phone: the basic data the splash screen saves and the screens look up,
 * the delivery-time ranges, the login state, the order locations and the search history.
 */
@RunWith(RobolectricTestRunner.class)
public class JSWClientUtilTest {

    /**
     * The application Robolectric runs; every call in these tests gets it.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * One basic-data row as the splash screen gets it, whose value is the table's JSON text.
     */
    private static BasicDataResponseModel entry(String name, int version, String value) {
        BasicDataResponseModel m = new BasicDataResponseModel();
        m.setName(name);
        m.setVersion(version);
        m.setValue(value);
        return m;
    }

    @Test
    public void savedVersionsAreTheOnesSplashSendsBackAndPriceKeysHoldOnlyValues() {
        // With nothing saved, the distribution price reads 0.00 and the discount 100.
        assertEquals("0.00", JSWClientUtil.getDistributePrice(context));
        assertEquals(100, JSWClientUtil.getDiscount(context));
        // An empty value list updates only the version: no price, discount or client is taken from it.
        JSWClientUtil.saveBasicData(Arrays.asList(entry("distribution", 7, "[]"), entry("discount", 8, "[]"),
                entry("clientVersion", 9, "[]")), context);
        // The empty lists leave both defaults in place.
        assertEquals("0.00", JSWClientUtil.getDistributePrice(context));
        assertEquals(100, JSWClientUtil.getDiscount(context));

        JSWClientUtil.saveBasicData(Arrays.asList(
                entry("city", 1, "[{\"id\":1,\"content\":\"上海市\"}]"),
                entry("district", 2, "[{\"id\":101,\"name\":\"黄浦区\",\"cityId\":1}]"),
                entry("cancelReason", 3, "[{\"id\":1,\"content\":\"不想买了\"}]"),
                entry("report", 4, "[{\"id\":1,\"content\":\"虚假信息\"}]"),
                entry("bank", 5, "[{\"id\":1,\"content\":\"工商银行\"}]"),
                entry("distribution", 6, "[{\"id\":1,\"content\":\"20\"}]"),
                entry("discount", 7, "[{\"id\":1,\"content\":\"90\"}]"),
                entry("distanceDeliverTimeVersion", 8, "[]"),
                entry("payExpiredVersion", 9, "[{\"id\":1,\"content\":\"30\"}]"),
                entry("distributeRangeDescVersion", 10, "[{\"id\":3,\"content\":\"3公里内\"}]")), context);
        // The keys SplashActivity reads to ask only for newer tables.
        SharedPreferences prefs = JSWClientUtil.getSharedSharedPreferences(context);
        // The first seven names are stored under name plus Version, the last three under their own
        // name, with payExpiredVersion going under the key payExpiredVersoiin.
        String[] keys = {"cityVersion", "districtVersion", "cancelReasonVersion", "reportVersion", "bankVersion",
                "distributionVersion", "discountVersion", "distanceDeliverTimeVersion", "payExpiredVersoiin", "distributeRangeDescVersion"};
        for (int i = 0; i < keys.length; i++) {
            // Key i holds version i + 1, the order of the entries; distributionVersion and
            // discountVersion now hold 6 and 7, lower than the 7 and 8 saved before, so a save
            // overwrites a version even when it is lower.
            assertEquals(keys[i], i + 1, prefs.getInt(keys[i], 0));
        }
        // The values "20" and "90" come back as 20.00 and 90.
        assertEquals("20.00", JSWClientUtil.getDistributePrice(context));
        assertEquals(90, JSWClientUtil.getDiscount(context));
    }

    @Test
    public void basicDataTablesAreReplacedAndLookedUpById() {
        JSWClientUtil.saveBasicData(Arrays.asList(
                entry("city", 1, "[{\"id\":1,\"content\":\"上海市\"},{\"id\":2,\"content\":\"杭州市\"}]"),
                entry("district", 1, "[{\"id\":101,\"name\":\"黄浦区\",\"cityId\":1},{\"id\":102,\"name\":\"徐汇区\",\"cityId\":1},"
                        + "{\"id\":201,\"name\":\"西湖区\",\"cityId\":2}]"),
                entry("cancelReason", 1, "[{\"id\":1,\"content\":\"不想买了\"},{\"id\":2,\"content\":\"商家缺货\"}]"),
                entry("report", 1, "[{\"id\":1,\"content\":\"虚假信息\"}]")), context);
        // The second save sends only the city table, at version 2.
        JSWClientUtil.saveBasicData(Collections.singletonList(
                entry("city", 2, "[{\"id\":1,\"content\":\"上海\"},{\"id\":3,\"content\":\"南京市\"}]")), context);

        // The city table is replaced whole: id 1 renamed, id 2 gone and id 3 added, leaving two
        // rows, while the other tables keep their first save.
        assertEquals(2, OperateBasicDataBaseStatic.getAllCity(context).size());
        assertEquals("上海", OperateBasicDataBaseStatic.getCity(context, 1).getName());
        assertNull(OperateBasicDataBaseStatic.getCity(context, 2));
        assertEquals(3, OperateBasicDataBaseStatic.getAllDistrict(context).size());
        // District 102 belongs to city 1.
        assertEquals(1, OperateBasicDataBaseStatic.getDistrict(context, 102).getCityId());
        assertNull(OperateBasicDataBaseStatic.getDistrict(context, 999));
        // Districts 101 and 102 are in city 1; 201 isn't.
        assertEquals(2, OperateBasicDataBaseStatic.getAllDistrictByCityId(context, 1).size());
        // Rows keep their saved order: index 1 is id 2.
        assertEquals("商家缺货", OperateBasicDataBaseStatic.getCancelReason(context).get(1).getContent());
        assertEquals("虚假信息", OperateBasicDataBaseStatic.getAllReportReason(context).get(0).getContent());
    }

    @Test
    public void deliverTimeAddsTheRangesMinutesAndFallsBackBeyondThem() throws Exception {
        JSWClientUtil.saveBasicData(Collections.singletonList(entry("distanceDeliverTimeVersion", 1,
                "[{\"id\":1,\"distanceStart\":\"0\",\"distanceEnd\":\"3000\",\"timeLength\":\"30\",\"createTime\":\"2017-01-01 00:00:00\"},"
                        + "{\"id\":2,\"distanceStart\":\"3000\",\"distanceEnd\":\"6000\",\"timeLength\":\"45\",\"createTime\":\"2017-01-01 00:00:00\"}]")), context);
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        // 2999.9 falls in the first range, 0 to 3000: 10:00 + 30 minutes = 10:30.
        assertEquals("大约10:30送达", JSWClientUtil.getDeliverServiceTime(context, 2999.9f, f.parse("2017-01-01 10:00")));
        // 3000 falls in the second range, whose start counts as inside: 10:00 + 45 minutes =
        // 10:45.
        assertEquals("大约10:45送达", JSWClientUtil.getDeliverServiceTime(context, 3000f, f.parse("2017-01-01 10:00")));
        // 6000 lies past every range, since a range's end isn't inside it.
        assertEquals("尽快送达", JSWClientUtil.getDeliverServiceTime(context, 6000f, f.parse("2017-01-01 10:00")));
    }

    @Test
    public void loginStateFollowsAddLoginAndLogout() {
        assertFalse(JSWClientUtil.isLogin(context));
        // Logged out, the header map is empty.
        assertTrue(JSWClientUtil.getUserHeader(context).isEmpty());

        LoginResponseModel login = new LoginResponseModel();
        login.setToken("tok-1");
        login.setUserId(7);
        JSWClientUtil.addLogin(context, login);
        assertTrue(JSWClientUtil.isLogin(context));
        assertEquals("tok-1", JSWClientUtil.getUserHeader(context).get("token"));
        // The header carries userId as text.
        assertEquals("7", JSWClientUtil.getUserHeader(context).get("userId"));

        JSWClientUtil.logout(context);
        // logout ends the login state.
        assertFalse(JSWClientUtil.isLogin(context));
    }

    @Test
    public void theLastAddedLocationIsTheSelectedOne() {
        assertNull(JSWClientUtil.getSelectedLocation(context));
        // Arguments are lat, lng, city, district and address, as the getters below read them back.
        JSWClientUtil.addLocation(context, new LocationModel(31.230416, 121.473701, "上海市", "黄浦区", "人民大道120号"));
        JSWClientUtil.addLocation(context, new LocationModel(30.242865, 120.148636, "杭州市", "西湖区", "龙井路1号"));

        assertEquals(2, JSWClientUtil.getLocations(context).size());
        LocationModel selected = JSWClientUtil.getSelectedLocation(context);
        // The later addition is selected, and both stay in the list.
        assertEquals("杭州市", selected.getCityName());
        assertEquals("西湖区", selected.getDistrict());
        assertEquals("龙井路1号", selected.getAddress());
        assertEquals(30.242865, selected.getLat(), 1e-9);
        assertEquals(120.148636, selected.getLng(), 1e-9);
    }

    @Test
    public void searchHistoryKeepsEachKeywordOnce() {
        assertTrue(JSWClientUtil.getHistory(context).isEmpty());
        JSWClientUtil.addSearchHistory(context, "小笼包");
        JSWClientUtil.addSearchHistory(context, "咖啡");
        JSWClientUtil.addSearchHistory(context, "小笼包");
        JSWClientUtil.addSearchHistory(context, " ");
        // A repeated keyword isn't added again and keeps its first place; a blank one isn't added
        // at all.
        assertEquals(Arrays.asList("小笼包", "咖啡"), JSWClientUtil.getHistory(context));
    }
}
