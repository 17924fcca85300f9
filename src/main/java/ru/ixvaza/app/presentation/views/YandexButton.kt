/*
 * Button that stacks a MaterialButton, an ImageView and a DotsLoadingView and toggles between its
 * content and a dots loader. It remembers the text and icon so that the content can return after
 * loading, and while the loader is visible their setters only record the new values. setLoading
 * performs the toggle, and the init block reads the initial text and icon from styled attributes.
 */
package ru.ixvaza.app.presentation.views

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.google.android.material.button.MaterialButton
import databinding.YandexButtonBinding
import ru.ixvaza.app.R
import ru.ixvaza.app.presentation.views.DotsLoadingView
import styleable.StyleableResources

class YandexButton @JvmOverloads constructor(
	context: Context,
	attrs: AttributeSet? = null,
	defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
	/**
	 * Declared before the init block because the text and icon setters called there use it to
	 * reach the child views.
	 */
	private val binding: YandexButtonBinding =
		YandexButtonBinding.inflate(LayoutInflater.from(context), this, true)

	// Текст кнопки
	var text: String = ""
		set(value) {
			visibleText = value
			if (dotsLoaderProgress.visibility != View.VISIBLE)
				materialButtonProgress.text = value
			field = value
		}
	private var visibleText: CharSequence = ""

	// Иконка кнопки
	var icon: Drawable? = null
		set(value) {
			iconDrawable = value
			if (dotsLoaderProgress.visibility != View.VISIBLE) {
				imageView.setImageDrawable(value)
			}
			field = value
		}
	private var iconDrawable: Drawable? = null

	// Состояние загрузки
	private var loading = false

	// Кликабельность
	fun setOnClickListener(listener: (View) -> Unit) {
		materialButtonProgress.setOnClickListener(listener)
	}

	fun setLoading(isLoading: Boolean) {
		// Ignores a call that does not change the state, so the show methods run only on a real
		// transition.
		if (loading == isLoading) return
		loading = isLoading

		updateLoadingState(isLoading)
	}

	private fun updateLoadingState(isLoading: Boolean) {
		// Если в кнопке отображается иконка, принудительно делаем её видимой/невидимой
		materialButtonProgress.icon?.alpha = if (isLoading) 1 else 0

		if (isLoading) showLoading()
		else showContent()
	}

	private fun showLoading() {
		isEnabled = false
		materialButtonProgress.isEnabled = false
		imageView.visibility = View.GONE
		dotsLoaderProgress.visibility = View.VISIBLE
		materialButtonProgress.text = ""
	}

	private fun showContent() {
		isEnabled = true
		materialButtonProgress.isEnabled = true
		imageView.visibility = View.VISIBLE
		dotsLoaderProgress.visibility = View.GONE
		// Puts back the text remembered during loading and sets the button icon to the fixed
		// drawable resource.
		materialButtonProgress.text = visibleText
		materialButtonProgress.setIconResource(R.drawable.ic_yandex_logo)
	}

	init {
		val styledAttributes = context.obtainStyledAttributes(
			attrs,
			StyleableResources.textIconButton
		)

		// Text comes from attribute index 1 and the icon from index 0; an absent text falls back
		// to the empty string.
		text = styledAttributes.getString(1) ?: ""
		icon = styledAttributes.getDrawable(0)

		styledAttributes.recycle()
	}

	private val materialButtonProgress: MaterialButton
		get() = binding.button

	private val dotsLoaderProgress: DotsLoadingView
		get() = binding.loader

	private val imageView: ImageView
		get() = binding.imageView

	override fun onAttachedToWindow() {
		super.onAttachedToWindow()
		// Aligns the text restored after loading with the current text value.
		visibleText = text
	}
}
