/*
 * Renders a small rounded label whose color and default text both come from a BadgeType, drawn
 * either filled or outlined, and clickable with a ripple. The type is mapped to a theme color and,
 * when no text is passed, to a localized string; both then feed a clipped Box that wraps a single
 * Text.
 */
package ru.ixvaza.compose.components.badge

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.material.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import resources.R

import model.BadgeType

import ru.ixvaza.compose.theme.AppTheme

/**
 * Shared by clip, border and background, so the ripple, the outline and the fill all follow the
 * same 14 dp corners.
 */
private val badgeShape = RoundedCornerShape(14.dp)

@Composable
fun Badge(
    modifier: Modifier = Modifier,
    badgeType: BadgeType,
    text: String = "",
    bordered: Boolean = false,
    onClick: () -> Unit = {},
) {
    // Both when blocks are used as values, so each must list every BadgeType; Note reuses the info
    // color and Tag the primary color, so those pairs differ only by label.
    val color = when (badgeType) {
        BadgeType.Primary -> AppTheme.colors.primary
        BadgeType.Success -> AppTheme.colors.success
        BadgeType.Warning -> AppTheme.colors.warning
        BadgeType.Error -> AppTheme.colors.error
        BadgeType.Info -> AppTheme.colors.info
        BadgeType.Accent -> AppTheme.colors.accent
        BadgeType.Highlight -> AppTheme.colors.highlight
        BadgeType.Neutral -> AppTheme.colors.neutral
        BadgeType.Note -> AppTheme.colors.info
        BadgeType.Tag -> AppTheme.colors.primary
    }
    // Without explicit text the badge shows the default label of its type
    val newText = text.ifEmpty {
        when (badgeType) {
            BadgeType.Primary -> stringResource(R.string.badge_primary)
            BadgeType.Success -> stringResource(R.string.badge_success)
            BadgeType.Warning -> stringResource(R.string.badge_warning)
            BadgeType.Error -> stringResource(R.string.badge_error)
            BadgeType.Info -> stringResource(R.string.badge_info)
            BadgeType.Accent -> stringResource(R.string.badge_accent)
            BadgeType.Highlight -> stringResource(R.string.badge_highlight)
            BadgeType.Neutral -> stringResource(R.string.badge_neutral)
            BadgeType.Note -> stringResource(R.string.badge_note)
            BadgeType.Tag -> stringResource(R.string.badge_tag)
        }
    }

    // Clip comes before clickable so the ripple stays inside the rounded shape; when bordered,
    // only a 1 dp outline is drawn and the inside stays transparent.
    Box(
        modifier = modifier
            .clip(badgeShape)
            .let { if (bordered) it.border(1.dp, color, badgeShape) else it.background(color, badgeShape) }
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = ripple(),
                onClick = onClick,
            )
    ) {
        // The 3 dp top and 5 dp bottom padding give 8 dp of vertical space; the text takes the
        // badge color when outlined and onSurface when it sits on the filled color.
        Text(
            text = newText,
            modifier = Modifier
                .padding(horizontal = 6.dp)
                .padding(top = 3.dp)
                .padding(bottom = 5.dp),
            color = if (bordered) color else AppTheme.colors.onSurface,
            style = AppTheme.typography.label
        )
    }
}
