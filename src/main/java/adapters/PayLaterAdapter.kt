/*
 * A plain RecyclerView adapter over a list of credit benefits. It starts empty and shows nothing
 * until submitBenefits is called.
 */
package adapters

import android.annotation.SuppressLint
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import ru.ixvaza.app.presentation.productcard.paylater.pager.adapter.benefits.PayLaterBenefitViewHolder
import ru.ixvaza.common.model.product.v2.paylater.ProductV2CreditBenefit

/** The benefits of a pay-later program (PayLaterView's benefits section), one row each. */
class PayLaterAdapter : RecyclerView.Adapter<PayLaterBenefitViewHolder>() {
    private var benefits: List<ProductV2CreditBenefit> = emptyList()

    /**
     * Swaps in the new list and redraws every row, with no diffing and no change animations; the
     * lint suppression covers exactly this.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun submitBenefits(benefits: List<ProductV2CreditBenefit>) {
        this.benefits = benefits
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = benefits.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = PayLaterBenefitViewHolder(parent)

    override fun onBindViewHolder(holder: PayLaterBenefitViewHolder, position: Int) {
        // position runs from 0 up to the list size that getItemCount last reported.
        holder.bind(benefits[position])
    }
}
