/*
 * Two navigation ids: the dashboard destination to pop up to, and a global action.
 */
package routes

import ru.ixvaza.app.R

/** The graph ids the innovation listing's routes name (InnovationListingDestinations). */
object NavIds {
    val favoritesPopUpTarget: Int = R.id.dashboardFragment
    val priceInfoDestination: Int = R.id.action_global_personalPriceDialog
}
