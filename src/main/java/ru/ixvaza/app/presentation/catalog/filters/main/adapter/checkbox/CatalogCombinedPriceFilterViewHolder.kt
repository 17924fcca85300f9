/*
 * Shows a price filter that pairs a from/to range with a list of price checkbox options, and
 * reports edits through three callbacks. The two text fields and a two-thumb range slider are kept
 * in step. Typed values are clamped when Done is pressed or focus moves between the fields, then
 * written to the slider and reported; releasing the slider writes both fields and reports.
 * Checkbox taps go through a nested CatalogCheckboxFilterAdapter, which forwards each option along
 * with the bound filter.
 */
package ru.ixvaza.app.presentation.catalog.filters.main.adapter.checkbox

import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.slider.RangeSlider
import by.kirich1409.viewbindingdelegate.viewBinding
import app.extensions.addDividerDecoration
import app.extensions.inflateView
import ru.ixvaza.app.R
import ru.ixvaza.app.data.model.catalog.filter.CatalogCheckboxFilterOption
import ru.ixvaza.app.data.model.catalog.filter.CatalogCombinedPriceFilter
import ru.ixvaza.app.data.model.catalog.filter.CatalogRangeFilter
import ru.ixvaza.app.data.model.catalog.filter.FocusedField
import app.binding.FilterBinding as ItemCatalogFilterPriceBinding
import slider.fixLabelBehavior

class CatalogCombinedPriceFilterViewHolder(
    parent: ViewGroup,
    private val onCombinedRangeChange: (filter: CatalogCombinedPriceFilter, from: Float, to: Float) -> Unit,
    private val onCombinedCheckboxClick: (CatalogCombinedPriceFilter, CatalogCheckboxFilterOption) -> Unit,
    private val onCombinedCheckboxFocus: (CatalogRangeFilter, FocusedField) -> Unit,
) : RecyclerView.ViewHolder(parent.inflateView(R.layout.item_catalog_filter_price)) {

    private val binding by viewBinding(ItemCatalogFilterPriceBinding::bind)
    private val checkboxAdapter = CatalogCheckboxFilterAdapter()

    /**
     * Last field that gained focus in this holder; it starts as UNKNOWN, bind never resets it, and
     * it decides which value a focus loss commits.
     */
    private var focusedField = FocusedField.UNKNOWN

    private fun setFocusListeners(filter: CatalogCombinedPriceFilter) {
        binding.editTextPriceFrom.setOnFocusChangeListener { _, hasFocus ->
            if (!hasFocus) {
                // Commits From only when focus moved straight to To and From was the last recorded
                // focus; losing focus to anything else commits nothing.
                if (binding.editTextPriceTo.isFocused && focusedField == FocusedField.FROM)
                    commitFromValue(filter)
            } else {
                binding.editTextPriceFrom.setText(binding.editTextPriceFrom.text)
                onCombinedCheckboxFocus(
                    filter.priceRangeFilter,
                    FocusedField.FROM
                )
                focusedField = FocusedField.FROM
            }
        }
        binding.editTextPriceTo.setOnFocusChangeListener { _, hasFocus ->
            if (!hasFocus) {
                if (binding.editTextPriceFrom.isFocused && focusedField == FocusedField.TO)
                    commitToValue(filter)
            } else {
                binding.editTextPriceTo.setText(binding.editTextPriceTo.text)
                onCombinedCheckboxFocus(
                    filter.priceRangeFilter,
                    FocusedField.TO
                )
                focusedField = FocusedField.TO
            }
        }
    }

    private fun setEditorActionListeners(filter: CatalogCombinedPriceFilter) {
        binding.editTextPriceFrom.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE) commitFromValue(filter)
            // Returning false leaves the action unconsumed, so the editor's default handling for
            // Done still runs.
            false
        }
        binding.editTextPriceTo.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE) commitToValue(filter)
            false
        }
    }

    private fun commitFromValue(filter: CatalogCombinedPriceFilter) {
        // An empty From means 0 and an empty To means realMax. From is clamped to [realMin, to],
        // with to first held within [realMin, realMax], then To to [fixedFrom, realMax]. For
        // example, with realMin 100, realMax 5000, From 7000
        // and To empty, to is 5000, fixedFrom is 5000 and fixedTo is 5000.
        val from = binding.editTextPriceFrom.text.toString().ifEmpty { "0" }.toInt()
        // Only the From field is rewritten with the clamped value; To keeps its text, so an empty
        // To stays empty while the slider sits at realMax.
        val to = binding.editTextPriceTo.text.toString().let {
            if (it.isEmpty()) filter.priceRangeFilter.realMax.toInt() else it.toInt()
        }
        val fixedFrom = from.coerceIn(
            filter.priceRangeFilter.realMin.toInt(),
            to.coerceIn(filter.priceRangeFilter.realMin.toInt(), filter.priceRangeFilter.realMax.toInt())
        )
        val fixedTo = to.coerceIn(fixedFrom, filter.priceRangeFilter.realMax.toInt())
        binding.editTextPriceFrom.setText("$fixedFrom")
        binding.rangeSlider.setValues(
            fixedFrom.toFloat(),
            fixedTo.toFloat()
        )
        onCombinedRangeChange.invoke(
            filter,
            fixedFrom.toFloat(),
            fixedTo.toFloat()
        )
    }

    /**
     * Works like commitFromValue with the roles swapped: To is clamped between from (held within
     * realMin and realMax) and realMax, then From between realMin and fixedTo. With realMin 100,
     * realMax 5000, From 3000 and To 50, fixedTo is 3000 and fixedFrom is 3000. With From empty,
     * from 0 becomes 100 as the lower bound for To, and fixedFrom is 100.
     */
    private fun commitToValue(filter: CatalogCombinedPriceFilter) {
        val from = binding.editTextPriceFrom.text.toString().ifEmpty { "0" }.toInt()
        val to =
            binding.editTextPriceTo.text.toString().let {
                if (it.isEmpty()) filter.priceRangeFilter.realMax.toInt() else it.toInt()
            }
        val fixedTo =
            to.coerceIn(
                from.coerceIn(filter.priceRangeFilter.realMin.toInt(), filter.priceRangeFilter.realMax.toInt()),
                filter.priceRangeFilter.realMax.toInt()
            )
        val fixedFrom =
            from.coerceIn(filter.priceRangeFilter.realMin.toInt(), fixedTo)
        // Only To is rewritten here; From keeps its typed text even when fixedFrom differs from
        // it.
        binding.editTextPriceTo.setText("$fixedTo")
        binding.rangeSlider.setValues(
            fixedFrom.toFloat(),
            fixedTo.toFloat()
        )
        onCombinedRangeChange.invoke(
            filter,
            fixedFrom.toFloat(),
            fixedTo.toFloat()
        )
    }

    /**
     * Sets every listener again for the given item, since a recycled holder may still hold
     * listeners that capture an earlier item.
     */
    fun bind(item: CatalogCombinedPriceFilter) {
        binding.apply {
            rangeSlider.setStepSize(1F)
            rangeSlider.fixLabelBehavior()
            setEditorActionListeners(item)
            // Устанавливаем текущие значения
            binding.editTextPriceFrom.setText("${item.priceRangeFilter.from.toInt()}")
            binding.editTextPriceTo.setText("${item.priceRangeFilter.to.toInt()}")
            // The focus listeners are removed before focus is restored, so the programmatic
            // requestFocus neither reports focus nor commits a value; they are attached again once
            // focus is settled.
            binding.editTextPriceFrom.onFocusChangeListener = null
            binding.editTextPriceTo.onFocusChangeListener = null
            // Puts the cursor at the end of whichever field the filter marks as focused; any
            // fieldFocused other than FROM, including UNKNOWN, selects To.
            if (item.priceRangeFilter.isFocused) {
                if (item.priceRangeFilter.fieldFocused == FocusedField.FROM) {
                    binding.editTextPriceFrom.requestFocus()
                    binding.editTextPriceFrom.apply { setSelection(length()) }
                } else {
                    binding.editTextPriceTo.requestFocus()
                    binding.editTextPriceTo.apply { setSelection(length()) }
                }
            }
            setFocusListeners(item)
            // Slider bounds and values are updated only when from <= to; otherwise the slider
            // keeps the bounds and values it already had.
            if (item.priceRangeFilter.from <= item.priceRangeFilter.to) {
                rangeSlider.valueFrom = item.priceRangeFilter.realMin.toInt().toFloat()
                rangeSlider.valueTo = item.priceRangeFilter.realMax.toInt().toFloat()
                rangeSlider.setValues(
                    item.priceRangeFilter.from.toInt().toFloat(),
                    item.priceRangeFilter.to.toInt().toFloat()
                )
            }
            // Clearing first leaves a single touch listener, tied to the current item, across
            // rebinds.
            rangeSlider.clearOnSliderTouchListeners()
            rangeSlider.addOnSliderTouchListener(
                object : RangeSlider.OnSliderTouchListener {
                    override fun onStartTrackingTouch(slider: RangeSlider) {}

                    // Reports only when a drag ends; both thumb values are cut to whole numbers
                    // and written to the fields without the clamping that the commit methods
                    // apply.
                    override fun onStopTrackingTouch(slider: RangeSlider) {
                        val from = binding.rangeSlider.values[0].toInt()
                        val to = binding.rangeSlider.values[1].toInt()
                        binding.editTextPriceFrom.setText("$from")
                        binding.editTextPriceTo.setText("$to")
                        onCombinedRangeChange.invoke(
                            item,
                            from.toFloat(),
                            to.toFloat()
                        )
                    }
                }
            )

            recyclerFilters.adapter = checkboxAdapter
            // The RecyclerView is reused across binds, so the divider is added only on the first
            // bind.
            if (recyclerFilters.itemDecorationCount == 0) {
                recyclerFilters.addDividerDecoration()
            }
            checkboxAdapter.submitList(item.priceCheckboxFilter.options)
            // Holders take the adapter's callback when they are created, so this lambda, and the
            // item it captures, reaches only checkbox rows created after this call.
            checkboxAdapter.setOnItemClick { option -> onCombinedCheckboxClick.invoke(item, option) }
            textViewTitle.text = item.name
        }
    }
}
