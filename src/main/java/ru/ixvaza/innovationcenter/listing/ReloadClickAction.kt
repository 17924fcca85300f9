/*
 * Callable click handler that sends a Reload event to the listing view model.
 */
package ru.ixvaza.innovationcenter.listing

import listingmodel.InnovationListingEvent

internal class ReloadClickAction(
    private val model: InnovationListingViewModel,
) : () -> Unit {
    override fun invoke() {
        model.handleEvent(InnovationListingEvent.Reload)
    }
}
