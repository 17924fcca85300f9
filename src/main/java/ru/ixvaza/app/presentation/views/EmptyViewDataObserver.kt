/*
 * Asks the EmptyRecyclerView to recheck its empty state after inserts, removals or a full change.
 * Item updates and moves, which keep the count, are not forwarded.
 */
package ru.ixvaza.app.presentation.views

import androidx.recyclerview.widget.RecyclerView

class EmptyViewDataObserver(private val recyclerView: EmptyRecyclerView) :
    RecyclerView.AdapterDataObserver() {

    override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) {
        recyclerView.updateEmptyState()
    }

    override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
        recyclerView.updateEmptyState()
    }

    override fun onChanged() {
        recyclerView.updateEmptyState()
    }
}
