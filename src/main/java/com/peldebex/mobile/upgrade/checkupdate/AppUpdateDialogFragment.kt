/*
 * Shows a prompt for a new app version and, if the user accepts, downloads the APK through the
 * system DownloadManager and hands it to the installer. The update info arrives in the arguments
 * bundle and is read in onViewCreated. Cancel saves the ignore-version choice and dismisses; Sure
 * runs startDownload, which installs a cached file whose MD5 matches and otherwise enqueues a
 * request whose id is kept in downloadReference. A ContentObserver on the downloads provider
 * drives the progress bar, and a broadcast receiver matched on the same id handles completion.
 * Both install paths go through installApk, which checks the MD5 again, and outcomes are recorded
 * with updateUpgradeState.
 */
package com.peldebex.mobile.upgrade.checkupdate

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
import android.util.DisplayMetrics
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.lifecycleScope
import com.peldebex.mobile.upgrade.R
import com.peldebex.mobile.upgrade.ZYUpgradeManager
import com.peldebex.mobile.upgrade.apkinstall.ApkInstaller
import com.peldebex.mobile.upgrade.bean.AppUpdateInfo
import com.peldebex.mobile.upgrade.config.AppDownloadState
import com.peldebex.mobile.upgrade.db.UpgradeStateTableDaoHelp
import com.peldebex.mobile.upgrade.ext.setOnSingleClickListener
import com.peldebex.mobile.upgrade.utils.DataManager
import com.peldebex.mobile.upgrade.utils.FileUtils
import com.peldebex.mobile.upgrade.utils.LogHelp
import com.peldebex.mobile.upgrade.utils.ToastUtil
import java.io.File
import java.net.URI
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class AppUpdateDialogFragment : DialogFragment() {
    /**
     * Used as the log tag by downloadProgress and doDownload.
     */
    private val TAG: String = AppUpdateDialogFragment::class.java.simpleName

    private var mobileUpgradeDialogTitle: TextView? = null
    private var mobileUpgradeDialogVersion: TextView? = null
    private var mobileUpgradeDialogContent: TextView? = null
    internal var mobileUpgradeDialogIgnoreVersion: CheckBox? = null
    private var mobileUpgradeDialogBtnLayout: LinearLayout? = null
    private var mobileUpgradeDialogCancel: TextView? = null
    private var mobileUpgradeDialogSure: TextView? = null

    private var downloadProgressLayout: LinearLayout? = null
    internal var mobileUpgradeProgressBar: ProgressBar? = null
    internal var mobileUpgradeDownloadProgressTv: TextView? = null

    /**
     * Holds -1 while no download is tracked, and otherwise the id returned by
     * DownloadManager.enqueue. The progress observer and the completion receiver both read it when
     * they fire, so they always follow the latest request.
     */
    var downloadReference: Long = -1

    /**
     * Kept so a second download attempt and onDestroy can unregister the observer that
     * downloadProgress registered.
     */
    private var progressObserver: ContentObserver? = null

    /**
     * Receives false when Cancel is tapped and true when Sure is tapped, before any download work
     * starts.
     */
    private var listener: RequestUpdateListener? = null

    /**
     * Filled from the arguments in onViewCreated; its version, downloadUrl, fileMd5 and isForce
     * drive the dialog text, the download and the integrity check.
     */
    internal var appUpdateInfo: AppUpdateInfo? = null

    companion object {
        /**
         * @param appUpdateInfo AppUpdateInfo
         * @return AppUpdateDialogFragment
         */
        fun newInstance(appUpdateInfo: AppUpdateInfo): AppUpdateDialogFragment {
            // The info travels in the arguments under the key "appUpdateInfo", which onViewCreated
            // reads back with the same key.
            val bundle = Bundle()
            bundle.putParcelable("appUpdateInfo", appUpdateInfo)
            val fragment = AppUpdateDialogFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_Dialog)
    }

    override fun onStart() {
        super.onStart()
        // Back presses and outside touches cannot close the dialog; here only the Cancel button
        // dismisses it.
        isCancelable = false
        dialog?.window?.setBackgroundDrawableResource(android.R.color.transparent) //去掉自带的边框
        // Screen size is only used when a positive weight or widthMargin is configured; otherwise
        // the width comes from the dimen resource and the height wraps its content.
        val wm = context?.getSystemService(Context.WINDOW_SERVICE) as? WindowManager
        val display = wm?.defaultDisplay
        val dm = DisplayMetrics()
        display?.getMetrics(dm)
        val screenWidth = dm.widthPixels
        val screenHeight = dm.heightPixels

        var width = resources.getDimensionPixelSize(R.dimen.mobile_upgrade_dialog_width)
        var height = LinearLayout.LayoutParams.WRAP_CONTENT
        ZYUpgradeManager.config.weight.takeIf { it > 0 }?.let {
            // Weight is a percentage of screen height, capped at 100. For example, weight 60 on a
            // 2000 px screen gives 1200 px, and weight 150 gives the full 2000 px.
            height = (screenHeight * (if (it > 100) 1f else it.toFloat() / 100)).toInt()
        }
        ZYUpgradeManager.config.widthMargin.takeIf { it > 0 }?.let {
            // The margin is taken from both sides. For example, a 1080 px screen with widthMargin
            // 40 gives a width of 1000 px.
            width = screenWidth - it * 2
        }
        //按配置设置dialog的宽高
        dialog?.window?.setLayout(width, height)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.mobile_upgrade_dialog_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        mobileUpgradeDialogTitle = view.findViewById(R.id.mobile_upgrade_dialog_title)
        mobileUpgradeDialogVersion = view.findViewById(R.id.mobile_upgrade_dialog_version)
        mobileUpgradeDialogContent = view.findViewById(R.id.mobile_upgrade_dialog_content)

        mobileUpgradeDialogIgnoreVersion = view.findViewById(R.id.mobile_upgrade_dialog_ignore_version)

        mobileUpgradeDialogBtnLayout = view.findViewById(R.id.mobile_upgrade_dialog_btn_layout)
        mobileUpgradeDialogCancel = view.findViewById(R.id.mobile_upgrade_dialog_cancel)
        mobileUpgradeDialogSure = view.findViewById(R.id.mobile_upgrade_dialog_sure)

        downloadProgressLayout = view.findViewById(R.id.download_progress_layout)
        mobileUpgradeProgressBar = view.findViewById(R.id.mobile_upgrade_progress_bar)
        mobileUpgradeDownloadProgressTv = view.findViewById(R.id.mobile_upgrade_download_progress_tv)

        // This overwrites any info set earlier through resetAppUpdateInfo, so that method only has
        // a lasting effect when it is called after the view is created.
        appUpdateInfo = arguments?.getParcelable("appUpdateInfo")

        // 显示新版本号
        mobileUpgradeDialogVersion?.text = "（V${appUpdateInfo?.version}）"

        mobileUpgradeDialogContent?.text = appUpdateInfo?.updateContent

        //setOnSingleClickListener ：防止快速点击
        if (appUpdateInfo?.isForce == true) {
            mobileUpgradeDialogIgnoreVersion?.visibility = View.GONE
            mobileUpgradeDialogCancel?.visibility = View.GONE
        }

        mobileUpgradeDialogCancel?.setOnSingleClickListener {
            // The checkbox state is read at click time, before the coroutine starts. When it is
            // checked, the current version is stored as ignoreVersion; when it is not, the stored
            // value is cleared.
            val isChecked = mobileUpgradeDialogIgnoreVersion?.isChecked ?: false
            lifecycleScope.launch {
                DataManager.setValue(stringPreferencesKey("ignoreVersion"), if (isChecked) "${appUpdateInfo?.version}" else "")
            }
            listener?.onRequest(false)
            dismissAllowingStateLoss()
        }

        mobileUpgradeDialogSure?.setOnSingleClickListener {
            listener?.onRequest(true)
            startDownload()
        }
    }

    /**
     * 开始下载
     */
    private fun startDownload(): Job {
        // Runs on the main dispatcher because it switches views and registers the observer.
        return GlobalScope.launch(Dispatchers.Main) {
            try {
                // Resetting first makes doDownload take its enqueue branch and create a new
                // request, instead of querying an older id.
                downloadReference = -1L
                //隐藏按钮布局，显示进度条布局
                viewHideShow(true)
                //监听下载进度
                downloadProgress()
                //获取应用名称资源
                val icon = activity?.applicationContext?.applicationInfo?.labelRes ?: 0
                // A labelRes of 0 means the app has no label resource, so the fixed fallback text
                // is used as the title.
                val labelName = if (icon != 0) resources.getString(icon) else "应用更新中..."

                // 获取下载apk存储名字
                val apkName = appUpdateInfo?.downloadUrl?.let { File(it) }?.name
                //判断是否已经下载过该版本
                try {
                    // This checks the same external downloads directory and name that doDownload
                    // writes to. A copy whose MD5 matches is installed without downloading again;
                    // a copy that does not match is deleted before a new request is made.
                    if (File(context?.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)?.path + File.separator + apkName).exists()) {
                        if (FileUtils.fileToMD5(File(context?.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)?.path + File.separator + apkName)) == appUpdateInfo?.fileMd5) {
                            viewHideShow(false)
                            installApk(File(context?.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)?.path + File.separator + apkName))
                            return@launch
                        }
                        File(context?.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)?.path + File.separator + apkName).delete()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                //开始下载
                val uri = Uri.parse(appUpdateInfo?.downloadUrl.toString())

                doDownload(uri, apkName.toString(), labelName + "下载更新", labelName)
            } catch (e: Exception) {
                e.printStackTrace()
                updateUpgradeState(AppDownloadState.APP_DOWNLOAD_FAILURE)
                viewHideShow(false)
                ToastUtil.toast("下载出错了，请稍后重试")
            }
        }
    }

    /**
     * 视图隐藏/显示
     * @param isDownload Boolean
     */
    private fun viewHideShow(isDownload: Boolean) {
        // The button row and the progress row are always shown one at a time.
        mobileUpgradeDialogBtnLayout?.visibility = if (isDownload) View.GONE else View.VISIBLE
        downloadProgressLayout?.visibility = if (isDownload) View.VISIBLE else View.GONE
    }

    /**
     * 下载进度
     */
    private fun downloadProgress() {
        Log.d(TAG, "下载进度监听")
        val manager = activity?.getSystemService(Context.DOWNLOAD_SERVICE) as? DownloadManager
        // A retry replaces the last attempt's observer, and onDestroy removes the one left.
        progressObserver?.let { activity?.contentResolver?.unregisterContentObserver(it) }
        activity?.contentResolver?.registerContentObserver(
            Uri.parse("content://downloads/my_downloads"), true, object : ContentObserver(Handler()) {
                override fun onChange(selfChange: Boolean) {
                    super.onChange(selfChange)
                    val status = intArrayOf(-1, -1, 0)//3个值，分别对应已下载字节数，总字节数，下载状态
                    // The id is read when each change arrives, so a request enqueued after
                    // registration is still tracked.
                    val query = DownloadManager.Query().setFilterById(downloadReference)
                    var cursor: Cursor? = null
                    try {
                        cursor = manager?.query(query)
                        if (cursor != null && cursor.moveToFirst()) {
                            //已下载字节数
                            status[0] = cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR))
                            //总字节
                            status[1] = cursor.getInt((cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_TOTAL_SIZE_BYTES)))
                            //下载状态
                            status[2] = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS))
                            // For example, 5242880 of 10485760 bytes gives 0.5, which sets the bar
                            // to 50 and the text to "50%". When the progress reaches exactly 1,
                            // the observer unregisters itself.
                            val progress = status[0] / status[1].toFloat()
                            if (progress == 1f) {
                                activity?.contentResolver?.unregisterContentObserver(this)
                            }
                            mobileUpgradeProgressBar?.progress = (100 * progress).toInt()
                            mobileUpgradeDownloadProgressTv?.text = "${(progress * 100).toInt()}%"
                        }
                    } finally {
                        cursor?.close()
                    }
                }
            }.also { progressObserver = it })
    }

    override fun onDestroy() {
        progressObserver?.let { activity?.contentResolver?.unregisterContentObserver(it) }
        super.onDestroy()
    }

    /**
     * This has two branches. With a known id, it queries that download's status and installs the
     * file, resets, or reports that the download is still running. With no id, it builds a
     * request, enqueues it and waits for the completion broadcast.
     */
    private fun doDownload(downloadUri: Uri, fileName: String, description: String = "示例APP下载更新", title: String = "示例APP") {
        LogHelp.d(TAG, "开始下载")
        val downloadManager = activity?.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
        if (downloadReference >= 0) {
            LogHelp.d(TAG, "开始下载：downloadReference >= 0")
            val query = DownloadManager.Query()
            query.setFilterById(downloadReference)
            val cursor = downloadManager.query(query)

            // On a new cursor, moveToNext lands on the first row. No row means DownloadManager no
            // longer knows this id, so the download is treated as failed and the id is cleared.
            if (cursor.moveToNext()) {
                val status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS))
                when (status) {
                    DownloadManager.STATUS_SUCCESSFUL -> {
                        updateUpgradeState(AppDownloadState.APP_DOWNLOAD_SUCCESS)
                        installApk(File(cursor.getUri(DownloadManager.COLUMN_LOCAL_URI).path))
                        viewHideShow(false)
                    }

                    DownloadManager.STATUS_FAILED -> {
                        updateUpgradeState(AppDownloadState.APP_DOWNLOAD_FAILURE)
                        LogHelp.d(TAG, "开始下载STATUS_FAILED")
                        downloadReference = -1L
                        viewHideShow(false)
                        ToastUtil.toast("文件下载失败...")
                    }

                    else -> {
                        updateUpgradeState(AppDownloadState.APP_DOWNLOAD_RUNNING)
                        LogHelp.d(TAG, "开始下载else")
                        ToastUtil.toast("正在下载中...")
                    }
                }
            } else {
                LogHelp.d(TAG, "开始下载：downloadReference = -1")
                downloadReference = -1L
                updateUpgradeState(AppDownloadState.APP_DOWNLOAD_FAILURE)
                viewHideShow(false)
                ToastUtil.toast("文件下载失败...")
            }
            cursor.close()

        } else {
            LogHelp.d(TAG, "开始下载：downloadReference <0 ")
            val request = DownloadManager.Request(downloadUri)
            request.setDescription(description)
            request.setTitle(title)
            // The file goes to the app's external downloads directory under fileName, which is
            // where startDownload looks for a cached copy on the next attempt.
            request.setDestinationInExternalFilesDir(context, Environment.DIRECTORY_DOWNLOADS, fileName)
            request.setMimeType("application/vnd.android.package-archive")
            // Any configured headers are added to every download request.
            ZYUpgradeManager.config.headers?.let {
                it.forEach { (key, value) ->
                    request.addRequestHeader(key, value)
                }
            }
            downloadReference = downloadManager.enqueue(request)
            // The receiver is registered only after the id is stored, so its id comparison uses
            // the new value.
            activity?.registerReceiver(broadcastReceiver, IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE))
        }
    }

    private val broadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Completion broadcasts for other downloads are ignored, and the receiver stays
            // registered until its own download finishes.
            if (intent.isActionDownloadComplete() && intent.downloadId == downloadReference) {
                // The receiver unregisters itself before doing anything else, so each enqueue is
                // handled once.
                context.unregisterReceiver(this)
                val downloadManager = context.getSystemService(Context.DOWNLOAD_SERVICE) as? DownloadManager
                val query = DownloadManager.Query()
                query.setFilterById(downloadReference)
                // use closes the cursor even when installApk throws. Statuses other than success
                // and failure fall through and do nothing.
                downloadManager?.query(query)?.use { cursor ->
                    if (cursor.moveToNext()) {
                        when (cursor.getInt(DownloadManager.COLUMN_STATUS)) {
                            DownloadManager.STATUS_SUCCESSFUL -> {
                                installApk(File(cursor.getUri(DownloadManager.COLUMN_LOCAL_URI).path))
                                viewHideShow(false)
                                updateUpgradeState(AppDownloadState.APP_DOWNLOAD_SUCCESS)
                            }

                            DownloadManager.STATUS_FAILED -> {
                                updateUpgradeState(AppDownloadState.APP_DOWNLOAD_FAILURE)
                                viewHideShow(false)
                                ToastUtil.toast("文件下载失败...")
                            }

                            else -> {
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 安装
     * @param mFile File : Apk file
     */
    private fun installApk(mFile: File) {
        // The MD5 is checked again on every install path. A mismatch deletes the file and clears
        // the id, so the next tap starts a new download.
        val fileMd5 = FileUtils.fileToMD5(mFile)
        if (fileMd5 != appUpdateInfo?.fileMd5) {
            mFile.delete()
            downloadReference = -1L
            ToastUtil.toast("文件下载损坏，请稍后重试")
        } else {
            activity?.let {
                // Installing needs the host activity, so nothing happens once the fragment is
                // detached. A refused install permission only shows a toast.
                ApkInstaller.with(it).onInstallPermissionReject { ToastUtil.toast("未获取权限，无法安装") }.install(mFile)
            }
        }
    }

    /**
     * set listener
     * @param listener RequestUpdateListener
     * @return AppUpdateDialogFragment
     */
    fun setListener(listener: RequestUpdateListener): AppUpdateDialogFragment {
        // Returns this so it can be chained onto newInstance.
        this.listener = listener
        return this
    }

    /**
     * 重置appUpdateinfo
     * @param appUpdateInfo AppUpdateInfo
     * @return AppUpdateDialogFragment
     */
    fun resetAppUpdateInfo(appUpdateInfo: AppUpdateInfo): AppUpdateDialogFragment {
        this.appUpdateInfo = appUpdateInfo
        return this
    }

    /**
     * 更新状态
     * @param state AppDownloadState
     */
    private fun updateUpgradeState(state: AppDownloadState) {
        // The state is only saved while the fragment has a context; when detached, the update is
        // skipped.
        context?.let {
            UpgradeStateTableDaoHelp.insertOrUpdateDownloadState(it, state.state)
        }
    }
}

private fun Cursor.getInt(columnName: String) = this.getInt(getColumnIndex(columnName))
/**
 * Parses the column's string as a java.net.URI so callers can take its path for a File.
 */
private fun Cursor.getUri(columnName: String) = URI.create(this.getString(getColumnIndex(columnName)))
/**
 * Reads -1 when the intent has no download id extra, so -1 means unset.
 */
private var Intent.downloadId: Long
    get() = getLongExtra("extra_download_id", -1)
    set(value) {
        this.extras?.putLong("extra_download_id", value)
    }

/**
 * Matches only DownloadManager's completion action; the download id is checked separately.
 */
private fun Intent.isActionDownloadComplete() = this.action == DownloadManager.ACTION_DOWNLOAD_COMPLETE
