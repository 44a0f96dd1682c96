package com.pelsalio.jsw.model;

import java.io.Serializable;

/**
 * A saved delivery address of the user. Serializable so it can travel in an Intent.
 * addressId and districtId are boxed: null means a new address / no district chosen yet.
 */
public class AddressResponseModel implements Serializable {

    private Integer addressId;
    private String name;
    // 1 男士, otherwise 女士
    private int gender;
    private String mobile;
    private String address;
    private Integer districtId;

    public Integer getAddressId() {
        return addressId;
    }

    public void setAddressId(Integer addressId) {
        this.addressId = addressId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public Integer getDistrictId() {
        return districtId;
    }

    public void setDistrictId(Integer districtId) {
        this.districtId = districtId;
    }
}
