/*
 * Holds the accessories state for a list screen and turns user actions into navigation.
 * loadAccessories either publishes a ProductAccessories it is given or loads every accessory group
 * for an article from ProductRepository and keeps the group whose section id equals sectionId.
 * Observers read the result through accessories. Link actions hand a URL from WebsiteUrlProvider
 * to DeepLinkManager and then navigate to the default destination. Product, price, phone and
 * article actions navigate to destinations built by ProductActions.
 */
package ru.ixvaza.app.presentation.accessories.list

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.navigation3.WebsiteUrlProvider
import garnorex.ProductActions
import app.core.result.Result2
import ru.ixvaza.common.model.product.ShortProduct
import ru.ixvaza.common.model.product.v2.ProductV2Price
import ru.ixvaza.common.model.product.v2.accessories.ProductAccessories
import ru.ixvaza.app.domain.repository.ProductRepository
import ru.ixvaza.app.managers.DeepLinkManager
import ru.ixvaza.app.presentation.base.BaseViewModel

class AccessoriesListViewModel(
    private val deepLinkManager: DeepLinkManager,
    private val destinations: ProductActions,
    private val webViewLinkManager: WebsiteUrlProvider,
    private val productRepository: ProductRepository,
) : BaseViewModel() {

    /**
     * The value can be null because the loaded groups may contain none with the requested section
     * id.
     */
    private val accessoriesState = MutableLiveData<Result2<ProductAccessories?>>()
    val accessories: LiveData<Result2<ProductAccessories?>> = accessoriesState

    /**
     * A given accessories object wins over article. If both are null, nothing is posted and
     * observers keep their previous value.
     */
    fun loadAccessories(accessories: ProductAccessories?, article: String?, sectionId: String?) {
        when {
            accessories != null -> {
                accessoriesState.postValue(Result2.success(accessories))
            }

            article != null -> {
                accessoriesState.launchLoadData {
                    productRepository.getProductAccessoriesFull(article)
                        .firstOrNull { it.section.id == sectionId }
                }
            }

            else -> Unit
        }
    }

    fun openProduct(shortProduct: ShortProduct) = navigate(
        destinations.fromShortProduct(shortProduct)
    )

    /**
     * Reuses openUrl with the cart URL, while the primary and secondary links repeat the same two
     * steps with the compare and favorites URLs.
     */
    fun openWebViewLink() = openUrl(webViewLinkManager.getCartUrl())

    fun openPrimaryLink() {
        deepLinkManager.applyLink(webViewLinkManager.getCompareUrl())
        navigate(destinations.defaultNavigation())
    }

    fun openSecondaryLink() {
        deepLinkManager.applyLink(webViewLinkManager.getFavoritesUrl())
        navigate(destinations.defaultNavigation())
    }

    fun openPriceDetails(productV2Price: ProductV2Price) = navigate(
        destinations.fromProductPrice(productV2Price)
    )

    fun callPhone(phone: String) = navigate(destinations.dialPhone(phone))

    fun openArticle(article: String) = navigate(destinations.fromArticle(article))

    fun openUrl(url: String) {
        deepLinkManager.applyLink(url)
        navigate(destinations.defaultNavigation())
    }
}
