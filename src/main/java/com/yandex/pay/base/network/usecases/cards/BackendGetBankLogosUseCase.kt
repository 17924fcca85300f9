/*
 * Fetches the bank logo map through api and turns each logo response into a Bitmap under the same
 * key.
 */
package com.yandex.pay.base.network.usecases.cards

import android.graphics.Bitmap
import com.yandex.pay.base.architecture.usecases.SimpleBackendUseCase
import jp.StartTrxUseCase
import kl.BankLogosConverter
import pq.CoroutineDispatchers
import sp.BankLogoResponse

internal class BackendGetBankLogosUseCase(
    dispatchers: CoroutineDispatchers,
    private val bankLogosConverter: BankLogosConverter,
    private val api: StartTrxUseCase,
) : SimpleBackendUseCase<Map<String, BankLogoResponse>, Map<String, Bitmap>>(dispatchers) {

    override fun convertResponse(response: Map<String, BankLogoResponse>): Map<String, Bitmap> {
        // An empty response gives an empty map, and if one conversion throws, the whole result is
        // lost.
        return response.map { (key, value) -> key to bankLogosConverter.convert(value) }.toMap()
    }

    override suspend fun performRequest(): Result<Map<String, BankLogoResponse>> {
        return api.getBankLogos()
    }
}
