// Stand-in for Yandex MapKit (com.yandex.android:maps.mobile), which no registry here serves:
// only the members the app calls.
package com.yandex.mapkit.layers

/** What changed on a layer's object. */
open class ObjectEvent
