package com.peldebex.mobile.upgrade.checkupdate

import android.app.DownloadManager
import android.content.Intent
import android.database.Cursor
import java.net.URI

private fun Cursor.getInt(columnName: String) = this.getInt(getColumnIndex(columnName))
private fun Cursor.getUri(columnName: String) = URI.create(this.getString(getColumnIndex(columnName)))
/**
 * Reads -1 when the intent has no download id extra, so -1 means unset.
 */
private var Intent.downloadId: Long
    get() = getLongExtra("extra_download_id", -1)
    set(value) {
        this.extras?.putLong("extra_download_id", value)
    }

private fun Intent.isActionDownloadComplete() = this.action == DownloadManager.ACTION_DOWNLOAD_COMPLETE
