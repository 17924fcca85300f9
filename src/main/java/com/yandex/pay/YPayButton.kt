/*
 * Renders a pay button as a ConstraintLayout that inflates PayButtonBinding into itself and hands
 * content layout to a configurator picked by buttonType. Button type, color scheme and corner
 * radius are read once from XML styled attributes and can be changed later through setters, which
 * act only when the value really changes. The last YPayButtonState is stored so type changes,
 * scheme changes and size changes can replay it through setState with the current size range,
 * color scheme and SDK settings. Measuring enforces a minimum width, and each size change
 * recomputes the size range and schedules a state refresh before the next draw.
 */
package com.yandex.pay

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.RippleDrawable
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import androidx.core.content.res.use
import androidx.core.view.OneShotPreDrawListener
import com.yandex.pay.base.presentation.ypaybutton.configurator.YandexPayViewConfigurator
import com.yandex.pay.base.presentation.ypaybutton.contract.YPayButtonState
import com.yandex.pay.base.presentation.ypaybutton.contract.YandexPayButtonSizeRange
import configurators.CheckoutButtonConfigurator
import configurators.PayButtonConfigurator
import databinding.PayButtonBinding
import dimension.ViewDimension
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import numbers.Rounding
import resources.ColorRes
import resources.DimenRes
import resources.Drawables
import settings.SdkSettings
import styleables.Styleable
import ui.getDrawableCompat
import ui.pxToDp
import util.LazyUtils
import util.SettingsMapper
import validation.PhoneValidator

/**
 * View for Yandex Pay button.
 *
 * Colors and visual type can be set via XML corresponding fields.
 */
public class YPayButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ConstraintLayout(context, attrs, defStyleAttr) {
    private val binding = PayButtonBinding.inflate(LayoutInflater.from(context), this)

    /**
     * Starts as LARGE and is replaced from the real width on the first onSizeChanged.
     */
    private var sizeRange = YandexPayButtonSizeRange.LARGE

    /**
     * Initial state replayed by every later setState call until a new state is stored.
     */
    private var state = YPayButtonState(
        YPayButtonState.ButtonState.PERSONALIZED,
        ViewDimension.Hide,
        null,
        null,
    )

    /**
     * Minimum width in pixels, rounded because MeasureSpec works with Int sizes.
     */
    private val minWidth = Rounding.round(context.resources.getDimension(DimenRes.minButtonWidth))
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)

    /**
     * Builds the configurator from buttonType on first use; the second lambda replays the stored
     * state into the configurator.
     */
    private val configuratorDelegate = LazyUtils.observableLazy(
        { resolveClassicConfigurator() },
        {
            // Reconfigure the view with the last state
            setState(state)
        },
    )
    private var configurator: YandexPayViewConfigurator by configuratorDelegate

    /**
     * Type of the button.
     *
     * @see YPayButtonType
     */
    public var buttonType: YPayButtonType = readButtonType(attrs)
        set(value) {
            // Equality guard skips rebuilding the configurator and background when the same type
            // is set again.
            if (field != value) {
                field = value
                // The configurator must be replaced before setState, because setState configures
                // through whichever configurator is current.
                configurator = resolveClassicConfigurator()
                setState(state)
                applyBackground()
            }
        }

    /**
     * Color scheme of the Yandex Pay button.
     *
     * @see YPayButtonColorScheme
     */
    public var colorScheme: YPayButtonColorScheme = readColorScheme(attrs)
        set(value) {
            if (field != value) {
                field = value
                setState(state)
                applyBackground()
            }
        }

    /**
     * The radius of the button corners.
     */
    public var cornerRadius: Float = readCornerRadius(attrs)
        set(value) {
            // Corner radius affects only the background drawable, so the state is not replayed
            // here.
            if (field != value) {
                field = value
                applyBackground()
            }
        }

    private val backgroundRes get() = when (colorScheme) {
        YPayButtonColorScheme.LIGHT -> Drawables.backgroundLight
        YPayButtonColorScheme.DARK -> Drawables.backgroundDark
        YPayButtonColorScheme.SYSTEM -> Drawables.backgroundSystem
    }

    private fun resolveClassicConfigurator(): YandexPayViewConfigurator = when (buttonType) {
        YPayButtonType.PAY -> PayButtonConfigurator(binding)
        YPayButtonType.CHECKOUT -> CheckoutButtonConfigurator(binding)
    }

    private fun applyBackground() {
        val drawable = context.getDrawableCompat(backgroundRes)
        // Throws IllegalStateException when the resource is not a GradientDrawable, because only
        // that type exposes cornerRadius.
        check(drawable is GradientDrawable) {
            "Wrong drawable res for YandexPayButton. You should define in an XML file with the <shape> element "
        }
        // Mutating first keeps the radius change from leaking into other drawables that share the
        // same resource state.
        drawable.mutate()
        drawable.cornerRadius = cornerRadius
        val color = ResourcesCompat.getColor(resources, ColorRes.rippleEffect, context.theme)
        val colorStateList = ColorStateList.valueOf(color)
        // The shape becomes the ripple's content, so taps show the ripple color over the scheme
        // background.
        background = RippleDrawable(colorStateList, drawable, null)
    }

    /**
     * Stores the state first so later refreshes replay this exact value.
     */
    private fun setState(state: YPayButtonState) {
        this.state = state
        configurator.configure(
            sizeRange,
            PhoneValidator.convert(colorScheme),
            SettingsMapper.map(SdkSettings.current()),
            state,
        )
    }

    private fun readButtonType(
        attrs: AttributeSet?,
    ): YPayButtonType {
        val buttonTypeIndex = context.obtainStyledAttributes(
            attrs,
            Styleable.YPayButton,
            0,
            0,
        ).use { it.getInt(Styleable.YPayButton_buttonType, 0) }
        // A missing attribute gives index 0, the first enum constant; an index past the last
        // constant throws instead of falling back.
        return YPayButtonType.values().getOrNull(buttonTypeIndex)
            ?: throw IllegalStateException("Unsupported button type: $buttonTypeIndex")
    }

    private fun readColorScheme(
        attrs: AttributeSet?,
    ): YPayButtonColorScheme {
        val buttonTypeIndex = context.obtainStyledAttributes(
            attrs,
            Styleable.YPayButton,
            0,
            0,
        ).use { it.getInt(Styleable.YPayButton_colorScheme, 0) }
        // Example: index 0 maps to SYSTEM, 2 to DARK, and 3 throws "Unsupported color scheme: 3".
        return YPayButtonColorScheme.values().getOrNull(buttonTypeIndex)
            ?: throw IllegalStateException("Unsupported color scheme: $buttonTypeIndex")
    }

    private fun readCornerRadius(
        attrs: AttributeSet?,
    ): Float {
        return context.obtainStyledAttributes(
            attrs,
            Styleable.YPayButton,
            0,
            0,
        ).use {
            // The default is resolved in pixels and used only when the XML omits cornerRadius.
            val default = context.resources.getDimension(DimenRes.defaultCornerRadius)
            it.getDimension(Styleable.YPayButton_cornerRadius, default)
        }
    }

    private fun logMinWidthWarning() {
        // Reports the minimum in dp by converting the pixel value and rounding it.
        Log.e(
            "YandexPayButton",
            "YPayButton has incorrect width. Min width must be ${Rounding.round(minWidth.pxToDp())} dp",
        )
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The background is rebuilt on each attach, so it picks up the current theme's ripple
        // color.
        applyBackground()
    }

    override fun onDetachedFromWindow() {
        scope.cancel()
        super.onDetachedFromWindow()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val measuredWidth = MeasureSpec.getSize(widthMeasureSpec)

        // getSize ignores the mode, so an UNSPECIFIED spec of size 0 is also forced up; example:
        // minWidth 300 px and an offered 200 px produce an EXACTLY 300 px spec.
        if (measuredWidth < minWidth) {
            // Posting moves the log call out of the measure pass, where it runs after layout.
            post { logMinWidthWarning() }
            val newWidthMeasureSpec = MeasureSpec.makeMeasureSpec(minWidth, MeasureSpec.EXACTLY)
            super.onMeasure(newWidthMeasureSpec, heightMeasureSpec)
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Recomputes the size range from the new width in pixels.
        sizeRange = YandexPayButtonSizeRange(w)
        // The listener runs the task once before the next draw and then removes itself, so the
        // configurator sees the new size range.
        OneShotPreDrawListener.add(this, StateRefreshTask(this, this))
    }

    /**
     * Reapplies the current state of the button before the next draw.
     */
    class StateRefreshTask(
        private val view: View,
        private val button: YPayButton,
    ) : Runnable {

        override fun run() {
            // Replays the stored state, so the new size range takes effect without changing the
            // state.
            button.setState(button.state)
        }
    }

    /**
     * Sets the listener that is invoked when the button is tapped.
     */
    override fun setOnClickListener(l: OnClickListener?) {
        // The standard View listener is handed to the view itself.
        super.setOnClickListener(l)
    }

    public companion object

}
