/*
 * Binds the no-connection layout and exposes only the retry button, typed as a plain View, so
 * callers can attach a click listener whatever widget the layout uses.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.viewbinding.ViewBinding
import ru.ixvaza.app.R

/** View binding of layout/no_internet_view.xml, the content of NoInternetView: its notice and retry button. */
class NoInternetViewBinding private constructor(
    private val rootView: View,
    val retryButton: View,
) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): NoInternetViewBinding {
            val root = inflater.inflate(R.layout.no_internet_view, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        /**
         * requireViewById throws if the layout lacks retryButton, so a broken layout fails as soon
         * as it is bound.
         */
        fun bind(root: View): NoInternetViewBinding = NoInternetViewBinding(root, ViewCompat.requireViewById(root, R.id.retryButton))
    }
}
