// Stand-in for Yandex MapKit (com.yandex.android:maps.mobile), which no registry here serves:
// only the members the app calls.
package com.yandex.mapkit.map

import com.yandex.mapkit.geometry.Point
import com.yandex.runtime.image.ImageProvider
import kotlin.math.abs
import kotlin.math.pow

/**
 * Placemarks that the map groups into clusters. [clusterPlacemarks] joins placemarks that lie within
 * a radius (in pixels at the camera's zoom, 256 pixels spanning the world at zoom 0) below a zoom and
 * reports each cluster of two or more to the [listener].
 */
class ClusterizedPlacemarkCollection internal constructor(
    private val map: Map,
    private val listener: ClusterListener,
) {
    private val items = mutableListOf<Placemark>()

    val placemarks: List<PlacemarkMapObject> get() = items

    fun addPlacemark(point: Point, image: ImageProvider, style: IconStyle): PlacemarkMapObject =
        Placemark(point, image, style).also { items += it }

    fun clear() {
        items.clear()
    }

    fun clusterPlacemarks(clusterRadius: Double, minZoom: Int) {
        val zoom = map.cameraPosition.zoom
        // Clusters once, at this call's zoom; MapKit reclusters as the camera moves and reports
        // each cluster that appears.
        if (zoom >= minZoom) return
        val pixelsPerDegree = 256 * 2.0.pow(zoom.toDouble()) / 360
        val left = items.toMutableList()
        while (left.isNotEmpty()) {
            val first = left.removeAt(0)
            val near = left.filter {
                abs(it.geometry.latitude - first.geometry.latitude) * pixelsPerDegree < clusterRadius &&
                    abs(it.geometry.longitude - first.geometry.longitude) * pixelsPerDegree < clusterRadius
            }
            if (near.isNotEmpty()) {
                left.removeAll(near)
                listener.onClusterAdded(PlacemarkCluster(listOf(first) + near))
            }
        }
    }

    private class Placemark(
        override val geometry: Point,
        var image: ImageProvider?,
        var style: IconStyle?,
    ) : PlacemarkMapObject {
        override var userData: Any? = null
        override var isVisible: Boolean = true

        override fun setIcon(image: ImageProvider) {
            this.image = image
        }

        override fun setIcon(image: ImageProvider, style: IconStyle) {
            this.image = image
            this.style = style
        }
    }

    private class PlacemarkCluster(override val placemarks: List<PlacemarkMapObject>) : Cluster {
        private val tapListeners = mutableListOf<ClusterTapListener>()
        override val size: Int get() = placemarks.size
        override val appearance: PlacemarkMapObject = Placemark(placemarks.first().geometry, null, null)

        override fun addClusterTapListener(listener: ClusterTapListener) {
            // Kept but never called: nothing taps here, unlike MapKit, which calls them when the
            // cluster is tapped.
            tapListeners += listener
        }
    }
}
