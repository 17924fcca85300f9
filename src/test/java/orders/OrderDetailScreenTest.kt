package orders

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
import androidx.fragment.app.DialogFragment
import app.config.ResourcesRepository
import app.extensions.navigateIfPresent
import app.injection.AppComponentImpl
import kotlinx.coroutines.runBlocking
import navigation.NavigationCommand
import orders.OrderRepository
import java.time.Duration
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowNetworkCapabilities
import android.os.Looper
import ru.ixvaza.app.IxvazaApp
import ru.ixvaza.app.R
import ru.ixvaza.app.presentation.main.MainActivity
import ru.ixvaza.app.presentation.main.MainActivityDestinations
import standin.BackendStandIn
import testing.openDashboard
import testing.provided
import testing.signIn

/**
 * The order detail (OrderDetailFragment) from the orders list, signed in, against the stand-in's
 * orders: a row opens the detail of its order; the detail's cancellation row opens the cancel
 * screen (CancelOrderFragment), which refuses to cancel without a reason and with one cancels the
 * order, shows the confirmation sheet and then the list with the order cancelled.
 * The screen is tall, so every block of the detail is composed. The list and the detail keep their
 * pull-to-refresh dots animating, so the main looper is let run in short steps (waitFor) at a
 * frame rate of 60 per second, not Robolectric's default of one frame a millisecond.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = IxvazaApp::class, qualifiers = "w360dp-h2000dp")
@LazyApplication(LazyApplication.LazyLoad.ON)
class OrderDetailScreenTest {
    private val backend = BackendStandIn.start()

    @Before fun frameRate() = ShadowChoreographer.setFrameDelay(Duration.ofMillis(16))

    @After fun stopBackend() = backend.stop()

    @Test
    fun aRowOfTheListOpensTheOrdersDetailWithItsItemsSumsAndStatus() {
        val activity = detailOfTheFirstOrder()

        val shown = texts(activity)
        assertTrue(shown.toString(), shown.containsAll(listOf("Заказ ИМ-26-00101", "Принят", "Смартфон Лира 6", "Наушники Эхо")))
        assertTrue(shown.toString(), shown.any { it.filter(Char::isDigit) == "${24990 + 2 * 4990}" })
        assertTrue(shown.toString(), shown.contains("Москва, ул. Тверская, 1"))
    }

    @Test
    fun cancellingWithAReasonShowsTheConfirmationAndTheListShowsTheOrderCancelled() {
        val activity = cancelScreenOfTheFirstOrder()

        click(activity, "Передумал")
        click(activity, "Отменить заказ")
        waitFor { texts(activity).contains("Заказ отменён") }
        assertEquals(R.id.orderCancellationConfirmedBottomSheet, activity.navController.currentDestination?.id)

        click(activity, "Хорошо")
        waitFor { activity.navController.currentDestination?.id == R.id.ordersFragment && texts(activity).count { it == "Отменён" } == 2 }
        assertEquals(R.id.ordersFragment, activity.navController.currentDestination?.id)
        assertTrue(texts(activity).toString(), !texts(activity).contains("Принят"))
    }

    @Test
    fun withoutAReasonTheCancelButtonDoesNotCancel() {
        val activity = cancelScreenOfTheFirstOrder()

        click(activity, "Отменить заказ")
        step()

        assertEquals(R.id.cancelOrderFragment, activity.navController.currentDestination?.id)
        val component = AppComponentImpl.factory().create(RuntimeEnvironment.getApplication() as IxvazaApp)
        val orders: OrderRepository = provided(component, "ordersRepositoryProvider")
        assertEquals("Принят", runBlocking { orders.getUserOrder("5001") }?.status?.text)
    }

    /** Signed in, the orders list from the main screen's orders destination, then its first order's row. */
    private fun detailOfTheFirstOrder(): MainActivity {
        signIn(backend, PHONE)
        online()
        val activity = openDashboard()
        step()
        val command = MainActivityDestinations(ResourcesRepository(activity)).ordersDestination() as NavigationCommand.NavigateCommand
        activity.navController.navigateIfPresent(command.destination, command.arguments)
        waitFor { texts(activity).contains("Принят") }
        click(activity, "Принят")
        waitFor { activity.navController.currentDestination?.id == R.id.orderDetailFragment && texts(activity).contains("Смартфон Лира 6") }
        assertEquals(R.id.orderDetailFragment, activity.navController.currentDestination?.id)
        return activity
    }

    private fun cancelScreenOfTheFirstOrder(): MainActivity {
        val activity = detailOfTheFirstOrder()
        click(activity, "Отменить заказ")
        waitFor { texts(activity).contains("Передумал") }
        assertEquals(R.id.cancelOrderFragment, activity.navController.currentDestination?.id)
        return activity
    }

    /** Lets the main looper run in steps of 100 ms until [done] holds or 20 s pass: the stand-in answers on another thread. */
    private fun waitFor(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!done() && System.currentTimeMillis() < end) {
            step()
            Thread.sleep(20)
        }
    }

    private fun step() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))

    /** The device's network has internet access (InternetStatus, which the list checks before loading). */
    private fun online() {
        val manager = RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val capabilities = ShadowNetworkCapabilities.newInstance()
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(manager).setNetworkCapabilities(manager.activeNetwork, capabilities)
    }

    /** The Compose roots on screen: the activity's and those of the sheets shown over it. */
    private fun roots(activity: MainActivity): List<ViewRootForTest> {
        val host = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!
        val sheets = host.childFragmentManager.fragments.filterIsInstance<DialogFragment>().mapNotNull { it.dialog?.window?.decorView }
        return (listOf(activity.window.decorView) + sheets).flatMap { composeRoots(it) }
    }

    private fun composeRoots(view: View): List<ViewRootForTest> = (view as? ViewRootForTest)?.let { listOf(it) }
        ?: (view as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { composeRoots(g.getChildAt(it)) } }.orEmpty()

    private fun nodes(activity: MainActivity): List<SemanticsNode> =
        roots(activity).flatMap { all(it.semanticsOwner.unmergedRootSemanticsNode) }

    private fun all(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap { all(it) }

    private fun texts(activity: MainActivity): List<String> =
        nodes(activity).flatMap { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } }

    /** Taps [text] as a finger would: the click action of the nearest clickable node around it. */
    private fun click(activity: MainActivity, text: String) {
        val node = nodes(activity).lastOrNull { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == text } }
            ?: throw AssertionError("no \"$text\" on screen: ${texts(activity)}")
        val clickable = generateSequence(node) { it.parent }.firstOrNull { it.config.getOrNull(SemanticsActions.OnClick) != null }
            ?: throw AssertionError("\"$text\" is not clickable")
        if (clickable.config.getOrNull(SemanticsProperties.Disabled) == null) {
            clickable.config[SemanticsActions.OnClick].action?.invoke()
        }
        step()
    }

    private companion object {
        const val PHONE = "79161234567"
    }
}
