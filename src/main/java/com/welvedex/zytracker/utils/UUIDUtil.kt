package com.welvedex.zytracker.utils

import android.content.Context
import android.provider.Settings
import java.util.UUID

class UUIDUtil {
    companion object {
        /**
         * A new random id, 32 hex digits.
         */
        fun getUuid(): String {
            return UUID.randomUUID().toString().replace("-", "")
        }

        /**
         * A stable id made from the device's ANDROID_ID, or null when the device has none.
         */
        fun getUuidFromSetting(context: Context): String? {
            val androidId = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
            if (androidId.isNullOrEmpty()) return null
            return UUID.nameUUIDFromBytes(androidId.toByteArray()).toString()
        }
    }
}
