/*
 * Wraps an inflated MaterialButton, an ImageView and a dots loader in a FrameLayout and switches
 * between a content state and a loading state. Values set through text and icon are also kept in
 * displayText and storedIcon. While the loader is visible the setters only store them, and
 * showContent puts the label back after showLoading has blanked it. setLoading and handleResult
 * drive the switch, and styling and click state are applied to the inner button separately.
 */
package ru.ixvaza.app.presentation.views

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import app.binding.ProgressButtonBinding
import com.google.android.material.button.MaterialButton
import app.core.result.Result2
import ru.ixvaza.app.R

class StatefulMaterialButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {
    private val binding = ProgressButtonBinding.inflate(LayoutInflater.from(context), this, true)

    private val dotsLoaderProgress: DotsLoadingView get() = binding.loader
    private val imageView: ImageView get() = binding.imageView

    private val materialButtonProgress: MaterialButton get() = binding.button

    private var loading = false
    /**
     * Label that showContent restores after showLoading has cleared the button text.
     */
    private var displayText: CharSequence = ""
    private var storedIcon: Drawable? = null

    var text: String = ""
        set(value) {
            displayText = value
            // Writing while the loader shows would put the label under the dots, so the value is
            // only stored and appears when loading ends.
            if (!dotsLoaderProgress.isVisible) {
                materialButtonProgress.text = value
            }
            field = value
        }

    var icon: Drawable? = null
        set(value) {
            storedIcon = value
            if (!dotsLoaderProgress.isVisible) {
                imageView.setImageDrawable(value)
            }
            field = value
        }

    init {
        // attribute indices within R.styleable.StatefulMaterialButton
        context.obtainStyledAttributes(
            attrs,
            R.styleable.StatefulMaterialButton
        ).apply {
            // A missing text attribute becomes an empty label; assigning through the properties
            // runs the setters above.
            text = getString(1) ?: ""
            icon = getDrawable(0)
            // All values must be read before recycle, which hands the TypedArray back for reuse.
            recycle()
        }
    }

    private fun showContent() {
        isEnabled = true
        materialButtonProgress.isClickable = true
        imageView.isVisible = true
        dotsLoaderProgress.isVisible = false

        materialButtonProgress.text = displayText
    }

    private fun showLoading() {
        isEnabled = false
        materialButtonProgress.isClickable = false
        imageView.isVisible = false
        dotsLoaderProgress.isVisible = true

        materialButtonProgress.text = ""
    }

    private fun applyLoading(isLoading: Boolean) {
        // The safe call skips this when the inner button has no icon.
        materialButtonProgress.icon?.alpha = if (isLoading) 1 else 0
        if (isLoading) showLoading() else showContent()
    }

    /**
     * Only the inner button is enabled or disabled here: blue background with white text when
     * enabled, firefly_blue with nile_blue when disabled.
     */
    fun updateEnabledStyle(isEnabled: Boolean) {
        materialButtonProgress.isEnabled = isEnabled
        if (isEnabled) {
            materialButtonProgress.backgroundTintList =
                ContextCompat.getColorStateList(context, R.color.blue)
            materialButtonProgress.setTextColor(
                ContextCompat.getColorStateList(context, R.color.white)
            )
        } else {
            materialButtonProgress.backgroundTintList =
                ContextCompat.getColorStateList(context, R.color.firefly_blue)
            materialButtonProgress.setTextColor(
                ContextCompat.getColorStateList(context, R.color.nile_blue)
            )
        }
    }

    /** The enabled style and the loader's visibility at once. */
    fun updateState(enable: Boolean, visibility: Boolean) {
        updateEnabledStyle(enable)
        // The enabled style comes first; showLoading or showContent then sets this container's own
        // isEnabled.
        setLoading(visibility)
    }

    fun handleResult(result: Result2<*>) {
        // Every result that is not Loading ends the loading state.
        setLoading(result is Result2.Loading)
    }

    fun applyClickState(
        isClickable: Boolean,
        ignoreAlpha: Boolean = false,
    ) {
        materialButtonProgress.isClickable = isClickable
        materialButtonProgress.isEnabled = isClickable
        // A non-clickable button fades to 0.15 unless ignoreAlpha is set; for example
        // applyClickState(false, true) blocks clicks but stays at alpha 1.
        materialButtonProgress.alpha =
            if (isClickable || ignoreAlpha) {
                1f
            } else {
                0.15f
            }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Resyncs the restorable label with text when the view is attached.
        displayText = text
    }

    fun setLoading(isLoading: Boolean) {
        // Repeated calls with the same flag do nothing; since loading starts false, an initial
        // setLoading(false) does not run showContent.
        if (loading != isLoading) {
            loading = isLoading
            applyLoading(isLoading)
        }
    }

    fun setOnClickListener(listener: (View) -> Unit) {
        // The listener is set on the inner button, not on this FrameLayout, so the View it
        // receives is that button.
        materialButtonProgress.setOnClickListener(listener)
    }
}
