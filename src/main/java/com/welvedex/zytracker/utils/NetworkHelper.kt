package com.welvedex.zytracker.utils

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.os.Handler
import android.os.Looper
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Watches the device's default network and tells the inductors when it changes.
 */
class NetworkHelper private constructor() {

    enum class NetworkStatus {
        NetworkNotReachable,
        NetworkReachableViaWiFi,
        NetworkReachableViaWWAN
    }

    interface NetworkInductor {
        fun onNetworkChanged(status: NetworkStatus)
    }

    private val inductors = CopyOnWriteArrayList<NetworkInductor>()
    private val handler = Handler(Looper.getMainLooper())
    private var connectivity: ConnectivityManager? = null
    private var registered = false

    val isNetworkAvailable: Boolean
        get() = status() != NetworkStatus.NetworkNotReachable

    /**
     * Starts watching; the inductors hear each change of the default network on the main thread.
     */
    fun registerNetworkSensor(context: Context) {
        if (registered) return
        val manager = context.applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
            ?: return
        connectivity = manager
        registered = true
        manager.registerDefaultNetworkCallback(object : ConnectivityManager.NetworkCallback() {
            override fun onAvailable(network: Network) {
                notifyChange()
            }

            override fun onLost(network: Network) {
                notifyChange()
            }
        })
    }

    private fun notifyChange() {
        handler.post {
            val status = status()
            inductors.forEach { it.onNetworkChanged(status) }
        }
    }

    @Suppress("DEPRECATION")
    private fun status(): NetworkStatus {
        val info = connectivity?.activeNetworkInfo
        return when {
            info == null || !info.isConnected -> NetworkStatus.NetworkNotReachable
            info.type == ConnectivityManager.TYPE_WIFI -> NetworkStatus.NetworkReachableViaWiFi
            else -> NetworkStatus.NetworkReachableViaWWAN
        }
    }

    /**
     * The network as a report field: "wifi", "wwan" or "none".
     */
    fun getNetworkStateCode(): String {
        return when (status()) {
            NetworkStatus.NetworkReachableViaWiFi -> "wifi"
            NetworkStatus.NetworkReachableViaWWAN -> "wwan"
            NetworkStatus.NetworkNotReachable -> "none"
        }
    }

    fun addNetworkInductor(inductor: NetworkInductor) {
        inductors.addIfAbsent(inductor)
    }

    fun removeNetworkInductor(inductor: NetworkInductor) {
        inductors.remove(inductor)
    }

    companion object {
        private val instance = NetworkHelper()

        fun getInstance(): NetworkHelper = instance
    }
}
