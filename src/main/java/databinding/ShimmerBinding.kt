/*
 * Binds the cart shimmer placeholder layout, which has no ids the code looks up, so the binding
 * holds only the inflated root.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.viewbinding.ViewBinding
import com.yandex.pay.base.R

/** View binding of layout/ypay_cart_shimmer.xml. */
class ShimmerBinding private constructor(
    private val rootView: View,
) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ShimmerBinding {
            // The root is inflated detached and is added to the parent only when attachToParent is
            // true.
            val root = inflater.inflate(R.layout.ypay_cart_shimmer, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        fun bind(root: View): ShimmerBinding = ShimmerBinding(
            root as View,
        )
    }
}

