/*
 * Binds the payment snippet's content. Unlike most bindings here, inflate adds the layout straight
 * into the given parent and binds the parent itself, so getRoot returns that parent and all five
 * children are searched beneath it.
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

/** View binding of layout/payment_snippet_ypay.xml, inflated into its PaymentSnippetView. */
class PaymentSnippetBinding private constructor(
    private val rootView: View,
    val ypayIcon: ImageView,
    val ypayLabel: TextView,
    val ypayText: TextView,
    val ypayShimmer: View,
    val ypayAccessoryImage: ImageView,
) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup): PaymentSnippetBinding {
            inflater.inflate(R.layout.payment_snippet_ypay, parent, true)
            // Binding the parent rather than a detached view works because inflating with attach
            // set to true puts the views inside the parent; the parent is non-null here because
            // the views must land in it.
            return bind(parent)
        }

        fun bind(root: View): PaymentSnippetBinding = PaymentSnippetBinding(
            root,
            ViewCompat.requireViewById(root, R.id.ypayIcon),
            ViewCompat.requireViewById(root, R.id.ypayLabel),
            ViewCompat.requireViewById(root, R.id.ypayText),
            ViewCompat.requireViewById(root, R.id.ypayShimmer),
            ViewCompat.requireViewById(root, R.id.ypayAccessoryImage),
        )
    }
}
