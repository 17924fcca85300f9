/*
 * A MaterialButton with an overlaid dots loader. setLoading, or setResult for Result.Loading,
 * swaps between the label and the loader, and the button is disabled while loading. The label is
 * kept in savedButtonText so it can be blanked and restored later. Repeated setLoading values are
 * ignored, so the swap only runs on a real change.
 */
package ru.ixvaza.app.presentation.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.google.android.material.button.MaterialButton
import app.binding.ProgressTextButtonBinding
import app.core.result.Result2 as Result
import ru.ixvaza.app.R

class StatefulTextButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val loader: DotsLoadingView get() = binding.loader
    private val button: MaterialButton get() = binding.button

    private var loading: Boolean = false
    /**
     * Inflated into this layout; the loader and button getters read through this binding on every
     * access.
     */
    private val binding = ProgressTextButtonBinding.inflate(LayoutInflater.from(context), this, true)
    private var savedButtonText: CharSequence = ""

    var text: String = ""
        set(value) {
            savedButtonText = value
            // Пока показан лоадер, текст применится после его скрытия
            if (loader.visibility != View.VISIBLE) button.text = value
            field = value
        }

    init {
        val attributes = context.obtainStyledAttributes(attrs, R.styleable.StatefulTextButton)
        // Goes through the setter; the loader is not yet shown here, so the label is applied at
        // once.
        text = attributes.getString(R.styleable.StatefulTextButton_android_text).orEmpty()
        attributes.recycle()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Takes whatever label the button shows at attach time, so a later showContent restores
        // it.
        if (!loading) savedButtonText = button.text
    }

    fun setResult(result: Result<*>) {
        setLoading(result is Result.Loading)
    }

    fun setLoading(loading: Boolean) {
        if (this.loading == loading) {
            return
        }

        this.loading = loading
        updateLoadingState(loading)
    }

    fun setOnClickListener(listener: (View) -> Unit) {
        button.setOnClickListener { listener.invoke(it) }
    }

    private fun updateLoadingState(loading: Boolean) {
        button.icon?.alpha = if (loading) 1 else 0
        if (loading) showLoader() else showContent()
    }

    private fun showContent() {
        // Both the frame and the inner button are toggled, so neither takes clicks while loading.
        isEnabled = true
        button.isEnabled = true
        loader.visibility = View.GONE
        button.text = savedButtonText
    }

    private fun showLoader() {
        isEnabled = false
        button.isEnabled = false
        loader.visibility = View.VISIBLE
        button.text = ""
    }
}
