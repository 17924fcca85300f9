/*
 * A rounded button that shows a title next to a formatted order price and follows the same three
 * states as MainButton, reusing its State enum. The title comes from the MainButton styleable
 * title attribute at construction and is pushed to the layout in init. setPrice fills the price
 * view on its own, independent of the state. setState goes through applyState to set the click
 * flags, the animated loading foreground and the shadow. The elevation field keeps the caller's
 * elevation for when the button leaves DISABLED.
 */
package com.yandex.pay.base.presentation.views.buttons

import android.content.Context
import android.graphics.Outline
import android.os.Build
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewOutlineProvider
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat
import com.yandex.pay.base.api.CurrencyCode
import databinding.MainButtonWithPriceBinding
import java.util.Currency
import formatters.PriceFormatter
import resources.ColorRes
import resources.DimenRes
import resources.Drawables
import res.Styleable
import utils.applyText
import utils.currentLocale
import utils.dp
import utils.getDrawableCompat

class MainButtonWithPrice @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0,
) : ConstraintLayout(context, attrs, defStyleAttr, defStyleRes) {

    private val binding = MainButtonWithPriceBinding.inflate(LayoutInflater.from(context), this)

    private var state: MainButton.State = MainButton.State.DISABLED
    /**
     * applyElevation writes through super.setElevation, so the zero elevation used while disabled
     * does not overwrite this value, which setElevation keeps current.
     */
    private var elevation: Float = super.getElevation()

    var title: String = readTitle(attrs)
        set(value) {
            if (field != value) {
                field = value
                binding.title.text = value
            }
        }

    init {
        background = getDrawableCompat(Drawables.main_button_background)

        binding.title.text = title
        // state is DISABLED at this point, so the button starts not clickable and flat.
        applyState(state)

        clipToOutline = true
        outlineProvider = MainButtonWithPriceOutlineProvider()
    }

    private fun readTitle(attrs: AttributeSet?): String {
        with(context.obtainStyledAttributes(attrs, Styleable.MainButton, 0, 0)) {
            try {
                // A missing attribute gives an empty title rather than null.
                return getString(Styleable.MainButton_title) ?: ""
            } finally {
                recycle()
            }
        }
    }

    private fun disableButton() {
        isEnabled = false
        isClickable = false
        foreground = null
    }

    private fun enableButton() {
        isEnabled = true
        isClickable = true
        foreground = null
    }

    private fun startLoading() {
        // Loading only turns off clicks and keeps whatever isEnabled value the previous state
        // left.
        isClickable = false

        val drawable = AnimatedVectorDrawableCompat.create(context, Drawables.main_button_loading)
        foreground = drawable
        // A null result from create leaves no foreground and nothing to start.
        drawable?.start()
    }

    private fun setElevatedEffectsForState(state: MainButton.State) {
        when (state) {
            MainButton.State.ENABLED,
            MainButton.State.LOADING -> {
                // ENABLED and LOADING restore the stored elevation with the normal shadow color,
                // while DISABLED uses 0dp with the disabled color.
                applyElevation(elevation, ColorRes.main_button_shadow)
            }
            MainButton.State.DISABLED -> {
                applyElevation(0.dp, ColorRes.main_button_shadow_disabled)
            }
        }
    }

    private fun applyElevation(elevation: Float, shadeColor: Int) {
        // shadow colors can only be set starting with android P
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            super.setElevation(elevation)
            outlineAmbientShadowColor = context.getColor(shadeColor)
            outlineSpotShadowColor = context.getColor(shadeColor)
        } else {
            // Below P the button never casts a shadow, whatever its state.
            super.setElevation(0f)
        }
    }

    private fun applyState(state: MainButton.State) {
        when (state) {
            MainButton.State.ENABLED -> {
                enableButton()
            }
            MainButton.State.DISABLED -> {
                disableButton()
            }
            MainButton.State.LOADING -> {
                startLoading()
            }
        }

        setElevatedEffectsForState(state)

        this.state = state
    }

    fun setPrice(orderSum: String, currencyCode: CurrencyCode) {
        // Currency.getInstance throws IllegalArgumentException when the string form of
        // currencyCode is not an ISO 4217 code it knows, so an unknown code fails here before the
        // price text changes.
        val currency = Currency.getInstance(currencyCode.toString())
        // orderSum is passed on as a raw string. Formatting for the currency and the context's
        // current locale is left to PriceFormatter.
        binding.price.applyText(PriceFormatter.format(currency, context.currentLocale(), orderSum))
    }

    override fun setElevation(elevation: Float) {
        super.setElevation(elevation)
        this.elevation = elevation
    }

    fun setState(state: MainButton.State) {
        // Skipping an unchanged state keeps a running loading animation from being restarted.
        if (this.state == state) {
            return
        }

        applyState(state)
        this.state = state
    }

    private inner class MainButtonWithPriceOutlineProvider : ViewOutlineProvider() {
        private val radius = context.resources.getDimensionPixelSize(DimenRes.main_button_corner_radius)

        override fun getOutline(view: View, outline: Outline) {
            // The radius is read once per provider, while the rounded rect follows the view's
            // current size.
            outline.setRoundRect(0, 0, view.width, view.height, radius.toFloat())
        }
    }
}
