/*
 * Binds the bottom sheet host layout's dismiss container, sheet frame and navigation host. inflate
 * creates the view tree, while bind only looks views up in an existing one.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.view.ViewCompat
import androidx.fragment.app.FragmentContainerView
import androidx.viewbinding.ViewBinding
import com.yandex.pay.base.R

/** View binding of layout/activity_bottom_sheet_ypay.xml (the payment sheet's host). */
class ActivityBottomSheetBinding private constructor(
    private val rootView: View,
    val sheetDismissContainer: FrameLayout,
    val bottomSheet: FrameLayout,
    val navHost: FragmentContainerView,
) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attachToParent: Boolean = false): ActivityBottomSheetBinding {
            // Inflated detached so that root is the layout itself, not parent, while parent still
            // supplies layout params; the view is attached afterwards only when asked.
            val root = inflater.inflate(R.layout.activity_bottom_sheet_ypay, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        /**
         * Each lookup throws IllegalArgumentException if its id is missing from root.
         */
        fun bind(root: View): ActivityBottomSheetBinding = ActivityBottomSheetBinding(
            root,
            ViewCompat.requireViewById(root, R.id.sheetDismissContainer),
            ViewCompat.requireViewById(root, R.id.bottomSheet),
            ViewCompat.requireViewById(root, R.id.navHost),
        )
    }
}
