/*
 * Builds and binds bank app rows.
 */
package ru.ixvaza.app.presentation.sbp

import android.view.ViewGroup
import app.di.dashboard.BaseListAdapter
import ru.ixvaza.app.data.model.sbp.BankAppWrapper

class BankAppsAdapter : BaseListAdapter<BankAppWrapper, BankAppViewHolder>() {

    var onBankClicked: (BankAppWrapper) -> Unit = {}

    override fun onBindViewHolder(holder: BankAppViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    /**
     * Each holder keeps the callback read here, so onBankClicked must be set before rows are
     * created; later changes do not reach existing holders.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BankAppViewHolder {
        return BankAppViewHolder(parent, onBankClicked)
    }
}
