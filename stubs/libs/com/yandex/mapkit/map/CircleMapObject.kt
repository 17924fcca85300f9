// Stand-in for Yandex MapKit (com.yandex.android:maps.mobile), which no registry here serves:
// only the members the app calls.
package com.yandex.mapkit.map

/** A circle on the map (the user's location accuracy). */
class CircleMapObject : MapObject {
    override var userData: Any? = null
    override var isVisible: Boolean = true
}
