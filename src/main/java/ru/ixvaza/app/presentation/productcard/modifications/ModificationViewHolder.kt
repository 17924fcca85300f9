/*
 * Renders one modification group as a title naming the selected variant, plus a chip group listing
 * every variant. Each chip carries its variant's article as its value, and a tap passes that
 * article up to the callback. The title and the checked chip both come from the wrapper's selected
 * article.
 */
package ru.ixvaza.app.presentation.productcard.modifications

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import by.kirich1409.viewbindingdelegate.viewBinding
import app.extensions.highlightText
import app.extensions.inflateView
import extensions.toChipTitle
import ru.ixvaza.app.R
import ru.ixvaza.app.data.model.chip.ChipModel
import ru.ixvaza.common.model.product.v2.modifications.ProductModificationGroupWrapper
import app.binding.ModificationsBinding as ItemProductModificationBinding

class ModificationViewHolder(
    parent: ViewGroup,
    private val onClickListener: (String) -> Unit,
) : RecyclerView.ViewHolder(parent.inflateView(R.layout.item_product_modification)) {
    private val binding by viewBinding(ItemProductModificationBinding::bind)

    fun bind(wrapper: ProductModificationGroupWrapper) {
        val chips =
            wrapper.group.items
                .map {
                    ChipModel(
                        title = it.name.toChipTitle(),
                        value = it.productArticle,
                    )
                }

        // This is the first item whose article equals the selected one. It is null when none
        // matches, and then the highlight gets an empty string and checkChipByText gets null.
        val selectedModification =
            wrapper.group.items.firstOrNull {
                it.productArticle == wrapper.selectedArticle
            }
        binding.nameText.text = itemView.context.getString(
            R.string.product_modification_template,
            wrapper.group.name,
            selectedModification?.name,
        )
        binding.nameText.highlightText(binding.nameText.text.toString(), selectedModification?.name ?: "", R.color.white)

        binding.chipGroup.isSelectedChipClickable = false
        binding.chipGroup.setChips(chips)
        // The chip is matched by title, which relies on the same toChipTitle conversion used when
        // the chips were built above.
        binding.chipGroup.checkChipByText(selectedModification?.name?.toChipTitle())
        binding.chipGroup.onChipClickListener = {
            it.value?.let {
                onClickListener.invoke(it)
            }
        }
    }
}
