/*
 * Replacement for the shop's server, which can't be had: the account endpoints. SMS codes are
 * random six digits kept in ShopData.codes (what the phone would show) and used up by the call
 * that checks them. Logging in by code registers an unknown mobile; every user keeps one hex token.
 * Also the profile, real-name, hongbao, advice and web-page endpoints.
 */
package com.pelsalio.jsw.server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

class AccountApi {

    private static final Random random = new Random();

    static void register(final ShopData data, Map<String, ShopServer.Endpoint> endpoints) {
        endpoints.put("sendCode", new ShopServer.Endpoint() {
            @Override
            public Object call(ShopServer.Request req) throws ShopServer.ApiError {
                String mobile = req.param("mobile");
                if (!mobile.matches("^1[3-9]\\d{9}$")) {
                    throw new ShopServer.ApiError("请输入正确的手机号");
                }
                data.codes.put(mobile, String.format("%06d", random.nextInt(1000000)));
                return null;
            }
        });
        endpoints.put("userLogin", new ShopServer.Endpoint() {
            @Override
            public Object call(ShopServer.Request req) throws ShopServer.ApiError {
                return userLogin(data, req);
            }
        });
        endpoints.put("checkMobileCode", new ShopServer.Endpoint() {
            @Override
            public Object call(ShopServer.Request req) throws ShopServer.ApiError {
                ownCode(data, req);
                return null;
            }
        });
        endpoints.put("updateMobile", new ShopServer.Endpoint() {
            @Override
            public Object call(ShopServer.Request req) throws ShopServer.ApiError {
                ShopData.User user = req.user();
                String mobile = req.param("mobile");
                if (byMobile(data, mobile) != null) {
                    throw new ShopServer.ApiError("该手机号已被注册");
                }
                useCode(data, mobile, req.param("code"));
                user.mobile = mobile;
                return null;
            }
        });
        endpoints.put("userResetPwd", new ShopServer.Endpoint() {
            @Override
            public Object call(ShopServer.Request req) throws ShopServer.ApiError {
                String pwd = required(req, "pwd", "请输入密码");
                ownCode(data, req).password = pwd;
                return null;
            }
        });
        endpoints.put("setPayPwd", new ShopServer.Endpoint() {
            @Override
            public Object call(ShopServer.Request req) throws ShopServer.ApiError {
                String pwd = req.param("pwd");
                if (!pwd.matches("\\d{6}")) {
                    throw new ShopServer.ApiError("支付密码为6位数字");
                }
                ownCode(data, req).payPassword = pwd;
                return null;
            }
        });
        endpoints.put("getUserInfo", new ShopServer.Endpoint() {
            @Override
            public Object call(ShopServer.Request req) throws ShopServer.ApiError {
                ShopData.User user = req.user();
                Map<String, Object> info = new LinkedHashMap<String, Object>();
                info.put("nickname", user.nickname);
                info.put("avatar", req.url(user.avatar));
                info.put("mobile", user.mobile);
                info.put("realNameStatus", user.realName.status);
                info.put("balance", user.balance);
                info.put("hongbaoCount", usableHongbaos(data, user).size());
                return info;
            }
        });
        endpoints.put("updateUserNickName", new ShopServer.Endpoint() {
            @Override
            public Object call(ShopServer.Request req) throws ShopServer.ApiError {
                req.user().nickname = required(req, "nickName", "请输入昵称");
                return null;
            }
        });
        endpoints.put("updateAvatar", new ShopServer.Endpoint() {
            @Override
            public Object call(ShopServer.Request req) throws ShopServer.ApiError {
                req.user().avatar = required(req, "avatar", "请上传头像");
                return null;
            }
        });
        endpoints.put("getRealNameInfo", new ShopServer.Endpoint() {
            @Override
            public Object call(ShopServer.Request req) throws ShopServer.ApiError {
                return req.user().realName;
            }
        });
        endpoints.put("applyOrUpdateRealName", new ShopServer.Endpoint() {
            @Override
            public Object call(ShopServer.Request req) throws ShopServer.ApiError {
                return applyOrUpdateRealName(req);
            }
        });
        endpoints.put("getUserHb", new ShopServer.Endpoint() {
            @Override
            public Object call(ShopServer.Request req) throws ShopServer.ApiError {
                return usableHongbaos(data, req.user());
            }
        });
        endpoints.put("advice", new ShopServer.Endpoint() {
            @Override
            public Object call(ShopServer.Request req) throws ShopServer.ApiError {
                ShopData.Advice advice = new ShopData.Advice();
                advice.userId = req.user().userId;
                advice.content = required(req, "content", "反馈内容不能为空!");
                data.advices.add(advice);
                return null;
            }
        });
        endpoints.put("getWebContent", new ShopServer.Endpoint() {
            @Override
            public Object call(ShopServer.Request req) throws ShopServer.ApiError {
                String content = data.webContents.get(req.param("code"));
                if (content == null) {
                    throw new ShopServer.ApiError("页面不存在");
                }
                Map<String, Object> page = new LinkedHashMap<String, Object>();
                page.put("content", content);
                return page;
            }
        });
    }

    /** mobile, pwd, type (1 SMS code, 2 password). Returns {token, userId}. */
    static Map<String, Object> userLogin(ShopData data, ShopServer.Request req) throws ShopServer.ApiError {
        String mobile = req.param("mobile");
        ShopData.User user = byMobile(data, mobile);
        if ("1".equals(req.param("type"))) {
            useCode(data, mobile, req.param("pwd"));
            if (user == null) {
                user = new ShopData.User();
                for (ShopData.User other : data.users) {
                    user.userId = Math.max(user.userId, other.userId);
                }
                user.userId++;
                user.mobile = mobile;
                user.nickname = mobile.substring(0, 3) + "****" + mobile.substring(7);
                user.avatar = "";
                user.yhQuota = data.yhQuota;
                user.realName = new ShopData.RealName();
                user.realName.realName = user.realName.idCard = "";
                user.realName.idCardPicturePositive = user.realName.idCardPictureNegative = user.realName.realPic = "";
                user.collections = new ArrayList<Integer>();
                data.users.add(user);
            }
        } else if (user == null || user.password == null || !user.password.equals(req.param("pwd"))) {
            throw new ShopServer.ApiError("手机号或密码错误");
        }
        if (user.token == null) {
            user.token = UUID.randomUUID().toString().replace("-", "");
        }
        Map<String, Object> login = new LinkedHashMap<String, Object>();
        login.put("token", user.token);
        login.put("userId", user.userId);
        return login;
    }

    /** realName, idCard, the three picture URLs. Sets the status to 1 (applying). */
    static Object applyOrUpdateRealName(ShopServer.Request req) throws ShopServer.ApiError {
        ShopData.RealName info = req.user().realName;
        if (info.status == 1 || info.status == 2) {
            throw new ShopServer.ApiError(info.status == 1 ? "实名认证申请中" : "已实名认证");
        }
        String idCard = req.param("idCard");
        if (!idCard.matches("(\\d{14}[0-9a-zA-Z])|(\\d{17}[0-9a-zA-Z])")) {
            throw new ShopServer.ApiError("身份证号错误");
        }
        String realName = required(req, "realName", "姓名不能为空");
        String positive = required(req, "idCardPicturePositive", "请上传身份证正面图片");
        String negative = required(req, "idCardPictureNegative", "请上传身份证背面图片");
        info.realPic = required(req, "realPic", "请上传手持身份证照片");
        info.realName = realName;
        info.idCardPicturePositive = positive;
        info.idCardPictureNegative = negative;
        info.idCard = idCard;
        info.status = 1;
        return null;
    }

    /** The user's unused hongbao that have not expired (expiryDate is the last day of use). */
    static List<ShopData.Hongbao> usableHongbaos(ShopData data, ShopData.User user) {
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        List<ShopData.Hongbao> usable = new ArrayList<ShopData.Hongbao>();
        for (ShopData.Hongbao hongbao : data.hongbaos) {
            if (hongbao.userId == user.userId && !hongbao.used && hongbao.expiryDate.compareTo(today) >= 0) {
                usable.add(hongbao);
            }
        }
        return usable;
    }

    static ShopData.User byMobile(ShopData data, String mobile) {
        for (ShopData.User user : data.users) {
            if (mobile.equals(user.mobile)) {
                return user;
            }
        }
        return null;
    }

    /** Checks the code last sent to the mobile and uses it up. */
    private static void useCode(ShopData data, String mobile, String code) throws ShopServer.ApiError {
        if (code.isEmpty() || !code.equals(data.codes.get(mobile))) {
            throw new ShopServer.ApiError("验证码错误");
        }
        data.codes.remove(mobile);
    }

    /** The logged-in user, once the code sent to their own mobile checks out. */
    private static ShopData.User ownCode(ShopData data, ShopServer.Request req) throws ShopServer.ApiError {
        ShopData.User user = req.user();
        if (!user.mobile.equals(req.param("mobile"))) {
            throw new ShopServer.ApiError("手机号与当前账号不符");
        }
        useCode(data, user.mobile, req.param("code"));
        return user;
    }

    private static String required(ShopServer.Request req, String name, String message) throws ShopServer.ApiError {
        String value = req.param(name);
        if (value.trim().isEmpty()) {
            throw new ShopServer.ApiError(message);
        }
        return value;
    }
}
