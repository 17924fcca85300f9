/*
 * Sends updated user settings to the backend and returns the settings it sends back. One converter
 * works in both directions: buildRequest turns Settings into the request's userSettings, and
 * mapResponse turns the response's userSettings back into Settings.
 */
package com.yandex.pay.base.network.usecases.user

import backend.BackendApi
import com.yandex.pay.base.architecture.usecases.BackendUseCase
import converters.UserSettingsConverter
import models.UserSettingsResponse
import settings.Settings
import pq.CoroutineDispatchers
import updates.UserSettingsUpdateRequest

internal class BackendUpdateUserSettingsUseCase(
    dispatchers: CoroutineDispatchers,
    private val api: BackendApi,
    private val converter: UserSettingsConverter,
) : BackendUseCase<Settings, UserSettingsResponse, UserSettingsUpdateRequest, Settings>(
    dispatchers = dispatchers,
) {

    override fun buildRequest(params: Settings) = UserSettingsUpdateRequest(
        userSettings = converter.convert(params)
    )

    override suspend fun performRequest(request: UserSettingsUpdateRequest) =
        api.updateUserSettings(request = request)

    /**
     * Callers receive the settings from the backend's response, not the params they passed in.
     */
    override fun mapResponse(response: UserSettingsResponse): Settings =
        converter.convert(response.userSettings)
}
