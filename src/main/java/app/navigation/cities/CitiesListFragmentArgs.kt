/*
 * Rebuilds three arguments from a navigation Bundle: isFirstLaunch is required, needLocationUpdate
 * defaults to false and defaultLocation to null, so a bundle holding only isFirstLaunch=true gives
 * (true, false, null).
 */
package app.navigation.cities

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import java.io.Serializable
import ru.ixvaza.app.data.model.auth.Location

data class CitiesListFragmentArgs(
  val isFirstLaunch: Boolean,
  val needLocationUpdate: Boolean,
  val defaultLocation: Location?
) : NavArgs {

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): CitiesListFragmentArgs {
      // Set before any read so the Location value can be unmarshalled with this app's class
      // loader.
      bundle.classLoader = CitiesListFragmentArgs::class.java.classLoader
      val __isFirstLaunch : Boolean
      if (bundle.containsKey("isFirstLaunch")) {
        __isFirstLaunch = bundle.getBoolean("isFirstLaunch")
      } else {
        throw IllegalArgumentException("Required argument \"isFirstLaunch\" is missing and does not have an android:defaultValue")
      }
      val __needLocationUpdate : Boolean
      __needLocationUpdate = if (bundle.containsKey("needLocationUpdate")) {
        bundle.getBoolean("needLocationUpdate")
      } else {
        false
      }
      val __defaultLocation : Location?
      if (bundle.containsKey("defaultLocation")) {
        // The cast is tried only when Location is Parcelable or Serializable; otherwise
        // UnsupportedOperationException is thrown even though the key exists.
        if (Parcelable::class.java.isAssignableFrom(Location::class.java) ||
            Serializable::class.java.isAssignableFrom(Location::class.java)) {
          // A key stored with a null value also gives null here, the same as an absent key.
          __defaultLocation = bundle.get("defaultLocation") as Location?
        } else {
          throw UnsupportedOperationException(Location::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
      } else {
        __defaultLocation = null
      }
      return CitiesListFragmentArgs(__isFirstLaunch, __needLocationUpdate, __defaultLocation)
    }
  }
}
