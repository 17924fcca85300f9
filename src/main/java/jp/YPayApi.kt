package jp

import iq.GetUserCardsRequest
import iq.GetUserSettingsRequest
import onboardingdetails.OnBoardingDetails
import sp.BankLogo
import sp.CreateOrderRequest
import sp.CreateOrderResponse
import sp.RenderDetailsRequest
import sp.RenderDetailsResponse
import sp.StartTransactionRequest
import sp.StartTransactionResponse
import sp.UserDetailsResponse
import sp.UserCards
import sp.UserSettings

/**
 * The payment server's API as the SDK's use cases call it. The server is its maker's
 * (stand-in: standin.ypay.PaymentServerStandIn); each call answers for the signed-in user.
 */
internal interface YPayApi {
    suspend fun getUserCards(request: GetUserCardsRequest): Result<UserCards>
    suspend fun getBankLogos(): Result<Map<String, BankLogo>>
    suspend fun getUserSettings(request: GetUserSettingsRequest): Result<UserSettings>
    suspend fun getOnBoardingDetails(): Result<OnBoardingDetails>

    // The payment screen and its payment: the user, the order's render and creation, the transaction.
    suspend fun getUserDetails(): Result<UserDetailsResponse>
    suspend fun getRenderDetails(request: RenderDetailsRequest): Result<RenderDetailsResponse>
    suspend fun createOrder(request: CreateOrderRequest): Result<CreateOrderResponse>
    suspend fun startTransaction(request: StartTransactionRequest): Result<StartTransactionResponse>
}
