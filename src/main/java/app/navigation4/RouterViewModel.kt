/*
 * View model that passes the start destination from Destinations to the inherited navigate call.
 */
package app.navigation4

import ru.ixvaza.app.presentation.base.BaseViewModel

class RouterViewModel(
  private val destinations: Destinations,
): BaseViewModel() {

  fun navigateToStart() {
    navigate(destinations.startDestination)
  }

}
