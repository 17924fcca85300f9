/*
 * Binds the payment screen layout, from an existing root or by inflating it, and holds the logo,
 * avatar, avatar handler, recycler and bottom bar.
 */
package com.yandex.pay.base.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.yandex.pay.base.R
import com.yandex.pay.base.presentation.views.buttons.ButtonBottomBarWithAgreementView

/** View binding of layout/ypay_fragment_payment.xml, the payment screen. */
class YpayFragmentPaymentBinding private constructor(
    private val rootView: View,
    val ypayLogo: View,
    val ypayAvatar: ImageView,
    val ypayAvatarHandler: View,
    val ypayRecycler: RecyclerView,
    val ypayButtonBottomBar: ButtonBottomBarWithAgreementView,
) : ViewBinding {
    /**
     * Returns the root given to bind or made by inflate.
     */
    override fun getRoot(): View = rootView

    companion object {
        /**
         * Inflates with attachToParent false so the result is always the inflated root, then adds
         * it to parent only when asked and parent is not null.
         */
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): YpayFragmentPaymentBinding {
            val root = inflater.inflate(R.layout.ypay_fragment_payment, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        /**
         * A missing id throws IllegalArgumentException from requireViewById.
         */
        fun bind(root: View): YpayFragmentPaymentBinding = YpayFragmentPaymentBinding(
            root,
            ViewCompat.requireViewById(root, R.id.ypayLogo),
            ViewCompat.requireViewById(root, R.id.ypayAvatar),
            ViewCompat.requireViewById(root, R.id.ypayAvatarHandler),
            ViewCompat.requireViewById(root, R.id.ypayRecycler),
            ViewCompat.requireViewById(root, R.id.ypayButtonBottomBar),
        )
    }
}
