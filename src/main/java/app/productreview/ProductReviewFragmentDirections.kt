/*
 * Builds the NavDirections for the two actions leaving the product review screen. Each private
 * action class pairs an action resource id with a Bundle of its arguments. Callers reach these
 * classes only through the companion factories, which return the plain NavDirections type.
 */
package app.productreview

import android.os.Bundle
import androidx.navigation.NavDirections
import ru.ixvaza.app.R

class ProductReviewFragmentDirections private constructor() {
    private data class ActionProductReviewFragmentToRegistrationGraph(
        val navigateBack: Boolean = true
    ) : NavDirections {
        override val actionId: Int = R.id.action_productReviewFragment_to_registrationGraph

        override val arguments: Bundle
            @Suppress("CAST_NEVER_SUCCEEDS")
            get() {
                // The getter builds a new Bundle on every read of arguments, so changes made to
                // one returned Bundle never show in the next.
                val result = Bundle()
                // navigateBack is written even at its default of true, so the destination always
                // finds the key.
                result.putBoolean("navigateBack", this.navigateBack)
                return result
            }
    }

    private data class ActionProductReviewFragmentToRateProductFragment(
        val article: String
    ) : NavDirections {
        override val actionId: Int = R.id.action_productReviewFragment_to_rateProductFragment

        override val arguments: Bundle
            @Suppress("CAST_NEVER_SUCCEEDS")
            get() {
                val result = Bundle()
                result.putString("article", this.article)
                return result
            }
    }

    companion object {
        fun actionToRateProductFragment(article: String): NavDirections =
            ActionProductReviewFragmentToRateProductFragment(article)

        /**
         * ProductReviewRouter.openReviews calls this without an argument, so it relies on the
         * default of true.
         */
        fun actionToRegistrationGraph(navigateBack: Boolean = true): NavDirections =
            ActionProductReviewFragmentToRegistrationGraph(navigateBack)
    }
}
