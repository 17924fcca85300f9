/*
 * Declares Retrofit REST endpoints for Aeroflot card validation, loyalty SMS sending and approval
 * code checks, card info lookups and clearing the cart.
 */
package ru.ixvaza.repo.cart

import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import ru.ixvaza.repo.cart.data.AeroflotServiceResponse
import ru.ixvaza.repo.cart.data.CartClear
import ru.ixvaza.repo.cart.data.loyalty.LoyaltyCheckCVCRequestBody
import ru.ixvaza.repo.cart.data.loyalty.LoyaltyCheckGiftCardRequestBody
import ru.ixvaza.repo.cart.data.loyalty.LoyaltyCheckSmsCodeRequestBody
import ru.ixvaza.repo.cart.data.loyalty.LoyaltySmsRequestBody
import ru.ixvaza.repo.cart.data.loyalty.response.LoyaltySmsResponse

interface CartService {
    @GET("/ajax/cart/validateAeroflotBonusCard/")
    suspend fun validateAeroflotBonusCard(@Query("card") participantNumber: String): AeroflotServiceResponse

    /**
     * Sending the SMS and checking the approval code share one response type.
     */
    @POST("/ajax/loyalty/sendSMS/")
    suspend fun sendLoyaltySms(@Body requestBody: LoyaltySmsRequestBody): LoyaltySmsResponse

    @POST("/ajax/loyalty/checkApprovalCode/")
    suspend fun checkApprovalCode(@Body requestBody: LoyaltyCheckSmsCodeRequestBody): LoyaltySmsResponse

    /**
     * getCardInfoByCvc and getGiftCardInfo post to the same path and differ only in body type, and
     * both decode into LoyaltySmsResponse.
     */
    @POST("/ajax/loyalty/getCardInfo/")
    suspend fun getCardInfoByCvc(@Body requestBody: LoyaltyCheckCVCRequestBody): LoyaltySmsResponse

    @POST("/ajax/loyalty/getCardInfo/")
    suspend fun getGiftCardInfo(@Body requestBody: LoyaltyCheckGiftCardRequestBody): LoyaltySmsResponse

    /**
     * Takes no arguments, so nothing in the call names which cart is cleared.
     */
    @DELETE("/ajax/cart/clear/")
    suspend fun clearCart(): CartClear
}
