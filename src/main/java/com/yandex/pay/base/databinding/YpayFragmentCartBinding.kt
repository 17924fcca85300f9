/*
 * Binds the cart layout, either from an existing root or by inflating it first, and holds its item
 * list and two buttons.
 */
package com.yandex.pay.base.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.yandex.pay.base.R
import com.yandex.pay.base.presentation.views.buttons.MainButton

/** View binding of layout/ypay_fragment_cart.xml. */
class YpayFragmentCartBinding private constructor(
    private val rootView: View,
    val items: RecyclerView,
    val primaryButton: MainButton,
    val secondaryButton: MainButton,
) : ViewBinding {
    /**
     * Returns the root the binding was built on.
     */
    override fun getRoot(): View = rootView

    companion object {
        /**
         * Inflates without attaching, then adds the root itself when asked; with attachToParent
         * true but a null parent, the root stays unattached.
         */
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): YpayFragmentCartBinding {
            val root = inflater.inflate(R.layout.ypay_fragment_cart, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        /**
         * A missing id throws IllegalArgumentException, and the cast to View always holds.
         */
        fun bind(root: View): YpayFragmentCartBinding = YpayFragmentCartBinding(
            root as View,
            ViewCompat.requireViewById(root, R.id.items),
            ViewCompat.requireViewById(root, R.id.primaryButton),
            ViewCompat.requireViewById(root, R.id.secondaryButton),
        )
    }
}

