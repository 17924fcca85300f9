/*
 * Covers the orders list screen in two ways. As a guest, the test navigates to the orders
 * destination, waits for the sign-in prompt and reads the screen's texts. Signed in, it takes the
 * list's view model from the app's factory and reads the order numbers of its paged flow. The
 * Compose helpers here search only the activity's own window and use its first Compose root. Each
 * test runs against its own backend, and online() must run before the list loads.
 */
package orders

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import app.config.ResourcesRepository
import app.extensions.navigateIfPresent
import app.injection.AppComponentImpl
import androidx.paging.PagingData
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.runBlocking
import launcher.StartLauncher
import navigation.NavigationCommand
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadows.ShadowNetworkCapabilities
import ru.ixvaza.app.IxvazaApp
import ru.ixvaza.app.R
import ru.ixvaza.app.domain.repository.AuthorizeRepository
import ru.ixvaza.app.presentation.main.MainActivity
import ru.ixvaza.app.presentation.main.MainActivityDestinations
import ru.ixvaza.profile.orders.list.OrdersViewModel
import ru.ixvaza.repo.orders.model.UserOrderShort
import standin.BackendStandIn
import testing.appViewModel
import testing.idle
import testing.idleUntil
import testing.provided
import testing.openDashboard

/**
 * The orders list (OrdersFragment): the main screen's orders destination (action_to_orders) opens
 * it from the dashboard; signed in, its view model, as the app's factory makes it, holds the
 * stand-in's orders of the user.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = IxvazaApp::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class OrdersScreenTest {
    /**
     * A separate backend per test instance, stopped after each test.
     */
    private val backend = BackendStandIn.start()

    @After fun stopBackend() = backend.stop()

    @Test
    fun theOrdersDestinationOpensTheListWhichAsksAGuestToSignIn() {
        // The network is marked online before the activity starts, because the list checks
        // internet access before loading.
        online()
        val activity = start()

        // The cast throws if ordersDestination returns a command that is not a NavigateCommand.
        val command = MainActivityDestinations(ResourcesRepository(activity)).ordersDestination() as NavigationCommand.NavigateCommand
        activity.navController.navigateIfPresent(command.destination, command.arguments)
        // The wait ends when the guest's sign-in button is drawn.
        idleUntil { texts(activity).contains("Войти") }

        assertEquals(R.id.ordersFragment, activity.navController.currentDestination?.id)
        // The texts are passed as the failure message so that a failing run shows what the screen
        // held.
        assertTrue(texts(activity).toString(), texts(activity).containsAll(listOf("Мои заказы", "Войдите в профиль", "Войти")))
    }

    @Test
    fun signedInTheListsViewModelHoldsTheUsersOrders() {
        // signIn only signs in and does not return the repository. The view model is then built by
        // appViewModel against the same backend URL.
        signIn()
        online()
        val viewModel = appViewModel(backend.url, OrdersViewModel::class.java)
        // emptyFlow() returns one shared object, so this identity check holds until the view model
        // puts a different flow into its state.
        idleUntil { viewModel.mutableState.value.orders !== emptyFlow<PagingData<UserOrderShort>>() }

        // The numbers are read through the same differ-based collection that the repository tests
        // use.
        assertEquals(listOf("ИМ-26-00101", "ИМ-26-00087", "ИМ-26-00064"), shownNumbers(viewModel.mutableState.value.orders) { it.publicId })
    }

    /** MainActivity on the dashboard graph, with the app's endpoints at the stand-in. */
    private fun start(): MainActivity {
        StartLauncher.pointEndpointsAt(backend.url)
        val activity = openDashboard()
        // idle() lets the dashboard's startup work run before the test navigates.
        idle()
        return activity
    }


    /** The device's network has internet access (InternetStatus, which the list checks before loading). */
    private fun online() {
        // This is the same network setup as OrderScreens.online(), kept private to this class.
        val manager = RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val capabilities = ShadowNetworkCapabilities.newInstance()
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(manager).setNetworkCapabilities(manager.activeNetwork, capabilities)
    }

    private fun signIn() {
        StartLauncher.pointEndpointsAt(backend.url)
        val component = AppComponentImpl.factory().create(RuntimeEnvironment.getApplication() as IxvazaApp)
        val auth: AuthorizeRepository = provided(component, "authorizeRepositoryProvider")
        // The sign-in session stays in the app's storage for the view model built later. No
        // repository is returned.
        runBlocking { auth.loginViaOTP(PHONE, auth.sendOTP(PHONE).authId, backend.sentCode(PHONE)!!) }
    }

    /** The texts of the Compose screen shown in the activity. */
    private fun texts(activity: MainActivity): List<String> {
        // Only the first Compose root in the activity window is read, and sheets are not. The list
        // is empty before any root exists.
        val root = composeRoot(activity.window.decorView) ?: return emptyList()
        return nodes(root.semanticsOwner.unmergedRootSemanticsNode)
            .flatMap { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } }
    }

    /**
     * The search is depth-first and stops at the first root found.
     */
    private fun composeRoot(view: View): ViewRootForTest? = view as? ViewRootForTest
        ?: (view as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { composeRoot(g.getChildAt(it)) } }

    /**
     * Pre-order, parent before children, over the unmerged tree.
     */
    private fun nodes(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap { nodes(it) }

    private companion object {
        const val PHONE = "79161234567"
    }
}
