/*
 * Holds the accessories a sheet was opened with and turns the sheet's taps into navigation
 * commands for BaseViewModel.navigate. Products come in through showAccessories and go out through
 * the read-only products LiveData. Product cards open through a deep link from DeepLinkFactory.
 * The favourites and compare pages first store a URL in DeepLinkManager and then open the web-view
 * graph. The two category routes pass their keys in a Bundle through a local NavDirections.
 */
package accessories

import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.navigation.NavDirections
import app.navigation.directions.GlobalDirections
import app.navigation3.DeepLinkFactory
import app.navigation3.WebsiteUrlProvider
import navigation.NavigationCommand
import ru.ixvaza.app.R
import ru.ixvaza.app.managers.DeepLinkManager
import ru.ixvaza.app.presentation.base.BaseViewModel
import ru.ixvaza.common.model.product.ShortProduct
import ru.ixvaza.common.model.product.v2.ProductV2Price

/** The accessories sheet the product card's accessories button opens: the accessories it was given and where its taps lead. */
class AccessoriesViewModel(
    private val deepLinkFactory: DeepLinkFactory,
    private val deepLinkManager: DeepLinkManager,
    private val webViewLinkManager: WebsiteUrlProvider,
) : BaseViewModel() {

    /**
     * The only writable copy stays private; observers see it as products.
     */
    private val productsState = MutableLiveData<List<ShortProduct>>()
    val products: LiveData<List<ShortProduct>> = productsState

    fun showAccessories(accessories: Array<ShortProduct>) {
        // Setting value is a main-thread call, and toList copies the array into a new list.
        productsState.value = accessories.toList()
    }

    /** The card of an accessory, above the sheet's card. */
    fun openProductCard(article: String) =
        navigate(NavigationCommand.DirectionCommand(deepLinkFactory.productCardLink(article)))

    /**
     * Opens the global personal-price dialog with the price as its argument.
     */
    fun openPriceDetails(price: ProductV2Price) = navigate(NavigationCommand.NavigateCommand(GlobalDirections.actions.personalPriceDialog(price)))

    /** The favourites page (the "go to" of the added-to-favourites notice). */
    fun openWebPage() {
        // The link is applied before navigating, so it is already stored when the web-view graph
        // opens.
        deepLinkManager.applyLink(webViewLinkManager.getFavoritesUrl())
        navigate(NavigationCommand.NavigateCommand(GlobalDirections.actions.webviewGraphNoPopup()))
    }

    /** The compare page (the "compare" of the added-to-compare notice). */
    fun openDeepLink() {
        deepLinkManager.applyLink(webViewLinkManager.getCompareUrl())
        navigate(NavigationCommand.NavigateCommand(GlobalDirections.actions.webviewGraphNoPopup()))
    }

    /** All accessories of one category: the accessories list, which loads them by article and section. */
    fun openProductList(article: String, categoryId: String) = navigate(NavigationCommand.NavigateCommand(
        Action(R.id.action_accessoriesDialog_to_accessoriesListFragment, Bundle().apply {
            // The category id travels under the key sectionId, next to article.
            putString("article", article); putString("sectionId", categoryId)
        })
    ))

    /** Accessories of several categories: the categories screen of the product. */
    fun openCategory(article: String, nameFull: String) = navigate(NavigationCommand.NavigateCommand(
        Action(R.id.action_accessoriesDialog_to_accessoriesCategoryFragment, Bundle().apply {
            // The product's full name travels under the key productName.
            putString("article", article); putString("productName", nameFull)
        })
    ))

    /**
     * A minimal NavDirections that pairs one in-dialog action id with its arguments Bundle.
     */
    private class Action(override val actionId: Int, override val arguments: Bundle) : NavDirections
}
