// Stand-in for Yandex MapKit (com.yandex.android:maps.mobile), which no registry here serves:
// only the members the app calls.
package com.yandex.mapkit.geometry

/** A line through [points]. */
class Polyline(val points: List<Point>)
