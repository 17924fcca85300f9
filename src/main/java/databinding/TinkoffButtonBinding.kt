/*
 * Binds a button layout made of a MaterialButton, a DotsLoadingView loader and an ImageView.
 * inflate builds the root detached and attaches it only when asked. bind then looks up the three
 * children by id and fails at once if any is missing.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.view.ViewCompat
import androidx.viewbinding.ViewBinding
import com.google.android.material.button.MaterialButton
import ru.ixvaza.app.R
import ru.ixvaza.app.presentation.views.DotsLoadingView

/** View binding of layout/tinkoff_button.xml (the TinkoffButton's content). */
class TinkoffButtonBinding private constructor(
    private val rootView: View,
    val button: MaterialButton,
    val loader: DotsLoadingView,
    val imageView: ImageView,
) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): TinkoffButtonBinding {
            val root = inflater.inflate(R.layout.tinkoff_button, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        /**
         * These are the same three ids that YandexButtonBinding looks up, so both layouts need to
         * keep this shape for their bindings to work.
         */
        fun bind(root: View): TinkoffButtonBinding = TinkoffButtonBinding(
            root,
            ViewCompat.requireViewById(root, R.id.button),
            ViewCompat.requireViewById(root, R.id.loader),
            ViewCompat.requireViewById(root, R.id.imageView),
        )
    }
}
