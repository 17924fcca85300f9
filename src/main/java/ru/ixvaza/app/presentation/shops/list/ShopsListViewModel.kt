/*
 * Holds the state of a shop-availability screen: shop items grouped by status, a chosen status
 * filter, and two search result lists built from the stored items. Callers store items with
 * setShopItems and a filter with setFilter. Text from setSearchQuery goes through a debounced
 * StateFlow, collected in viewModelScope, which calls applySearchQuery. That method reads the
 * stored items and the current filter value, so both must be set before a search for its results
 * to reflect them. groupShopsByStatus works only on its argument and never touches the stored
 * items.
 */
package ru.ixvaza.app.presentation.shops.list

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.extensions.matchesQuery
import app.extensions.orDefaultString
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.launch
import app.pickup.PickupDestinations as Destinations
import ru.ixvaza.app.data.model.productV2.availability.ProductAvailabilityFilterWrapper
import ru.ixvaza.app.data.model.productV2.availability.ProductAvailabilityItem
import ru.ixvaza.app.data.model.productV2.availability.ProductAvailabilityStatusCode
import ru.ixvaza.app.data.model.productV2.availability.ProductPickupPoint
import ru.ixvaza.app.managers.DeepLinkManager
import ru.ixvaza.app.presentation.base.BaseViewModel
import app.navigation3.WebsiteUrlProvider

class ShopsListViewModel(
    private val deepLinkManager: DeepLinkManager,
    private val destinations: Destinations,
    private val webViewLinkManager: WebsiteUrlProvider
) : BaseViewModel() {

    /**
     * Source list for every search; while it is null, applySearchQuery publishes null to both
     * result LiveData.
     */
    private var shopItems: List<ProductAvailabilityItem>? = null

    private val mutableShops = MutableLiveData<Map<ProductAvailabilityStatusCode, Set<ProductAvailabilityItem>>>()
    val shops: LiveData<Map<ProductAvailabilityStatusCode, Set<ProductAvailabilityItem>>> get() = mutableShops

    private val mutableFilter = MutableLiveData<ProductAvailabilityFilterWrapper>()
    val filter: LiveData<ProductAvailabilityFilterWrapper> get() = mutableFilter

    private val mutableFilteredShops = MutableLiveData<List<ProductAvailabilityItem>>()
    val filteredShops: LiveData<List<ProductAvailabilityItem>> get() = mutableFilteredShops

    private val mutableSearchResults = MutableLiveData<List<ProductAvailabilityItem>>()
    val searchResults: LiveData<List<ProductAvailabilityItem>> get() = mutableSearchResults

    /**
     * Starts at null, so the collector below runs one search about 750 ms after creation.
     * StateFlow drops a value equal to the current one, so setting the same query again does not
     * trigger a new search.
     */
    private val searchQuery = MutableStateFlow<String?>(null)

    init {
        viewModelScope.launch {
            searchQuery
                .debounce(750)
                .collect { applySearchQuery(it.orDefaultString()) }
        }
    }

    fun groupShopsByStatus(data: List<ProductAvailabilityItem>?) {
        // Both keys are always present, so observers get two sets, possibly empty, even when data
        // is null or empty.
        val result = mapOf(
            ProductAvailabilityStatusCode.SHOP_FRONT to mutableSetOf<ProductAvailabilityItem>(),
            ProductAvailabilityStatusCode.TRANSFER_FROM_STORE to mutableSetOf()
        )
        // The sets drop an item equal to one already added. An item whose status is none of the
        // three handled codes falls into else and is discarded.
        data?.forEach {
            if (it.pickupPoint !is ProductPickupPoint.Shop) return@forEach
            // Shop-store items are grouped together with shop-front items
            when (it.status.code) {
                ProductAvailabilityStatusCode.SHOP_FRONT, ProductAvailabilityStatusCode.SHOP_STORE -> result[ProductAvailabilityStatusCode.SHOP_FRONT]
                ProductAvailabilityStatusCode.TRANSFER_FROM_STORE -> result[ProductAvailabilityStatusCode.TRANSFER_FROM_STORE]
                else -> null
            }?.add(it)
        }
        mutableShops.value = result
    }

    fun openDeepLink() {
        deepLinkManager.applyLink(webViewLinkManager.getCartUrl())
        navigate(destinations.buildScreen())
    }

    fun applySearchQuery(query: String) {
        val filtered = shopItems?.filter {
            when (it.pickupPoint) {
                is ProductPickupPoint.BoxberryPoint -> {
                    it.pickupPoint.name.matchesQuery(query) ||
                            it.pickupPoint.address.line.matchesQuery(query) ||
                            it.pickupPoint.metro.any { metro -> metro.name.matchesQuery(query) }
                }

                is ProductPickupPoint.Shop -> {
                    it.pickupPoint.address.place.title.matchesQuery(query) ||
                            it.pickupPoint.address.line.matchesQuery(query) ||
                            it.pickupPoint.metro.any { metro -> metro.name.matchesQuery(query) }
                }

                null -> false
            }
        }
        mutableSearchResults.value = filtered
        // Only shops match a status filter; shop-store items count as shop-front
        mutableFilteredShops.value = (filter.value?.let { f ->
            filtered?.filter {
                // Example: with filter option SHOP_FRONT, a shop item with status SHOP_STORE
                // passes. With option TRANSFER_FROM_STORE it is dropped. Every Boxberry item is
                // dropped while any filter is set.
                it.pickupPoint is ProductPickupPoint.Shop && (if (it.status.code == ProductAvailabilityStatusCode.SHOP_STORE) f.option == ProductAvailabilityStatusCode.SHOP_FRONT else it.status.code == f.option)
            }
        } ?: filtered)
    }

    fun setFilter(filter: ProductAvailabilityFilterWrapper?) {
        mutableFilter.value = filter
    }

    fun setShopItems(items: List<ProductAvailabilityItem>) {
        shopItems = items
    }

    fun setSearchQuery(query: String) {
        searchQuery.value = query
    }

    companion object
}
