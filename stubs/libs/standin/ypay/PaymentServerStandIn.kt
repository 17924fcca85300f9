package standin.ypay

import iq.GetUserCardsRequest
import iq.GetUserSettingsRequest
import jp.CardBindingApi
import jp.YPayApi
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
internal object PaymentServerStandIn : YPayApi, CardBindingApi by CardBindingStandIn {

    private class Account(val cards: MutableList<UserCardResponse>, var settings: UserSettings)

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

    /** A card bound by [CardBindingStandIn] joins the user's cards and becomes the chosen one. */
    internal fun addCard(card: UserCardResponse): Result<UserCardResponse> = forUser {
        cards += card
        settings = settings.copy(cardId = card.id)
        card
    }

    /** Only a test calls this: forgets every user's cards and settings. */
    @Synchronized
    fun reset() {
        accounts.clear()
        CardBindingStandIn.reset()
    }
}
