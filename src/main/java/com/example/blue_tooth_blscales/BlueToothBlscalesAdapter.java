/*
 * Keeps one shared wrapper around MeasureManager that scans only for the Device_Bl_Scale_NAIO
 * scale type. Construction runs initContent, which sets a measure timeout of 15 and then branches
 * on the init() result. A result of 0 starts an 8-timeout scan, 1 asks the manager to open
 * Bluetooth, and anything else shows a toast. startMeasure repeats the same branching with a
 * 12-timeout scan. Callback setters, connect, disconnect, stopScan and releaseSrc all delegate to
 * the same measureManager.
 */
package com.example.blue_tooth_blscales;

import android.app.Activity;
import android.app.Application;
import android.widget.Toast;

import com.ixdelix.bleoperator.api.MeasureManager;
import com.ixdelix.bleoperator.api.beans.BluetoothDeviceBean;
import com.ixdelix.bleoperator.api.enums.DeviceType;
import com.ixdelix.bleoperator.connect.callback.BluetoothInfoCallback;
import com.ixdelix.bleoperator.device.callback.MeasureErrorCallback;
import com.ixdelix.bleoperator.device.callback.MeasureValueCallback;

import java.util.ArrayList;

/**
 * 进行体脂秤的蓝牙搜索与连接
 */
class BlueToothBlscalesAdapter{

    /**
     * Created by the first getDefaultAdapter call and reused after that.
     */
    private static BlueToothBlscalesAdapter adapter;
    private MeasureManager measureManager;//测量管理实例
    /**
     * Holds the single type added in initContent; both scan calls pass this list.
     */
    private ArrayList<DeviceType> types = new ArrayList();
    private ArrayList mDeviceList;
    /**
     * Passed with the activity to open() in startMeasure only; initContent's open() call omits it.
     */
    private final int BLE_CODE_OPEN = 10001;
    /**
     * Only the first call's application and activity are used; later calls return the cached
     * instance and ignore their arguments.
     */
    public static BlueToothBlscalesAdapter getDefaultAdapter(Application application,Activity context){
        if(adapter == null)
            adapter = new BlueToothBlscalesAdapter(application,context);
        return adapter;
    }

    private BlueToothBlscalesAdapter(Application application,Activity context) {
        initContent(application,context);
    }

    /**
     * 开始搜索设备
     */
    private void initContent(Application application, Activity context) {
        //测量设备初始化
        measureManager = MeasureManager.getInstance(application);
        types.add(DeviceType.Device_Bl_Scale_NAIO);
        measureManager.measureTimeOut(15, true);
        mDeviceList = new ArrayList();

        // Result 0 leads to a scan, result 1 to opening Bluetooth, and any other value is reported
        // as Bluetooth being unsupported.
        if (0 == measureManager.init()) {
            mDeviceList.clear();
            measureManager.scan(types, 8); // 开始搜索，超时设置为8
        } else if (1 == measureManager.init()) {
            measureManager.open(context);//打开蓝牙
        } else {
            Toast.makeText(context, "不支持蓝牙", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 设置状态回调。
     */
    void setStateCallback(BluetoothInfoCallback stateCallback) {
        measureManager.setStateCallback(stateCallback);
    }


    /**
     * 设置测量结果回调
     */
    void setValueCallback(MeasureValueCallback valueCallback) {
        measureManager.setValueCallback(valueCallback);
    }

    void setErrorCallback(MeasureErrorCallback errorCallback){
        measureManager.setErrorCallback(errorCallback);
    }


    /**
     * 开始重新搜索
     */
    void startMeasure(Activity context) {

        // Same branching as initContent, but the scan timeout is 12 and open() also receives
        // BLE_CODE_OPEN.
        if (0 == measureManager.init()) {
            mDeviceList.clear();
            measureManager.scan(types, 12); //开始搜索
        } else if (1 == measureManager.init()) {
            measureManager.open(context, BLE_CODE_OPEN);
        } else {
            Toast.makeText(context, "不支持蓝牙", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 释放资源
     */

    void releaseSrc() {
        if (measureManager != null) {
            measureManager.deleteSrc();
        }
    }



    void stopScan(){
        measureManager.stopScan();
    }

    void connect(BluetoothDeviceBean device){
        measureManager.connect(device);
    }

    void disconnect(){
        measureManager.disconnect();
    }

    /**
     * Returns the adapter's own list, which is emptied before each scan; getSearchDeviceList
     * instead asks measureManager.
     */
    ArrayList getScanList(){
        return mDeviceList;
    }

    ArrayList<BluetoothDeviceBean> getSearchDeviceList(){
        return measureManager.getSearchDeviceList();
    }
}
