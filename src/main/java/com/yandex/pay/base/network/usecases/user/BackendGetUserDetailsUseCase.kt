/*
 * Fetches the user's name, login and avatar and returns them as one UserDetails. All the work
 * happens in performRequest, so a failed fetch stays a failed Result, and mapResponse passes the
 * details through unchanged.
 */
package com.yandex.pay.base.network.usecases.user

import backend.BackendApi
import com.yandex.pay.base.architecture.usecases.SimpleBackendUseCase
import images.NetworkDrawableLoader
import requests.CartConfig
import pq.CoroutineDispatchers
import userdetails.UserDetails

internal class BackendGetUserDetailsUseCase(
    dispatchers: CoroutineDispatchers,
    private val api: BackendApi,
    private val networkDrawableLoader: NetworkDrawableLoader
) : SimpleBackendUseCase<UserDetails, UserDetails>(dispatchers) {

    override suspend fun performRequest(): Result<UserDetails> = api.fetchUserDetails(
        cartConfig = CartConfig(),
    ).map { response ->
        // the avatar is loaded once the details have been fetched
        val avatar = networkDrawableLoader.load(response.avatarUrl)
        // A null load result leaves the avatar drawable null, and the fourth field is always null
        // here.
        UserDetails(response.name, response.login, avatar?.drawable, null)
    }

    override fun mapResponse(response: UserDetails): UserDetails = response
}
