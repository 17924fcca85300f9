/*
 * Holds the state of a map of product pickup points and exposes it as flows and channels for the
 * screen to collect. applyAvailability is the entry point: it stores the items, filtered or not,
 * in itemsState and shopsFlow, regroups shop items by three statuses and, if fitBoundsState
 * allows, pushes their coordinates to clusterFlow. Location updates feed nearestItem, which
 * removeNearestItem uses. The remove methods hide one item from shopsFlow and make it the selected
 * item, and confirmSelection copies that selection into confirmedItemFlow.
 */
package ru.ixvaza.app.presentation.shops.map

import androidx.lifecycle.viewModelScope
import com.yandex.mapkit.geometry.Geo
import com.yandex.mapkit.geometry.Point
import com.yandex.mapkit.location.Location
import com.yandex.mapkit.map.Cluster
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import listutils.orDefault
import navigation.Destinations
import ru.ixvaza.product.availability.model.ProductAvailability
import ru.ixvaza.product.availability.model.ProductAvailabilityFilterWrapper
import ru.ixvaza.product.availability.model.ProductAvailabilityItem
import ru.ixvaza.product.availability.model.ProductAvailabilityStatusCode
import ru.ixvaza.product.availability.model.ProductPickupPoint
import ru.ixvaza.remote_config.RemoteConfigHandler
import ru.ixvaza.remote_config.domain.FeatureFlags
import ru.ixvaza.repo.shared.BaseViewModel
import weblinks.WebViewLinkManager

class ShopsMapViewModel(
    private val destinations: Destinations,
    private val webViewLinkManager: WebViewLinkManager,
    private val remoteConfigHandler: RemoteConfigHandler,
) : BaseViewModel() {

    // region Channels

    private val clusterChannel = Channel<List<Point>>()
    /**
     * A rendezvous channel hands a value over only when a collector takes it, and through
     * receiveAsFlow each value goes to just one collector.
     */
    val clusterFlow: Flow<List<Point>> = clusterChannel.receiveAsFlow()

    // endregion

    // region Flows

    private val mutableShops = MutableStateFlow<List<ProductAvailabilityItem>?>(emptyList())
    /**
     * Starts as an empty list, and the remove methods replace it with itemsState minus one item.
     */
    val shopsFlow: StateFlow<List<ProductAvailabilityItem>?> = mutableShops

    private val selectedItemState = MutableStateFlow<ProductAvailabilityItem?>(null)
    val selectedItemFlow: StateFlow<ProductAvailabilityItem?> = selectedItemState

    private val confirmedItemState = MutableStateFlow<ProductAvailabilityItem?>(null)
    val confirmedItemFlow: StateFlow<ProductAvailabilityItem?> = confirmedItemState

    private val locationState = MutableStateFlow<Location?>(null)
    val locationFlow: StateFlow<Location?> = locationState

    private val currentPositionChannel = Channel<Location?>()
    /**
     * On request, carries the last known location, or null before any onLocationUpdated.
     */
    val currentPositionFlow: Flow<Location?> = currentPositionChannel.receiveAsFlow()

    private val groupedShopsState =
        MutableStateFlow<Map<ProductAvailabilityStatusCode, Set<ProductAvailabilityItem>>>(emptyMap())

    val groupedShopsFlow:
            StateFlow<Map<ProductAvailabilityStatusCode, Set<ProductAvailabilityItem>>> =
        groupedShopsState

    private val filterState = MutableStateFlow<ProductAvailabilityFilterWrapper?>(null)
    val filterFlow: StateFlow<ProductAvailabilityFilterWrapper?> = filterState

    // endregion

    // region Fields

    private val itemsState = MutableStateFlow<List<ProductAvailabilityItem>?>(emptyList())

    /**
     * Read only by applyAvailability and changed only by setFilter, so it keeps its last value for
     * every later apply.
     */
    private val fitBoundsState = MutableStateFlow(true)
    private val loadingState = MutableStateFlow(false)

    // endregion

    // region Methods

    private fun groupShopsByStatus(items: List<ProductAvailabilityItem>?) {
        // Only Shop pickup points are grouped, keyed by status code, and a null list gives an
        // empty map.
        val filteredShops = items
            ?.filter { it.pickupPoint is ProductPickupPoint.Shop }
            ?.groupBy { it.status.code }
            .orEmpty()

        val targetStatuses = setOf(
            ProductAvailabilityStatusCode.SHOP_STORE,
            ProductAvailabilityStatusCode.SHOP_FRONT,
            ProductAvailabilityStatusCode.TRANSFER_FROM_STORE,
        )

        // The result always has exactly the three target keys in setOf order, with an empty set
        // for a status that has no items. For example, two SHOP_STORE items and one item of
        // another status give SHOP_STORE with both items, SHOP_FRONT empty and TRANSFER_FROM_STORE
        // empty. toSet merges equal items.
        val groupedShops: Map<ProductAvailabilityStatusCode, Set<ProductAvailabilityItem>> =
            filteredShops
                .filterKeys { it in targetStatuses }
                .mapValues { (_, value) ->
                    value.toSet()
                }
                .let { map ->
                    targetStatuses.associateWith { status ->
                        map[status].orEmpty()
                    }
                }

        groupedShopsState.value = groupedShops
    }

    private fun nearestItem(): ProductAvailabilityItem? {
        val location = locationState.value
        val myLocationPoint = location?.position
        // Falls back to the first item when there is no location or no item has coordinates, and
        // returns null for a null or empty list.
        var lowest: ProductAvailabilityItem? = itemsState.value?.firstOrNull()
        var minDistance = Double.MAX_VALUE
        val currentItems = itemsState.value
        currentItems?.forEach { item ->
            val coordinates = item.pickupPoint?.address?.coordinates
            if (coordinates != null && myLocationPoint != null) {
                val distance = Geo.distance(
                    Point(coordinates.latitude, coordinates.longitude), myLocationPoint
                )
                // The strict comparison keeps the earlier item when two distances are equal.
                if (distance < minDistance) {
                    lowest = item
                    minDistance = distance
                }
            }
        }
        return lowest
    }

    private fun updateSelectedItem(item: ProductAvailabilityItem?) {
        selectedItemState.value = item
    }

    fun applyAvailability(
        availability: ProductAvailability?,
        filter: ProductAvailabilityFilterWrapper? = null,
    ) {
        val items = availability?.items
        // Null or empty availability returns early and leaves every earlier state and the map
        // bounds unchanged.
        if (items.isNullOrEmpty()) {
            return
        }

        val nextItems = if (filter != null) {
            // With a filter, only Shop points whose status code matches the filter are kept.
            items.filter {
                it.pickupPoint is ProductPickupPoint.Shop &&
                        it.status.code == filter.statusCode
            }
        } else {
            items
        }

        itemsState.value = nextItems.orDefault()
        mutableShops.value = nextItems.orDefault()
        // Groups the unfiltered items, so groupedShopsFlow does not follow the filter.
        groupShopsByStatus(items)

        val requestPoints = nextItems.mapNotNull { item ->
            item.pickupPoint?.address?.coordinates?.let { point ->
                Point(point.latitude, point.longitude)
            }
        }

        if (fitBoundsState.value) {
            // trySend does not suspend. On this unbuffered channel it delivers only if a collector
            // is already waiting; otherwise the points are not sent. An empty list is sent when no
            // kept item has coordinates.
            clusterChannel.trySend(requestPoints)
        }
    }

    fun handleClusterClick(cluster: Cluster) {
        viewModelScope.launch {
            // send suspends in viewModelScope until a collector takes the placemark points of the
            // cluster.
            clusterChannel.send(
                cluster.placemarks.map { Point(it.geometry.latitude, it.geometry.longitude) }
            )
        }
    }

    fun onLocationUpdated(location: Location) {
        locationState.value = location
    }

    fun removeNearestItem() {
        val closest = nearestItem()
        // Rebuilds from itemsState, not from the current shopsFlow, so an item removed earlier
        // reappears. Every element equal to the nearest item is removed.
        mutableShops.value = itemsState.value.orEmpty().filterNot { it == closest }
        updateSelectedItem(closest)
    }

    fun removeItem(item: ProductAvailabilityItem?) {
        // If itemsState is null, shopsFlow stays as it is, but the selection is still updated.
        itemsState.value?.let {
            mutableShops.value = it.filterNot { element ->
                element == item
            }
        }
        updateSelectedItem(item)
    }

    fun loadAvailability() {
        // Navigates to the cart when CART_ENABLED is on, otherwise to a web view with the link
        // from webViewLinkManager.
        if (remoteConfigHandler.isFlagEnabled(FeatureFlags.CART_ENABLED)) {
            navigate(destinations.cart())
        } else {
            val url = webViewLinkManager.getLink()
            navigate(destinations.webView(url))
        }
    }

    fun requestCurrentPosition() {
        viewModelScope.launch {
            // Sends the current location, which may be null, and suspends until it is collected.
            currentPositionChannel.send(locationState.value)
        }
    }

    fun confirmSelection() {
        // Copies the selection, and selectedItemFlow keeps its value.
        confirmedItemState.value = selectedItemState.value
    }

    fun setFilter(
        filter: ProductAvailabilityFilterWrapper?,
        shouldUpdateBounds: Boolean = true,
    ) {
        // The bounds flag takes effect only on the next applyAvailability. filterState is only
        // exposed and does not refilter the items.
        fitBoundsState.value = shouldUpdateBounds
        filterState.value = filter
    }

    // endregion
}
