/*
 * Compose UI for picking a catalog sort order, wired to CatalogSortViewModel. setupCatalogSortView
 * observes the view model's sortState and passes it into SortView. SortView draws a handle, a
 * title and one SortItem per SortType value. A tap on a row goes back to
 * viewModel.sortItemClicked, and the new sortState recomposes the list with the new row
 * highlighted.
 */
package ru.ixvaza.app.presentation.catalog.listing.sort

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import ru.ixvaza.app.R
import ru.ixvaza.app.data.model.catalog.listing.SortType
import ru.ixvaza.compose.theme.InterRegular
import ru.ixvaza.compose.theme.InterSemiBold

/**
 * Rows follow the enum's declaration order. Selection is decided by equality, so when sortType is
 * POPULARITY only the POPULARITY row gets selected = true.
 */
@Composable
fun SortView(
    sortType: SortType,
    sortItemClicked: (SortType) -> Unit
) {
    Column {
        Handle()
        SortTitle()
        SortType.values().forEach {
            val isItemSelected = sortType == it
            SortItem(
                sortType = it,
                selected = isItemSelected,
                onItemClick = { sortItemClicked(it) }
            )
        }
        // Fixed 34dp gap below the last row, so it does not sit flush against the bottom of the
        // sheet.
        Spacer(
            modifier = Modifier
                .height(34.dp)
        )
    }
}

/**
 * The whole 48dp-high, full-width row is the tap target. The interaction source is remembered so
 * that it survives recomposition and the bounded white ripple is drawn inside the row.
 */
@Composable
fun SortItem(
    sortType: SortType,
    selected: Boolean,
    onItemClick: () -> Unit,
) {
    Row(
        modifier = Modifier
            .height(48.dp)
            .fillMaxWidth()
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = ripple(bounded = true, color = colorResource(id = R.color.white))
            ) {
                onItemClick()
            },
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Row(
            verticalAlignment = Alignment.CenterVertically
        ) {
            // A selected row switches to the semibold family and white; other rows use the regular
            // family and the secondary colour. fontWeight stays W400 in both cases.
            Text(
                modifier = Modifier
                    .padding(
                        start = 16.dp,
                        end = 4.dp
                    ),
                text = stringResource(id = sortType.typeNameResId),
                fontFamily = if (selected) InterSemiBold else InterRegular,
                fontStyle = FontStyle.Normal,
                fontWeight = FontWeight.W400,
                fontSize = 16.sp,
                color = if (selected) colorResource(id = R.color.white) else colorResource(id = R.color.secondary),
                textAlign = TextAlign.Center
            )
            // The arrow shows the direction of each option, not the selection: an ascending type
            // (isAsc true) shows the down arrow, otherwise the up arrow. Its tint follows the
            // selection like the text.
            Icon(
                painter = painterResource(
                    id = if (sortType.isAsc) R.drawable.ic_sort_arrow_down else R.drawable.ic_sort_arrow_up
                ),
                contentDescription = "",
                tint = if (selected) colorResource(id = R.color.white) else colorResource(id = R.color.secondary)
            )
        }
        // The check mark fades in over 150 ms with FastOutSlowInEasing when the row becomes
        // selected. Only the enter transition is given, so hiding uses the library's default exit.
        AnimatedVisibility(
            visible = selected,
            enter = fadeIn(
                animationSpec = tween(
                    durationMillis = 150,
                    easing = FastOutSlowInEasing
                )
            )
        ) {
            Icon(
                modifier = Modifier
                    .padding(end = 16.dp),
                painter = painterResource(id = R.drawable.ic_sort_check),
                contentDescription = "",
                tint = colorResource(id = R.color.white)
            )
        }
    }
}

/**
 * Full-width drag handle image at the top of the sheet, with 8dp above and below.
 */
@Composable
fun Handle() {
    Image(
        modifier = Modifier
            .padding(vertical = 8.dp)
            .fillMaxWidth(),
        painter = painterResource(id = R.drawable.ic_dialog_top_handle_black),
        contentDescription = ""
    )
}

/**
 * Sheet heading in a 44dp-high box, white semibold text at 20sp.
 */
@Composable
fun SortTitle() {
    Box(
        modifier = Modifier
            .height(44.dp)
    ) {
        Text(
            modifier = Modifier.padding(horizontal = 16.dp),
            text = stringResource(id = R.string.catalog_sort),
            fontSize = 20.sp,
            lineHeight = 24.sp,
            fontFamily = InterSemiBold,
            color = Color.White,
            textAlign = TextAlign.Center
        )
    }
}

/**
 * Replaces the ComposeView's content with the sort list bound to the given view model. Call it
 * once the view exists, as the dialog does in onViewCreated.
 */
fun ComposeView.setupCatalogSortView(viewModel: CatalogSortViewModel) {
    setContent {
        // observeAsState yields null until sortState holds a value, so POPULARITY is shown as the
        // selection until then.
        val sortType by viewModel.sortState.observeAsState()

        SortView(
            sortType = sortType ?: SortType.POPULARITY,
            sortItemClicked = { type ->
                viewModel.sortItemClicked(type)
            }
        )
    }
}
