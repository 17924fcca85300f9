/*
 * Swaps a RecyclerView for a separate emptyView whenever emptyViewVisibleCondition holds. It
 * re-evaluates when emptyView or the adapter is set, and an EmptyViewDataObserver built with this
 * view is moved onto each new adapter. Every evaluation that finds both views present reports the
 * emptyView visibility to onEmptyViewStateChangeListener.
 */
package ru.ixvaza.app.presentation.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView

open class EmptyRecyclerView : RecyclerView {

    var emptyView: View? = null
        set(value) {
            field = value
            updateEmptyState()
        }

    /**
     * By default this is true only with an emptyView, an adapter and zero items. Replacing the
     * lambda changes when the swap happens, not whether updateEmptyState runs.
     */
    var emptyViewVisibleCondition: () -> Boolean =
        { emptyView != null && adapter != null && adapter?.itemCount == 0 }

    var onEmptyViewStateChangeListener: (Int) -> Unit = {}

    private val adapterDataObserver = EmptyViewDataObserver(this)

    /**
     * Показывает emptyView вместо списка, если выполняется emptyViewVisibleCondition,
     * и сообщает новую видимость emptyView слушателю
     */
    fun updateEmptyState() {
        // Local copies of the mutable properties allow the null checks to smart-cast.
        val emptyView = emptyView
        val adapter = adapter
        // Without an emptyView or adapter, visibility is left untouched and the listener is not
        // called.
        if (emptyView != null && adapter != null) {
            if (emptyViewVisibleCondition()) {
                this.isVisible = false
                emptyView.isVisible = true
            } else {
                this.isVisible = true
                emptyView.isVisible = false
            }
            onEmptyViewStateChangeListener(emptyView.visibility)
        }
    }

    /**
     * Переносит наблюдатель данных со старого адаптера на новый и обновляет пустое состояние
     */
    override fun setAdapter(adapter: Adapter<*>?) {
        // The observer is removed from the old adapter before super replaces it, so a detached
        // adapter stops notifying this view.
        this.adapter?.unregisterAdapterDataObserver(adapterDataObserver)
        super.setAdapter(adapter)
        adapter?.registerAdapterDataObserver(adapterDataObserver)
        // For setAdapter(null) this call does nothing, so both views keep their last visibility.
        updateEmptyState()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
}
