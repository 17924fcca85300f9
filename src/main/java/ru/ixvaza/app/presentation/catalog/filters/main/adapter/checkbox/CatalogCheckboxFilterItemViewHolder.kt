/*
 * Shows one checkbox filter option as a row with its name, count and checkbox, and reports each
 * user toggle to a callback. bind sets the text and the checked state while the checkbox listener
 * is detached, then attaches it again. setEnabledState disables and greys out rows whose quantity
 * is zero. Tapping the row toggles the checkbox itself and reports the change once.
 */
package ru.ixvaza.app.presentation.catalog.filters.main.adapter.checkbox

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import by.kirich1409.viewbindingdelegate.viewBinding
import extensions.formatHtml
import app.extensions.getColorCompat
import app.extensions.inflateView
import ru.ixvaza.app.R
import ru.ixvaza.app.data.model.catalog.filter.CatalogCheckboxFilterOption
import app.binding.FilterCheckboxBinding as ItemCatalogFilterCheckboxBinding

class CatalogCheckboxFilterItemViewHolder(
    parent: ViewGroup,
    private val onClickListener: (CatalogCheckboxFilterOption) -> Unit
) : RecyclerView.ViewHolder(parent.inflateView(R.layout.item_catalog_filter_checkbox)) {

    private val binding by viewBinding(ItemCatalogFilterCheckboxBinding::bind)
    private val enabledColor: Int
    private val disabledColor: Int

    init {
        // Both colours are resolved once per holder and reused on every bind.
        enabledColor = binding.root.context.getColorCompat(R.color.white)
        disabledColor = binding.root.context.getColorCompat(R.color.border_dark)
    }

    fun bind(option: CatalogCheckboxFilterOption) {
        binding.apply {
            nameText.text = option.name.formatHtml()
            quantityText.text = "${option.quantity}"
            // Detach before setting the state so a recycled row does not report this programmatic
            // change through the previous option's listener; an option with zero quantity is unchecked here.
            checkBox.setOnCheckedChangeListener(null)
            checkBox.isChecked = option.value && option.quantity > 0
            checkBox.setOnCheckedChangeListener { _, _ -> onClickListener(option) }
            setEnabledState(option.quantity > 0)
            // The row toggles the box with its listener detached, so the listener does not report
            // the change, and then reports it once itself; a direct tap on the box reports through
            // the box's own listener instead.
            root.setOnClickListener {
                checkBox.setOnCheckedChangeListener(null)
                checkBox.isChecked = !checkBox.isChecked
                checkBox.setOnCheckedChangeListener { _, _ -> onClickListener(option) }

                onClickListener(option)
            }
        }

    }

    private fun setEnabledState(enabled: Boolean) {
        binding.apply {
            root.isClickable = enabled
            root.isEnabled = enabled
            // bind has already unchecked zero-quantity options before calling this, so this
            // assignment changes nothing and the attached listener does not fire.
            if (!enabled) {
                checkBox.isChecked = false
            }
            checkBox.isEnabled = enabled
            nameText.isEnabled = enabled
            quantityText.isEnabled = enabled
            if (enabled) {
                nameText.setTextColor(enabledColor)
                quantityText.setTextColor(enabledColor)
            } else {
                nameText.setTextColor(disabledColor)
                quantityText.setTextColor(disabledColor)
            }
        }
    }
}
