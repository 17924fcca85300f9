package ru.ixvaza.compose.components.checkbox

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import checkbox.CustomCheckBoxColors
import ru.ixvaza.compose.theme.AppTheme

/**
 * Компонент связывающий [CustomCheckBox] с цветами приложения.
 *
 * @param modifier если требуется изменить расположение компонента
 * @param interactionSource отслеживает состояния компонента
 * @param checked флаг, обозначающий, был ли выбран данный чек-бокс
 * @param onCheckedChange обработчик изменения значения чек-бокса
 * @param isEnabled флаг, указывающий на то, что компонент активен
 */
@Composable
fun TPCheckBox(
    modifier: Modifier = Modifier,
    interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
    checked: Boolean,
    onCheckedChange: (Boolean) -> Unit,
    isEnabled: Boolean = true
) {
    // Every state color comes from AppTheme, so changing the theme restyles this checkbox. When
    // disabled, a checked box keeps the same box and border colors as when enabled, and only the
    // check mark color changes to onBackground. The interactionSource defaults to one remembered
    // per composition, and a caller can pass its own to observe presses from outside.
    CustomCheckBox(
        checked = checked,
        onCheckedChange = onCheckedChange,
        modifier = modifier,
        enabled = isEnabled,
        interactionSource = interactionSource,
        colors = CustomCheckBoxColors(
            checkedCheckColor = AppTheme.colors.onPrimary,
            checkedBoxColor = AppTheme.colors.secondary,
            checkedBorderColor = AppTheme.colors.accent,
            uncheckedCheckColor = AppTheme.colors.background,
            uncheckedBoxColor = AppTheme.colors.surface,
            uncheckedBorderColor = AppTheme.colors.surface,
            disabledCheckedBoxColor = AppTheme.colors.secondary,
            disabledCheckedBorderColor = AppTheme.colors.accent,
            disabledCheckedCheckColor = AppTheme.colors.onBackground,
            disabledUncheckedBoxColor = AppTheme.colors.onSecondary,
            disabledUncheckedBorderColor = AppTheme.colors.secondary
        )
    )
}
