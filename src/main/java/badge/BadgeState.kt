/*
 * Maps each product label kind to its drawable through a sealed class of singleton objects, so a
 * when over BadgeState must cover every label, and a new label needs both an object and a
 * drawable.
 */
package badge

import androidx.annotation.DrawableRes
import ru.ixvaza.app.R

/** The label image a product preview shows for each kind of product label. */
sealed class BadgeState(@DrawableRes val icon: Int) {
    object New : BadgeState(R.drawable.badge_new)
    object DeferredPayment : BadgeState(R.drawable.badge_deferred_payment)
    object SpecialOffer : BadgeState(R.drawable.badge_special_offer)
    object Delivery : BadgeState(R.drawable.badge_delivery)
    object Credit : BadgeState(R.drawable.badge_credit)
    object Upgrade : BadgeState(R.drawable.badge_upgrade)
    object Payment : BadgeState(R.drawable.badge_payment)
    object PaymentByPieces : BadgeState(R.drawable.badge_payment_by_pieces)
    object TradeIn : BadgeState(R.drawable.badge_trade_in)
    object SberSpasibo : BadgeState(R.drawable.badge_sber_spasibo)
}
