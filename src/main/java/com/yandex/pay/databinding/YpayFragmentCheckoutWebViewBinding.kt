/*
 * Binds the checkout web view layout by finding its bottom-sheet web view under the given root and
 * keeping both. requireViewById throws when the id is missing, so a layout without that view fails
 * at bind time rather than on first use.
 */
package com.yandex.pay.databinding

import android.view.View
import androidx.core.view.ViewCompat
import androidx.viewbinding.ViewBinding
import com.yandex.pay.base.presentation.views.bottomsheet.webview.BottomSheetWebView
import ru.ixvaza.app.R

/** View binding of layout/ypay_fragment_checkout_web_view.xml. */
internal class YpayFragmentCheckoutWebViewBinding private constructor(
    private val rootView: View,
    val checkoutWebView: BottomSheetWebView,
) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        fun bind(root: View) = YpayFragmentCheckoutWebViewBinding(root, ViewCompat.requireViewById(root, R.id.checkoutWebView))
    }
}
