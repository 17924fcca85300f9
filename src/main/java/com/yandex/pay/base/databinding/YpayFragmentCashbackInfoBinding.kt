/*
 * Binds the cashback info layout on two levels: the back and OK buttons come from the root, while
 * the content views are found inside the content container and grouped in Content.
 */
package com.yandex.pay.base.databinding

import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import androidx.viewbinding.ViewBinding
import com.yandex.pay.base.R
import com.yandex.pay.base.presentation.views.buttons.MainButton
import com.yandex.pay.base.presentation.views.plus.YandexPlusPointsProgressView

/** View binding of layout/ypay_fragment_cashback_info.xml. */
internal class YpayFragmentCashbackInfoBinding private constructor(
    private val rootView: View,
    val ypayBackButton: Button,
    val content: Content,
    val okButton: MainButton,
) : ViewBinding {
    /**
     * Returns the outer root, not content.root.
     */
    override fun getRoot(): View = rootView

    /** The screen's content: its header, the progress to the Plus bonus, the placeholder and the conditions link. */
    class Content(
        val root: ConstraintLayout,
        val header: TextView,
        val ypayAccruedPointsTitle: TextView,
        val ypayPlusPointsProgress: YandexPlusPointsProgressView,
        val ypayNoPlusPointsPlaceholderText: TextView,
        val conditionsAnchor: View,
        val ypayCashbackLoyaltyConditionsText: TextView,
    )

    companion object {
        /**
         * Throws IllegalArgumentException for any missing id, so all nine views must exist.
         */
        fun bind(root: View): YpayFragmentCashbackInfoBinding {
            // Content is found first because its six child views are searched only beneath it; an
            // id placed outside the content container fails there, even if it is elsewhere in the
            // layout.
            val content: ConstraintLayout = ViewCompat.requireViewById(root, R.id.content)
            // Arguments follow the constructor order: root, back button, Content, then the OK
            // button.
            return YpayFragmentCashbackInfoBinding(
                root,
                ViewCompat.requireViewById(root, R.id.ypayBackButton),
                Content(
                    content,
                    ViewCompat.requireViewById(content, R.id.header),
                    ViewCompat.requireViewById(content, R.id.ypayAccruedPointsTitle),
                    ViewCompat.requireViewById(content, R.id.ypayPlusPointsProgress),
                    ViewCompat.requireViewById(content, R.id.ypayNoPlusPointsPlaceholderText),
                    ViewCompat.requireViewById(content, R.id.conditionsAnchor),
                    ViewCompat.requireViewById(content, R.id.ypayCashbackLoyaltyConditionsText),
                ),
                ViewCompat.requireViewById(root, R.id.okButton),
            )
        }
    }
}
