/*
 * Wraps an existing view without inflating anything, so bind needs only the root and never fails
 * on missing ids.
 */
package databinding

import android.view.View
import androidx.viewbinding.ViewBinding

/** Where the payment sheet shows its snackbars: the root of its activity's layout. */
class SnackBarBinding private constructor(private val rootView: View) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        fun bind(root: View): SnackBarBinding = SnackBarBinding(root)
    }
}
