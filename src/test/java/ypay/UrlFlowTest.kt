/*
 * Drives YPayActivity under Robolectric for a payment started from a payment url rather than a
 * cart. Each UI test places an order with PaymentServerStandIn, which returns that url, and puts
 * the url with a session key into the launch intent. It then polls the decor view's texts and
 * views until the expected screen shows. The web-checkout test fetches CheckoutWebViewViewModel
 * and feeds it the page's JSON messages directly. The last test builds
 * CheckoutUrlGenerationUseCase by hand to check the address and header it produces.
 */
package ypay

import android.app.Activity
import android.content.Intent
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.NavHostFragment
import com.yandex.pay.PaymentData
import com.yandex.pay.PaymentSessionKey
import com.yandex.pay.YPayResult
import com.yandex.pay.base.api.CurrencyCode
import com.yandex.pay.base.api.MerchantData
import com.yandex.pay.base.api.MerchantId
import com.yandex.pay.base.api.MerchantName
import com.yandex.pay.base.api.bolt.PaymentCart
import com.yandex.pay.base.api.bolt.Product
import com.yandex.pay.base.api.bolt.Quantity
import com.yandex.pay.base.core.models.paymentsheet.PaymentSheet
import com.yandex.pay.base.data.repositories.auth.AuthFacadeImpl
import com.yandex.pay.base.presentation.views.bottomsheet.webview.BottomSheetWebView
import com.yandex.pay.base.presentation.views.buttons.MainButton
import com.yandex.pay.checkout.domain.CheckoutUrlGenerationUseCase
import com.yandex.pay.checkout.models.Authority
import com.yandex.pay.core.network.serializer.kotlin.KotlinSerializer
import com.yandex.pay.presentation.features.checkoutwebview.CheckoutWebViewFragment
import com.yandex.pay.presentation.features.checkoutwebview.CheckoutWebViewViewModel
import com.yandex.pay.presentation.main.YPayActivity
import android.net.Uri
import baseurl.BaseUrlProvider
import converters.WebPaymentSheetConverter
import er.SessionKeyHolder
import er.StartTrxUseCase
import kotlinx.coroutines.runBlocking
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
import pq.CoroutineDispatchers
import pr.FinishHandler
import qj.PaymentSheetRepository
import session.SessionIdProvider
import standin.ypay.PaymentServerStandIn
import standin.ypay.YandexIdStandIn
import testing.hasText
import testing.idle
import testing.idleUntil
import testing.views
import tp.AuthToken

/** The payment sheet started for a payment url (the URL flow): the order behind it, the web checkout and its page's answers. */
@RunWith(RobolectricTestRunner::class)
class UrlFlowTest {

    /**
     * Runs after every test and clears the signed-in token and the server's orders, so a sign-in
     * or order from one test does not carry into the next.
     */
    @After
    fun signOut() {
        YandexIdStandIn.clearToken()
        PaymentServerStandIn.reset()
    }

    /** The intent a host starts the sheet with for an order it made at the payment server. */
    private fun hostIntent(paymentUrl: String): Intent =
        Intent(RuntimeEnvironment.getApplication(), YPayActivity::class.java)
            .putExtra(SessionKeyHolder.EXTRA_SESSION_KEY, PaymentSessionKey("session-1"))
            .putExtra(StartTrxUseCase.EXTRA_PAYMENT_DATA, PaymentData.PaymentUrlFlowData(paymentUrl))

    /**
     * Each triple is a product's id, its line total and its quantity. The order's total is
     * therefore 1500 + 2000 = 3500 roubles, with the mug's 2000 already covering both units. The
     * returned string is the payment url that the intent carries.
     */
    private fun placeOrder() = PaymentServerStandIn.placeOrder(
        "Ixvaza", "order-7", "RUB", listOf(Triple("Чайник", "1500", "1"), Triple("Кружка", "2000", "2")),
    )

    @Test
    fun signedInUserSeesTheOrderBehindThePaymentUrl() {
        val url = placeOrder()
        // Signing in before the activity is built means the sheet finds a token at start and goes
        // on to the payment screen.
        YandexIdStandIn.signIn("token")
        val activity = Robolectric.buildActivity(YPayActivity::class.java, hostIntent(url)).setup().get()
        val root = activity.window.decorView
        // Formats 3500 the way the default locale shows roubles, with no fraction digits, so the
        // expected text matches the screen on any test machine.
        val total = java.text.NumberFormat.getCurrencyInstance(java.util.Locale.getDefault()).apply {
            currency = java.util.Currency.getInstance("RUB"); minimumFractionDigits = 0
        }.format(3500)
        // The payment screen with the order's total; its summary opens the order's products.
        idleUntil { hasText(root, total) }
        assertTrue("total $total", hasText(root, total))
        // first throws if no SummaryItemView is on screen, which fails the test instead of
        // clicking nothing.
        views(root).first { it is com.yandex.pay.base.presentation.views.payment.SummaryItemView }.performClick()
        // The products list is recognised by its "Итого" text before its rows are checked; the
        // mug's row shows its quantity as "× 2".
        idleUntil { hasText(root, "Итого") }
        assertTrue(hasText(root, "Чайник"))
        assertTrue(hasText(root, "Кружка × 2"))
    }

    /** The order behind the url is paid as a cart's: the payment server declines it and the host reads back unpaid. */
    @Test
    fun signedInUsersPaymentOfTheOrderEndsDeclined() {
        YandexIdStandIn.signIn("token")
        val activity = Robolectric.buildActivity(YPayActivity::class.java, hostIntent(placeOrder())).setup().get()
        val root = activity.window.decorView
        // Waits for the title and the enabled state together, so the click comes only once the
        // payment screen has finished setting up its button.
        idleUntil { views(root).any { it is MainButton && it.title == "Оплатить" && it.isEnabled } }
        views(root).first { it is MainButton && it.title == "Оплатить" }.performClick()
        // The server declines this order, and the sheet stays open on its failure text until the
        // user closes it.
        idleUntil { hasText(root, "Оплата не прошла") }
        activity.findViewById<android.view.View>(ru.ixvaza.app.R.id.ypayClose)!!.performClick()
        idleUntil { activity.isFinishing }
        // The cast fails the test if the host got anything but YPayResult.Failure, and the
        // failure's message must carry the server's reason code.
        val failure = shadowOf(activity).resultIntent.getParcelableExtra<YPayResult>(FinishHandler.EXTRA_RESULT) as YPayResult.Failure
        assertTrue(failure.errorMsg, failure.errorMsg.contains("NOT_ENOUGH_FUNDS"))
    }

    /**
     * The checkout fragment sits in the child manager of the single NavHostFragment. firstOrNull
     * returns null until navigation has added it, which is why callers poll it.
     */
    private fun checkout(activity: YPayActivity) =
        activity.supportFragmentManager.fragments.filterIsInstance<NavHostFragment>().single()
            .childFragmentManager.fragments.filterIsInstance<CheckoutWebViewFragment>().firstOrNull()

    /** Not signed in, the payment url opens the web checkout; without a token it gets no address; the page's links open in the sheet, its change of user goes to Yandex ID, its close ends unpaid. */
    @Test
    fun userNotSignedInGetsTheWebCheckoutWhosePageClosesItUnpaid() {
        val activity = Robolectric.buildActivity(YPayActivity::class.java, hostIntent(placeOrder())).setup().get()
        // Waiting for the fragment's view, not just the fragment, means its web view is in the
        // hierarchy before it is looked up.
        idleUntil { checkout(activity)?.view != null }
        val webView = views(activity.window.decorView).filterIsInstance<BottomSheetWebView>().single()
        idle()
        // With no signed-in token there is no checkout address, so the web view is left on
        // about:blank.
        assertEquals("about:blank", shadowOf(webView).lastLoadedUrl)

        // The page's messages, as it posts them on the message channel.
        val viewModel = ViewModelProvider(checkout(activity)!!)[CheckoutWebViewViewModel::class.java]
        // Builds the page's abort message; the reason decides the outcome. CLOSE leaves the sheet
        // open, while MANUAL_CLOSE finishes it cancelled.
        fun abort(reason: String) =
            viewModel.handleEvent("""{"payload":{"type":"abort","reason":"$reason"},"channel":"*","sourceUrl":"https://pay.example"}""")
        abort("CLOSE")
        idle()
        assertFalse(activity.isFinishing)

        // A link of the page opens in the sheet's own web view.
        val link = "https://pay.example/legal/"
        viewModel.handleEvent("""{"payload":{"type":"openExternalLink","url":"$link"},"channel":"*","sourceUrl":"https://pay.example"}""")
        idleUntil { views(activity.window.decorView).any { it is android.webkit.WebView && shadowOf(it).lastLoadedUrl == link } }
        assertTrue(views(activity.window.decorView).any { it is android.webkit.WebView && shadowOf(it).lastLoadedUrl == link })

        // Its "change user" launches Yandex ID's sign-in.
        viewModel.handleEvent("""{"payload":{"type":"userChange"},"channel":"*","sourceUrl":"https://pay.example"}""")
        // Peeking leaves the started intent in place, so the next line can peek it again.
        idleUntil { shadowOf(activity).peekNextStartedActivityForResult() != null }
        assertTrue(shadowOf(activity).peekNextStartedActivityForResult() != null)
        // Only this reason of the two ends the sheet, giving RESULT_CANCELED with
        // YPayResult.Cancelled.
        abort("MANUAL_CLOSE")
        idleUntil { activity.isFinishing }
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).resultCode)
        assertEquals(YPayResult.Cancelled, shadowOf(activity).resultIntent.getParcelableExtra<YPayResult>(FinishHandler.EXTRA_RESULT))
    }

    /** The checkout's address carries the payment sheet and the session; the user's token goes in a header, and without one there is no address. */
    @Test
    fun checkoutAddressNeedsTheUsersToken() = runBlocking {
        // An in-memory TokenRepository that the test can empty part-way through; it starts with a
        // token so the first address can be built.
        val tokens = object : lp.TokenRepository {
            var stored: AuthToken? = AuthToken("token")
            override fun getToken() = stored
            override fun saveToken(token: AuthToken) { stored = token }
            override fun clearToken() { stored = null }
        }
        // The sheet the repository hands the use case: merchant m-1 and one product whose id
        // should reappear inside the address.
        val sheet = PaymentSheet(
            MerchantData(MerchantId("m-1"), MerchantName("Ixvaza"), null), CurrencyCode.RUB,
            PaymentCart(listOf(Product("Кружка", "2000", Quantity("2")))), null, null, null,
        )
        // A fresh use case per facade, so the second run sees the cleared token. Unconfined is
        // passed as the default dispatcher.
        fun useCase(facade: AuthFacadeImpl) = CheckoutUrlGenerationUseCase(
            CoroutineDispatchers(default = kotlinx.coroutines.Dispatchers.Unconfined), BaseUrlProvider("https://pay.example"),
            Authority("pay.example"), facade, KotlinSerializer(), SessionIdProvider("form-1"),
            object : PaymentSheetRepository { override suspend fun getPaymentSheet() = sheet }, WebPaymentSheetConverter(),
        )

        // getOrThrow turns a failed result into the test's exception, so a missing address fails
        // here with its cause.
        val data = useCase(AuthFacadeImpl(tokens)).execute(Unit).getOrThrow()
        val address = Uri.parse(data.url)
        assertEquals("pay.example", address.authority)
        assertEquals("/web/mobile/checkout", address.path)
        assertEquals("form-1", address.getQueryParameter("msid"))
        // The __YP__ parameter carries the serialized payment sheet. The checks look for the
        // merchant id and the product id inside it rather than comparing the whole text.
        val message = address.getQueryParameter("__YP__")!!
        assertTrue(message, message.contains("\"merchantId\":\"m-1\"") && message.contains("\"productId\":\"Кружка\""))
        // The token is sent as this header, prefixed with "OAuth ".
        assertEquals(mapOf("Authorization" to "OAuth token"), data.additionalHeader)

        // Once the token is cleared, the use case returns a failure instead of an address.
        tokens.clearToken()
        assertTrue(useCase(AuthFacadeImpl(tokens)).execute(Unit).isFailure)
    }
}
