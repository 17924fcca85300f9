/*
 * Binds an amount row's label and value texts, either by inflating the row or by wrapping an
 * existing one.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.viewbinding.ViewBinding
import com.yandex.pay.base.R

/** View binding of layout/amount_row_ypay.xml. */
class AmountRowBinding private constructor(
    private val rootView: View,
    val label: TextView,
    val value: TextView,
) : ViewBinding {
    override fun getRoot(): View = rootView

    /** The amount of the row (the cart's line shows it under this name). */
    val amount: TextView get() = value

    companion object {
        /**
         * parent may be null; attachToParent then has no effect, and the row gets no parent layout
         * params.
         */
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): AmountRowBinding {
            val root = inflater.inflate(R.layout.amount_row_ypay, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        /**
         * Fails with IllegalArgumentException when root lacks the label or value id.
         */
        fun bind(root: View): AmountRowBinding = AmountRowBinding(
            root as View,
            ViewCompat.requireViewById<TextView>(root, R.id.label),
            ViewCompat.requireViewById<TextView>(root, R.id.value),
        )
    }
}
