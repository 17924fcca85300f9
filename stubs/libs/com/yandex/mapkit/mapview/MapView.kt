// Stand-in for Yandex MapKit (com.yandex.android:maps.mobile), which no registry here serves:
// only the members the app calls.
package com.yandex.mapkit.mapview

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.yandex.mapkit.map.Map
import com.yandex.mapkit.map.MapWindow

/** The view that shows a [map]. The stand-in draws nothing; the map keeps its camera and objects. */
class MapView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : FrameLayout(context, attrs) {
    val map: Map = Map()
    val mapWindow: MapWindow = MapWindow(map)

    /**
     * Empty here; MapKit's MapView starts and stops rendering in these calls.
     */
    fun onStart() {}

    fun onStop() {}
}
