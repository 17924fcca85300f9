/*
 * Tests the orders repository taken from a freshly built app component. Every test first points
 * the endpoints at the backend and signs in with a one-time code, then calls the repository
 * directly inside runBlocking. The tests cover paging by offset, the detail fields, status mapping
 * and the cancelled filter, cancelling and its second attempt, and the error for an unknown id.
 * One test checks the order number validator, which uses only the app's resources.
 */
package orders

import app.config.ResourcesRepository
import app.injection.AppComponentImpl
import kotlinx.coroutines.runBlocking
import launcher.StartLauncher
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.experimental.LazyApplication
import ru.ixvaza.app.IxvazaApp
import order.OrderInput
import ru.ixvaza.app.domain.repository.AuthorizeRepository
import ru.ixvaza.common.validation.field.OrderNumberValidator
import ru.ixvaza.repo.orders.model.OrderListFilter
import ru.ixvaza.repo.orders.model.UserOrderStatusCode
import standin.BackendStandIn
import testing.provided
import validation.ValidationResult

/**
 * The orders repository (ru.ixvaza.repo.orders.OrdersRepositoryImpl, Apollo 3) as the app's component makes it,
 * against the backend stand-in, after a sign-in through the app's own sign-in repository; the stand-in's user
 * has the three orders of data.json (5001 accepted, 5002 cancelled, 5003 done).
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = IxvazaApp::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class OrdersRepositoryTest {
    /**
     * A new backend per test instance means the cancellation in one test leaves the others with
     * the original data.
     */
    private val backend = BackendStandIn.start()

    @After fun stopBackend() = backend.stop()

    @Test
    fun theSignedInUsersOrdersAreListed() = runBlocking {
        // The call asks for offset 0 with a page size of 10. The remaining arguments are left
        // empty, and no status filter is set.
        val page = signedIn().getUserOrdersPage(0, 10, null, null, null, "", OrderListFilter.None)

        assertEquals(listOf("ИМ-26-00101", "ИМ-26-00087", "ИМ-26-00064"), page.items.map { it.publicId })
        // Three orders fill less than a page of 10, so the page reports that nothing more follows.
        assertFalse(page.hasMore)
        val first = page.items[0]
        // The total is 1 × 24 990 for the phone plus 2 × 4 990 for the headphones, which gives 34
        // 970.
        assertEquals(24990 + 2 * 4990, first.price)
        assertEquals(listOf("Смартфон Лира 6", "Наушники Эхо"), first.purchases.map { it.product.name.default })
        assertEquals(listOf(1, 2), first.purchases.map { it.quantity })
        assertEquals("10:00–14:00", first.delivery?.deliveryIntervals)
    }

    @Test
    fun anOrdersDetailLoads() = runBlocking {
        val order = signedIn().getUserOrder("5001")!!

        assertEquals("ИМ-26-00101", order.publicId)
        assertEquals("Принят", order.status?.text)
        // 1 phone plus 2 headphones gives 3.
        assertEquals(3, order.totalQuantity)
        assertEquals("Смирнова Анна", order.contacts.name.rawValue)
        // The contact phone is stored with a leading plus before the digits used for sign-in.
        assertEquals("+$PHONE", order.contacts.phone.rawValue)
        assertEquals("Москва, ул. Тверская, 1", order.delivery?.fullAddress)
        assertTrue(order.canCancel)
    }

    @Test
    fun aFullPageSaysMoreMayFollowAndTheNextOffsetGivesTheRest() = runBlocking {
        val repository = signedIn()
        // With a page size of 1, offset 0 gives the first order and offset 1 gives the second.
        val first = repository.getUserOrdersPage(0, 1, null, null, null, "", OrderListFilter.None)
        val second = repository.getUserOrdersPage(1, 1, null, null, null, "", OrderListFilter.None)

        assertEquals(listOf("ИМ-26-00101"), first.items.map { it.publicId })
        // The page is full, one item of one, so hasMore is true even though the repository cannot
        // yet know whether more exist.
        assertTrue(first.hasMore)
        assertEquals(listOf("ИМ-26-00087"), second.items.map { it.publicId })
    }

    @Test
    fun statusCodesMapToTheAppsStatusesAndTheCancelledChipAsksForCancelledOnly() = runBlocking {
        val repository = signedIn()
        val all = repository.getUserOrdersPage(0, 10, null, null, null, "", OrderListFilter.None).items
        val cancelled = repository.getUserOrdersPage(0, 10, null, null, null, "", OrderListFilter.Cancelled).items

        // Order 5001 reads "Принят" and maps to CREATED, and 5002 maps to CANCELLED.
        assertEquals(listOf(UserOrderStatusCode.CREATED, UserOrderStatusCode.CANCELLED), all.take(2).map { it.status?.code })
        assertEquals(listOf("ИМ-26-00087"), cancelled.map { it.publicId })
        assertEquals(UserOrderStatusCode.CANCELLED, repository.getUserOrder("5002")!!.status?.code)
    }

    @Test
    fun aCancelledOrderReadsCancelledAndCanNoLongerBeCancelled() = runBlocking {
        val repository = signedIn()
        // The first reason's title is sent as the cancellation reason.
        assertTrue(repository.confirmCancellation("5001", repository.getCancelOrderReasons().first().title))
        val order = repository.getUserOrder("5001")!!

        assertEquals(UserOrderStatusCode.CANCELLED, order.status?.code)
        assertFalse(order.canCancel)
        // A second cancellation of the same order returns false instead of throwing.
        assertFalse(repository.confirmCancellation("5001", null))
    }

    @Test
    fun anUnknownOrderEndsInTheErrorJsonWithItsCode() = runBlocking {
        // runCatching keeps the exception so its message can be checked. If nothing is thrown, the
        // `!!` fails the test.
        val error = runCatching { signedIn().getUserOrder("9999") }.exceptionOrNull()!!

        // The message carries the backend's error JSON, and the check looks for its code field.
        assertTrue(error.message!!, error.message!!.contains("\"code\":\"NOT_FOUND\""))
    }

    /** The feedback form's order number check (OrderNumberValidator): nine digits pass, anything else gets its message. */
    @Test
    fun anOrderNumberOfNineDigitsIsValidAndAnotherIsRefusedWithItsMessage() {
        val validator = OrderNumberValidator(ResourcesRepository(RuntimeEnvironment.getApplication()))

        assertEquals(ValidationResult(true, null), validator.validate(OrderInput("123456789")))
        // "12345-789" is nine characters long but has only eight digits, so it gets the resource's
        // message.
        assertEquals(ValidationResult(false, "Номер заказа должен содержать 9 цифр"), validator.validate(OrderInput("12345-789")))
    }

    private fun signedIn(): OrderRepository {
        // The component is built only after the endpoints point at the backend.
        StartLauncher.pointEndpointsAt(backend.url)
        val component = AppComponentImpl.factory().create(RuntimeEnvironment.getApplication() as IxvazaApp)
        val auth: AuthorizeRepository = provided(component, "authorizeRepositoryProvider")
        runBlocking { auth.loginViaOTP(PHONE, auth.sendOTP(PHONE).authId, backend.sentCode(PHONE)!!) }
        // Only the repository is returned. The signed-in session it relies on stays in the
        // component's state.
        return provided(component, "ordersRepositoryProvider")
    }

    private companion object {
        const val PHONE = "79161234567"
    }
}
