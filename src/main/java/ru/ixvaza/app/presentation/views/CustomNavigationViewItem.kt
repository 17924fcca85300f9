/*
 * Shows one bottom-navigation entry. A navigation type read from an XML attribute picks its
 * animation and label once, in init, and clicks report that type to a caller-supplied callback.
 * The itemSelected property plays the animation forward or backward and switches the highlight and
 * text colour. A separate badge shows small counts as they are and longer ones as a capped label.
 */
package ru.ixvaza.app.presentation.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import app.binding.NavigationItemBinding
import app.navigation.directions.StyleableAttrs
import ru.ixvaza.app.R
import ru.ixvaza.app.data.model.main.NavigationEnum
import ru.ixvaza.app.data.model.main.NavigationEnum.CART
import ru.ixvaza.app.data.model.main.NavigationEnum.CATALOG
import ru.ixvaza.app.data.model.main.NavigationEnum.PROFILE
import ru.ixvaza.app.data.model.main.NavigationEnum.QR

class CustomNavigationViewItem @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : LinearLayout(context, attrs, defStyleAttr) {
    private val binding = NavigationItemBinding.inflate(LayoutInflater.from(context), this, true)
    /**
     * Read by the click listener at click time. Assigning it after init changes what the callback
     * receives but not the animation or label, because updateContent runs only from init.
     */
    var navigationType: NavigationEnum = CATALOG
    /**
     * Restyles only when the value actually changes, so setting true twice does not replay the
     * selection animation.
     */
    var itemSelected = false
        set(value) {
            if (field != value) {
                field = value
                if (value) {
                    applySelectedState()
                } else {
                    applyUnselectedState()
                }
            }
        }

    init {
        // The attribute's integer is used as an index into NavigationEnum.values(), so XML values
        // must follow the enum's declaration order. A missing attribute gives index 0, and a value
        // past the last constant throws.
        context.obtainStyledAttributes(attrs, StyleableAttrs.CustomNavigationViewItem).run {
            navigationType =
                NavigationEnum.values()[getInt(0, 0)]
            recycle()
        }

        updateContent()
    }

    private fun updateContent() {
        // Constants other than the four handled keep whatever animation and text the inflated
        // layout provides.
        when (navigationType) {
            CATALOG -> {
                binding
                    .animationViewItem
                    .setAnimation(R.raw.catalog_animation)
                binding.textViewItemName.text = resources.getString(R.string.bottom_nav_view_catalog)
            }
            CART -> {
                binding.animationViewItem.setAnimation(R.raw.cart_animation)
                binding.textViewItemName.text = resources.getString(R.string.bottom_nav_view_cart)
            }
            QR -> {
                binding.animationViewItem.setAnimation(R.raw.qr_animation)
                binding.textViewItemName.text = resources.getString(R.string.bottom_nav_view_qr)
            }
            PROFILE -> {
                binding.animationViewItem.setAnimation(R.raw.profile_animation)
                binding.textViewItemName.text = resources.getString(R.string.bottom_nav_view_profile)
            }
            else -> Unit
        }
    }

    fun setNavigationCallback(callback: Function1<NavigationEnum, Unit>) = binding.root.setOnClickListener {
        callback.invoke(navigationType)
    }

    private fun applyUnselectedState() {
        // A negative speed plays the animation backward, here at double speed, and resuming
        // continues from the current frame, so deselecting reverses the part of the selection
        // animation that has played.
        binding.animationViewItem.speed = -2F
        binding.animationViewItem.resumeAnimation()
        binding.imageViewUnderLayer.visibility = GONE
        binding.textViewItemName.setTextColor(ContextCompat.getColor(context, R.color.secondary))
    }

    private fun applySelectedState() {
        binding.animationViewItem.speed = 1F
        // Plays forward at normal speed, the counterpart of the reverse run in
        // applyUnselectedState.
        binding.animationViewItem.playAnimation()
        binding.imageViewUnderLayer.visibility = VISIBLE
        binding.textViewItemName.setTextColor(ContextCompat.getColor(context, R.color.white))
    }

    /**
     * Zero hides the badge. Any value whose decimal string has three or more characters shows
     * "99+", so 42 shows "42" and 100 shows "99+".
     */
    fun setBadgeCount(count: Int) {
        val tv = binding.textViewBadge
        if (count == 0) {
            tv.visibility = GONE
            return
        }
        tv.visibility = VISIBLE
        val counted =  if (count.toString().length >= 3) "99+" else count.toString()
        tv.text = counted
    }

    companion object
}
