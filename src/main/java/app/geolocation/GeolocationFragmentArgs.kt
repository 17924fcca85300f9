/*
 * Reads the geolocation screen's one required boolean argument out of a navigation bundle into a
 * data class.
 */
package app.geolocation

import android.os.Bundle
import androidx.navigation.NavArgs

data class GeolocationFragmentArgs(
  val isFirstLaunch: Boolean
) : NavArgs {
  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): GeolocationFragmentArgs {
      bundle.classLoader = GeolocationFragmentArgs::class.java.classLoader
      val __isFirstLaunch : Boolean
      // A missing key throws instead of defaulting to false, so senders must always include
      // isFirstLaunch.
      if (bundle.containsKey("isFirstLaunch")) {
        __isFirstLaunch = bundle.getBoolean("isFirstLaunch")
      } else {
        throw IllegalArgumentException("Required argument \"isFirstLaunch\" is missing and does not have an android:defaultValue")
      }
      return GeolocationFragmentArgs(__isFirstLaunch)
    }
  }
}
