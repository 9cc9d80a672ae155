/*
 * Adapts the AIO scale to the ScaleDevice interface by joining raw Bluetooth bytes, the
 * BlProtocalManager protocol engine and the app's value and error callbacks. Raw packets enter
 * through parseRawData and go to the engine, which this object listens to through onNotify and
 * which sends commands out through sendCmdData to the registered SendCallback. onNotify turns each
 * JSON event into a message code and object, updates the byte state that gates later events, and
 * posts the message to AioMessageHandler. Apart from the overviews, the app callbacks are reached
 * only through notifyValue and notifyError. release drops every callback and the handler, so
 * nothing more is delivered.
 */
package com.ixdelix.bleoperator.device.ixdelix;

import android.os.Message;

import com.ixdelix.bleoperator.api.beans.BlOriginBean;
import com.ixdelix.bleoperator.api.beans.UserInfo;
import com.ixdelix.bleoperator.api.enums.DeviceType;
import com.ixdelix.bleoperator.device.ScaleDevice;
import com.ixdelix.bleoperator.device.beans.JniResult;
import com.ixdelix.bleoperator.device.callback.SendCallback;
import com.ixdelix.bleoperator.device.callback.MeasureErrorCallback;
import com.ixdelix.bleoperator.device.callback.MeasureValueCallback;
import com.ixdelix.bleoperator.device.enums.ErrorType;
import com.ixdelix.bleoperator.device.enums.ValueType;
import com.ixdelix.bleoperator.jni.BlProtocalManager;
import com.ixdelix.bleoperator.jni.CmdDataSender;
import com.ixdelix.bleoperator.jni.ProtocalListener;
import com.ixdelix.bleoperator.util.DebugLog;
import com.ixdelix.bleoperator.util.HexUtil;
import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设备 BL_AIO.回调处理类
 * 发送数据 {@link CmdDataSender}
 */
public class AioScaleMeasure implements ScaleDevice, CmdDataSender, ProtocalListener {

    /**
     * Log tag passed to DebugLog for every raw packet and JSON event.
     */
    private final String tag = "BLAIOMeasureJni";

    private MeasureValueCallback valueCallback;
    private MeasureErrorCallback errorCallback;
    /**
     * Cleared by release. notifyValue and notifyError check it before calling out, and reset turns
     * it back on.
     */
    private boolean callbackEnabled = true;

    /**
     * Outgoing channel for protocol commands. While it is null, sendCmdData reports failure by
     * returning false.
     */
    private SendCallback cmdSender = null;
    // -45 空闲，-46 已出结果或出错，-47 实时称重中
    byte state = -45;

    /**
     * Holds the last values given to setUserInfo2 and starts as all zeros until that is called.
     */
    UserInfo userInfo = new UserInfo(0, 0, 0);

    /**
     * Message codes posted to the handler as msg.what. onNotify picks one per event, and noneCode
     * carries a full calculation result.
     */
    private final int noneCode = -1;
    private final int zeroCode = 0;
    private final int oneCode = 1;
    private final int twoCode = 2;
    private final int threeCode = 3;
    private final int fourCode = 4;
    private final int fiveCode = 5;
    private final int sixCode = 6;
    private final int sevenCode = 7;
    private final int eightCode = 8;
    private final int nineCode = 9;
    private final int tenCode = 10;
    private final int elevenCode = 11;
    private final int twelveCode = 12;
    private final int fourteenCode = 14;

    /**
     * Created in the constructor and set to null by release. After that, sendMessage and
     * sendStatusDelayed silently drop every message.
     */
    private AioMessageHandler handler;

    /**
     * 构造函数，注册监听
     */
    public AioScaleMeasure() {
        // The handler is created before this object registers as a listener, so events that arrive
        // right after registration have a handler to post to.
        handler = new AioMessageHandler(this);
        reset();
        // The engine is initialised for the AIO device type before the listener and command sender
        // are attached to its instance.
        BlProtocalManager.init(DeviceType.Device_Bl_Scale_AIO);
        BlProtocalManager.getInstance().registerListener(this);
        BlProtocalManager.getInstance().setBluetoothSender(this);
    }

    /**
     * Returns to idle with callbacks enabled, so calculate and error events are accepted again.
     */
    public void reset() {
        callbackEnabled = true;
        state = -45;
    }

    @Override
    public void setUserInfo2(int sex, short height, short age) {
        // The engine takes sex as a boolean, with 1 meaning true. Any other value, including 0, is
        // passed as false.
        BlProtocalManager.getInstance().setUserInfo(sex == 1, height, age);
        userInfo = new UserInfo(sex, height, age);
    }

    @Override
    public void setValueCallback(MeasureValueCallback callback) {
        this.valueCallback = callback;
    }

    @Override
    public void setErrorCallback(MeasureErrorCallback errorCallback) {
        this.errorCallback = errorCallback;
    }

    /**
     * function 解析数据接口
     *
     * @param data 原始数据
     */
    @Override
    public void parseRawData(byte[] data) {
        DebugLog.log(tag, "data=" + HexUtil.bytesToHex(data));
        // Null or empty packets never reach the engine. Anything else is handed over, and the
        // engine's events come back through onNotify.
        if (data == null || data.length <= 0) return;
        BlProtocalManager.getInstance().parseData(data);//解析
    }

    @Override
    public void release() {
        // Callbacks are disabled first, so a message the handler is already processing reports
        // nothing. Pending messages are then removed and the handler is dropped.
        callbackEnabled = false;
        valueCallback = null;
        cmdSender = null;
        errorCallback = null;
        if (handler != null) handler.removeCallbacksAndMessages(null);
        handler = null;
    }

    @Override
    public void setSendCallback(SendCallback callback) {
        cmdSender = callback;
    }

    /**
     * function 指令发送回调，由 {@link BlProtocalManager#setBluetoothSender(CmdDataSender)} 注册
     *
     * @param data 待发送的指令
     */
    @Override
    public boolean sendCmdData(byte[] data) {
        // Returns whatever the SendCallback returns, or false when none is set or release has
        // cleared it.
        if (cmdSender != null) {
            return cmdSender.send(data);
        }
        return false;
    }

    /**
     * Posts to the handler's queue rather than calling back directly, so onNotify never invokes
     * app callbacks itself.
     */
    void sendMessage(int what, Object obj) {
        if (handler == null) return;
        Message msg = new Message();
        msg.what = what;
        msg.obj = obj;
        handler.sendMessage(msg);
    }

    /**
     * Posts code nine carrying the boolean 50 milliseconds later. Like sendMessage, it does
     * nothing once the handler is gone.
     */
    void sendStatusDelayed(boolean state) {
        if (handler == null) return;
        Message msg = new Message();
        msg.what = nineCode;
        msg.obj = state;
        handler.sendMessageDelayed(msg,50);
    }

    /**
     * Delivers only while callbacks are enabled and a value callback is set; otherwise the value
     * is discarded.
     */
    void notifyValue(ValueType valueType, Object value) {
        if (callbackEnabled && valueCallback != null) {
            valueCallback.measureValueCallback(valueType, value);
        }
    }

    void notifyError(ErrorType errorType) {
        if (callbackEnabled && errorCallback != null) {
            errorCallback.measureErrorCallback(errorType);
        }
    }

    /**
     * Dispatches on the JSON event field. A malformed payload or a missing key throws
     * JSONException, which is printed, and the event is dropped.
     */
    @Override
    public void onNotify(final byte[] bytes) {
        if (bytes == null || bytes.length <= 0) return;
        String json = "";
        try {
            json = new String(bytes, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        DebugLog.log(tag, json);
        try {
            JSONObject jb = new JSONObject(new String(bytes));
            String event = jb.getString("event");
            switch (event) {
                case "completed":
                    // Completed readings under 0.01 are ignored. Otherwise the whole payload is
                    // parsed into a BlOriginBean and posted with code five.
                    if (jb.getDouble("weight") < 0.01) return;
                    sendMessage(fiveCode, new Gson().fromJson(new String(bytes), BlOriginBean.class));
                    break;
                case "calculate":
                    // Only one result per weigh-in. Once the state is -46, later calculate and
                    // error events are ignored until a realtime event, a getoff event, error five
                    // or reset moves the state on.
                    if(!isNotBusy()) return;
                    state = -46;
                    JSONObject trbj = jb.getJSONObject("result");
                    // The body values come from the nested result object. Resistance, gender (true
                    // becomes 1, false 0), age and height come from the top level of the event.
                    JniResult jniresult = new Gson().fromJson(trbj.toString(), JniResult.class);
                    jniresult.setResistance(jb.getInt("resistance"));
                    jniresult.setGender(jb.getBoolean("gender")?1:0);
                    jniresult.setAge(jb.getInt("age"));
                    jniresult.setHeight(jb.getInt("height"));
                    sendMessage(noneCode, jniresult);
                    break;
                case "realtime":
                    // This call must come before the state becomes -47, because code twelve is
                    // posted only when the scale was idle, which is the first realtime event of a
                    // weigh-in.
                    notifyIdleError();
                    state = -47;
                    float weight = (float) jb.getDouble("weight");
                    // Rounds to two decimals. For example, 62.346 times 100 is 6234.6, which
                    // rounds to 6235 and is divided back to 62.35.
                    float realTimeResult = Math.round(weight * 100.0) / 100.0F;
                    sendMessage(oneCode, realTimeResult);
                    break;
                case "lowpower":
                    // Low power closes the weigh-in like a result does, so later calculate and
                    // error events are ignored.
                    state = -46;
                    sendMessage(twoCode, null);
                    break;
                case "error":
                    if(!isNotBusy()) return;
                    state = -46;
                    int errCode = jb.getInt("errorCode");
                    // Error 2 posts code three, 3 posts four, 4 posts six, 5 posts ten, and 6 or 7
                    // post fourteen. Any other code leaves the state at -46 and posts nothing.
                    if (errCode == 2) {
                        sendMessage(threeCode, null);
                    } else if (errCode == 3) {
                        sendMessage(fourCode, null);
                    } else if (errCode == 4) {
                        sendMessage(sixCode, null);
                    } else if(errCode == 5){
                        // Error five is the only error that returns to idle, so the next calculate
                        // or error event is accepted.
                        state = -45;
                        sendMessage(tenCode, null);
                    } else if (errCode == 6 || errCode == 7) {
                        sendMessage(fourteenCode, null);
                    }
                    break;
                case "getoff":
                    // Code eleven is posted only when stepping off ends a weigh-in that had
                    // started. A getoff while already idle just keeps the state idle.
                    if(state != -45) {
                        sendMessage(elevenCode, null);
                    }
                    state = -45;
                    break;
                default:
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * True unless a result, an error or low power has already closed the current weigh-in.
     */
    final boolean isNotBusy(){
        return state != -46;
    }

    private void notifyIdleError() {
        if(state == -45) {
            sendMessage(twelveCode, null);
        }
    }


    /**
     * Rounds to digit decimal places half up, starting from the float's exact binary value. For
     * example, roundFloat(2, 70.125f) gives 70.13, but a decimal that a float stores slightly low
     * can round down.
     */
    public static float roundFloat(int digit, float oldFloat) {
        BigDecimal beginValue = new BigDecimal(oldFloat);
        beginValue = beginValue.setScale(digit, BigDecimal.ROUND_HALF_UP);
        float endValue = beginValue.floatValue();
        return endValue;
    }
}
