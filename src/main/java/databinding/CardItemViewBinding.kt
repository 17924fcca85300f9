/*
 * Inflates a card row into its parent and binds its image, title, error text and accessory.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.viewbinding.ViewBinding
import ru.ixvaza.app.R

/** View binding of layout/ypay_card_item_view.xml, inflated into its parent. */
class CardItemViewBinding private constructor(
    private val rootView: View,
    val ypayCardItemImage: ImageView,
    val ypayCardTitle: TextView,
    val ypayCardError: TextView,
    val ypayCardAccessory: ImageView,
) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup): CardItemViewBinding {
            // Inflated detached so that the binding's root is the card row itself; the row is then
            // always added to parent, which therefore cannot be null.
            val root = inflater.inflate(R.layout.ypay_card_item_view, parent, false)
            parent.addView(root)
            // Lookups are scoped to the new row, so other card rows in the same parent that use
            // these ids are not picked up.
            return CardItemViewBinding(
                root,
                ViewCompat.requireViewById(root, R.id.ypayCardItemImage),
                ViewCompat.requireViewById(root, R.id.ypayCardTitle),
                ViewCompat.requireViewById(root, R.id.ypayCardError),
                ViewCompat.requireViewById(root, R.id.ypayCardAccessory),
            )
        }
    }
}
