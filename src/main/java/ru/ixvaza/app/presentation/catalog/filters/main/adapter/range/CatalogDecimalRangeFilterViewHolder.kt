/*
 * Shows one CatalogRangeFilter as a title, a From field, a To field and a RangeSlider, with values
 * kept to one decimal. Typed values are applied on the IME Done action or when focus passes
 * directly from one field to the other. Each apply clamps both ends into [realMin, realMax] with
 * From not above To, rewrites the edited field, moves the thumbs and reports the pair through
 * onRangeChange. Releasing the slider writes its values into both fields and reports them too.
 * Focus gains go to onCombinedCheckboxFocus and into focusedField, which the blur handlers read,
 * and every listener captures the item of the bind that created it.
 */
package ru.ixvaza.app.presentation.catalog.filters.main.adapter.range

import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo.IME_ACTION_DONE
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.extensions.inflateView
import app.input.DecimalInputFilter
import app.input.roundToOneDecimal
import app.input.withLeadingSeparator
import app.slider.setup
import by.kirich1409.viewbindingdelegate.viewBinding
import com.google.android.material.slider.RangeSlider
import ru.ixvaza.app.R
import ru.ixvaza.app.data.model.catalog.filter.CatalogRangeFilter
import ru.ixvaza.app.data.model.catalog.filter.FocusedField
import app.binding.PriceRangeFilterBinding as ItemCatalogFilterDecimalRangeBinding

class CatalogDecimalRangeFilterViewHolder(
    parent: ViewGroup,
    private val onRangeChange: (CatalogRangeFilter, Float, Float) -> Unit,
    private val onCombinedCheckboxFocus: (CatalogRangeFilter, FocusedField) -> Unit
) : RecyclerView.ViewHolder(
    parent.inflateView(R.layout.item_catalog_filter_decimal_range)
) {

    companion object {
        private fun onFromFocusChanged(
            viewBinding: ItemCatalogFilterDecimalRangeBinding,
            holder: CatalogDecimalRangeFilterViewHolder,
            item: CatalogRangeFilter,
            view: View,
            hasFocus: Boolean
        ) {
            if (hasFocus) {
                viewBinding.editTextPriceFrom.let {
                    it.setText(it.text)
                }
                // On gain, the field is reported for the item captured at bind time and stored in
                // focusedField for the blur checks below.
                FocusedField.FROM.let {
                    holder.onCombinedCheckboxFocus.invoke(item, it)
                    holder.focusedField = it
                }
            } else {
                // Apply the typed value only when focus moves straight to the other field
                if (viewBinding.editTextPriceTo.isFocused && holder.focusedField == FocusedField.FROM) {
                    // focusedField changes only in the gain branches, so this passes only if
                    // From's blur runs before the To field's gain handler sets TO; moving focus to
                    // any other view leaves the typed text unapplied.
                    holder.applyFromInput(item)
                }
            }
        }

        private fun onToFocusChanged(
            viewBinding: ItemCatalogFilterDecimalRangeBinding,
            holder: CatalogDecimalRangeFilterViewHolder,
            item: CatalogRangeFilter,
            view: View,
            hasFocus: Boolean
        ) {
            if (hasFocus) {
                viewBinding.editTextPriceTo.let {
                    it.setText(it.text)
                }
                FocusedField.TO.let {
                    holder.onCombinedCheckboxFocus.invoke(item, it)
                    holder.focusedField = it
                }
            } else {
                // The To value is applied only when focus goes straight to the From field while
                // focusedField still reads TO.
                if (viewBinding.editTextPriceFrom.isFocused && holder.focusedField == FocusedField.TO) {
                    holder.applyToInput(item)
                }
            }
        }

        private fun onFromEditorAction(
            holder: CatalogDecimalRangeFilterViewHolder,
            item: CatalogRangeFilter,
            view: TextView,
            actionId: Int,
            event: KeyEvent?
        ): Boolean {
            if (actionId == IME_ACTION_DONE) {
                holder.applyFromInput(item)
            }
            // Returning false leaves the action unconsumed, so the TextView still runs its default
            // handling after the value is applied.
            return false
        }

        private fun onToEditorAction(
            holder: CatalogDecimalRangeFilterViewHolder,
            item: CatalogRangeFilter,
            view: TextView,
            actionId: Int,
            event: KeyEvent?
        ): Boolean {
            if (actionId == IME_ACTION_DONE) {
                holder.applyToInput(item)
            }
            return false
        }
    }

    private val binding by viewBinding(ItemCatalogFilterDecimalRangeBinding::bind)

    /**
     * Starts as UNKNOWN and is not reset by bind, so it carries over when the holder is rebound to
     * another item.
     */
    private var focusedField: FocusedField = FocusedField.UNKNOWN

    private fun bindFocusListeners(item: CatalogRangeFilter) {
        val fromFocusListener = View.OnFocusChangeListener { view, hasFocus ->
            onFromFocusChanged(binding, this, item, view, hasFocus)
        }
        val toFocusListener = View.OnFocusChangeListener { view, hasFocus ->
            onToFocusChanged(binding, this, item, view, hasFocus)
        }
        binding.run {
            editTextPriceFrom.onFocusChangeListener = fromFocusListener
            editTextPriceTo.onFocusChangeListener = toFocusListener
        }
    }

    private fun bindEditorActions(item: CatalogRangeFilter) {
        val fromEditorAction = TextView.OnEditorActionListener { view, actionId, event ->
            onFromEditorAction(this, item, view, actionId, event)
        }
        val toEditorAction = TextView.OnEditorActionListener { view, actionId, event ->
            onToEditorAction(this, item, view, actionId, event)
        }
        binding.run {
            editTextPriceFrom.setOnEditorActionListener(fromEditorAction)
            editTextPriceTo.setOnEditorActionListener(toEditorAction)
        }
    }

    private fun applyFromInput(filter: CatalogRangeFilter) {
        with(binding) {
            // An empty From counts as 0.0 and an empty To as realMax; only the From text is
            // rewritten below.
            val rawLeft = editTextPriceFrom.text.toString().ifEmpty { "0.0" }.toFloat()
            val rightText = editTextPriceTo.text.toString()
            val rawRight = if (rightText.isEmpty()) {
                roundToOneDecimal(filter.realMax.toFloat())
            } else {
                rightText.toFloat()
            }
            // The upper bound is the To value kept within [realMin, realMax], so From can never
            // pass To and the range is never empty.
            val newLeft = rawLeft.coerceIn(roundToOneDecimal(filter.realMin.toFloat()), rawRight.coerceIn(roundToOneDecimal(filter.realMin.toFloat()), roundToOneDecimal(filter.realMax.toFloat())))
            // With realMin 0 and realMax 100: From "150" and To "" give an upper bound of 100, so
            // both ends become 100; From "80" and To "50" give an upper bound of 50, so both ends
            // become 50.
            val newRight = rawRight.coerceIn(newLeft, roundToOneDecimal(filter.realMax.toFloat()))
            // The To text stays as typed, so an empty To stays empty while the slider and callback
            // use realMax.
            editTextPriceFrom.setText(newLeft.toString())
            rangeSlider.setValues(newLeft, newRight)
            onRangeChange.invoke(filter, roundToOneDecimal(newLeft), roundToOneDecimal(newRight))
        }
    }

    private fun applyToInput(filter: CatalogRangeFilter) {
        with(binding) {
            val rawLeft = editTextPriceFrom.text.toString().ifEmpty { "0.0" }.toFloat()
            val rightText = editTextPriceTo.text.toString()
            val rawRight = if (rightText.isEmpty()) {
                roundToOneDecimal(filter.realMax.toFloat())
            } else {
                rightText.toFloat()
            }
            // The lower bound is From kept within [realMin, realMax], so the range is never empty.
            val newRight = rawRight.coerceIn(rawLeft.coerceIn(roundToOneDecimal(filter.realMin.toFloat()), roundToOneDecimal(filter.realMax.toFloat())), roundToOneDecimal(filter.realMax.toFloat()))
            // With realMin 0 and realMax 100: From "80" and To "50" raise To to 80 and leave From
            // at 80; From "" and To "150" give 0 and 100. Only the To text is rewritten.
            val newLeft = rawLeft.coerceIn(roundToOneDecimal(filter.realMin.toFloat()), newRight)
            editTextPriceTo.setText(newRight.toString())
            rangeSlider.setValues(newLeft, newRight)
            onRangeChange.invoke(filter, roundToOneDecimal(newLeft), roundToOneDecimal(newRight))
        }
    }

    /**
     * Built anew on each bind for the current item; only the touch release is handled, so dragging
     * alone changes neither field.
     */
    private class RangeSliderListener(
        private val viewBinding: ItemCatalogFilterDecimalRangeBinding,
        private val holder: CatalogDecimalRangeFilterViewHolder,
        private val item: CatalogRangeFilter
    ) : RangeSlider.OnSliderTouchListener {
        override fun onStartTrackingTouch(slider: RangeSlider) {}

        override fun onStopTrackingTouch(slider: RangeSlider) {
            val values = viewBinding.rangeSlider.values
            val min = roundToOneDecimal(values[0])
            val max = roundToOneDecimal(values[1])
            // Both fields and the callback get the same roundToOneDecimal values read back from
            // the slider.
            viewBinding.editTextPriceFrom.setText(min.toString())
            viewBinding.editTextPriceTo.setText(max.toString())
            holder.onRangeChange.invoke(item, min, max)
        }
    }

    fun bind(item: CatalogRangeFilter) {
        binding.run {
            rangeSlider.stepSize = 0.1f
            rangeSlider.setup()

            bindEditorActions(item)

            // Both fields get a DecimalInputFilter before their texts are set from item.from and
            // item.to.
            editTextPriceFrom.filters = arrayOf(DecimalInputFilter())
            editTextPriceTo.filters = arrayOf(DecimalInputFilter())
            editTextPriceFrom.setText(roundToOneDecimal(item.from.toFloat()).toString())
            editTextPriceTo.setText(roundToOneDecimal(item.to.toFloat()).toString())
            // Focus listeners are detached before focus is restored, so the requestFocus calls
            // below do not reach handlers built for the previously bound item; bindFocusListeners
            // reattaches them afterwards.
            editTextPriceFrom.onFocusChangeListener = null
            editTextPriceTo.onFocusChangeListener = null
            // Any fieldFocused other than FROM, including UNKNOWN, puts focus on the To field,
            // with the cursor at the end of the text.
            if (item.isFocused) {
                if (item.fieldFocused == FocusedField.FROM) {
                    editTextPriceFrom.run {
                        requestFocus()
                        setSelection(length())
                    }
                } else {
                    editTextPriceTo.run {
                        requestFocus()
                        setSelection(length())
                    }
                }
            }

            bindFocusListeners(item)

            // Bounds and thumbs change only when from does not exceed to; otherwise the slider
            // keeps what it had from its previous bind.
            if (item.from <= item.to) {
                val min = roundToOneDecimal(item.realMin.toFloat())
                val max = roundToOneDecimal(item.realMax.toFloat())
                rangeSlider.valueFrom = min
                rangeSlider.valueTo = max
                val from = roundToOneDecimal(item.from.toFloat())
                val to = roundToOneDecimal(item.to.toFloat())
                rangeSlider.setValues(from, to)
            }
            // Clearing first keeps listeners from earlier binds of this recycled holder from
            // piling up and reporting stale items.
            rangeSlider.clearOnSliderTouchListeners()
            rangeSlider.addOnSliderTouchListener(RangeSliderListener(this, this@CatalogDecimalRangeFilterViewHolder, item))
            textViewTitle.text = item.name + withLeadingSeparator(item)
        }
    }
}
