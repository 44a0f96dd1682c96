/*
 * Pins the behaviour of the app's plain helpers: JsonUtil's parsing of envelopes and named
 * members, StringUtil's emptiness, mobile and price texts, DateTimeUtil's parsing and second
 * counts, LocationHelper's distance text, CalculateUtils.sub and StoreUtils.isInTradeTime. Each
 * test calls the helpers directly with fixed inputs, except the trade-time test, which builds its
 * ranges from the current clock through range and clock so its expectations hold at any hour. The
 * price test swaps the default locale and restores it in a finally block.
 */
package com.pelsalio.jsw.util;

import com.google.gson.JsonParseException;
import com.pelsalio.jsw.model.ApiResponseResult;
import com.pelsalio.jsw.model.BasicItemModel;
import com.pelsalio.jsw.model.LocationModel;
import com.pelsalio.jsw_libs.util.DateTimeUtil;
import com.pelsalio.jsw_libs.util.JsonUtil;
import com.pelsalio.jsw_libs.util.LocationHelper;
import com.pelsalio.jsw_libs.util.StringUtil;

import org.junit.Test;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * The plain helpers as their callers use them: JSON envelopes and members, price, mobile and
 * distance texts, the payment countdown's dates, money subtraction, and store trading hours (built
 * around the current time, so they hold at any hour).
 */
public class HelperRulesTest {

    @Test
    public void envelopeParsesAndNonJsonThrowsForHttpUtilToCatch() {
        ApiResponseResult r = JsonUtil.parseJsonWithGson(
                "{\"success\":false,\"message\":\"INVALID_TOKEN\",\"statusCode\":200,\"data\":null}", ApiResponseResult.class);
        assertFalse(r.isSuccess());
        assertEquals("INVALID_TOKEN", r.getMessage());
        // statusCode stays 200 while success is false; the error is told by success and message.
        assertEquals(200, r.getStatusCode());
        try {
            // Gson rejects the HTML page with a JsonParseException.
            JsonUtil.parseJsonWithGson("<html>502 Bad Gateway</html>", ApiResponseResult.class);
            fail("a non-JSON answer must throw, HttpUtil.responseResult turns that into the server error");
        } catch (JsonParseException expected) {
        }
    }

    @Test
    public void getJsonByNameGivesArraysAsJsonAndValuesUnquoted() {
        String data = JsonUtil.getJsonByName("{\"data\":[{\"id\":1,\"content\":\"上海市\"}]}", "data");
        // An array member comes back as JSON text, ready for parseJsonArrayWithGson.
        List<BasicItemModel> items = JsonUtil.parseJsonArrayWithGson(data, BasicItemModel.class);
        assertEquals("上海市", items.get(0).getContent());
        // A string member comes back unquoted, with its escaped quote turned back into a plain
        // one.
        assertEquals("app_id=1&sign=x\"y", JsonUtil.getJsonByName("{\"data\":\"app_id=1&sign=x\\\"y\"}", "data"));
        // A number comes back as its text, "17".
        assertEquals(17, (int) Integer.valueOf(JsonUtil.getJsonByName("{\"data\":17}", "data")));
        assertNull(JsonUtil.getJsonByName("{\"data\":null}", "data"));
        // Null both for a JSON null and for a missing member.
        assertNull(JsonUtil.getJsonByName("{\"success\":true}", "data"));
    }

    @Test
    public void parseByNameGivesNullOrEmptyListWhenDataIsAbsent() {
        LocationModel m = JsonUtil.parseJsonWithGsonByName("{\"data\":{\"lat\":31.2,\"cityName\":\"上海市\"}}", "data", LocationModel.class);
        assertEquals("上海市", m.getCityName());
        assertNull(JsonUtil.parseJsonWithGsonByName("{\"data\":null}", "data", LocationModel.class));
        assertEquals(2, JsonUtil.parseJsonArrayWithGsonByName("{\"data\":[{\"id\":1},{\"id\":2}]}", "data", BasicItemModel.class).size());
        // The array form gives an empty list, not null, for a null member and, next, for a missing
        // one.
        assertTrue(JsonUtil.parseJsonArrayWithGsonByName("{\"data\":null}", "data", BasicItemModel.class).isEmpty());
        assertTrue(JsonUtil.parseJsonArrayWithGsonByName("{\"success\":true}", "data", BasicItemModel.class).isEmpty());
    }

    @Test
    public void emptyMeansNullOrBlank() {
        assertTrue(StringUtil.isEmpty(null));
        assertTrue(StringUtil.isEmpty(""));
        // Whitespace alone counts as empty, while text with spaces around it doesn't.
        assertTrue(StringUtil.isEmpty(" \t"));
        assertFalse(StringUtil.isEmpty(" a "));
    }

    @Test
    public void mobileIsElevenDigitsStartingWith13To19() {
        assertTrue(StringUtil.isMobileNO("13812345678"));
        // Numbers starting with 12 are refused, as are ten and twelve digits below.
        assertFalse(StringUtil.isMobileNO("12812345678"));
        assertFalse(StringUtil.isMobileNO("1381234567"));
        assertFalse(StringUtil.isMobileNO("138123456789"));
    }

    @Test
    public void priceIsTwoDecimalsThatParseBackInAnyLocale() {
        Locale saved = Locale.getDefault();
        // German formatting writes a decimal comma, so this shows the dot is kept.
        Locale.setDefault(Locale.GERMANY);
        try {
            assertEquals("1234567.50", StringUtil.getPrice(1234567.5));
            // 18 / 22 × 10 = 8.1818…, written 8.18.
            assertEquals("8.18", StringUtil.getDiscount(22, 18));
        } finally {
            Locale.setDefault(saved);
        }
    }

    @Test
    public void paymentCountdownReadsSecondsSinceCreationAndThrowsOnBadTime() throws Exception {
        Date created = DateTimeUtil.strToDate("2017-01-01 10:00:00", null);
        Date now = DateTimeUtil.strToDate("2017-01-01 10:10:00", null);
        // Later date first: ten minutes gives 600 seconds.
        assertEquals(600, DateTimeUtil.secondsBetween(now, created));
        // With a null format the dashed date-and-time text above parses, while this slashed date
        // gives null.
        Date bad = DateTimeUtil.strToDate("2017/01/01", null);
        assertNull(bad);
        try {
            // secondsBetween throws ParseException on the null date.
            DateTimeUtil.secondsBetween(now, bad);
            fail("an unparsed creation time must reach PaymentActivity's ParseException catch");
        } catch (ParseException expected) {
        }
    }

    @Test
    public void distanceIsWholeMetresUpToAKilometreThenKilometresWithTwoDecimals() {
        assertEquals("1m", LocationHelper.getDistance(0.4f));
        // Under a metre shows as 1m, while 999.9 keeps whole metres as 999m.
        assertEquals("999m", LocationHelper.getDistance(999.9f));
        assertEquals("1000m", LocationHelper.getDistance(1000f));
        // Exactly 1000 still shows in metres; 1040.2 m becomes 1.04km.
        assertEquals("1.04km", LocationHelper.getDistance(1040.2f));
    }

    @Test
    public void subtractionIsExactForMoney() {
        // In plain double arithmetic 0.3 − 0.1 is 0.19999999999999998; a delta of 0 asks for
        // exactly 0.2.
        assertEquals(0.2, CalculateUtils.sub(0.3, 0.1), 0);
    }

    /**
     * Ranges are built from now, with an hour's margin on every edge. Of a range and its reverse
     * (start and end swapped) one is written across midnight (start after end), so at any hour
     * both the same-day rule and the across-midnight rule are checked.
     */
    @Test
    public void tradeTimeFollowsTheClockAcrossMidnight() {
        assertTrue(StoreUtils.isInTradeTime(range(-60, 60)));
        // The reverse of the open range covers every hour but the two around now, so now is
        // outside it.
        assertFalse(StoreUtils.isInTradeTime(range(60, -60)));
        // A range that ended an hour ago.
        assertFalse(StoreUtils.isInTradeTime(range(-180, -60)));
        // Its reverse runs from an hour ago round the clock to three hours ago, which takes in
        // now.
        assertTrue(StoreUtils.isInTradeTime(range(-60, -180)));
        // A range that starts in an hour; its reverse below takes in now.
        assertFalse(StoreUtils.isInTradeTime(range(60, 180)));
        assertTrue(StoreUtils.isInTradeTime(range(180, 60)));
        // Equal start and end count as open.
        assertTrue(StoreUtils.isInTradeTime(range(-60, -60)));
        // Null and 全天营业 both count as open all day.
        assertTrue(StoreUtils.isInTradeTime(null));
        assertTrue(StoreUtils.isInTradeTime("全天营业"));
    }

    /** "HH:mm-HH:mm" from now + startMinutes to now + endMinutes, on a 24-hour clock. */
    private static String range(int startMinutes, int endMinutes) {
        return clock(startMinutes) + "-" + clock(endMinutes);
    }

    private static String clock(int minutesFromNow) {
        // Calendar.add carries into the hour and the day, so minutes past midnight wrap and only
        // HH:mm is kept.
        Calendar c = Calendar.getInstance();
        c.add(Calendar.MINUTE, minutesFromNow);
        // Locale.US keeps the digits ASCII whatever the default locale; HOUR_OF_DAY gives the
        // 24-hour clock.
        return String.format(Locale.US, "%02d:%02d", c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE));
    }
}
