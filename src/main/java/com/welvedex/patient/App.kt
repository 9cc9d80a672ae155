package com.welvedex.patient

import android.app.Application

class App : Application() {

    companion object {
        // The app's engines use it as their Context.
        lateinit var INSTANCE: App
    }

    override fun onCreate() {
        super.onCreate()
        INSTANCE = this
    }
}
