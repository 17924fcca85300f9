// Stand-in for Yandex MapKit (com.yandex.android:maps.mobile), which no registry here serves:
// only the members the app calls.
package com.yandex.mapkit

import com.yandex.mapkit.location.LocationManager
import com.yandex.mapkit.map.MapWindow
import com.yandex.mapkit.user_location.UserLocationLayer

/** MapKit's entry point: location services and the user's location layer of a map window. */
object MapKit {
    /**
     * Empty; in MapKit these resume and pause its work.
     */
    fun onStart() {}

    fun onStop() {}

    fun createLocationManager(): LocationManager = LocationManager()

    fun createUserLocationLayer(mapWindow: MapWindow): UserLocationLayer = UserLocationLayer(mapWindow)
}
