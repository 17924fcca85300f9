/*
 * A rounded action button that switches between enabled, disabled and loading looks, and between a
 * title-only and an icon-only size. Title and size are read from the MainButton styleable
 * attributes when the view is built. The init block pushes them to the inflated views, because
 * property initializers do not run the setters. Callers change the look through setState, which
 * goes through applyState to set the click flags, the animated loading foreground and the shadow.
 * The elevation field remembers the caller's elevation, so a disabled button can drop to zero and
 * later get it back.
 */
package com.yandex.pay.base.presentation.views.buttons

import android.content.Context
import android.graphics.Outline
import android.os.Build
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewOutlineProvider
import android.widget.FrameLayout
import androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat
import databinding.MainButtonBinding
import resources.ColorRes
import resources.DimenRes
import resources.Drawables
import res.Styleable
import utils.dp
import utils.getDrawableCompat
import utils.gone
import utils.visible

class MainButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr, defStyleRes) {

    private val binding = MainButtonBinding.inflate(LayoutInflater.from(context), this)

    private var state: State = State.DISABLED
    /**
     * Captured after the superclass constructor has run and kept up to date by the setElevation
     * override. applyElevation writes through super.setElevation, so the 0dp used for DISABLED
     * never overwrites this remembered value.
     */
    private var elevation: Float = super.getElevation()
    var size: Size = readSize(attrs)
        set(value) {
            if (field != value) {
                field = value
                updateSizeVisibility()
            }
        }

    var title: String = readTitle(attrs)
        set(value) {
            if (field != value) {
                field = value
                binding.title.text = value
            }
        }

    init {
        background = getDrawableCompat(Drawables.main_button_background)

        // The initial title and size did not pass through their setters, so the text and
        // visibility must be applied here once.
        binding.title.text = title
        updateSizeVisibility()
        // state is still DISABLED here, so a new button starts not clickable, with no foreground
        // and with zero elevation.
        applyState(state)

        // Clipping to the rounded outline trims everything the view draws, including the loading
        // animation, to the corner radius.
        clipToOutline = true
        outlineProvider = RoundOutlineProvider()
    }

    private fun readSize(attrs: AttributeSet?): Size {
        with(context.obtainStyledAttributes(attrs, Styleable.MainButton, 0, 0)) {
            try {
                // A missing attribute reads as 0 and gives FULL, and 1 gives SMALL. Any other
                // value throws while the view is being inflated.
                return when (val size = getInt(Styleable.MainButton_size, 0)) {
                    0 -> Size.FULL
                    1 -> Size.SMALL
                    else -> throw IllegalStateException("Unsupported size: $size")
                }
            } finally {
                // Recycling in finally returns the TypedArray even when the size check throws.
                recycle()
            }
        }
    }

    private fun readTitle(attrs: AttributeSet?): String {
        with(context.obtainStyledAttributes(attrs, Styleable.MainButton, 0, 0)) {
            try {
                // A missing title attribute becomes an empty string, so title is never null.
                return getString(Styleable.MainButton_title) ?: ""
            } finally {
                recycle()
            }
        }
    }

    private fun disableButton() {
        isEnabled = false
        isClickable = false
        // Clearing the foreground removes any loading animation left by startLoading.
        foreground = null
    }

    private fun enableButton() {
        isEnabled = true
        isClickable = true
        foreground = null
    }

    private fun startLoading() {
        // isEnabled keeps whatever the previous state set. For example, going from DISABLED to
        // LOADING leaves it false.
        isClickable = false

        val drawable = AnimatedVectorDrawableCompat.create(context, Drawables.main_button_loading)
        foreground = drawable
        // create can return null, in which case the view has no foreground and nothing is started.
        drawable?.start()
    }

    private fun applyElevation(elevation: Float, shadeColor: Int) {
        // shadow colors can only be set starting with android P
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            super.setElevation(elevation)
            outlineAmbientShadowColor = context.getColor(shadeColor)
            outlineSpotShadowColor = context.getColor(shadeColor)
        } else {
            // On these releases the button never casts a shadow, whatever elevation is stored.
            super.setElevation(0f)
        }
    }

    private fun updateSizeVisibility() {
        // SMALL shows only the icon and FULL only the title, so a title set while SMALL stays
        // hidden until the size becomes FULL.
        when (size) {
            Size.SMALL -> {
                binding.title.gone()
                binding.icon.visible()
            }
            Size.FULL -> {
                binding.title.visible()
                binding.icon.gone()
            }
        }
    }

    private fun applyState(state: State) {
        when (state) {
            State.ENABLED -> {
                enableButton()
            }
            State.DISABLED -> {
                disableButton()
            }
            State.LOADING -> {
                startLoading()
            }
        }

        // LOADING keeps the raised shadow of ENABLED. Only DISABLED drops to 0dp and uses the
        // disabled shadow color.
        setElevatedEffectsForState(state)

        this.state = state
    }

    private fun setElevatedEffectsForState(state: State) {
        when (state) {
            State.ENABLED,
            State.LOADING -> {
                applyElevation(elevation, ColorRes.main_button_shadow)
            }
            State.DISABLED -> {
                applyElevation(0.dp, ColorRes.main_button_shadow_disabled)
            }
        }
    }

    fun setState(state: State) {
        // Returning early on an unchanged state keeps a running loading animation from being
        // recreated.
        if (this.state == state) {
            return
        }

        updateSizeVisibility()
        applyState(state)
        this.state = state
    }

    override fun setElevation(elevation: Float) {
        // Stored so the next ENABLED or LOADING state restores it. A call made while DISABLED
        // still raises the view at once.
        super.setElevation(elevation)
        this.elevation = elevation
    }

    enum class State {
        ENABLED,
        DISABLED,
        LOADING
    }

    enum class Size {
        FULL,
        SMALL
    }

    private inner class RoundOutlineProvider : ViewOutlineProvider() {

        /**
         * The radius is read once, when the provider is created. The rect uses the view's current
         * width and height each time the outline is queried.
         */
        private val radius = context.resources.getDimensionPixelSize(DimenRes.main_button_corner_radius)

        override fun getOutline(view: View, outline: Outline) {
            outline.setRoundRect(0, 0, view.width, view.height, radius.toFloat())
        }
    }
}
