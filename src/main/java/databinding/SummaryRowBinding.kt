/*
 * Binds one summary row and its single text view. inflate creates the row detached and adds it to
 * the parent only when asked, and bind finds the text by id.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.viewbinding.ViewBinding
import com.yandex.pay.base.R

/** View binding of layout/summary_row_ypay.xml. */
class SummaryRowBinding private constructor(
    private val rootView: View,
    val text: TextView,
) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): SummaryRowBinding {
            val root = inflater.inflate(R.layout.summary_row_ypay, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        fun bind(root: View): SummaryRowBinding = SummaryRowBinding(
            root as View,
            ViewCompat.requireViewById<TextView>(root, R.id.text),
        )
    }
}
