/*
 * Starts YPayActivity as a host would, signed in, and checks the payment screen it lands on: the
 * order total, the default card, the cart behind the summary, and payment through to the result
 * handed back to the host. paymentScreen signs in and builds the activity, and each test waits for
 * the card's label or for an enabled "Оплатить" button before acting. In these tests
 * PaymentServerStandIn declines every payment with NOT_ENOUGH_FUNDS, both directly and after the
 * 3DS step of the Сбербанк card. The tests read that reason from the Failure in the activity's
 * result intent.
 */
package ypay

import android.app.Activity
import android.content.Intent
import com.yandex.pay.OrderId
import com.yandex.pay.PaymentCart
import com.yandex.pay.PaymentData
import com.yandex.pay.PaymentSessionKey
import com.yandex.pay.PaymentType
import com.yandex.pay.Product
import com.yandex.pay.Quantity
import com.yandex.pay.base.api.CurrencyCode
import com.yandex.pay.base.presentation.views.buttons.MainButton
import com.yandex.pay.base.presentation.views.payment.SummaryItemView
import com.yandex.pay.presentation.main.YPayActivity
import er.SessionKeyHolder
import er.StartTrxUseCase
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf
import pr.FinishHandler
import ru.ixvaza.app.R
import com.yandex.pay.YPayResult
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import standin.ypay.PaymentServerStandIn
import standin.ypay.YandexIdStandIn
import testing.hasText
import testing.idleUntil
import testing.views
import android.webkit.WebView
import android.widget.TextView
import eo.PaymentMethodsScreen
import xq.YPaySessionComponent

/** The payment screen, the signed-in sheet's hub, as a host starts the sheet: its order, its card and its payment. */
@RunWith(RobolectricTestRunner::class)
class PaymentScreenTest {

    /**
     * Clears the sign-in and the server after each test.
     */
    @After
    fun signOut() {
        YandexIdStandIn.clearToken()
        PaymentServerStandIn.reset()
    }

    /** The intent a host starts the sheet with: two products of an order, in roubles. */
    private fun hostIntent(): Intent {
        // Кружка's "2000" covers both pieces, so the order total is 1500 + 2000 = 3500, the value
        // the total check below formats.
        val data = PaymentData.CartFlowData(
            cart = PaymentCart(
                listOf(
                    Product(id = "Чайник", total = "1500", quantity = Quantity("1")),
                    Product(id = "Кружка", total = "2000", quantity = Quantity("2")),
                ),
            ),
            paymentType = PaymentType.Classic(OrderId("order-1")),
            currencyCode = CurrencyCode.RUB,
            metadata = null,
        )
        return Intent(RuntimeEnvironment.getApplication(), YPayActivity::class.java)
            .putExtra(SessionKeyHolder.EXTRA_SESSION_KEY, PaymentSessionKey("session-1"))
            .putExtra(StartTrxUseCase.EXTRA_PAYMENT_DATA, data)
    }

    /** The sheet started as a host starts it, signed in: it starts at the payment screen. */
    private fun paymentScreen(): YPayActivity {
        YandexIdStandIn.signIn("token")
        // No routing: the sheet starts at the payment screen by itself.
        return Robolectric.buildActivity(YPayActivity::class.java, hostIntent()).setup().get()
    }

    /**
     * Formats 3500 in RUB with the default locale's currency format and no fraction digits, so the
     * expected text follows the locale the screen renders in.
     */
    private val total = java.text.NumberFormat.getCurrencyInstance(java.util.Locale.getDefault()).apply {
        currency = java.util.Currency.getInstance("RUB"); minimumFractionDigits = 0
    }.format(3500)

    @Test
    fun signedInHostSeesTheOrderTotalAndDefaultCardAndItsCart() {
        val activity = paymentScreen()
        val root = activity.window.decorView
        // The default card's label shows that the payment screen has its data.
        idleUntil { hasText(root, "Т-Банк •• 4242") }
        // The message carries the expected text, so a failure shows what was looked for.
        assertTrue("total $total", hasText(root, total))
        // The pay button is enabled because the default card is already chosen.
        assertTrue(views(root).any { it is MainButton && it.title == "Оплатить" && it.isEnabled })

        // The summary opens the cart with the products.
        views(root).first { it is SummaryItemView }.performClick()
        idleUntil { hasText(root, "Итого") }
        assertTrue(hasText(root, "Чайник"))
        // The product with quantity 2 is listed with "× 2".
        assertTrue(hasText(root, "Кружка × 2"))
    }

    /** Paying starts the transaction at the payment server, which declines it; the result says so and the host gets it back unpaid. */
    @Test
    fun payingEndsDeclinedAndTheHostReadsBackUnpaid() {
        val activity = paymentScreen()
        val root = activity.window.decorView
        idleUntil { views(root).any { it is MainButton && it.title == "Оплатить" && it.isEnabled } }
        views(root).first { it is MainButton && it.title == "Оплатить" }.performClick()

        // "Оплата не прошла" is the declined result screen.
        idleUntil { hasText(root, "Оплата не прошла") }
        assertTrue(hasText(root, "Оплата не прошла"))
        // Closing the result screen finishes the activity.
        activity.findViewById<android.view.View>(R.id.ypayClose)!!.performClick()
        idleUntil { activity.isFinishing }
        val result = shadowOf(activity)
        // A declined payment returns RESULT_CANCELED to the host.
        assertEquals(Activity.RESULT_CANCELED, result.resultCode)
        // The cast fails the test if the result is not a Failure.
        val failure = result.resultIntent.getParcelableExtra<YPayResult>(FinishHandler.EXTRA_RESULT) as YPayResult.Failure
        // errorMsg carries the server's decline reason and doubles as the assertion message.
        assertTrue(failure.errorMsg, failure.errorMsg.contains("NOT_ENOUGH_FUNDS"))
    }

    /** A card of the bank that checks payments with 3-DS: its page opens in the sheet; answered there, the payment still ends declined. */
    @Test
    fun bankThreeDsPageOpensAndThePaymentStillEndsDeclined() {
        val activity = paymentScreen()
        val root = activity.window.decorView
        (activity.componentHolder as YPaySessionComponent).router.navigateToDestination(PaymentMethodsScreen::class.java)
        // The Сбербанк card ending 0005 is among the user's cards.
        idleUntil { hasText(root, "Сбербанк •• 0005") }
        // The label's TextView sits two levels below the clickable row; the row is looked up
        // afresh on each call.
        fun sberRow() = views(root).first { it is TextView && it.text.toString() == "Сбербанк •• 0005" }.parent.parent as android.view.View
        sberRow().performClick()
        // The row gets a background once it is chosen, so "Выбрать" is tapped only after the
        // selection took.
        idleUntil { sberRow().background != null }
        views(root).first { it is MainButton && it.title == "Выбрать" }.performClick()
        // Back on the payment screen with this card shown and the pay button enabled.
        idleUntil { views(root).any { it is MainButton && it.title == "Оплатить" && it.isEnabled } && hasText(root, "Сбербанк •• 0005") }
        views(root).first { it is MainButton && it.title == "Оплатить" }.performClick()

        // Paying with this card opens "Подтверждение оплаты" with a web view.
        idleUntil { hasText(root, "Подтверждение оплаты") && views(root).any { it is WebView } }
        // The challenge of transaction "trx-1" is confirmed at the server directly; the web view
        // only has to be present.
        PaymentServerStandIn.confirm3ds("trx-1")
        idleUntil { hasText(root, "Оплата не прошла") }
        activity.findViewById<android.view.View>(R.id.ypayClose)!!.performClick()
        idleUntil { activity.isFinishing }
        // The decline reason is the same after 3DS as without it.
        val failure = shadowOf(activity).resultIntent.getParcelableExtra<YPayResult>(FinishHandler.EXTRA_RESULT) as YPayResult.Failure
        assertTrue(failure.errorMsg, failure.errorMsg.contains("NOT_ENOUGH_FUNDS"))
    }
}
