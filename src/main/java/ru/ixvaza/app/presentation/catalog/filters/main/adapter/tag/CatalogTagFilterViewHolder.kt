/*
 * Binds one checkbox filter to a row showing its name, an optional description icon, up to ten
 * option chips and a show-all link. Each option becomes a chip labelled with its name and count,
 * and the same label string is then used to find that chip again to disable zero-count options and
 * check selected ones. Chip clicks are mapped back to their option by code and passed on with the
 * filter, while the description icon and show-all link pass the filter alone.
 */
package ru.ixvaza.app.presentation.catalog.filters.main.adapter.tag

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.extensions.inflateView
import by.kirich1409.viewbindingdelegate.viewBinding
import ru.ixvaza.app.R
import ru.ixvaza.app.data.model.catalog.filter.CatalogCheckboxFilter
import ru.ixvaza.app.data.model.catalog.filter.CatalogCheckboxFilterOption
import ru.ixvaza.app.data.model.chip.ChipModel
import app.binding.CatalogTagFilterBinding as ItemCatalogFilterTagsBinding

class CatalogTagFilterViewHolder(
    parent: ViewGroup,
    private val onClickListener: (CatalogCheckboxFilter, CatalogCheckboxFilterOption) -> Unit,
    private val descriptionListener: (CatalogCheckboxFilter) -> Unit,
    private val showAllListener: (CatalogCheckboxFilter) -> Unit
) : RecyclerView.ViewHolder(
    parent.inflateView(R.layout.item_catalog_filter_tags)
) {

    private val binding by viewBinding(ItemCatalogFilterTagsBinding::bind)

    companion object {

        private const val MAX_VISIBLE_OPTIONS = 10

    }

    fun bind(item: CatalogCheckboxFilter) {
        binding.apply {
            iconDescription.visibility = if (item.descriptionHtml?.isNotEmpty() == true) View.VISIBLE else View.GONE
            iconDescription.setOnClickListener {
                descriptionListener(item)
            }
            chipGroup.resetMaxWidthChip()
            // The clicked chip's value is an option code, set below; the non-null assertion throws
            // if no option of this filter has that code.
            chipGroup.onChipClickListener = {
                onClickListener(item, item.options.find { option -> option.code == it.value }!!)
            }

            // Only the first MAX_VISIBLE_OPTIONS options get chips; the rest are reached through
            // the show-all link.
            val maxItemSize = item.options.take(MAX_VISIBLE_OPTIONS)
            val chipList = mutableListOf<ChipModel>()
            maxItemSize.forEach { option ->
                val title = "${option.name} (${option.quantity})"
                val model = ChipModel(title = title, value = option.code)
                chipList.add(model)
            }
            chipGroup.setChips(chipList)

            // This must run after setChips so the chips exist; it loops over every option, but
            // options past the tenth match no chip and change nothing.
            item.options.forEach { option ->
                val tag = "${option.name} (${option.quantity})"
                chipGroup.setChipEnabled(tag, option.quantity > 0)
                // Checking comes after setChipEnabled, so a selected option ends with plain text
                // rather than the tinted count.
                if (option.value) {
                    chipGroup.checkChipByText(tag)
                }
            }

            titleText.text = item.name
            linearLayoutShowAll.setOnClickListener {
                showAllListener(item)
            }
            // With 12 options, 10 chips show and the link appears; with exactly 10 options it
            // stays hidden.
            linearLayoutShowAll.visibility = if (item.options.size > MAX_VISIBLE_OPTIONS) View.VISIBLE else View.GONE
        }
    }

}
