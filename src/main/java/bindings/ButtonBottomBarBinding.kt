/*
 * Binds the bottom bar layout's main button, so callers reach it as a typed field; inflate
 * inflates detached and adds the root to the parent itself only when asked.
 */
package bindings

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.viewbinding.ViewBinding
import com.yandex.pay.base.R
import com.yandex.pay.base.presentation.views.buttons.MainButton

/** View binding of layout/button_bottom_bar_ypay.xml. */
class ButtonBottomBarBinding private constructor(
    private val rootView: View,
    val ypayButton: MainButton,
) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ButtonBottomBarBinding {
            val root = inflater.inflate(R.layout.button_bottom_bar_ypay, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        /**
         * Throws IllegalArgumentException through requireViewById if the layout has no ypayButton.
         */
        fun bind(root: View): ButtonBottomBarBinding = ButtonBottomBarBinding(
            root,
            ViewCompat.requireViewById(root, R.id.ypayButton),
        )
    }
}
