/*
 * Opens PlusPointsScreen over the payment screen of a signed-in YPayActivity and checks what it
 * shows to a user outside the Plus programme. The screen is pushed with router.navigate once the
 * default card's label shows that the payment screen has loaded. The test leaves by the "Понятно"
 * button, then reopens the screen to follow the conditions into the sheet's web view. shown()
 * reads visibility by id, so the checks also cover views that exist in the layout but are hidden.
 */
package ypay

import android.content.Intent
import android.view.View
import android.webkit.WebView
import com.yandex.pay.OrderId
import com.yandex.pay.PaymentCart
import com.yandex.pay.PaymentData
import com.yandex.pay.PaymentSessionKey
import com.yandex.pay.PaymentType
import com.yandex.pay.Product
import com.yandex.pay.Quantity
import com.yandex.pay.base.api.CurrencyCode
import com.yandex.pay.base.presentation.views.buttons.MainButton
import com.yandex.pay.presentation.main.YPayActivity
import eo.PaymentScreen
import eo.PlusPointsScreen
import er.SessionKeyHolder
import er.StartTrxUseCase
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import ru.ixvaza.app.R
import standin.ypay.PaymentServerStandIn
import standin.ypay.YandexIdStandIn
import testing.hasText
import testing.idleUntil
import testing.views
import xq.YPaySessionComponent

/** The payment screen's Plus points (eo.PlusPointsScreen): the cashback info of the host's cart from the payment server. */
@RunWith(RobolectricTestRunner::class)
class CashbackInfoTest {

    @After
    fun signOut() {
        YandexIdStandIn.clearToken()
        PaymentServerStandIn.reset()
    }

    private fun hostIntent(): Intent {
        val cart = PaymentCart(listOf(Product(id = "Чайник", total = "1500", quantity = Quantity("1"))))
        // Positional arguments in the order cart, payment type, currency, metadata.
        val data = PaymentData.CartFlowData(cart, PaymentType.Classic(OrderId("order-1")), CurrencyCode.RUB, null)
        return Intent(RuntimeEnvironment.getApplication(), YPayActivity::class.java)
            .putExtra(SessionKeyHolder.EXTRA_SESSION_KEY, PaymentSessionKey("session-1"))
            .putExtra(StartTrxUseCase.EXTRA_PAYMENT_DATA, data)
    }

    /**
     * True only when the view exists and it and its ancestors are visible; a missing id counts as
     * not shown.
     */
    private fun shown(root: View, id: Int) = root.findViewById<View>(id)?.isShown == true

    /**
     * The stand-in's user takes no part in the Plus programme, so the screen shows the placeholder and the
     * programme's conditions, which open in the sheet's web view; its button goes back to the payment screen.
     */
    @Test
    fun plusPointsOfThePaymentScreenShowNoProgressAndTheConditions() {
        YandexIdStandIn.signIn("token")
        val activity = Robolectric.buildActivity(YPayActivity::class.java, hostIntent()).setup().get()
        val root = activity.window.decorView
        val router = (activity.componentHolder as YPaySessionComponent).router
        router.navigateToDestination(PaymentScreen::class.java)
        // The default card's label shows that the payment screen has its data before
        // PlusPointsScreen is pushed onto it.
        idleUntil { hasText(root, "Т-Банк •• 4242") }

        // As the payment screen's onPlusPointsButtonClick opens it.
        router.navigate(screen = PlusPointsScreen::class.java)
        // The placeholder and the conditions show, while the accrued points and the progress views
        // stay hidden.
        idleUntil { shown(root, R.id.ypayNoPlusPointsPlaceholderText) }
        assertTrue(shown(root, R.id.ypayCashbackLoyaltyConditionsText))
        assertFalse(shown(root, R.id.ypayAccruedPointsTitle))
        assertFalse(shown(root, R.id.ypayPlusPointsProgress))

        views(root).first { it is MainButton && it.title == "Понятно" }.performClick()
        // Waits both for the placeholder to go and for the payment screen's card to be back.
        idleUntil { !shown(root, R.id.ypayNoPlusPointsPlaceholderText) && hasText(root, "Т-Банк •• 4242") }
        assertTrue(hasText(root, "Т-Банк •• 4242"))

        // Reopened to reach the conditions text, which is clickable.
        router.navigate(screen = PlusPointsScreen::class.java)
        idleUntil { shown(root, R.id.ypayCashbackLoyaltyConditionsText) }
        root.findViewById<View>(R.id.ypayCashbackLoyaltyConditionsText)!!.performClick()
        // The address the conditions open; under Robolectric the web view only records it as its
        // last loaded URL.
        val conditions = "https://pay.example/legal/plus_cashback_conditions/"
        // Waits for a web view in the sheet whose last loaded URL is that address.
        idleUntil { views(root).any { it is WebView && shadowOf(it).lastLoadedUrl == conditions } }
        assertTrue(views(root).any { it is WebView && shadowOf(it).lastLoadedUrl == conditions })
    }
}
