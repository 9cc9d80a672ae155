/*
 * Bundles one measurement result: the user info, the raw Bl8OriginBean reading and the computed
 * CalculateRes8InfoBean, each with a plain getter and setter and no null checks.
 */
package com.ixdelix.bleoperator.device.beans;

import java.io.Serializable;

public class Bl8ResultBean implements Serializable {

    private UserInfoBean userInfo;
    /**
     * This is the source of the 33 resistance values through getResArray, and it also holds the
     * raw weight.
     */
    private Bl8OriginBean deviceInfo;
    private CalculateRes8InfoBean calculateInfo;

    public UserInfoBean getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfoBean userInfo) {
        this.userInfo = userInfo;
    }

    public Bl8OriginBean getDeviceInfo() {
        return deviceInfo;
    }

    public void setDeviceInfo(Bl8OriginBean deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    public CalculateRes8InfoBean getCalculateInfo() {
        return calculateInfo;
    }

    public void setCalculateInfo(CalculateRes8InfoBean calculateInfo) {
        this.calculateInfo = calculateInfo;
    }

}
