/*
 * Connects a food scale to the ScaleDevice contract through the shared BlProtocalManager. Raw
 * bytes from parseRawData go to the manager, which calls back onNotify with JSON text and calls
 * sendCmdData when it has bytes for the scale. onNotify keeps only dtype 4 messages, turns the
 * event into a message code and posts it to FoodScaleHandler. That handler's handleMessage then
 * calls dispatchValue or dispatchError on the handler's thread. Those dispatch methods reach the
 * caller's callbacks only while active is true, so release stops delivery both by clearing
 * callbacks and by dropping queued messages.
 */
package com.ixdelix.bleoperator.device.food;

import android.os.Message;

import com.ixdelix.bleoperator.api.beans.UserInfo;
import com.ixdelix.bleoperator.api.enums.DeviceType;
import com.ixdelix.bleoperator.device.ScaleDevice;
import com.ixdelix.bleoperator.device.beans.FoodWeightBean;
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

import org.json.JSONException;
import org.json.JSONObject;

public class FoodScaleDevice implements ScaleDevice, CmdDataSender, ProtocalListener {

    private final String tag = "BLMeasureJni";
    private boolean active = true;

    private MeasureValueCallback valueCallback;

    private MeasureErrorCallback errorCallback;//测量错误回调

    private SendCallback sendCallback = null;//发送回调

    /**
     * A latch, so that a run of "error" events yields one overweight report. A locked or unlocked
     * reading, or reset, clears it.
     */
    private boolean overWeightReported = false;//超重用于判断是否已经处理了超重

    private UserInfo userInfo = new UserInfo(0, 0, 0);//用户信息

    /**
     * The three codes must equal the case values 0, 1 and 2 in FoodScaleHandler, which decides
     * which callback each code reaches.
     */
    private final int stableWhat = 0;//jni消息类型，稳定数据

    private final int instableWhat = 1;//jni消息类型，不稳定数据

    private final int overWeightWhat = 2;//jni消息类型，超重数据

    /**
     * Created during construction with Handler's no-argument constructor. It is therefore bound to
     * the Looper of the constructing thread, and that thread must have one.
     */
    private FoodScaleHandler handler = new FoodScaleHandler(this);

    public FoodScaleDevice() {
        // reset runs before the manager is set up, so the device starts active with the overweight
        // latch cleared.
        reset();
        BlProtocalManager.init(DeviceType.Device_Bl_Scale_FOOD);
        BlProtocalManager.getInstance().registerListener(this);
        BlProtocalManager.getInstance().setBluetoothSender(this);
    }

    //重置
    public void reset() {
        active = true;
        overWeightReported = false;
    }

    @Override
    public void setValueCallback(MeasureValueCallback valueCallback) {
        this.valueCallback = valueCallback;
    }

    @Override
    public void setErrorCallback(MeasureErrorCallback errorCallback) {
        this.errorCallback = errorCallback;
    }

    @Override
    public void parseRawData(byte[] data) {
        // Null or empty arrays are dropped without logging or parsing.
        if (null != data && data.length > 0) {
            DebugLog.log(tag, "data=" + HexUtil.bytesToHex(data));
            BlProtocalManager.getInstance().parseData(data);
        }
    }

    @Override
    public void release() {
        active = false;
        valueCallback = null;
        sendCallback = null;
        errorCallback = null;
        // Removing queued messages keeps readings that were already posted from reaching callbacks
        // after release. Once the handler is null, postHandlerMessage becomes a no-op.
        if (handler != null) handler.removeCallbacksAndMessages(null);
        handler = null;
    }

    @Override
    public void setSendCallback(SendCallback sendCallback) {
        this.sendCallback = sendCallback;
    }

    @Override
    public void setUserInfo2(int sex, short stature, short age) {
        // Only a sex value of 1 maps to true for the manager; any other value maps to false.
        BlProtocalManager.getInstance().setUserInfo(sex == 1, stature, age);
        DebugLog.log(tag, "设置用户信息" + sex + " " + stature + " " + age);
        userInfo = new UserInfo(sex, stature, age);
    }

    @Override
    public boolean sendCmdData(byte[] data) {
        // Returns false when no send callback is set, otherwise whatever the callback reports.
        return sendCallback != null && sendCallback.send(data);
    }

    @Override
    public void onNotify(byte[] data) {
        if (null != data && data.length > 0) {
            String s = "";
            try {
                // The decoded text is used only for the log line below.
                s = new String(data, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            DebugLog.log(tag, s);
            try {
                JSONObject object = new JSONObject(new String(data));
                // Messages whose dtype is not 4 are ignored. A missing dtype or event key throws
                // JSONException, which is caught below.
                if (object.getInt("dtype") != 4)
                    return;
                switch (object.getString("event")) {
                    case "locked":
                        //稳定数据
                        overWeightReported = false;
                        // Gson maps the whole JSON message into a FoodWeightBean, which travels as
                        // the message object.
                        postHandlerMessage(stableWhat, new Gson().fromJson(new String(data), FoodWeightBean.class));
                        break;
                    case "unlocked":
                        //不稳定数据
                        overWeightReported = false;
                        postHandlerMessage(instableWhat, new Gson().fromJson(new String(data), FoodWeightBean.class));
                        break;
                    case "error":
                        //超重了
                        if (!overWeightReported) {
                            overWeightReported = true;
                            // The overweight message carries no object; the handler turns code 2
                            // into an overweight error.
                            postHandlerMessage(overWeightWhat, null);
                        }
                        break;
                    default:
                        break;
                }
            } catch (JSONException e) {
                // Malformed JSON is printed and the notification is dropped.
                e.printStackTrace();
            }
        }
    }

    //发送消息到handler
    private void postHandlerMessage(int what, FoodWeightBean bean) {
        // After release the handler is null, so late notifications are discarded here.
        if (handler == null) return;
        Message message = new Message();
        message.what = what;
        message.obj = bean;
        handler.sendMessage(message);
    }

    void dispatchValue(ValueType valueType, Object obj) {
        // active stays false after release, so nothing is delivered even if callbacks are set
        // again, until reset is called.
        if (active) {
            if (valueCallback != null) {
                valueCallback.measureValueCallback(valueType, obj);
            }
        }
    }

    void dispatchError(ErrorType errorType) {
        if (active) {
            if (errorCallback != null) {
                errorCallback.measureErrorCallback(errorType);
            }
        }
    }
}
