/*
 * Binds the payment card input layout, whose root must be an InterceptTouchConstraintLayout, to
 * its eleven child views: header images and texts, the card input, the loader, the bottom bar and
 * the landscape button.
 */
package com.yandex.pay.base.databinding

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.viewbinding.ViewBinding
import com.yandex.pay.base.R
import com.yandex.pay.base.presentation.views.buttons.ButtonBottomBarWithAgreementView
import com.yandex.pay.base.presentation.views.buttons.MainButton
import com.yandex.pay.base.presentation.views.cardbinding.CardInputView
import com.yandex.pay.base.presentation.views.loader.PaymentLoaderView
import com.yandex.pay.base.presentation.views.popup.InterceptTouchConstraintLayout

/** View binding of layout/ypay_fragment_payment_card_input.xml. */
class YpayFragmentPaymentCardInputBinding private constructor(
    private val rootView: InterceptTouchConstraintLayout,
    val ypayLogo: ImageView,
    val ypayAvatar: ImageView,
    val ypayAvatarClickArea: View,
    val ypayLabel: TextView,
    val ypayTotal: TextView,
    val ypayCardInputStateTextView: TextView,
    val ypayCardInputView: CardInputView,
    val ypayCardInputSafetyAnnouncement: TextView,
    val ypayLoader: PaymentLoaderView,
    val ypayBottomBar: ButtonBottomBarWithAgreementView,
    val ypayLandscapeButton: MainButton,
) : ViewBinding {
    /**
     * The narrowed return type lets callers reach the touch-intercepting root without casting.
     */
    override fun getRoot(): InterceptTouchConstraintLayout = rootView

    companion object {
        /**
         * The cast throws ClassCastException for any other root type. Each lookup throws
         * IllegalArgumentException when its id is absent, and the found view must be of its
         * property's type. Every one of the eleven ids is required, so any layout variant bound
         * here must contain them all.
         */
        fun bind(root: View) = YpayFragmentPaymentCardInputBinding(
            root as InterceptTouchConstraintLayout,
            ViewCompat.requireViewById(root, R.id.ypayLogo),
            ViewCompat.requireViewById(root, R.id.ypayAvatar),
            ViewCompat.requireViewById(root, R.id.ypayAvatarClickArea),
            ViewCompat.requireViewById(root, R.id.ypayLabel),
            ViewCompat.requireViewById(root, R.id.ypayTotal),
            ViewCompat.requireViewById(root, R.id.ypayCardInputStateTextView),
            ViewCompat.requireViewById(root, R.id.ypayCardInputView),
            ViewCompat.requireViewById(root, R.id.ypayCardInputSafetyAnnouncement),
            ViewCompat.requireViewById(root, R.id.ypayLoader),
            ViewCompat.requireViewById(root, R.id.ypayBottomBar),
            ViewCompat.requireViewById(root, R.id.ypayLandscapeButton),
        )
    }
}
