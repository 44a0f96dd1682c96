/*
 * Plain mutable holder of three double scores for service, business and an up-vote rate, stored
 * and returned unchanged.
 */
package com.pelsalio.jsw.model;

public class EvaluationsIntegratedResponseModel {

    /**
     * All default to 0.0 until set; no range is enforced.
     */
    private double service;
    private double business;
    private double upVoteRate;

    public double getService() {
        return service;
    }

    public void setService(double service) {
        this.service = service;
    }

    public double getBusiness() {
        return business;
    }

    public void setBusiness(double business) {
        this.business = business;
    }

    public double getUpVoteRate() {
        return upVoteRate;
    }

    public void setUpVoteRate(double upVoteRate) {
        this.upVoteRate = upVoteRate;
    }
}
