/*
 * Flattens a ReportBaseBean's device, app and screen fields into one request body that also
 * carries a list of items of any type T. Most fields are copied once at construction, while utoken
 * and customTime are left for the sender to fill in just before the body is serialised.
 */
package com.welvedex.zytracker.net

import com.welvedex.zytracker.base.http.RequestBean
import com.welvedex.zytracker.data.bean.ReportBaseBean

import java.util.LinkedList

class ReportBean<T>(reportBaseBean: ReportBaseBean, items: LinkedList<T>) : RequestBean() {
    var deviceId: String = reportBaseBean.deviceId//设备唯一id(待定)
    var uuid: String = reportBaseBean.uuid//设备随机uuid
    var items: LinkedList<T>? = items
    var deviceModel: String = reportBaseBean.deviceModel//型号
    var deviceBrand: String = reportBaseBean.deviceBrand //设备厂商
    var isPhysicalDevice: Boolean = reportBaseBean.isPhysicalDevice//是否真机
    var os = reportBaseBean.os //手机系统 android
    var osVersion: String = reportBaseBean.osVersion//手机系统版本
    /**
     * The !! makes construction throw NullPointerException when the base bean has no supportedAbi
     * list.
     */
    var supportedAbi: List<String> = reportBaseBean.supportedAbi!! //架构
    var androidSdkInt: Int = reportBaseBean.androidSdkInt //sdk int
    var appId: String? = reportBaseBean.appId
    var version: String? = reportBaseBean.version //version
    var libType: String = reportBaseBean.libType //libType
    var libVersion: String? = reportBaseBean.libVersion //libVersion
    var clientWidth: Int = reportBaseBean.width //屏幕宽
    var clientHeight: Int = reportBaseBean.height //屏幕高
    var radio: Double = reportBaseBean.radio
    /**
     * Reading utoken before it is assigned throws UninitializedPropertyAccessException;
     * OperationManager assigns it before each upload.
     */
    lateinit var utoken: String
    lateinit var marketId: String

    init {
        marketId = reportBaseBean.marketId
    }

    /**
     * Stays 0 until a sender stamps it with the current epoch milliseconds.
     */
    var customTime: Long = 0
    var deviceType: String = reportBaseBean.deviceType
    var deviceManufacturer: String = reportBaseBean.deviceManufacturer
    var appType: String = reportBaseBean.appType
}
