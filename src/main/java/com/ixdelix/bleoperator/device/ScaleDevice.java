package com.ixdelix.bleoperator.device;

import com.ixdelix.bleoperator.device.callback.SendCallback;
import com.ixdelix.bleoperator.device.callback.MeasureErrorCallback;
import com.ixdelix.bleoperator.device.callback.MeasureValueCallback;

/**
 * 秤操作
 */

public interface ScaleDevice {

    /**
     * 回传原始数据
     * @param data 蓝牙体重秤数据
     */
    void parseRawData(byte[] data);

    /**
     * 释放ScaleDevice 及引用
     */
    void release();

    /**
     * 设置测量值callback
     * @param valueCallback 测试量数据回调
     */
    void setValueCallback(MeasureValueCallback valueCallback);

    /**
     * 设置错误回调
     * @param errorCallback 测量错误回调
     */
    void setErrorCallback(MeasureErrorCallback errorCallback);

    /**
     * 设置发送callback
     * @param sendCallback　发送回调
     */
    void setSendCallback(SendCallback sendCallback);

    /**
     * 设置用户信息
     */
    void setUserInfo2(int sex, short stature, short age);

}
