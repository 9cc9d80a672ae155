/*
 * Holds one app version record and moves it between Android components as a Parcelable. Every
 * field is nullable, so writeToParcel and CREATOR share a layout in which each Int or Boolean is
 * preceded by a presence flag. Strings go through writeString, which handles null on its own.
 * isForce is computed from releaseStatus rather than stored.
 */
package com.peldebex.mobile.upgrade.bean

import android.os.Parcel
import android.os.Parcelable

/**
 * App版本信息库
 * 支持parcelable传递
 */
data class AppUpdateInfo(
    val downloadUrl: String?,
    val fileMd5: String?,
    val releaseStatus: Int?,
    val triggerUpdate: Boolean?,
    val updateContent: String?,
    val version: String?,
    val toast: Boolean?
) : Parcelable {
    /**
     * True only when releaseStatus is 3; null, 2 or any other number gives false.
     */
    val isForce: Boolean get() {
        if (releaseStatus != null && releaseStatus == 3) {
            return true
        }
        return false
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<AppUpdateInfo> {
            override fun createFromParcel(source: Parcel): AppUpdateInfo {
                // Reads must follow the write order exactly. For example, triggerUpdate=false was
                // written as 1 then 0, so flag 1 leads to reading 0, which becomes false, while a
                // single 0 flag yields null.
                return AppUpdateInfo(
                    source.readString(),
                    source.readString(),
                    if (source.readInt() != 0) source.readInt() else null,
                    if (source.readInt() != 0) source.readInt() != 0 else null,
                    source.readString(),
                    source.readString(),
                    if (source.readInt() != 0) source.readInt() != 0 else null)
            }

            override fun newArray(size: Int): Array<out AppUpdateInfo?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * 0 means the parcel carries no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(downloadUrl)
        dest.writeString(fileMd5)
        if (releaseStatus != null) {
            dest.writeInt(1)
            dest.writeInt(releaseStatus)
        } else {
            dest.writeInt(0)
        }
        if (triggerUpdate != null) {
            dest.writeInt(1)
            dest.writeInt(if (triggerUpdate) 1 else 0)
        } else {
            dest.writeInt(0)
        }
        dest.writeString(updateContent)
        dest.writeString(version)
        if (toast != null) {
            dest.writeInt(1)
            dest.writeInt(if (toast) 1 else 0)
        } else {
            dest.writeInt(0)
        }
    }
}
