/*
 * Connects a body-fat scale to the ScaleDevice contract through the shared BlProtocalManager. Raw
 * bytes go to the manager, its JSON notifications arrive in onNotify, and outgoing commands leave
 * through sendCmdData and the send callback. onNotify handles four events: completed feeds weight,
 * water and viscera back to the manager with the stored user info; datasync posts a rounded
 * weight; calculate posts a body-fat result; and error posts one of two error codes.
 * TfScaleHandler then calls dispatchValue or dispatchError, which deliver only while active.
 * setUserInfo2 must be called before a completed event, or the calculation uses the default user
 * info of zeros.
 */
package com.ixdelix.bleoperator.device.tf;

import android.os.Message;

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

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 体脂秤操作类
 */
public class TfScaleDevice implements ScaleDevice, CmdDataSender, ProtocalListener {

    private final String tag = "TFMeasureJNI";

    private SendCallback sendCallback = null;

    private UserInfo userInfo = new UserInfo(0, 0, 0);

    private final int resultWhat = 0;//测量结果

    private final int weightWhat = 1;//重量数据

    private final int errorWhat = 2;//测量错误

    /**
     * Each code must match a case value in TfScaleHandler: 0, 1, 2 and 14.
     */
    private final int userInfoErrorWhat = 14;//用户信息错误

    /**
     * Bound to the Looper of the thread that constructs this device, which must have one.
     */
    private TfScaleHandler handler = new TfScaleHandler(this);

    private boolean active = true;

    private MeasureValueCallback valueCallback; //数据回调

    private MeasureErrorCallback errorCallback;//错误回调

    public TfScaleDevice() {
        BlProtocalManager.init(DeviceType.Device_Bl_Scale_TF);
        BlProtocalManager.getInstance().registerListener(this);
        BlProtocalManager.getInstance().setBluetoothSender(this);

        reset();
    }

    @Override
    public void setUserInfo2(int sex, short stature, short age) {
        DebugLog.log(tag, "设置用户信息" + sex + " " + stature + " " + age);
        // Passes sex as a boolean that is true only for 1. The same values are kept in userInfo
        // for use by the completed event.
        BlProtocalManager.getInstance().setUserInfo(sex == 1, stature, age);
        userInfo = new UserInfo(sex, stature, age);
    }

    //重置
    public void reset() {
        active = true;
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
        DebugLog.log(tag, "原始数据:" + HexUtil.bytesToHex(data));
        BlProtocalManager.getInstance().parseData(data);
    }

    @Override
    public void release() {
        // Clearing active blocks any message handled from now on, even if a callback is set again
        // before reset.
        active = false;
        valueCallback = null;
        sendCallback = null;
        errorCallback = null;
        // Drops queued messages. With the handler null, later notifications are discarded in
        // postHandlerMessage.
        if (handler != null) handler.removeCallbacksAndMessages(null);
        handler = null;
    }

    @Override
    public void setSendCallback(SendCallback sendCallback) {
        this.sendCallback = sendCallback;
    }

    //发送蓝牙数据
    @Override
    public boolean sendCmdData(byte[] data) {
        // Without a send callback, nothing is logged or sent and the manager receives false.
        if (sendCallback != null) {
            DebugLog.log("发送数据", HexUtil.bytesToHex(data));
            return sendCallback.send(data);
        }
        return false;
    }

    private void postHandlerMessage(int what, Object o) {
        if (handler == null) return;
        Message message = new Message();
        message.what = what;
        message.obj = o;
        handler.sendMessage(message);
    }

    void dispatchValue(ValueType valueType, Object obj) {
        if (active) {
            if (valueCallback != null) {
                valueCallback.measureValueCallback(valueType, obj);
            }
        }
    }

    void dispatchError(ErrorType type) {
        if (active) {
            if (errorCallback != null) {
                errorCallback.measureErrorCallback(type);
            }
        }
    }

    @Override
    public void onNotify(byte[] data) {
        if (null != data && data.length > 0) {
            // The decoded text is used only for logging.
            String s = "";
            try {
                s = new String(data, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            DebugLog.log(tag, "数据解析:" + s);
            try {
                JSONObject object = new JSONObject(new String(data));
                // A missing event key, or a missing field inside any case, throws JSONException
                // and drops the whole notification.
                switch (object.getString("event")) {
                    // Stature and age are narrowed to short, and water is scaled by 0.01 before
                    // the call. For example, water 55.0 is passed as 0.55. Weight and viscera pass
                    // through as floats.
                    case "completed":
                        //体脂计算数据回传
                        BlProtocalManager.getInstance().tfCalculateData(userInfo.sex == 1, (short) userInfo.stature
                                , (short) userInfo.age, (float) object.getDouble("weight"), (float) (object.getDouble("water") * 0.01), (float) object.getDouble("viscera"));
                        break;

                    // Weight is rounded to one decimal: 62.347 times 10 is 623.47, which rounds to
                    // 623 and gives 62.3. The result is posted as a boxed Float under the
                    // unstable-value code.
                    case "datasync":
                        //同步数据
                        float roundWeight = Math.round((float) object.getDouble("weight") * 10.0) / 10.0F;
                        postHandlerMessage(weightWhat, roundWeight);
                        break;
                    case "calculate":
                        //计算体脂结果
                        JSONObject result = object.getJSONObject("result");
                        // The result object is mapped with Gson. Gender, age and height are then
                        // overwritten from top-level fields, with gender true stored as 1 and
                        // false as 0. Only getBean's output is posted.
                        JniResult jniResult = new Gson().fromJson(result.toString(), JniResult.class);
                        jniResult.setGender(object.getBoolean("gender") ? 1 : 0);
                        jniResult.setAge(object.getInt("age"));
                        jniResult.setHeight(object.getInt("height"));
                        postHandlerMessage(resultWhat, jniResult.getBean());
                        break;
                    // Error codes 6 and 7 are user info errors, sent under code 14. Any other
                    // error code becomes the calculation error under code 2.
                    case "error":
                        //错误
                        int errorCode = object.getInt("errorCode");
                        //用户信息错误
                        if (errorCode == 6 || errorCode == 7) {
                            postHandlerMessage(userInfoErrorWhat, null);
                        } else {
                            postHandlerMessage(errorWhat, null);
                        }
                        break;
                    default:
                        break;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
