/*
 * Builds the URL and the headers for loading the web checkout page, and hands the default
 * dispatcher to UseCase. doExecute takes an OAuth token from the current auth state and returns a
 * failed Result in the other case. It then fetches and converts the payment sheet and serializes
 * it, inside a connection message, into a query parameter. The URL also carries a random ymuid,
 * the session id and a fixed mcid, and the token goes into an Authorization header.
 */
package com.yandex.pay.checkout.domain

import android.net.Uri
import lp.AuthFacade
import baseurl.BaseUrlProvider
import com.yandex.pay.base.architecture.usecases.UseCase
import com.yandex.pay.checkout.models.Authority
import com.yandex.pay.checkout.models.CheckoutLoadingData
import com.yandex.pay.checkout.models.ConnectionMessageDto
import com.yandex.pay.checkout.models.PostMessageDto
import com.yandex.pay.checkout.models.WebPaymentSheetDto
import com.yandex.pay.core.network.common.NetworkScheme
import converters.WebPaymentSheetConverter
import pq.CoroutineDispatchers
import qj.PaymentSheetRepository
import kq.Serializer
import session.SessionIdProvider
import kotlin.reflect.typeOf

internal class CheckoutUrlGenerationUseCase(
    dispatchers: CoroutineDispatchers,
    private val baseUrl: BaseUrlProvider,
    private val authority: Authority,
    private val authFacade: AuthFacade,
    private val serializer: Serializer,
    private val sessionId: SessionIdProvider,
    private val paymentSheetRepository: PaymentSheetRepository,
    private val webPaymentSheetConverter: WebPaymentSheetConverter
) : UseCase<Unit, Result<CheckoutLoadingData>>(dispatchers.default) {

    override suspend fun doExecute(parameters: Unit): Result<CheckoutLoadingData> {
        // The state that carries the user's token is the signed-in one (see AuthFacadeImpl).
        val oAuthToken = when (val authState = authFacade.getAuthState().value) {
            is AuthFacade.AuthState.AuthStateUnauthorized -> authState.token.value
            is AuthFacade.AuthState.AuthStateAuthorized -> return Result.failure(
                IllegalArgumentException("empty oauth token")
            )
        }
        val uriBuilder = Uri.Builder()
        // Suspends in getPaymentSheet before any URL is built, and pairs the converted sheet with
        // "*" and the base URL.
        val connectionMessage = ConnectionMessageDto(
            PostMessageDto.payment(getPaymentSheet()),
            "*",
            baseUrl.get()
        )
        // Passing the full generic type lets the serializer handle
        // ConnectionMessageDto<PostMessageDto>, whose type argument would otherwise be erased at
        // runtime.
        val serializedConnectionMessage = serializer.serialize(
            connectionMessage,
            typeOf<ConnectionMessageDto<PostMessageDto>>()
        )
        // appendQueryParameter percent-encodes each value, so the serialized message travels
        // intact as the single __YP__ parameter.
        uriBuilder
            .scheme(NetworkScheme.SCHEME_HTTPS.value)
            .authority(authority.value)
            .path("/web/mobile/checkout")
            .appendQueryParameter("ymuid", generateYmuid())
            .appendQueryParameter("msid", sessionId.get())
            .appendQueryParameter("mcid", "0")
            .appendQueryParameter("__YP__", serializedConnectionMessage)

        val checkoutUrl = uriBuilder.toString()
        // The token goes only in this header with the "OAuth " prefix and never in the URL.
        val headers = mapOf("Authorization" to "OAuth $oAuthToken")
        return Result.success(
            CheckoutLoadingData(
                checkoutUrl,
                headers
            )
        )
    }

    // Random string of 19 decimal digits
    private fun generateYmuid(): String {
        // Each of the 19 positions draws independently from the ten digits, so leading zeros can
        // occur, and as a number the value could exceed Long's range; it is only used as a string
        // here.
        val validChars = ('0'..'9').toList()
        return (1..19).map { validChars.random() }.joinToString("")
    }

    private suspend fun getPaymentSheet(): WebPaymentSheetDto {
        val paymentSheet = paymentSheetRepository.getPaymentSheet()
        return webPaymentSheetConverter.convert(paymentSheet)
    }

    private companion object CheckoutUrlGenerationUseCaseCompanion {}
}
