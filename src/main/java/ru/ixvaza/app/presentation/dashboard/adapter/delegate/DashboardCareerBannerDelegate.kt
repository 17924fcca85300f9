/*
 * Renders a CartConfig adapter item as a Compose career banner inside an inflated layout and
 * passes banner clicks to a callback set from outside. The adapter reads the layout, diff rules
 * and type check from this delegate. createViewHolder hands the current click callback to each new
 * holder, whose init sets the Compose content once.
 */
package ru.ixvaza.app.presentation.dashboard.adapter.delegate

import android.view.LayoutInflater
import android.view.ViewGroup
import dz.AdapterDelegate
import dz.AdapterItem
import dz.AdapterItemCallback
import dz.AdapterViewHolder
import dz.CartConfig
import dz.DelegateStateHolder
import jx.ItemDashboardCareerBannerBinding
import ru.ixvaza.app.R
import ru.ixvaza.app.presentation.dashboard.career.CareerBanner
import ru.ixvaza.compose.theme.TPTheme

class DashboardCareerBannerDelegate : AdapterDelegate {

    /**
     * Defaults to a no-op, so clicks do nothing until setOnBannerClick runs. The value is read
     * only in createViewHolder.
     */
    private var onBannerClick: () -> Unit = {}

    override val layoutRes: Int = R.layout.item_dashboard_career_banner

    override val diffCallback: AdapterItemCallback<*> = CareerBannerDiffCallback()

    override fun createViewHolder(layoutInflater: LayoutInflater, parent: ViewGroup, stateHolder: DelegateStateHolder): AdapterViewHolder =
        ViewHolder(ItemDashboardCareerBannerBinding.inflate(layoutInflater, parent, false), onBannerClick)

    /**
     * Any CartConfig item is shown as this banner, whatever it contains.
     */
    override fun isForViewType(item: AdapterItem): Boolean = item is CartConfig

    /**
     * Call this before holders are created: holders already built keep the lambda they were given
     * and never see a later one.
     */
    fun setOnBannerClick(action: () -> Unit) {
        onBannerClick = action
    }

    // The banner carries no data, so any two instances are treated as identical.
    private class CareerBannerDiffCallback : AdapterItemCallback<CartConfig>() {
        override fun isSameItem(oldItem: CartConfig, newItem: CartConfig): Boolean = true
        override fun isSameContent(oldItem: CartConfig, newItem: CartConfig): Boolean = true
    }

    private class ViewHolder(binding: ItemDashboardCareerBannerBinding, onBannerClick: () -> Unit) : AdapterViewHolder(binding.root) {

        init {
            // The content is set once, when the holder is built, and is not set again per item.
            binding.root.setContent {
                TPTheme {
                    CareerBanner(onBannerClick)
                }
            }
        }
    }
}
