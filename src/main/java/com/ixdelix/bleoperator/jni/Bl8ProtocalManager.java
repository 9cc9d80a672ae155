/*
 * Bridges eight-electrode scale packets to a native library through a lazily created singleton.
 * parseBlData passes bytes into native code. send and notifyUI forward bytes to whichever
 * CmdDataSender and ProtocalListener were last registered, and do nothing useful while either is
 * null.
 */
package com.ixdelix.bleoperator.jni;

import com.ixdelix.bleoperator.util.DebugLog;

public class Bl8ProtocalManager {

	private static final String TAG = "Bl8ProtocalManager";

	private static Bl8ProtocalManager instance;
	private ProtocalListener mListener = null;
	private CmdDataSender mSender = null;

	static {
		// Runs when the class initializes, so the native methods are bound before any instance
		// exists.
		System.loadLibrary("scaleSdkJni");
	}

	public static Bl8ProtocalManager getInstance() {
		if (instance == null) {
		//NB8
			instance = new Bl8ProtocalManager();
			// The native init runs once, right after construction and before the instance is first
			// returned.
			instance.init();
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
		if(mSender == null){
			DebugLog.log(TAG, "------Bl8ProtocalManager----send--------mSender = null---------");
			return false;
		}
		return mSender.sendCmdData(data);
	}
	
	//用于接收原始数据的接口
	public void notifyUI(int what, byte[] data) {
		// The what code is ignored: only the bytes reach the listener, and they are dropped when
		// none is registered.
		if(mListener == null){
			return;
		}
		mListener.onNotify(data);
	}
	
	public native void init();

	/** 
	 * 发送或接收数据包到JNI层
	 * 	@param data
	 */
	public native void parseBlData(byte[] data);
	
}
