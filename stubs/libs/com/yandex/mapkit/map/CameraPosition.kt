// Stand-in for Yandex MapKit (com.yandex.android:maps.mobile), which no registry here serves:
// only the members the app calls.
package com.yandex.mapkit.map

import com.yandex.mapkit.geometry.Point

/** Where the map's camera looks: its [target], [zoom], [azimuth] and [tilt]. */
class CameraPosition(val target: Point, val zoom: Float, val azimuth: Float, val tilt: Float)
