/*
 * Binds the bottom bar layout that holds five NavigationItemView places. bind resolves each place
 * by id with ViewCompat.requireViewById, so a layout that lacks any of them fails at bind time
 * with an IllegalArgumentException rather than leaving a null field.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.viewbinding.ViewBinding
import navigationitem.NavigationItemView
import ru.ixvaza.app.R

/** View binding of layout/navigation_view.xml, the bottom bar's five places. */
class NavigationViewBinding private constructor(
    private val rootView: View,
    val mainItem: NavigationItemView,
    val catalogItem: NavigationItemView,
    val cartItem: NavigationItemView,
    val qrItem: NavigationItemView,
    val profileItem: NavigationItemView,
) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): NavigationViewBinding {
            val root = inflater.inflate(R.layout.navigation_view, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        /**
         * The order of these lookups must match the constructor's parameter order; every one is a
         * NavigationItemView, so a swap would still compile.
         */
        fun bind(root: View): NavigationViewBinding = NavigationViewBinding(
            root,
            ViewCompat.requireViewById(root, R.id.mainItem),
            ViewCompat.requireViewById(root, R.id.catalogItem),
            ViewCompat.requireViewById(root, R.id.cartItem),
            ViewCompat.requireViewById(root, R.id.qrItem),
            ViewCompat.requireViewById(root, R.id.profileItem),
        )
    }
}
