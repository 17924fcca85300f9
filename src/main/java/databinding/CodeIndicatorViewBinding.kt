/*
 * Binds a code entry layout made of an edit text, a digit row holding four text slots and four
 * image slots, and a loading view. inflate builds the layout and optionally attaches it, while
 * bind collects the views from an existing one. The slots of each kind are kept as separate
 * fields, in order from first to fourth.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import androidx.viewbinding.ViewBinding
import ru.ixvaza.app.R

/** View binding of the four-digit code indicator (layout/view_code_indicator.xml) for compose's CodeIndicatorView. */
class CodeIndicatorViewBinding private constructor(
    private val rootView: View,
    val editTextVerifyCode: EditText,
    val constraintLayoutDigits: ConstraintLayout,
    val textViewFirst: TextView,
    val textViewSecond: TextView,
    val textViewThird: TextView,
    val textViewFourth: TextView,
    val imageViewFirst: ImageView,
    val imageViewSecond: ImageView,
    val imageViewThird: ImageView,
    val imageViewFourth: ImageView,
    val loadingView: View,
) : ViewBinding {
    /**
     * Root is the layout's top view, which is separate from constraintLayoutDigits.
     */
    override fun getRoot(): View = rootView

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): CodeIndicatorViewBinding {
            // Inflated detached so that root is the indicator itself rather than parent.
            val root = inflater.inflate(R.layout.view_code_indicator, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        /**
         * The fourth slots are looked up under ids spelled Forth, so layout changes must keep
         * those exact ids; any missing id throws IllegalArgumentException.
         */
        fun bind(root: View): CodeIndicatorViewBinding = CodeIndicatorViewBinding(
            root,
            ViewCompat.requireViewById(root, R.id.editTextVerifyCode),
            ViewCompat.requireViewById(root, R.id.constraintLayoutDigits),
            ViewCompat.requireViewById(root, R.id.textViewFirstIndicator),
            ViewCompat.requireViewById(root, R.id.textViewSecondIndicator),
            ViewCompat.requireViewById(root, R.id.textViewThirdIndicator),
            ViewCompat.requireViewById(root, R.id.textViewForthIndicator),
            ViewCompat.requireViewById(root, R.id.imageViewFirstIndicator),
            ViewCompat.requireViewById(root, R.id.imageViewSecondIndicator),
            ViewCompat.requireViewById(root, R.id.imageViewThirdIndicator),
            ViewCompat.requireViewById(root, R.id.imageViewForthIndicator),
            ViewCompat.requireViewById(root, R.id.loadingView),
        )
    }
}
