/*
 * Starts payment for digital gift cards only when every card passes DigitalCardValidation; a
 * failing card just gets its phone refreshed in state. Otherwise loading is shown and cart data
 * fetched. On success the cards are sent, analytics tracked, logistics and order info requested in
 * parallel, and a web page effect emitted before loading is cleared.
 */
package ru.ixvaza.giftcards

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import ru.ixvaza.giftcards.model.DigitalCardValidation
import ru.ixvaza.giftcards.model.GiftCard

internal suspend fun CoroutineScope.processPaymentDigital(
    digitalCardsWithEmptyBalance: List<GiftCard.DigitalCard>,
    model: GiftCardsViewModel
) {
    // The first card that fails the check is updated in the state instead of starting the payment
    val invalidCard = digitalCardsWithEmptyBalance.firstOrNull { !DigitalCardValidation.isValid(it) }
    if (invalidCard != null) {
        // The phone is looked up without forcing a renewal and copied into the state entry with
        // the matching id; no payment starts.
        model.runWithLoading { state ->
            model.mapCardsInStateFor(state, invalidCard.id) {
                val phone =
                    model.getCardPhoneOf(invalidCard, forceRenew = false)
                invalidCard.copy(phone = phone)
            }
        }
        return
    }
    model.runWithLoading { it.copy(isLoading = true) }
    val result = model.cartRepository.fetchCartData()
    if (result.success) {
        model.sendDigitalCardsFor(digitalCardsWithEmptyBalance)
        model.giftCardsAnalytics.trackDigitalPayment(model.resourcesRepository.getAnalyticsLabel())
        // Both requests start in the caller's scope before either is awaited, so they run
        // concurrently.
        val logisticsDeferred = async { model.cartRepository.getLogistics() }
        val orderInfoDeferred = async {
            model.cartRepository.getOrderInfo(
                fullName = model.authorizeRepository.getFullName(),
                phone = model.authorizeRepository.getPhone(),
                cdlStandard = false,
                email = model.encryptedPreferencesStorage.getEmail()
            )
        }
        // Logistics success picks orderUrl, otherwise orderThankYouUrl; order info is awaited
        // either way.
        if (logisticsDeferred.await().success) {
            model.emitEffect(
                model.destinations.webPage(orderInfoDeferred.await().orderUrl)
            )
        } else {
            model.emitEffect(
                model.destinations.webPage(orderInfoDeferred.await().orderThankYouUrl)
            )
        }
    } else {
        throw Exception("Failed to clear cart")
    }
    model.runWithLoading { it.copy(isLoading = false) }
}
