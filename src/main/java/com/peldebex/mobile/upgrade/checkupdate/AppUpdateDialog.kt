/*
 * Shows a modal update prompt with the new version and its notes, and runs the whole update from
 * that prompt. Cancel can save the version as skipped. Confirm queues an APK download with
 * DownloadManager, follows its progress through a ContentObserver, and gets a completion
 * broadcast. The downloaded file is checked against the expected MD5 and then passed to
 * ApkInstaller. The download id in downloadReference is shared by the receiver, the observer,
 * doDownload and installApk, and -1 means nothing is queued. The update info must be set before
 * the dialog is first created, because onCreate fills the views from it.
 */
package com.peldebex.mobile.upgrade.checkupdate

import android.app.Dialog
import android.app.DownloadManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.database.ContentObserver
import android.database.Cursor
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.fragment.app.FragmentActivity

import com.peldebex.mobile.upgrade.R
import com.peldebex.mobile.upgrade.ZYUpgradeManager
import com.peldebex.mobile.upgrade.apkinstall.ApkInstaller
import com.peldebex.mobile.upgrade.bean.AppUpdateInfo
import com.peldebex.mobile.upgrade.config.AppDownloadState
import com.peldebex.mobile.upgrade.db.UpgradeStateTableDaoHelp
import com.peldebex.mobile.upgrade.ext.setOnSingleClickListener
import com.peldebex.mobile.upgrade.utils.DataManager
import com.peldebex.mobile.upgrade.utils.FileUtils

import java.io.File
import java.net.URI
import java.util.Date

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class AppUpdateDialog(context: Context) : Dialog(context) {
    private var mobileUpgradeDialogTitle: TextView? = null
    private var mobileUpgradeDialogVersion: TextView? = null
    private var mobileUpgradeDialogContent: TextView? = null
    private var mobileUpgradeDialogIgnoreVersion: CheckBox? = null
    private var mobileUpgradeDialogBtnLayout: LinearLayout? = null
    private var mobileUpgradeDialogCancel: TextView? = null
    private var mobileUpgradeDialogSure: TextView? = null
    private var downloadProgressLayout: LinearLayout? = null
    private var mobileUpgradeProgressBar: ProgressBar? = null
    private var mobileUpgradeDownloadProgressTv: TextView? = null

    /**
     * Read by initView for the version and notes text, by startDownload for the URL, and by
     * installApk for the expected MD5. It stays null until setAppUpdateInfo, show(updateInfo) or
     * resetAppUpdateInfo sets it.
     */
    private var appUpdateInfo: AppUpdateInfo? = null

    /**
     * Gets false when the user taps cancel and true when the user taps confirm.
     */
    private var listener: RequestUpdateListener? = null
    /**
     * initView runs here, so if appUpdateInfo is still null the version label shows "（Vnull）" and
     * the notes stay empty.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.mobile_upgrade_dialog_fragment)
        initView()
    }

    /**
     * Only stores the info; views that were already filled are not refreshed.
     */
    fun setAppUpdateInfo(appUpInfo: AppUpdateInfo) {
        this.appUpdateInfo = appUpInfo
    }



    /**
     * Registered by doDownload after each enqueue. It ignores broadcasts for other ids and
     * unregisters itself on the first match, so it acts once per download. On success it installs
     * and records success; on failure it records failure. Both paths bring back the buttons. Other
     * statuses leave the UI unchanged.
     */
    private val broadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (isActionDownloadComplete(intent) && getDownloadId(intent) == downloadReference) {
                context.unregisterReceiver(this)
                val manager = context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
                val query = DownloadManager.Query()
                query.setFilterById(downloadReference)
                manager.query(query).use { cursor ->
                    if (cursor.moveToNext()) {
                        when (cursor.getInt(DownloadManager.COLUMN_STATUS)) {
                            DownloadManager.STATUS_SUCCESSFUL -> {
                                // The local_uri column holds a file URI string, and its path part
                                // is the file's location on disk.
                                val url = cursor.getUri("local_uri")
                                val mFile = File(url.path)
                                installApk(mFile)
                                viewHideShow(false)
                                updateUpgradeState(AppDownloadState.APP_DOWNLOAD_SUCCESS)
                            }

                            DownloadManager.STATUS_FAILED -> {
                                updateUpgradeState(AppDownloadState.APP_DOWNLOAD_FAILURE)
                                viewHideShow(false)
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Holds the id returned by DownloadManager.enqueue. It goes back to -1 after a failure, a
     * missing row or an MD5 mismatch, so the next tap enqueues a fresh download.
     */
    var downloadReference: Long = -1

    /**
     * Kept so that registering again first removes the previous observer.
     */
    private var progressObserver: ContentObserver? = null

    /**
     * Binds the views, fills the version and notes, hides the skip checkbox for forced updates,
     * and wires both buttons. It runs from onCreate and from show(updateInfo), and each run sets
     * the click listeners again.
     */
    private fun initView() {
        this.mobileUpgradeDialogTitle = findViewById(R.id.mobile_upgrade_dialog_title)
        this.mobileUpgradeDialogVersion = findViewById(R.id.mobile_upgrade_dialog_version)
        this.mobileUpgradeDialogContent = findViewById(R.id.mobile_upgrade_dialog_content)
        this.mobileUpgradeDialogIgnoreVersion =
            findViewById(R.id.mobile_upgrade_dialog_ignore_version)
        this.mobileUpgradeDialogBtnLayout = findViewById(R.id.mobile_upgrade_dialog_btn_layout)
        this.mobileUpgradeDialogCancel = findViewById(R.id.mobile_upgrade_dialog_cancel)
        this.mobileUpgradeDialogSure = findViewById(R.id.mobile_upgrade_dialog_sure)
        this.downloadProgressLayout = findViewById(R.id.download_progress_layout)
        this.mobileUpgradeProgressBar = findViewById(R.id.mobile_upgrade_progress_bar)
        this.mobileUpgradeDownloadProgressTv =
            findViewById(R.id.mobile_upgrade_download_progress_tv)

        mobileUpgradeDialogVersion?.setText("（V${appUpdateInfo?.version}）")
        mobileUpgradeDialogContent?.setText(appUpdateInfo?.updateContent)

        // Comparing with true means a null isForce counts as not forced.
        if (true == appUpdateInfo?.isForce) {
            mobileUpgradeDialogIgnoreVersion?.visibility = View.GONE
        }
        // The checkbox is read on the main thread before the coroutine starts. A checked box
        // stores the version under ignoreVersion, and an unchecked box stores an empty string,
        // which replaces any earlier skip. The listener call and dismiss do not wait for this
        // write.
        mobileUpgradeDialogCancel?.setOnSingleClickListener {
            val isChecked = mobileUpgradeDialogIgnoreVersion?.isChecked ?: false
            GlobalScope.launch {
                DataManager.setValue(
                    stringPreferencesKey("ignoreVersion"),
                    if (isChecked) appUpdateInfo?.version.toString() else "",
                )
            }
            listener?.onRequest(false)
            dismiss()
        }
        // The dialog stays open on confirm; startDownload swaps the buttons for the progress bar.
        mobileUpgradeDialogSure?.setOnSingleClickListener {
            listener?.onRequest(true)
            startDownload()
        }
    }

    /**
     * The transparent background lets the layout's own drawable show. The width comes from a
     * dimension and the height wraps its content. Because the dialog is not cancelable, back
     * presses and outside taps leave it open, and only the cancel button closes it.
     */
    override fun onStart() {
        super.onStart()
        window?.setBackgroundDrawableResource(android.R.color.transparent)
        //宽度
        val dimenPixelSize =
            context.resources.getDimensionPixelSize(R.dimen.mobile_upgrade_dialog_width)
        window?.setLayout(dimenPixelSize, ViewGroup.LayoutParams.WRAP_CONTENT);
        setCancelable(false)
    }

    override fun show() {
        super.show()

    }

    /**
     * Stores the info and fills the views; on the first show, super.show triggers onCreate, which
     * runs initView again with the same info.
     */
    fun show(updateInfo: AppUpdateInfo) {
        this.appUpdateInfo = updateInfo
        initView()
        super.show()
    }

    /**
     * Runs on the main dispatcher because it touches views. The progress observer is registered
     * before the request is enqueued. The file name gets a millisecond timestamp prefix, so a URL
     * ending in app-release.apk at time 1700000000000 becomes "1700000000000_app-release.apk". Any
     * exception records failure, restores the buttons and shows a toast.
     */
    private fun startDownload(): Job {
        return GlobalScope.launch(Dispatchers.Main) {
            try {
                Log.d("AppUpdateDialogFragment", "权限拿到")
                viewHideShow(true)
                downloadProgress()
                var apkName = ""
                // labelRes is 0 when the label is not a string resource; the fixed fallback text
                // is used then.
                val stringId: Int =
                    context?.applicationContext?.applicationInfo?.labelRes ?: 0
                if (stringId != 0) {
                    apkName = context.resources.getString(stringId)
                } else {
                    apkName = "应用更新中..."
                }
                val uri = Uri.parse(appUpdateInfo?.downloadUrl.toString())
                val fileName = "${Date().time}_${File(appUpdateInfo?.downloadUrl).name}"
                val desc =
                    "${apkName ?: ""}下载更新"
                doDownload(uri, fileName, desc, apkName)

            } catch (e: Exception) {
                e.printStackTrace()
                updateUpgradeState(AppDownloadState.APP_DOWNLOAD_FAILURE)
                viewHideShow(false)
                Toast.makeText(context, "下载出错了，请稍后重试", Toast.LENGTH_SHORT).show()
            }

        }
    }


    /**
     * Passing true shows the progress layout and hides the buttons; false does the reverse.
     */
    private fun viewHideShow(isShow: Boolean) {
        mobileUpgradeDialogBtnLayout?.visibility = if (!isShow) View.VISIBLE else View.GONE
        downloadProgressLayout?.visibility = if (isShow) View.VISIBLE else View.GONE
    }


    /**
     * Watches DownloadManager's content URI and its child URIs. Each change re-queries the row for
     * the current downloadReference and redraws the bar.
     */
    private fun downloadProgress() {
        Log.d("AppUpdateDialogFragment", "下载进度监听")
        val manager = context?.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
        // A new tap replaces the last observer.
        progressObserver?.let { context?.contentResolver?.unregisterContentObserver(it) }
        context?.contentResolver?.registerContentObserver(
            Uri.parse("content://downloads/my_downloads"),
            true,
            object : ContentObserver(Handler()) {
                override fun onChange(selfChange: Boolean) {
                    super.onChange(selfChange)
                    // Holds downloaded bytes, total bytes and status, in that order; the -1
                    // defaults stay only when no row is found, and then nothing is drawn.
                    val sizes = intArrayOf(-1, -1, 0)
                    val query = DownloadManager.Query().setFilterById(downloadReference)
                    var cursor: Cursor? = null
                    try {
                        cursor = manager.query(query)
                        if (cursor != null && cursor.moveToFirst()) {
                            sizes[0] = cursor.getInt(
                                cursor.getColumnIndexOrThrow(
                                    DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR
                                )
                            )
                            sizes[1] =
                                cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_TOTAL_SIZE_BYTES))
                            sizes[2] =
                                cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS))
                            // Gives the fraction done; for example, 3145728 of 10485760 bytes
                            // gives 0.3, shown as 30%.
                            val per = sizes[0] * 1f / sizes[1]
                            // The observer removes itself once downloaded equals total; the
                            // completion itself is handled by the broadcast receiver.
                            if (1.0f == per) {
                                context?.contentResolver?.unregisterContentObserver(this)
                            }
                            mobileUpgradeProgressBar?.setProgress((per * 100).toInt())
                            mobileUpgradeDownloadProgressTv?.setText("${(per * 100).toInt()}%")
                        }
                    } finally {
                        cursor?.close()
                    }
                }
            }.also { progressObserver = it })
    }

    /**
     * A non-negative downloadReference means a request was already queued, so the method
     * re-queries it instead of enqueueing a duplicate. A failed download is reset, a successful
     * one is installed again, and any other status only shows a toast. If the row is gone, the id
     * resets to -1 and this counts as a failure. Only when no id is held does it build and enqueue
     * a new request.
     */
    private fun doDownload(
        downloadUri: Uri,
        fileName: String,
        description: String? = "示例APP下载更新",
        title: String? = "示例APP"
    ) {

        Log.d("AppUpdateDialogFragment", "开始下载")

        val manager = context?.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager

        if (downloadReference >= 0) {
            Log.d("AppUpdateDialogFragment", "开始下载：downloadReference >= 0")
            val query = DownloadManager.Query()
            query.setFilterById(downloadReference)
            val cursor = manager.query(query)
            if (cursor.moveToNext()) {
                val status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS))
                when (status) {
                    DownloadManager.STATUS_FAILED -> {
                        updateUpgradeState(AppDownloadState.APP_DOWNLOAD_FAILURE)
                        Log.d("AppUpdateDialogFragment", "开始下载STATUS_FAILED")
                        // After this reset, the next confirm tap takes the enqueue branch.
                        downloadReference = -1
                        viewHideShow(false)
                    }

                    DownloadManager.STATUS_SUCCESSFUL -> {
                        updateUpgradeState(AppDownloadState.APP_DOWNLOAD_SUCCESS)
                        val url = cursor.getUri("local_uri")
                        installApk(File(url.path))
                        viewHideShow(false)
                    }

                    else -> {
                        updateUpgradeState(AppDownloadState.APP_DOWNLOAD_RUNNING)
                        Log.d("AppUpdateDialogFragment", "开始下载else")
                        Toast.makeText(context, "正在下载中...", Toast.LENGTH_SHORT).show()
                    }
                }
            } else {
                Log.d("AppUpdateDialogFragment", "开始下载：downloadReference = -1")
                downloadReference = -1
                updateUpgradeState(AppDownloadState.APP_DOWNLOAD_FAILURE)
                viewHideShow(false)
            }
            cursor.close()
        } else {
            Log.d("AppUpdateDialogFragment", "开始下载：downloadReference <0 ")
            val request = DownloadManager.Request(downloadUri)
            request.setDescription(description)
            request.setTitle(title)
            // The file is saved in the public Downloads directory under the timestamped name.
            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName)
            // Setting the package MIME type makes the system treat the file as an installable APK.
            request.setMimeType("application/vnd.android.package-archive")
            //加请求头
            ZYUpgradeManager.config.headers.takeIf { it != null }
                ?.forEach { (key, value) ->
                    request.addRequestHeader(key, value.toString())
                }
            // The id is stored before the receiver is registered, so onReceive compares against
            // the new id.
            downloadReference = manager.enqueue(request)
            context?.registerReceiver(
                broadcastReceiver,
                IntentFilter("android.intent.action.DOWNLOAD_COMPLETE"),
            )
        }
    }

    /**
     * Compares the file's MD5 from FileUtils with the expected fileMd5 by plain string equality,
     * so both must use the same case and format. A mismatch deletes the file, clears the id and
     * shows a toast. The cast throws if the owner activity is null or is not a FragmentActivity.
     */
    private fun installApk(mFile: File) {

        val md5 = FileUtils.fileToMD5(mFile)

        if (md5 != appUpdateInfo?.fileMd5) {
            mFile.delete()
            downloadReference = -1
            Toast.makeText(context, "文件下载损坏，请稍后重试", Toast.LENGTH_SHORT).show()
            return
        }

        ApkInstaller
            .with((ownerActivity as FragmentActivity))
            .onInstallPermissionReject {
                Toast.makeText(context, "未获取权限，无法安装", Toast.LENGTH_SHORT).show()
            }.install(mFile)
    }

    /**
     * Chainable; returns this dialog.
     */
    fun setListener(listener: RequestUpdateListener): AppUpdateDialog {
        this.listener = listener
        return this
    }

    /**
     * Works like setAppUpdateInfo but returns the dialog for chaining; it does not refresh views
     * either.
     */
    fun resetAppUpdateInfo(appUpdateInfo: AppUpdateInfo): AppUpdateDialog {
        this.appUpdateInfo = appUpdateInfo
        return this
    }

    /**
     * Saves the enum's state value through the DAO helper, using the dialog's context.
     */
    private fun updateUpgradeState(state: AppDownloadState) {
        UpgradeStateTableDaoHelp.insertOrUpdateDownloadState(context, state.state)
    }

    /**
     * Reads an int by column name; getColumnIndex gives -1 for an unknown name.
     */
    private fun Cursor.getInt(columnName: String): Int {
        return getInt(getColumnIndex(columnName))
    }

    /**
     * Parses the column text as a java.net.URI, whose path then builds a File.
     */
    private fun Cursor.getUri(columnName: String): URI {
        return URI.create(getString(getColumnIndex(columnName)))
    }

    //DownloadManager.EXTRA_DOWNLOAD_ID = "extra_download_id"
    private fun getDownloadId(intent: Intent) =
        intent.getLongExtra("extra_download_id", -1)

    private fun setDownloadId(intent: Intent, value: Long) =
        intent.extras?.putLong("extra_download_id", value)

    /**
     * Checks the action again even though the IntentFilter already limits it to completions.
     */
    private fun isActionDownloadComplete(intent: Intent): Boolean {
        return intent.action == DownloadManager.ACTION_DOWNLOAD_COMPLETE
    }
}
