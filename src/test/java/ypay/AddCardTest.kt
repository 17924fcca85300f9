/*
 * Exercises card binding in YPayActivity under Robolectric, with YandexIdStandIn supplying the
 * sign-in and PaymentServerStandIn and CardBindingStandIn answering the network. Every test starts
 * from addCardForm, which builds the activity from hostIntent, routes it to PaymentMethodsScreen
 * and taps AddNewCardView. From there the tests type into the form's inputs, wait with idleUntil
 * or idleNowUntil for the screen to settle, and assert on views found by walking the decor view.
 * The 3DS step is played by calling the web view's client directly, because a WebView under
 * Robolectric loads no pages.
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
import com.yandex.pay.base.presentation.views.cardbinding.CardNumberInput
import com.yandex.pay.base.presentation.views.cardbinding.CvvInput
import com.yandex.pay.base.presentation.views.cardbinding.ExpirationDateInput
import com.yandex.pay.presentation.main.YPayActivity
import eo.PaymentMethodsScreen
import er.SessionKeyHolder
import er.StartTrxUseCase
import lo.AddNewCardView
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.ypay.CardBindingStandIn
import standin.ypay.PaymentServerStandIn
import standin.ypay.YandexIdStandIn
import testing.hasText
import testing.idleNowUntil
import testing.idleUntil
import testing.views
import xq.YPaySessionComponent
import org.junit.Assert.assertEquals
import com.yandex.pay.base.presentation.features.nfc.NfcResult
import jn.NfcHolder

/** Adding a card from the sheet's card list: the form's card rules, the bank's 3DS page, the card in the list. */
@RunWith(RobolectricTestRunner::class)
class AddCardTest {

    /**
     * Runs after every test, passed or failed, so the sign-in and whatever the test changed on
     * PaymentServerStandIn do not carry into the next test.
     */
    @After
    fun signOut() {
        YandexIdStandIn.clearToken()
        PaymentServerStandIn.reset()
    }

    /** The intent a host starts the sheet with: two products of an order, in roubles. */
    private fun hostIntent(): Intent {
        // Кружка's "2000" is the line total for both pieces, not the unit price: the order comes
        // to 1500 + 2000 = 3500.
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
        // The sheet gets its session key and cart only through these two extras, keyed by the
        // constants of SessionKeyHolder and StartTrxUseCase, as a host would pass them.
        return Intent(RuntimeEnvironment.getApplication(), YPayActivity::class.java)
            .putExtra(SessionKeyHolder.EXTRA_SESSION_KEY, PaymentSessionKey("session-1"))
            .putExtra(StartTrxUseCase.EXTRA_PAYMENT_DATA, data)
    }

    /** A signed-in user's card list, as the sheet opens it, with its "Добавить карту" tapped. */
    private fun addCardForm(): YPayActivity {
        // The sign-in comes before the activity is built, so the sheet opens as a signed-in
        // user's.
        YandexIdStandIn.signIn("token")
        // setup() takes the activity through create, start and resume, so its first screen is on
        // the window when this returns.
        val activity = Robolectric.buildActivity(YPayActivity::class.java, hostIntent()).setup().get()
        val root = activity.window.decorView
        (activity.componentHolder as YPaySessionComponent).router.navigateToDestination(PaymentMethodsScreen::class.java)
        // Routing completes asynchronously, and first would throw if the add-card row were not yet
        // in the tree.
        idleUntil { views(root).any { it is AddNewCardView } }
        // Returns with the tap made but the form not necessarily shown; callers wait for "Новая
        // карта" themselves.
        views(root).first { it is AddNewCardView }.performClick()
        return activity
    }

    @Test
    fun badNumberIsRefusedAndAValidCardIsBoundThrough3dsIntoTheCardList() {
        val activity = addCardForm()
        val root = activity.window.decorView
        // The inputs looked up below exist only once the form is up, and single() throws if none
        // or more than one is found.
        idleUntil { hasText(root, "Новая карта") }

        // A function rather than a value, so the button is looked up afresh after every change;
        // only a shown button with this title matches.
        fun addButton() = views(root).first { it is MainButton && it.isShown && it.title == "Добавить карту" }
        fun error() = views(root).first { it.id == com.yandex.pay.base.R.id.errorText } as android.widget.TextView
        fun type(number: String) = views(root).filterIsInstance<CardNumberInput>().single().binding.cardInput.setText(number)
        views(root).filterIsInstance<ExpirationDateInput>().single().binding.input.setText("1230")
        views(root).filterIsInstance<CvvInput>().single().binding.cvvInput.setText("123")

        // A number that fails the Luhn check: its error, and no button to add it.
        type("4111111111111112")
        // Luhn on 4111111111111112: the doubled digits give 8 + 7×2 = 22 and the others 7 + 2 = 9,
        // a sum of 31, which is not a multiple of 10.
        idleUntil { error().visibility == View.VISIBLE }
        assertTrue(error().text.toString() == "Неверный номер карты")
        // Checked only after the error shows, so the disabled state is the form's answer to this
        // number and not its state before validation.
        assertFalse(addButton().isEnabled)

        // This number passes Luhn: the doubled digits 5, 3, 9, 0, 0, 0, 1, 3 give 1 + 6 + 9 + 0 +
        // 0 + 0 + 2 + 6 = 24, the others give 16, a sum of 40. Its last four digits, 1232, are the
        // ones the card list shows later.
        type("5536910000001232")
        // Waiting on the enabled button also lets the error clear before the visibility check.
        idleUntil { addButton().isEnabled }
        assertTrue(error().visibility != View.VISIBLE)
        addButton().performClick()

        // The bank asks for its 3DS confirmation: its page opens in the sheet.
        val page = CardBindingStandIn.challengeUrl("binding-1")
        // Matches only a web view that has loaded this exact challenge page; a blank WebView does
        // not count.
        fun webView() = views(root).filterIsInstance<WebView>().firstOrNull { shadowOf(it).lastLoadedUrl == page }
        idleUntil { webView() != null }
        // The card is not listed while the challenge is unanswered.
        assertFalse(hasText(root, "Т-Банк •• 1232"))

        // The user confirms at the bank, whose page returns to the address the screen waits for.
        CardBindingStandIn.confirmChallenge(page)
        // The web view must still be in the tree after confirmation; !! fails the test if the
        // sheet has dropped it.
        val view = webView()!!
        // The bank page's redirect is played by handing the return address for "binding-1" to the
        // screen's own WebViewClient, which is what moves the flow to the result screen.
        shadowOf(view).webViewClient.onPageStarted(view, CardBindingStandIn.returnUrl("binding-1"), null)

        // The result screen shows the bound card; its button closes the flow to the card list.
        idleNowUntil { hasText(root, "Карта добавлена") }
        assertTrue(hasText(root, "Карта добавлена"))
        // The result screen's button, found by id, closes the flow.
        views(root).first { it.id == com.yandex.pay.base.R.id.ypayFeedbackInfo }.performClick()
        idleUntil { hasText(root, "Т-Банк •• 1232") }
        // The new card is listed beside the card ending 4242, the form is gone, and no web view
        // remains in the tree.
        assertTrue(hasText(root, "Т-Банк •• 4242"))
        assertFalse(hasText(root, "Новая карта"))
        assertTrue(views(root).none { it is WebView })
    }

    /** A user who has cards gets the form with its back button and without the first card's announcement. */
    @Test
    fun formOfAUserWithCardsHasTheBackButtonAndNoFirstCardAnnouncement() {
        val root = addCardForm().window.decorView
        idleUntil { hasText(root, "Новая карта") }
        // isShown is true only when the view and all its ancestors are visible; first throws if
        // the id is absent altogether.
        fun shown(id: Int) = views(root).first { it.id == id }.isShown
        assertTrue(shown(com.yandex.pay.base.R.id.ypayBackButton))
        assertFalse(shown(com.yandex.pay.base.R.id.ypayCardInputFirstCardAnnouncement))
    }

    /** The form's scan button opens the NFC scanner; a card held to the reader fills the form's number and expiry. */
    @Test
    fun nfcScannerFillsTheCardNumber() {
        val activity = addCardForm()
        val root = activity.window.decorView
        // firstOrNull with isShown keeps the wait going until the button is visible, not merely
        // inflated.
        fun scanButton() = views(root).firstOrNull { it.id == com.yandex.pay.base.R.id.scanButton && it.isShown }
        idleUntil { scanButton() != null }
        scanButton()!!.performClick()
        idleUntil { hasText(root, "Считываем карту…") }

        // The cast requires YPayActivity to implement NfcHolder.
        val reader = (activity as NfcHolder).getNfcController()
        // idleUntil repeats the call, idling between tries, until onCardRead returns true, so a
        // read offered before the scanner can take it is retried.
        idleUntil { reader.onCardRead(NfcResult("5536910000001232", "1230")) }
        // Only the digits are compared, in case the input adds separators; singleOrNull and the
        // safe calls keep the wait going while the form is not yet back.
        fun number() = views(root).filterIsInstance<CardNumberInput>().singleOrNull()?.binding?.cardInput?.text?.filter { it.isDigit() }
        idleUntil { number() == "5536910000001232" }
        assertFalse(hasText(root, "Считываем карту…"))
        // The second value of NfcResult ends up in the expiry input.
        assertEquals("1230", views(root).filterIsInstance<ExpirationDateInput>().single().binding.input.text.filter { it.isDigit() }.toString())
    }

    /** A binding the payment server refuses (here: the user signed out meanwhile) shows the result screen's error, and adds no card. */
    @Test
    fun refusedBindingShowsTheErrorAndAddsNoCard() {
        val activity = addCardForm()
        val root = activity.window.decorView
        idleUntil { hasText(root, "Новая карта") }
        views(root).filterIsInstance<CardNumberInput>().single().binding.cardInput.setText("5536910000001232")
        views(root).filterIsInstance<ExpirationDateInput>().single().binding.input.setText("1230")
        views(root).filterIsInstance<CvvInput>().single().binding.cvvInput.setText("123")
        fun addButton() = views(root).first { it is MainButton && it.isShown && it.title == "Добавить карту" }
        idleUntil { addButton().isEnabled }

        // The token is cleared after the form has accepted the card, so it is the payment server
        // that refuses the binding.
        YandexIdStandIn.clearToken()
        addButton().performClick()
        // "Не удалось добавить карту" is the failure text of the result screen.
        idleNowUntil { hasText(root, "Не удалось добавить карту") }
        assertTrue(hasText(root, "Не удалось добавить карту"))
        views(root).first { it.id == com.yandex.pay.base.R.id.ypayFeedbackInfo }.performClick()
        // The result screen's button leads back to the card list, where the refused card is not
        // listed.
        idleUntil { views(root).any { it is AddNewCardView } }
        assertFalse(hasText(root, "Т-Банк •• 1232"))
    }
}
