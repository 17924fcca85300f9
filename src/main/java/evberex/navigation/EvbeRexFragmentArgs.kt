/*
 * Holds the arguments of a navigation destination and rebuilds them from a Bundle. Position,
 * images and interior are required, while videos and threeDImages are optional. fromBundle reads
 * the keys in that order and throws IllegalArgumentException at the first required key that is
 * missing or holds null.
 */
package evberex.navigation

import android.os.Bundle
import androidx.navigation.NavArgs

data class EvbeRexFragmentArgs(
    val position: Int,
    val images: Array<String>,
    val interior: Array<String>,
    val videos: Array<String>?,
    val threeDImages: Array<String>?,
) : NavArgs {
    companion object {
        @Suppress("DEPRECATION")
        @JvmStatic
        fun fromBundle(bundle: Bundle): EvbeRexFragmentArgs {
            // The class loader is set before the first read, so the bundle's contents unparcel
            // with this class's loader.
            bundle.classLoader = EvbeRexFragmentArgs::class.java.classLoader
            val position: Int
            if (bundle.containsKey("position")) {
                position = bundle.getInt("position")
            } else {
                throw IllegalArgumentException("Required argument \"position\" is missing and does not have an android:defaultValue")
            }
            val images: Array<String>?
            if (bundle.containsKey("images")) {
                images = bundle.getStringArray("images")
                // A key that is present but holds a null array fails with its own message, so a
                // maintainer can tell it apart from an absent key.
                if (images == null) {
                    throw IllegalArgumentException("Argument \"images\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"images\" is missing and does not have an android:defaultValue")
            }
            val interior: Array<String>?
            if (bundle.containsKey("interior")) {
                interior = bundle.getStringArray("interior")
                if (interior == null) {
                    throw IllegalArgumentException("Argument \"interior\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"interior\" is missing and does not have an android:defaultValue")
            }
            val videos: Array<String>?
            if (bundle.containsKey("videos")) {
                // Unlike the required arrays, a present key that holds null is accepted here and
                // stays null.
                videos = bundle.getStringArray("videos")
            } else {
                videos = null
            }
            val threeDImages: Array<String>?
            if (bundle.containsKey("threeDImages")) {
                threeDImages = bundle.getStringArray("threeDImages")
            } else {
                threeDImages = null
            }
            // For example, a bundle with position 2, images and interior but no videos key gives
            // videos = null and threeDImages = null.
            return EvbeRexFragmentArgs(position, images, interior, videos, threeDImages)
        }
    }
}
