/*
 * Builds the pager of pay-later offers for a product card. There is one page per non-empty group
 * of credits or deferred payments, capped at two. getItemCount and createFragment use the same
 * both-non-empty test, so the page count and the group assigned to each page stay consistent.
 */
package paylater

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import ru.ixvaza.app.R
import ru.ixvaza.common.model.product.ShortProduct
import ru.ixvaza.common.model.product.v2.paylater.ProductV2CreditGroup
import ru.ixvaza.app.presentation.base.BaseFragment
import ru.ixvaza.app.presentation.productcard.paylater.pager.PayLaterPagerFragment

class PayLaterPagerAdapter(
    fragment: BaseFragment,
    private val product: ShortProduct,
    private val credits: List<ProductV2CreditGroup>,
    private val deferredPayments: List<ProductV2CreditGroup>
) : FragmentStateAdapter(fragment) {

    override fun getItemCount(): Int {
        // For example, 3 credits and 0 deferred payments give 1 page, while 2 and 4 give 2 pages.
        // If both lists are empty, there is still 1 page.
        return if (credits.isNotEmpty() && deferredPayments.isNotEmpty()) {
            2
        } else {
            1
        }
    }

    override fun createFragment(position: Int): Fragment {
        // With both groups present the first page shows credits; otherwise the single page shows the non-empty group
        val showCredits = if (credits.isNotEmpty() && deferredPayments.isNotEmpty()) {
            position == 0
        } else {
            // With both lists empty, this is false and the single page receives the empty
            // deferredPayments list.
            credits.isNotEmpty()
        }
        return if (showCredits) {
            PayLaterPagerFragment.newInstance(product, credits)
        } else {
            PayLaterPagerFragment.newInstance(product, deferredPayments)
        }
    }


    companion object {

        /**
         * The order matches the two-page layout, with credits at position 0 and deferred payments
         * at position 1.
         */
        val titleResIds = listOf(R.string.product_credits, R.string.product_deferred_payments)

    }
}
