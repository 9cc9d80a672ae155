/*
 * Bridges a Flutter app to an NFC pen SDK. Dart calls arrive through the Pigeon host API methods
 * below, which set the command field and then start, stop or act on an NFC scan through manager.
 * The SdkModelConsumer built in onAttachedToEngine receives the SDK's answers asynchronously: it
 * caches the registered pens, converts SDK pens to NovoPenModel beans and pushes scan results,
 * dose logs and errors back through ftHostApi. The command field is the shared state that tells
 * the consumer and its onError which flow is running, so most host methods set it before their SDK
 * call. Setup happens in two stages: onAttachedToEngine creates the channels and the consumer, and
 * onAttachedToActivity must follow to create manager and subscribe the consumer; on devices below
 * Android 7.0 both stages stop early.
 */
package DradeNex.hthealth_management

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.nfc.NfcAdapter
import android.nfc.NfcManager
import android.os.Build
import android.provider.Settings
import android.util.Log

import com.pelbera.digitalhealth.novopen.PigeonMessage
import com.pelbera.digitalhealth.novopen.bean.Dose
import com.pelbera.digitalhealth.novopen.bean.DoseLog
import com.pelbera.digitalhealth.novopen.bean.NovoPenConfiguration
import com.pelbera.digitalhealth.novopen.bean.NovoPenModel
import com.pelbera.digitalhealth.novopen.bean.NovoPens
import com.pelbera.digitalhealth.novopen.sdk.Manager
import com.pelbera.digitalhealth.novopen.sdk.NovoPen
import com.pelbera.digitalhealth.novopen.sdk.ScanFilter
import com.pelbera.digitalhealth.novopen.sdk.SdkError
import com.pelbera.digitalhealth.novopen.sdk.SdkModel
import com.pelbera.digitalhealth.novopen.sdk.SdkModelConsumer
import com.pelbera.digitalhealth.novopen.sdk.manager.ManagerFactory

import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.activity.ActivityAware
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.MethodChannel.MethodCallHandler
import io.flutter.plugin.common.MethodChannel.Result
import io.flutter.plugin.common.PluginRegistry.Registrar

/**
 * Serves both the plain MethodChannel, which only answers getPlatformVersion, and the Pigeon host
 * API, and keeps all scan state in its own fields.
 */
class HthealthManagementPlugin :
        FlutterPlugin,
        MethodCallHandler,
        PigeonMessage.NovoPenHostApi,
    ActivityAware {
    private var startSyncTime: Long? = null
    private var lastRegTime : Long? = System.currentTimeMillis()

    /** 适配android7.0 */
    private fun isSystemUnSupport():Boolean {
        // Build.VERSION_CODES.N is API 24 (Android 7.0); below it only the plain method channel is
        // registered and every SDK-related lifecycle step returns early.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return true
        }
        return false
    }

    private lateinit var channel: MethodChannel
    /**
     * Sends results to Dart; it is created only on supported versions, together with the host API
     * setup that lets Dart reach the methods that use it.
     */
    private lateinit var ftHostApi: PigeonMessage.NovoPenFlutterApi

    /**
     * Receives every SdkModel update and SdkError from manager; it is built in onAttachedToEngine
     * and subscribed in onAttachedToActivity, so it stays null on unsupported versions.
     */
    private var consumer: SdkModelConsumer? = null
    /**
     * Latest registered pens reported by the SDK; it is replaced whenever a model carries a
     * non-null registeredNovoPens, and sync, delete and getNovoPensDoses read it to find pens by
     * serial number.
     */
    private var mRegisterNovoPens: List<NovoPen> = emptyList()
    /**
     * Most recent model, stored even when null; onError checks it for a pending unregistered pen
     * to choose which callback reports the error.
     */
    private var mNovoSdkModel: SdkModel? = null
    /**
     * Set in onAttachedToActivity; the NFC state checks, the settings screen and every scan read
     * it, so calling them before the first activity attach throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mActivity: Activity

    // 0--扫描注册 1--同步笔数据 2--停止NFC扫描
    private var command = COMMAND_INIT
    private var isSync = false
    /**
     * Latches after the first unregistered pen is reported, so repeated model updates for that pen
     * send only one discovery callback; scanUnregisteredNovoPens clears it.
     */
    private var isInBind = false
    private var serialNumToSync: String? = null // 同步笔数据的序列号。
    // SDK
    private lateinit var manager: Manager

    /**
     * Copies an SDK NovoPen into the NovoPenModel bean sent to Dart: numeric ids, rtc, unit and
     * usage count become strings via toString, the serial number is stored in both serialNumber
     * and getSerialNumber, and the dose log and error dose go through the bean factories.
     */
    fun generateCustomNovoPen(newNovPen: NovoPen): NovoPenModel {

        var novoPen = NovoPenModel()

        var novoPenConfigurationModel = NovoPenConfiguration()
        novoPenConfigurationModel.devConfigurationId =
            newNovPen.novoPenConfiguration.devConfigurationId.toString()
        novoPenConfigurationModel.systemId = newNovPen.systemId.toString()
        novoPenConfigurationModel.relativeTime =
            newNovPen.novoPenConfiguration.rtc.toString()
        novoPenConfigurationModel.serialNumber = newNovPen.serialNumber
        novoPenConfigurationModel.softwareRevision =
            newNovPen.novoPenConfiguration.softwareRevision
        novoPenConfigurationModel.manufacturer =
            newNovPen.novoPenConfiguration.manufacturer
        novoPenConfigurationModel.modelNumber = newNovPen.novoPenConfiguration.model
        novoPenConfigurationModel.unitCode =
            newNovPen.novoPenConfiguration.unitOfMeasure.toString()
        novoPenConfigurationModel.storeUsageCount =
            newNovPen.novoPenConfiguration.storeUsageCount.toString()
        novoPenConfigurationModel.getCompanyCode = newNovPen.companyCode.toString()
        novoPenConfigurationModel.getProductCode = newNovPen.productCode.toString()
        novoPenConfigurationModel.getSerialNumber = newNovPen.serialNumber

        novoPen.novoPenConfiguration = novoPenConfigurationModel

        novoPen.doseLog = DoseLog.fromOriDoseLog(newNovPen.getDoseLog())

        novoPen.errorDose = Dose.fromOriDose(newNovPen.doseLogErrorDose)

        return novoPen
    }

    /**
     * Maps every pen, in order, into a fresh NovoPens list; an empty input gives an empty but
     * non-null list, which the sync path relies on when it checks isNotEmpty.
     */
    fun saveCustomNovoPens(pens: List<NovoPen>): NovoPens {
        var npens = NovoPens()
        npens.novoPens = ArrayList()
        for (npen in pens) {
            var spen = generateCustomNovoPen(npen)
            npens.novoPens.add(spen)
        }
        return npens
    }

    override fun onAttachedToEngine(flutterPluginBinding: FlutterPlugin.FlutterPluginBinding) {
        // Registered before the version check, so getPlatformVersion still answers on unsupported
        // versions.
        channel =
                MethodChannel(flutterPluginBinding.flutterEngine.dartExecutor, "hthealth_management")
        channel.setMethodCallHandler(this)
        if (isSystemUnSupport()) {
            return
        }
        // Host API calls reach this instance only from here on; ftHostApi is assigned next, before
        // any consumer callback can need it.
        PigeonMessage.NovoPenHostApi.setup(flutterPluginBinding.binaryMessenger, this)
        ftHostApi = PigeonMessage.NovoPenFlutterApi(flutterPluginBinding.binaryMessenger)

        // Handles model updates in two branches. An unregistered pen stops the scan and is
        // reported once. Otherwise, during a dose-log sync, the cached pen whose serial number
        // matches serialNumToSync is reported when the latest action is
        // REGISTERED_NOVO_PEN_UPDATED.
        consumer = object : SdkModelConsumer {
            override fun accept(model: SdkModel?) {
                // Stored before the null check so that onError also sees a cleared model.
                mNovoSdkModel = model
                if (model == null) {
                    return
                }
                if (model.unregisteredNovoPen != null || model.registeredNovoPens != null) {
                    // 存储已注册笔
                    if (model.registeredNovoPens != null) {
                        mRegisterNovoPens = model.registeredNovoPens
                    }

                    if (model.unregisteredNovoPen != null) {
                        // The scan stops as soon as an unregistered pen is seen, before the
                        // isInBind check, so a duplicate update also stops the scan.
                        manager.stopNfcScan(mActivity)
                        if (lastRegTime == null) {
                            lastRegTime = System.currentTimeMillis()
                        }
                        var unregPen = generateCustomNovoPen(model.unregisteredNovoPen!!)
                        // Example: two updates carry the same unregistered pen; the first sets
                        // isInBind and calls didFinishScan_DiscoveredUnregisteredNovoPen, the
                        // second returns here without a callback.
                        if (isInBind) {
                            return
                        }
                        isInBind = true
                        // 扫描到了未注册笔
                        ftHostApi.didFinishScan_DiscoveredUnregisteredNovoPen(
                                unregPen,
                                PigeonMessage.NovoPenFlutterApi.Reply<Void?> {}
                        )
                        // Returning here means a model with an unregistered pen never reaches the
                        // sync branch, even when command is COMMAND_SYNC_LOG.
                        return
                    } else {
                        if (mRegisterNovoPens == null) {
                            return
                        }
                    }

                    // 只在进行注册笔同步的情况下通知 Flutter 同步笔数据
                    if (command == COMMAND_SYNC_LOG) {
                        // Converts every cached pen, dose logs included, although at most one is
                        // reported per update.
                        var registeredPens = saveCustomNovoPens(mRegisterNovoPens)
                        // Overwritten below; a pen is reported only after a serial-number match,
                        // so this value never reaches Dart.
                        var pen = NovoPenModel()

                        if (registeredPens.novoPens!!.isNotEmpty()) {
                            pen = registeredPens.novoPens!![0]
                            var isSerialNumberUsingSpecifiedFilterMatched = false

                            // Example: cached serials A and B with serialNumToSync B, so the loop
                            // stops at B. With serialNumToSync null or C there is no match and the
                            // update is dropped without any callback.
                            for (item in registeredPens.novoPens!!) {
                                // 在Pen的序列号与要同步数据的笔的序列号匹配时，触发同步笔操作。
                                if (serialNumToSync != null) {
                                    if (item.novoPenConfiguration
                                            .serialNumber
                                            .equals(serialNumToSync)
                                    ) {
                                        pen = item
                                        isSerialNumberUsingSpecifiedFilterMatched = true
                                        break
                                    }
                                }
                            }

                            if (!isSerialNumberUsingSpecifiedFilterMatched) {
                                return
                            }

                            // Sync updates with any other action are ignored; only
                            // REGISTERED_NOVO_PEN_UPDATED forwards the refreshed dose log.
                            if (model.latestAction != null &&
                                            (model.latestAction ==
                                                    SdkModel.Action.REGISTERED_NOVO_PEN_UPDATED)
                            ) {
                                ftHostApi.didFinishScan_UpdatedDoselogForNovoPen(
                                        pen,
                                        PigeonMessage.NovoPenFlutterApi.Reply<Void?> {}
                                )
                            }
                        }
                    }
                }
            }

            // Turns the SDK error into a PigeonMessage.SdkError. The default code is the ordinal
            // of the SDK code and the default message is its extended message. Known codes are
            // then remapped to fixed codes and messages, and the result goes to one of two Flutter
            // callbacks.
            override fun onError(error: SdkError?) {
                val sdkError = PigeonMessage.SdkError()
                // An ordinal changes if the SDK enum is reordered; the when below overwrites it in
                // every branch except FILTER_DOES_NOT_MATCH when command is neither sync nor scan.
                sdkError.errorCode = error!!.code.ordinal.toString()
                Log.d(
                        "SdkManager",
                        "accept: nfc出现了错误 erroCode=${sdkError.errorCode} extendMsg=${error.extendedMessage}" +
                            " apduExp=${error.message}"
                )
                sdkError.errorMessage = error.extendedMessage
                // APDU_EXCEPTION, NOT_A_NOVO_PEN, TAG_LOST and every unlisted code all map to code
                // 1, so Dart can tell them apart only by message.
                when (error.code) {
                    SdkError.Code.APDU_EXCEPTION -> {
                        Log.e("novoErr", "APDU_EXCEPTION: ")
                        sdkError.errorCode = "1"
                        sdkError.errorMessage = "连接失败"
                    }
                    SdkError.Code.DELETING_NOVO_PEN_FAILED -> {
                        Log.e("novoErr", "DELETING_NOVO_PEN_FAILED: ")
                        sdkError.errorCode = "101"
                        sdkError.errorMessage = "删除笔失败"
                    }
                    SdkError.Code.DOSE_LOG_NOT_AVAILABLE -> {
                        Log.e("novoErr", "DOSE_LOG_NOT_AVAILABLE: ")
                        sdkError.errorCode = "102"
                        sdkError.errorMessage = "获取剂量日志失败"
                    }
                    SdkError.Code.FAILED_DELETING_STORAGE -> {
                        Log.e("novoErr", "FAILED_DELETING_STORAGE: ")
                        sdkError.errorCode = "103"
                        sdkError.errorMessage = "删除本地缓存失败"
                    }
                    SdkError.Code.FAILED_LOADING_REGISTERED_NOVO_PENS -> {
                        Log.e("novoErr", "FAILED_LOADING_REGISTERED_NOVO_PENS: ")
                        sdkError.errorCode = "104"
                        sdkError.errorMessage = "加载已注册笔失败"
                    }
                    SdkError.Code.FILTER_DOES_NOT_MATCH -> {
                        Log.e("novoErr", "FILTER_DOES_NOT_MATCH: ")
                        // The same SDK code gives two Dart codes: 13 during a dose-log sync and 12
                        // during a registration scan.
                        if (command == COMMAND_SYNC_LOG) {
                            sdkError.errorCode = "13"
                            sdkError.errorMessage = "FILTER_DOES_NOT_MATCH"
                        } else if (command == COMMAND_SCAN_REGISTER) {
                            sdkError.errorCode = "12"
                            sdkError.errorMessage = "FILTER_DOES_NOT_MATCH"
                        }
                    }
                    SdkError.Code.NOT_A_NOVO_PEN -> {
                        Log.e("novoErr", "NOT_A_NOVO_PEN: ")
                        sdkError.errorCode = "1"
                        sdkError.errorMessage = "NFC设备不是诺和诺德笔"
                    }
                    SdkError.Code.TAG_LOST -> {
                        Log.e("novoErr", "TAG_LOST: ")
                        sdkError.errorCode = "1"
                        // TAG_LOST keeps code 1, but its message depends on whether a sync was
                        // running.
                        if (command == COMMAND_SYNC_LOG) {
                            sdkError.errorMessage = "同步数据失败"
                        } else {
                            sdkError.errorMessage = "连接失败"
                        }
                    }
                    else -> {
                        sdkError.errorCode = "1"
                        sdkError.errorMessage = "连接失败"
                    }
                }
                // 扫描到未注册笔时的错误，以及扫描或同步过程中的错误，按扫描结果上报
                if (mNovoSdkModel != null && mNovoSdkModel!!.unregisteredNovoPen != null) {
                    ftHostApi.didFinishScan_Error(
                            sdkError,
                            PigeonMessage.NovoPenFlutterApi.Reply<Void?> {}
                    )
                    return
                }
                // Example: an error after deleteRegisteredNovoPen has command COMMAND_DELETE_PEN
                // and goes to didFailWithError; the same error during COMMAND_SYNC_LOG or
                // COMMAND_SCAN_REGISTER falls through to didFinishScan_Error.
                if (command != COMMAND_SYNC_LOG && command != COMMAND_SCAN_REGISTER) {
                    ftHostApi.didFailWithError(
                            sdkError,
                            PigeonMessage.NovoPenFlutterApi.Reply<Void?> {}
                    )
                    return
                }
                ftHostApi.didFinishScan_Error(
                        sdkError,
                        PigeonMessage.NovoPenFlutterApi.Reply<Void?> {}
                )
            }
        }
    }

    override fun onMethodCall(call: MethodCall, result: Result) {
        // All pen operations use the Pigeon host API, so this channel serves only the version
        // string.
        if (call.method == "getPlatformVersion") {
            result.success("Android ${android.os.Build.VERSION.RELEASE}")
        } else {
            result.notImplemented()
        }
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        // The SDK subscription is not touched here; onDetachedFromActivity removes it.
        channel.setMethodCallHandler(null)
        // After detach, command is COMMAND_INIT. Any late SDK error then goes to didFailWithError unless an
        // unregistered pen is pending.
        command = COMMAND_INIT
    }

    /** 检测设备nfc功能开启状态 */
    override fun fetchNfcServiceState(): PigeonMessage.NfcServiceStateResult {
        var mNfcManager = mActivity.getSystemService(Context.NFC_SERVICE) as NfcManager
        var mNfcAdapter: NfcAdapter? = mNfcManager.defaultAdapter
        // NFC counts as on only when the device has an adapter and that adapter is enabled; a
        // missing adapter gives false instead of an error, reported through setIsSupport.
        var isNfcOpen = mNfcAdapter != null && mNfcAdapter.isEnabled
        var isSupport = PigeonMessage.NfcServiceStateResult()
        isSupport.setIsSupport(isNfcOpen)
        return isSupport
    }

    /** 检测设备是否支持nfc功能 */
    override fun deviceNFCAvailable(): PigeonMessage.NFCAvailableResult {
        val pm = mActivity.packageManager
        // Reports hardware support only, whether or not NFC is switched on; fetchNfcServiceState
        // reports the switch state.
        val hasNfc = pm.hasSystemFeature(PackageManager.FEATURE_NFC)
        var isnfsAvailable = PigeonMessage.NFCAvailableResult()
        isnfsAvailable.setNfcStatus(hasNfc)
        return isnfsAvailable
    }

    /** 设置nfc */
    override fun openAndNfcSetting() {
        // Opens the system NFC settings screen from the attached activity; nothing is reported
        // back when the user returns.
        val intent = Intent(Settings.ACTION_NFC_SETTINGS)
        mActivity.startActivity(intent)
    }

    /** The doses of the registered pens held, one pen after the other */
    override fun getNovoPensDoses() {
        // Sends one didFinishScan_UpdatedDoselogForNovoPen per cached pen, in cache order, without
        // scanning; an empty cache sends nothing.
        for (pen in saveCustomNovoPens(mRegisterNovoPens).novoPens) {
            ftHostApi.didFinishScan_UpdatedDoselogForNovoPen(pen, PigeonMessage.NovoPenFlutterApi.Reply<Void?> {})
        }
    }

    /** 扫描 */
    override fun scanUnregisteredNovoPens() {
        // Discarding first drops any pending unregistered pen and sets command to
        // COMMAND_DISCARD_REGISTER. The lines below then reset it to COMMAND_SCAN_REGISTER.
        discardUnregisteredNovoPen()
        Log.e("lh----", "scanUnregisteredNovoPens: ")
        lastRegTime = System.currentTimeMillis()
        command = COMMAND_SCAN_REGISTER
        isInBind = false
        // The filter limits the scan to unregistered pens without dose logs, so the consumer's
        // unregistered-pen branch answers it.
        manager.startNfcScan(mActivity, ScanFilter.withOnlyUnregisteredNovoPensAndNoDoseLog())
    }

    /** 取消扫描 */
    override fun cancelScanNovoPens() {
        // While command is COMMAND_CANCEL_SCAN, later SDK errors go to didFailWithError unless an
        // unregistered pen is pending.
        command = COMMAND_CANCEL_SCAN
        Log.e("SdkManager", "上报 cancelScanNovoPens: ", )
        manager.stopNfcScan(mActivity)
    }

    /** 注册笔 */
    override fun registerScanUnregisteredNovoPen() {
        command = COMMAND_REGISTER_PEN
        Log.e("[[[[", "registerScanUnregisteredNovoPen: ", )
        // Saves the pen the SDK currently holds as unregistered; the updated registered list
        // arrives later through the consumer.
        manager.saveUnregisteredNovoPen()
    }

    /** 放弃注册 */
    override fun discardUnregisteredNovoPen(){
        Log.e("lh----", "discardUnregisteredNovoPen: ")
        command = COMMAND_DISCARD_REGISTER
        manager.discardUnregisteredNovoPen()
    }

    /** 同步已注册笔 */
    override fun scanRegisteredNovoPensDownloadDoselog(arg: PigeonMessage.DosesMessage) {
        // cancelScanNovoPens sets command to COMMAND_CANCEL_SCAN and stops any running scan, so it
        // must come before the sync command. In the other order the sync command would be
        // overwritten.
        cancelScanNovoPens()
        command = COMMAND_SYNC_LOG
        startSyncTime = System.currentTimeMillis()
        isSync = false
        // The consumer also matches on this serial number, so it is set before the scan starts
        // below.
        serialNumToSync = arg.serialNumber
        var isSerialNumberFilterMatched = false
        val serialNumber: String? = serialNumToSync
        if (mRegisterNovoPens == null){
            return
        }
        // Only the first cached pen with a matching serial number is scanned, filtered by its
        // systemId; if none matches, no scan starts and error 6 is reported.
        for (pen in mRegisterNovoPens) {
            // 只在序列号相同的情况下进行设置读取扫描条件
            if ((pen.serialNumber).equals(serialNumber)) {
                isSerialNumberFilterMatched = true
                Log.e(
                        "SdkManager",
                        "accept: 上报novopen 信息以及剂量日志 systemId=${pen.systemId}" +
                            "serialNum=${pen.serialNumber}"
                    )

                manager.startNfcScan(
                        mActivity,
                        ScanFilter.withRegisteredNovoPensAndDoseLog(listOf(pen.systemId))
                )
                break
            }
        }
        if (isSerialNumberFilterMatched) {
            Log.e("SdkManager", "scanRegisteredNovoPensDownloadDoselog:  找到了已绑定笔")
        } else {
            Log.e("SdkManager", "scanRegisteredNovoPensDownloadDoselog: 未找到已绑定笔")
            val error =
                    PigeonMessage.SdkError().apply {
                        errorCode = "6"
                        errorMessage = "同步数据，发现笔未注册"
                    }
            ftHostApi.didFinishScan_Error(
                    error,
                    PigeonMessage.NovoPenFlutterApi.Reply<Void?> {}
            )
            return
        }
    }

    /** 删除已注册笔 */
    override fun deleteRegisteredNovoPen(arg: PigeonMessage.DosesMessage) {
        command = COMMAND_DELETE_PEN
        Log.e("lh----", "deleteregister: " )
        // A serial number with no cached pen, or an empty cache, does nothing and sends no
        // callback.
        if (mRegisterNovoPens.isNotEmpty()) {
            var pen: NovoPen? = null
            for (novoPen in mRegisterNovoPens){
                if (novoPen.serialNumber == arg.serialNumber){
                    pen = novoPen
                    break
                }
            }
            pen?.let {
                manager.deleteRegisteredNovoPen(it.systemId)
            }
        }
    }

    /** 移除笔 */
    override fun purgeRegisteredNovoPen(arg: PigeonMessage.RegisteredNovoPenMessage) {
        // Deletes by the systemId from the message without checking the cache, unlike
        // deleteRegisteredNovoPen, which looks the pen up by serial number.
        command = COMMAND_PURGE_PEN
        val systemId = arg.systemId
        manager.deleteRegisteredNovoPen(systemId)
    }

    /** 清除全部笔 */
    override fun deleteAll() {
        Log.e("lh----", "deleteAll: " )
        // command is left unchanged, so errors from this call are routed by whichever flow set
        // command last.
        manager.deleteAll()
    }

    override fun onDetachedFromActivity() {
        if (isSystemUnSupport()) {
            return
        }
        // Removes the consumer so SDK updates no longer reach ftHostApi while no activity is
        // attached.
        manager.unsubscribe(consumer)
    }

    override fun onAttachedToActivity(binding: ActivityPluginBinding) {
        if (isSystemUnSupport()) {
            return
        }
        mActivity = binding.activity
        // manager exists only from here on, so any host method that uses it before the first
        // activity attach throws UninitializedPropertyAccessException.
        manager = ManagerFactory.getManager(mActivity)
        manager.subscribe(consumer)
    }

    /**
     * Both config-change hooks are empty, so the subscription made in onAttachedToActivity stays
     * active across configuration changes.
     */
    override fun onDetachedFromActivityForConfigChanges() {}

    override fun onReattachedToActivityForConfigChanges(binding: ActivityPluginBinding) {}

    /**
     * Values stored in command; only equality matters, and the consumer and onError branch on
     * COMMAND_SYNC_LOG and COMMAND_SCAN_REGISTER.
     */
    companion object {
        private const val TAG = "SdkManager"
        private const val COMMAND_SCAN_REGISTER = 0
        private const val COMMAND_SYNC_LOG = 1
        private const val COMMAND_INIT = -1
        private const val COMMAND_CANCEL_SCAN = 2
        private const val COMMAND_DISCARD_REGISTER = 3
        private const val COMMAND_DELETE_PEN = 4
        private const val COMMAND_REGISTER_PEN = 5
        private const val COMMAND_PURGE_PEN = 6

        @JvmStatic
        fun registerWith(registrar: Registrar) {
            val channel = MethodChannel(registrar.messenger(), "hthealth_management")
            channel.setMethodCallHandler(HthealthManagementPlugin())
        }
    }
}
