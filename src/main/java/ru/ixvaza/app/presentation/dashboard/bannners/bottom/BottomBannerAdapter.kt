/*
 * Binds a diffed list of banner items to bottom-banner holders, passing each new holder whichever
 * click and scroll callbacks the adapter's properties hold at the moment that holder is created.
 */
package ru.ixvaza.app.presentation.dashboard.bannners.bottom

import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import app.ui.diff.DiffCallbackFactory
import ru.ixvaza.app.data.model.main.BannerItem

class BottomBannerAdapter(
    diffUtilItemCallbackFactory: DiffCallbackFactory
) : ListAdapter<BannerItem, BottomBannerViewHolder>(
    diffUtilItemCallbackFactory.itemCallback()
) {

    /**
     * These three callbacks are read only in onCreateViewHolder, so they must be assigned before
     * holders exist; holders created earlier keep the lambdas they were built with.
     */
    var onItemClick: (BannerItem) -> Unit = {}
    var onScrollStarted: () -> Unit = {}
    var onScrollStopped: () -> Unit = {}

    override fun onBindViewHolder(holder: BottomBannerViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BottomBannerViewHolder {
        return BottomBannerViewHolder(
            parent = parent,
            onClickListener = onItemClick,
            onScrollStart = onScrollStarted,
            onScrollStop = onScrollStopped
        )
    }

}
