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
import com.yandex.pay.YPayResult
import com.yandex.pay.base.api.CurrencyCode
import com.yandex.pay.presentation.main.YPayActivity
import er.SessionKeyHolder
import er.StartTrxUseCase
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import pr.FinishHandler
import ru.ixvaza.app.R
import standin.ypay.YandexIdStandIn
import testing.hasText
import testing.idleUntil

/** The payment sheet as a host starts it: the host's cart with its total, and the result it reads back. */
@RunWith(RobolectricTestRunner::class)
class YPayActivityTest {

    @After
    fun signOut() = YandexIdStandIn.clearToken()

    /** The intent a host starts the sheet with: two products of an order, in roubles. */
    private fun hostIntent(): Intent {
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

    @Test
    fun signedInHostSeesItsCartAndTotalAndReadsBackUnpaid() {
        YandexIdStandIn.signIn("token")
        val controller = Robolectric.buildActivity(YPayActivity::class.java, hostIntent()).setup()
        val activity = controller.get()
        val root = activity.window.decorView
        val total = java.text.NumberFormat.getCurrencyInstance(java.util.Locale.getDefault()).apply {
            currency = java.util.Currency.getInstance("RUB"); minimumFractionDigits = 0
        }.format(3500)
        idleUntil { hasText(root, "Итого") }
        assertTrue(hasText(root, "Корзина"))
        assertTrue(hasText(root, "Чайник"))
        assertTrue(hasText(root, "Кружка × 2"))
        assertTrue("total $total", hasText(root, total))

        // A tap beside the sheet closes it; nothing was paid.
        activity.findViewById<android.view.View>(R.id.sheetDismissContainer)!!.performClick()
        idleUntil { activity.isFinishing }
        assertTrue(activity.isFinishing)
        val result = shadowOf(activity)
        assertEquals(Activity.RESULT_CANCELED, result.resultCode)
        assertEquals(YPayResult.Cancelled, result.resultIntent.getParcelableExtra<YPayResult>(FinishHandler.EXTRA_RESULT))
    }
}
