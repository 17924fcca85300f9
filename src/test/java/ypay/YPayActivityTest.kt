/*
 * Tests YPayActivity in two ways. Whole flows start the activity from a host's intent under
 * Robolectric and wait on texts and tap views as a user would. The other tests build single
 * classes of the sheet with in-memory collaborators. The flows share hostIntent and signOut, which
 * clears what YandexIdStandIn and PaymentServerStandIn keep between tests. The unit sections cover
 * AuthFacadeImpl over MemoryTokens, CardBindingPollingHandler with startPolling, the card form's
 * fields, ScopedComponentDelegate, BackendCheckTrxUseCase over a scripted BackendApi, and
 * YPayBottomSheetBehavior and BottomLandscapeTransition in plain views.
 */
package ypay

import com.yandex.pay.base.data.repositories.auth.*
import com.yandex.pay.base.network.usecases.cardbinding.*
import com.yandex.pay.base.presentation.views.cardbinding.*
import com.yandex.pay.base.architecture.dagger.*
import com.yandex.pay.base.core.usecases.network.transaction.*
import com.yandex.pay.base.presentation.views.bottomsheet.coordinator.*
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
import kotlinx.coroutines.runBlocking
import lp.AuthFacade
import lp.TokenRepository
import tp.AuthToken
import com.yandex.pay.core.network.polling.PollingStep
import com.yandex.pay.core.network.polling.startPolling
import dto.PollingResult
import dto.PollingResultStatus
import kotlin.time.Duration.Companion.milliseconds
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.flow.FlowCollector
import options.PollingOptions
import androidx.core.content.ContextCompat
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import resources.ColorRes
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import backend.BackendApi
import com.yandex.pay.base.core.models.transaction.TransactionError
import com.yandex.pay.base.network.usecases.transaction.BackendCheckTrxUseCase
import com.yandex.pay.core.network.exceptions.NetworkException
import kotlinx.coroutines.flow.toList
import pq.CoroutineDispatchers
import polling.CheckTrxParams
import transactions.ProcessorEvent
import transactions.TransactionResponse
import android.view.View
import android.view.View.MeasureSpec
import android.widget.FrameLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import android.os.Looper
import android.transition.TransitionValues
import com.yandex.pay.core.design.bottomsheet.transaction.BottomLandscapeTransition
import java.util.concurrent.TimeUnit

/** The payment sheet as a host starts it (the payment screen with the order's total, the sign-in, the card list, the result it reads back), and what its jobs rest on. */
@RunWith(RobolectricTestRunner::class)
class YPayActivityTest {

    @After
    fun signOut() {
        // Both are called on the type itself, so what one test sets would otherwise carry over to
        // the next test in the same process.
        YandexIdStandIn.clearToken()
        PaymentServerStandIn.reset()
    }

    /** The intent a host starts the sheet with: two products of an order, in roubles. */
    private fun hostIntent(): Intent {
        // The two totals add up to 3500, the sum the first test looks for; each total is a
        // product's whole amount, so the 2000 already covers a quantity of 2.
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
    fun signedInHostSeesThePaymentScreenWithItsTotalAndReadsBackUnpaid() {
        YandexIdStandIn.signIn("token")
        val controller = Robolectric.buildActivity(YPayActivity::class.java, hostIntent()).setup()
        val activity = controller.get()
        val root = activity.window.decorView
        // The expected total is formatted with the run's default locale, the rouble currency and
        // no fraction digits, so it follows that locale's grouping and sign rather than a fixed
        // spelling.
        val total = java.text.NumberFormat.getCurrencyInstance(java.util.Locale.getDefault()).apply {
            currency = java.util.Currency.getInstance("RUB"); minimumFractionDigits = 0
        }.format(3500)
        // The default card's text marks the payment screen as loaded; the total is checked only
        // after it appears.
        idleUntil { hasText(root, "Т-Банк •• 4242") }
        assertTrue("total $total", hasText(root, total))
        assertTrue(views(root).any { it is MainButton && it.title == "Оплатить" })

        // A tap beside the sheet closes it; nothing was paid.
        activity.findViewById<android.view.View>(R.id.sheetDismissContainer)!!.performClick()
        // Finishing happens asynchronously, so the test waits for isFinishing before reading the
        // result.
        idleUntil { activity.isFinishing }
        assertTrue(activity.isFinishing)
        val result = shadowOf(activity)
        assertEquals(Activity.RESULT_CANCELED, result.resultCode)
        // Compared by equality with YPayResult.Cancelled, so a Failure or a missing extra fails
        // the test.
        assertEquals(YPayResult.Cancelled, result.resultIntent.getParcelableExtra<YPayResult>(FinishHandler.EXTRA_RESULT))
    }

    /** A user not signed in: the introduction, then Yandex ID's sign-in; signed in, the sheet goes on to the payment screen with the user's card. */
    @Test
    fun userNotSignedInSignsInWithYandexIdAndSeesThePaymentScreen() {
        val activity = Robolectric.buildActivity(YPayActivity::class.java, hostIntent()).setup().get()
        val root = activity.window.decorView
        // A user with no token first sees this introduction text.
        idleUntil { hasText(root, "Карты из Яндекс ID — оплата в одно касание") }
        views(root).first { it is MainButton && it.title == "Войти с Яндекс ID" }.performClick()
        // The peek waits without consuming; nextStartedActivityForResult then takes the sign-in
        // start so that its intent can be answered.
        idleUntil { shadowOf(activity).peekNextStartedActivityForResult() != null }
        val login = shadowOf(activity).nextStartedActivityForResult

        // The token is set before the result is delivered, so the sheet finds a signed-in user
        // when it handles RESULT_OK.
        YandexIdStandIn.signIn("token")
        shadowOf(activity).receiveResult(login.intent, Activity.RESULT_OK, YandexIdStandIn.loginResult())
        idleUntil { hasText(root, "Т-Банк •• 4242") }
        assertTrue(views(root).any { it is MainButton && it.title == "Оплатить" })
        // After signing in, the sign-in button must be gone from the tree.
        assertTrue(!hasText(root, "Войти с Яндекс ID"))
    }

    /** A user who gives up Yandex ID's sign-in: the sheet closes unpaid. */
    @Test
    fun cancelledSignInClosesTheSheetUnpaid() {
        val activity = Robolectric.buildActivity(YPayActivity::class.java, hostIntent()).setup().get()
        val root = activity.window.decorView
        // Waits until the sign-in button is enabled before tapping it.
        idleUntil { views(root).any { it is MainButton && it.title == "Войти с Яндекс ID" && it.isEnabled } }
        views(root).first { it is MainButton && it.title == "Войти с Яндекс ID" }.performClick()
        idleUntil { shadowOf(activity).peekNextStartedActivityForResult() != null }
        // RESULT_CANCELED with no data is the answer for a sign-in the user gave up.
        shadowOf(activity).receiveResult(shadowOf(activity).nextStartedActivityForResult.intent, Activity.RESULT_CANCELED, null)
        idleUntil { activity.isFinishing }
        assertEquals(YPayResult.Cancelled, shadowOf(activity).resultIntent.getParcelableExtra<YPayResult>(FinishHandler.EXTRA_RESULT))
    }

    /** The choice of cards, opened as the payment screen opens it: the payment server's cards; a tap makes one the default. */
    @Test
    fun cardListShowsTheServersCardsAndSelectsOne() {
        YandexIdStandIn.signIn("token")
        val activity = Robolectric.buildActivity(YPayActivity::class.java, hostIntent()).setup().get()
        val root = activity.window.decorView
        (activity.componentHolder as YPaySessionComponent).router.navigateToDestination(PaymentMethodsScreen::class.java)
        // The second card's text marks the list as loaded; after it, the first card and the
        // add-card row must be there too.
        idleUntil { hasText(root, "Сбербанк •• 0005") }
        assertTrue(hasText(root, "Т-Банк •• 4242"))
        assertTrue(hasText(root, "Добавить карту"))

        // A row is taken as its text view's grandparent, so this depends on the text sitting two
        // levels inside the row; the selected row has a background and the others have none.
        fun cardRow(text: String) = views(root).first { it is TextView && it.text.toString() == text }.parent.parent as android.view.View
        assertTrue(cardRow("Т-Банк •• 4242").background != null)
        cardRow("Сбербанк •• 0005").performClick()
        // After the tap the selection moves: the tapped row gets the background and the previous
        // one loses it.
        idleUntil { cardRow("Сбербанк •• 0005").background != null }
        assertTrue(cardRow("Т-Банк •• 4242").background == null)
        // The choice is kept at the payment server (UpdateSettingsMiddleware).
        fun serverCard() = runBlocking { PaymentServerStandIn.getUserSettings(iq.GetUserSettingsRequest()) }.getOrNull()?.cardId
        // serverCard asks the payment server for the user settings on every poll; card-2 is the id
        // the test expects for the tapped card.
        idleUntil { serverCard() == "card-2" }
        assertEquals("card-2", serverCard())

        // Choosing goes back to the screen it was opened from, which shows the chosen card.
        views(root).first { it is MainButton && it.title == "Выбрать" }.performClick()
        // The payment screen must show the chosen card with an enabled pay button, and the
        // previous default card must no longer be shown.
        fun chosenOnPaymentScreen() = views(root).any { it is MainButton && it.title == "Оплатить" && it.isEnabled } && hasText(root, "Сбербанк •• 0005")
        idleUntil { chosenOnPaymentScreen() }
        assertTrue(chosenOnPaymentScreen() && !hasText(root, "Т-Банк •• 4242"))
    }

    /** The terms of use, opened as the payment screen opens them (their address as the screen's argument), load in the sheet's web view. */
    @Test
    fun externalLinkLoadsItsPage() {
        YandexIdStandIn.signIn("token")
        val activity = Robolectric.buildActivity(YPayActivity::class.java, hostIntent()).setup().get()
        // The address goes in the navigation bundle under the url key; the test waits until a web
        // view in the sheet reports it as its last loaded address.
        val url = "https://pay.example/legal/token_pay_termsofuse/"
        (activity.componentHolder as YPaySessionComponent).router
            .navigateTo(R.id.ypay_external_link_destination, android.os.Bundle().apply { putString("url", url) })
        idleUntil { views(activity.window.decorView).any { it is android.webkit.WebView && shadowOf(it).lastLoadedUrl == url } }
        assertTrue(views(activity.window.decorView).any { it is android.webkit.WebView && shadowOf(it).lastLoadedUrl == url })
    }

    // ---- the sign-in state (AuthFacadeImpl)

    private class MemoryTokens(var stored: AuthToken?) : TokenRepository {
        val saved = mutableListOf<AuthToken>()
        var cleared = 0
        override fun getToken() = stored
        override fun saveToken(token: AuthToken) { stored = token; saved += token }
        override fun clearToken() { stored = null; cleared++ }
    }

    @Test
    fun aNewTokenReplacesTheStoredOneAndLogoutClearsIt() = runBlocking {
        val tokens = MemoryTokens(AuthToken("old"))
        val facade = AuthFacadeImpl(tokens)
        // The stored token is read when the facade is built, so its first state already carries
        // old.
        assertEquals(AuthFacade.AuthState.AuthStateUnauthorized(AuthToken("old")), facade.getAuthState().value)

        // Authorizing with the token already stored saves nothing.
        facade.authorize(AuthToken("old"))
        assertEquals(0, tokens.saved.size)

        // A different token clears the store once and then saves: stored ends as new, whereas a
        // clear after the save would leave it null.
        facade.authorize(AuthToken("new"))
        assertEquals(1, tokens.cleared)
        assertEquals(AuthToken("new"), tokens.stored)
        assertEquals(AuthFacade.AuthState.AuthStateUnauthorized(AuthToken("new")), facade.getAuthState().value)

        // Logout clears the stored token to null, and the state the facade then reports is the one
        // asserted below.
        facade.logout()
        assertEquals(null, tokens.stored)
        assertEquals(AuthFacade.AuthState.AuthStateAuthorized, facade.getAuthState().value)
    }

    @Test
    fun aBlankStoredTokenStartsWithoutToken() {
        // A token of a single space counts as blank, so the facade starts in the same state it
        // reports after logout in the test above.
        val facade = AuthFacadeImpl(MemoryTokens(AuthToken(" ")))
        assertEquals(AuthFacade.AuthState.AuthStateAuthorized, facade.getAuthState().value)
    }

    // ---- the card binding's polling

    @Test
    fun bindingIsPolledUntilAuthorized() = runBlocking {
        // Counts the collector's calls, which is how the handler reports a bound card.
        var reported = 0
        val handler = CardBindingPollingHandler(FlowCollector { reported++ })
        // Three answers are scripted: no body, a body with no status, then AUTHORIZED; removeFirst
        // throws on a fourth poll, so polling must stop at AUTHORIZED.
        val answers = ArrayDeque(listOf(PollingResult(null), PollingResult(PollingResult.Body(null)), PollingResult(PollingResult.Body(PollingResultStatus.AUTHORIZED))))

        // A 1 ms retry interval keeps the three polls well within the 5 s timeout.
        val result = startPolling({ answers.removeFirst() }, handler, PollingOptions(5.seconds, 1.milliseconds))

        assertEquals(PollingResultStatus.AUTHORIZED, result.getOrThrow().result?.status)
        // Over the three answers, the collector was called exactly once.
        assertEquals(1, reported)
        // Called directly, the handler answers Retry to an answer without a body.
        assertEquals(PollingStep.Retry, handler(PollingResult(null)))
    }

    @Test
    fun bindingWaitingForTheBankIsNotReportedAsBound() = runBlocking {
        var reported = 0
        val handler = CardBindingPollingHandler(FlowCollector { reported++ })

        // A body that carries two addresses and no status is retried and not reported, so a
        // binding still waiting on the bank's page does not count as bound.
        assertEquals(PollingStep.Retry, handler(PollingResult(PollingResult.Body(null, "https://bank.test/3ds", "https://pay.test/back"))))
        assertEquals(0, reported)
    }

    // ---- the card form's fields

    private val context = RuntimeEnvironment.getApplication()
    /**
     * The colour labels turn when a field is invalid; property initializers run at construction in
     * order, so context is already set here.
     */
    private val invalid = ContextCompat.getColor(context, ColorRes.dashboard_invalid_field_color)

    @Test
    fun cardNumberLabelTurnsRedOnlyWhenBlank() {
        // A 16-digit number is valid, and the label keeps a colour other than the invalid one.
        val input = CardNumberInput(context)
        input.binding.cardInput.setText("4111111111111111")
        assertTrue(input.isValid())
        assertNotEquals(invalid, input.binding.cardNumberLabel.currentTextColor)

        // A single space is blank: isValid fails and the label takes the invalid colour.
        input.binding.cardInput.setText(" ")
        assertFalse(input.isValid())
        assertEquals(invalid, input.binding.cardNumberLabel.currentTextColor)
    }

    @Test
    fun expirationDateLabelTurnsRedOnlyWhenBlank() {
        val input = ExpirationDateInput(context)
        // setTextIfNew fills the field; validate accepts 1229 and rejects the empty text that
        // follows.
        input.setTextIfNew("1229")
        assertTrue(input.validate())
        assertNotEquals(invalid, input.binding.label.currentTextColor)

        input.setTextIfNew("")
        assertFalse(input.validate())
        assertEquals(invalid, input.binding.label.currentTextColor)
    }

    @Test
    fun cvvReportsItsErrorOnlyWhenBlank() {
        val input = CvvInput(context)
        val errors = mutableListOf<String?>()
        // onError gets null while the value is valid and the invalid-CVV message when it is not;
        // only the last call is checked.
        input.onError = { errors += it }
        input.setTextIfNew("123")
        assertTrue(input.validate())
        assertNull(errors.last())
        assertNotEquals(invalid, input.binding.cvvLabel.currentTextColor)

        input.setTextIfNew("")
        assertFalse(input.validate())
        assertEquals(context.getString(res.Strings.ypl_Invalid_cvv_text), errors.last())
        assertEquals(invalid, input.binding.cvvLabel.currentTextColor)
    }

    // ---- the screens' components kept per view model store

    private fun owner(store: ViewModelStore) = object : ViewModelStoreOwner {
        // Wraps a given store, so several delegates can share one store the way a recreated screen
        // does.
        override val viewModelStore = store
    }

    @Test
    fun componentIsBuiltOncePerViewModelStore() {
        var built = 0
        val store = ViewModelStore()
        // The builder counts its calls; the component is built on the first read of value, not at
        // construction, as isInitialized shows.
        val first = ScopedComponentDelegate(owner(store)) { built++; Any() }
        assertFalse(first.isInitialized())
        val component = first.value
        assertTrue(first.isInitialized())
        assertSame(component, first.value)

        // A second delegate over the same store returns the component the first delegate built
        // without calling its own builder, so built stays 1.
        val recreated = ScopedComponentDelegate(owner(store)) { built++; Any() }
        assertSame(component, recreated.value)
        assertEquals(1, built)

        // A fresh store gets a component of its own.
        assertNotSame(component, ScopedComponentDelegate(owner(ViewModelStore())) { Any() }.value)
    }

    // ---- the transaction check, which never ends paid here

    private val dispatchers = CoroutineDispatchers(io = kotlinx.coroutines.Dispatchers.Unconfined)

    /** The payment server's answers to the transaction check, one per poll. */
    private fun server(vararg answers: TransactionResponse) = object : BackendApi {
        // Each poll takes the next answer, and removeFirst throws once none is left, so a check
        // that polls too often fails; server is private and returns an object expression, so
        // callers keep its type and can read left.
        val left = ArrayDeque(answers.toList())
        override suspend fun startPolling(transactionId: String, handler: suspend (TransactionResponse) -> PollingStep) =
            startPolling({ left.removeFirst() }, handler, PollingOptions(timeout = 5.seconds, retryInterval = 1.milliseconds))
    }

    /**
     * Every answer carries empty AcsData; only the status and reasonCode vary.
     */
    private fun answer(status: TransactionPollingStatus?, reasonCode: String? = null) =
        TransactionResponse(status, TransactionResponse.AcsData(), reasonCode)

    /**
     * Collects every event the use case emits for one transaction until its flow ends.
     */
    private fun check(api: BackendApi): List<ProcessorEvent> =
        runBlocking { BackendCheckTrxUseCase(dispatchers, api)(CheckTrxParams("trx-1")).toList() }

    @Test
    fun declinedPaymentEndsUnpaidWithoutEvents() {
        // PENDING is polled past, and UNSUCCESSFUL with NOT_ENOUGH_FUNDS ends the check; neither
        // yields an event.
        val events = check(server(answer(TransactionPollingStatus.PENDING), answer(TransactionPollingStatus.UNSUCCESSFUL, "NOT_ENOUGH_FUNDS")))
        assertTrue(events.isEmpty())
    }

    @Test
    fun cardOperationNotAvailableIsShownAndEndsThePolling() {
        val api = server(
            answer(TransactionPollingStatus.UNSUCCESSFUL, "CARD_OPERATION_NOT_AVAILABLE"),
            answer(TransactionPollingStatus.UNSUCCESSFUL, "ORDER_TTL_REACHED"),
        )
        val events = check(api)
        // single() fails unless exactly one event came.
        val error = (events.single() as PaymentViewEvent.ErrorEvent).error as PaymentError.ErrorRes
        assertEquals(R.string.error_reason_code_card_operation_not_available, error.textRes)
        // One of the two answers is still queued, so the check stopped at
        // CARD_OPERATION_NOT_AVAILABLE and never read ORDER_TTL_REACHED.
        assertEquals(1, api.left.size)
    }

    @Test
    fun offlineCheckReportsTheMissingConnection() {
        val offline = object : BackendApi {
            // Fails with MissingNetworkException without ever calling the handler.
            override suspend fun startPolling(transactionId: String, handler: suspend (TransactionResponse) -> PollingStep) =
                Result.failure<TransactionResponse>(NetworkException.MissingNetworkException(transactionId))
        }
        val event = check(offline).single() as ProcessorEvent.LoadingEvent
        assertTrue(event.error is TransactionError.ErrorNetworkConnection)
    }

    @Test
    fun threeDsAnswerWithoutAcsDataEndsWithAnError() {
        // VERIFY_3DS with empty AcsData gives a single LoadingEvent whose error is
        // TransactionError.Other.
        val event = check(server(answer(TransactionPollingStatus.VERIFY_3DS))).single() as ProcessorEvent.LoadingEvent
        assertTrue(event.error is TransactionError.Other)
    }

    // ---- the sheet's behaviour


    /** A 1000x2000 parent with a 1500 px tall sheet peeking 300 px; [before] runs before the first layout. */
    private fun sheetTop(before: (YPayBottomSheetBehavior<View>) -> Unit = {}): Pair<View, YPayBottomSheetBehavior<View>> {
        val parent = CoordinatorLayout(context)
        val sheet = FrameLayout(context)
        val behavior = YPayBottomSheetBehavior<View>(context, null)
        // The sheet gets the behaviour through its layout params, which is where from() looks for
        // it.
        parent.addView(sheet, CoordinatorLayout.LayoutParams(1000, 1500).apply { this.behavior = behavior })
        behavior.setPeekHeight(300)
        // before runs after the peek height is set and before measure and layout, so a state set
        // there is what the first layout applies.
        before(behavior)
        parent.measure(
            MeasureSpec.makeMeasureSpec(1000, MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec(2000, MeasureSpec.EXACTLY),
        )
        parent.layout(0, 0, 1000, 2000)
        return sheet to behavior
    }

    @Test
    fun collapsedSheetShowsItsPeekHeight() {
        val (sheet, behavior) = sheetTop()
        assertSame(behavior, YPayBottomSheetBehavior.from(sheet))
        // Collapsed top is the parent's 2000 px minus the 300 px peek: 1700.
        assertEquals(2000 - 300, sheet.top)
    }

    @Test
    fun hideableSheetSetHiddenLeavesTheScreen() {
        val (sheet, _) = sheetTop {
            it.setHideable(true)
            it.setState(YPayBottomSheetBehavior.STATE_HIDDEN)
        }
        // Hidden puts the sheet's top at the parent's bottom edge, 2000, so none of the sheet is
        // on screen.
        assertEquals(2000, sheet.top)
    }

    @Test
    fun sheetThatCannotHideStaysCollapsed() {
        val (sheet, _) = sheetTop { it.setState(YPayBottomSheetBehavior.STATE_HIDDEN) }
        // Without setHideable(true), the hidden state is not taken and the sheet stays collapsed
        // at 1700.
        assertEquals(2000 - 300, sheet.top)
    }

    @Test(expected = IllegalArgumentException::class)
    fun sheetOutsideCoordinatorLayoutHasNoBehavior() {
        val sheet = FrameLayout(context)
        FrameLayout(context).addView(sheet)
        // The sheet's parent is a FrameLayout, so from() finds no CoordinatorLayout behaviour and
        // throws IllegalArgumentException.
        YPayBottomSheetBehavior.from(sheet)
    }

    @Test
    fun landscapeTransitionTellsItsCallerWhenItEnds() {
        val content = View(context)
        var completed = false
        // Built from the exit and enter animator resources.
        val transition = BottomLandscapeTransition(R.animator.ypay_sheet_content_exit, R.animator.ypay_sheet_content_enter)
        transition.onAnimationCompleteListener = { completed = true }

        // Start and end values both come from the same content view inside a plain FrameLayout;
        // the !! fails the test if no animator is created.
        transition.createAnimator(FrameLayout(context).apply { addView(content) }, TransitionValues(content), TransitionValues(content))!!.start()
        // Moves the main looper's clock on by one second; the complete listener must have run by
        // then.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS)

        assertTrue(completed)
    }
}
