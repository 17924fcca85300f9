/*
 * Shows an empty-catalog placeholder whose title, hint, icon and button text switch together
 * between two variants chosen by one boolean attribute read at inflation. The binding inflates the
 * layout into this view. init then applies equal padding and reads the attribute, and
 * applyFilterState fills all four widgets from it. The host attaches the button action afterwards
 * through setEmptyButtonListener.
 */
package ru.ixvaza.app.presentation.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import app.binding.EmptyCatalogBinding
import ru.ixvaza.app.R
import app.navigation.directions.StyleableAttrs

class EmptyCatalogView(
    context: Context,
    attrs: AttributeSet?
) : ConstraintLayout(context, attrs) {

    /**
     * Declared above init so the binding already exists when init calls applyFilterState, because
     * Kotlin runs property initializers and init blocks in declaration order.
     */
    private val binding = EmptyCatalogBinding.inflate(LayoutInflater.from(context),this)
    
    init {
        applyStyledAttributes(context, attrs)
    }

    private fun applyStyledAttributes(context: Context, attrs: AttributeSet?) {
        val margin = context.resources.getDimensionPixelSize(R.dimen.margin_16)
        setPadding(margin,margin,margin,margin)
        // With no attrs, for example when built from code, applyFilterState is never called and
        // the widgets keep the layout's own content.
        attrs?.let {
            val typedArray = context.theme.obtainStyledAttributes(
                it, StyleableAttrs.EmptyCatalogView, 0,
                0
            )
            // recycle sits in finally so the typed array is released even if reading it throws.
            try {
                // A missing attribute at index 0 yields false, which selects the plain
                // empty-catalog texts, icon and button label.
                applyFilterState(typedArray.getBoolean(0, false))
            } finally {
                typedArray.recycle()
            }
        }
    }

    /**
     * All four widgets branch on the same flag, so true always gives the complete filter variant
     * and never a mix.
     */
    private fun applyFilterState(isWithFilter: Boolean) {
        binding.titleText.text = resources.getString(
            if (isWithFilter) R.string.catalog_products_not_found_by_filters
            else R.string.catalog_products_not_found
        )
        binding.hintText.text = resources.getString(
            if (isWithFilter) R.string.catalog_empty_by_filters
            else R.string.catalog_empty
        )
        binding.iconImage.setImageResource(
            if (isWithFilter) R.drawable.ic_catalog_empty_by_filters
            else R.drawable.ic_catalog_empty
        )
        binding.containerButton.text = resources.getString(
            if (isWithFilter) R.string.reset_filters
            else R.string.back_to_catalog
        )
    }
    
    /**
     * Each call replaces the button's previous click listener.
     */
    fun setEmptyButtonListener(onClickListener: () -> Unit){
        binding.containerButton.setOnClickListener { onClickListener() }
    }
}
