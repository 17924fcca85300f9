/*
 * Shows a catalog search-categories block in one of two modes, chosen on every bind. When any
 * image filter of the block is active, a card shows the selected option with a close button.
 * Otherwise a horizontal grid shows all options of all the block's filters, sorted by quantity.
 * Grid clicks go through one lambda that pairs the option with the block last bound to the grid.
 */
package ru.ixvaza.app.presentation.catalog.listing.elements.categories

import android.annotation.SuppressLint
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import by.kirich1409.viewbindingdelegate.viewBinding
import app.extensions.getLocalizedResources
import app.extensions.inflateView
import ru.ixvaza.app.R
import ru.ixvaza.app.data.model.catalog.filter.CatalogImageFilterOption
import ru.ixvaza.app.data.model.catalog.listing.itemtypes.CatalogListingSearchCategoriesBlock
import app.binding.ItemSearchCategoriesBinding

internal class CatalogListingSearchCategoriesViewHolder(
    parent: ViewGroup,
    private val onClickListener: (CatalogListingSearchCategoriesBlock, CatalogImageFilterOption) -> Unit,
    private val onCloseClickListener: () -> Unit
) : RecyclerView.ViewHolder(
    parent.inflateView(R.layout.item_search_categories)
) {

    private val binding: ItemSearchCategoriesBinding by viewBinding { viewHolder: RecyclerView.ViewHolder ->
        ItemSearchCategoriesBinding.bind(viewHolder.itemView)
    }

    private val adapter = SearchCategoriesAdapter()

    /**
     * Set only in grid mode, so it keeps the previous grid block while the applied card is shown.
     */
    private var currentBlock: CatalogListingSearchCategoriesBlock? = null

    /**
     * Reads currentBlock at click time, so a recycled holder reports its latest block; clicks
     * before any grid bind are dropped.
     */
    private val onOptionClick: (CatalogImageFilterOption) -> Unit = { option ->
        currentBlock?.let { onClickListener(it, option) }
    }

    /**
     * Two spans in a horizontal layout are two rows; this one instance is reused, and only its
     * span lookup changes per bind.
     */
    private val layoutManager =
        GridLayoutManager(binding.root.context, 2, RecyclerView.HORIZONTAL, false)

    private fun bindAppliedCategory(block: CatalogListingSearchCategoriesBlock) = with(binding) {
        // Takes the first option with value true, scanning the filters in order; if there is none,
        // title and count become empty text.
        val category = block.imageFilters
            .flatMap { it.options }
            .firstOrNull { it.value }

        categoryTitle.text = category?.name.orEmpty()
        // The quantity both picks the plural form and fills in its number.
        textViewSearchCategoryCount.text =
            if (category != null) textViewSearchCategoryCount.context.getLocalizedResources().getQuantityString(
                R.plurals.search_category_total,
                category.quantity,
                category.quantity
            )
            else ""

        closeImage.setOnClickListener {
            onCloseClickListener()
        }
    }

    private fun bindRecycler(block: CatalogListingSearchCategoriesBlock) = with(binding) {
        recyclerSearchCategories.adapter = adapter
        layoutManager.spanSizeLookup = BlockSpanSizeLookup(block)
        recyclerSearchCategories.layoutManager = layoutManager

        // Stored before the list is submitted so that clicks on the new items pair with this
        // block.
        currentBlock = block
        val categories = block.imageFilters.flatMap { it.options }
        // sortedWith is stable, so equal counts keep their filter order: quantities 5, 12, 5
        // become 12, 5, 5.
        adapter.submitList(categories.sortedWith(OptionCountComparator()))
        adapter.onItemClick = onOptionClick
    }

    @SuppressLint("ClickableViewAccessibility")
    fun bind(item: CatalogListingSearchCategoriesBlock) {
        if (item.imageFilters.any { it.isActive() }) {
            binding.recyclerSearchCategories.isVisible = false
            binding.cardViewAppliedCategory.isVisible = true
            bindAppliedCategory(item)
        } else {
            binding.recyclerSearchCategories.isVisible = true
            binding.cardViewAppliedCategory.isVisible = false
            bindRecycler(item)
        }
    }

    // Orders options by quantity, largest first
    private class OptionCountComparator : Comparator<CatalogImageFilterOption> {

        override fun compare(
            option1: CatalogImageFilterOption,
            option2: CatalogImageFilterOption
        ): Int {
            return if (option1.quantity > option2.quantity) {
                -1
            } else if (option1.quantity == option2.quantity) {
                0
            } else {
                1
            }
        }
    }

    // Options share a column only when there are more than two of them
    private class BlockSpanSizeLookup(
        private val block: CatalogListingSearchCategoriesBlock
    ) : GridLayoutManager.SpanSizeLookup() {

        override fun getSpanSize(position: Int): Int {
            // Every position gets the same size: three options give 1 each, filling two rows; two
            // options give 2 each, one per column.
            return if (block.imageFilters.flatMap { it.options }.size > 2) 1 else 2
        }
    }
}
