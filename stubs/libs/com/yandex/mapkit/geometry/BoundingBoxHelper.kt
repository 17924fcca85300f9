// Stand-in for Yandex MapKit (com.yandex.android:maps.mobile), which no registry here serves:
// only the members the app calls.
package com.yandex.mapkit.geometry

object BoundingBoxHelper {
    /** The smallest box around the polyline's points. */
    @JvmStatic
    fun getBounds(polyline: Polyline): BoundingBox {
        val latitudes = polyline.points.map { it.latitude }
        val longitudes = polyline.points.map { it.longitude }
        return BoundingBox(
            Point(latitudes.minOrNull() ?: 0.0, longitudes.minOrNull() ?: 0.0),
            Point(latitudes.maxOrNull() ?: 0.0, longitudes.maxOrNull() ?: 0.0)
        )
    }
}
