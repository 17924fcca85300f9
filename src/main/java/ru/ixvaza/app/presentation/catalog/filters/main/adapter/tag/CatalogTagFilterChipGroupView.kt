/*
 * Renders filter options as Material chips whose tag is their label text, so later calls can find
 * a chip by that text. Chips are inflated and added through addChipView, then found by their text
 * to be checked or enabled. Each of these paths runs updateChipText, which greys out disabled
 * chips, leaves checked ones plain and tints the count part of unchecked ones. A chip click
 * recolors its text, passes its model to onChipClickListener, then calls notifyCheckedChips.
 */
package ru.ixvaza.app.presentation.catalog.filters.main.adapter.tag

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.View
import androidx.core.view.children
import app.extensions.getColorCompat
import app.extensions.inflateView
import com.google.android.material.chip.Chip
import ru.ixvaza.app.R
import ru.ixvaza.app.data.model.chip.ChipModel
import ru.ixvaza.app.presentation.views.CustomChipGroupView

class CatalogTagFilterChipGroupView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : CustomChipGroupView(context, attrs, defStyleAttr) {

    override fun addChipView(textChip: ChipModel) {
        (inflateView(_chipView) as? Chip)?.apply {
            // The title doubles as the lookup key for checkChipByText and setChipEnabled; if two
            // chips share a title, those lookups reach only the first one.
            tag = textChip.title
            bindChipText(textChip, this)
            // A chip that is already checked gets no click listener unless isSelectedChipClickable
            // is set, so a click on it neither recolors its text nor notifies anyone.
            if (isSelectedChipClickable || !isChecked)
                setOnClickListener { onChipClicked(textChip, this, it) }
            else
                setOnClickListener(null)
            maxWidth = maxWidthChip
            addView(this)
        }
    }

    override fun checkChipByText(text: String?) {
        children.firstOrNull { (it as? Chip)?.tag == text }?.apply {
            if (this is Chip) {
                isChecked = true
                // Resetting the text to a plain string drops any tint span, matching how
                // updateChipText shows checked chips.
                setText(text)
                isClickable = isSelectedChipClickable
            }
        }
    }

    fun setChipEnabled(text: String?, enabled: Boolean) {
        children.firstOrNull { (it as? Chip)?.tag == text }?.apply {
            if (this is Chip) {
                isEnabled = enabled
                // A disabled chip also loses its checkable and clickable state, so taps do not
                // toggle it.
                isCheckable = enabled
                isClickable = enabled
                if (text != null) {
                    updateChipText(this, text, enabled, isChecked)
                }
            }
        }
    }

    // Colors the part from the opening parenthesis on, unless the chip is disabled or checked
    private fun updateChipText(
        chip: Chip,
        text: String,
        enabled: Boolean,
        checked: Boolean
    ) {
        if (!enabled) {
            chip.text = text
            chip.setTextColor(context.getColorCompat(R.color.border_dark))
        } else if (!checked) {
            // For "Red (3)" the index is 4, so the span covers "(3)", characters 4 up to 7.
            val openingParenthesisIndex = text.indexOf('(')
            val spannable = SpannableString(text)
            val color = context.getColorCompat(R.color.secondary)
            spannable.setSpan(ForegroundColorSpan(color),
                openingParenthesisIndex,
                text.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            chip.text = spannable
        } else {
            chip.text = text
        }
    }

    private fun bindChipText(model: ChipModel, chip: Chip) {
        updateChipText(chip, model.title.toString(), chip.isEnabled, chip.isChecked)
    }

    private fun onChipClicked(textChip: ChipModel, chip: Chip, view: View) {
        // The text is recolored from the chip's current checked state before onChipClickListener
        // and notifyCheckedChips run.
        bindChipText(textChip, chip)
        onChipClickListener(textChip)
        notifyCheckedChips()
    }

}
