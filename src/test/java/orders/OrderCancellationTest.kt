/*
 * Walks through the cancellation of order 5001 using OrderScreens. The detail view model loads the
 * order, and its cancel action yields a link, which OrderScreens opens. From there the test works
 * with the screens' texts, taps and destinations. It checks that the cancel button stays disabled,
 * and the destination unchanged, until a reason is tapped. It then checks that cancelling reaches
 * the confirmation sheet and that the sheet's button reaches the orders list, whose paging data is
 * read through shownNumbers.
 */
package orders

import orderdetail.OrderDetailAction
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.experimental.LazyApplication
import ru.ixvaza.app.IxvazaApp
import ru.ixvaza.app.R
import ru.ixvaza.profile.orders.list.OrdersFragment
import ru.ixvaza.profile.orders.presentation.detail.OrderDetailViewModel
import standin.BackendStandIn
import testing.openDashboard
import testing.signIn

/**
 * The cancellation of the stand-in's accepted order 5001 from its detail (stood for by its view
 * model, see OrderDetailScreenTest): the cancel screen lists the stand-in's reasons and refuses to
 * cancel while none is chosen; with a reason, the order is cancelled, the confirmation sheet shows,
 * and its button opens the orders list, where the order is cancelled.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = IxvazaApp::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class OrderCancellationTest {
    private val backend = BackendStandIn.start()

    @After fun stopBackend() = backend.stop()

    @Test
    fun anOrderCancelledWithAReasonShowsTheConfirmationAndIsCancelledInTheList() {
        signIn(backend, "79161234567")
        OrderScreens.online()
        val screens = OrderScreens(openDashboard())
        screens.step()
        val detail = screens.viewModel("detail", OrderDetailViewModel::class.java)
        // cancelOrder only loads the order here; the cancellation itself comes from the cancel
        // screen's button further down.
        detail.cancelOrder("5001")
        screens.waitFor { detail.mutableState.value.order != null }

        detail.handleAction(OrderDetailAction.CancelOrderClick)
        screens.open(screens.nextLink(detail))
        screens.waitFor { screens.texts().contains("Передумал") }
        assertEquals(R.id.cancelOrderFragment, screens.destination())
        assertTrue(screens.texts().toString(), screens.texts().containsAll(listOf("Нашёл дешевле", "Отменить заказ")))

        // No reason chosen: the button is disabled and a tap cancels nothing.
        assertFalse(screens.enabled("Отменить заказ"))
        screens.click("Отменить заказ")
        // Five steps give any queued navigation time to happen, so still being on
        // cancelOrderFragment shows that the tap did nothing.
        repeat(5) { screens.step() }
        assertEquals(R.id.cancelOrderFragment, screens.destination())

        screens.click("Передумал")
        assertTrue(screens.enabled("Отменить заказ"))
        screens.click("Отменить заказ")
        screens.waitFor { screens.texts().contains("Заказ отменён") }
        assertEquals(R.id.orderCancellationConfirmedBottomSheet, screens.destination())
        assertTrue(screens.texts().contains("Мы отменили ваш заказ"))

        screens.click("Хорошо")
        // The wait needs both the destination and the order's row text, because the list screen
        // can be current before its rows have loaded.
        screens.waitFor { screens.destination() == R.id.ordersFragment && screens.texts().contains("Заказ ИМ-26-00101") }
        assertEquals(R.id.ordersFragment, screens.destination())
        assertTrue(screens.texts().toString(), screens.texts().contains("Отменён"))
        val list = screens.shown<OrdersFragment>().viewModel
        assertEquals(listOf("ИМ-26-00101 CANCELLED", "ИМ-26-00087 CANCELLED"),
            shownNumbers(list.mutableState.value.orders) { "${it.publicId} ${it.status?.code}" }.take(2))
    }
}
