/*
 * Wraps a Button, a text label, an icon and a dots loader in a FrameLayout with two visual states,
 * initial and final, each with its own text, icon and background color read from XML. A separate
 * loading state can be laid over either one. applyState swaps in the chosen state's values, and
 * onAttachedToWindow applies the text appearance and reapplies the current state. setLoading and
 * handleResult swap the loader in and out with animations. In the initial state a click reaches
 * the caller's listener only through an animation callback.
 */
package ru.ixvaza.app.presentation.views

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.isVisible
import app.binding.MutableButtonBinding
import app.core.result.Result2 as Result
import ru.ixvaza.app.R
import ru.ixvaza.app.presentation.views.animations.animateScaleIn
import ru.ixvaza.app.presentation.views.animations.startTextAnimation
import ru.ixvaza.app.presentation.views.animations.startBounceAnimation

class StatefulMutableButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {
    private val binding = MutableButtonBinding.inflate(LayoutInflater.from(context), this, true)

    private val dotsLoaderProgress: DotsLoadingView get() = binding.loader
    private val imageView: ImageView get() = binding.imageView

    private val buttonProgress: Button get() = binding.button

    private val buttonText: TextView get() = binding.text

    /**
     * Style resource for the label, defaulting to FontStyleBody_Big_Medium when the attribute is
     * absent; it is applied only on attach.
     */
    private var textAppearance: Int = 0
    private var loading = false
    var stateInitial: Boolean = true
    var initialText: String = ""
    var finalText: String = ""
    var initialIcon: Drawable? = null
    var finalIcon: Drawable? = null
    /**
     * A missing color attribute leaves 0, and setBackgroundColor(0) paints a transparent
     * background.
     */
    var initialTint: Int = 0
    var finalTint: Int = 0

    init {
        // attribute indices within R.styleable.StatefulMutableButton
        context.obtainStyledAttributes(
            attrs,
            R.styleable.StatefulMutableButton
        ).apply {
            textAppearance = getResourceId(
                0,
                R.style.FontStyleBody_Big_Medium
            )
            initialText = getString(6) ?: ""
            finalText = getString(3) ?: ""
            initialIcon = getDrawable(5)
            finalIcon = getDrawable(2)
            initialTint = getColor(7, 0)
            finalTint = getColor(4, 0)
            // The dot size falls back to the dot_small_size dimension when the attribute is
            // absent, and is passed straight to the loader.
            val dotsSize = getDimensionPixelSize(
                1,
                this@StatefulMutableButton.resources.getDimensionPixelSize(R.dimen.dot_small_size)
            )
            dotsLoaderProgress.setDotsSize(dotsSize)
            recycle()
        }
    }

    private fun showContent() {
        buttonText.text = initialText
        isEnabled = true
        buttonProgress.isEnabled = true
        imageView.isVisible = true
        dotsLoaderProgress.isVisible = false
        // The loader animation is stopped whenever it is hidden and started in showLoading; the
        // guard in setLoading makes the two alternate.
        dotsLoaderProgress.stopAnimation()

        imageView.animateScaleIn(1.2f)
        buttonText.animateScaleIn(1.25f)
    }

    private fun showLoading() {
        buttonText.text = ""
        isEnabled = false
        buttonProgress.isEnabled = false
        imageView.isVisible = false
        dotsLoaderProgress.isVisible = true

        // The loader is made visible before its scale-in and dot animation start.
        dotsLoaderProgress.animateScaleIn()
        dotsLoaderProgress.startAnimation()
    }

    private fun applyLoading(isLoading: Boolean) {
        imageView.alpha = if (isLoading) 1f else 0f
        if (isLoading) showLoading() else showContent()
    }

    fun handleResult(result: Result<*>) {
        setLoading(result is Result.Loading)
    }

    fun applyState(isInitial: Boolean) {
        // Kept so that click handling and the next attach use the same state.
        stateInitial = isInitial
        if (isInitial) {
            buttonText.text = initialText
            buttonProgress.setBackgroundColor(initialTint)
            imageView.setImageDrawable(initialIcon)
        } else {
            buttonText.text = finalText
            buttonProgress.setBackgroundColor(finalTint)
            imageView.setImageDrawable(finalIcon)
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        buttonText.setTextAppearance(textAppearance)
        // Because this runs on attach, values assigned before attaching, including those read in
        // init, take effect here.
        applyState(stateInitial)
    }

    fun setLoading(isLoading: Boolean) {
        // Repeated calls with the same flag do nothing; loading starts false, so the first call
        // that matters is setLoading(true).
        if (loading != isLoading) {
            loading = isLoading
            applyLoading(isLoading)
        }
    }

    fun setOnClickListener(listener: (View) -> Unit) {
        buttonProgress.setOnClickListener {
            // In the initial state the listener runs from an animation callback: a bounce on the
            // icon when initialIcon is set, otherwise the text animation.
            if (stateInitial) {
                if (initialIcon != null) {
                    imageView.startBounceAnimation {
                        listener.invoke(it)
                    }
                } else {
                    buttonText.startTextAnimation {
                        listener.invoke(it)
                    }
                }
            } else {
                // The final state calls the listener at once, without any animation.
                listener.invoke(it)
            }
        }
    }
}
