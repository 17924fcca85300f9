/*
 * Fetches the user's payment settings on the io dispatcher.
 */
package jk

import com.yandex.pay.base.architecture.usecases.UseCase
import fj.Settings
import iq.GetUserSettingsRequest
import jp.YPayApi
import pq.CoroutineDispatchers

/** The user's payment settings from the payment server. */
internal class GetUserSettingsUseCase(
    dispatchers: CoroutineDispatchers,
    private val api: YPayApi,
) : UseCase<Unit, Result<Settings>>(dispatchers.io) {
    /**
     * Keeps only the card id and billing id from the server's answer; a failure passes through map
     * unchanged.
     */
    override suspend fun doExecute(parameters: Unit): Result<Settings> =
        api.getUserSettings(GetUserSettingsRequest()).map { Settings(cardId = it.cardId, billingId = it.billingId) }
}
