/*
 * Shows a placeholder with a title, a comment and an optional button. It is configured from
 * StyleableAttrs.EmptyView at inflation and can be changed later through overloads taking a
 * resource id, Spannable or String. init hides the button, applies padding and, if attrs exist,
 * sets the title, title style, button and comment in that order. The button action is supplied
 * separately via setEmptyButtonListener.
 */
package ru.ixvaza.app.presentation.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.annotation.StringRes
import androidx.annotation.StyleRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import app.binding.EmptyStateBinding
import ru.ixvaza.app.R
import app.navigation.directions.StyleableAttrs
import android.text.Spannable

class EmptyView(
    context: Context,
    attrs: AttributeSet?
) : ConstraintLayout(context, attrs) {

    /**
     * Declared before init so the setters called from applyStyledAttributes find the binding
     * ready.
     */
    private val binding = EmptyStateBinding.inflate(LayoutInflater.from(context),this)

    init {
        applyStyledAttributes(context, attrs)
    }

    private fun applyStyledAttributes(context: Context, attrs: AttributeSet?) {
        // Hidden up front so the button stays hidden when attrs is null and setEmptyButton never
        // runs.
        binding.button.isVisible = false
        val margin = context.resources.getDimensionPixelSize(R.dimen.margin_16)
        setPadding(margin,margin,margin,margin)

        attrs?.let {
            val typedArray = context.theme.obtainStyledAttributes(
                it, StyleableAttrs.EmptyView, 0,
                0
            )
            try {
                // Missing attributes fall back to the default title, FontStyleHeadline_Small, 0
                // for the button and the default message.
                setEmptyTitle(typedArray.getResourceId(3, R.string.empty_default_title))
                setEmptyTitleStyle(
                    typedArray.getResourceId(4, R.style.FontStyleHeadline_Small)
                )
                // The default 0 means the button appears only when a button text attribute is
                // given.
                setEmptyButton(typedArray.getResourceId(0, 0))
                setEmptyComment(typedArray.getResourceId(1, R.string.empty_default_message ))
            } finally {
                typedArray.recycle()
            }
        }
    }

    /** Устанавливает текст кнопки; при 0 кнопка скрывается */
    private fun setEmptyButton(@StringRes buttonResId: Int) {
        // 0 is never a valid resource id, so it is used to mean no button.
        if (buttonResId == 0) {
            binding.button.isVisible = false
        } else {
            binding.button.isVisible = true
            binding.button.setText(buttonResId)
        }
    }

    /** Устанавливает стиль заголовка */
    private fun setEmptyTitleStyle(@StyleRes titleResId: Int) {
        // The single-argument setTextAppearance applies the style's text attributes to the title.
        binding.title.setTextAppearance(titleResId)
    }
    
    fun setEmptyButtonListener(onClickListener: () -> Unit){
        binding.button.setOnClickListener { onClickListener() }
    }

    fun setEmptyComment(@StringRes commentResId: Int) {
        binding.comment.setText(commentResId)
    }

    /**
     * The Spannable is passed as is, so its styling spans are kept.
     */
    fun setEmptyComment(comment: Spannable) {
        binding.comment.text = comment
    }

    fun setEmptyComment(comment: String) {
        binding.comment.text = comment
    }

    /** Устанавливает заголовок */
    fun setEmptyTitle(@StringRes titleResId: Int) {
        binding.title.setText(titleResId)
    }

    fun setEmptyTitle(title: Spannable) {
        binding.title.text = title
    }

    fun setEmptyTitle(title: String) {
        binding.title.text = title
    }
}
