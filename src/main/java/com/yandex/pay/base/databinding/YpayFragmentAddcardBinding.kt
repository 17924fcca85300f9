/*
 * Binds the inflated add-card layout: the root must be an InterceptTouchConstraintLayout, and each
 * child view is found once by id and kept.
 */
package com.yandex.pay.base.databinding

import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.viewbinding.ViewBinding
import com.yandex.pay.base.R
import com.yandex.pay.base.presentation.views.buttons.ButtonBottomBarView
import com.yandex.pay.base.presentation.views.buttons.MainButton
import com.yandex.pay.base.presentation.views.cardbinding.CardInputView
import com.yandex.pay.base.presentation.views.loader.PaymentLoaderView
import com.yandex.pay.base.presentation.views.popup.InterceptTouchConstraintLayout

/** View binding of layout/ypay_fragment_addcard.xml. */
class YpayFragmentAddcardBinding private constructor(
    private val rootView: InterceptTouchConstraintLayout,
    val ypayBackButton: Button,
    val ypayCardInputStateTextView: TextView,
    val ypayCardInputFirstCardAnnouncement: TextView,
    val cardInputView: CardInputView,
    val errorText: TextView,
    val paymentLoader: PaymentLoaderView,
    val mainButtonBar: ButtonBottomBarView,
    val mainButton: MainButton,
) : ViewBinding {
    /**
     * The override narrows the return type, so callers get the touch-intercepting layout without a
     * cast.
     */
    override fun getRoot(): InterceptTouchConstraintLayout = rootView

    companion object {
        /**
         * Casting root throws ClassCastException if the layout's top view is another type, and a
         * missing id throws IllegalArgumentException from requireViewById. The views are looked up
         * in constructor parameter order, and the view behind each id must be of the type its
         * property declares.
         */
        fun bind(root: View) = YpayFragmentAddcardBinding(
            root as InterceptTouchConstraintLayout,
            ViewCompat.requireViewById(root, R.id.ypayBackButton),
            ViewCompat.requireViewById(root, R.id.ypayCardInputStateTextView),
            ViewCompat.requireViewById(root, R.id.ypayCardInputFirstCardAnnouncement),
            ViewCompat.requireViewById(root, R.id.cardInputView),
            ViewCompat.requireViewById(root, R.id.errorText),
            ViewCompat.requireViewById(root, R.id.paymentLoader),
            ViewCompat.requireViewById(root, R.id.mainButtonBar),
            ViewCompat.requireViewById(root, R.id.mainButton),
        )
    }
}
