/*
 * Draws a rounded, clickable card that shows a category title above a pluralized item count, each
 * on one ellipsized line. A close icon with its own click callback appears only when id is
 * non-null. The id value decides only whether the icon is shown and how wide the end padding is.
 */
package ru.ixvaza.app.presentation.catalog.listing.compose

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.material.ripple as rememberRipple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import ru.ixvaza.app.R
import ru.ixvaza.compose.theme.AppTheme

@Composable
internal fun CategoryCard(
    modifier: Modifier = Modifier,
    title: String,
    count: Int,
    id: Int? = null,
    onCloseClick: () -> Unit = {},
    onClick: () -> Unit = {}
) {
    // Remembered so the same interaction source survives recompositions and the ripple state
    // attached to it is not reset on each redraw.
    val interactionSource = remember { MutableInteractionSource() }
    // Modifier order matters: clip comes before background, so the surface color fills only the
    // rounded shape. The end padding grows from 12dp to 20dp when the close icon is present.
    Row(
        modifier = modifier
            .clip(RoundedCornerShape(12.dp))
            .background(AppTheme.colors.surface)
            .clickable(interactionSource = interactionSource, indication = rememberRipple(bounded = false), onClick = onClick)
            .padding(start = 12.dp, top = 12.dp, bottom = 12.dp, end = if(id != null) 20.dp else 12.dp),
        horizontalArrangement = Arrangement.Start
    ) {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = title,
                style = AppTheme.typography.title,
                textAlign = TextAlign.Start,
                color = AppTheme.colors.primary,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
            Spacer(modifier = Modifier.height(4.dp))
            // count is passed twice: once to choose the plural form and once as the format
            // argument. For example, count = 3 selects the form for 3 and substitutes 3 into it.
            Text(
                text = pluralStringResource(R.plurals.search_category_total, count, count),
                textAlign = TextAlign.Start,
                style = AppTheme.typography.title,
                color = AppTheme.colors.secondary,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
        }
        // The icon carries its own clickable, so taps on it go to onCloseClick instead of the
        // card-wide onClick.
        if (id != null) {
            Spacer(modifier = Modifier.width(8.dp))
            // The empty contentDescription gives the icon no spoken label.
            Image(
                imageVector = ImageVector.vectorResource(R.drawable.ic_close_gray),
                contentDescription = "",
                modifier = Modifier
                    .align(Alignment.CenterVertically)
                    .clickable(onClick = onCloseClick)
            )
        }
    }
}
