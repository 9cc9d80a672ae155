/*
 * Builds one process-wide snapshot of app, device and screen details used as the shared base data
 * for reports. getInstance reads every field once, when it first constructs the object from the
 * given Context and the global trackerConfig and screenInfo. Later calls return that same instance
 * and ignore their context argument. Fields marked @Expose are the ones a Gson set to require that
 * annotation serializes.
 */
package com.welvedex.zytracker.data.bean

import android.content.Context
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.welvedex.zytracker.LIB_TYPE
import com.welvedex.zytracker.LIB_VERSION
import com.welvedex.zytracker.screenInfo
import com.welvedex.zytracker.trackerConfig
import com.welvedex.zytracker.utils.DeviceUtil

/**
 * 上报数据的统一基础信息
 */
class ReportBaseBean private constructor(context: Context) {

    @Expose
    @SerializedName("version")
    var version = DeviceUtil.getAppVer(context)

    /**
     * Copied from trackerConfig when the singleton is built, so later changes to trackerConfig do
     * not reach this value; the same holds for appId.
     */
    @Expose
    var marketId = trackerConfig.marketId

    @Expose
    var platform = DeviceUtil._PLATFORM

    @Expose
    val appType = "APP"

    @Expose
    @SerializedName("device_brand")
    var deviceBrand = DeviceUtil.getDeviceBand()

    @Expose
    @SerializedName("device_model")
    var deviceModel = DeviceUtil.getDeviceModel()

    @Expose
    @SerializedName("device_version")
    var deviceVersion = DeviceUtil.getOsVer()

    /**
     * Holds the same value as deviceVersion, since both call getOsVer.
     */
    @Expose
    @SerializedName("os_version")
    var osVersion = DeviceUtil.getOsVer()

    @Expose
    @SerializedName("os")
    var os = DeviceUtil.OS

    @Expose
    @SerializedName("device_id")
    var deviceId = DeviceUtil.getDeviceId(context)

    @Expose
    var uuid = DeviceUtil.getDeviceIdNew(context)

    val deviceType = "mobile"

    var deviceManufacturer = DeviceUtil.getDeviceManufacturer()

    @Expose
    @SerializedName("is_physical_device")
    var isPhysicalDevice = DeviceUtil.isPhysicalDevice(context)

    @Expose
    @SerializedName("supported_abis")
    var supportedAbi: List<String>? = DeviceUtil.getSupportedAbi()

    @Expose
    @SerializedName("android_sdk_int")
    var androidSdkInt = DeviceUtil.getSDkInt()

    @Expose
    @SerializedName("appId")
    var appId: String? = trackerConfig.appId

    @Expose
    var libType = LIB_TYPE

    @Expose
    var libVersion = LIB_VERSION

    /**
     * If screenInfo.width is fractional, toInt truncates it, so 1080.6 becomes 1080; height works
     * the same way.
     */
    @Expose
    var width = screenInfo.width.toInt()

    @Expose
    var height = screenInfo.height.toInt()

    @Expose
    var radio = screenInfo.radio

    companion object {
        @Volatile
        private var instance: ReportBaseBean? = null
        /**
         * The first read skips the lock. Inside the lock the field is checked again, so two
         * threads racing on first use still create only one instance.
         */
        fun getInstance(context: Context): ReportBaseBean {
            instance?.let {
                return it
            }
            return synchronized(this) {
                instance ?: ReportBaseBean(context).also { instance = it }
            }
        }
    }
}
