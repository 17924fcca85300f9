/*
 * Binds the cart's cashback title and amount, either by inflating the layout or by wrapping an
 * existing view.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.viewbinding.ViewBinding
import com.yandex.pay.base.R

/** View binding of layout/ypay_cart_cash_back.xml. */
class CashBackBinding private constructor(
    private val rootView: View,
    val cashbackTitle: TextView,
    val cashbackAmount: TextView,
) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): CashBackBinding {
            // Inflated detached so that root stays the cashback view; parent, if given, only lends
            // layout params until the view is added.
            val root = inflater.inflate(R.layout.ypay_cart_cash_back, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        /**
         * A missing cashbackTitle or cashbackAmount id throws IllegalArgumentException.
         */
        fun bind(root: View): CashBackBinding = CashBackBinding(
            root as View,
            ViewCompat.requireViewById(root, R.id.cashbackTitle),
            ViewCompat.requireViewById(root, R.id.cashbackAmount),
        )
    }
}

