// Stand-in for Yandex MapKit (com.yandex.android:maps.mobile), which no registry here serves:
// only the members the app calls.
package com.yandex.mapkit.location

enum class LocationStatus { NOT_AVAILABLE, AVAILABLE, RESET }
