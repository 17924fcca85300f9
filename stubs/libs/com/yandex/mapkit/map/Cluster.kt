// Stand-in for Yandex MapKit (com.yandex.android:maps.mobile), which no registry here serves:
// only the members the app calls.
package com.yandex.mapkit.map

/** Placemarks that the map draws as one cluster, looking like [appearance]. */
interface Cluster {
    val placemarks: List<PlacemarkMapObject>

    val size: Int

    val appearance: PlacemarkMapObject

    fun addClusterTapListener(listener: ClusterTapListener)
}
