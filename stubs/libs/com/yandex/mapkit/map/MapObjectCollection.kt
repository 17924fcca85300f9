// Stand-in for Yandex MapKit (com.yandex.android:maps.mobile), which no registry here serves:
// only the members the app calls.
package com.yandex.mapkit.map

/** The objects on a map: here its clusterized placemark collections and the tap listeners. */
class MapObjectCollection internal constructor(private val map: Map) {
    private val collections = mutableListOf<ClusterizedPlacemarkCollection>()
    private val tapListeners = mutableListOf<MapObjectTapListener>()

    /** The placemarks of all collections, as the map holds them. */
    val placemarks: List<PlacemarkMapObject> get() = collections.flatMap { it.placemarks }

    fun addClusterizedPlacemarkCollection(listener: ClusterListener): ClusterizedPlacemarkCollection =
        ClusterizedPlacemarkCollection(map, listener).also { collections += it }

    fun addTapListener(listener: MapObjectTapListener) {
        // Kept but never called, unlike MapKit, which calls them on taps.
        tapListeners += listener
    }
}
