/*
 * Binds the CVV input's label, field and hint, which a merge layout places straight into the
 * parent view. inflate therefore always attaches to the parent, and the parent serves as the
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

/** View binding of layout/cvv_input_ypay.xml (a <merge> inflated into its parent view). */
class CvvInputBinding private constructor(
    private val rootView: ViewGroup,
    val cvvLabel: TextView,
    val cvvInput: EditText,
    val cvvHint: TextView,
) : ViewBinding {
    override fun getRoot(): ViewGroup = rootView

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup): CvvInputBinding {
            inflater.inflate(R.layout.cvv_input_ypay, parent)
            // bind searches the parent itself, so requireViewById throws if any of the three ids
            // is absent there.
            return bind(parent)
        }

        fun bind(root: ViewGroup): CvvInputBinding = CvvInputBinding(
            root,
            ViewCompat.requireViewById<TextView>(root, R.id.cvvLabel),
            ViewCompat.requireViewById<EditText>(root, R.id.cvvInput),
            ViewCompat.requireViewById<TextView>(root, R.id.cvvHint),
        )
    }
}
