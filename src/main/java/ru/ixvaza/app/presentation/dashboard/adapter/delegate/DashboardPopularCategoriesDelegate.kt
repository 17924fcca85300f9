/*
 * Shows a dashboard list row with a "popular categories" header, a "show full" link and a
 * three-column table of category tags, built with Compose inside a view-based adapter delegate.
 * The delegate creates a ViewHolder and hands it the click callbacks it holds at that moment. The
 * ViewHolder sets its Compose content once, in its constructor. That content reads a state-backed
 * tag list, and each bind replaces the list, which recomposes the table. Assign the callbacks
 * before any view holder is created, because later assignments don't reach holders that already
 * exist.
 */
package ru.ixvaza.app.presentation.dashboard.adapter.delegate

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.ripple.rememberRipple
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.util.fastForEach
import androidx.compose.foundation.shape.RoundedCornerShape
import databinding.ItemDashboardCategoriesBinding
import delegateadapter.AdapterDelegate
import delegateadapter.AdapterItem
import delegateadapter.AdapterItemCallback
import delegateadapter.AdapterViewHolder
import delegateadapter.DashboardPopularCategoriesItem
import delegateadapter.DelegateStateHolder
import ru.ixvaza.app.R
import ru.ixvaza.app.presentation.dashboard.tags.CategoryDashboardComponent
import ru.ixvaza.common.model.main.Tag
import ru.ixvaza.compose.components.table.Table
import ru.ixvaza.compose.theme.LocalTPColors
import ru.ixvaza.compose.theme.LocalTPTypography
import ru.ixvaza.compose.theme.TPTheme
import tagformat.TagSlugFormatter

class DashboardPopularCategoriesDelegate : AdapterDelegate<DashboardPopularCategoriesItem> {

    /**
     * areItemsTheSame compares whole items by equality, so any change to an item makes it a
     * different item. areContentsTheSame answers true, so two items that match are treated as
     * having unchanged content.
     */
    private class ItemDiffCallback : AdapterItemCallback<DashboardPopularCategoriesItem>() {
        override fun areItemsTheSame(
            oldItem: DashboardPopularCategoriesItem,
            newItem: DashboardPopularCategoriesItem,
        ): Boolean {
            return oldItem == newItem
        }

        override fun areContentsTheSame(
            oldItem: DashboardPopularCategoriesItem,
            newItem: DashboardPopularCategoriesItem,
        ): Boolean {
            return true
        }
    }

    override val layoutRes: Int = R.layout.item_dashboard_categories
    override val diffCallback: AdapterItemCallback<DashboardPopularCategoriesItem> = ItemDiffCallback()

    /**
     * These lambdas are read only inside createViewHolder and copied into each ViewHolder, so
     * replacing them later affects only holders created afterwards.
     */
    var onItemClick: (Tag) -> Unit = {}
    var onWatchAllClick: () -> Unit = {}

    override fun createViewHolder(
        layoutInflater: LayoutInflater,
        parent: ViewGroup,
        stateHolder: DelegateStateHolder,
    ): AdapterViewHolder<DashboardPopularCategoriesItem> {
        // The binding is inflated with attachToParent set to false. The parent only supplies
        // layout params, and the adapter attaches the view itself.
        return ViewHolder(
            binding = ItemDashboardCategoriesBinding.inflate(layoutInflater, parent, false),
            onItemClick = onItemClick,
            onWatchAllClick = onWatchAllClick,
        )
    }

    /**
     * Any DashboardPopularCategoriesItem is handled by this delegate, whatever its contents,
     * including an empty tag list.
     */
    override fun isForViewType(item: AdapterItem): Boolean {
        return item is DashboardPopularCategoriesItem
    }

    private class ViewHolder(
        binding: ItemDashboardCategoriesBinding,
        onItemClick: (Tag) -> Unit,
        onWatchAllClick: () -> Unit,
    ) : AdapterViewHolder<DashboardPopularCategoriesItem>(binding.root) {

        /**
         * The list is held in Compose state, so when bind writes to it, the composition set up in
         * init recomposes. It starts empty, so the table renders no cells until the first bind.
         */
        private var items: List<Tag> by mutableStateOf(emptyList())

        init {
            // The content is set once per holder, in init rather than in bind. A recycled holder
            // keeps its composition and only its state changes.
            binding.root.setContent {
                TPTheme {
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(top = 8.dp),
                        verticalArrangement = Arrangement.spacedBy(16.dp),
                        horizontalAlignment = Alignment.Start
                    ) {
                        Row(
                            modifier = Modifier
                                .fillMaxWidth(),
                            horizontalArrangement = Arrangement.SpaceBetween,
                            verticalAlignment = Alignment.CenterVertically,
                        ) {
                            Text(
                                text = stringResource(R.string.dashboard_popular_categories),
                                modifier = Modifier.padding(start = 16.dp),
                                color = LocalTPColors.current.textPrimary,
                                style = LocalTPTypography.current.title
                            )

                            // The 12dp end padding comes before clip and clickable, so it stays
                            // outside the rounded ripple area. The paddings after clickable fall
                            // inside it, which enlarges the touch target around the text and
                            // arrow.
                            Row(
                                modifier = Modifier
                                    .padding(end = 12.dp)
                                    .clip(RoundedCornerShape(20.dp))
                                    .clickable(
                                        interactionSource = remember { MutableInteractionSource() },
                                        indication = rememberRipple(),
                                        onClick = onWatchAllClick
                                    )
                                    .padding(vertical = 8.dp)
                                    .padding(start = 12.dp, end = 8.dp),
                                horizontalArrangement = Arrangement.spacedBy(4.dp),
                                verticalAlignment = Alignment.Bottom
                            ) {
                                Text(
                                    text = stringResource(R.string.show_full),
                                    color = LocalTPColors.current.accent,
                                    style = LocalTPTypography.current.link
                                )
                                // The arrow has a null contentDescription because the "show full"
                                // text beside it already carries the meaning.
                                Icon(
                                    imageVector = ImageVector.vectorResource(R.drawable.ic_arrow_more),
                                    contentDescription = null,
                                    tint = LocalTPColors.current.accent,
                                )
                            }
                        }

                        // The table gets a fixed column count of 3 and 8dp spacing both ways.
                        // Cells come from the current tag list in its order.
                        Table(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(horizontal = 16.dp),
                            columns = 3,
                            horizontalSpacing = 8.dp,
                            verticalSpacing = 8.dp,
                        ) {
                            // fastForEach walks the list by index without creating an iterator,
                            // and it runs again on every recomposition after items changes.
                            items.fastForEach { category ->
                                CategoryDashboardComponent(
                                    title = category.title,
                                    subtitle = remember(category.slug) {
                                        // The formatted subtitle is remembered with the slug as
                                        // its key. It is recomputed only when a cell's slug
                                        // changes, not on every recomposition.
                                        TagSlugFormatter.format(category.slug)
                                    },
                                    onClick = remember(onItemClick, category) {
                                        {
                                            // The click lambda is remembered with onItemClick and
                                            // category as keys, so each cell keeps the same lambda
                                            // instance until its tag changes.
                                            onItemClick(category)
                                        }
                                    }
                                )
                            }
                        }
                    }
                }
            }
        }

        override fun bind(item: DashboardPopularCategoriesItem) {
            super.bind(item)
            // The whole list is replaced, not merged. Recomposition then rebuilds the table from
            // the new tags.
            this.items = item.items
        }

        override fun bind(
            item: DashboardPopularCategoriesItem,
            payloads: List<Any>,
        ) {
            super.bind(item, payloads)
            // The payload overload ignores the payload contents and does the same full replacement
            // as the plain bind.
            this.items = item.items
        }
    }
}
