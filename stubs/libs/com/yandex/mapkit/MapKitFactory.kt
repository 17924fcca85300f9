// Stand-in for Yandex MapKit (com.yandex.android:maps.mobile), which no registry here serves:
// only the members the app calls.
package com.yandex.mapkit

object MapKitFactory {
    var apiKey: String? = null
        private set

    @JvmStatic
    fun setApiKey(apiKey: String) {
        this.apiKey = apiKey
    }

    /** The one MapKit of the process. */
    @JvmStatic
    fun getInstance(): MapKit = MapKit
}
