// Stand-in for Yandex MapKit (com.yandex.android:maps.mobile), which no registry here serves:
// only the members the app calls.
package com.yandex.mapkit.map

import android.graphics.PointF

/** How a placemark's icon is drawn; each setter returns the style. */
class IconStyle {
    var anchor: PointF? = null
        private set
    var rotationType: RotationType? = null
        private set
    var zIndex: Float? = null
        private set
    var scale: Float? = null
        private set

    fun setAnchor(anchor: PointF) = apply { this.anchor = anchor }

    fun setRotationType(rotationType: RotationType) = apply { this.rotationType = rotationType }

    fun setZIndex(zIndex: Float) = apply { this.zIndex = zIndex }

    fun setScale(scale: Float) = apply { this.scale = scale }
}
