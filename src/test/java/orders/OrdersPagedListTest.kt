/*
 * Checks the orders list's status chips through the paged flow after a real sign-in against the
 * backend. Each call to shownNumbers makes a new flow from the repository and collects it with a
 * differ until items arrive. Because of that, a second query made after the cancellation sees the
 * backend's new state. The component is built and signed in once per test through signedIn.
 */
package orders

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
import ru.ixvaza.app.domain.repository.AuthorizeRepository
import ru.ixvaza.repo.orders.model.OrderListFilter
import ru.ixvaza.repo.orders.model.UserOrderShort
import standin.BackendStandIn
import testing.provided

/**
 * The orders list's paged flow (OrderRepository.getUserOrdersFlow over OrdersPagingSource, the page size
 * the list's view model asks for) with its status chips, against the backend stand-in, signed in.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = IxvazaApp::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class OrdersPagedListTest {
    /**
     * Each test instance starts its own backend, so the cancellation below does not carry over to
     * other tests.
     */
    private val backend = BackendStandIn.start()

    @After fun stopBackend() = backend.stop()

    @Test
    fun theCancelledChipListsOnlyCancelledOrdersAndAnOrderCancelledNowJoinsThem() {
        val repository = signedIn()
        // The unfiltered list shows orders 5001, 5002 and 5003 in that order. Only 5002 is already
        // cancelled.
        assertEquals(listOf("ИМ-26-00101", "ИМ-26-00087", "ИМ-26-00064"), shownNumbers(repository, OrderListFilter.None))
        assertEquals(listOf("ИМ-26-00087"), shownNumbers(repository, OrderListFilter.Cancelled))

        // The cancellation uses the first reason the backend offers, and confirmCancellation
        // reports success as true.
        assertTrue(runBlocking { repository.confirmCancellation("5001", repository.getCancelOrderReasons().first().title) })

        // The newly cancelled 5001 comes first, ahead of the order that was already cancelled.
        assertEquals(listOf("ИМ-26-00101", "ИМ-26-00087"), shownNumbers(repository, OrderListFilter.Cancelled))
    }

    /** The order numbers a list fed by the paged flow of [chip] shows. */
    private fun shownNumbers(repository: OrderRepository, chip: OrderListFilter): List<String> =
        shownNumbers(repository.getUserOrdersFlow(10, null, null, null, "", chip)) { (it as UserOrderShort).publicId }

    private fun signedIn(): OrderRepository {
        // The endpoints point at the backend before the component is created. Sign-in then uses
        // the one-time code the backend reports as sent to PHONE.
        StartLauncher.pointEndpointsAt(backend.url)
        val component = AppComponentImpl.factory().create(RuntimeEnvironment.getApplication() as IxvazaApp)
        val auth: AuthorizeRepository = provided(component, "authorizeRepositoryProvider")
        // sendOTP returns the authId that loginViaOTP needs. The `!!` fails if the backend sent no
        // code to that number.
        runBlocking { auth.loginViaOTP(PHONE, auth.sendOTP(PHONE).authId, backend.sentCode(PHONE)!!) }
        return provided(component, "ordersRepositoryProvider")
    }

    private companion object {
        const val PHONE = "79161234567"
    }
}
