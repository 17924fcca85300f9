/*
 * Shows one CatalogRangeFilter as a title, whole-number From and To fields and a RangeSlider
 * stepping by 1. The fields are parsed as Int and applied on the IME Done action or when focus
 * moves directly between them. Each apply clamps into [realMin, realMax] converted with toInt,
 * keeps From not above To, rewrites the edited field, moves the thumbs and reports the pair as
 * Floats through onRangeChange. Releasing the slider truncates its values, writes both fields and
 * reports them. Focus gains are reported through onCombinedCheckboxFocus and kept in focusedField
 * for the blur checks, and listeners hold the item from the bind that created them.
 */
package ru.ixvaza.app.presentation.catalog.filters.main.adapter.range

import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo.IME_ACTION_DONE
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.extensions.inflateView
import app.input.withLeadingSeparator
import app.slider.setup
import by.kirich1409.viewbindingdelegate.viewBinding
import com.google.android.material.slider.RangeSlider
import ru.ixvaza.app.R
import ru.ixvaza.app.data.model.catalog.filter.CatalogRangeFilter
import ru.ixvaza.app.data.model.catalog.filter.FocusedField
import app.binding.FilterPriceBinding as ItemCatalogFilterIntegerRangeBinding

class CatalogIntegerRangeFilterViewHolder(
    parent: ViewGroup,
    private val onRangeChange: (CatalogRangeFilter, Float, Float) -> Unit,
    private val onCombinedCheckboxFocus: (CatalogRangeFilter, FocusedField) -> Unit
) : RecyclerView.ViewHolder(
    parent.inflateView(R.layout.item_catalog_filter_integer_range)
) {

    companion object {
        private fun onFromFocusChanged(
            viewBinding: ItemCatalogFilterIntegerRangeBinding,
            holder: CatalogIntegerRangeFilterViewHolder,
            item: CatalogRangeFilter,
            view: View,
            hasFocus: Boolean
        ) {
            if (hasFocus) {
                viewBinding.priceFromEdit.let {
                    it.setText(it.text)
                }
                // On gain, the From field is reported for the captured item and recorded in
                // focusedField, which both blur checks read.
                FocusedField.FROM.let {
                    holder.onCombinedCheckboxFocus.invoke(item, it)
                    holder.focusedField = it
                }
            } else {
                // Apply the typed value only when focus moves straight to the other field
                if (viewBinding.priceToEdit.isFocused && holder.focusedField == FocusedField.FROM) {
                    // Passes only if From's blur runs before the To field's gain handler replaces
                    // FROM with TO; focus moving anywhere else leaves the typed number unapplied.
                    holder.applyFromInput(item)
                }
            }
        }

        private fun onToFocusChanged(
            viewBinding: ItemCatalogFilterIntegerRangeBinding,
            holder: CatalogIntegerRangeFilterViewHolder,
            item: CatalogRangeFilter,
            view: View,
            hasFocus: Boolean
        ) {
            if (hasFocus) {
                viewBinding.priceToEdit.let {
                    it.setText(it.text)
                }
                FocusedField.TO.let {
                    holder.onCombinedCheckboxFocus.invoke(item, it)
                    holder.focusedField = it
                }
            } else {
                // Mirrors the From case: To is applied only when focus goes straight to the From
                // field.
                if (viewBinding.priceFromEdit.isFocused && holder.focusedField == FocusedField.TO) {
                    holder.applyToInput(item)
                }
            }
        }

        private fun onFromEditorAction(
            holder: CatalogIntegerRangeFilterViewHolder,
            item: CatalogRangeFilter,
            view: TextView,
            actionId: Int,
            event: KeyEvent?
        ): Boolean {
            if (actionId == IME_ACTION_DONE) {
                holder.applyFromInput(item)
            }
            // Returning false leaves Done unconsumed, so the TextView's own handling still
            // follows.
            return false
        }

        private fun onToEditorAction(
            holder: CatalogIntegerRangeFilterViewHolder,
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

    private val binding by viewBinding(ItemCatalogFilterIntegerRangeBinding::bind)

    /**
     * Only the gain branches write this; bind never resets it, so it survives rebinding to a new
     * item.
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
            priceFromEdit.onFocusChangeListener = fromFocusListener
            priceToEdit.onFocusChangeListener = toFocusListener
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
            priceFromEdit.setOnEditorActionListener(fromEditorAction)
            priceToEdit.setOnEditorActionListener(toEditorAction)
        }
    }

    private fun applyFromInput(filter: CatalogRangeFilter) {
        with(binding) {
            // An empty From is 0 and an empty To is realMax.toInt(); the bounds use realMin and
            // realMax converted with toInt.
            val rawLeft = priceFromEdit.text.toString().ifEmpty { "0" }.toInt()
            val rightText = priceToEdit.text.toString()
            val rawRight = if (rightText.isEmpty()) {
                filter.realMax.toInt()
            } else {
                rightText.toInt()
            }
            // The upper bound for From is rawRight kept within [realMin, realMax], so the range is never empty.
            val newLeft = rawLeft.coerceIn(filter.realMin.toInt(), rawRight.coerceIn(filter.realMin.toInt(), filter.realMax.toInt()))
            // With realMin 10 and realMax 500: From "5" and To "600" give newLeft 10 and newRight
            // 500; From "300" and To "" give 300 and 500.
            val newRight = rawRight.coerceIn(newLeft, filter.realMax.toInt())
            // Only the From text is rewritten, so an empty To stays empty while the slider and
            // callback get realMax.toInt().
            priceFromEdit.setText(newLeft.toString())
            rangeSlider.setValues(newLeft.toFloat(), newRight.toFloat())
            onRangeChange.invoke(filter, newLeft.toFloat(), newRight.toFloat())
        }
    }

    private fun applyToInput(filter: CatalogRangeFilter) {
        with(binding) {
            val rawLeft = priceFromEdit.text.toString().ifEmpty { "0" }.toInt()
            val rightText = priceToEdit.text.toString()
            val rawRight = if (rightText.isEmpty()) {
                filter.realMax.toInt()
            } else {
                rightText.toInt()
            }
            val newRight = rawRight.coerceIn(rawLeft.coerceIn(filter.realMin.toInt(), filter.realMax.toInt()), filter.realMax.toInt())
            // With realMin 10 and realMax 500: From "300" and To "200" make the lower bound 300,
            // so newRight and newLeft are both 300 and the To field shows 300.
            val newLeft = rawLeft.coerceIn(filter.realMin.toInt(), newRight)
            // The From text is not rewritten here, so a From below realMin stays as typed while
            // the slider and callback use realMin.
            priceToEdit.setText(newRight.toString())
            rangeSlider.setValues(newLeft.toFloat(), newRight.toFloat())
            onRangeChange.invoke(filter, newLeft.toFloat(), newRight.toFloat())
        }
    }

    private class RangeSliderListener(
        private val viewBinding: ItemCatalogFilterIntegerRangeBinding,
        private val holder: CatalogIntegerRangeFilterViewHolder,
        private val item: CatalogRangeFilter
    ) : RangeSlider.OnSliderTouchListener {
        override fun onStartTrackingTouch(slider: RangeSlider) {}

        /**
         * Only the release is handled, so the fields change after a drag ends, not during it.
         */
        override fun onStopTrackingTouch(slider: RangeSlider) {
            val values = viewBinding.rangeSlider.values
            // toInt drops any fraction of each slider value, so 12.9 becomes 12, before the fields
            // and callback get it.
            val min = values[0].toInt()
            val max = values[1].toInt()
            viewBinding.priceFromEdit.setText(min.toString())
            viewBinding.priceToEdit.setText(max.toString())
            holder.onRangeChange.invoke(item, min.toFloat(), max.toFloat())
        }
    }

    fun bind(item: CatalogRangeFilter) {
        binding.run {
            rangeSlider.stepSize = 1f
            rangeSlider.setup()

            bindEditorActions(item)

            // The texts are item.from and item.to truncated with toInt; no input filter is set on
            // these fields.
            priceFromEdit.setText(item.from.toInt().toString())
            priceToEdit.setText(item.to.toInt().toString())
            // Listeners are detached first so the requestFocus calls below do not run handlers
            // built for the previous item; bindFocusListeners reattaches them.
            priceFromEdit.onFocusChangeListener = null
            priceToEdit.onFocusChangeListener = null
            // Any fieldFocused other than FROM, UNKNOWN included, focuses the To field with the
            // cursor at the end.
            if (item.isFocused) {
                if (item.fieldFocused == FocusedField.FROM) {
                    priceFromEdit.run {
                        requestFocus()
                        setSelection(length())
                    }
                } else {
                    priceToEdit.run {
                        requestFocus()
                        setSelection(length())
                    }
                }
            }

            bindFocusListeners(item)

            // Skipped when from exceeds to, which leaves the slider's bounds and thumbs from the
            // previous bind.
            if (item.from <= item.to) {
                val min = item.realMin.toInt().toFloat()
                val max = item.realMax.toInt().toFloat()
                rangeSlider.valueFrom = min
                rangeSlider.valueTo = max
                val from = item.from.toInt().toFloat()
                val to = item.to.toInt().toFloat()
                rangeSlider.setValues(from, to)
            }
            // Clearing first stops touch listeners from earlier binds of this recycled holder from
            // accumulating.
            rangeSlider.clearOnSliderTouchListeners()
            rangeSlider.addOnSliderTouchListener(RangeSliderListener(this, this@CatalogIntegerRangeFilterViewHolder, item))
            titleText.text = item.name + withLeadingSeparator(item)
        }
    }
}
