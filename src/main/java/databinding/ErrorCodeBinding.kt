/*
 * Binds the error code block's title label and copy button, both TextViews, either by inflating
 * the layout or by wrapping an existing view.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.viewbinding.ViewBinding
import com.yandex.pay.base.R

/** View binding of layout/error_code_ypay.xml. */
class ErrorCodeBinding private constructor(
    private val rootView: View,
    val ypayTitleLabel: TextView,
    val copyButton: TextView,
) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ErrorCodeBinding {
            // Inflated detached so that root stays the error code view; parent only supplies
            // layout params until the view is added.
            val root = inflater.inflate(R.layout.error_code_ypay, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        /**
         * Either id missing from root throws IllegalArgumentException.
         */
        fun bind(root: View): ErrorCodeBinding = ErrorCodeBinding(
            root as View,
            ViewCompat.requireViewById<TextView>(root, R.id.ypayTitleLabel),
            ViewCompat.requireViewById<TextView>(root, R.id.copyButton),
        )
    }
}
