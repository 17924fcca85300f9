// Stand-in for Yandex MapKit (com.yandex.android:maps.mobile), which no registry here serves:
// only the members the app calls.
package com.yandex.mapkit.location

/**
 * The device's location. The stand-in has no location source: a request stays unanswered, and
 * [LocationStatus.NOT_AVAILABLE] is all it knows.
 */
class LocationManager {
    fun requestSingleUpdate(listener: LocationListener) {
        listener.onLocationStatusUpdated(LocationStatus.NOT_AVAILABLE)
    }
}
