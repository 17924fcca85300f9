// Stand-in for Yandex MapKit's runtime (com.yandex.android:maps.mobile), which no registry here
// serves: only the members the app calls.
package com.yandex.runtime.image

import android.graphics.Bitmap

/** A picture for the map (a placemark's icon), known by its [getId]. */
abstract class ImageProvider {
    abstract fun getId(): String

    abstract fun getImage(): Bitmap

    companion object {
        /** The picture [bitmap], known by the bitmap's identity. */
        @JvmStatic
        fun fromBitmap(bitmap: Bitmap?): ImageProvider = object : ImageProvider() {
            override fun getId() = "bitmap_${System.identityHashCode(bitmap)}"

            override fun getImage() = bitmap ?: throw IllegalStateException("no bitmap")
        }
    }
}
