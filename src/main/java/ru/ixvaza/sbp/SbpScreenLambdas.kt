/*
 * Holds ready-made composable item bodies for the SBP screen's lazy list: two sections, each built
 * from the same SBP logo and its own title, with the second adding a note. Because they are vals
 * in an object, each lambda is created once and the same instance is reused on every
 * recomposition. Each lambda has LazyItemScope as its receiver, so it can be passed directly as
 * the content of a lazy list item.
 */
package ru.ixvaza.sbp

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.unit.dp
import payments.R
import ru.ixvaza.compose.theme.AppTheme

object SbpScreenLambdas {
    /**
     * The logo gets 8 dp of top padding and no bottom padding.
     */
    val firstSectionLogo: @Composable (LazyItemScope.() -> Unit) =
        {
            Image(
                imageVector = ImageVector.vectorResource(R.drawable.ic_sbp_logo),
                contentDescription = "",
                modifier = Modifier.padding(top = 8.dp),
            )
        }
    /**
     * The titles and the note read their colour and style from AppTheme during composition, so
     * they follow the current theme.
     */
    val firstSectionTitle: @Composable (LazyItemScope.() -> Unit) =
        {
            Text(
                text = stringResource(R.string.sbp_first_section_title),
                modifier = Modifier.padding(bottom = 8.dp),
                color = AppTheme.colors.textColor(),
                style = AppTheme.typography.titleStyle(),
            )
        }
    /**
     * Uses the same image and padding as firstSectionLogo.
     */
    val secondSectionLogo: @Composable (LazyItemScope.() -> Unit) =
        {
            Image(
                imageVector = ImageVector.vectorResource(R.drawable.ic_sbp_logo),
                contentDescription = "",
                modifier = Modifier.padding(top = 8.dp),
            )
        }
    val secondSectionTitle: @Composable (LazyItemScope.() -> Unit) =
        {
            Text(
                text = stringResource(R.string.sbp_second_section_title),
                modifier = Modifier.padding(bottom = 8.dp),
                color = AppTheme.colors.textColor(),
                style = AppTheme.typography.titleStyle(),
            )
        }
    /**
     * Has the same text colour and bottom padding as the titles but uses noteStyle instead of
     * titleStyle.
     */
    val secondSectionNote: @Composable (LazyItemScope.() -> Unit) =
        {
            Text(
                text = stringResource(R.string.sbp_second_section_note),
                modifier = Modifier.padding(bottom = 8.dp),
                color = AppTheme.colors.textColor(),
                style = AppTheme.typography.noteStyle(),
            )
        }
}
