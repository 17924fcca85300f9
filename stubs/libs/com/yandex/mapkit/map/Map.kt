// Stand-in for Yandex MapKit (com.yandex.android:maps.mobile), which no registry here serves:
// only the members the app calls.
package com.yandex.mapkit.map

import com.yandex.mapkit.Animation
import com.yandex.mapkit.geometry.BoundingBox
import com.yandex.mapkit.geometry.Point
import kotlin.math.ln
import kotlin.math.max

/** The map a MapView shows; here only its camera, which [move] sets at once, and its objects. */
class Map {
    val mapObjects = MapObjectCollection(this)

    var cameraPosition = CameraPosition(Point(0.0, 0.0), 0f, 0f, 0f)
        private set

    fun move(position: CameraPosition, animation: Animation, callback: CameraCallback?) {
        cameraPosition = position
        // The animation is ignored and the callback runs before move returns; MapKit animates the
        // camera and calls back when the move ends.
        callback?.onMoveFinished(true)
    }

    /** The camera that shows the whole [box]: its centre, at the zoom whose one tile spans the box. */
    fun cameraPosition(box: BoundingBox): CameraPosition {
        val span = max(box.northEast.latitude - box.southWest.latitude, box.northEast.longitude - box.southWest.longitude)
        val zoom = if (span <= 0.0) MAX_ZOOM else (ln(360.0 / span) / ln(2.0)).toFloat().coerceIn(0f, MAX_ZOOM)
        val target = Point(
            (box.southWest.latitude + box.northEast.latitude) / 2,
            (box.southWest.longitude + box.northEast.longitude) / 2
        )
        return CameraPosition(target, zoom, cameraPosition.azimuth, cameraPosition.tilt)
    }

    fun interface CameraCallback {
        fun onMoveFinished(completed: Boolean)
    }

    private companion object {
        const val MAX_ZOOM = 21f
    }
}
