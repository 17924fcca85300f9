/*
 * Binds the 3-DS confirmation layout, holding its back button, four text views and the
 * ypayWebviewStub view, all found by id under the root.
 */
package com.yandex.pay.base.databinding

import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.viewbinding.ViewBinding
import com.yandex.pay.base.R

/** View binding of layout/ypay_fragment_confirm_3ds.xml. */
class YpayFragmentConfirm3dsBinding private constructor(
    private val rootView: View,
    val paySheetFlowButtonActionBack: Button,
    val paySheetFlowHeaderActionBarCenterTextView: TextView,
    val payButtonPaylaterOtp: TextView,
    val captionTextView: TextView,
    val ypayWebviewStub: View,
) : ViewBinding {
    /**
     * Returns the root given to bind.
     */
    override fun getRoot(): View = rootView

    companion object {
        /**
         * Each of the five lookups throws IllegalArgumentException when its id is missing;
         * ypayWebviewStub is typed only as View, so any view kind fits there.
         */
        fun bind(root: View) = YpayFragmentConfirm3dsBinding(
            root,
            ViewCompat.requireViewById(root, R.id.paySheetFlowButtonActionBack),
            ViewCompat.requireViewById(root, R.id.paySheetFlowHeaderActionBarCenterTextView),
            ViewCompat.requireViewById(root, R.id.payButtonPaylaterOtp),
            ViewCompat.requireViewById(root, R.id.captionTextView),
            ViewCompat.requireViewById(root, R.id.ypayWebviewStub),
        )
    }
}
