/*
 * Binds the logo layout's root view and its Lottie loader view: inflate builds the view tree, then
 * bind finds the loader by id and wraps both.
 */
package bp

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.viewbinding.ViewBinding
import com.airbnb.lottie.LottieAnimationView
import com.yandex.pay.base.R

/** View binding of layout/ypay_logo_ypay.xml (YPayLogo). */
class YPayLogoBinding private constructor(
    private val rootView: View,
    val ypayLogoLoader: LottieAnimationView,
) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): YPayLogoBinding {
            // Inflates detached and adds the root to parent only when attachToParent is set; with
            // a null parent nothing is added.
            val root = inflater.inflate(R.layout.ypay_logo_ypay, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        /**
         * requireViewById throws when the layout has no view with this id, so a mismatched layout
         * fails here.
         */
        fun bind(root: View): YPayLogoBinding = YPayLogoBinding(
            root,
            ViewCompat.requireViewById(root, R.id.ypayLogoLoader),
        )
    }
}
