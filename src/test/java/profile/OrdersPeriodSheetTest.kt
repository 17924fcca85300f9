/*
 * Tests the orders list's period filter from start to finish. start prepares the keystore, the
 * network state and the endpoints, then opens the dashboard. openPeriodSheet opens the orders list
 * and sends its period action, and the sheet's Compose rows are then read and clicked through the
 * latest dialog Robolectric recorded. Results are checked on the orders view model's state: a
 * named period sets periodType, and days picked in CalendarFragment set PERIOD with dateFrom and
 * dateTo. Where no tap is needed, actions go straight to the view models, and fragment finds each
 * screen among the nav host's children.
 */
package profile

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.navigation.fragment.NavHostFragment
import app.config.ResourcesRepository
import app.extensions.navigateIfPresent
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
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowNetworkCapabilities
import ru.ixvaza.app.IxvazaApp
import ru.ixvaza.calendar.CalendarFragment
import ru.ixvaza.calendar.mvi.CalendarAction
import java.time.LocalDate
import java.time.ZoneId
import ru.ixvaza.app.R
import ru.ixvaza.app.presentation.main.MainActivity
import ru.ixvaza.app.presentation.main.MainActivityDestinations
import ru.ixvaza.profile.orders.list.OrdersFragment
import ru.ixvaza.profile.orders.list.mvi.OrdersAction
import ru.ixvaza.repo.orders.model.OrderPeriodType
import standin.BackendStandIn
import testing.FakeAndroidKeyStore
import testing.idle
import testing.idleUntil
import testing.openDashboard

/**
 * The orders list's period filter: the list's period action opens the period sheet
 * (PeriodBottomSheet, the deep link of r80.Destinations.openScreen); a period chosen there closes
 * the sheet and comes back to the list as its period; its own period opens the calendar
 * (CalendarFragment), whose chosen days come back to the list as a date range.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = IxvazaApp::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class OrdersPeriodSheetTest {
    private val backend = BackendStandIn.start()

    @After fun stopBackend() = backend.stop()

    @Test
    fun aPeriodChosenOnTheSheetFiltersTheOrdersList() {
        val activity = start()
        val orders = openPeriodSheet(activity)
        // The assertion message prints the sheet's texts, so a failure shows what the sheet
        // actually held.
        assertTrue(sheetTexts().toString(), sheetTexts().containsAll(listOf("Период", "За неделю", "За месяц", "За год", "Свой период")))

        clickInSheet("За месяц")
        // Waits only for periodType to be set, so a wrong value is reported by the assertion that
        // follows.
        idleUntil { orders.viewModel.mutableState.value.periodType != null }

        assertEquals(OrderPeriodType.MONTH, orders.viewModel.mutableState.value.periodType)
        // Choosing a period also closes the sheet, which leaves the list as the current
        // destination.
        assertEquals(R.id.ordersFragment, activity.navController.currentDestination?.id)

        // A period result without a name leaves the list's period as it was.
        orders.viewModel.handleAction(OrdersAction.PeriodChanged(null))
        // Idling lets the null result be handled before the state is read again.
        idle()
        assertEquals(OrderPeriodType.MONTH, orders.viewModel.mutableState.value.periodType)
    }

    @Test
    fun daysChosenInTheCalendarComeBackToTheListAsItsPeriod() {
        val activity = start()
        val orders = openPeriodSheet(activity)
        clickInSheet("Свой период")
        idleUntil { activity.navController.currentDestination?.id == R.id.calendarFragment }
        val calendar = fragment<CalendarFragment>(activity)

        // Days 1 and 2 exist in every month, so the test works whatever day it runs on.
        val today = LocalDate.now()
        // The first click starts the range and the second ends it; idling lets the view model
        // settle before Apply is sent.
        calendar.viewModel.handleAction(CalendarAction.DayClick(today.monthValue, today.year, 1))
        calendar.viewModel.handleAction(CalendarAction.DayClick(today.monthValue, today.year, 2))
        idle()
        calendar.viewModel.handleAction(CalendarAction.ApplyClick)
        // Waits on dateTo, the last value the range result needs on the list's state.
        idleUntil { orders.viewModel.mutableState.value.dateTo != null }

        val zone = ZoneId.systemDefault()
        val state = orders.viewModel.mutableState.value
        assertEquals(OrderPeriodType.PERIOD, state.periodType)
        // Expected bounds are day 1 at 00:00:00 and day 2 at 23:59:59 in the JVM's default zone,
        // compared in epoch milliseconds. The same zone must be used on both sides, or the values
        // would differ by the zone offset.
        assertEquals(today.withDayOfMonth(1).atStartOfDay(zone).toInstant().toEpochMilli(), state.dateFrom!!.time)
        assertEquals(today.withDayOfMonth(2).atTime(23, 59, 59).atZone(zone).toInstant().toEpochMilli(), state.dateTo!!.time)
        assertEquals(R.id.ordersFragment, activity.navController.currentDestination?.id)
    }

    /** The orders list from the main screen's orders destination, then its period sheet. */
    private fun openPeriodSheet(activity: MainActivity): OrdersFragment {
        // The command comes from MainActivityDestinations, as the main screen builds it, so the
        // list opens with the app's own arguments.
        val command = MainActivityDestinations(ResourcesRepository(activity)).ordersDestination() as NavigationCommand.NavigateCommand
        activity.navController.navigateIfPresent(command.destination, command.arguments)
        idleUntil { activity.navController.currentDestination?.id == R.id.ordersFragment }
        val orders = fragment<OrdersFragment>(activity)

        // The period action goes to the view model directly. Because the sheet is a dialog, the
        // test waits first for its destination and then for its rows to be composed.
        orders.viewModel.handleAction(OrdersAction.OpenScreen)
        idleUntil { activity.navController.currentDestination?.id == R.id.periodBottomSheet }
        idleUntil { sheetTexts().contains("За месяц") }
        return orders
    }

    /** MainActivity on the dashboard graph, with the app's endpoints at the stand-in. */
    private fun start(): MainActivity {
        // The keystore and the network state are set before openDashboard, so they are in place
        // when the activity and the list start.
        FakeAndroidKeyStore.install()
        online()
        StartLauncher.pointEndpointsAt(backend.url)
        val activity = openDashboard()
        idle()
        return activity
    }

    /**
     * single() fails when the nav host holds none or several fragments of type F.
     */
    private inline fun <reified F> fragment(activity: MainActivity): F {
        val host = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        return host.childFragmentManager.fragments.filterIsInstance<F>().single()
    }

    /** The device's network has internet access (InternetStatus, which the list checks before loading). */
    private fun online() {
        // The capability is attached to the current active network, which is where a check of the
        // active network's internet access looks.
        val manager = RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val capabilities = ShadowNetworkCapabilities.newInstance()
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(manager).setNetworkCapabilities(manager.activeNetwork, capabilities)
    }

    private fun sheetTexts(): List<String> {
        // Uses only the most recent dialog, and gives an empty list while no dialog or Compose
        // root exists, so it can be polled before the sheet appears.
        val root = ShadowDialog.getLatestDialog()?.window?.decorView?.let { composeRoot(it) } ?: return emptyList()
        return nodes(root.semanticsOwner.unmergedRootSemanticsNode)
            .flatMap { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } }
    }

    /** Clicks the Compose row showing [text] in the shown sheet. */
    private fun clickInSheet(text: String) {
        // Unlike sheetTexts, this requires with !! that a dialog with a Compose root is showing.
        val root = composeRoot(ShadowDialog.getLatestDialog().window!!.decorView)!!
        var node: SemanticsNode? = nodes(root.semanticsOwner.unmergedRootSemanticsNode)
            .first { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == text } }
        // A row's text usually sits inside its clickable, so the code climbs parents until one has
        // OnClick.
        while (node != null && node.config.getOrNull(SemanticsActions.OnClick) == null) node = node.parent
        node!!.config[SemanticsActions.OnClick].action!!.invoke()
    }

    /**
     * Depth-first search that returns the first ViewRootForTest found, so each dialog window is
     * read through a single root.
     */
    private fun composeRoot(view: View): ViewRootForTest? = view as? ViewRootForTest
        ?: (view as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { composeRoot(g.getChildAt(it)) } }

    private fun nodes(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap { nodes(it) }
}
