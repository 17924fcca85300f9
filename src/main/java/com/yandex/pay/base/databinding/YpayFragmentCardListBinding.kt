/*
 * Binds the card list layout to its back button, RecyclerView and bottom button bar, all found by
 * id under the root.
 */
package com.yandex.pay.base.databinding

import android.view.View
import android.widget.Button
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.yandex.pay.base.R
import com.yandex.pay.base.presentation.views.buttons.ButtonBottomBarView

/** View binding of layout/ypay_fragment_card_list.xml. */
class YpayFragmentCardListBinding private constructor(
    private val rootView: View,
    val ypayBackButton: Button,
    val recyclerView: RecyclerView,
    val buttonBottomBar: ButtonBottomBarView,
) : ViewBinding {
    /**
     * Returns the root given to bind.
     */
    override fun getRoot(): View = rootView

    companion object {
        /**
         * Each requireViewById throws IllegalArgumentException if its id is absent, so the layout
         * must be inflated beforehand.
         */
        fun bind(root: View) = YpayFragmentCardListBinding(
            root,
            ViewCompat.requireViewById(root, R.id.ypayBackButton),
            ViewCompat.requireViewById(root, R.id.recyclerView),
            ViewCompat.requireViewById(root, R.id.buttonBottomBar),
        )
    }
}
