// Stand-in for Yandex MapKit (com.yandex.android:maps.mobile), which no registry here serves:
// only the members the app calls.
package com.yandex.mapkit.geometry

/** Collects points into a [Polyline]. */
class PolylineBuilder {
    private val points = mutableListOf<Point>()

    fun append(point: Point) {
        points.add(point)
    }

    fun build() = Polyline(points.toList())
}
