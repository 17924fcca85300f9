/*
 * Renders a dashboard list row that shows social links in a Compose view and keeps its bottom
 * padding in step with a stream of extra padding values. The delegate claims DashboardSocialsItem
 * entries, inflates the row, and gives each new holder the padding flow, scope and three click
 * callbacks as they stand at that moment. Each bind starts one collector that adds every emitted
 * value to the row's starting bottom padding, and rebinding or recycling cancels it.
 */
package ru.ixvaza.app.presentation.dashboard.adapter.delegate

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.updatePaddingRelative
import dz.AdapterDelegate
import dz.AdapterItem
import dz.AdapterItemCallback
import dz.AdapterViewHolder
import dz.DashboardSocialsItem
import dz.DelegateStateHolder
import jx.ItemDashboardSocialsBinding
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import ru.ixvaza.app.R
import ru.ixvaza.compose.components.socials.socials
import ru.ixvaza.compose.theme.TPTheme
import uu.CoroutineScope
import uu.launch
import xu.Flow

class DashboardSocialsDelegate : AdapterDelegate {

    override val layoutRes: Int = R.layout.item_dashboard_socials

    override val diffCallback: AdapterItemCallback<DashboardSocialsItem> = SocialsDiffCallback()

    var scope: CoroutineScope? = null

    override fun createViewHolder(
        layoutInflater: LayoutInflater,
        parent: ViewGroup,
        stateHolder: DelegateStateHolder
    ): AdapterViewHolder<AdapterItem> {
        val binding = ItemDashboardSocialsBinding.inflate(layoutInflater, parent, false)
        // Current values are passed by reference, so reassigning scope, extraBottomPadding or a
        // callback later does not reach holders already created; set them before the list inflates
        // rows.
        return ViewHolder(binding, extraBottomPadding, scope, onTelegramClick, onYoutubeClick, onVKClick)
    }

    override fun isForViewType(item: AdapterItem): Boolean = item is DashboardSocialsItem

    /**
     * Starts at 0, so an unconfigured delegate adds no extra bottom padding.
     */
    var extraBottomPadding: Flow<Int> = MutableStateFlow(0)

    var onTelegramClick: () -> Unit = {}

    var onYoutubeClick: () -> Unit = {}

    var onVKClick: () -> Unit = {}

    class ViewHolder(
        private val binding: ItemDashboardSocialsBinding,
        private val extraBottomPadding: Flow<Int>,
        private val scope: CoroutineScope?,
        onTelegramClick: () -> Unit,
        onYoutubeClick: () -> Unit,
        onVKClick: () -> Unit,
    ) : AdapterViewHolder<DashboardSocialsItem>(binding.root) {

        private var paddingOffset: Int = 0

        private var extraPadding: Int = 0

        private var bindJob: Job? = null

        /**
         * Captured once at construction so padding never accumulates: with 16 here and emissions
         * 24 then 8, the bottom becomes 40 and then 24, not 48.
         */
        private val originalPaddingBottom: Int = binding.root.paddingBottom

        init {
            // Content and click handlers are set once per holder, not on each bind.
            binding.composeView.setContent {
                TPTheme { socials(onTelegramClick = onTelegramClick, onYoutubeClick = onYoutubeClick, onVKClick = onVKClick) }
            }
        }

        private fun setExtraPadding(value: Int) {
            extraPadding = value
            applyBottomPadding()
        }

        private fun applyBottomPadding() {
            binding.root.updatePaddingRelative(bottom = originalPaddingBottom + paddingOffset + extraPadding)
        }

        override fun onViewRecycled() {
            super.onViewRecycled()
            bindJob?.cancel()
        }

        override fun bind(item: DashboardSocialsItem) {
            super.bind(item)

            // Cancelling first keeps at most one collector per holder across rebinds; with a null
            // scope nothing is launched and padding keeps its last applied value.
            bindJob?.cancel()
            bindJob = scope?.launch {
                extraBottomPadding.collect { setExtraPadding(it) }
            }
        }
    }

    private class SocialsDiffCallback : AdapterItemCallback<DashboardSocialsItem>() {
        /**
         * Returning true for every pair treats any two socials items as the same, unchanged row,
         * so diffing never rebinds it.
         */
        override fun areItemsTheSame(
            oldItem: DashboardSocialsItem,
            newItem: DashboardSocialsItem
        ): Boolean = true

        override fun areContentsTheSame(
            oldItem: DashboardSocialsItem,
            newItem: DashboardSocialsItem
        ): Boolean = true
    }
}
