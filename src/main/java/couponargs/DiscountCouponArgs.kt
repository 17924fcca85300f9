/*
 * Reads the coupon sheet's navigation argument back out of its bundle.
 */
package couponargs

import android.os.Bundle
import androidx.navigation.NavArgs
import ru.ixvaza.app.presentation.discountCoupon.model.DiscountCouponStep

/** The discount coupon sheet's argument: the step it opens on (MainDirections.actionToDiscountCoupon). */
data class DiscountCouponArgs(val resultType: DiscountCouponStep) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): DiscountCouponArgs {
            // Set first so that the serialized step's class can be resolved when it is read.
            bundle.classLoader = DiscountCouponArgs::class.java.classLoader
            // A missing key and a value of another type both end in IllegalArgumentException.
            val resultType = bundle.getSerializable("resultType") as? DiscountCouponStep
                ?: throw IllegalArgumentException("Required argument \"resultType\" is missing")
            return DiscountCouponArgs(resultType)
        }
    }
}
