/*
 * Shows one dropdown-style catalog filter as a RecyclerView row by hosting Compose inside a
 * ComposeView. The holder sets its Compose content once, at construction, and each bind only
 * replaces a snapshot state value, so recomposition redraws the row for the new filter without
 * calling setContent again. The row shows a title with a choose-or-change action and, only when an
 * option is selected, a second line with the option name and a clear icon. Both taps pass the
 * bound filter back through the constructor callbacks.
 */
package ru.ixvaza.app.presentation.catalog.filters.main.adapter.dropdown

import android.view.ViewGroup
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.ripple as rememberRipple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.unit.dp
import androidx.recyclerview.widget.RecyclerView
import ru.ixvaza.app.R
import ru.ixvaza.common.model.catalog.filter.CatalogDropdownFilter
import ru.ixvaza.compose.theme.TPTheme
import ru.ixvaza.compose.theme.LocalTPColors as localColors
import ru.ixvaza.compose.theme.LocalTPTypography as localTypography

class CatalogDropdownFilterViewHolder(
    parent: ViewGroup,
    onChangeClick: (filter: CatalogDropdownFilter) -> Unit,
    onClearClick: (filter: CatalogDropdownFilter) -> Unit
) : RecyclerView.ViewHolder(
    ComposeView(parent.context).apply {
        /**
         * Full width with wrap-content height lets the row span the list while its height follows
         * the composable, which gets taller when a selected option is shown.
         */
        layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
    }
) {
    private val composeView = itemView as ComposeView
    // Starts as null, so nothing is drawn until bind runs. Writing to it recomposes the content
    // set in init.
    private val filterState: MutableState<CatalogDropdownFilter?> = mutableStateOf(null)

    init {
        composeView.setContent {
            // The callbacks capture the filter read from state during that composition, so a
            // recycled holder reports the most recently bound filter.
            TPTheme {
                (filterState.value)?.let { filter ->
                    DropdownFilter(
                        text = filter.selectedOption?.name,
                        onChangeClick = { onChangeClick(filter) },
                        onClearClick = { onClearClick(filter) }
                    )
                }
            }
        }
    }

    // Rebinding a recycled holder only swaps the state value. The ComposeView and its content stay
    // the same.
    fun bind(filter: CatalogDropdownFilter) {
        filterState.value = filter
    }
}

/**
 * Bottom padding depends on the selection. With no option selected, the row has 12dp at top and
 * bottom. With an option selected, it has 12dp at the top and 20dp at the bottom, under the extra
 * line.
 */
@Composable
private fun DropdownFilter(
    text: String? = null,
    onChangeClick: () -> Unit,
    onClearClick: () -> Unit
) = Column(
    modifier = Modifier
        .fillMaxWidth()
        .background(color = localColors.current.background)
        .padding(horizontal = 16.dp)
        .padding(top = 12.dp, bottom = if (text != null) 20.dp else 12.dp),
    verticalArrangement = Arrangement.spacedBy(8.dp),
    horizontalAlignment = Alignment.Start
) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = stringResource(R.string.catalog_filters_shops_screen_title),
            modifier = Modifier.weight(1f),
            color = localColors.current.textPrimary,
            style = localTypography.current.subtitle
        )

        Spacer(modifier = Modifier.width(16.dp))

        // The interaction source is remembered so the same instance survives recompositions and
        // the ripple state is not lost.
        val changesInteractionSource = remember { MutableInteractionSource() }
        // With a null text the label reads as the choose string, otherwise as the change string.
        // The clip comes before clickable so the ripple stays inside the pill shape.
        Text(
            text = if (text == null) stringResource(R.string.catalog_filters_choose)
            else stringResource(R.string.catalog_filters_change),
            modifier = Modifier
                .clip(RoundedCornerShape(100.dp))
                .clickable(
                    interactionSource = changesInteractionSource,
                    indication = rememberRipple(),
                    onClick = onChangeClick
                )
                .padding(8.dp),
            color = localColors.current.accent,
            style = localTypography.current.caption,
        )
    }

    // The second line appears only when the selected option has a name.
    if (text != null) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            Text(
                text = text,
                modifier = Modifier.weight(1f),
                color = localColors.current.textSecondary,
                style = localTypography.current.body
            )

            Spacer(modifier = Modifier.width(16.dp))

            // Clickable is applied before the 2dp padding, so the whole 24dp box takes taps while
            // the icon itself is drawn at 20dp. No content description is given.
            Icon(
                imageVector = ImageVector.vectorResource(id = R.drawable.ic_close_rounded),
                contentDescription = null,
                modifier = Modifier
                    .size(24.dp)
                    .clickable(onClick = onClearClick)
                    .padding(2.dp),
                tint = localColors.current.textSecondary
            )
        }
    }
}
