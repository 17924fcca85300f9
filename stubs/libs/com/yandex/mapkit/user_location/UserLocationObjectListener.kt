// Stand-in for Yandex MapKit (com.yandex.android:maps.mobile), which no registry here serves:
// only the members the app calls.
package com.yandex.mapkit.user_location

import com.yandex.mapkit.layers.ObjectEvent

interface UserLocationObjectListener {
    fun onObjectAdded(locationView: UserLocationView)

    fun onObjectRemoved(locationView: UserLocationView)

    fun onObjectUpdated(locationView: UserLocationView, event: ObjectEvent)
}
