/*
 * Holds the state of a map screen of pickup points for a product's availability and exposes it to
 * the view as LiveData. loadAvailability is the entry point: it filters the list by its own
 * wrapper argument, stores the result as both the full and the displayed items, groups the
 * unfiltered list by status, and publishes map points. Locations from updateLocation feed
 * findNearestItem, which removeNearestItem uses to select an item and drop it from the displayed
 * list. applyFilter only stores the wrapper for observers and sets the map flag that a later
 * loadAvailability reads. publishItemToOpen and publishCenterLocation copy the current selection
 * and location on demand.
 */
package app.pickup

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.extensions.orDefaultList
import navigation.SignalLiveData
import app.navigation3.WebsiteUrlProvider
import com.yandex.mapkit.geometry.Geo
import com.yandex.mapkit.geometry.Point
import com.yandex.mapkit.location.Location
import com.yandex.mapkit.map.Cluster
import ru.ixvaza.app.data.model.productV2.availability.ProductAvailability
import ru.ixvaza.app.data.model.productV2.availability.ProductAvailabilityFilterWrapper
import ru.ixvaza.app.data.model.productV2.availability.ProductAvailabilityItem
import ru.ixvaza.app.data.model.productV2.availability.ProductAvailabilityStatusCode
import ru.ixvaza.app.data.model.productV2.availability.ProductPickupPoint
import ru.ixvaza.app.managers.DeepLinkManager
import ru.ixvaza.app.presentation.base.BaseViewModel

class PickupMapViewModel(
    private val deepLinkManager: DeepLinkManager,
    private val destinations: PickupDestinations,
    private val webViewLinkManager: WebsiteUrlProvider,
) : BaseViewModel() {

    /**
     * Written by both loadAvailability and showClusterPoints; the latest call wins.
     */
    private val mutablePlacemarks = SignalLiveData<List<Point>>()
    val placemarks: LiveData<List<Point>> get() = mutablePlacemarks

    private val mutableFilteredItems = MutableLiveData<List<ProductAvailabilityItem>>()
    val filteredItems: LiveData<List<ProductAvailabilityItem>> get() = mutableFilteredItems
    private val mutableSelectedItem = MutableLiveData<ProductAvailabilityItem?>()
    val selectedItem: LiveData<ProductAvailabilityItem?> get() = mutableSelectedItem
    private val mutableItemToOpen = MutableLiveData<ProductAvailabilityItem?>()
    val itemToOpen: LiveData<ProductAvailabilityItem?> get() = mutableItemToOpen
    private val mutableLocation = MutableLiveData<Location?>()
    val location: LiveData<Location?> get() = mutableLocation
    /**
     * Copied from location only when publishCenterLocation is called, so updating the location
     * alone does not change it.
     */
    private val mutableCenterLocation = SignalLiveData<Location?>()
    val centerLocation: LiveData<Location?> = mutableCenterLocation
    private val mutableGroupedItems = MutableLiveData<Map<ProductAvailabilityStatusCode, Set<ProductAvailabilityItem>>>()
    val groupedItems: LiveData<Map<ProductAvailabilityStatusCode, Set<ProductAvailabilityItem>>> get() = mutableGroupedItems
    private val mutableFilter = MutableLiveData<ProductAvailabilityFilterWrapper?>()
    val filter: LiveData<ProductAvailabilityFilterWrapper?> get() = mutableFilter

    /**
     * Full list after wrapper filtering; after a remove call, filteredItems is this list minus the
     * selected item.
     */
    private val mutableItems = MutableLiveData<List<ProductAvailabilityItem>>()
    /**
     * Starts true; when it is false, loadAvailability skips publishing placemarks.
     */
    private val mutableMapEnabled = MutableLiveData(true)
    private val mutableBusy = MutableLiveData(false)

    private fun publishSelection(item: ProductAvailabilityItem?) {
        mutableSelectedItem.value = item
    }

    // Shop-front and shop-store items are grouped together under SHOP_FRONT.
    private fun groupByPickupType(list: List<ProductAvailabilityItem>?) {
        // Both keys always exist, so observers get empty sets rather than missing keys, and the
        // ?.add calls below never hit null.
        val map: Map<ProductAvailabilityStatusCode, MutableSet<ProductAvailabilityItem>> = mapOf(
            ProductAvailabilityStatusCode.SHOP_FRONT to mutableSetOf(),
            ProductAvailabilityStatusCode.TRANSFER_FROM_STORE to mutableSetOf()
        )

        // A null list leaves both sets empty; only Shop pickup points count, and other status
        // codes are dropped.
        list?.forEach { item ->
            if (item.pickupPoint is ProductPickupPoint.Shop) {
                when (item.status.code) {
                    in listOf(
                        ProductAvailabilityStatusCode.SHOP_FRONT,
                        ProductAvailabilityStatusCode.SHOP_STORE
                    ) -> map[ProductAvailabilityStatusCode.SHOP_FRONT]?.add(item)
                    // The key here is TRANSFER_FROM_STORE, which the map already holds.
                    ProductAvailabilityStatusCode.TRANSFER_FROM_STORE -> map[item.status.code]?.add(item)
                    else -> {}
                }
            }
        }
        mutableGroupedItems.value = map
    }

    // Falls back to the first item when the location or coordinates are unknown.
    private fun findNearestItem(): ProductAvailabilityItem? {
        // Starts at Double.MAX_VALUE so that, once a location is known, the first item with
        // coordinates becomes the nearest.
        var nearestDistance = Double.MAX_VALUE
        val location = mutableLocation.value?.position
        // This default stands when there is no location or no item has coordinates; it is null if
        // the list is unset or empty.
        var nearest = mutableItems.value?.firstOrNull()
        mutableItems.value?.forEach { item ->
            item.pickupPoint
                ?.address
                ?.coordinates
                ?.let { coordinates ->
                    Point(coordinates.latitude, coordinates.longitude)
                }
                ?.let {
                    // Without a location every item is skipped, leaving the first item.
                    if (location == null) return@let
                    val distance = Geo.distance(it, location)
                    // Strict less-than keeps the earlier item on a tie.
                    if (distance < nearestDistance) {
                        nearestDistance = distance
                        nearest = item
                    }
                }
        }
        return nearest
    }

    fun updateLocation(location: Location) {
        mutableLocation.value = location
    }

    /**
     * Example: with a known location and items A at 2 km and B at 500 m, B becomes selected and
     * filteredItems holds only A.
     */
    fun removeNearestItem() {
        val item = findNearestItem()
        // Filters by equality, so every item equal to the chosen one is hidden; an unset item list
        // leaves filteredItems unchanged.
        mutableItems.value?.filter {
            it != item
        }?.let {
            mutableFilteredItems.value = it
        }
        // Selection is published even when the item list is unset, and it may be null.
        publishSelection(item)
    }

    /**
     * With null, nothing is filtered out of the non-null items, so the full list is shown and the
     * selection is cleared.
     */
    fun removeItem(item: ProductAvailabilityItem?) {
        mutableItems.value?.filter {
            it != item
        }?.let {
            mutableFilteredItems.value = it
        }
        publishSelection(item)
    }

    fun openPickupInfo() {
        // The cart URL link is applied before the navigation command is emitted.
        deepLinkManager.applyLink(webViewLinkManager.getCartUrl())
        navigate(destinations.buildScreen())
    }

    /**
     * Copies the current location, which may be null.
     */
    fun publishCenterLocation() {
        mutableCenterLocation.value = mutableLocation.value
    }

    /**
     * Copies the current selection, which may be null until a remove call has set it.
     */
    fun publishItemToOpen() {
        mutableItemToOpen.value = mutableSelectedItem.value
    }

    /**
     * Only stores the values; placemarks already published are not recomputed until the next
     * loadAvailability.
     */
    fun applyFilter(wrapper: ProductAvailabilityFilterWrapper?, mapEnabled: Boolean = true) {
        mutableMapEnabled.value = mapEnabled
        mutableFilter.value = wrapper
    }

    fun loadAvailability(
        availability: ProductAvailability?,
        wrapper: ProductAvailabilityFilterWrapper? = null
    ) {
        // Returns early on a null availability, a null list or an empty list, because isEmpty() !=
        // false is true for both null and true.
        if (availability?.list?.isEmpty() != false) return
        // With a wrapper, keeps Shop points whose status matches its option, treating SHOP_STORE
        // as SHOP_FRONT, so option SHOP_FRONT keeps both; without a wrapper, the whole list is
        // used, non-shop points included.
        val list = wrapper?.let {
            availability?.list?.filter { item ->
                item.pickupPoint is ProductPickupPoint.Shop &&
                        if (item.status.code == ProductAvailabilityStatusCode.SHOP_STORE)
                            it.option == ProductAvailabilityStatusCode.SHOP_FRONT
                        else item.status.code == it.option
            }
        } ?: availability.list

        // The full and displayed lists start out equal, which discards any earlier removal.
        mutableItems.value = list.orDefaultList()
        mutableFilteredItems.value = list.orDefaultList()

        // Grouping uses the unfiltered list, so the group sets do not depend on the wrapper.
        groupByPickupType(availability.list)

        // Items without coordinates add no point, so there may be fewer points than items.
        list?.mapNotNull {
            it.pickupPoint
                ?.address
                ?.coordinates
                ?.let { coordinates ->
                    Point(coordinates.latitude, coordinates.longitude)
                }
        }
            ?.takeIf {
                // When the map is disabled, placemarks keep their previous value.
                mutableMapEnabled.value == true
            }
            ?.also {
                mutablePlacemarks.value = it
            }
    }

    /**
     * Replaces the points published at load time with one point for each placemark in the given
     * cluster.
     */
    fun showClusterPoints(cluster: Cluster) {
        mutablePlacemarks.value = cluster.placemarks.map {
            Point(it.geometry.latitude, it.geometry.longitude)
        }
    }
}
