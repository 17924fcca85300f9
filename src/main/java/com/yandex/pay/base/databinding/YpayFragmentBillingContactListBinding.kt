/*
 * Binds the billing contact list layout, holding its back button, contact RecyclerView and main
 * button, all found under the given root.
 */
package com.yandex.pay.base.databinding

import android.view.View
import android.widget.Button
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.yandex.pay.base.R
import com.yandex.pay.base.presentation.views.buttons.MainButton

/** View binding of layout/ypay_fragment_billing_contact_list.xml. */
class YpayFragmentBillingContactListBinding private constructor(
    private val rootView: View,
    val ypayBackButton: Button,
    val contactList: RecyclerView,
    val ypayMainButton: MainButton,
) : ViewBinding {
    /**
     * The root passed to bind, unchanged.
     */
    override fun getRoot(): View = rootView

    companion object {
        /**
         * bind only looks views up and does not inflate; it throws IllegalArgumentException when
         * an id is missing.
         */
        fun bind(root: View) = YpayFragmentBillingContactListBinding(
            root,
            ViewCompat.requireViewById(root, R.id.ypayBackButton),
            ViewCompat.requireViewById(root, R.id.contactList),
            ViewCompat.requireViewById(root, R.id.ypayMainButton),
        )
    }
}
