/*
 * Wraps two payment server calls as use cases that take Unit and return a Result.
 */
package cardusecases

import iq.GetUserCardsRequest
import jp.YPayApi
import sp.BankLogo
import sp.UserCardResponse

/** The signed-in user's saved cards, from the payment server. */
internal class GetUserCardsUseCase(private val api: YPayApi) {
    /**
     * Result.map turns only a success into its cards list; a failure passes through unchanged.
     */
    suspend fun run(params: Unit): Result<List<UserCardResponse>> = api.getUserCards(GetUserCardsRequest()).map { it.cards }
}

/** The logos of the banks that issued the user's cards, by bank. */
internal class GetBankLogosUseCase(private val api: YPayApi) {
    suspend fun run(params: Unit): Result<Map<String, BankLogo>> = api.getBankLogos()
}
