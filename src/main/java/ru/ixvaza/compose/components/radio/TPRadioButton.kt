/*
 * Wraps CustomRadioButton with a non-null click handler, so the button can always be clicked. It
 * passes nine AppTheme colours to DefaultRadioButtonColors by position, so their order must match
 * that constructor's parameters; primary, surface and outline each appear twice.
 */
package ru.ixvaza.compose.components.radio

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import radiobutton.DefaultRadioButtonColors
import ru.ixvaza.compose.theme.AppTheme

@Composable
fun TPRadioButton(
    modifier: Modifier = Modifier,
    checked: Boolean,
    enabled: Boolean = true,
    onClick: () -> Unit
) = CustomRadioButton(
    checked = checked,
    onClick = onClick,
    modifier = modifier,
    enabled = enabled,
    colors = DefaultRadioButtonColors(
        AppTheme.colors.primary,
        AppTheme.colors.onPrimary,
        AppTheme.colors.surface,
        AppTheme.colors.primary,
        AppTheme.colors.outline,
        AppTheme.colors.surface,
        AppTheme.colors.onSurfaceVariant,
        AppTheme.colors.outline,
        AppTheme.colors.primaryContainer
    )
)
