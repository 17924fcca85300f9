/*
 * Builds the navigation action from the geolocation screen to the city suggestion screen; the
 * factory returns a private data class whose arguments property packs both flags into a fresh
 * Bundle each time it is read.
 */
package app.geolocation

import android.os.Bundle
import androidx.navigation.NavDirections
import ru.ixvaza.app.R

class GeolocationFragmentDirections private constructor() {
  private data class ActionRegGeoFragmentToCitySuggestFragment(
    val isFirstLaunch: Boolean,
    val needLocationUpdate: Boolean
  ) : NavDirections {
    override val actionId: Int get() = R.id.action_regGeoFragment_to_citySuggestFragment

    override val arguments: Bundle get() {
      val result = Bundle()
      result.putBoolean("isFirstLaunch", this.isFirstLaunch)
      result.putBoolean("needLocationUpdate", this.needLocationUpdate)
      return result
    }
  }

  companion object {
    fun toCitySuggestFragment(isFirstLaunch: Boolean, needLocationUpdate: Boolean):
        NavDirections = ActionRegGeoFragmentToCitySuggestFragment(isFirstLaunch, needLocationUpdate)
  }
}
