/*
 * Hands out coil's shared image loader for a context, always going through the application
 * context.
 */
package imageloading

import android.content.Context
import coil.Coil
import coil.ImageLoader

/** Gives the image loader that the SDK's views load pictures with (coil's shared one). */
object ImageLoaderProvider {
    /**
     * Taking applicationContext keeps the Component from holding on to a passed activity.
     */
    fun component(context: Context): Component = Component(context.applicationContext)

    class Component(private val context: Context) {
        fun imageLoader(): ImageLoader = Coil.imageLoader(context)
    }
}
