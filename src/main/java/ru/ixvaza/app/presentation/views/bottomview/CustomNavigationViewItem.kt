/*
 * Bottom navigation item made from an inflated layout holding a Lottie view, a label, an underlay
 * image and a count badge. Construction reads the destination from a layout attribute, then picks
 * the matching animation and label. Setting itemSelected switches the animation direction,
 * underlay visibility and label color together. Clicks on the root report the destination, and
 * setBadgeCount shows or hides the badge.
 */
package ru.ixvaza.app.presentation.views.bottomview

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import databinding.NavigationItemBinding
import navigation.SelectableNavigationItem
import resources.StyleableResources
import ru.ixvaza.app.R
import ru.ixvaza.app.data.model.main.NavigationEnum

class CustomNavigationViewItem @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr), SelectableNavigationItem {

    private val binding = NavigationItemBinding.inflate(LayoutInflater.from(context), this, true)

    var navigationType: NavigationEnum = NavigationEnum.CATALOG

    /**
     * Only a real change triggers an animation, so repeated assignments do nothing, and the
     * initial false state never runs animateToUnselected.
     */
    override var itemSelected: Boolean = false
        set(value) {
            if (value != field) {
                field = value
                if (value) animateToSelected() else animateToUnselected()
            }
        }

    init {
        context.obtainStyledAttributes(attrs, StyleableResources.navigationItem).apply {
            // Attribute index 0 is read as an enum ordinal with default 0; bindNavigationItem must
            // run after this because it branches on the resulting type.
            navigationType = NavigationEnum.values()[getInt(0, 0)]
            recycle()
        }
        bindNavigationItem()
    }

    private fun bindNavigationItem() = with(binding) {
        // Types other than the four listed leave both the animation and the label unset.
        when (navigationType) {
            NavigationEnum.CATALOG -> {
                animationView.setAnimation(R.raw.catalog_animation)
                navigationTypeTextView.text = resources.getString(R.string.bottom_nav_view_catalog)
            }
            NavigationEnum.CART -> {
                animationView.setAnimation(R.raw.cart_animation)
                navigationTypeTextView.text = resources.getString(R.string.bottom_nav_view_cart)
            }
            NavigationEnum.QR -> {
                animationView.setAnimation(R.raw.qr_animation)
                navigationTypeTextView.text = resources.getString(R.string.bottom_nav_view_qr)
            }
            NavigationEnum.PROFILE -> {
                animationView.setAnimation(R.raw.profile_animation)
                navigationTypeTextView.text = resources.getString(R.string.bottom_nav_view_profile)
            }
            else -> {}
        }
    }

    fun animateToUnselected() = with(binding){
        // A very large negative speed sends the animation back to its start almost at once, and
        // resumeAnimation continues from the current frame instead of restarting.
        animationView.speed = -2000f
        animationView.resumeAnimation()
        imageViewUnderLayer.visibility = GONE
        navigationTypeTextView.setTextColor(ContextCompat.getColor(context, R.color.secondary))
    }

    fun animateToSelected() = with(binding){
        animationView.speed = 1f
        animationView.playAnimation()
        imageViewUnderLayer.visibility = VISIBLE
        navigationTypeTextView.setTextColor(ContextCompat.getColor(context, R.color.white))
    }

    fun setNavigationCallback(callback: (NavigationEnum) -> Unit) {
        binding.root.setOnClickListener { callback(navigationType) }
    }

    // Counts with three or more digits are shown as "99+"
    fun setBadgeCount(count: Int) = with(binding.productCountCategory) {
        when (count) {
            // Zero hides the badge, and its previous text stays in place while hidden.
            0 -> {
                visibility = GONE
            }
            else -> {
                visibility = VISIBLE
                // For example, 42 shows as "42" and 150 as "99+", while -5 has only two characters
                // and shows as "-5".
                text = if (count.toString().length >= 3) "99+" else count.toString()
            }
        }
    }

    companion object
}
