/*
 * Binds the payment result layout's close icon, content list, shadow divider and back-to-shop
 * button once, so the screen uses typed fields instead of lookups. inflate always inflates
 * detached, adds the root itself only when asked, then hands it to bind.
 */
package binding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.yandex.pay.base.R
import com.yandex.pay.base.presentation.views.buttons.MainButton

/** View binding of layout/ypay_fragment_payment_result.xml, the payment's result. */
class PaymentResultBinding private constructor(
    private val rootView: View,
    val ypayClose: ImageView,
    val rvContent: RecyclerView,
    val ypayShadowDivider: View,
    val ypayBackToShopButton: MainButton,
) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): PaymentResultBinding {
            // With attachToParent false the call returns the layout's own root rather than the
            // parent; parent is still passed so layout params are built.
            val root = inflater.inflate(R.layout.ypay_fragment_payment_result, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        /**
         * requireViewById throws IllegalArgumentException when an id is absent, so a renamed view
         * fails here at once.
         */
        fun bind(root: View): PaymentResultBinding = PaymentResultBinding(
            root,
            ViewCompat.requireViewById(root, R.id.ypayClose),
            ViewCompat.requireViewById(root, R.id.rvContent),
            ViewCompat.requireViewById(root, R.id.ypayShadowDivider),
            ViewCompat.requireViewById(root, R.id.ypayBackToShopButton),
        )
    }
}
