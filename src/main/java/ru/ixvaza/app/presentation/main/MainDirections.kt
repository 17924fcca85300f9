/*
 * Builds the NavDirections that the main screen's navigation follows. The private constructor
 * leaves only the companion's factory functions. Argument-free actions return
 * ActionOnlyNavDirections; the others return a private data class whose Bundle carries the
 * destination's arguments.
 */
package ru.ixvaza.app.presentation.main

import android.os.Bundle
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import ru.ixvaza.app.R
import ru.ixvaza.app.presentation.discountCoupon.model.DiscountCouponStep

/** Actions of the main screen (MainActivityDestinations); argument-free ones use ActionOnlyNavDirections. */
class MainDirections private constructor() {
    private data class ActionToDiscountCoupon(val step: DiscountCouponStep) : NavDirections {
        override val actionId: Int get() = R.id.action_to_discount_coupon
        /**
         * The step goes in as a Serializable under "resultType", the key the coupon destination
         * reads. A new Bundle is built on every read of arguments.
         */
        override val arguments: Bundle get() = Bundle().apply { putSerializable("resultType", step) }
    }

    private data class ActionToExternalUrl(val url: String, val openExternal: Boolean) : NavDirections {
        override val actionId: Int get() = R.id.action_to_external_url
        override val arguments: Bundle
            get() = Bundle().apply {
                // Both keys are put on every read, so openExternal is present in the Bundle even
                // when it is false.
                putString("url", url)
                putBoolean("openExternal", openExternal)
            }
    }

    companion object {
        fun actionToFeed(): NavDirections = ActionOnlyNavDirections(R.id.action_to_feed)

        fun actionToDiscountCoupon(step: DiscountCouponStep): NavDirections = ActionToDiscountCoupon(step)

        fun actionToExternalUrl(url: String, openExternal: Boolean): NavDirections = ActionToExternalUrl(url, openExternal)

        fun actionToCart(): NavDirections = ActionOnlyNavDirections(R.id.action_to_cart)

        fun actionToFavorites(): NavDirections = ActionOnlyNavDirections(R.id.action_to_favorites)
    }
}
