/*
 * Loads upsale groups for an article and lets a chip choose which group shows its products.
 * upsaleList keeps every loaded group with its items, and currentArticle holds the id of the
 * selected group. Each publish rebuilds the list so that only the selected group keeps its items
 * and every other group is emptied. Loading selects the first non-empty group. onChipSelected
 * republishes only when the selection changes, and the link and product actions navigate through
 * ProductActionFactory.
 */
package ru.ixvaza.app.presentation.addtocart

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.di.cart.ProductActionFactory
import app.navigation3.WebsiteUrlProvider
import app.core.result.Result2
import ru.ixvaza.app.data.model.chip.ChipModel
import ru.ixvaza.common.model.product.ShortProduct
import ru.ixvaza.common.model.product.UpsaleInfo
import ru.ixvaza.common.model.product.v2.ProductV2Price
import ru.ixvaza.app.domain.repository.ProductRepository
import ru.ixvaza.app.managers.DeepLinkManager
import ru.ixvaza.app.presentation.base.BaseViewModel

class AddToCartViewModel(
    private val productRepository: ProductRepository,
    private val deepLinkManager: DeepLinkManager,
    private val webViewLinkManager: WebsiteUrlProvider,
    private val destinations: ProductActionFactory
) : BaseViewModel() {

    private val upsaleState = MutableLiveData<Result2<List<UpsaleInfo>>>()
    val upsales: LiveData<Result2<List<UpsaleInfo>>> = upsaleState

    /**
     * Id of the upsale group whose items are shown. It is null before any load or when the chip
     * value is null.
     */
    private var currentArticle: String? = null

    /**
     * Keeps the full groups so a new selection can be rebuilt without reloading.
     */
    private val upsaleList = mutableListOf<UpsaleInfo>()

    /**
     * Example: groups A and B with A current give A with its items and B with an empty items list.
     * With a null current id and no null group id, every group comes out empty.
     */
    private fun buildUpsaleList(): List<UpsaleInfo> {
        return upsaleList.map {
            if (it.id == getCurrentArticle()) {
                it
            } else {
                it.copy(items = listOf())
            }
        }
    }

    private fun publishUpsales() {
        val upsales = buildUpsaleList()
        // postValue may be called off the main thread, and if values are posted quickly, observers
        // see only the latest one.
        upsaleState.postValue(Result2.Success(upsales))
    }

    private fun saveCurrentArticle(article: String?) {
        currentArticle = article
    }

    fun getCurrentArticle(): String? = currentArticle

    fun setCurrentArticle(article: String?) {
        currentArticle = article
    }

    fun callPhone(phone: String) = navigate(destinations.dialPhone(phone))

    fun openArticle(article: String) = navigate(destinations.toArticleCart(article))

    fun onChipSelected(model: ChipModel) {
        // An unchanged value is skipped so the same list is not published again.
        if (currentArticle != model.value) {
            saveCurrentArticle(model.value)
            publishUpsales()
        }
    }

    fun loadCompatibleProducts(article: String) {
        upsaleState.launchLoadData {
            productRepository.getUpsale(article)
                .filter { it.items.isNotEmpty() }
                .let {
                    // The groups are filtered before the selection, so the first group chosen has
                    // items. An empty result leaves the list empty and currentArticle null, and
                    // the article argument itself is never made current.
                    upsaleList.clear()
                    upsaleList.addAll(it)
                    val firstUpsale = upsaleList.firstOrNull()
                    setCurrentArticle(firstUpsale?.id)
                    // The lambda yields this rebuilt list, with non-selected groups emptied,
                    // rather than the raw repository list.
                    buildUpsaleList()
                }
        }
    }

    fun openPrimaryLink() {
        deepLinkManager.applyLink(webViewLinkManager.getCartUrl())
        navigate(destinations.toDefaultCart())
    }

    fun openSecondaryLink() {
        deepLinkManager.applyLink(webViewLinkManager.getCompareUrl())
        navigate(destinations.toDefaultCart())
    }

    fun openTertiaryLink() {
        deepLinkManager.applyLink(webViewLinkManager.getFavoritesUrl())
        navigate(destinations.toDefaultCart())
    }

    fun openProduct(shortProduct: ShortProduct) = navigate(
        destinations.toShortProductCart(shortProduct)
    )

    fun openPriceDetails(productV2Price: ProductV2Price) = navigate(
        destinations.toPriceCart(productV2Price)
    )
}
