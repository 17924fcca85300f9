/*
 * Wraps a divider layout that has no child views to bind, so the binding exposes only its root.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.yandex.pay.base.R

/** View binding of layout/divider_ypay.xml. */
class DividerBinding private constructor(
    private val rootView: View,
) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): DividerBinding {
            // Inflated detached so that root is the divider itself; it is attached afterwards only
            // on request.
            val root = inflater.inflate(R.layout.divider_ypay, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        fun bind(root: View): DividerBinding = DividerBinding(
            root as View,
        )
    }
}
