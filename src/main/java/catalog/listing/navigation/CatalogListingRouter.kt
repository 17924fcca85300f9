/*
 * Every listing action id is defined from catalogListingFragment, so Navigation resolves it only
 * while that fragment is the current destination. Arguments are packed with bundleOf under fixed
 * keys that the target screens read back, such as isFirstTime for the sort sheet.
 */
package catalog.listing.navigation

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import app.navigation.directions.GlobalDirections
import app.navigation3.DeepLinkFactory
import navigation.NavigationCommand
import ru.ixvaza.app.R
import ru.ixvaza.common.model.product.v2.paylater.PayLaterStartInfo
import ru.ixvaza.common.model.product.ShortProduct
import ru.ixvaza.common.model.product.v2.ProductV2Price

/**
 * Builds the navigation commands of the catalog listing; each method only wraps a direction, a
 * deep link or an intent and never navigates itself.
 */
class CatalogListingRouter(private val internalDeepLinkManager: DeepLinkFactory) {

    /** A listing action with its arguments; ids must match listing_graph. */
    private data class ListingAction(override val actionId: Int, override val arguments: Bundle) : NavDirections

    /** Opens the add-to-cart graph for the short product, as the dashboard does. */
    fun productCard(shortProduct: ShortProduct) =
        NavigationCommand.NavigateCommand(GlobalDirections.actions.addToCartGraph(shortProduct))

    fun arrival(article: String) = NavigationCommand.NavigateCommand(
        ListingAction(R.id.action_catalogListingFragment_to_arrivalFragment, bundleOf("article" to article))
    )

    /**
     * The argument-free actions use ActionOnlyNavDirections, which carries an empty argument
     * bundle.
     */
    fun arrivalSuccess() =
        NavigationCommand.NavigateCommand(ActionOnlyNavDirections(R.id.action_catalogListingFragment_to_arrivalSuccessFragment))

    fun registrationGraph() =
        NavigationCommand.NavigateCommand(ActionOnlyNavDirections(R.id.action_catalogListingFragment_to_registration_graph))

    /**
     * The barcode scanner is reached through a deep link, so this is a DirectionCommand rather
     * than a NavigateCommand.
     */
    fun barcodeScanner() = NavigationCommand.DirectionCommand(internalDeepLinkManager.barcodeDeepLink())

    /** The default catalog is the site's catalog in the web view, as in CatalogDestinations. */
    fun defaultCatalog() = NavigationCommand.NavigateCommand(GlobalDirections.actions.webviewGraphNoPopup())

    /** Another listing by its url, with no search query and no title. */
    fun catalogListing(url: String) = NavigationCommand.NavigateCommand(
        ListingAction(
            R.id.action_catalogListingFragment_self,
            bundleOf("url" to url, "searchQuery" to "", "sectionTitle" to "")
        )
    )

    /**
     * The keys differ from the parameter names: articleCode is stored under url and categoryId
     * under entityId.
     */
    fun catalogFilter(articleCode: String, categoryId: String, searchQuery: String) = NavigationCommand.NavigateCommand(
        ListingAction(
            R.id.action_catalogListingFragment_to_catalogFilterFragment,
            bundleOf("url" to articleCode, "entityId" to categoryId, "searchQuery" to searchQuery)
        )
    )

    /**
     * bundleOf stores the product and start info only as types it supports, such as Parcelable or
     * Serializable; any other type makes it throw IllegalArgumentException.
     */
    fun payLaterGraph(product: ShortProduct, shortPayLaterInfo: PayLaterStartInfo) = NavigationCommand.NavigateCommand(
        ListingAction(
            R.id.action_catalogListingFragment_to_pay_later_graph,
            bundleOf("product" to product, "startInfo" to shortPayLaterInfo)
        )
    )

    /**
     * The pay-later price opens a global action, which can be taken from any destination.
     */
    fun payLaterPrice(productV2Price: ProductV2Price) =
        NavigationCommand.NavigateCommand(GlobalDirections.actions.personalPriceDialog(productV2Price))

    /**
     * ACTION_DIAL opens the dialer with the number filled in and places no call. Uri.fromParts
     * builds a tel: uri with the phone as its scheme-specific part, encoding characters as needed.
     */
    fun dialPhone(phone: String) =
        NavigationCommand.IntentCommand(Intent(Intent.ACTION_DIAL).apply { data = Uri.fromParts("tel", phone, null) })

    /** The product card of the article, opened on the image at imagePosition. */
    fun productImage(article: String, imagePosition: Int) = NavigationCommand.NavigateCommand(
        ListingAction(
            R.id.action_catalogListingFragment_to_fragmentProductCard,
            bundleOf("article" to article, "imagePosition" to imagePosition)
        )
    )

    fun search() =
        NavigationCommand.NavigateCommand(ActionOnlyNavDirections(R.id.action_catalogListingFragment_to_search_graph))

    /**
     * isFirstLaunch, authId and formattedPhone are passed under keys with the same names.
     */
    fun smsVerify(isFirstLaunch: Boolean, authId: String, formattedPhone: String) = NavigationCommand.NavigateCommand(
        ListingAction(
            R.id.action_catalogListingFragment_to_smsVerifyBottomSheetFragment,
            bundleOf("isFirstLaunch" to isFirstLaunch, "authId" to authId, "formattedPhone" to formattedPhone)
        )
    )

    /**
     * CatalogSortBottomSheetDialogArgs.fromBundle reads isFirstTime back.
     */
    fun sortDialog(isFirstTime: Boolean) = NavigationCommand.NavigateCommand(
        ListingAction(R.id.action_catalogListingFragment_to_catalogSortBottomSheetDialog, bundleOf("isFirstTime" to isFirstTime))
    )

    fun registrationBottomSheet() =
        NavigationCommand.NavigateCommand(ActionOnlyNavDirections(R.id.action_catalogListingFragment_to_registrationBottomSheet))
}
