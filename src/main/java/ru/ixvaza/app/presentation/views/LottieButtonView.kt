/*
 * A frame layout holding a Lottie animation and a clickable background, toggling between a start
 * state and a final state on each tap. A tap reads the animation's progress: at zero it plays
 * forward, otherwise it plays backward. It then records the new state through setFinal and reports
 * it to onClickListener. setFinal calls animateTo, which leaves a run already heading toward that
 * state alone; otherwise it jumps progress to that end and stops playback.
 */
package ru.ixvaza.app.presentation.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.annotation.RawRes
import app.binding.LottieButtonBinding

/**
 * Кастомный View для кнопки с анимацией
 */
class LottieButtonView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    private val binding: LottieButtonBinding =
        LottieButtonBinding.inflate(LayoutInflater.from(context), this)
    var onClickListener: (Boolean) -> Unit = {}

    private var isFinal = false
    private var animationSet = false

    init {
        // Only taps on the inner background view toggle the animation.
        binding.clickableBackgroundView.setOnClickListener { handleClick(this, it) }
    }

    /**
     * Анимация задаётся только один раз
     */
    fun setButtonAnimation(@RawRes animation: Int) {
        // Later calls return here, so the first animation resource stays for the view's lifetime.
        if (animationSet) return

        animationSet = true
        binding.lottieAnimationView.setAnimation(animation)
    }

    private fun handleClick(view: LottieButtonView, v: View) {
        toggleAnimation()
    }

    private fun toggleAnimation() {
        val lottie = binding.lottieAnimationView

        // Only exact zero counts as the start, so a partly played position such as 0.4 is treated
        // as final and reversed.
        if (lottie.progress == 0f) {
            lottie.speed = 1f
            lottie.playAnimation()
            setFinal(true)
        } else {
            // A negative speed plays backward; at -100 the reverse runs a hundred times faster
            // than the forward play at 1.
            lottie.speed = -100f
            lottie.playAnimation()
            setFinal(false)
        }
        onClickListener.invoke(isFinal())
    }

    /**
     * принудительно обновление ui не транзитное в отличии от клика
     */
    fun animateTo(isFinal: Boolean) {
        val lottie = binding.lottieAnimationView
        if (isFinal) {
            // When a forward run is already under way, as right after a tap, it is left playing
            // instead of jumping to the end.
            if (lottie.speed > 0 && lottie.isAnimating) return
            lottie.progress =
                1f
        } else {
            if (lottie.speed < 0 && lottie.isAnimating) return
            lottie.progress =
                0f
        }
        // Zero speed stops a forced jump from playing on.
        lottie.speed = 0f
    }

    fun isFinal(): Boolean {
        return isFinal
    }

    fun setFinal(value: Boolean) {
        animateTo(value)
        isFinal = value
    }

    companion object
}
