/*
 * Shows one checkbox filter option as a row with its name, its quantity and a checkbox, and
 * reports toggles to the callback given at construction. Tapping the checkbox or the whole row
 * flips the state. Whenever the state is set in code, the checkbox listener is detached first, so
 * the callback fires once per user action. Options whose quantity is not positive are disabled and
 * greyed out.
 */
package ru.ixvaza.app.presentation.catalog.filters.additional.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import by.kirich1409.viewbindingdelegate.viewBinding
import app.extensions.getColorCompat
import app.extensions.inflateView
import ru.ixvaza.app.R
import ru.ixvaza.app.data.model.catalog.filter.CatalogCheckboxFilterOption
import app.binding.FilterCheckboxBinding as ItemCatalogFilterCheckboxBinding

class CatalogFilterAdditionalViewHolder(
    parent: ViewGroup,
    private val onClickListener: (CatalogCheckboxFilterOption, Boolean) -> Unit
) : RecyclerView.ViewHolder(parent.inflateView(R.layout.item_catalog_filter_checkbox)) {

    private val binding by viewBinding(ItemCatalogFilterCheckboxBinding::bind)

    private val whiteColor: Int = binding.root.context.getColorCompat(R.color.white)
    private val borderColor: Int = binding.root.context.getColorCompat(R.color.border_dark)

    fun bind(option: CatalogCheckboxFilterOption) {
        binding.nameText.setText(option.name)
        binding.quantityText.setText(option.quantity.toString())

        with (binding.checkBox) {
            // Detach the earlier listener before setting the bound value; otherwise a recycled
            // holder would report the previous option with this option's state.
            setOnCheckedChangeListener(null)
            isChecked = option.value
            setOnCheckedChangeListener { buttonView, isChecked ->
                onClickListener(option, binding.checkBox.isChecked)
            }
        }

        // A quantity of 0 or less disables the row and its child views and draws the text in the
        // border colour; a quantity of 3 keeps the row enabled with white text.
        applyEnabledState(option.quantity > 0)

        binding.root.setOnClickListener {
            // Toggle silently, then report the new state once
            with (binding.checkBox) {
                setOnCheckedChangeListener(null)
                isChecked = !isChecked
                setOnCheckedChangeListener { buttonView, isChecked ->
                    onClickListener(option, binding.checkBox.isChecked)
                }
            }
            // The checkbox listener was detached during the flip, so this call is the only report
            // of the new state.
            onClickListener(option, binding.checkBox.isChecked)
        }
    }

    private fun applyEnabledState(enabled: Boolean) {
        binding.root.isClickable = enabled
        binding.root.isEnabled = enabled
        binding.checkBox.isEnabled = enabled
        binding.nameText.isEnabled = enabled
        binding.quantityText.isEnabled = enabled

        if (enabled) {
            binding.nameText.setTextColor(whiteColor)
            binding.quantityText.setTextColor(whiteColor)
        } else {
            binding.nameText.setTextColor(borderColor)
            binding.quantityText.setTextColor(borderColor)
        }
    }

}
