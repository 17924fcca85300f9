/*
 * Wraps an SMS loyalty reply: success flag, nullable data, untyped message and errors.
 */
package ru.ixvaza.repo.cart.data.loyalty.response

data class LoyaltySmsResponse (
    var success: Boolean,
    var data: LoyaltyData?,
    var message: Any,
    var errors: Any
)
