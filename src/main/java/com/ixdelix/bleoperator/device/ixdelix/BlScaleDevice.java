/*
 * Drives a body scale through the native BlProtocalManager. Raw device bytes go in through
 * parseRawData, the manager's JSON events arrive in onNotify, and those become Android messages
 * for BlMessageHandler, which reports them on its Looper thread through the value and error
 * callbacks. Commands the manager sends through this object pass via sendCmdData to the registered
 * SendCallback. measureState, shared with the handler, lets only one final result or error through
 * per measurement: realtime data sets it to -47, an accepted result sets it to -46, and reset
 * returns it to -45.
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

public class BlScaleDevice implements ScaleDevice, CmdDataSender, ProtocalListener {

    private final String logTag = "BLMeasureJni";

    private MeasureValueCallback valueCallback;
    private MeasureErrorCallback errorCallback;
    /**
     * Cleared by release and set again by reset; notifyValue and notifyError deliver nothing while
     * it is false.
     */
    private boolean active = true;
    private SendCallback cmdCallback = null;

    // -45 空闲, -46 已完成, -47 测量中
    byte measureState = -45;//当前状态值

    /**
     * Local copy read by BlMessageHandler when it starts a body calculation; it holds zeros until
     * setUserInfo2 is called.
     */
    UserInfo userInfo = new UserInfo(0, 0, 0);

    @Override
    public void setUserInfo2(int sex, short height, short age) {
        // The native manager gets the same values as the local copy, with sex 1 passed as true.
        BlProtocalManager.getInstance().setUserInfo(sex == 1, height, age);
        DebugLog.log(logTag, "设置用户信息" + sex + " " + height + " " + age);
        userInfo = new UserInfo(sex, height, age);
    }

    /**
     * Makes the device accept results and callbacks again; the handler is not rebuilt here.
     */
    public void reset() {
        active = true;
        measureState = -45;
    }

    /**
     * These codes must match the case labels in BlMessageHandler, which switches on the literal
     * numbers.
     */
    private final int msgStableWithResult = -1; //稳定的数据，包含测量结果
    private final int msgStable = 0; //稳定的数据，仅体重
    private final int msgInstable = 1; //不稳定体重
    private final int msgLackPower = 2; //电量不足
    private final int msgCalculateUpper = 3; //计算上限
    private final int msgCalculateLower = 4; //计算下限
    private final int msgOrigin = 5; //原始数据
    private final int msgHeartRateError = 6; //心率错误
    private final int msgHeartRateStart = 7; //开始心率测量
    private final int msgHeartRateResult = 8; //心率测量结果
    private final int msgStartMeasure = 9; //开始测量
    private final int msgOverWeight = 10; //超载
    private final int msgUserInfoError = 14; //用户信息错误

    /**
     * Built with Handler's no-argument constructor, so it binds to the Looper of the constructing
     * thread; constructing the device on a thread without a Looper throws.
     */
    private BlMessageHandler handler = new BlMessageHandler(this);

    public BlScaleDevice() {
        reset();
        // The manager is set up for the NAIO device type before this object registers as the
        // listener whose onNotify gets its events and as the sender whose sendCmdData it calls.
        BlProtocalManager.init(DeviceType.Device_Bl_Scale_NAIO);
        BlProtocalManager.getInstance().registerListener(this);
        BlProtocalManager.getInstance().setBluetoothSender(this);
    }

    @Override
    public void setValueCallback(MeasureValueCallback callback) {
        valueCallback = callback;
    }

    @Override
    public void setErrorCallback(MeasureErrorCallback callback) {
        errorCallback = callback;
    }

    @Override
    public void parseRawData(byte[] data) {
        DebugLog.log(logTag, "data=" + HexUtil.toHexString(data));
        // Null or empty input is ignored.
        if (data != null && data.length > 0) {
            BlProtocalManager.getInstance().parseData(data);
        }
    }

    @Override
    public void release() {
        active = false;
        valueCallback = null;
        cmdCallback = null;
        errorCallback = null;
        if (handler != null) {
            // Pending messages, including a delayed start-measure, are dropped, so no callback
            // fires after release.
            handler.removeCallbacksAndMessages(null);
        }
        handler = null;
    }

    @Override
    public void setSendCallback(SendCallback callback) {
        cmdCallback = callback;
    }

    @Override
    public boolean sendCmdData(byte[] data) {
        // Returns false when no SendCallback is set, otherwise whatever the callback returns.
        if (cmdCallback != null) {
            return cmdCallback.send(data);
        } else {
            return false;
        }
    }

    void postMessage(int what, Object obj) {
        // Null after release, in which case the message is discarded.
        if (handler == null) {
            return;
        }
        Message message = new Message();
        message.what = what;
        message.obj = obj;
        handler.sendMessage(message);
    }

    void postStartMeasure(boolean isHeartRate) {
        if (handler == null) {
            return;
        }
        Message message = new Message();
        message.what = msgStartMeasure;
        message.obj = isHeartRate;
        // The handler's case 9 runs 50 ms later, passing 1 for true and 0 for false to
        // startMeasure.
        handler.sendMessageDelayed(message, 50);
    }

    void notifyValue(ValueType type, Object value) {
        if (active && valueCallback != null) {
            valueCallback.measureValueCallback(type, value);
        }
    }

    void notifyError(ErrorType type) {
        if (active && errorCallback != null) {
            errorCallback.measureErrorCallback(type);
        }
    }

    @Override
    public void onNotify(byte[] bytes) {
        if (bytes != null && bytes.length > 0) {
            String recData = "";
            try {
                recData = new String(bytes, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            DebugLog.log(logTag, recData);
            JSONObject json;
            try {
                // A missing key or bad JSON throws JSONException, which is caught below and drops
                // the whole event.
                json = new JSONObject(new String(bytes));
                switch (json.getString("event")) {
                    case "completed"://最终数据
                        // Final readings under 0.01 are ignored, so a zero weight produces no
                        // origin message.
                        if (json.getDouble("weight") < 0.01d) {
                            return;
                        }
                        postMessage(msgOrigin, new Gson().fromJson(new String(bytes), BlOriginBean.class));
                        break;
                    case "realtime"://实时数据
                        // Marks a measurement in progress, which also lets the next final result
                        // pass canAcceptResult.
                        measureState = -47;
                        float weight = (float) json.getDouble("weight");
                        // Rounded to hundredths in double: 58.126 gives 5812.6, rounded to 5813,
                        // sent as 58.13f.
                        postMessage(msgInstable, Math.round(weight * 100.0) / 100f);
                        break;
                    case "heartRate":
                        postMessage(msgHeartRateResult, json.getInt("value"));
                        break;
                    case "calculate"://计算结果
                        // Only the first calculate or error event per measurement is used; setting
                        // -46 makes later ones return here until realtime data or reset.
                        if (!canAcceptResult()) {
                            return;
                        }
                        measureState = -46;
                        final JSONObject jniResultJson = json.getJSONObject("result");
                        JniResult jniResult = new Gson().fromJson(jniResultJson.toString(), JniResult.class);
                        // Resistance, gender (true as 1), age and height come from the event's top
                        // level and are copied onto the result parsed from its result object.
                        jniResult.setResistance(json.getInt("resistance"));
                        jniResult.setGender(json.getBoolean("gender") ? 1 : 0);
                        jniResult.setAge(json.getInt("age"));
                        jniResult.setHeight(json.getInt("height"));
                        postMessage(msgStableWithResult, jniResult);
                        break;
                    case "error"://错误回调
                        if (!canAcceptResult()) {
                            return;
                        }
                        measureState = -46;
                        final int errorCode = json.getInt("errorCode");
                        // Code 2 maps to upper limit, 3 to lower limit, 4 to heart rate, 5 to
                        // overload, and 6 or 7 to user info; any other code still marks the
                        // measurement done but posts nothing.
                        if (errorCode == 2) {
                            postMessage(msgCalculateUpper, null);
                        } else if (errorCode == 3) {
                            postMessage(msgCalculateLower, null);
                        } else if (errorCode == 4) {
                            postMessage(msgHeartRateError, null);
                        } else if (errorCode == 5) {
                            postMessage(msgOverWeight, null);
                        } else if (errorCode == 6 || errorCode == 7) {
                            postMessage(msgUserInfoError, null);
                        }
                        break;
                    case "heartRateParse":
                        postMessage(msgHeartRateStart, null);
                        break;
                    case "lowpower":
                        postMessage(msgLackPower, null);
                        break;
                    default:
                        break;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * True unless the current measurement already has its final result (-46).
     */
    final boolean canAcceptResult() {
        return measureState != -46;
    }

    // 四舍五入保留 digit 位小数
    public static float roundTo(int digit, float number) {
        // BigDecimal(float) takes the exact binary value, so 62.3456f becomes 62.35, but a float
        // stored just under a half can round down.
        BigDecimal bg = new BigDecimal(number);
        return bg.setScale(digit, BigDecimal.ROUND_HALF_UP).floatValue();
    }

}
