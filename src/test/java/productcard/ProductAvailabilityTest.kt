package productcard

import app.injection.AppComponentImpl
import kotlinx.coroutines.runBlocking
import launcher.StartLauncher
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.experimental.LazyApplication
import ru.ixvaza.app.IxvazaApp
import ru.ixvaza.app.data.model.productV2.availability.ProductAvailabilityStatusCode
import ru.ixvaza.app.data.model.productV2.availability.ProductPickupPoint
import ru.ixvaza.app.domain.repository.ProductAvailabilityRepository
import standin.BackendStandIn
import testing.provided

/**
 * A product's availability in the shops of the user's city (Apollo 2 query getProductAvailability, mapped by
 * app.mapper.ApiDomainMapper), from the repository the app's component makes, against the backend stand-in.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = IxvazaApp::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class ProductAvailabilityTest {
    private val backend = BackendStandIn.start()

    @After fun stopBackend() = backend.stop()

    @Test
    fun theCityShopsComeWithTheProductsStock() = runBlocking {
        // data.json: 100100 has 3 in shop 101 and none in 102 (both in the default city 38178), 1 in 201 (another city)
        val availability = repository().getProductAvailability("100100")

        // The cast fails if any pickup point is not a shop, and a repeated id would keep only the
        // last entry.
        val byShop = availability.list!!.associateBy { (it.pickupPoint as ProductPickupPoint.Shop).id }
        // Shop 201 is absent because it is in another city.
        assertEquals(setOf("101", "102"), byShop.keys)
        assertEquals(ProductAvailabilityStatusCode.SHOP_FRONT, byShop.getValue("101").status.code)
        // The status name must mention the count, 3; the name is also the failure message.
        assertTrue(byShop.getValue("101").status.name, byShop.getValue("101").status.name.contains("3"))
        assertEquals(ProductAvailabilityStatusCode.OUT_OF_STOCK, byShop.getValue("102").status.code)
        assertEquals("ул. Тверская, 7", byShop.getValue("101").pickupPoint!!.address.let { (it as ru.ixvaza.app.data.model.map.Address.ShopAddress).address })
        // Compared as a double, within 1e-9.
        assertEquals(55.7601, byShop.getValue("101").pickupPoint!!.address.coordinates.latitude, 1e-9)
        assertEquals(24990, byShop.getValue("101").price)
        // Both totals come back as 1.
        assertEquals(1, availability.total)
        assertEquals(1, availability.totalIxvaza)
    }

    @Test
    fun anUnknownArticleEndsInTheErrorJsonWithItsCode() = runBlocking {
        // runCatching keeps the thrown error; the !! fails the test if the call returned normally.
        val error = runCatching { repository().getProductAvailability("999999") }.exceptionOrNull()!!

        assertTrue(error.message!!, error.message!!.contains("\"code\":\"NOT_FOUND\""))
    }

    private fun repository(): ProductAvailabilityRepository {
        StartLauncher.pointEndpointsAt(backend.url)
        val component = AppComponentImpl.factory().create(RuntimeEnvironment.getApplication() as IxvazaApp)
        // provided fetches the component's provider by that name.
        return provided(component, "productAvailabilityRepositoryProvider")
    }
}
