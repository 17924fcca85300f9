/*
 * Binds the card number input's label, entry field, masked field and hint. A merge layout places
 * these views straight into the parent view. Because a merge layout has no root of its own,
 * inflate always attaches it to the parent, and the parent becomes the binding's root.
 */
package gl

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.viewbinding.ViewBinding
import com.yandex.pay.base.R

/** View binding of layout/card_number_input_ypay.xml (a <merge> inflated into its parent view). */
class CardNumberInputBinding private constructor(
    private val rootView: ViewGroup,
    val cardNumberLabel: TextView,
    val cardInput: EditText,
    val cardInputMasked: EditText,
    val cardNumberHint: TextView,
) : ViewBinding {
    override fun getRoot(): ViewGroup = rootView

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup): CardNumberInputBinding {
            inflater.inflate(R.layout.card_number_input_ypay, parent)
            // bind searches the whole parent, so these ids must be unique within it;
            // requireViewById throws when one is missing.
            return bind(parent)
        }

        fun bind(root: ViewGroup): CardNumberInputBinding = CardNumberInputBinding(
            root,
            ViewCompat.requireViewById<TextView>(root, R.id.cardNumberLabel),
            ViewCompat.requireViewById<EditText>(root, R.id.cardInput),
            ViewCompat.requireViewById<EditText>(root, R.id.cardInputMasked),
            ViewCompat.requireViewById<TextView>(root, R.id.cardNumberHint),
        )
    }
}
