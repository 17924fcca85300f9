/*
 * Binds the cart's total amount layout: a title and an amount text, found by id under the root
 * that inflate creates and attaches only when asked.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.viewbinding.ViewBinding
import com.yandex.pay.base.R

/** View binding of layout/ypay_cart_total_amount.xml. */
class TotalAmountBinding private constructor(
    private val rootView: View,
    val title: TextView,
    val amount: TextView,
) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): TotalAmountBinding {
            val root = inflater.inflate(R.layout.ypay_cart_total_amount, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        /**
         * Both ids must be present in the layout, or requireViewById throws when bind runs, before
         * any text is set.
         */
        fun bind(root: View): TotalAmountBinding = TotalAmountBinding(
            root as View,
            ViewCompat.requireViewById(root, R.id.title),
            ViewCompat.requireViewById(root, R.id.amount),
        )
    }
}

