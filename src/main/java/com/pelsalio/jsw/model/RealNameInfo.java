/*
 * Carries the user's real-name application as a bean; status is a plain int, so nothing here
 * rejects a value outside the four codes, and the strings stay null until set.
 */
package com.pelsalio.jsw.model;

/**
 * The user's real-name application. status: 0 未认证, 1 申请中, 2 认证完成, 3 认证失败.
 */
public class RealNameInfo {

    private int status;
    private String realName;
    private String idCard;
    /**
     * The three picture fields are plain strings with no check that they are filled; a getter
     * returns null for one never set, so callers reading a partial application must allow for
     * that.
     */
    private String idCardPicturePositive;
    private String idCardPictureNegative;
    private String realPic;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getIdCard() {
        return idCard;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public String getIdCardPicturePositive() {
        return idCardPicturePositive;
    }

    public void setIdCardPicturePositive(String idCardPicturePositive) {
        this.idCardPicturePositive = idCardPicturePositive;
    }

    public String getIdCardPictureNegative() {
        return idCardPictureNegative;
    }

    public void setIdCardPictureNegative(String idCardPictureNegative) {
        this.idCardPictureNegative = idCardPictureNegative;
    }

    public String getRealPic() {
        return realPic;
    }

    public void setRealPic(String realPic) {
        this.realPic = realPic;
    }
}
