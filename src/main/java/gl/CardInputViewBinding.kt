/*
 * Binds the card input layout's root ConstraintLayout together with its card number, expiry date,
 * CVV and scan views. inflate always inflates without attaching and adds the view itself when
 * asked. bind then looks up each child by id.
 */
package gl

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import androidx.viewbinding.ViewBinding
import com.yandex.pay.base.R
import com.yandex.pay.base.presentation.views.cardbinding.CardNumberInput
import com.yandex.pay.base.presentation.views.cardbinding.CvvInput
import com.yandex.pay.base.presentation.views.cardbinding.ExpirationDateInput

/** View binding of layout/view_card_input_ypay.xml. */
class CardInputViewBinding private constructor(
    private val rootView: ConstraintLayout,
    val cardNumberInput: CardNumberInput,
    val expirationDateInput: ExpirationDateInput,
    val cvvInput: CvvInput,
    val scanButton: View,
) : ViewBinding {
    override fun getRoot(): ConstraintLayout = rootView

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup, attachToParent: Boolean): CardInputViewBinding {
            val root = inflater.inflate(R.layout.view_card_input_ypay, parent, false)
            // Inflating with attachToRoot false returns the layout's own root, which bind casts to
            // ConstraintLayout. Attaching during inflate would return the parent instead.
            if (attachToParent) parent.addView(root)
            return bind(root)
        }

        /**
         * requireViewById throws when an id is missing, and the cast throws for any other root
         * type, so a mismatched layout fails here at once.
         */
        fun bind(root: View): CardInputViewBinding = CardInputViewBinding(
            root as ConstraintLayout,
            ViewCompat.requireViewById(root, R.id.cardNumberInput),
            ViewCompat.requireViewById(root, R.id.expirationDateInput),
            ViewCompat.requireViewById(root, R.id.cardCvvInput),
            ViewCompat.requireViewById(root, R.id.scanButton),
        )
    }
}
