// Stand-in for Xiaomi's GetApps install referrer library (com.miui.referrer), which the AppsFlyer
// SDK calls at start and which no registry here serves: only the members the SDK calls. There is
// no GetApps store here, so the service is reported as not supported.
package com.miui.referrer.api

import android.content.Context

interface GetAppsReferrerStateListener {
    fun onGetAppsReferrerSetupFinished(responseCode: Int)

    fun onGetAppsServiceDisconnected()
}

class GetAppsReferrerDetails private constructor() {
    val installReferrer: String? = null
    val installVersion: String? = null
    val referrerClickTimestampSeconds: Long = 0
    val referrerClickTimestampServerSeconds: Long = 0
    val installBeginTimestampSeconds: Long = 0
    val installBeginTimestampServerSeconds: Long = 0
}

class GetAppsReferrerClient private constructor() {
    fun startConnection(listener: GetAppsReferrerStateListener) =
        listener.onGetAppsReferrerSetupFinished(FEATURE_NOT_SUPPORTED)

    fun endConnection() = Unit

    fun isReady() = false

    fun getInstallReferrer(): GetAppsReferrerDetails = error("GetApps referrer service is not connected")

    class Builder {
        fun build() = GetAppsReferrerClient()
    }

    companion object {
        const val FEATURE_NOT_SUPPORTED = 2

        fun newBuilder(context: Context) = Builder()
    }
}
