// Stand-in for Yandex MapKit (com.yandex.android:maps.mobile), which no registry here serves:
// only the members the app calls.
package com.yandex.mapkit.location

import com.yandex.mapkit.geometry.Point

/** A location fix of the device. */
class Location(val position: Point)
