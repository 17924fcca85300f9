/*
 * Finds the nearest enclosing holder of a given type for a fragment.
 */
package mi

import androidx.fragment.app.Fragment

/** Finds the holder of a component for a screen: a parent fragment or the activity implementing [type]. */
internal object ComponentLocator {
    fun <T : Any> locate(type: Class<T>, fragment: Fragment): T {
        // Parents are checked nearest first, so an inner match wins over outer ones and over the
        // activity.
        var parent = fragment.parentFragment
        while (parent != null) {
            if (type.isInstance(parent)) return type.cast(parent)!!
            parent = parent.parentFragment
        }
        // Throws if the fragment is detached.
        val activity = fragment.requireActivity()
        if (type.isInstance(activity)) return type.cast(activity)!!
        throw IllegalStateException("No ${type.simpleName} for ${fragment.javaClass.simpleName}")
    }
}
