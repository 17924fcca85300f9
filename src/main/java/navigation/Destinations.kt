/*
 * Turns each place the start, search and SBP screens can go into a NavigationCommand. Graph
 * actions carrying argument bundles go out as NavigateCommand, deep links as DirectionCommand, and
 * other apps or web pages as IntentCommand or ExternalUrlCommand. Deep links come from
 * DeepLinkFactory, resource templates or raw urls, each wrapped in a NavDeepLinkRequest. main,
 * product, screen, webView and resolveUri attach clearStack, while the search targets keep the
 * back stack. Beyond its two providers and the shared clearStack options, the class keeps no
 * state, so its methods can be called in any order.
 */
package navigation

import android.content.Intent
import android.net.Uri
import androidx.core.os.bundleOf
import androidx.navigation.NavDeepLinkRequest
import androidx.navigation.NavDirections
import androidx.navigation.navOptions
import app.config.ResourcesRepository
import app.navigation.directions.GlobalDirections
import app.navigation3.DeepLinkFactory
import ru.ixvaza.app.R
import ru.ixvaza.common.model.product.ShortProduct
import ru.ixvaza.common.model.product.v2.ProductV2Price

/**
 * Where the start and search screens lead: the screens of the navigation graph as commands for
 * [ru.ixvaza.app.presentation.base.BaseViewModel.navigate].
 */
class Destinations(
    private val deepLinkFactory: DeepLinkFactory,
    private val resourcesRepository: ResourcesRepository,
) {
    /**
     * The smallest NavDirections possible: a fixed action id and bundle, used for the graph
     * actions below.
     */
    private class Action(private val id: Int, private val args: android.os.Bundle) : NavDirections {
        override val actionId: Int get() = id
        override val arguments: android.os.Bundle get() = args
    }

    /** The first screen leaves the splash off the back stack. */
    private val clearStack = navOptions { popUpTo(R.id.nav_graph) { inclusive = true } }

    /**
     * isFirstLaunch tells the registration graph whether it was reached at startup.
     */
    fun registration(startup: Boolean): NavigationCommand = NavigationCommand.NavigateCommand(
        Action(R.id.action_splashFragment_to_registration_graph, bundleOf("isFirstLaunch" to startup)),
    )

    /**
     * Sends the same startup flag as registration, this time to the cities graph.
     */
    fun citySuggest(startup: Boolean): NavigationCommand = NavigationCommand.NavigateCommand(
        Action(R.id.action_splashFragment_to_cities_graph, bundleOf("isFirstLaunch" to startup)),
    )

    /**
     * Passes an empty bundle, not a null one.
     */
    fun dashboard(): NavigationCommand = NavigationCommand.NavigateCommand(
        Action(R.id.action_splashFragment_to_dashboard_graph, bundleOf()),
    )

    /**
     * Unlike mainScreen, which uses the same dashboard link, this pops the whole nav_graph first.
     */
    fun main(): NavigationCommand = NavigationCommand.DirectionCommand(deepLinkFactory.dashboardLink(), clearStack)

    /**
     * Opens the product card for an article with the stack cleared; productByArticle opens the
     * same link and keeps the stack.
     */
    fun product(article: String): NavigationCommand =
        NavigationCommand.DirectionCommand(deepLinkFactory.productCardLink(article), clearStack)

    /**
     * The url is parsed exactly as given, with no encoding step.
     */
    fun screen(url: String): NavigationCommand =
        NavigationCommand.DirectionCommand(NavDeepLinkRequest.Builder.fromUri(Uri.parse(url)).build(), clearStack)

    /**
     * The page url goes into the deeplink_webview_template string unencoded, unlike
     * PayLaterDestinations.webView, which encodes it; the default empty url gives the template
     * empty text.
     */
    fun webView(url: String = ""): NavigationCommand = NavigationCommand.DirectionCommand(
        NavDeepLinkRequest.Builder.fromUri(
            Uri.parse(resourcesRepository.getStringWithArgs(R.string.deeplink_webview_template, url)),
        ).build(),
        clearStack,
    )

    /**
     * Takes a Uri that is already parsed, so no resource or encoding step applies.
     */
    fun resolveUri(uri: Uri): NavigationCommand =
        NavigationCommand.DirectionCommand(NavDeepLinkRequest.Builder.fromUri(uri).build(), clearStack)

    /** A page of the site, opened in the browser. */
    fun page(url: String): NavigationCommand = NavigationCommand.ExternalUrlCommand(url, isCustomTab = false)

    /**
     * Keeps ExternalUrlCommand's defaults, so unlike page this opens as a Custom Tab.
     */
    fun externalUrl(url: String): NavigationCommand = NavigationCommand.ExternalUrlCommand(url)

    // search: where the search screen leads

    /** The site's main page in the web view (the caller stores its url as the deep link first). */
    fun home(): NavigationCommand = NavigationCommand.NavigateCommand(GlobalDirections.actions.webviewGraphNoPopup())

    /**
     * The same dashboard link as main, but without clearStack, so the search screen stays below
     * it.
     */
    fun mainScreen(): NavigationCommand = NavigationCommand.DirectionCommand(deepLinkFactory.dashboardLink())

    /** The listing of a catalog url, or of the search query when the url is empty. */
    fun productList(url: String, query: String): NavigationCommand = NavigationCommand.NavigateCommand(
        Action(R.id.action_searchFragment_to_listing_graph, bundleOf("url" to url, "searchQuery" to query, "sectionTitle" to "")),
    )

    /**
     * For example, searchResults("tv") sends url "", searchQuery "tv" and sectionTitle "".
     */
    fun searchResults(query: String): NavigationCommand = productList("", query)

    /**
     * Opens the personal price dialog for the given price through the global actions.
     */
    fun productPrice(price: ProductV2Price): NavigationCommand =
        NavigationCommand.NavigateCommand(GlobalDirections.actions.personalPriceDialog(price))

    /**
     * ACTION_DIAL puts the number into the dialer without placing a call; Uri.fromParts stores it
     * as the tel scheme's number part.
     */
    fun phoneCall(phone: String): NavigationCommand =
        NavigationCommand.IntentCommand(Intent(Intent.ACTION_DIAL).apply { data = Uri.fromParts("tel", phone, null) })

    /**
     * The same product link as product, but the back stack stays in place.
     */
    fun productByArticle(article: String): NavigationCommand =
        NavigationCommand.DirectionCommand(deepLinkFactory.productCardLink(article))

    /** Opens the add-to-cart graph for the short product, as the dashboard does. */
    fun productCard(shortProduct: ShortProduct): NavigationCommand =
        NavigationCommand.NavigateCommand(GlobalDirections.actions.addToCartGraph(shortProduct))

    /**
     * Follows the search screen's action to the cart graph with an empty bundle.
     */
    fun basket(): NavigationCommand = NavigationCommand.NavigateCommand(
        Action(R.id.action_searchFragment_to_cart_graph, bundleOf()),
    )

    /**
     * Hands the url to catalogSubsectionLink exactly as given.
     */
    fun catalogSection(url: String): NavigationCommand =
        NavigationCommand.DirectionCommand(deepLinkFactory.catalogSubsectionLink(url))

    /**
     * Opens the barcode scanner on top of the current stack; startTrx wraps the same link as a
     * GiftSelection.
     */
    fun barcode(): NavigationCommand = NavigationCommand.DirectionCommand(deepLinkFactory.barcodeDeepLink())

    // sbp: where the SBP sheet leads

    /** The chosen bank's app, through the payment link in that bank's scheme. */
    fun bankAppDestination(bankApp: ru.ixvaza.app.data.model.sbp.BankAppWrapper): NavigationCommand =
        NavigationCommand.IntentCommand(Intent(Intent.ACTION_VIEW, Uri.parse(bankApp.deepLink)))

    /** The barcode scanner, whose code the cart's add-gift sheet takes as the card number (CartAddGiftViewModel). */
    fun startTrx(): GiftSelection = GiftSelection.Link(deepLinkFactory.barcodeDeepLink())
}
