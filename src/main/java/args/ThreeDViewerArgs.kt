/*
 * Carries the 3D viewer's single string both ways: toBundle writes it under "imageData" and
 * fromBundle reads it back, so the key must match in both.
 */
package args

import android.os.Bundle
import androidx.navigation.NavArgs

/**
 * Arguments of the 3D viewer: the frames' image urls joined by ";", as the gallery's 3D button
 * sends them in the deep link's url parameter.
 */
data class ThreeDViewerArgs(
    val imageData: String,
) : NavArgs {
    fun toBundle(): Bundle = Bundle().apply { putString("imageData", imageData) }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): ThreeDViewerArgs {
            // Sets the loader before any read, so the Bundle unparcels its values with this
            // class's loader.
            bundle.classLoader = ThreeDViewerArgs::class.java.classLoader
            // An absent key and a key holding null fail with different messages, and neither case
            // has a default.
            if (!bundle.containsKey("imageData")) {
                throw IllegalArgumentException("Required argument \"imageData\" is missing and does not have an android:defaultValue")
            }
            val imageData = bundle.getString("imageData")
                ?: throw IllegalArgumentException("Argument \"imageData\" is marked as non-null but was passed a null value.")
            return ThreeDViewerArgs(imageData)
        }
    }
}
