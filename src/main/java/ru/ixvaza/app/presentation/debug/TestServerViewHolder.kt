/*
 * Binds a preset test server to a radio button showing its endpointName and selection. A click
 * reports the ServerItem through the listener, and the adapter then updates which item is
 * selected.
 */
package ru.ixvaza.app.presentation.debug

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import by.kirich1409.viewbindingdelegate.viewBinding
import app.extensions.inflateView
import ru.ixvaza.app.R
import ru.ixvaza.app.data.model.debug.ServerItem
import ru.ixvaza.app.databinding.ItemTestServerBinding

/**
 * Holder of server UI (radio button).
 */
class TestServerViewHolder(
    parent: ViewGroup,
    private val onClickListener: (ServerItem) -> Unit
) : RecyclerView.ViewHolder(
    parent.inflateView(R.layout.item_test_server)
) {

    private val binding by viewBinding(ItemTestServerBinding::bind)

    fun bind(item: ServerItem) {
        with(binding) {
            radioButton.text = item.endpointName
            radioButton.isChecked = item.isSelected
            radioButton.setOnClickListener {
                // Only the button's checked state flips here, to the inverse of item.isSelected;
                // the item's isSelected is changed by the adapter after the listener runs.
                radioButton.isChecked = !item.isSelected
                onClickListener(item)
            }
        }
    }
}
