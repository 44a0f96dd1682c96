/*
 * Replacement for the shop's server, which can't be had: the user's delivery addresses. Each user
 * sees and changes only their own; an address's district must be one of the basic-data districts.
 */
package com.pelsalio.jsw.server;

import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class AddressApi {

    static void register(final ShopData data, Map<String, ShopServer.Endpoint> endpoints) {
        endpoints.put("getUserAddress", new ShopServer.Endpoint() {
            @Override
            public Object call(ShopServer.Request req) throws ShopServer.ApiError {
                int userId = req.user().userId;
                List<ShopData.Address> own = new ArrayList<ShopData.Address>();
                for (ShopData.Address address : data.addresses) {
                    if (address.userId == userId) {
                        own.add(address);
                    }
                }
                return own;
            }
        });
        endpoints.put("getUserAddressDetail", new ShopServer.Endpoint() {
            @Override
            public Object call(ShopServer.Request req) throws ShopServer.ApiError {
                return own(data, req);
            }
        });
        endpoints.put("addOrUpdateUserAddress", new ShopServer.Endpoint() {
            @Override
            public Object call(ShopServer.Request req) throws ShopServer.ApiError {
                return addOrUpdate(data, req);
            }
        });
        endpoints.put("deleteUserAddress", new ShopServer.Endpoint() {
            @Override
            public Object call(ShopServer.Request req) throws ShopServer.ApiError {
                data.addresses.remove(own(data, req));
                return null;
            }
        });
    }

    /** The caller's address named by addressId, else an error. */
    static ShopData.Address own(ShopData data, ShopServer.Request req) throws ShopServer.ApiError {
        int userId = req.user().userId;
        Double id = req.number("addressId");
        for (ShopData.Address address : data.addresses) {
            if (id != null && address.addressId == id.intValue() && address.userId == userId) {
                return address;
            }
        }
        throw new ShopServer.ApiError("地址不存在");
    }

    /** addressId (absent: a new address), name, gender, mobile, address, isDefault, districtId. */
    static Object addOrUpdate(ShopData data, ShopServer.Request req) throws ShopServer.ApiError {
        int userId = req.user().userId;
        if (req.param("name").trim().isEmpty()) {
            throw new ShopServer.ApiError("请输入联系人姓名!");
        }
        if (req.param("mobile").trim().isEmpty()) {
            throw new ShopServer.ApiError("请输入联系电话!");
        }
        if (!isDistrict(data, req.number("districtId"))) {
            throw new ShopServer.ApiError("请选择区!");
        }
        if (req.param("address").trim().isEmpty()) {
            throw new ShopServer.ApiError("请输入收货地址!");
        }
        ShopData.Address address = req.number("addressId") == null ? null : own(data, req);
        if (address == null) {
            address = new ShopData.Address();
            for (ShopData.Address other : data.addresses) {
                address.addressId = Math.max(address.addressId, other.addressId);
            }
            address.addressId++;
            address.userId = userId;
            data.addresses.add(address);
        }
        address.name = req.param("name");
        address.gender = "2".equals(req.param("gender")) ? 2 : 1;
        address.mobile = req.param("mobile");
        address.address = req.param("address");
        address.districtId = req.number("districtId").intValue();
        address.isDefault = "true".equals(req.param("isDefault"));
        return null;
    }

    private static boolean isDistrict(ShopData data, Double id) {
        for (ShopData.BasicTable table : data.basicData) {
            if (table.name.equals("district")) {
                for (JsonElement district : table.value) {
                    if (id != null && district.getAsJsonObject().get("id").getAsInt() == id.intValue()) {
                        return true;
                    }
                }
            }
        }
        return false;
    }
}
