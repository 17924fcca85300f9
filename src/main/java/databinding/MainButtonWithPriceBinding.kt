/*
 * Binds a main button's title and price texts after merging the layout into the button's own
 * ViewGroup, which becomes the binding's root.
 */
package databinding

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.viewbinding.ViewBinding
import com.yandex.pay.base.R

/** View binding of layout/main_button_with_price_ypay.xml (a <merge> inflated into its parent view). */
class MainButtonWithPriceBinding private constructor(
    private val rootView: ViewGroup,
    val title: TextView,
    val price: TextView,
) : ViewBinding {
    override fun getRoot(): ViewGroup = rootView

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup): MainButtonWithPriceBinding {
            // The two-argument inflate attaches to parent, as the merge root requires.
            inflater.inflate(R.layout.main_button_with_price_ypay, parent)
            return bind(parent)
        }

        /**
         * Views are found under parent, so it must contain the title and price ids, or the lookup
         * throws IllegalArgumentException.
         */
        fun bind(root: ViewGroup): MainButtonWithPriceBinding = MainButtonWithPriceBinding(
            root,
            ViewCompat.requireViewById(root, R.id.title),
            ViewCompat.requireViewById(root, R.id.price),
        )
    }
}
