// Stand-in for Yandex MapKit (com.yandex.android:maps.mobile), which no registry here serves:
// only the members the app calls.
package com.yandex.mapkit.user_location

import com.yandex.mapkit.map.MapWindow

/**
 * The layer that shows the user's location on a map window. With no location source in the
 * stand-in, it adds no location object, so its listener is never called.
 */
class UserLocationLayer internal constructor(val mapWindow: MapWindow) {
    /**
     * Only stored here; MapKit shows or hides the location mark.
     */
    var isVisible: Boolean = false
    var isHeadingEnabled: Boolean = false
    private var objectListener: UserLocationObjectListener? = null

    fun setObjectListener(listener: UserLocationObjectListener) {
        objectListener = listener
    }
}
