/*
 * Custom FrameLayout that shows a Lottie loader for the logo and picks one of four raw animations
 * by colour scheme and locale. Setting locale or colorScheme swaps the animation, setting state
 * starts or cancels playback, and assigning an equal value does nothing. When the view is
 * attached, refresh applies both again, so values set before the view is in a window take effect
 * at that point.
 */
package com.yandex.pay.core.design.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import bp.YPayLogoBinding
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable
import yo.LoaderRawRes

class YPayLogo @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    enum class Locale {
        RU, EN
    }

    enum class ColorScheme {
        LIGHT, DARK
    }

    sealed interface YPayLogoState {
        object Normal : YPayLogoState
        object Loading : YPayLogoState
    }

    private val binding = YPayLogoBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * The setter acts only on a real change, so assigning the current value does not reload the
     * animation.
     */
    var locale: Locale = Locale.RU
        set(value) {
            field.takeIf { it != value }
                ?.let {
                    field = value
                    selectAnimation()
                }
        }

    var colorScheme: ColorScheme = ColorScheme.LIGHT
        set(value) {
            field.takeIf { it != value }
                ?.let {
                    field = value
                    selectAnimation()
                }
        }

    var state: YPayLogoState = YPayLogoState.Normal
        set(value) {
            field.takeIf { it != value }
                ?.let {
                    field = value
                    applyState()
                }
        }

    /**
     * Declared after binding because Kotlin runs property initialisers in order, and this one
     * reads binding.
     */
    private val loader: LottieAnimationView = binding.ypayLogoLoader
    /**
     * Each of the four ColorScheme and Locale pairs has an entry, so the lookup in selectAnimation
     * finds a resource for every combination.
     */
    private val loaderAnimations: Map<Pair<ColorScheme, Locale>, Int> = mapOf(
        ColorScheme.DARK to Locale.RU to LoaderRawRes.ypayLogoLoaderDarkRu,
        ColorScheme.LIGHT to Locale.RU to LoaderRawRes.ypayLogoLoaderLightRu,
        ColorScheme.DARK to Locale.EN to LoaderRawRes.ypayLogoLoaderDarkEn,
        ColorScheme.LIGHT to Locale.EN to LoaderRawRes.ypayLogoLoaderLightEn
    )

    private fun setState(state: YPayLogoState.Normal) {
        loader.cancelAnimation()
    }

    /**
     * Loops from the first frame with no limit until the state changes back to Normal.
     */
    private fun setState(state: YPayLogoState.Loading) {
        loader.repeatCount = LottieDrawable.INFINITE
        loader.repeatMode = LottieDrawable.RESTART
        loader.playAnimation()
    }

    private fun refresh() {
        selectAnimation()
        applyState()
    }

    /**
     * The when dispatches on the object, which selects the matching setState overload at compile
     * time.
     */
    private fun applyState() {
        when (state) {
            YPayLogoState.Normal -> setState(YPayLogoState.Normal)
            YPayLogoState.Loading -> setState(YPayLogoState.Loading)
        }
    }

    private fun selectAnimation() {
        loader.setAnimation(
            loaderAnimations[colorScheme to locale]
                ?: throw NullPointerException("YPay Logo loader not found with config: colorScheme=$colorScheme, locale=$locale")
        )
    }

    /**
     * Sets the animation and playback state before the superclass attach runs.
     */
    override fun onAttachedToWindow() {
        refresh()
        super.onAttachedToWindow()
    }
}
