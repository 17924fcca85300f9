/*
 * Starts YPayActivity for a signed-in user whose cards were removed, and drives the card input as
 * a user would: it sets field texts and clicks views found in the window's view tree. Each step
 * waits with idleUntil for a visible result before the next step, because screens, focus and
 * validation change asynchronously. paymentOfAUserWithoutCards sets the sign-in, the removed cards
 * and the experiment before the activity is built, then routes straight to PaymentScreen. signOut
 * clears the state held by YandexIdStandIn and PaymentServerStandIn after every test.
 */
package ypay

import android.app.Activity
import android.content.Intent
import android.webkit.WebView
import android.widget.TextView
import com.yandex.pay.OrderId
import com.yandex.pay.PaymentCart
import com.yandex.pay.PaymentData
import com.yandex.pay.PaymentSessionKey
import com.yandex.pay.PaymentType
import com.yandex.pay.Product
import com.yandex.pay.Quantity
import com.yandex.pay.YPayResult
import com.yandex.pay.base.R
import com.yandex.pay.base.api.CurrencyCode
import com.yandex.pay.base.core.models.experiments.PaymentScreenExperiment
import com.yandex.pay.base.presentation.features.nfc.NfcResult
import com.yandex.pay.base.presentation.views.buttons.MainButton
import com.yandex.pay.base.presentation.views.cardbinding.CardNumberInput
import com.yandex.pay.base.presentation.views.cardbinding.CvvInput
import com.yandex.pay.base.presentation.views.cardbinding.ExpirationDateInput
import com.yandex.pay.presentation.main.YPayActivity
import eo.PaymentScreen
import er.SessionKeyHolder
import er.StartTrxUseCase
import jn.NfcHolder
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import pr.FinishHandler
import standin.ypay.CardBindingStandIn
import standin.ypay.PaymentServerStandIn
import standin.ypay.YandexIdStandIn
import testing.hasText
import testing.idle
import testing.idleNowUntil
import testing.idleUntil
import testing.views
import xq.YPaySessionComponent

/** The payment screen of a user without cards opens the card input (return variant); its card goes through 3DS and its binding result screen back to the payment. */
@RunWith(RobolectricTestRunner::class)
class CardInputTest {

    @After
    fun signOut() {
        // Both are called on the type itself, so whatever one test sets would otherwise stay for
        // the next test in the same process.
        YandexIdStandIn.clearToken()
        PaymentServerStandIn.reset()
    }

    private fun hostIntent(): Intent {
        val data = PaymentData.CartFlowData(
            cart = PaymentCart(listOf(Product(id = "Чайник", total = "1500", quantity = Quantity("1")))),
            paymentType = PaymentType.Classic(OrderId("order-1")),
            currencyCode = CurrencyCode.RUB,
            metadata = null,
        )
        // The session key and the payment data are the extras YPayActivity is started with, under
        // the keys named by SessionKeyHolder and StartTrxUseCase.
        return Intent(RuntimeEnvironment.getApplication(), YPayActivity::class.java)
            .putExtra(SessionKeyHolder.EXTRA_SESSION_KEY, PaymentSessionKey("session-1"))
            .putExtra(StartTrxUseCase.EXTRA_PAYMENT_DATA, data)
    }

    /** A signed-in user without cards, in the return variant, on the payment screen, which opens the card input. */
    private fun paymentOfAUserWithoutCards(): YPayActivity {
        // All three are set before buildActivity, so the activity sees a signed-in user with no
        // cards from its first start.
        YandexIdStandIn.signIn("token")
        PaymentServerStandIn.removeCards("token")
        PaymentServerStandIn.paymentScreenExperiment = PaymentScreenExperiment.RETURN_ON_PAYMENT_SCREEN_VARIANT
        // setup() takes the activity through create, start and resume before the router is asked
        // for PaymentScreen.
        val activity = Robolectric.buildActivity(YPayActivity::class.java, hostIntent()).setup().get()
        (activity.componentHolder as YPaySessionComponent).router.navigateToDestination(PaymentScreen::class.java)
        return activity
    }

    @Test
    fun badNumberIsRefusedAndAValidCardGoesThrough3dsToAnUnpaidPayment() {
        val activity = paymentOfAUserWithoutCards()
        val root = activity.window.decorView

        // Looked up again on every call, because the view only exists once the card input is
        // shown.
        fun safety() = activity.findViewById<TextView>(R.id.ypayCardInputSafetyAnnouncement)
        fun type(number: String) = views(root).filterIsInstance<CardNumberInput>().single().binding.cardInput.setText(number)
        // Takes the first shown button with this title, so hidden MainButtons elsewhere in the
        // tree are skipped.
        fun button(title: String) = views(root).filterIsInstance<MainButton>().firstOrNull { it.isShown && it.title == title }
        idleUntil { safety() != null }
        // Expiry and CVV are filled in first, so only the card number decides whether the button
        // turns on.
        views(root).filterIsInstance<ExpirationDateInput>().single().binding.input.setText("1230")
        views(root).filterIsInstance<CvvInput>().single().binding.cvvInput.setText("123")

        // A number that fails the Luhn check is refused: its error, and the button stays off.
        type("4111111111111112")
        // Luhn worked through: for 4111111111111111, the doubled digits give 8 plus seven 2s and
        // the rest give eight 1s, 30 in all, a multiple of 10; ending in 2 instead makes 31, which
        // fails.
        idleUntil { safety()?.text?.toString() == "Неверный номер карты" }
        assertFalse(button("Добавить карту")!!.isEnabled)

        // This number passes: doubling every other digit from the first gives 24, the other digits
        // add up to 16, 40 in all.
        type("5536910000001232")
        idleUntil { button("Добавить карту")?.isEnabled == true }
        button("Добавить карту")!!.performClick()

        // The bank's 3DS page; the user confirms, the page returns, the payment screen pays with the new card.
        val page = CardBindingStandIn.challengeUrl("binding-1")
        // The web view is picked by the address it loaded, so no other web view in the tree is
        // taken.
        fun webView() = views(root).filterIsInstance<WebView>().firstOrNull { shadowOf(it).lastLoadedUrl == page }
        idleUntil { webView() != null }
        CardBindingStandIn.confirmChallenge(page)
        val view = webView()!!
        // Calling onPageStarted with the return address lets the web view's client see the bank's
        // page hand control back, which is what the binding waits for.
        shadowOf(view).webViewClient.onPageStarted(view, CardBindingStandIn.returnUrl("binding-1"), null)

        // The binding's result screen: the card is added; a tap goes back to the payment screen.
        idleNowUntil { hasText(root, "Карта добавлена") }
        // ypayFeedbackInfo is the view tapped to leave the binding's result screen.
        views(root).first { it.id == R.id.ypayFeedbackInfo }.performClick()

        // The new card, shown by its last four digits 1232, must be on the payment screen and the
        // pay button enabled before the test taps it.
        idleUntil { hasText(root, "Т-Банк •• 1232") && button("Оплатить")?.isEnabled == true }
        button("Оплатить")!!.performClick()
        // The test waits for the failure text the sheet shows after paying.
        idleUntil { hasText(root, "Оплата не прошла") }
        // The close button's id comes from the app's R class, unlike the payment library ids used
        // above.
        activity.findViewById<android.view.View>(ru.ixvaza.app.R.id.ypayClose)!!.performClick()
        idleUntil { activity.isFinishing }
        // Closing after the failed payment gives RESULT_CANCELED, with a YPayResult.Failure in the
        // result intent.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).resultCode)
        val result = shadowOf(activity).resultIntent.getParcelableExtra<YPayResult>(FinishHandler.EXTRA_RESULT)
        assertTrue(result is YPayResult.Failure)
    }

    /** On a tablet a field the user types in keeps the focus as the form renders what is typed. */
    @Test
    @Config(qualifiers = "sw600dp")
    fun onATabletTheFieldBeingTypedInKeepsTheFocus() {
        val activity = paymentOfAUserWithoutCards()
        val root = activity.window.decorView
        idleUntil { activity.findViewById<TextView>(R.id.ypayCardInputSafetyAnnouncement) != null }
        val number = views(root).filterIsInstance<CardNumberInput>().single().binding.cardInput
        // The number field takes the focus by itself once the form is shown; the test waits for
        // that before moving the focus.
        idleUntil { number.hasFocus() }
        assertTrue(number.hasFocus())
        val cvv = views(root).filterIsInstance<CvvInput>().single().binding.cvvInput
        cvv.requestFocus()
        cvv.setText("12")
        idle()
        // After typing and idling, the CVV field must still hold the focus and must not hand it
        // back to the number field.
        assertTrue(cvv.hasFocus())
    }

    /** The card input's scan button opens the NFC scanner; a card held to the reader fills the number and expiry. */
    @Test
    fun theScanButtonOpensTheNfcScannerWhoseCardFillsTheForm() {
        val activity = paymentOfAUserWithoutCards()
        val root = activity.window.decorView
        fun scanButton() = views(root).firstOrNull { it.id == R.id.scanButton && it.isShown }
        idleUntil { scanButton() != null }
        // The scan button is taken only while shown; the wait after the click holds until the
        // scanner's reading text appears.
        scanButton()!!.performClick()
        idleUntil { hasText(root, "Считываем карту…") }

        // The activity implements NfcHolder, which hands out the controller the scanner reads
        // from.
        val reader = (activity as NfcHolder).getNfcController()
        // onCardRead is retried until it returns true, so the card is delivered only once the
        // reader accepts it.
        idleUntil { reader.onCardRead(NfcResult("5536910000001232", "1230")) }
        // Only digits are kept, so separators in the formatted field do not count; singleOrNull
        // gives null while the form is not shown.
        fun number() = views(root).filterIsInstance<CardNumberInput>().singleOrNull()?.binding?.cardInput?.text?.filter { it.isDigit() }
        idleUntil { number() == "5536910000001232" }
        // The expiry 1230 is read back the same way, digits only.
        assertEquals("1230", views(root).filterIsInstance<ExpirationDateInput>().single().binding.input.text.filter { it.isDigit() }.toString())
    }
}
