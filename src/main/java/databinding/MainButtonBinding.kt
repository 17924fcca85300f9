/*
 * Binds the main button's title and icon after merging their layout into the button view itself,
 * so the binding's root is that parent.
 */
package databinding

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.viewbinding.ViewBinding
import com.yandex.pay.base.R

/** View binding of layout/main_button_ypay.xml (a <merge> inflated into its parent view). */
class MainButtonBinding private constructor(
    private val rootView: ViewGroup,
    val title: TextView,
    val icon: ImageView,
) : ViewBinding {
    override fun getRoot(): ViewGroup = rootView

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup): MainButtonBinding {
            // A merge layout needs a parent to inflate into, so the two-argument call attaches to
            // parent.
            inflater.inflate(R.layout.main_button_ypay, parent)
            return bind(parent)
        }

        /**
         * bind alone works for a parent that already holds the merged views.
         */
        fun bind(root: ViewGroup): MainButtonBinding = MainButtonBinding(
            root,
            ViewCompat.requireViewById(root, R.id.title),
            ViewCompat.requireViewById(root, R.id.icon),
        )
    }
}
