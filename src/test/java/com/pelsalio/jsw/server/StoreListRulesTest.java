/*
 * Checks store listing, offers and collections against one ShopServer shared by every test in the
 * class. call sends the seed user's token only when logIn is set, data asserts success and returns
 * the data array, and stores wraps getStoreList. Two tests change the shared ShopData, one
 * changing a product price and one the seed user's collections, while holding the data object's
 * lock.
 */
package com.pelsalio.jsw.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.pelsalio.jsw.TestSupport;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** getStoreList's, getOffersProduct's and getUserCollectionStore's rules as the app's requests meet them. */
public class StoreListRulesTest {
    private static ShopServer server;

    @BeforeClass
    public static void start() throws Exception {
        server = new ShopServer();
        server.start();
    }

    @AfterClass
    public static void stop() {
        server.stop();
    }

    /** The envelope of the call, made as the seed user when logIn. */
    private static JsonObject call(String endpoint, boolean logIn) throws Exception {
        // userId 1 goes with every call; without logIn the token is null, as for a caller who
        // never logged in.
        return TestSupport.call(server, endpoint, logIn ? server.data().user(1).token : null, 1, null);
    }

    private static JsonArray data(String endpoint, boolean logIn) throws Exception {
        JsonObject envelope = call(endpoint, logIn);
        assertTrue(envelope.toString(), envelope.get("success").getAsBoolean());
        return envelope.getAsJsonArray("data");
    }

    private static JsonArray stores(String query) throws Exception {
        return data("getStoreList?" + query, false);
    }

    @Test
    public void nearbyStoresAreWithinReachNearestFirstAndPagedByOffset() throws Exception {
        // type 1 with lat and lng, and with radius, district and keyword left empty, asks for
        // nearby stores.
        String near = "length=10&radius=&districtId=&type=1&lat=31.23&lng=121.474&keyword=";
        JsonArray first = stores("start=1&" + near);
        // Pages of 10: 10 + 2 = 12 stores within reach.
        JsonArray second = stores("start=11&" + near);
        assertEquals(10, first.size());
        // The two stores by the West Lake are out of reach from Shanghai.
        assertEquals(2, second.size());
        double last = 0;
        for (JsonElement store : first) {
            // Distance in degrees, with the longitude difference scaled by cos(latitude) so both
            // axes compare; only the order matters here.
            double d = Math.hypot(store.getAsJsonObject().get("lat").getAsDouble() - 31.23,
                    (store.getAsJsonObject().get("lng").getAsDouble() - 121.474) * Math.cos(Math.toRadians(31.23)));
            // Stores at equal distance may come in either order.
            assertTrue(d >= last);
            last = d;
        }
        // MessageFormat writes an offset of 1001 as "1,001": an empty page, not an error.
        assertEquals(0, stores("start=1,001&" + near).size());
    }

    @Test
    public void districtAndKeywordNarrowTheList() throws Exception {
        // type 2 with empty lat and lng lists stores by district, here 102.
        JsonArray xuhui = stores("start=1&length=10&districtId=102&type=2&lat=&lng=&keyword=");
        assertEquals(2, xuhui.size());
        for (JsonElement store : xuhui) {
            assertTrue(store.getAsJsonObject().get("address").getAsString().contains("徐汇区"));
        }
        // A product name matches too, and only the matching products come with the store.
        JsonArray coffee = stores("start=1&length=10&type=1&lat=31.23&lng=121.474&keyword=%E5%92%96%E5%95%A1");
        // Two stores match the keyword 咖啡, sent URL-encoded.
        assertEquals(2, coffee.size());
        for (JsonElement store : coffee) {
            JsonArray products = store.getAsJsonObject().getAsJsonArray("products");
            // A store matches by its own name or through matching products.
            assertTrue(store.getAsJsonObject().get("name").getAsString().contains("咖啡") || products.size() > 0);
            for (JsonElement product : products) {
                assertTrue(product.getAsJsonObject().get("productName").getAsString().contains("咖啡"));
            }
        }
    }

    @Test
    public void offersLeaveOutStoresWithNothingBelowItsOldPriceAndThoseOutOfReach() throws Exception {
        // The second page near Shanghai: two stores with offers beyond the first ten.
        String near = "getOffersProduct?lng=121.473701&lat=31.230416&length=10&start=11";
        assertEquals(2, data(near, false).size());
        // Changes the shared data under its lock while the server runs.
        synchronized (server.data()) {
            ShopData.Product qingtuan = server.data().store(4).productTypes.get(0).products.get(0);
            // At its old price the product is no longer an offer, and store 4 drops off the page.
            qingtuan.price = qingtuan.oldPrice;
        }
        assertEquals(1, data(near, false).size());
        // From the West Lake coordinates, two stores are in reach.
        assertEquals(2, data("getOffersProduct?lng=120.148636&lat=30.242865&length=10&start=1", false).size());
    }

    @Test
    public void collectionsNeedALoginAndComeInTheOrderCollectedPaged() throws Exception {
        JsonObject anonymous = call("getUserCollectionStore?start=1&length=10", false);
        assertFalse(anonymous.get("success").getAsBoolean());
        assertEquals("INVALID_TOKEN", anonymous.get("message").getAsString());
        List<Integer> collected = new ArrayList<>();
        // Ids 12 down to 1, so the order collected differs from id order.
        for (int id = 12; id >= 1; id--) {
            collected.add(id);
        }
        synchronized (server.data()) {
            server.data().user(1).collections = collected;
        }
        // Collection order, not id order: id 12 comes first.
        assertEquals(12, data("getUserCollectionStore?start=1&length=10", true).get(0).getAsJsonObject().get("id").getAsInt());
        JsonArray second = data("getUserCollectionStore?start=11&length=10", true);
        assertEquals(2, second.size());
        // The second page holds the last two, ending with id 1.
        assertEquals(1, second.get(1).getAsJsonObject().get("id").getAsInt());
    }
}
