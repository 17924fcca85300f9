/*
 * Lists a shop's metro stations through ListAdapter, diffing new lists with the injected item
 * callback.
 */
package metro

import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import app.ui.diff.DiffCallbackFactory
import ru.ixvaza.app.data.model.map.shop.ShopMetroStation
import ru.ixvaza.app.presentation.shops.list.adapters.metro.MetroStationViewHolder

/** The metro stations near a shop, each in a [MetroStationViewHolder]. */
class MetroStationAdapter(
    diffCallbackFactory: DiffCallbackFactory
) : ListAdapter<ShopMetroStation, MetroStationViewHolder>(diffCallbackFactory.itemCallback()) {

    /**
     * A null list clears the adapter. The diff runs off the main thread before the rows update.
     */
    fun setItems(items: List<ShopMetroStation>?) = submitList(items)

    /**
     * Every row gets the same kind of holder, and viewType is ignored.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = MetroStationViewHolder(parent)

    override fun onBindViewHolder(holder: MetroStationViewHolder, position: Int) {
        holder.bind(getItem(position))
    }
}
