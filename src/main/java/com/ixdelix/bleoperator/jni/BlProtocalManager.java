/*
 * Wraps a native scale library as a shared singleton. init maps the device type to a native
 * algorithm code. parseData and the calculate methods pass user details and readings into native
 * code. send and notifyUI relay bytes to the registered CmdDataSender and ProtocalListener.
 * Calling init again replaces the instance and drops any sender and listener set on the old one.
 */
package com.ixdelix.bleoperator.jni;

import com.ixdelix.bleoperator.api.enums.DeviceType;
import com.ixdelix.bleoperator.device.beans.Bl8OriginBean;
import com.ixdelix.bleoperator.util.DebugLog;

public class BlProtocalManager {

	private static final String TAG = "BlProtocalManager";

	private static BlProtocalManager instance;

    private ProtocalListener mListener = null;
    private CmdDataSender mSender = null;

    static {
        System.loadLibrary("scaleSdkJni");
    }

    /**
     * Each call builds a fresh instance and selects the algorithm: TF gives 2, NAIO8 gives 3, FOOD
     * gives 4, and every other type gives 0.
     */
    public static void init(DeviceType type){
        instance = new BlProtocalManager();
        int model;
        switch (type){
            case Device_Bl_Scale_TF:
                model = 2;
                break;

            case Device_Bl_Scale_NAIO8:
                model = 3;
                break;

            case Device_Bl_Scale_FOOD:
                model = 4;
                break;

            default:
                model = 0;
                break;

        }
        instance.init(model);
    }

	public static BlProtocalManager getInstance() {
		if (instance == null) {
		    // This object is replaced at once by the one that init creates, which gets the NAIO
		    // type and so algorithm code 0.
		    instance = new BlProtocalManager();
		    init(DeviceType.Device_Bl_Scale_NAIO);
		}

		return instance;
	}

	public void setBluetoothSender(CmdDataSender sender) {
		this.mSender = sender;
	}

	public void registerListener(ProtocalListener listener) {
		this.mListener = listener;
	}
	
	public boolean send(byte[] data){
		// Returns false without sending when no sender is registered; otherwise it returns the
		// sender's own result.
		if(mSender == null){
			DebugLog.log(TAG, "------BlProtocalManager----send--------mSender = null---------");
			return false;
		}
		return mSender.sendCmdData(data);
	}
	
	//用于接收原始数据的接口
	public void notifyUI(int what, byte[] data) {
		// The what code is ignored, and the data is silently dropped until a listener is
		// registered.
		if(mListener == null){
			return;
		}
		mListener.onNotify(data);
	}

	/**
	 * 设置用户信息
	 */
    public native void setUserInfo(boolean gender, short age, short height);

	public native void calculateData(boolean gender, short age, short height, float weight, int resistance);

	public native void bl8calculateData(boolean male, short age, short height,  float weight, int[] arrayRes);

	public void bl8calculateData(boolean male, short age, short height, Bl8OriginBean bl8OriginBean){

		// Unpacks the weight and resistance array from the bean for the native overload, so a null
		// bean throws NullPointerException.
		bl8calculateData(male,age, height, bl8OriginBean.getWeight(), bl8OriginBean.getResArray());
	}

	public native void bl8calculateDataWhen4Res(boolean male, short age, short height, float weight, int cmd);

	public native void tfCalculateData(boolean male, short age, short height, float weight, float leftRes, float rightRes);
	
	/**
	 * 	发送或接收数据包到JNI层
	 * 	@param data 
	 */
	public native void parseData(byte[] data);

    public native int startMeasure(int what, byte percent);

    /**
	 * 制定算法选择方案
     * @param type
     */
    public native void init(int type);
}
