/*
 * Plain mutable record pairing a distance range, bounded by start and end strings, with a time
 * length string, plus an id and a creation time; getters and setters store and return each value
 * unchanged.
 */
package com.pelsalio.jsw.model;

public class DistanceDeliverTimeModel {

    private int id;
    /**
     * Kept as strings, so range comparisons need parsing first; nothing checks that start precedes
     * end.
     */
    private String distanceStart;
    private String distanceEnd;
    private String timeLength;
    private String createTime;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getDistanceStart() {
        return distanceStart;
    }

    public void setDistanceStart(String distanceStart) {
        this.distanceStart = distanceStart;
    }

    public String getDistanceEnd() {
        return distanceEnd;
    }

    public void setDistanceEnd(String distanceEnd) {
        this.distanceEnd = distanceEnd;
    }

    public String getTimeLength() {
        return timeLength;
    }

    public void setTimeLength(String timeLength) {
        this.timeLength = timeLength;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
}
