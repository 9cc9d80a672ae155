/*
 * Gets one location fix for each call to location(): it builds a new client on the application
 * context, sets it to use GPS, return bd09ll coordinates and look up the address, then starts it.
 * A one-shot listener passes latitude, longitude and address text to the callback. initLocation()
 * dereferences mLocationClient with !!, so it must run after the client is assigned.
 */
package com.welvedex.patient.engine

import com.baidu.location.BDAbstractLocationListener
import com.baidu.location.BDLocation
import com.baidu.location.LocationClient
import com.baidu.location.LocationClientOption
import com.peldebex.mobile.upgrade.utils.LocationCallback
import com.peldebex.mobile.upgrade.utils.LocationEngine
import com.welvedex.patient.App

class AppLocationEngine :LocationEngine {


    var mLocationClient:LocationClient? = null

    private fun initLocation() {
        val option = LocationClientOption()
        //可选，设置是否使用gps，默认false
        option.setOpenGps(true)
        //可选，默认gcj02，设置返回的定位结果坐标系
        option.setCoorType("bd09ll")
        //可选，设置是否需要地址信息，默认不需要
        option.setIsNeedAddress(true)
        option.setNeedNewVersionRgc(true)//获取位置信息
        mLocationClient!!.setLocOption(option)
    }

    override fun location(locationCallback: LocationCallback) {
        mLocationClient = LocationClient(App.INSTANCE)
        initLocation()
        // Each listener stops its own client, even when a later call has replaced the field.
        val client = mLocationClient

        mLocationClient?.registerLocationListener(object :BDAbstractLocationListener(){
            override fun onReceiveLocation(location: BDLocation?) {

                // If the SDK delivers a null BDLocation, the callback gets null for all three
                // values.
                locationCallback.onLocationResult(location?.latitude,location?.longitude,location?.addrStr)
                client?.stop()
            }
        })
        mLocationClient?.start()
    }
}
