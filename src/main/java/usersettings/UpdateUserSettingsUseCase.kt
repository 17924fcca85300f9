/*
 * Saves the user's chosen card and billing contact at the payment server and returns what the
 * server stored.
 */
package usersettings

import fj.Settings
import iq.UpdateUserSettingsRequest
import jp.YPayApi
import kotlinx.coroutines.withContext
import pq.CoroutineDispatchers
import sp.UserSettings

/** Stores the user's payment settings (chosen card and billing contact) at the payment server; gives back what it kept. */
internal class UpdateUserSettingsUseCase(
    private val dispatchers: CoroutineDispatchers,
    private val api: YPayApi,
) {
    /**
     * The request is built from the settings' card and billing ids. The reply is mapped back into
     * Settings, so the server's values win over the ones sent. A failure passes through unchanged.
     */
    suspend fun execute(settings: Settings): Result<Settings> = withContext(dispatchers.io) {
        api.updateUserSettings(UpdateUserSettingsRequest(UserSettings(cardId = settings.cardId, billingId = settings.billingId)))
            .map { Settings(cardId = it.cardId, billingId = it.billingId) }
    }
}
