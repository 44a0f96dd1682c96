/*
 * Holds one saved place as a bean with coordinates, city and district names and a street address.
 * The no-argument constructor leaves every field at its default for filling through setters, while
 * the five-argument one sets everything except id, which stays 0 until setId is called.
 */
package com.pelsalio.jsw.model;

import java.io.Serializable;

/**
 * A place the user orders to, kept in the local locations table. Serializable so it can travel in an Intent.
 */
public class LocationModel implements Serializable {

    private int id;
    /**
     * lat and lng are plain doubles with no range check; the constructor takes them in lat, lng
     * order, so passing them swapped silently swaps the coordinates.
     */
    private double lat;
    private double lng;
    private String cityName;
    private String district;
    private String address;

    public LocationModel() {
    }

    public LocationModel(double lat, double lng, String cityName, String district, String address) {
        this.lat = lat;
        this.lng = lng;
        this.cityName = cityName;
        this.district = district;
        this.address = address;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
