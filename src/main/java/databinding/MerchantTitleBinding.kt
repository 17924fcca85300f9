/*
 * Wraps the merchant title layout, whose root is itself a TextView, so the binding exposes no
 * child views, only the typed root.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.yandex.pay.base.R

/** View binding of layout/merchant_title_ypay.xml. */
class MerchantTitleBinding private constructor(
    private val rootView: TextView,
) : ViewBinding {
    override fun getRoot(): TextView = rootView

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): MerchantTitleBinding {
            val root = inflater.inflate(R.layout.merchant_title_ypay, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        /**
         * The cast throws ClassCastException if the given root is not a TextView, so bind only
         * accepts this layout's root.
         */
        fun bind(root: View): MerchantTitleBinding = MerchantTitleBinding(
            root as TextView,
        )
    }
}
