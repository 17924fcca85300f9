/*
 * Builds the cities-list-to-registration-graph navigation action carrying one boolean flag;
 * callers get only the NavDirections returned by the companion factory.
 */
package app.navigation.cities

import android.os.Bundle
import androidx.navigation.NavDirections
import ru.ixvaza.app.R

class CitiesListDirections private constructor() {
  private data class ActionCitiesListFragmentToRegistrationGraph(
    val isFirstLaunch: Boolean = true
  ) : NavDirections {
    override val actionId: Int = R.id.action_citiesListFragment_to_registration_graph

    override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putBoolean("isFirstLaunch", this.isFirstLaunch)
        return result
      }
  }

  companion object {
    /**
     * Always passes the flag explicitly, so the constructor default of true is never used.
     */
    fun toRegistrationGraph(isFirstLaunch: Boolean): NavDirections =
        ActionCitiesListFragmentToRegistrationGraph(isFirstLaunch)
  }
}
