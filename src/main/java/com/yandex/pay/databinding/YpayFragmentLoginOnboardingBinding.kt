/*
 * Binds the sign-in onboarding layout by finding its title, description and continue button under
 * the root and keeping them with it.
 */
package com.yandex.pay.databinding

import android.view.View
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.viewbinding.ViewBinding
import com.yandex.pay.base.presentation.views.buttons.MainButton
import ru.ixvaza.app.R

/** View binding of layout/ypay_fragment_login_onboarding.xml. */
class YpayFragmentLoginOnboardingBinding private constructor(
    private val rootView: View,
    val ypayMainTitle: TextView,
    val labelDescription: TextView,
    val continueBtn: MainButton,
) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        /**
         * Each lookup uses requireViewById, which throws when the id is absent, so a layout
         * lacking any of the three views fails here rather than later.
         */
        fun bind(root: View) = YpayFragmentLoginOnboardingBinding(
            root,
            ViewCompat.requireViewById(root, R.id.ypayMainTitle),
            ViewCompat.requireViewById(root, R.id.labelDescription),
            ViewCompat.requireViewById(root, R.id.continueBtn),
        )
    }
}
