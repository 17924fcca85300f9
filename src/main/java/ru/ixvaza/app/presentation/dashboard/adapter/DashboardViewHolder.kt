package ru.ixvaza.app.presentation.dashboard.adapter

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import dz.AdapterViewHolder
import ru.ixvaza.app.extensions.RecyclerViewScrollState
import rx.setScrollStateListener

/**
 * Extension function for observing recycler view state
 * Calls [saveState] each time scrolling stops at a position different from the last one
 */
fun AdapterViewHolder<*>.observeRvState(
    recyclerView: RecyclerView,
    saveState: () -> Unit,
) {
    // Starts unset so the first idle stop always triggers a save, even at position 0.
    var lastPosition = RecyclerView.NO_POSITION
    recyclerView.setScrollStateListener { rv, scrollState ->
        if (scrollState != RecyclerViewScrollState.IDLE) return@setScrollStateListener
        val layoutManager = rv.layoutManager as? LinearLayoutManager ?: return@setScrollStateListener
        val position = layoutManager.e2()
        // Skips saving when scrolling settles back at the same position, so repeated idle events
        // for one position save only once.
        if (lastPosition != position) {
            lastPosition = position
            saveState()
        }
    }
}
