// Stand-in for Yandex MapKit (com.yandex.android:maps.mobile), which no registry here serves:
// only the members the app calls.
package com.yandex.mapkit.map

import com.yandex.mapkit.geometry.Point
import com.yandex.runtime.image.ImageProvider

/** A placemark shown on the map at [geometry]. */
interface PlacemarkMapObject : MapObject {
    val geometry: Point

    fun setIcon(image: ImageProvider)

    fun setIcon(image: ImageProvider, style: IconStyle)
}
