/*
 * Supplies the radio button's colours for its outer ring, inner circle and dot.
 * DefaultRadioButtonColors picks one of three given colours per circle from the enabled and
 * selected flags and hands it out as Compose state. RadioButtonDefaults fills those nine colours
 * from the app theme.
 */
package radiobutton

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Immutable
import androidx.compose.runtime.State
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.graphics.Color
import ru.ixvaza.compose.theme.AppTheme

/** Colours of the radio button's three circles for its state. */
interface RadioButtonColors {
    @Composable
    fun outerColor(enabled: Boolean, selected: Boolean): State<Color>

    @Composable
    fun innerColor(enabled: Boolean, selected: Boolean): State<Color>

    @Composable
    fun dotColor(enabled: Boolean, selected: Boolean): State<Color>
}

/** Colours given per circle for the selected, unselected and disabled states; disabled wins over selection. */
@Immutable
class DefaultRadioButtonColors(
    private val selectedInnerColor: Color,
    private val unselectedInnerColor: Color,
    private val disabledInnerColor: Color,
    private val selectedOuterColor: Color,
    private val unselectedOuterColor: Color,
    private val disabledOuterColor: Color,
    private val selectedDotColor: Color,
    private val unselectedDotColor: Color,
    private val disabledDotColor: Color,
) : RadioButtonColors {
    /**
     * Disabled is checked first, so enabled=false with selected=true still gives the disabled
     * colour; only an enabled button tells selected from unselected.
     */
    private fun pick(enabled: Boolean, selected: Boolean, on: Color, off: Color, disabled: Color) =
        if (!enabled) disabled else if (selected) on else off

    /**
     * rememberUpdatedState keeps one State across recompositions and updates its value to the
     * latest pick.
     */
    @Composable
    override fun outerColor(enabled: Boolean, selected: Boolean): State<Color> =
        rememberUpdatedState(pick(enabled, selected, selectedOuterColor, unselectedOuterColor, disabledOuterColor))

    @Composable
    override fun innerColor(enabled: Boolean, selected: Boolean): State<Color> =
        rememberUpdatedState(pick(enabled, selected, selectedInnerColor, unselectedInnerColor, disabledInnerColor))

    @Composable
    override fun dotColor(enabled: Boolean, selected: Boolean): State<Color> =
        rememberUpdatedState(pick(enabled, selected, selectedDotColor, unselectedDotColor, disabledDotColor))
}

object RadioButtonDefaults {
    @Composable
    fun colors(): RadioButtonColors = DefaultRadioButtonColors(
        AppTheme.colors.primary,
        AppTheme.colors.onPrimary,
        AppTheme.colors.surface,
        AppTheme.colors.primary,
        AppTheme.colors.outline,
        AppTheme.colors.surface,
        AppTheme.colors.onSurfaceVariant,
        AppTheme.colors.outline,
        AppTheme.colors.primaryContainer,
    )
}
