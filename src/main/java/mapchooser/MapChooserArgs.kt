/*
 * Navigation arguments of the map chooser, rebuilt from a Bundle by fromBundle.
 */
package mapchooser

import android.os.Bundle
import androidx.navigation.NavArgs

/** The point that the map chooser opens in a maps app (its deep link's latitude and longitude). */
data class MapChooserArgs(val latitude: String, val longitude: String) : NavArgs {
    companion object {
        /**
         * Static for Java callers. A missing key gives an empty coordinate, never null.
         */
        @JvmStatic
        fun fromBundle(bundle: Bundle): MapChooserArgs = MapChooserArgs(
            bundle.getString("latitude").orEmpty(),
            bundle.getString("longitude").orEmpty(),
        )
    }
}
