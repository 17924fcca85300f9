/*
 * Defines sealed states for whether the card can pay and which billing contact is needed, plus a
 * field error event.
 */
package qn

import androidx.annotation.DrawableRes
import bs.CardField
import zi.BillingContactItem

/** Whether the payment screen's card can pay. */
internal sealed class CardState {
    object Available : CardState()
    object Unavailable : CardState()
}

/** The billing contact the payment needs: none needed, needed but missing, or the one chosen. */
internal sealed class BillingContactState {
    object NotRequired : BillingContactState()
    object Required : BillingContactState()
    data class Selected(val billingContact: BillingContactItem) : BillingContactState()
}

/** A one-off event of the screen's fields, shown by its view. */
internal sealed class FieldEvent : paymentstate.PaymentEffect {
    /**
     * Being a PaymentEffect, a field error travels with the screen's other one-off effects; icon
     * is a drawable resource id.
     */
    data class Error(val field: CardField, @DrawableRes val icon: Int, val duration: Int) : FieldEvent()
}
