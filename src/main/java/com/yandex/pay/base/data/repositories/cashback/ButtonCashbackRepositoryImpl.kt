/*
 * Maps each auth state from the facade to a cashback result. A token-holding AuthStateUnauthorized
 * triggers the backend use case for the merchant, and AuthStateAuthorized yields a successful
 * null.
 */
package com.yandex.pay.base.data.repositories.cashback

import com.yandex.pay.base.api.MerchantData
import com.yandex.pay.base.network.usecases.cashback.BackendGetButtonCashbackUseCase
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.shareIn
import lp.AuthFacade
import pq.CoroutineScopes
import xi.CashbackValue

internal class ButtonCashbackRepositoryImpl(
    coroutineScopes: CoroutineScopes,
    authFacade: AuthFacade,
    private val getButtonCashbackUseCase: BackendGetButtonCashbackUseCase,
    private val merchantData: MerchantData,
) {

    /**
     * Eager sharing in the app scope runs the first backend call as soon as the repository is
     * built, even with no collector. Replay 1 hands late collectors the latest result.
     */
    private val cashback: Flow<Result<CashbackValue?>> = authFacade.getAuthState()
        .map {
            when (it) {
                is AuthFacade.AuthState.AuthStateUnauthorized -> getButtonCashbackUseCase.execute(merchantData)

                is AuthFacade.AuthState.AuthStateAuthorized -> Result.success(null)
            }
        }
        .shareIn(
            scope = coroutineScopes.appScope(),
            started = SharingStarted.Eagerly,
            replay = 1
        )

    companion object
}
