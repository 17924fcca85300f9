// Stand-in for Yandex MapKit (com.yandex.android:maps.mobile), which no registry here serves:
// only the members the app calls.
package com.yandex.mapkit

/** How the camera moves to a new position: [type] of motion over [duration] seconds. */
class Animation(val type: Type, val duration: Float) {
    enum class Type { SMOOTH, LINEAR }
}
