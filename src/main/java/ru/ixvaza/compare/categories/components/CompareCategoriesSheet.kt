/*
 * Shows a bottom sheet dialog with a header and two full-width action rows, one to add products
 * and one to delete. Both rows are built by the private ActionTile helper. CompareCategoriesSheet
 * passes its two callbacks straight to those rows and keeps no state. Nothing here closes the
 * sheet after a tap.
 */
package ru.ixvaza.compare.categories.components

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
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
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import resources.Drawables
import resources.Strings

import ru.ixvaza.compose.components.sheet.TPBottomSheetDialog

import ru.ixvaza.compose.theme.AppTheme

/**
 * Builds one tappable action row: a 24dp icon followed by a label. The icon and label come from
 * resource ids, and tint and type come from AppTheme.
 */
@Composable
private fun ActionTile(
    modifier: Modifier = Modifier,
    @DrawableRes iconRes: Int,
    @StringRes textRes: Int,
    onClick: () -> Unit,
) {
    // The interaction source is remembered so the same instance feeds clickable across
    // recompositions. This keeps the ripple state from resetting on each recomposition.
    val interactionSource = remember { MutableInteractionSource() }

    // clickable is applied before the horizontal padding. As a result, the ripple and the touch
    // area cover the full row width, including the 16dp edges, within the fixed 48dp height.
    Row(
        modifier = modifier
            .height(48.dp)
            .clickable(
                interactionSource = interactionSource,
                indication = ripple(),
                onClick = onClick,
            )
            .padding(horizontal = 16.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(
            painter = painterResource(iconRes),
            contentDescription = null,
            modifier = Modifier.size(24.dp),
            tint = AppTheme.colors.text,
        )
        // weight(1f) gives the label all the width left after the 24dp icon and the 12dp spacing.
        // A long label is then truncated by the ellipsis instead of pushing past the row.
        Text(
            modifier = Modifier.weight(1f),
            text = stringResource(textRes),
            color = AppTheme.colors.text,
            overflow = TextOverflow.Ellipsis,
            style = AppTheme.typography.subtitle,
        )
    }
}

@Composable
fun CompareCategoriesSheet(
    addProductsClick: () -> Unit,
    deleteClick: () -> Unit,
) {
    TPBottomSheetDialog {
        Column(
            modifier = Modifier.padding(top = 8.dp, bottom = 16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // The header box is 44dp tall and only as wide as its text. Because the column aligns
            // Start, the title sits at the left after the 16dp padding rather than centered across
            // the sheet.
            Box(
                modifier = Modifier
                    .height(44.dp)
                    .padding(horizontal = 16.dp),
                contentAlignment = Alignment.Center
            ) {
                Text(
                    text = stringResource(Strings.compareSheetTitle),
                    color = AppTheme.colors.text,
                    style = AppTheme.typography.header,
                )
            }
            Spacer(modifier = Modifier.height(4.dp))
            // The tiles appear in call order, add products first and delete second. Each tile is
            // stretched to the sheet width, so its whole row is tappable.
            ActionTile(
                modifier = Modifier.fillMaxWidth(),
                iconRes = Drawables.addProducts,
                textRes = Strings.addProducts,
                onClick = addProductsClick,
            )
            ActionTile(
                modifier = Modifier.fillMaxWidth(),
                iconRes = Drawables.delete,
                textRes = Strings.delete,
                onClick = deleteClick,
            )
        }
    }
}
