/*
 * Holds static factories that each return one global action as NavDirections, so callers depend on
 * these names rather than on GlobalDirections directly.
 */
package app.navigation.web

import androidx.navigation.NavDirections
import app.navigation.directions.GlobalDirections

class WebNavigation {

    companion object {
        fun auth(): NavDirections = GlobalDirections.actions.criticalUpdateFragment()

        fun home(): NavDirections = GlobalDirections.actions.debugFragment()

        fun feed(): NavDirections = GlobalDirections.actions.softUpdateFragment()

        /**
         * Both arguments are passed unchanged to the splash fragment action.
         */
        fun web(deeplinkUrl: String, shouldShowVideo: Boolean): NavDirections =
            GlobalDirections.actions.splashFragment(deeplinkUrl, shouldShowVideo)

        fun catalog(): NavDirections = GlobalDirections.actions.vpnFragment()
    }
}
