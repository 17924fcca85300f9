/*
 * Turns review-related navigation requests into NavigationCommand values and does not perform them
 * itself. Single-step commands wrap the directions from ProductReviewFragmentDirections. The
 * deep-link chain comes from the injected DeepLinkFactory.
 */
package app.productreview

import app.navigation3.DeepLinkFactory
import navigation.NavigationCommand
import ru.ixvaza.app.presentation.navigation.emptyNavOptions
import ru.ixvaza.app.presentation.navigation.popUpNoAnimOptions

class ProductReviewRouter(
    private val internalDeepLinkManager: DeepLinkFactory
) {

    /**
     * This goes to the registration graph action, with navigateBack left at its default of true.
     */
    fun openReviews() = NavigationCommand.NavigateCommand(
        ProductReviewFragmentDirections.actionToRegistrationGraph()
    )

    fun openReviewsFor(
        article: String
    ) = NavigationCommand.NavigateCommand(
        ProductReviewFragmentDirections.actionToRateProductFragment(
            article = article
        )
    )

    /**
     * Produces a composite of three deep-link steps in list order: dashboard with
     * popUpNoAnimOptions, then the product card for the article, then the review screen for the
     * same article with showDialog passed through.
     */
    fun createFlow(article: String, showDialog: Boolean): NavigationCommand =
        NavigationCommand.CompositeTarget(
            commands = listOf(
                NavigationCommand.DirectionCommand(
                    destination = internalDeepLinkManager.dashboardLink(),
                    arguments = popUpNoAnimOptions
                ),
                NavigationCommand.DirectionCommand(
                    destination = internalDeepLinkManager.productCardLink(article),
                    arguments = emptyNavOptions
                ),
                NavigationCommand.DirectionCommand(
                    destination = internalDeepLinkManager.productReviewLink(article, showDialog),
                    arguments = emptyNavOptions
                )
            )
        )
}
