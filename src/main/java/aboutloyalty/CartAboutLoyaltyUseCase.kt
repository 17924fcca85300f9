/*
 * Turns the about-loyalty sheet's only event into navigation. OpenDetails goes to the destination
 * that CartAboutLoyaltyDestinations builds anew on each tap. The view model holds no state of its
 * own, which is why it is Unit.
 */
package aboutloyalty

import aboutloyaltyevent.CartAboutLoyaltyEvent
import ru.ixvaza.cart.bottomsheet.loyalty.about.CartAboutLoyaltyDestinations
import ru.ixvaza.compose.base.ComposeViewModel

/** The about-loyalty sheet's view model: its details button opens the programme's page in the web view. */
class CartAboutLoyaltyUseCase(
    private val destinations: CartAboutLoyaltyDestinations,
) : ComposeViewModel<Unit>(Unit) {

    fun onEvent(event: CartAboutLoyaltyEvent) {
        when (event) {
            CartAboutLoyaltyEvent.OpenDetails -> navigate(destinations.createLoyaltyDestination())
        }
    }
}
