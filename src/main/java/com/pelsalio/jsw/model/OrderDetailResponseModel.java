/*
 * Holds the full details of one order as a flat bean plus two nested beans for the delivery
 * contact and the courier, with no logic of its own. Order lines are a list of BuyProduct, and
 * price is a single stored double next to them; nothing here checks that it matches the sum of the
 * lines. Every field never set keeps Java's default: 0 for storeId and status, false for
 * supportDeliver, and null for the strings, the list and both nested objects.
 */
package com.pelsalio.jsw.model;

import java.util.List;

/**
 * Details of one order. createTime has the format yyyy-MM-dd HH:mm:ss.
 * contactInfo is set for delivery orders; deliverInfo only once a courier takes the order.
 */
public class OrderDetailResponseModel {

    private int storeId;
    private String storeName;
    private String logo;
    /**
     * status is a number code and statusDesc its text; the setters do not keep them in step, so
     * changing one leaves the other as it was.
     */
    private int status;
    private String statusDesc;
    /**
     * Kept as text; parsing it needs a matching pattern such as SimpleDateFormat("yyyy-MM-dd
     * HH:mm:ss"), whose parse throws ParseException on text in another format.
     */
    private String createTime;
    /**
     * getProducts returns the stored list itself, so editing it edits this order; it is null until
     * set.
     */
    private List<BuyProduct> products;
    /**
     * yhmdRemark is held apart from the general remark field below; the two are set and read
     * separately.
     */
    private String yhmdRemark;
    private double price;
    private boolean supportDeliver;
    /**
     * Both nested objects come back through plain getters and may be null, so callers check them
     * before reading contact or courier fields.
     */
    private ContactInfo contactInfo;
    private DeliverInfo deliverInfo;
    private String orderNo;
    private String payTypeDesc;
    private String remark;
    private String password;
    private String storeContactMobile;
    private String serviceMobile;

    public int getStoreId() {
        return storeId;
    }

    public void setStoreId(int storeId) {
        this.storeId = storeId;
    }

    public String getStoreName() {
        return storeName;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getStatusDesc() {
        return statusDesc;
    }

    public void setStatusDesc(String statusDesc) {
        this.statusDesc = statusDesc;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public List<BuyProduct> getProducts() {
        return products;
    }

    public void setProducts(List<BuyProduct> products) {
        this.products = products;
    }

    public String getYhmdRemark() {
        return yhmdRemark;
    }

    public void setYhmdRemark(String yhmdRemark) {
        this.yhmdRemark = yhmdRemark;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public boolean isSupportDeliver() {
        return supportDeliver;
    }

    public void setSupportDeliver(boolean supportDeliver) {
        this.supportDeliver = supportDeliver;
    }

    public ContactInfo getContactInfo() {
        return contactInfo;
    }

    public void setContactInfo(ContactInfo contactInfo) {
        this.contactInfo = contactInfo;
    }

    public DeliverInfo getDeliverInfo() {
        return deliverInfo;
    }

    public void setDeliverInfo(DeliverInfo deliverInfo) {
        this.deliverInfo = deliverInfo;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getPayTypeDesc() {
        return payTypeDesc;
    }

    public void setPayTypeDesc(String payTypeDesc) {
        this.payTypeDesc = payTypeDesc;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getStoreContactMobile() {
        return storeContactMobile;
    }

    public void setStoreContactMobile(String storeContactMobile) {
        this.storeContactMobile = storeContactMobile;
    }

    public String getServiceMobile() {
        return serviceMobile;
    }

    public void setServiceMobile(String serviceMobile) {
        this.serviceMobile = serviceMobile;
    }

    /**
     * Delivery contact of an order; gender 1 means male.
     */
    public static class ContactInfo {

        /**
         * Plain fields of the contact; gender holds whatever number was set, and only 1 has a
         * meaning given above.
         */
        private String contact;
        private int gender;
        private String mobile;
        private String address;
        // district name
        private String district;

        public String getContact() {
            return contact;
        }

        public void setContact(String contact) {
            this.contact = contact;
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

        public String getDistrict() {
            return district;
        }

        public void setDistrict(String district) {
            this.district = district;
        }
    }

    /**
     * The courier delivering the order.
     */
    public static class DeliverInfo {

        /**
         * The courier's name and mobile are plain strings, both null until set.
         */
        private String name;
        private String mobile;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }
    }
}
