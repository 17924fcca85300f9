// Stand-in for Yandex MapKit (com.yandex.android:maps.mobile), which no registry here serves:
// only the members the app calls.
package com.yandex.mapkit.geometry

/** A point on the map in degrees. */
data class Point(val latitude: Double, val longitude: Double)
