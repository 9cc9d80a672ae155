/*
 * Adapts the eight-electrode scale to ScaleDevice by joining raw Bluetooth bytes, the
 * BlProtocalManager protocol engine and the app's callbacks. parseRawData feeds packets to the
 * engine, which reaches this object through onNotify and sends commands out through sendCmdData.
 * onNotify maps each JSON event to a message code posted to Bl8MeasureHandler, which calls
 * notifyValue and notifyError and may start a body calculation. While resistance is measured, a
 * Timer running ProgressTimerTask advances the shared progress value. Both the timer thread and
 * onNotify write that value through the synchronized setProgress.
 */
package com.ixdelix.bleoperator.device.ixdelix;

import android.os.Message;

import com.ixdelix.bleoperator.api.beans.UserInfo;
import com.ixdelix.bleoperator.api.enums.DeviceType;
import com.ixdelix.bleoperator.device.ScaleDevice;
import com.ixdelix.bleoperator.device.beans.Bl8OriginBean;
import com.ixdelix.bleoperator.device.beans.Bl8ResultBean;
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
import com.ixdelix.bleoperator.util.MathUtils;
import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.util.Timer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 八电极秤回调处理类
 * 发送数据 {@link CmdDataSender}
 */
public class Bl8ScaleMeasure implements ScaleDevice, CmdDataSender, ProtocalListener {

    private final String tag = "";

    private MeasureValueCallback valueCallback;
    private MeasureErrorCallback errorCallback;
    private boolean callbackEnabled = true;

    private SendCallback cmdSender = null;
    // -45 空闲，-46 已出结果或出错，-47 实时称重中
    private byte state = -45;
    /**
     * Percentage reported while resistance is measured. ProgressTimerTask reads it directly and
     * writes it through setProgress.
     */
    int progress;
    private Timer timer;
    /**
     * Message codes posted as msg.what. Bl8MeasureHandler switches on the same numbers.
     */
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
    private final int thirteenCode = 13;
    private final int fourteenCode = 14;

    /**
     * Holds the last values from setUserInfo2 and starts at zeros. The handler reads sex, stature
     * and age from it when it starts a calculation.
     */
    UserInfo userInfo = new UserInfo(0, 0, 0);

    /**
     * Set to null by release. After that, sendMessage drops every message, including progress
     * ticks.
     */
    private Bl8MeasureHandler handler;

    public Bl8ScaleMeasure() {
        // startProgress cancels this timer, so it has to exist before any message reaches the
        // handler.
        timer = new Timer();
        handler = new Bl8MeasureHandler(this);
        reset();
        // The engine is initialised for the NAIO8 device type before this object is attached as
        // its listener and command sender.
        BlProtocalManager.init(DeviceType.Device_Bl_Scale_NAIO8);
        BlProtocalManager.getInstance().registerListener(this);
        BlProtocalManager.getInstance().setBluetoothSender(this);
    }

    @Override
    public void setUserInfo2(int sex, short height, short age) {
        // Only sex 1 reaches the engine as true. The local copy keeps the integer for the handler.
        BlProtocalManager.getInstance().setUserInfo(sex == 1, height, age);
        DebugLog.log(tag, "设置用户信息" + sex + " " + height + " " + age);
        userInfo = new UserInfo(sex,height,age);
    }

    /**
     * Returns to idle with callbacks enabled. It is the only place in this class that sets the
     * state back to -45.
     */
    public void reset() {
        callbackEnabled = true;
        state = -45;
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

        DebugLog.log(tag, HexUtil.bytesToHex(data));

        // Null or empty packets stop here. Others go to the engine that this object is registered
        // with.
        if (data == null || data.length <= 0) return;
        BlProtocalManager.getInstance().parseData(data);//解析
    }

    @Override
    public void release() {
        // The progress timer is cancelled first so its thread stops posting ticks. Then callbacks
        // are disabled, pending messages removed and the handler dropped.
        startProgress(false);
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
        // Returns the SendCallback's result, or false when none is set or after release.
        if (cmdSender != null) {
            return cmdSender.send(data);
        }
        return false;
    }

    /**
     * Called from onNotify, from the handler and from the timer thread. Posting keeps every app
     * callback on the handler's looper.
     */
    void sendMessage(int what, Object obj) {
        if (handler == null) return;
        Message msg = new Message();
        msg.what = what;
        msg.obj = obj;
        handler.sendMessage(msg);
    }

    /**
     * Values are dropped while callbacks are disabled or no value callback is set.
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
     * Dispatches on the JSON event field. A missing key or malformed text throws JSONException,
     * which is printed, and the event is dropped.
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
        DebugLog.d(tag, "" + json);
        try {
            JSONObject jb = new JSONObject(new String(bytes));
            String event = jb.getString("event");
            switch (event) {
                case "datasync":
                    // Synced weights under 0.01 are ignored. Others are rounded to two decimals
                    // and posted as code one, the stable weight that starts progress. For example,
                    // 70.456 gives 7045.6, which rounds to 7046 and becomes 70.46.
                    double weightD = (float) jb.getDouble("weight");
                    if (weightD < 0.01) return;
                    float weightF = (float) (Math.round(weightD * 100)) / 100;
                    sendMessage(oneCode, weightF);
                    break;
                case "calculate":
                    // Once a result or error has closed a weigh-in (state -46), further calculate
                    // and error events are ignored until a realtime event sets -47 or reset
                    // returns to idle.
                    if (!isNotBusy()) return;
                    state = -46;
                    int electrode = jb.getInt("electrode");
                    // A four-electrode result comes as a nested result object plus top-level
                    // resistance, gender, age and height, and is posted as getBean() with code
                    // eleven. Any other electrode count parses the whole payload as an
                    // eight-electrode result and posts it with code seven.
                    if (electrode == 4) {
                        JSONObject rb = jb.getJSONObject("result");
                        JniResult result = new Gson().fromJson(rb.toString(), JniResult.class);
                        result.setResistance(jb.getInt("resistance"));
                        result.setGender(jb.getBoolean("gender")?1:0);
                        result.setAge(jb.getInt("age"));
                        result.setHeight(jb.getInt("height"));
                        // The weight is rounded to two places twice, first by MathUtils and then
                        // half up by roundFloat.
                        result.setBL_Weight(roundFloat(2, MathUtils.roundTwoDecimals(result.getBL_Weight())));
                        sendMessage(elevenCode, result.getBean());
                    } else {
                        Bl8ResultBean bean8 = new Gson().fromJson(json, Bl8ResultBean.class);
                        sendMessage(sevenCode, bean8);
                    }
                    break;
                case "realtime":
                    // A realtime event reopens the weigh-in, so later calculate and error events
                    // are accepted again.
                    state = -47;
                    float weight = (float) jb.getDouble("weight");
                    float realTimeResult = Math.round(weight * 100.0) / 100.0F;
                    sendMessage(zeroCode, realTimeResult);
                    break;
                case "completeAllRes":
                    // All resistance data is in, so the progress timer stops before the device
                    // info is parsed. The info is posted as code five for eight electrodes and
                    // code ten for any other count.
                    startProgress(false);
                    int resCode = jb.getInt("electrode");
                    Gson gson = new Gson();
                    JSONObject devInfoj = jb.getJSONObject("deviceInfo");
                    Bl8OriginBean originBean = gson.fromJson(devInfoj.toString(), Bl8OriginBean.class);
                    if (resCode == 8) {
                        sendMessage(fiveCode, originBean);//receive come from 8Res
                    } else {
                        sendMessage(tenCode, originBean);//receive come from 4Res
                    }
                    break;
                case "completePartRes":
                    // The device's own progress overwrites the timer's value, so the timer
                    // continues from there. A value of -1 instead reports the current value
                    // unchanged.
                    sendMessage(nineCode,setProgress(jb.getInt("progress")));
                    break;
                case "error":
                    if(!isNotBusy()) return;
                    state = -46;
                    // Error 5 posts the overweight code four and 9 posts the resistance error six.
                    // Errors 8, 2 and 3 post the calculation failures eight, twelve and thirteen,
                    // and 6 or 7 post the user-info error fourteen. Any other code posts nothing
                    // but still leaves the state at -46.
                    int errCode = jb.getInt("errorCode");
                    if (errCode == 5) {
                        sendMessage(4, null);
                    } else if(errCode == 9){
                        sendMessage(6, null);
                    } else if(errCode == 8){
                        // 8电极计算失败
                        sendMessage(eightCode, null);
                    } else if(errCode == 2){
                        // 4电极上半身计算失败
                        sendMessage(twelveCode, null);
                    } else if(errCode == 3){
                        // 4电极下半身计算失败
                        sendMessage(thirteenCode, null);
                    } else if (errCode == 6 || errCode == 7) {
                        sendMessage(fourteenCode, null);
                    }
                    break;
                default:
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * False only after a result or error has closed the current weigh-in.
     */
    private boolean isNotBusy(){
        return state != -46;
    }

    /**
     * function 计算8极json
     */
    final void bl8calculate(int sex, short height, short age, Bl8OriginBean oribean) {
        // Sex 1 is passed to the engine as true, any other value as false.
        BlProtocalManager.getInstance().bl8calculateData(sex == 1, height, age, oribean);
    }

    /**
     * Rounds to digit places half up from the float's exact binary value. For example,
     * roundFloat(2, 70.125f) gives 70.13.
     */
    public static float roundFloat(int digit, float oldFloat) {
        BigDecimal beginValue = new BigDecimal(oldFloat);
        beginValue = beginValue.setScale(digit, BigDecimal.ROUND_HALF_UP);
        float endValue = beginValue.floatValue();
        return endValue;
    }

    void startProgress(boolean start) {
        // Any running progress task stops first, so calling this twice does not leave two timers
        // ticking.
        timer.cancel();//关闭当前timer
        DebugLog.log(tag, "");
        if (start) {
            // A fresh Timer is needed because a cancelled one cannot schedule new tasks.
            timer = new Timer();
            // Ticks immediately and then every 700 ms on the timer's own thread.
            timer.schedule(new ProgressTimerTask(this), 0, 700);
            DebugLog.log(tag, "");
        }
    }

    /**
     * Synchronized because the timer thread and the handler's thread both write progress. Passing
     * -1 returns the current value without changing it; any other value is stored and returned.
     */
    synchronized int setProgress(int process) {
        if (process == -1) {
            return progress;
        }
        progress = process;
        return process;
    }
}
