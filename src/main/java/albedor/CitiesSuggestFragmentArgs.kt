/*
 * Rebuilds the city-suggestion screen's two boolean arguments from a navigation Bundle. fromBundle
 * checks each key in turn and returns its stored boolean. Neither argument has a default, so an
 * absent key throws IllegalArgumentException instead of falling back to false.
 */
package albedor

import android.os.Bundle
import androidx.navigation.NavArgs

data class CitiesSuggestFragmentArgs(
    public val isFirstLaunch: Boolean,
    public val needLocationUpdate: Boolean
) : NavArgs {

    public companion object {
        @JvmStatic
        public fun fromBundle(bundle: Bundle): CitiesSuggestFragmentArgs {
            // Sets this class's loader on the bundle before any value is read from it.
            bundle.setClassLoader(CitiesSuggestFragmentArgs::class.java.getClassLoader())
            val __isFirstLaunch : Boolean
            if (bundle.containsKey("isFirstLaunch")) {
                __isFirstLaunch = bundle.getBoolean("isFirstLaunch")
            } else {
                throw IllegalArgumentException("Required argument \"isFirstLaunch\" is missing and does not have an android:defaultValue")
            }
            val __needLocationUpdate : Boolean
            // This key is checked only after isFirstLaunch succeeds, so a bundle missing both keys
            // reports isFirstLaunch.
            if (bundle.containsKey("needLocationUpdate")) {
                __needLocationUpdate = bundle.getBoolean("needLocationUpdate")
            } else {
                throw IllegalArgumentException("Required argument \"needLocationUpdate\" is missing and does not have an android:defaultValue")
            }
            return CitiesSuggestFragmentArgs(__isFirstLaunch, __needLocationUpdate)
        }
    }
}
