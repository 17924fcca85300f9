/*
 * Checks a return request on order 5003 from start to finish. The test reads the order into the
 * detail's view model and then drives each step from that view model's navigation links. It ticks
 * a product on the choice screen, fills in and sends the request form, and picks up the form's
 * fragment result. That result goes back into the view model, which opens the answer sheet.
 * OrderScreens does the looper stepping, Compose text lookup and clicking, so each step is an
 * action followed by waitFor on a text or a value.
 */
package orders

import androidx.fragment.app.FragmentResultListener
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
import ru.ixvaza.profile.orders.presentation.detail.OrderDetailViewModel
import standin.BackendStandIn
import testing.openDashboard
import testing.signIn

/**
 * A return request on a done order of the stand-in (5003: its speaker may still be returned, its
 * phone's return term is over): the detail's return row opens the choice of products, which offers
 * only the speaker; with it chosen, the request form sends the claim with its comment, and the
 * stand-in's answer comes back to the order and shows in the answer sheet. The detail itself is
 * stood for by its view model, which the test feeds the form's result as the detail's fragment
 * does (its pull-to-refresh dots keep Robolectric's looper busy, see OrderDetailScreenTest).
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = IxvazaApp::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class OrderReturnRequestTest {
    private val backend = BackendStandIn.start()

    @After fun stopBackend() = backend.stop()

    @Test
    fun aReturnRequestForOneProductIsSentAndItsAnswerShown() {
        signIn(backend, "79161234567")
        OrderScreens.online()
        val screens = OrderScreens(openDashboard())
        screens.step()
        val detail = screens.viewModel("detail", OrderDetailViewModel::class.java)
        detail.cancelOrder("5003")
        // waitFor gives up silently after 20 s, so a missing order shows up at the `!!` below
        // rather than here.
        screens.waitFor { detail.mutableState.value.order != null }
        // The list follows the order's purchase order: the first purchase is returnable and the
        // second is not.
        assertEquals(listOf(true, false), detail.mutableState.value.order!!.purchases.map { it.refundAvailable })

        // The two strings are the title and text the action carries for an unavailable request.
        // The view model answers with a navigation command, which nextLink reads from its flow
        // within 5 s.
        detail.handleAction(OrderDetailAction.ReturnClick("Заявка недоступна", "Срок подачи заявки истёк"))
        screens.open(screens.nextLink(detail))
        screens.waitFor { screens.texts().contains("Вернуть нельзя") }
        assertEquals(R.id.selectForRequestFragment, screens.destination())
        val texts = screens.texts()
        assertTrue(texts.toString(), texts.containsAll(listOf("Возврат товаров", "Можно вернуть", "Колонка Бриз", "Смартфон Лира 6 Про")))
        assertFalse(screens.enabled("Далее"))

        // Tick the first checkbox in tree order, which enables the next button. With nothing
        // ticked, the button stays disabled, as asserted above.
        screens.tick(0)
        assertTrue(screens.enabled("Далее"))
        screens.click("Далее")
        screens.waitFor { screens.texts().contains("Отправить заявку") }
        assertEquals(R.id.requestFragment, screens.destination())
        // Sending stays disabled until the comment below is typed.
        assertFalse(screens.enabled("Отправить заявку"))

        // The form's result goes back through the product choice to the order, as the detail's fragment listens for it.
        var result: android.os.Bundle? = null
        // The listener goes on the nav host's child fragment manager, with the activity as its
        // lifecycle owner, and only stores the bundle so that waitFor can poll for it.
        val host = screens.activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!
        host.childFragmentManager.setFragmentResultListener("SELECT_FOR_REQUEST_RESULT_SUCCESS_KEY", screens.activity,
            FragmentResultListener { _, bundle -> result = bundle })
        screens.type("Не подошёл звук")
        screens.click("Отправить заявку")
        screens.waitFor { result != null }
        // After sending, navigation ends on the dashboard because the detail is present only as
        // its view model, never as a fragment on the back stack.
        assertEquals(R.id.dashboardFragment, screens.destination())

        // The four bundle keys map onto RequestResult's message, heading, created flag and updated
        // flag, in the order its constructor takes them. A missing string fails at `!!`.
        detail.handleAction(
            OrderDetailAction.RequestResult(
                result!!.getString("REQUEST_SUCCESS_MESSAGE_KEY")!!, result!!.getString("REQUEST_HEADING_KEY")!!,
                result!!.getBoolean("REQUEST_CREATED_KEY"), result!!.getBoolean("REQUEST_UPDATED_KEY"),
            )
        )
        // With the result handled, the view model emits one more link, and this one leads to the
        // answer sheet.
        screens.open(screens.nextLink(detail))
        screens.waitFor { screens.texts().contains("Заявка № 5003-1 принята") }
        assertEquals(R.id.responseBottomSheet, screens.destination())
        assertTrue(screens.texts().toString(), screens.texts().contains("Мы рассмотрим её и свяжемся с вами в течение дня"))
    }
}
