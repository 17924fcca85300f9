package standin.ypay

import iq.GetUserCardsRequest
import iq.GetUserSettingsRequest
import backend.BackendApi
import com.yandex.pay.base.core.usecases.network.transaction.TransactionPollingStatus
import com.yandex.pay.core.network.polling.PollingStep
import com.yandex.pay.core.network.polling.startPolling
import jp.YPayApi
import options.PollingOptions
import sp.CreateOrderRequest
import sp.CreateOrderResponse
import sp.RenderDetailsRequest
import sp.RenderDetailsResponse
import sp.StartTransactionRequest
import sp.StartTransactionResponse
import sp.UserDetailsResponse
import transactions.TransactionResponse
import java.math.BigDecimal
import kotlin.time.Duration.Companion.milliseconds
import kotlin.time.Duration.Companion.seconds
import onboardingdetails.OnBoardingDetails
import sp.BankLogo
import sp.UserCardResponse
import sp.UserCards
import sp.UserSettings

/**
 * Stand-in for the payment SDK maker's payment server. It keeps each signed-in user's cards and
 * settings in memory (a new user starts with two saved cards) and answers for the user signed in
 * at [YandexIdStandIn]; a request without sign-in fails as the server refuses it. It never reports
 * a payment paid.
 */
internal object PaymentServerStandIn : YPayApi, BackendApi {

    private class Account(val cards: MutableList<UserCardResponse>, var settings: UserSettings) {
        // The payment flow: the user's orders (payment id to total) and transactions (id to payment id).
        val orders = mutableMapOf<String, String>()
        val transactions = mutableMapOf<String, String>()
    }

    private val accounts = mutableMapOf<String, Account>()

    private fun newAccount() = Account(
        cards = mutableListOf(
            UserCardResponse("card-1", "4242", "VISA", "Т-Банк", 12, 2030),
            UserCardResponse("card-2", "0005", "MIR", "Сбербанк", 6, 2029),
        ),
        settings = UserSettings(cardId = "card-1", billingId = null),
    )

    @Synchronized
    private fun <T> forUser(answer: Account.() -> T): Result<T> {
        val token = YandexIdStandIn.getToken() ?: return Result.failure(IllegalStateException("401 Unauthorized"))
        return Result.success(accounts.getOrPut(token.value, ::newAccount).answer())
    }

    /** The user's cards, the one of the user's settings first. */
    override suspend fun getUserCards(request: GetUserCardsRequest): Result<UserCards> = forUser {
        UserCards(cards.sortedByDescending { it.id == settings.cardId })
    }

    /** The stand-in keeps no bank logo images: every bank of the user's cards has none. */
    override suspend fun getBankLogos(): Result<Map<String, BankLogo>> = forUser {
        cards.associate { it.issuerBank to BankLogo(url = null) }
    }

    override suspend fun getUserSettings(request: GetUserSettingsRequest): Result<UserSettings> = forUser { settings }

    /** The introduction shown before the sign-in: the same for everyone, signed in or not. */
    override suspend fun getOnBoardingDetails(): Result<OnBoardingDetails> = Result.success(
        OnBoardingDetails(OnBoardingDetails.Content(OnBoardingDetails.Items("Карты из Яндекс ID — оплата в одно касание"))),
    )

    // ---- the payment screen and its payment

    override suspend fun getUserDetails(): Result<UserDetailsResponse> = forUser {
        UserDetailsResponse(name = null, login = YandexIdStandIn.getToken()?.value, avatarUrl = null, hasPlus = false)
    }

    /** The order's total is the sum of its products' totals; the stand-in's merchant needs no contact. */
    override suspend fun getRenderDetails(request: RenderDetailsRequest): Result<RenderDetailsResponse> = forUser {
        RenderDetailsResponse(total(request.cart), request.currencyCode, requiredFields = emptyList())
    }

    /** An order to be paid with one of the user's cards. */
    override suspend fun createOrder(request: CreateOrderRequest): Result<CreateOrderResponse> = forUser {
        if (cards.none { it.id == request.cardId }) return@forUser null
        val paymentId = "payment-${orders.size + 1}"
        orders[paymentId] = total(request.cart)
        CreateOrderResponse(request.orderId ?: paymentId, paymentId, orders.getValue(paymentId))
    }.mapCatching { it ?: throw IllegalArgumentException("400 unknown card ${request.cardId}") }

    override suspend fun startTransaction(request: StartTransactionRequest): Result<StartTransactionResponse> = forUser {
        if (request.paymentId !in orders) return@forUser null
        val transactionId = "trx-${transactions.size + 1}"
        transactions[transactionId] = request.paymentId
        StartTransactionResponse(transactionId)
    }.mapCatching { it ?: throw IllegalArgumentException("404 unknown payment ${request.paymentId}") }

    /** A transaction is never paid here: the card is declined for lack of funds. */
    override suspend fun startPolling(
        transactionId: String,
        handler: suspend (TransactionResponse) -> PollingStep,
    ): Result<TransactionResponse> = startPolling(
        pollFunc = {
            forUser { transactionId in transactions }.getOrThrow().let { known ->
                if (!known) throw IllegalArgumentException("404 unknown transaction $transactionId")
                TransactionResponse(TransactionPollingStatus.UNSUCCESSFUL, TransactionResponse.AcsData(), "NOT_ENOUGH_FUNDS")
            }
        },
        nextStep = handler,
        pollingOptions = PollingOptions(timeout = 10.seconds, retryInterval = 100.milliseconds),
    )

    private fun total(cart: List<sp.CartItemRequest>): String =
        cart.fold(BigDecimal.ZERO) { sum, item -> sum + (item.total?.toBigDecimalOrNull() ?: BigDecimal.ZERO) }.toPlainString()

    /** Only a test calls this: forgets every user's cards and settings. */
    @Synchronized
    fun reset() = accounts.clear()
}
