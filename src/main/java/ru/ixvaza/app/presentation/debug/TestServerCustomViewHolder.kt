/*
 * Binds the custom-server row, a radio button with a text field, to a ServerItem. Edits to the
 * field update the item's endpointName and are reported, but only while the radio button is
 * checked. Clicks on the radio button report the current text.
 */
package ru.ixvaza.app.presentation.debug

import android.view.ViewGroup
import androidx.core.widget.doOnTextChanged
import androidx.recyclerview.widget.RecyclerView
import by.kirich1409.viewbindingdelegate.viewBinding
import app.extensions.inflateView
import ru.ixvaza.app.R
import ru.ixvaza.app.data.model.debug.ServerItem
import ru.ixvaza.app.databinding.ItemTestServerCustomBinding

/**
 * Holder of custom server UI (input item).
 */
class TestServerCustomViewHolder(
    parent: ViewGroup,
    private val onCustomClickListener: (String) -> Unit,
    private val onCustomTextChangedListener: (String) -> Unit
) : RecyclerView.ViewHolder(
    parent.inflateView(R.layout.item_test_server_custom)
) {

    private val binding by viewBinding(ItemTestServerCustomBinding::bind)

    // Set up view data
    fun bind(item: ServerItem) {
        with(binding) {
            // Typing is written back and reported only while the row's radio is checked and the
            // text differs from the stored name, so edits to an unchecked row are not sent.
            editTextCustomServer.doOnTextChanged { text, _, _, _ ->
                if (debugNewRadio.isChecked && item.endpointName != text.toString()) {
                    item.endpointName = text.toString()
                    onCustomTextChangedListener(text.toString())
                }
            }
            debugNewRadio.isChecked = item.isSelected
            debugNewRadio.setOnClickListener {
                // The check state is set from the inverse of item.isSelected and the item is left
                // unchanged here; the listener receives the raw text for the adapter to act on.
                debugNewRadio.isChecked = !item.isSelected
                onCustomClickListener(editTextCustomServer.text.toString())
            }
        }
    }
}
