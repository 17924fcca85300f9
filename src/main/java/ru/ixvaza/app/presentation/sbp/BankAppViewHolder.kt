/*
 * Shows one bank app row: inflates item_bank_app, binds its name and logo, and passes taps on the
 * container to the callback given at construction.
 */
package ru.ixvaza.app.presentation.sbp

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.binding.BankItemBinding
import app.extensions.inflateView
import by.kirich1409.viewbindingdelegate.viewBinding
import ru.ixvaza.app.R
import ru.ixvaza.app.data.model.sbp.BankAppWrapper
import ru.ixvaza.app.extensions.loadImage

class BankAppViewHolder(
    parent: ViewGroup,
    private val onItemClick: (BankAppWrapper) -> Unit
) : RecyclerView.ViewHolder(
    parent.inflateView(R.layout.item_bank_app)
) {
    private val binding by viewBinding(BankItemBinding::bind)

    /**
     * The click listener is reset on every bind, so a recycled holder reports the item it now
     * shows.
     */
    fun bind(bankApp: BankAppWrapper) = with(binding) {
        bankName.text = bankApp.name
        bankLogo.loadImage(bankApp.logoUrl)

        bankContainer.setOnClickListener { onItemClick(bankApp) }
    }
}
