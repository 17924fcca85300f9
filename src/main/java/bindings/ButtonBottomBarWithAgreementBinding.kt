/*
 * Binds the bottom bar that shows legal text above its main button; the button's bar is an
 * included layout with its own binding, reached through barContent.
 */
package bindings

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.viewbinding.ViewBinding
import com.yandex.pay.base.R

/** View binding of layout/button_bottom_bar_with_agreement_ypay.xml: the legal text above the bar's main button. */
class ButtonBottomBarWithAgreementBinding private constructor(
    private val rootView: View,
    val barContent: ButtonBottomBarBinding,
    val licenseAgreement: TextView,
) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ButtonBottomBarWithAgreementBinding {
            val root = inflater.inflate(R.layout.button_bottom_bar_with_agreement_ypay, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        /**
         * The included bar's root is found by id and bound with ButtonBottomBarBinding, so its
         * button is reached as barContent.ypayButton; any missing id throws
         * IllegalArgumentException.
         */
        fun bind(root: View): ButtonBottomBarWithAgreementBinding = ButtonBottomBarWithAgreementBinding(
            root,
            ButtonBottomBarBinding.bind(ViewCompat.requireViewById(root, R.id.barContent)),
            ViewCompat.requireViewById(root, R.id.licenseAgreement),
        )
    }
}
