package orders

import n90.ProfileAction
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.experimental.LazyApplication
import ru.ixvaza.app.IxvazaApp
import ru.ixvaza.app.R
import ru.ixvaza.profile.profile.ProfileEvent
import ru.ixvaza.profile.profile.ProfileViewModel
import standin.BackendStandIn
import testing.openDashboard
import testing.signIn

/**
 * The profile's orders row (profile_graph's ProfileViewModel, as the app's factory makes it; the
 * profile screen itself is stood for by its view model, see profile2.ProfileScreenTest): signed in,
 * its tap opens the orders list with the stand-in's orders.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = IxvazaApp::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class ProfileOrdersEntryTest {
    private val backend = BackendStandIn.start()

    @After fun stopBackend() = backend.stop()

    @Test
    fun theProfilesOrdersRowOpensTheOrdersList() {
        signIn(backend, "79161234567")
        OrderScreens.online()
        val screens = OrderScreens(openDashboard())
        screens.step()
        val profile = screens.viewModel("profile", ProfileViewModel::class.java)
        profile.handleAction(ProfileAction.HideRefresh)
        screens.waitFor { profile.mutableState.value.items.any { it is ProfileEvent.NavigateToOrders } }

        val row = profile.mutableState.value.items.first { it is ProfileEvent.NavigateToOrders }
        profile.handleAction(ProfileAction.Event(row))
        screens.open(screens.nextLink(profile))
        screens.waitFor { screens.texts().contains("Заказ ИМ-26-00101") }
        assertEquals(R.id.ordersFragment, screens.destination())
        assertTrue(screens.texts().toString(), screens.texts().containsAll(listOf("Мои заказы", "Заказ ИМ-26-00101", "Принят")))
    }
}
