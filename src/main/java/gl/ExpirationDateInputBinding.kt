/*
 * Binds the expiry date input's label, field and hint, which a merge layout places straight into
 * the parent view. inflate therefore always attaches to the parent, and the parent serves as the
 * binding's root.
 */
package gl

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.viewbinding.ViewBinding
import com.yandex.pay.base.R

/** View binding of layout/expiration_date_input_ypay.xml (a <merge> inflated into its parent view). */
class ExpirationDateInputBinding private constructor(
    private val rootView: ViewGroup,
    val label: TextView,
    val input: EditText,
    val hint: TextView,
) : ViewBinding {
    override fun getRoot(): ViewGroup = rootView

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup): ExpirationDateInputBinding {
            inflater.inflate(R.layout.expiration_date_input_ypay, parent)
            // The lookup runs over the whole parent, so the generic ids label, input and hint must
            // not also occur elsewhere in it.
            return bind(parent)
        }

        fun bind(root: ViewGroup): ExpirationDateInputBinding = ExpirationDateInputBinding(
            root,
            ViewCompat.requireViewById<TextView>(root, R.id.label),
            ViewCompat.requireViewById<EditText>(root, R.id.input),
            ViewCompat.requireViewById<TextView>(root, R.id.hint),
        )
    }
}
