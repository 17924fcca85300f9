/*
 * Feeds PickupMapViewModel a fixed ProductAvailability of three shops and reads its state back.
 * loadAvailability fills placemarks in input order and groupedItems keyed by status code. When it
 * is given a filter, it also fills filteredItems. updateLocation followed by removeNearestItem
 * selects the closest shop and drops it from the filtered list. Each step reloads the availability
 * first, so the filter from the step before does not carry over.
 */
package shared

import app.config.BuildVariant
import app.config.Endpoints
import app.config.ResourcesRepository
import app.navigation3.WebsiteUrlProvider
import app.pickup.PickupDestinations
import app.pickup.PickupMapViewModel
import com.yandex.mapkit.geometry.Point
import com.yandex.mapkit.location.Location
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import ru.ixvaza.app.data.model.map.Address
import ru.ixvaza.app.data.model.map.shop.Coordinates
import ru.ixvaza.app.data.model.map.shop.ShopMall
import ru.ixvaza.app.data.model.map.shop.ShopParkingType
import ru.ixvaza.app.data.model.map.shop.ShopType
import ru.ixvaza.app.data.model.productV2.availability.ProductAvailability
import ru.ixvaza.app.data.model.productV2.availability.ProductAvailabilityFilterWrapper
import ru.ixvaza.app.data.model.productV2.availability.ProductAvailabilityItem
import ru.ixvaza.app.data.model.productV2.availability.ProductAvailabilityStatus
import ru.ixvaza.app.data.model.productV2.availability.ProductAvailabilityStatusCode
import ru.ixvaza.app.data.model.productV2.availability.ProductAvailabilityStatusCode.SHOP_FRONT
import ru.ixvaza.app.data.model.productV2.availability.ProductAvailabilityStatusCode.SHOP_STORE
import ru.ixvaza.app.data.model.productV2.availability.ProductAvailabilityStatusCode.TRANSFER_FROM_STORE
import ru.ixvaza.app.data.model.productV2.availability.ProductAvailabilityStatusType
import ru.ixvaza.app.data.model.productV2.availability.ProductPickupPoint
import ru.ixvaza.app.managers.DeepLinkManager

/** The pickup map's view model: the shops' points, their groups, the filter and the shop nearest to the user. */
@RunWith(RobolectricTestRunner::class)
class PickupMapViewModelTest {
    /**
     * The view model's collaborators are real Endpoints, ResourcesRepository and BuildVariant
     * built on the Robolectric application, not mocks.
     */
    private val context = RuntimeEnvironment.getApplication()
    private val endpoints = Endpoints(context, ResourcesRepository(context), BuildVariant())
    private val viewModel = PickupMapViewModel(
        DeepLinkManager(endpoints), PickupDestinations(), WebsiteUrlProvider(endpoints, ResourcesRepository(context))
    )

    /**
     * Builds one availability row. Only the id, status code and coordinates vary; the status type
     * is always POSITIVE and the price is always 100.
     */
    private fun shop(id: String, code: ProductAvailabilityStatusCode, latitude: Double, longitude: Double) =
        ProductAvailabilityItem(
            date = 0, price = 100,
            status = ProductAvailabilityStatus(code, code.name, ProductAvailabilityStatusType.POSITIVE),
            pickupPoint = ProductPickupPoint.Shop(
                id, emptyList(), emptyList(),
                Address.ShopAddress("address $id", "city", Coordinates(latitude, longitude), "", ShopMall("", "", "", "", ""), "", "city, address $id", "address $id", Address.Place("shop $id")),
                emptyList(), ShopParkingType.UNKNOWN, ShopType.IXVAZA, "10-22"
            )
        )

    /**
     * centre and store lie close together, and transfer lies several degrees north and west of
     * both.
     */
    private val centre = shop("centre", SHOP_FRONT, 55.75, 37.62)
    private val store = shop("store", SHOP_STORE, 55.80, 37.50)
    private val transfer = shop("transfer", TRANSFER_FROM_STORE, 59.93, 30.31)
    private val availability = ProductAvailability(listOf(centre, store, transfer), 3, 0, 3, false)

    @Test
    fun shopsBecomePointsGroupsAndTheNearestShopIsPicked() {
        viewModel.loadAvailability(availability)
        assertEquals(
            listOf(Point(55.75, 37.62), Point(55.80, 37.50), Point(59.93, 30.31)), viewModel.placemarks.value
        )
        // SHOP_STORE rows are grouped under SHOP_FRONT together with shop-front rows, while
        // TRANSFER_FROM_STORE keeps its own group. The values are sets, so the order within a
        // group is not checked.
        assertEquals(
            mapOf(SHOP_FRONT to setOf(centre, store), TRANSFER_FROM_STORE to setOf(transfer)), viewModel.groupedItems.value
        )

        // The shop-front filter keeps the shops whose product is on the shelf or in their store.
        viewModel.loadAvailability(availability, ProductAvailabilityFilterWrapper(SHOP_FRONT, 2, "", false))
        // The SHOP_FRONT filter admits both codes of that group and leaves out transfer, keeping
        // the input order.
        assertEquals(listOf(centre, store), viewModel.filteredItems.value)

        // In Saint Petersburg the nearest shop is the one there; it is selected and left out of the list.
        viewModel.loadAvailability(availability)
        // From (59.90, 30.30), transfer at (59.93, 30.31) is 0.03 degrees away in latitude. centre
        // and store are more than 4 degrees to the south, so transfer is the nearest shop.
        viewModel.updateLocation(Location(Point(59.90, 30.30)))
        viewModel.removeNearestItem()
        assertEquals(transfer, viewModel.selectedItem.value)
        // Once the nearest shop is removed, the other two remain in their input order.
        assertEquals(listOf(centre, store), viewModel.filteredItems.value)
    }
}
