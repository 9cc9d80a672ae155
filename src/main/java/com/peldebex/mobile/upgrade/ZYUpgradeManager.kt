/*
 * Holds process-wide upgrade state in a singleton that is set up once from the main process, keeps
 * the caller's identifying values in DataManager, and schedules UpgradeWork through WorkManager to
 * check for a new version. init must run first: it fills the lateinit context, config and
 * workManager, picks the host, registers for process lifecycle events and starts tracking
 * activities. The public setters either write to DataManager on background coroutines or change
 * config, and each returns the manager so calls can be chained. checkUpgrade enqueues a single
 * unique job and exposes its parsed result as LiveData. A process ON_STOP cancels that job, and a
 * later ON_RESUME enqueues it again when autoCheck is on. The two state methods read the check and
 * download status for the running versionName from a database.
 */
package com.peldebex.mobile.upgrade

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.pm.PackageManager
import android.os.Bundle
import android.text.TextUtils
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.Transformations
import androidx.work.Constraints
import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.peldebex.mobile.upgrade.bean.AppUpdateInfo
import com.peldebex.mobile.upgrade.config.AppDownloadState
import com.peldebex.mobile.upgrade.config.CheckVersionState
import com.peldebex.mobile.upgrade.config.ENV
import com.peldebex.mobile.upgrade.config.ZYUpgradeConfig
import com.peldebex.mobile.upgrade.db.UpgradeStateTableDatabase
import com.peldebex.mobile.upgrade.ext.GsonUtils
import com.peldebex.mobile.upgrade.utils.DataManager
import com.peldebex.mobile.upgrade.utils.LogHelp
import com.peldebex.mobile.upgrade.utils.ZYUpgradeUtils
import com.peldebex.mobile.upgrade.work.UpgradeWork
import java.util.Stack
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * app升级
 */

const val ZY_SP_NAME = "zy_upgrade"

/**
 * Matches the string used as the unique work name and tag in checkUpgrade and onAppBackground.
 */
const val ZY_WORK_NAME = "zy_upgrade_work"

/**
 * Same key as the boolean input data that checkUpgrade passes to UpgradeWork.
 */
const val ZY_TOAST_KEY = "toast"

/**
 * Same name as the manifest meta-data entry that init reads when config.appSecret is null.
 */
const val ZY_UPGRADE_KEY = "com.peldebex.upgrade.ZY_UPGRADE_KEY"

/**
 * Same name as the manifest meta-data entry that init reads when config.channel is null.
 */
const val ZY_UPGRADE_CHANNEL = "com.peldebex.upgrade.ZY_UPGRADE_CHANNEL"

/** check所在location参数传给接口：渠道号 **/
const val CHANNEL: String = "channel"
/** check所在location参数传给接口：手机 **/
const val PHONE = "phone"
/** check所在location参数传给接口：用户id **/
const val USER_ID: String = "userId"
/** check所在location参数传给接口：标识 **/
const val TAG: String = "tag"
/** check所在location参数传给接口：服务端生产的app secret **/
const val APP_SECRET: String = "appSecret"

/** 模块检查更新接口地址 **/
const val MODULE_CHECK_URL = "api/ferris/0.1/check"

object ZYUpgradeManager : LifecycleObserver {
    lateinit var context: Context
    lateinit var config: ZYUpgradeConfig
    /**
     * Starts at the production host. init replaces it from config.env when config.flutter is
     * false, and setEnv can replace it at any time.
     */
    var MODULE_HOST = "https://apigw.upgrade-service.example/"

    private lateinit var workManager: WorkManager

    //是否在前台
    var foreground = true

    /**
     * Holds activities in creation order: each one is pushed in onActivityCreated and removed in
     * onActivityDestroyed. It stays empty when init received a context that is not an Application.
     */
    val store = Stack<Activity>()

    /**
     * DataManager keys for the values that init and the setters persist; the key names match the
     * request parameter constants above.
     */
    val appSecretKey: Preferences.Key<String> = stringPreferencesKey("appSecret")
    val channelKey: Preferences.Key<String> = stringPreferencesKey("channel")
    val userIdKey: Preferences.Key<String> = stringPreferencesKey("userId")
    val phoneKey: Preferences.Key<String> = stringPreferencesKey("phone")
    val tagKey: Preferences.Key<String> = stringPreferencesKey("tag")

    /**
     * Must run before any member that touches context, config or workManager, since those are
     * lateinit.
     */
    fun init(
        context: Context,
        config: ZYUpgradeConfig = ZYUpgradeConfig.build { debugState { false } }
    ) {
        // In any other process it returns before anything is set. A later checkUpgrade there hits
        // the uninitialized workManager, catches the error and returns null.
        if (!ZYUpgradeUtils.isMainProcess(context)) {
            return
        }
        // Registered before the try, so lifecycle events still arrive even when the setup below
        // throws; both lifecycle handlers catch their own errors.
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)
        try {
            this.context = context
            this.config = config
            workManager = WorkManager.getInstance(context)
            DataManager.init(context)
            // With config.flutter true, nothing is stored here and MODULE_HOST keeps its current
            // value, so the setters and setEnv are the only way to supply them.
            if (!config.flutter) {
                val mApplicationInfo = context.packageManager.getApplicationInfo(
                    context.packageName, PackageManager.GET_META_DATA
                )
                // Config values take priority over manifest meta-data. If the manifest declares no
                // meta-data at all, metaData is null and this line throws; the catch below then
                // logs and registerActivity is skipped.
                val appSecret =
                    config.appSecret ?: mApplicationInfo.metaData.getString("com.peldebex.upgrade.ZY_UPGRADE_KEY")
                val channel =
                    config.channel ?: mApplicationInfo.metaData.getString("com.peldebex.upgrade.ZY_UPGRADE_CHANNEL")
                // Unlike appSecret and channel, these fall back to an empty string, so each init
                // overwrites any previously stored userId, phone or tag.
                val userId = config.userId ?: ""
                val phone = config.phone ?: ""
                val tag = config.tag ?: ""

                // The writes run on GlobalScope, so init returns before they complete and a check
                // started right away may read older values.
                GlobalScope.launch {
                    appSecret?.let {
                        DataManager.setValue(appSecretKey, it)
                    }

                    channel?.let {
                        DataManager.setValue(channelKey, it)
                    }

                    DataManager.setValue(userIdKey, userId)
                    DataManager.setValue(phoneKey, phone)
                    DataManager.setValue(tagKey, tag)
                }

                // The when is exhaustive over ENV, so each new environment needs a branch here and
                // in setEnv.
                MODULE_HOST = when (config.env) {
                    ENV.QA -> "http://apigw.qa.upgrade-service.example/"
                    ENV.PRE -> "https://apigw.pre.upgrade-service.example/"
                    ENV.PROD -> "https://apigw.upgrade-service.example/"
                }
            }
            registerActivity()
        } catch (e: Exception) {
            // An exception from any step inside the try ends here with only a log, so init does
            // not throw from this block.
            LogHelp.e(msg = "初始化失败")
        }
    }

    /**
     * 设置服务器
     */
    @JvmStatic
    fun setEnv(env: ENV? = ENV.PROD): ZYUpgradeManager {
        // A null env falls to the else branch and selects production. Unlike init, this also
        // applies in flutter mode.
        this.MODULE_HOST = when (env) {
            ENV.QA -> "http://apigw.qa.upgrade-service.example/"
            ENV.PRE -> "https://apigw.pre.upgrade-service.example/"
            else -> "https://apigw.upgrade-service.example/"
        }
        return this
    }


    /**
     * 设置key
     */
    @JvmStatic
    fun setAppSecret(appSecret: String?): ZYUpgradeManager {
        // Logs only whether a secret was passed, masking its value.
        LogHelp.d("ZYUpgradeManager", "appSecret:${if (appSecret == null) null else "***"}")
        // A null appSecret launches a coroutine that writes nothing, so the stored value stays
        // unchanged. The same holds for the setters below.
        GlobalScope.launch {
            appSecret?.let {
                DataManager.setValue(appSecretKey, it)
            }
        }
        return this
    }

    /**
     * 设置渠道
     */
    @JvmStatic
    fun setChannel(channel: String?): ZYUpgradeManager {
        GlobalScope.launch {
            channel?.let {
                DataManager.setValue(channelKey, it)
            }
        }
        return this
    }

    /**
     * 用户id
     */
    @JvmStatic
    fun setUserId(userId: String?): ZYUpgradeManager {
        GlobalScope.launch {
            userId?.let {
                DataManager.setValue(userIdKey, it)
            }
        }
        return this
    }

    /**
     * 电话
     */
    @JvmStatic
    fun setPhone(phone: String?): ZYUpgradeManager {
        GlobalScope.launch {
            phone?.let {
                DataManager.setValue(phoneKey, it)
            }
        }
        return this
    }

    /**
     * tag
     */
    @JvmStatic
    fun setTag(tag: String?): ZYUpgradeManager {
        GlobalScope.launch {
            tag?.let {
                DataManager.setValue(tagKey, it)
            }
        }
        return this
    }

    /**
     * 设置是否一天提示一次
     */
    @JvmStatic
    fun setDayPrompt(dayPrompt: Boolean = false): ZYUpgradeManager {
        // Changes the shared config directly, so it throws if init has not set config; the same
        // applies to setDebug and setHeaders.
        config.dayPrompt = dayPrompt
        return this
    }

    /**
     * 设置调试状态
     */
    @JvmStatic
    fun setDebug(debug: Boolean = false): ZYUpgradeManager {
        config.debugState = debug
        return this
    }

    /**
     * 设置头
     */
    @JvmStatic
    fun setHeaders(headers: Map<String, String>): ZYUpgradeManager {
        // toMutableMap builds a new map, so later changes to the caller's map do not reach config.
        config.headers = headers.toMutableMap()
        return this
    }

    /**
     * 检测升级
     * @param toast 是否显示检测toast提示
     * @return LiveData<AppUpdateInfo> 任务成功时为解析出的更新信息，否则为空
     */
    @JvmStatic
    fun checkUpgrade(toast: Boolean = false): LiveData<AppUpdateInfo>? {
        return try {
            //指定为网络连接时执行任务
            val workConstraints = Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build()

            val inputData = Data.Builder()
            inputData.putBoolean("toast", toast)

            // A toast request runs with no delay; any other request waits config.delay seconds.
            // With a delay of 30, an automatic check starts 30 s after enqueue, once the network
            // is connected.
            val oneTimeWorkRequest =
                OneTimeWorkRequestBuilder<UpgradeWork>()
                    .setInitialDelay((if (toast) 0 else config.delay).toLong(), TimeUnit.SECONDS)
                    .setConstraints(workConstraints)
                    .setInputData(inputData.build())
                    .addTag("zy_upgrade_work")
                    .build()

            //当有重复的任务时，保留新的任务，取消并删除之前的任务
            workManager.enqueueUniqueWork(
                "zy_upgrade_work",
                ExistingWorkPolicy.REPLACE,
                oneTimeWorkRequest
            )

            // Emits null while the job is enqueued, running, failed or cancelled. Once the job
            // succeeds, it emits the AppUpdateInfo decoded from the "AppUpdateInfo" output string;
            // a missing string also gives null.
            Transformations.map(workManager.getWorkInfoByIdLiveData(oneTimeWorkRequest.id)) {
                if (it?.state === WorkInfo.State.SUCCEEDED && it != null) {
                    val appUpdateInfo = it.outputData.getString("AppUpdateInfo")
                    appUpdateInfo?.let { appUpdateInfoStr ->
                        GsonUtils.INSTANCE.fromJson(appUpdateInfoStr, AppUpdateInfo::class.java)
                    }
                } else {
                    null
                }
            }
        } catch (e: Exception) {
            // Any exception, including an uninitialized workManager or config, makes the method
            // return null instead of a LiveData.
            null
        }
    }

    /**
     * 自动检测升级情况
     * @return LiveData<CheckVersionState>
     */
    @JvmStatic
    fun upgradeCheckState(): LiveData<CheckVersionState> {
        return try {
            // Status rows are looked up by the installed versionName, so after an app update the
            // query uses a new key, and a null result maps to INVALID.
            val versionName =
                context.applicationContext.packageManager.getPackageInfo(
                    context.applicationContext.packageName,
                    0
                ).versionName
            val dao =
                UpgradeStateTableDatabase.getInstance(context.applicationContext)
                    .upgradeSateDao()

            Transformations.map(dao.queryCheckState(versionName)) {
                if (it == null) {
                    CheckVersionState.INVALID
                } else {
                    CheckVersionState.fromInt(it)
                }
            }
        } catch (e: Exception) {
            // On failure it returns a LiveData that already holds INVALID, so observers of this
            // path receive a value at once.
            MutableLiveData(CheckVersionState.INVALID)
        }
    }

    /**
     * 自动下载apk情况
     * @return LiveData<AppDownloadState>
     */
    @JvmStatic
    fun upgradeDownloadState(): LiveData<AppDownloadState> {
        return try {
            val versionName =
                context.applicationContext.packageManager.getPackageInfo(
                    context.applicationContext.packageName,
                    0
                ).versionName
            val dao =
                UpgradeStateTableDatabase.getInstance(context.applicationContext)
                    .upgradeSateDao()

            // Same mapping as upgradeCheckState, applied to the download state query.
            Transformations.map(dao.queryDownloadState(versionName)) {
                if (it == null) {
                    AppDownloadState.INVALID
                } else {
                    AppDownloadState.fromInt(it)
                }
            }
        } catch (e: Exception) {
            MutableLiveData(AppDownloadState.INVALID)
        }
    }

    /**
     * 注册activity
     */
    private fun registerActivity() {
        // Unregistering first keeps a repeated init from adding the callbacks twice. A context
        // that is not an Application registers nothing.
        context.let {
            if (it is Application) {
                it.unregisterActivityLifecycleCallbacks(activityLifecycleCallbacks)
                it.registerActivityLifecycleCallbacks(activityLifecycleCallbacks)
            }
        }
    }

    /**
     * 切换后台
     * 1.取消检测任务
     */
    @OnLifecycleEvent(value = Lifecycle.Event.ON_STOP)
    private fun onAppBackground() {
        LogHelp.d("ZYUpgradeManager", "ON_STOP")
        // Cleared before the cancel so the next ON_RESUME can tell that the app came back from the
        // background.
        foreground = false
        try {
            // Reads config.appSecret rather than the value stored in DataManager, so the job is
            // cancelled only when the config itself carries a secret.
            if (!TextUtils.isEmpty(config.appSecret)) {
                //取消检测
                workManager.cancelUniqueWork("zy_upgrade_work")
            }
        } catch (e: Exception) {
        }
    }

    /**
     * 切换前台
     * 1.自动检测版本更新
     */
    @OnLifecycleEvent(value = Lifecycle.Event.ON_RESUME)
    private fun onAppForeground() {
        LogHelp.d("ZYUpgradeManager", "ON_RESUME")
        try {
            if (!TextUtils.isEmpty(config.appSecret)) {
                // foreground starts true, so the ON_RESUME at app launch does not check. Only a
                // resume after ON_STOP has set it false enqueues checkUpgrade, with the configured
                // delay.
                if (config.autoCheck && !foreground) {
                    checkUpgrade()
                }
            }
        } catch (e: Exception) {
        }
        // Set after the check so the test above sees the value from before the resume.
        foreground = true
    }

    /**
     * activity 生命周期
     */
    private val activityLifecycleCallbacks = object : Application.ActivityLifecycleCallbacks {
        // Only creation and destruction change store; the remaining callbacks do nothing.
        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
            store.add(activity)
        }

        override fun onActivityDestroyed(activity: Activity) {
            store.remove(activity)
        }

        override fun onActivityPaused(activity: Activity) {
        }

        override fun onActivityResumed(activity: Activity) {
        }

        override fun onActivityStarted(activity: Activity) {
        }

        override fun onActivityStopped(activity: Activity) {
        }

        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
        }
    }
}
