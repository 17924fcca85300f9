/*
 * Finds the avatar image and feedback info view in an already inflated feedback layout and keeps
 * them with its root.
 */
package com.yandex.pay.base.databinding

import android.view.View
import android.widget.ImageView
import androidx.core.view.ViewCompat
import androidx.viewbinding.ViewBinding
import com.yandex.pay.base.R
import com.yandex.pay.base.presentation.views.backendfeedback.BackendFeedbackInfoView

/** View binding of layout/ypay_fragment_addcard_backend_feedback.xml. */
internal class YpayFragmentAddcardBackendFeedbackBinding private constructor(
    private val rootView: View,
    val userAvatar: ImageView,
    val feedbackInfo: BackendFeedbackInfoView,
) : ViewBinding {
    /**
     * Returns the view that was passed to bind.
     */
    override fun getRoot(): View = rootView

    companion object {
        /**
         * Throws IllegalArgumentException if either id is absent under root, so the layout must
         * contain both.
         */
        fun bind(root: View) = YpayFragmentAddcardBackendFeedbackBinding(
            root,
            ViewCompat.requireViewById(root, R.id.ypayFeedbackUserAvatar),
            ViewCompat.requireViewById(root, R.id.ypayFeedbackInfo),
        )
    }
}
