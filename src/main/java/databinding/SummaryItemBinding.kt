/*
 * Binds the summary item's views inside a host view. inflate adds the layout to the parent,
 * because the two-argument inflate attaches to a non-null root. bind then searches that parent for
 * the six views, so the binding's root is the parent ViewGroup.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.viewbinding.ViewBinding
import com.yandex.pay.base.R

/** View binding of layout/summary_item_ypay.xml (a <merge> inflated into its parent view). */
class SummaryItemBinding private constructor(
    private val rootView: ViewGroup,
    val ypayContainerLabel: View,
    val ypayImageviewCart: ImageView,
    val ypayMerchantName: TextView,
    val ypayTotal: TextView,
    val ypayCardItemAccessoryImage: ImageView,
    val ypayShimmer: View,
) : ViewBinding {
    override fun getRoot(): ViewGroup = rootView

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup): SummaryItemBinding {
            inflater.inflate(R.layout.summary_item_ypay, parent)
            return bind(parent)
        }

        /**
         * bind takes a ViewGroup because the root is the host container; calling it on a view that
         * lacks any of the six ids throws.
         */
        fun bind(root: ViewGroup): SummaryItemBinding = SummaryItemBinding(
            root,
            ViewCompat.requireViewById(root, R.id.ypayContainerLabel),
            ViewCompat.requireViewById(root, R.id.ypayImageviewCart),
            ViewCompat.requireViewById(root, R.id.ypayMerchantName),
            ViewCompat.requireViewById(root, R.id.ypayTotal),
            ViewCompat.requireViewById(root, R.id.ypayCardItemAccessoryImage),
            ViewCompat.requireViewById(root, R.id.ypayShimmer),
        )
    }
}
