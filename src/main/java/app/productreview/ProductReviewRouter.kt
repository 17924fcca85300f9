package app.productreview

import app.navigation3.DeepLinkFactory
import app.navigation.NavigationCommand
import ru.ixvaza.app.presentation.navigation.emptyNavOptions
import ru.ixvaza.app.presentation.navigation.popUpNoAnimOptions

class ProductReviewRouter(
    private val internalDeepLinkManager: DeepLinkFactory
) {

    /**
     * Despite its name, this goes to the registration graph, with navigateBack left at true.
     */
    fun openReviews() = NavigationCommand.NavigateCommand(
        ProductReviewFragmentDirections.actionToRegistrationGraph()
    )

    /**
     * Opens the rate-product screen for the given article.
     */
    fun openReviewsFor(
        article: String
    ) = NavigationCommand.NavigateCommand(
        ProductReviewFragmentDirections.actionToRateProductFragment(
            article = article
        )
    )

    /**
     * Builds a back stack in order: the dashboard first, clearing what was there without
     * animation, then the product card, then the reviews screen on top, so Back from reviews lands
     * on the card and then the dashboard.
     */
    fun createFlow(article: String, showDialog: Boolean): NavigationCommand =
        NavigationCommand.CompositeTarget(
            targets = listOf(
                NavigationCommand.DirectionCommand(
                    direction = internalDeepLinkManager.dashboardLink(),
                    navOptions = popUpNoAnimOptions
                ),
                NavigationCommand.DirectionCommand(
                    direction = internalDeepLinkManager.productCardLink(article),
                    navOptions = emptyNavOptions
                ),
                NavigationCommand.DirectionCommand(
                    direction = internalDeepLinkManager.productReviewLink(article, showDialog),
                    navOptions = emptyNavOptions
                )
            )
        )
}
