/*
 * Binds one bottom bar item's layout. inflate creates the view detached and adds it to the parent
 * only when asked. bind then looks up the animation, the under-layer image, the label and the
 * count text by id and hands all four to the private constructor.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.viewbinding.ViewBinding
import com.airbnb.lottie.LottieAnimationView
import ru.ixvaza.app.R

/** View binding of layout/navigation_item.xml, a labelled item of the bottom bar. */
class NavigationItemBinding private constructor(
    private val rootView: View,
    val animationView: LottieAnimationView,
    val imageViewUnderLayer: ImageView,
    val navigationTypeTextView: TextView,
    val productCountCategory: TextView,
) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): NavigationItemBinding {
            val root = inflater.inflate(R.layout.navigation_item, parent, false)
            // Inflating with attach false and adding the view afterwards makes the returned root
            // the item itself, not the parent; with a null parent nothing is attached.
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        fun bind(root: View): NavigationItemBinding = NavigationItemBinding(
            root,
            ViewCompat.requireViewById(root, R.id.animationView),
            ViewCompat.requireViewById(root, R.id.imageViewUnderLayer),
            ViewCompat.requireViewById(root, R.id.navigationTypeTextView),
            ViewCompat.requireViewById(root, R.id.productCountCategory),
        )
    }
}
