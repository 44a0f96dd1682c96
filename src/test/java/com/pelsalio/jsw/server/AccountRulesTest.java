package com.pelsalio.jsw.server;

import com.google.gson.JsonObject;
import com.pelsalio.jsw.TestSupport;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import java.net.URLEncoder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The account rules as the app's requests meet them: SMS codes, login state, own rows only. */
public class AccountRulesTest {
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

    /** Posts the form as the app does, with the login headers when a token is given; the envelope. */
    private static JsonObject post(String endpoint, String token, Object userId, String... form) throws Exception {
        StringBuilder body = new StringBuilder();
        for (int i = 0; i < form.length; i += 2) {
            body.append(form[i]).append('=').append(URLEncoder.encode(form[i + 1], "UTF-8")).append('&');
        }
        return TestSupport.call(server, endpoint, token, userId, body.toString());
    }

    private static String message(JsonObject envelope) {
        return envelope.get("message").getAsString();
    }

    /** Sends a code to the mobile and logs in with it; the login data. */
    private static JsonObject loginByCode(String mobile) throws Exception {
        post("sendCode", null, null, "mobile", mobile);
        return post("userLogin", null, null, "mobile", mobile, "pwd", server.data().codes.get(mobile), "type", "1").getAsJsonObject("data");
    }

    @Test
    public void aCodeLogsInOnceAndAMobileIsRegisteredOnce() throws Exception {
        assertEquals("请输入正确的手机号", message(post("sendCode", null, null, "mobile", "12345678901")));
        post("sendCode", null, null, "mobile", "13700000001");
        String code = server.data().codes.get("13700000001");
        assertTrue(code.matches("\\d{6}"));
        assertEquals("验证码错误", message(post("userLogin", null, null, "mobile", "13700000001", "pwd", "", "type", "1")));
        JsonObject first = post("userLogin", null, null, "mobile", "13700000001", "pwd", code, "type", "1").getAsJsonObject("data");
        assertTrue(first.get("token").getAsString().matches("[0-9a-f]{32}"));
        assertEquals("验证码错误", message(post("userLogin", null, null, "mobile", "13700000001", "pwd", code, "type", "1")));
        assertEquals(first, loginByCode("13700000001"));
        // No login password is set yet.
        assertEquals("手机号或密码错误", message(post("userLogin", null, null, "mobile", "13700000001", "pwd", "", "type", "2")));
    }

    @Test
    public void onlyTheLoggedInUserChangesTheirOwnAccountAndAddresses() throws Exception {
        // Never logged in (no headers) or logged out (token "", userId 0).
        assertEquals("INVALID_TOKEN", message(post("getUserInfo", null, null)));
        assertEquals("INVALID_TOKEN", message(post("getUserInfo", "", 0)));
        // A code is checked against the mobile it was sent to, and a registered mobile is taken.
        post("sendCode", null, null, "mobile", "13700000002");
        String code = server.data().codes.get("13700000002");
        assertEquals("手机号与当前账号不符", message(post("checkMobileCode", TestSupport.SEED_TOKEN, 1, "mobile", "13700000002", "code", code)));
        assertEquals("该手机号已被注册", message(post("updateMobile", TestSupport.SEED_TOKEN, 1, "mobile", "13800138000", "code", code)));
        assertEquals("支付密码为6位数字", message(post("setPayPwd", TestSupport.SEED_TOKEN, 1, "mobile", "13800138000", "pwd", "12ab", "code", code)));
        // Another user's address (the seed user's address 1) can't be read, changed or deleted.
        JsonObject other = loginByCode("13700000003");
        String token = other.get("token").getAsString();
        int userId = other.get("userId").getAsInt();
        assertEquals("地址不存在", message(post("getUserAddressDetail", token, userId, "addressId", "1")));
        assertEquals("地址不存在", message(post("deleteUserAddress", token, userId, "addressId", "1")));
        String[] address = {"addressId", "1", "name", "李", "mobile", "13700000003", "address", "路1号", "districtId", "101"};
        assertEquals("地址不存在", message(post("addOrUpdateUserAddress", token, userId, address)));
        // The district must be one of the basic-data districts.
        address[9] = "999";
        assertEquals("请选择区!", message(post("addOrUpdateUserAddress", TestSupport.SEED_TOKEN, 1, address)));
        assertEquals(0, post("getUserAddress", token, userId).getAsJsonArray("data").size());
    }
}
