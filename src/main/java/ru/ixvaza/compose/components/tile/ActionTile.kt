/*
 * Shows a clickable row with an optional vector icon and a label, both tinted with the theme's
 * primary text colour. The string-resource overload resolves the text and delegates to the String
 * overload, which builds the row.
 */
package ru.ixvaza.compose.components.tile

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.unit.dp
import ru.ixvaza.compose.theme.AppTheme

/*
Плитка действия с иконкой и текстом.
 */
@Composable
fun ActionTile(
    modifier: Modifier,
    @DrawableRes icon: Int? = null,
    @StringRes text: Int,
    onClick: () -> Unit
) = ActionTile(
    modifier = modifier,
    icon = icon,
    text = stringResource(id = text),
    onClick = onClick
)

/**
 * Clickable comes before padding, so the ripple and touch area include the 16dp side padding. The
 * interaction source is remembered so it survives recomposition.
 */
@Composable
fun ActionTile(
    modifier: Modifier,
    @DrawableRes icon: Int? = null,
    text: String,
    onClick: () -> Unit
) = Row(
    modifier = modifier
        .heightIn(min = 48.dp)
        .clickable(
            interactionSource = remember { MutableInteractionSource() },
            indication = ripple(),
            onClick = onClick
        )
        .padding(horizontal = 16.dp),
    horizontalArrangement = Arrangement.spacedBy(12.dp),
    verticalAlignment = Alignment.CenterVertically
) {
    // A null icon adds no child, so spacedBy leaves no 12dp gap and the text starts at the padding
    // edge. The null content description leaves the text to name the action for accessibility
    // services.
    icon?.let {
        Icon(
            imageVector = ImageVector.vectorResource(it),
            contentDescription = null,
            tint = AppTheme.colors.textPrimary
        )
    }

    // Weight 1 gives the text all width left after the icon, so long labels wrap inside the row
    // instead of widening it.
    Text(
        text = text,
        modifier = Modifier.weight(1f),
        color = AppTheme.colors.textPrimary,
        style = AppTheme.typography.body
    )
}
