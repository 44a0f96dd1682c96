package com.pelsalio.jsw.model;

/**
 * Client version item of the basic data ("clientVersion"): private version number, public
 * version name and whether the update is forced.
 */
public class AppVersionItem {

    private int privateVersion;
    private String publicVersion;
    private boolean force;

    public int getPrivateVersion() {
        return privateVersion;
    }

    public void setPrivateVersion(int privateVersion) {
        this.privateVersion = privateVersion;
    }

    public String getPublicVersion() {
        return publicVersion;
    }

    public void setPublicVersion(String publicVersion) {
        this.publicVersion = publicVersion;
    }

    public boolean isForce() {
        return force;
    }

    public void setForce(boolean force) {
        this.force = force;
    }
}
