/*
 * Binds a diffed list of banner items to top-banner holders, passing each new holder whichever
 * click and scroll callbacks the adapter's properties hold at the moment that holder is created.
 */
package ru.ixvaza.app.presentation.dashboard.bannners.top

import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import app.ui.diff.DiffCallbackFactory
import ru.ixvaza.app.data.model.main.BannerItem

class TopBannerAdapter(
    diffUtilItemCallbackFactory: DiffCallbackFactory
) : ListAdapter<BannerItem, TopBannerViewHolder>(
    diffUtilItemCallbackFactory.itemCallback()
) {

    /**
     * These three callbacks are read only in onCreateViewHolder, so they must be set before
     * holders exist; holders created earlier keep their original lambdas.
     */
    var onItemClick: (BannerItem) -> Unit = {}
    var onScrollStarted: () -> Unit = {}
    var onScrollStopped: () -> Unit = {}

    override fun onBindViewHolder(holder: TopBannerViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TopBannerViewHolder {
        return TopBannerViewHolder(
            parent = parent,
            onClickListener = onItemClick,
            onScrollStart = onScrollStarted,
            onScrollStop = onScrollStopped
        )
    }

}
