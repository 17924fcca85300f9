package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.viewbinding.ViewBinding
import ru.ixvaza.app.R

/** View binding of layout/code_indicator_view.xml (ru.ixvaza.compose.components.code.CodeIndicatorView). */
class CodeIndicatorViewBinding private constructor(
    private val rootView: View,
    val editTextVerifyCode: EditText,
    val constraintLayoutDigits: View,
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
    override fun getRoot(): View = rootView

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): CodeIndicatorViewBinding {
            val root = inflater.inflate(R.layout.code_indicator_view, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        fun bind(root: View): CodeIndicatorViewBinding = CodeIndicatorViewBinding(
            root,
            ViewCompat.requireViewById(root, R.id.editTextVerifyCode),
            ViewCompat.requireViewById(root, R.id.constraintLayoutDigits),
            ViewCompat.requireViewById(root, R.id.textViewFirst),
            ViewCompat.requireViewById(root, R.id.textViewSecond),
            ViewCompat.requireViewById(root, R.id.textViewThird),
            ViewCompat.requireViewById(root, R.id.textViewFourth),
            ViewCompat.requireViewById(root, R.id.imageViewFirst),
            ViewCompat.requireViewById(root, R.id.imageViewSecond),
            ViewCompat.requireViewById(root, R.id.imageViewThird),
            ViewCompat.requireViewById(root, R.id.imageViewFourth),
            ViewCompat.requireViewById(root, R.id.loadingView),
        )
    }
}
