/*
 * Replacement for the shop's server, which can't be had: updateBasicData. It hands out each
 * basic-data table whose version in the seed is newer than the one the app sends, and the
 * clientVersion entry only when the seed names a newer client than the app's.
 */
package com.pelsalio.jsw.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class BasicDataApi {

    static void register(final ShopData data, Map<String, ShopServer.Endpoint> endpoints) {
        endpoints.put("updateBasicData", new ShopServer.Endpoint() {
            @Override
            public Object call(ShopServer.Request req) {
                return updateBasicData(data, req);
            }
        });
    }

    /** [{name, version, value: [...]}] */
    static List<Map<String, Object>> updateBasicData(ShopData data, ShopServer.Request req) {
        List<Map<String, Object>> tables = new ArrayList<Map<String, Object>>();
        for (ShopData.BasicTable table : data.basicData) {
            Double sent = req.number(table.param);
            if (sent == null || sent.intValue() < table.version) {
                tables.add(entry(table.name, table.version, table.value));
            }
        }
        // The app sends "2" + its version, e.g. "21".
        Double client = req.number("clientVersion");
        ShopData.AppVersion newest = data.clientVersion;
        if (newest != null && (client == null || client.intValue() < newest.privateVersion)) {
            JsonArray value = new JsonArray();
            value.add(new Gson().toJsonTree(newest));
            tables.add(entry("clientVersion", newest.privateVersion, value));
        }
        return tables;
    }

    private static Map<String, Object> entry(String name, int version, JsonArray value) {
        Map<String, Object> entry = new LinkedHashMap<String, Object>();
        entry.put("name", name);
        entry.put("version", version);
        entry.put("value", value);
        return entry;
    }
}
