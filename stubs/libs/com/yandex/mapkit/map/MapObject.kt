// Stand-in for Yandex MapKit (com.yandex.android:maps.mobile), which no registry here serves:
// only the members the app calls.
package com.yandex.mapkit.map

/** An object on the map, with the data its owner keeps on it. */
interface MapObject {
    var userData: Any?

    var isVisible: Boolean
}
