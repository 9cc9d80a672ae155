/*
 * Collects device, OS and app facts through static helpers on a companion object, mostly thin
 * reads of Build fields and system services. The app version name and an in-memory device UUID are
 * cached in companion fields for the life of the process, while getDeviceIdNew keeps its id in
 * shared preferences so it survives restarts. Emulator detection first runs build-property and
 * operator-name checks, then probes for a dial handler, a light sensor and the CPU vendor text
 * from /proc/cpuinfo. Several helpers catch exceptions and return a fixed fallback instead of
 * throwing.
 */
package com.welvedex.zytracker.utils

import android.content.Context
import android.content.Intent
import android.hardware.Sensor
import android.hardware.SensorManager
import android.net.Uri
import android.os.Build
import android.os.PowerManager
import android.provider.Settings
import android.telephony.TelephonyManager
import android.text.TextUtils
import java.io.BufferedReader
import java.io.InputStreamReader
import java.util.UUID

class DeviceUtil {
    companion object {
        /**
         * Cache for getAppVer, where empty means not yet resolved, so a failed or blank lookup is
         * tried again on the next call.
         */
        private var VERSION_NAME = ""
        val _PLATFORM = "ANDROID"
        var OS = DeviceUtil._PLATFORM
        fun getDeviceName(): String {
            return Build.MODEL
        }

        fun getOsVer(): String {
            return Build.VERSION.RELEASE
        }

        fun getDeviceManufacturer(): String {
            return Build.MANUFACTURER
        }

        fun getDeviceBand(): String {
            return Build.BRAND
        }

        fun isPhysicalDevice(context: Context): Boolean {
            return !isEmulator(context)
        }

        fun getDeviceId(context: Context): String {
            // Reads the platform ANDROID_ID, which from Android 8 differs per app signing key and
            // user.
            return Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
        }

        fun getDeviceIdNew(context: Context): String {
            val domain = context.packageName
            // Uses the same file name as the app's default shared preferences, so the id is stored
            // alongside them.
            val sp = context.getSharedPreferences("${domain}_preferences", Context.MODE_PRIVATE)
            var deviceId = sp.getString("device_id", "")
            // A missing key and a stored empty string are treated alike, and both get a fresh id.
            if (deviceId.isNullOrEmpty()) {
                deviceId = UUIDUtil.getUuid()
                // commit writes synchronously, so the id is on disk before it is returned and
                // later calls, even after a restart, read it back.
                sp.edit().putString("device_id", deviceId).commit()
            }
            return deviceId
        }

        fun getSDkInt(): Int {
            return Build.VERSION.SDK_INT
        }

        fun getSupportedAbi(): List<String> {
            // SUPPORTED_ABIS exists from API 21 and lists ABIs in preference order, while older
            // releases expose only the single primary CPU_ABI.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                return Build.SUPPORTED_ABIS.toList()
            }
            return listOf(Build.CPU_ABI)
        }

        fun getAppVer(context: Context): String {
            if (!TextUtils.isEmpty(VERSION_NAME)) {
                return VERSION_NAME
            }
            try {
                val packageManager = context.packageManager
                // On any exception the cache is reset to empty, so the next call repeats the
                // lookup.
                val packInfo = packageManager.getPackageInfo(context.packageName, 0)
                val name: String = packInfo.versionName
                if (TextUtils.isEmpty(name)) {
                    VERSION_NAME = ""
                } else {
                    VERSION_NAME = name
                }
            } catch (e: Exception) {
                e.printStackTrace()
                VERSION_NAME = ""
            }
            return VERSION_NAME
        }

        private var DEVICE_UUID: String? = null
        fun getDeviceUUID(context: Context): String? {
            try {
                // Lookup order is the cached value, then UUIDUtil.getUuidFromSetting, then a
                // random UUID. The random one lives only in this field, so a new process may get a
                // different value.
                if (!TextUtils.isEmpty(DEVICE_UUID)) return DEVICE_UUID
                if (TextUtils.isEmpty(DEVICE_UUID)) {
                    DEVICE_UUID = UUIDUtil.getUuidFromSetting(context)
                }
                if (TextUtils.isEmpty(DEVICE_UUID)) {
                    DEVICE_UUID = UUID.randomUUID().toString()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return DEVICE_UUID
        }

        fun isScreenOn(context: Context): Boolean {
            return try {
                val pm = context.getSystemService(Context.POWER_SERVICE) as PowerManager
                pm.isScreenOn
            } catch (e: Exception) {
                e.printStackTrace()
                // Treats the screen as on when the lookup fails.
                true
            }
        }

        // 获取硬件序列号
        fun getSerialNumber(): String {
            var serial = ""
            try {
                // SystemProperties is a hidden platform class, so it is reached by reflection, and
                // because get is static the receiver passed to invoke is ignored. Any failure
                // leaves the empty string.
                val clazz = Class.forName("android.os.SystemProperties")
                val get = clazz.getMethod("get", String::class.java)
                serial = get.invoke(clazz, "ro.serialno") as String
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return serial
        }

        // 获取硬件型号
        fun getDeviceModel(): String {
            return Build.MODEL
        }

        fun isIntegratedMachineV20(): Boolean {
            return getDeviceModel() == "rk3188"
        }

        /**
         * 是否包含光照传感器
         */
        fun hasLightSensorManager(context: Context): Boolean {
            return try {
                val sensorManager =
                    context.getSystemService(Context.SENSOR_SERVICE) as SensorManager
                // Counts the sensor as absent when no default light sensor exists or when the
                // lookup throws.
                sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT) != null
            } catch (e: Exception) {
                false
            }
        }

        private fun readCpuInfo(): String {
            return try {
                // Runs cat as a child process and joins the lines with no separator, so only
                // substring tests make sense. Any failure yields an empty string.
                val pr = java.lang.ProcessBuilder(listOf("/system/bin/cat", "/proc/cpuinfo")).start()
                val sb = StringBuffer()
                val inData = BufferedReader(InputStreamReader(pr.inputStream))
                var cInfo = inData.readLine()
                while (cInfo != null) {
                    sb.append(cInfo)
                    cInfo = inData.readLine()
                }
                inData.close()
                sb.toString().toLowerCase()
            } catch (e: Exception) {
                ""
            }
        }

        private fun checkIfIsPhoneCpu(): Boolean {
            val cpuInfo = readCpuInfo()
            // An empty read contains neither word, so an unreadable cpuinfo counts as a phone CPU.
            return !(cpuInfo.contains("intel") || cpuInfo.contains("amd"))
        }

        /**
         * Returns false only when a dial handler, a light sensor and a CPU without "intel" or
         * "amd" are all present; a build property or operator name match returns true before that.
         * From Android 8 every device reports its serial as "unknown", so it counts only before.
         */
        fun isEmulator(context: Context): Boolean {
            // 是否有可拨号的应用
            val intent = Intent()
            intent.data = Uri.parse("tel:123456")
            intent.action = Intent.ACTION_DIAL
            // True only if some activity can handle ACTION_DIAL for a tel: URI.
            val canCallPhone = intent.resolveActivity(context.packageManager) != null
            // Lowercasing is applied only to FINGERPRINT and SERIAL, so the MODEL, MANUFACTURER,
            // BRAND, DEVICE and PRODUCT tests are case-sensitive.
            val checkProperty = (Build.FINGERPRINT.startsWith("generic") || Build.FINGERPRINT.toLowerCase().contains("vbox")
                    || Build.FINGERPRINT.toLowerCase().contains("test-keys") || Build.MODEL.contains("google_sdk")
                    || Build.MODEL.contains("Emulator") || (Build.VERSION.SDK_INT < Build.VERSION_CODES.O && Build.SERIAL.toLowerCase() == "unknown") || Build.SERIAL.toLowerCase() == "android" || Build.MODEL.contains(
                "Android SDK built for x86"
            )
                    || Build.MANUFACTURER.contains("Genymotion")
                    || (Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic"))
                    || "google_sdk" == Build.PRODUCT)
            if (checkProperty) return true
            val tm =
                context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
            val operatorName: String = tm.networkOperatorName
            // Compared case-insensitively, so an empty operator name, as with no SIM, does not
            // match.
            val checkOperatorName = operatorName.toLowerCase() == "android"
            if (checkOperatorName) return true
            // 根据CPU来判定
            if (canCallPhone && hasLightSensorManager(context) && checkIfIsPhoneCpu()) return false
            // Reached when any one probe fails. For example, a device with a dial handler and a
            // non-Intel CPU but no light sensor returns true here.
            return true
        }

        fun getCpuCount() : Int {
            // Counts processors available to the VM at this moment, which may be fewer than are
            // physically present.
            return Runtime.getRuntime().availableProcessors()
        }
    }
}
