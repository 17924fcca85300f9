// Stand-in for Yandex MapKit (com.yandex.android:maps.mobile), which no registry here serves:
// only the members the app calls.
package com.yandex.mapkit.user_location

import com.yandex.mapkit.map.CircleMapObject
import com.yandex.mapkit.map.PlacemarkMapObject

/** How the user's location is drawn: an arrow, a pin and the accuracy circle. */
class UserLocationView(
    val arrow: PlacemarkMapObject,
    val pin: PlacemarkMapObject,
    val accuracyCircle: CircleMapObject,
)
