/*
 * Declares every call the SDK makes to the payment server. Each is a suspend function that returns
 * a Result, so the use cases map a success and pass a failure along, as GetUserDetailsUseCase
 * does. The card binding calls sit in CardBindingApi, which YPayApi extends, so one implementation
 * serves both and callers that only bind cards can depend on the smaller interface. Request types
 * from iq carry no fields when a call needs no input.
 */
package jp

import iq.GetUserCardsRequest
import iq.GetUserSettingsRequest
import onboardingdetails.OnBoardingDetails
import sp.BankLogo
import sp.ButtonCashbackRequest
import sp.ButtonCashbackResponse
import sp.OrderByUrlRequest
import sp.OrderByUrlResponse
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
internal interface YPayApi : CardBindingApi {
    /**
     * Returns the saved cards; its request carries no fields.
     */
    suspend fun getUserCards(request: GetUserCardsRequest): Result<UserCards>
    /**
     * Returns bank logos keyed by a string and takes no request at all.
     */
    suspend fun getBankLogos(): Result<Map<String, BankLogo>>
    suspend fun getUserSettings(request: GetUserSettingsRequest): Result<UserSettings>
    /**
     * Answers with a UserSettings, as getUserSettings does.
     */
    suspend fun updateUserSettings(request: iq.UpdateUserSettingsRequest): Result<UserSettings>
    suspend fun getOnBoardingDetails(): Result<OnBoardingDetails>

    // The URL flow: the host's order behind its payment url.
    suspend fun getOrderByUrl(request: OrderByUrlRequest): Result<OrderByUrlResponse>

    // The pay button's cashback for a merchant.
    suspend fun getButtonCashback(request: ButtonCashbackRequest): Result<ButtonCashbackResponse>
    // The Plus cashback of a cart's payment: the user's progress to the Plus bonus.
    suspend fun getBoltCashback(request: sp.CashbackRequest): Result<sp.CashbackResponse>
    // Billing contacts
    suspend fun getContacts(request: iq.GetContactsRequest): Result<sp.ContactsResponse>
    /**
     * Create and update answer with a ContactResponse; delete answers only with success or
     * failure.
     */
    suspend fun createContact(request: iq.CreateContactRequest): Result<sp.ContactResponse>
    suspend fun updateContact(request: iq.UpdateContactRequest): Result<sp.ContactResponse>
    suspend fun deleteContact(request: iq.DeleteContactRequest): Result<Unit>
    // The payment screen and its payment: the user, the order's render and creation, the transaction.
    suspend fun getUserDetails(): Result<UserDetailsResponse>
    suspend fun getRenderDetails(request: RenderDetailsRequest): Result<RenderDetailsResponse>
    suspend fun createOrder(request: CreateOrderRequest): Result<CreateOrderResponse>
    suspend fun startTransaction(request: StartTransactionRequest): Result<StartTransactionResponse>
}

/** Adding a card: bind it, have its bank verify it (3DS), poll the binding, save the card. */
internal interface CardBindingApi {
    suspend fun newCardBinding(request: dto.NewCardBindingRequest): Result<dto.NewCardBindingResponse>
    suspend fun verifyCardBinding(request: dto.VerifyCardBindingRequest): Result<dto.VerifyCardBindingResponse>
    /**
     * Answers with a PollingResult rather than with the card.
     */
    suspend fun checkCardBinding(request: dto.CheckCardBindingRequest): Result<dto.PollingResult>
    /**
     * The only binding call that answers with the saved card itself.
     */
    suspend fun syncCard(request: dto.CardSyncRequest): Result<sp.UserCardResponse>
}
