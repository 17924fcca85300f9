package ru.ixvaza.repo.cart

import jw.a_2
import jw.b_2
import jw.f_2
import jw.o_2
import jw.t_2
import ru.ixvaza.repo.cart.data.AeroflotServiceResponse
import ru.ixvaza.repo.cart.data.CartClear
import ru.ixvaza.repo.cart.data.loyalty.LoyaltyCheckCVCRequestBody
import ru.ixvaza.repo.cart.data.loyalty.LoyaltyCheckGiftCardRequestBody
import ru.ixvaza.repo.cart.data.loyalty.LoyaltyCheckSmsCodeRequestBody
import ru.ixvaza.repo.cart.data.loyalty.LoyaltySmsRequestBody
import ru.ixvaza.repo.cart.data.loyalty.response.LoyaltySmsResponse

interface CartService {
    /**
     * The card number is sent as the query parameter "card".
     */
    @InputFieldWriter("/ajax/cart/validateAeroflotBonusCard/")
    suspend fun validateAeroflotBonusCard(@t_2("card") participantNumber: String): AeroflotServiceResponse

    @o_2("/ajax/loyalty/sendSMS/")
    suspend fun sendLoyaltySms(@a_2 requestBody: LoyaltySmsRequestBody): LoyaltySmsResponse

    @o_2("/ajax/loyalty/checkApprovalCode/")
    suspend fun checkApprovalCode(@a_2 requestBody: LoyaltyCheckSmsCodeRequestBody): LoyaltySmsResponse

    /**
     * This endpoint and the gift card one share a path and differ only in their request body type.
     */
    @o_2("/ajax/loyalty/getCardInfo/")
    suspend fun getCardInfoByCvc(@a_2 requestBody: LoyaltyCheckCVCRequestBody): LoyaltySmsResponse

    @o_2("/ajax/loyalty/getCardInfo/")
    suspend fun getGiftCardInfo(@a_2 requestBody: LoyaltyCheckGiftCardRequestBody): LoyaltySmsResponse

    /**
     * Clears the cart on the server through the ajax endpoint, returning CartClear.
     */
    @b_2("/ajax/cart/clear/")
    suspend fun clearCart(): CartClear
}
