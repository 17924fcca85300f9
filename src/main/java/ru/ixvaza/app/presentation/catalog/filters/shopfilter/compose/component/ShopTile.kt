/*
 * Draws one shop row in the filter list: a label on the left and, when checked, a check icon at
 * the right end. The selected and checked flags are separate. Selected only dims the label colour,
 * and checked only controls the icon. Taps go to the caller's onClick with a ripple.
 */
package ru.ixvaza.app.presentation.catalog.filters.shopfilter.compose.component

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.ripple as rememberRipple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.unit.dp
import modifiers.bottomDivider
import ru.ixvaza.app.R
import ru.ixvaza.compose.theme.LocalTPColors
import ru.ixvaza.compose.theme.LocalTPTypography as LocalTPFonts

@Composable
fun ShopTile(
    modifier: Modifier = Modifier,
    text: AnnotatedString,
    selected: Boolean,
    checked: Boolean,
    onClick: () -> Unit
) {
    // Remembered so the same source survives recomposition, keeping the ripple state for the row.
    val interactionSource = remember { MutableInteractionSource() }
    // Modifier order matters here. Clickable comes first, so the ripple and touch area cover the
    // whole row including padding. The divider modifier sees bounds already narrowed by 16dp on
    // each side but not yet by the vertical padding.
    Row(
        modifier = modifier
            .clickable(
                onClick = onClick,
                interactionSource = interactionSource,
                indication = rememberRipple()
            )
            .padding(horizontal = 16.dp)
            .bottomDivider(LocalTPColors.current.divider)
            .padding(vertical = 12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Weight 1f makes the text take all width left over, which pushes the icon to the end. A
        // selected row uses the tertiary colour, and any other row uses the primary colour.
        Text(
            text = text,
            modifier = Modifier.weight(1f),
            color = if (selected) LocalTPColors.current.tertiaryTextAndIcon else LocalTPColors.current.primaryTextAndIcon,
            style = LocalTPFonts.current.body
        )
        // The 8dp spacer is added only along with the icon, so an unchecked row's text runs to the
        // padding edge.
        if (checked) {
            Spacer(Modifier.width(8.dp))
            Icon(
                imageVector = ImageVector.vectorResource(id = R.drawable.ic_check),
                contentDescription = null,
                modifier = Modifier.size(24.dp),
                tint = LocalTPColors.current.accentBackground
            )
        }
    }
}
