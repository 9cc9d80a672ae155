/*
 * Holds one Bluetooth scan hit (the device, its signal strength, the raw scan record and a
 * timestamp) and makes it Parcelable so it can be passed between Android components. The Parcel
 * constructor reads the fields in exactly the order writeToParcel writes them: device, scanRecord,
 * rssi, timestamp. Changing one side without the other corrupts every result read back from a
 * Parcel. The name and address getters return null when no device is held.
 */
package com.ixdelix.bleoperator.connect.fastble.data;

import android.bluetooth.BluetoothDevice;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * @描述 扫描结果封装类
 *       其中rssi为信号强度
 *          timestamp为记录时间戳
 *          scanRecord为扫描记录
 *          device为链接时的BluetoothDevice类
 */

public class BleScanResult implements Parcelable {

    private BluetoothDevice device;//链接时的BluetoothDevice类
    private int rssi;//信号强度
    private long timestamp;//记录时间戳
    private byte[] scanRecord;//扫描记录

    /**
     * Leaves rssi and timestamp at 0 and scanRecord null.
     */
    public BleScanResult(BluetoothDevice device){
        this.device=device;
    }

    public BleScanResult(BluetoothDevice device, int rssi, byte[] scanRecord, long timestamp) {
        this.device=device;
        this.scanRecord=scanRecord;
        this.rssi=rssi;
        this.timestamp=timestamp;
    }

    /**
     * The read order must mirror writeToParcel. The BluetoothDevice class loader is needed to read
     * the device back.
     */
    protected BleScanResult(Parcel in) {
        device=in.readParcelable(BluetoothDevice.class.getClassLoader());
        scanRecord=in.createByteArray();
        rssi=in.readInt();
        timestamp=in.readLong();
    }

    public static final Creator<BleScanResult> CREATOR = new Creator<BleScanResult>() {
        @Override
        public BleScanResult createFromParcel(Parcel in) {
            return new BleScanResult(in);
        }

        @Override
        public BleScanResult[] newArray(int size) {
            return new BleScanResult[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(device,flags);
        dest.writeByteArray(scanRecord);
        dest.writeInt(rssi);
        dest.writeLong(timestamp);
    }

    public String getDeviceName() {
        return null != device ? device.getName() : null;
    }

    public String getDeviceAddress() {
        return null != device ? device.getAddress() : null;
    }

    /**
     * Joins name and address with no separator between them. A null name becomes the text "null"
     * in front of the address, and a missing device gives an empty string.
     */
    public String getDeviceKey(){
        return device!=null ? device.getName()+device.getAddress() : "";
    }

    public BluetoothDevice getDevice() {
        return device;
    }

    public byte[] getScanRecord() {
        return scanRecord;
    }

    public int getRssi() {
        return rssi;
    }

    public void setRssi(int rssi) {
        this.rssi = rssi;
    }
}
