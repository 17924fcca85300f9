/*
 * Binds the back button layout's MainButton, inflating it detached and attaching it only on
 * request.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.viewbinding.ViewBinding
import com.yandex.pay.base.R
import com.yandex.pay.base.presentation.views.buttons.MainButton

/** View binding of layout/button_back_ypay.xml. */
class ButtonBackBinding private constructor(
    private val rootView: View,
    val button: MainButton,
) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ButtonBackBinding {
            // Detached inflation keeps root as the inflated view rather than parent, while parent
            // still provides layout params.
            val root = inflater.inflate(R.layout.button_back_ypay, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        /**
         * The button must carry the id button, or the lookup throws IllegalArgumentException.
         */
        fun bind(root: View): ButtonBackBinding = ButtonBackBinding(
            root,
            ViewCompat.requireViewById(root, R.id.button),
        )
    }
}
