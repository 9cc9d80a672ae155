package com.welvedex.patient

import android.app.Application
import androidx.work.Configuration
import com.peldebex.mobile.upgrade.ZYUpgradeManager
import com.peldebex.mobile.upgrade.config.ZYUpgradeConfig
import com.welvedex.patient.engine.AppLocationEngine
import com.welvedex.patient.engine.AppToastEngine

class App : Application(), Configuration.Provider {

    companion object {
        // The app's engines use it as their Context.
        lateinit var INSTANCE: App
    }

    override fun onCreate() {
        super.onCreate()
        INSTANCE = this
        // The upgrade check is driven from Flutter; the app supplies the location and toasts.
        ZYUpgradeManager.init(this, ZYUpgradeConfig.build {
            flutter { true }
            locationEngine { AppLocationEngine() }
            toastEngine { AppToastEngine() }
        })
    }

    // WorkManager (the upgrade check's work) starts on first use with the default configuration.
    override fun getWorkManagerConfiguration(): Configuration = Configuration.Builder().build()
}
