/*
 * Shows a list of catalog filters in a RecyclerView, choosing one of four view holder kinds for
 * each filter by its type and, for range filters, by whether their bounds are integers. The
 * setters store user-action callbacks in fields, and onCreateViewHolder hands the current field
 * values to each new holder. So the setters must run before holders are created. A holder built
 * earlier keeps the callback it was given, even if a setter runs later.
 */
package ru.ixvaza.app.presentation.catalog.filters.main.adapter

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import app.di.dashboard.BaseListAdapter

import ru.ixvaza.app.data.model.catalog.filter.CatalogCheckboxFilter
import ru.ixvaza.app.data.model.catalog.filter.CatalogCheckboxFilterOption
import ru.ixvaza.app.data.model.catalog.filter.CatalogCombinedPriceFilter
import ru.ixvaza.app.data.model.catalog.filter.CatalogFilter
import ru.ixvaza.app.data.model.catalog.filter.CatalogRangeFilter
import ru.ixvaza.app.data.model.catalog.filter.FocusedField
import ru.ixvaza.app.presentation.catalog.filters.main.adapter.checkbox.CatalogCombinedPriceFilterViewHolder
import ru.ixvaza.app.presentation.catalog.filters.main.adapter.range.CatalogDecimalRangeFilterViewHolder
import ru.ixvaza.app.presentation.catalog.filters.main.adapter.range.CatalogIntegerRangeFilterViewHolder
import ru.ixvaza.app.presentation.catalog.filters.main.adapter.tag.CatalogTagFilterViewHolder

/**
 * Items come from BaseListAdapter's items list. Every item must be a CatalogCheckboxFilter, a
 * CatalogRangeFilter or a CatalogCombinedPriceFilter, because onBindViewHolder casts each item to
 * the type that matches its view type.
 */
class CatalogFilterAdapter : BaseListAdapter<CatalogFilter, RecyclerView.ViewHolder>() {
    /**
     * Every callback field starts as a no-op lambda, so a holder created before its setter was
     * called receives a callback that does nothing.
     */
    private var onTagOptionClick: (CatalogCheckboxFilter, CatalogCheckboxFilterOption) -> Unit =
        { _, _ -> }
    private var onRangeOptionClick: (CatalogRangeFilter, Float, Float) -> Unit =
        { _, _, _ -> }
    private var onCombinedRangeChange: (CatalogCombinedPriceFilter, Float, Float) -> Unit =
        { _, _, _ -> }
    private var onCombinedCheckboxClick: (CatalogCombinedPriceFilter, CatalogCheckboxFilterOption) -> Unit =
        { _, _ -> }
    /**
     * This focus callback is shared by the integer range, decimal range and combined price
     * holders, not only by the combined one.
     */
    private var onCombinedCheckboxFocus: (CatalogRangeFilter, FocusedField) -> Unit =
        { _, _ -> }
    private var onDescriptionClick: (CatalogCheckboxFilter) -> Unit =
        { _ -> }
    private var onShowAllClick: (CatalogCheckboxFilter) -> Unit =
        { _ -> }

    /**
     * Each setter only replaces the stored field, so it reaches holders created afterwards but not
     * holders that already exist.
     */
    fun setOnCombinedCheckboxClick(
        callback: (CatalogCombinedPriceFilter, CatalogCheckboxFilterOption) -> Unit
    ) {
        onCombinedCheckboxClick = callback
    }

    fun setOnCombinedCheckboxFocus(
        callback: (CatalogRangeFilter, FocusedField) -> Unit
    ) {
        onCombinedCheckboxFocus = callback
    }

    fun setOnCombinedRangeChange(callback: (CatalogCombinedPriceFilter, Float, Float) -> Unit) {
        onCombinedRangeChange = callback
    }

    fun setOnDescriptionClick(callback: (CatalogCheckboxFilter) -> Unit) {
        onDescriptionClick = callback
    }

    fun setOnRangeOptionClick(
        callback: (CatalogRangeFilter, Float, Float) -> Unit
    ) {
        onRangeOptionClick = callback
    }

    fun setOnShowAllClick(callback: (CatalogCheckboxFilter) -> Unit) {
        onShowAllClick = callback
    }

    fun setOnTagOptionClick(
        callback: (CatalogCheckboxFilter, CatalogCheckboxFilterOption) -> Unit
    ) {
        onTagOptionClick = callback
    }

    /**
     * For example, a CatalogRangeFilter at position 0 whose hasIntegerBounds() is true maps to 1,
     * and the integer range holder is used. Any item that is neither a checkbox nor a range filter
     * falls through to the combined price type.
     */
    override fun getItemViewType(position: Int): Int {
        return when (val item = items[position]) {
            is CatalogCheckboxFilter -> FILTER_VIEW_TYPE_TAG
            is CatalogRangeFilter -> if (item.hasIntegerBounds()) {
                FILTER_VIEW_TYPE_INTEGER_RANGE
            } else {
                FILTER_VIEW_TYPE_DECIMAL_RANGE
            }

            else -> FILTER_VIEW_TYPE_COMBINED_PRICE
        }
    }

    /**
     * The view type is worked out again from the item at this position, so the item must not have
     * changed type since its holder was created, or the cast below fails.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (getItemViewType(position)) {
            FILTER_VIEW_TYPE_TAG ->
                (holder as CatalogTagFilterViewHolder).bind(items[position] as CatalogCheckboxFilter)

            FILTER_VIEW_TYPE_INTEGER_RANGE ->
                (holder as CatalogIntegerRangeFilterViewHolder).bind(items[position] as CatalogRangeFilter)

            FILTER_VIEW_TYPE_DECIMAL_RANGE ->
                (holder as CatalogDecimalRangeFilterViewHolder).bind(items[position] as CatalogRangeFilter)

            else ->
                (holder as CatalogCombinedPriceFilterViewHolder).bind(items[position] as CatalogCombinedPriceFilter)
        }
    }

    /**
     * Because each callback is read here, at creation time, what a holder receives depends on
     * which setters ran before this call. Any viewType other than 0, 1 or 2 builds a combined
     * price holder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            FILTER_VIEW_TYPE_TAG -> CatalogTagFilterViewHolder(
                parent = parent,
                onClickListener = onTagOptionClick,
                descriptionListener = onDescriptionClick,
                showAllListener = onShowAllClick
            )

            FILTER_VIEW_TYPE_INTEGER_RANGE -> CatalogIntegerRangeFilterViewHolder(
                parent = parent,
                onRangeChange = onRangeOptionClick,
                onCombinedCheckboxFocus = onCombinedCheckboxFocus
            )

            FILTER_VIEW_TYPE_DECIMAL_RANGE -> CatalogDecimalRangeFilterViewHolder(
                parent = parent,
                onRangeChange = onRangeOptionClick,
                onCombinedCheckboxFocus = onCombinedCheckboxFocus
            )

            else -> CatalogCombinedPriceFilterViewHolder(
                parent = parent,
                onCombinedRangeChange = onCombinedRangeChange,
                onCombinedCheckboxClick = onCombinedCheckboxClick,
                onCombinedCheckboxFocus = onCombinedCheckboxFocus
            )
        }
    }

    /**
     * These values are used only to tell the holder kinds apart, so they need only be distinct.
     * Type 3 is returned by getItemViewType, but creation and binding reach it through their else
     * branches.
     */
    companion object {
        private const val FILTER_VIEW_TYPE_TAG = 0
        private const val FILTER_VIEW_TYPE_INTEGER_RANGE = 1
        private const val FILTER_VIEW_TYPE_DECIMAL_RANGE = 2
        private const val FILTER_VIEW_TYPE_COMBINED_PRICE = 3
    }
}
