/*
 * Holds one store page's data as plain fields with getters and setters and no logic of its own. A
 * field never set keeps Java's default, so score reads 0, the three flags read false, and the
 * strings, the list and both arrays read null.
 */
package com.pelsalio.jsw.model;

import java.util.List;

/**
 * A store's page: its details, whether the user collected it, and its menu by product type.
 * lat and lng may come as numbers or numeric strings; callers convert them with Double.valueOf.
 */
public class BusinessAndProductsResponseModel {

    private String name;
    private String category;
    private String logo;
    private String notice;
    private String contactPhone;
    private String address;
    private String tradeTime;
    private float score;
    private boolean supportDeliver;
    private boolean supportHongbao;
    private boolean collection;
    /**
     * Kept as text; Double.valueOf on it throws NullPointerException when it is null and
     * NumberFormatException when the text is not a number, so a store without coordinates fails at
     * that call.
     */
    private String lat;
    private String lng;
    /**
     * getProductTypes returns this same list, not a copy, so a caller that sorts or edits it
     * changes the model for every later reader.
     */
    private List<ProductTypeModel> productTypes;
    /**
     * Both arrays work the same way: getPictures and getQualifications hand out the stored arrays
     * themselves, so writing into one changes the model, and either is null until set.
     */
    private String[] pictures;
    private String[] qualifications;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getNotice() {
        return notice;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    public String getContactPhone() {
        return contactPhone;
    }

    public void setContactPhone(String contactPhone) {
        this.contactPhone = contactPhone;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getTradeTime() {
        return tradeTime;
    }

    public void setTradeTime(String tradeTime) {
        this.tradeTime = tradeTime;
    }

    public float getScore() {
        return score;
    }

    public void setScore(float score) {
        this.score = score;
    }

    public boolean isSupportDeliver() {
        return supportDeliver;
    }

    public void setSupportDeliver(boolean supportDeliver) {
        this.supportDeliver = supportDeliver;
    }

    public boolean isSupportHongbao() {
        return supportHongbao;
    }

    public void setSupportHongbao(boolean supportHongbao) {
        this.supportHongbao = supportHongbao;
    }

    public boolean isCollection() {
        return collection;
    }

    public void setCollection(boolean collection) {
        this.collection = collection;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public List<ProductTypeModel> getProductTypes() {
        return productTypes;
    }

    public void setProductTypes(List<ProductTypeModel> productTypes) {
        this.productTypes = productTypes;
    }

    public String[] getPictures() {
        return pictures;
    }

    public void setPictures(String[] pictures) {
        this.pictures = pictures;
    }

    public String[] getQualifications() {
        return qualifications;
    }

    public void setQualifications(String[] qualifications) {
        this.qualifications = qualifications;
    }
}
