// Stand-in for Yandex MapKit (com.yandex.android:maps.mobile), which no registry here serves:
// only the members the app calls.
package com.yandex.mapkit.geometry

/** The box between its south-west and north-east corners. */
class BoundingBox(val southWest: Point, val northEast: Point)
