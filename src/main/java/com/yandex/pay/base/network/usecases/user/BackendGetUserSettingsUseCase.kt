/*
 * Fetches the user's settings, passing a fresh PhoneValidator to the API call, and converts the
 * response into Settings through UserSettingsConverter.
 */
package com.yandex.pay.base.network.usecases.user

import backend.BackendApi
import com.yandex.pay.base.architecture.usecases.SimpleBackendUseCase
import converters.UserSettingsConverter
import models.UserSettingsResponse
import requests.PhoneValidator
import settings.Settings
import pq.CoroutineDispatchers

internal class BackendGetUserSettingsUseCase(
    dispatchers: CoroutineDispatchers,
    private val userSettingsConverter: UserSettingsConverter,
    private val api: BackendApi,
) : SimpleBackendUseCase<UserSettingsResponse, Settings>(dispatchers) {

    override suspend fun performRequest(): Result<UserSettingsResponse> =
        api.fetchUserSettings(PhoneValidator())

    /**
     * Only the userSettings field of the response is read when building the Settings.
     */
    override fun mapResponse(response: UserSettingsResponse): Settings =
        userSettingsConverter.convert(response.userSettings)

}
