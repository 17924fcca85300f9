/*
 * Answers in process from memory instead of over the network. Calls for the user go through
 * forUser, which holds the object's lock, fails with a 401 Result when YandexIdStandIn has no
 * token, and otherwise works on the account of that token. A payment runs createOrder, then
 * startTransaction, then startPolling. Card binding is delegated to CardBindingStandIn, which
 * saves a bound card through addCard.
 */
package standin.ypay

import iq.CreateContactRequest
import iq.DeleteContactRequest
import iq.GetContactsRequest
import iq.GetUserCardsRequest
import iq.UpdateContactRequest
import iq.GetUserSettingsRequest
import jp.CardBindingApi
import backend.BackendApi
import com.yandex.pay.base.core.models.experiments.PaymentScreenExperiment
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
import sp.ButtonCashbackRequest
import sp.ButtonCashbackResponse
import sp.OrderByUrlRequest
import sp.OrderByUrlResponse
import sp.ContactResponse
import sp.ContactsResponse
import sp.UserCardResponse
import sp.UserCards
import sp.UserSettings

/**
 * Stand-in for the payment SDK maker's payment server. It keeps each signed-in user's cards and
 * settings in memory (a new user starts with two saved cards and two billing contacts, one made by
 * another service) and answers for the user signed in
 * at [YandexIdStandIn]; a request without sign-in fails as the server refuses it. It never reports
 * a payment paid. A payment with a card of [THREE_DS_BANK] is first checked by the bank with its 3-DS
 * page ([acsUrl]), which the user answers ([confirm3ds], the bank's side, called by a test).
 */
internal object PaymentServerStandIn : YPayApi, BackendApi, CardBindingApi by CardBindingStandIn {

    private class Account(val cards: MutableList<UserCardResponse>, var settings: UserSettings) {
        val contacts = mutableListOf(
            ContactResponse("contact-1", "pay", "Иван", "Петров", "ivan@example.com", "+79001234567"),
            ContactResponse("contact-2", "market", "Мария", "Иванова", "maria@example.com", null),
        )
        var nextContact = 3
        // The payment flow: the user's orders (payment id to total) and transactions (id to payment id).
        val orders = mutableMapOf<String, String>()
        val transactions = mutableMapOf<String, String>()
        // Transactions the bank checks with 3-DS: whether the user has answered its page.
        val threeDs = mutableMapOf<String, Boolean>()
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
        // Any token opens an account, made with the default cards and contacts on first use;
        // nothing checks the token against a real user.
        return runCatching { accounts.getOrPut(token.value, ::newAccount).answer() }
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

    /** The user's settings as the SDK sends them, kept in place of the old ones; a card the user does not have is refused. */
    override suspend fun updateUserSettings(request: iq.UpdateUserSettingsRequest): Result<UserSettings> = forUser {
        check(request.settings.cardId == null || cards.any { it.id == request.settings.cardId }) { "400 unknown card ${request.settings.cardId}" }
        settings = request.settings
        settings
    }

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
        if (cards.any { it.id == request.cardId && it.issuerBank == THREE_DS_BANK }) threeDs[transactionId] = false
        StartTransactionResponse(transactionId)
    }.mapCatching { it ?: throw IllegalArgumentException("404 unknown payment ${request.paymentId}") }

    /** A transaction is never paid here: the card is declined for lack of funds (after the bank's 3-DS page, when it asks). */
    override suspend fun startPolling(
        transactionId: String,
        handler: suspend (TransactionResponse) -> PollingStep,
    ): Result<TransactionResponse> = startPolling(
        pollFunc = {
            forUser { if (transactionId in transactions) threeDs[transactionId] != false else null }.getOrThrow().let { answered ->
                if (answered == null) throw IllegalArgumentException("404 unknown transaction $transactionId")
                if (!answered) {
                    TransactionResponse(
                        TransactionPollingStatus.VERIFY_3DS,
                        TransactionResponse.AcsData(transactionId, "pareq-$transactionId", termUrl(transactionId), acsUrl(transactionId)),
                        null,
                    )
                } else {
                    TransactionResponse(TransactionPollingStatus.UNSUCCESSFUL, TransactionResponse.AcsData(), "NOT_ENOUGH_FUNDS")
                }
            }
        },
        nextStep = handler,
        pollingOptions = PollingOptions(timeout = 10.seconds, retryInterval = 100.milliseconds),
    )

    /** The bank whose cards are checked with 3-DS on payment. */
    const val THREE_DS_BANK = "Сбербанк"

    /** The bank's 3-DS page of a transaction, and the payment server's page it returns the answer to. */
    fun acsUrl(transactionId: String) = "https://bank.example/acs/$transactionId"

    fun termUrl(transactionId: String) = "https://pay.example/3ds/$transactionId/term"

    /** The user answered the bank's 3-DS page of [transactionId] (the bank's side; a test's call). */
    @Synchronized
    fun confirm3ds(transactionId: String) {
        accounts.values.single { transactionId in it.threeDs }.threeDs[transactionId] = true
    }

    private fun total(cart: List<sp.CartItemRequest>): String =
        cart.fold(BigDecimal.ZERO) { sum, item -> sum + (item.total?.toBigDecimalOrNull() ?: BigDecimal.ZERO) }.toPlainString()

    // The URL flow: orders that hosts made, by their payment url.
    private val orders = mutableMapOf<String, OrderByUrlResponse>()

    // Billing contacts: the user's own, kept in memory; a new one belongs to the service that made it (the SDK's, "pay").
    override suspend fun getContacts(request: GetContactsRequest): Result<ContactsResponse> = forUser { ContactsResponse(contacts.toList()) }

    override suspend fun createContact(request: CreateContactRequest): Result<ContactResponse> = forUser {
        val body = request.contact
        ContactResponse("contact-${nextContact++}", "pay", body.name, body.surname, body.email, body.phone).also { contacts += it }
    }

    override suspend fun updateContact(request: UpdateContactRequest): Result<ContactResponse> = forUser {
        val index = contacts.indexOfFirst { it.id == request.contact.id }
        check(index >= 0) { "404 Not Found" }
        request.contact.copy(ownerService = contacts[index].ownerService).also { contacts[index] = it }
    }

    override suspend fun deleteContact(request: DeleteContactRequest): Result<Unit> = forUser {
        check(contacts.removeAll { it.id == request.contactId.billingId }) { "404 Not Found" }
    }

    /** The user's contacts as the server keeps them (only a test reads this). */
    @Synchronized
    fun contactsOf(token: String): List<ContactResponse> = accounts.getOrPut(token, ::newAccount).contacts.toList()

    /** What a host's server does (here only a test): makes an order of [items] (product, total, count) and gets its payment url. */
    @Synchronized
    fun placeOrder(merchantName: String, orderId: String, currencyCode: String, items: List<Triple<String, String, String>>): String {
        val url = "https://pay.example/l/${orders.size + 1}"
        orders[url] = OrderByUrlResponse(
            merchantId = "merchant-${merchantName.hashCode().toUInt()}", merchantName = merchantName, orderId = orderId,
            currencyCode = currencyCode, items = items.map { OrderByUrlResponse.Item(it.first, it.second, it.third) }, metadata = null,
        )
        return url
    }

    /** The order at a payment url, for a signed-in user; an unknown url is refused. */
    override suspend fun getOrderByUrl(request: OrderByUrlRequest): Result<OrderByUrlResponse> = forUser { }.mapCatching {
        synchronized(this) { orders[request.url] } ?: throw IllegalArgumentException("404 no order at ${request.url}")
    }

    /** The stand-in runs no Plus cashback programme: no merchant's payments earn a multiplier. */
    override suspend fun getButtonCashback(request: ButtonCashbackRequest): Result<ButtonCashbackResponse> =
        forUser { ButtonCashbackResponse(boltCashbackMultiplier = null) }

    /** Nor does any user take part in it (getUserDetails: no Plus): a cart's payment brings no progress to a Plus bonus. */
    override suspend fun getBoltCashback(request: sp.CashbackRequest): Result<sp.CashbackResponse> =
        forUser { sp.CashbackResponse(paidAmount = null, amountToBonusTarget = null) }

    /** A card bound by [CardBindingStandIn] joins the user's cards and becomes the chosen one. */
    internal fun addCard(card: UserCardResponse): Result<UserCardResponse> = forUser {
        cards += card
        settings = settings.copy(cardId = card.id)
        card
    }

    /**
     * The payment screen's variant the payment server's experiments put users in (read as a session
     * starts): the default one unless a test moves them to another.
     */
    @Volatile
    var paymentScreenExperiment: PaymentScreenExperiment = PaymentScreenExperiment.DEFAULT_VARIANT

    /** Only a test calls this: the user of [token] has no saved cards. */
    @Synchronized
    fun removeCards(token: String) {
        accounts.getOrPut(token, ::newAccount).cards.clear()
    }

    /** Only a test calls this: forgets every user's cards and settings, and the orders; the default variant again. */
    @Synchronized
    fun reset() {
        accounts.clear()
        orders.clear()
        CardBindingStandIn.reset()
        paymentScreenExperiment = PaymentScreenExperiment.DEFAULT_VARIANT
    }
}
