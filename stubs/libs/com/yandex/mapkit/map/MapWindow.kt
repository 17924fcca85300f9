// Stand-in for Yandex MapKit (com.yandex.android:maps.mobile), which no registry here serves:
// only the members the app calls.
package com.yandex.mapkit.map

/** The window a map is drawn in. */
class MapWindow internal constructor(val map: Map)
