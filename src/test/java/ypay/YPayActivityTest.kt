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
import standin.ypay.PaymentServerStandIn
import standin.ypay.YandexIdStandIn
import android.widget.TextView
import eo.PaymentMethodsScreen
import com.yandex.pay.base.presentation.views.buttons.MainButton
import testing.views
import xq.YPaySessionComponent
import testing.hasText
import testing.idleUntil

/** The payment sheet as a host starts it: the host's cart with its total, and the result it reads back. */
@RunWith(RobolectricTestRunner::class)
class YPayActivityTest {

    @After
    fun signOut() {
        YandexIdStandIn.clearToken()
        PaymentServerStandIn.reset()
    }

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

    /** A user not signed in: the introduction, then Yandex ID's sign-in; signed in, the sheet goes on to the cart. */
    @Test
    fun userNotSignedInSignsInWithYandexIdAndSeesTheCart() {
        val activity = Robolectric.buildActivity(YPayActivity::class.java, hostIntent()).setup().get()
        val root = activity.window.decorView
        idleUntil { hasText(root, "Карты из Яндекс ID — оплата в одно касание") }
        views(root).first { it is MainButton && it.title == "Войти с Яндекс ID" }.performClick()
        idleUntil { shadowOf(activity).peekNextStartedActivityForResult() != null }
        val login = shadowOf(activity).nextStartedActivityForResult

        YandexIdStandIn.signIn("token")
        shadowOf(activity).receiveResult(login.intent, Activity.RESULT_OK, YandexIdStandIn.loginResult())
        idleUntil { hasText(root, "Итого") }
        assertTrue(hasText(root, "Кружка × 2"))
        assertTrue(!hasText(root, "Войти с Яндекс ID"))
    }

    /** The choice of cards, opened as the payment screen opens it: the payment server's cards; a tap makes one the default. */
    @Test
    fun cardListShowsTheServersCardsAndSelectsOne() {
        YandexIdStandIn.signIn("token")
        val activity = Robolectric.buildActivity(YPayActivity::class.java, hostIntent()).setup().get()
        val root = activity.window.decorView
        (activity.componentHolder as YPaySessionComponent).router.navigateToDestination(PaymentMethodsScreen::class.java)
        idleUntil { hasText(root, "Сбербанк •• 0005") }
        assertTrue(hasText(root, "Т-Банк •• 4242"))
        assertTrue(hasText(root, "Добавить карту"))

        fun cardRow(text: String) = views(root).first { it is TextView && it.text.toString() == text }.parent.parent as android.view.View
        assertTrue(cardRow("Т-Банк •• 4242").background != null)
        cardRow("Сбербанк •• 0005").performClick()
        idleUntil { cardRow("Сбербанк •• 0005").background != null }
        assertTrue(cardRow("Т-Банк •• 4242").background == null)

        // Choosing goes back to the screen it was opened from.
        views(root).first { it is MainButton && it.title == "Выбрать" }.performClick()
        idleUntil { hasText(root, "Итого") }
        assertTrue(hasText(root, "Итого"))
    }

    /** The terms of use, opened as the payment screen opens them (their address as the screen's argument), load in the sheet's web view. */
    @Test
    fun externalLinkLoadsItsPage() {
        YandexIdStandIn.signIn("token")
        val activity = Robolectric.buildActivity(YPayActivity::class.java, hostIntent()).setup().get()
        val url = "https://pay.example/legal/token_pay_termsofuse/"
        (activity.componentHolder as YPaySessionComponent).router
            .navigateTo(R.id.ypay_external_link_destination, android.os.Bundle().apply { putString("url", url) })
        idleUntil { views(activity.window.decorView).any { it is android.webkit.WebView && shadowOf(it).lastLoadedUrl == url } }
        assertTrue(views(activity.window.decorView).any { it is android.webkit.WebView && shadowOf(it).lastLoadedUrl == url })
    }
}
