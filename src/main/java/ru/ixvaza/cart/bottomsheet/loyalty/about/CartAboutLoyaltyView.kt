/*
 * Renders an explanation of the loyalty bonus scheme as a single top-to-bottom column with a
 * title, a description, an equivalence row, a note and a details link. CartAboutLoyaltyView builds
 * the column and calls BonusExplanationView for the row that pairs the number one and the bonus
 * icon with one rouble. The only interaction is the details link, which passes each tap to the
 * caller's callback. Beyond the remembered interaction source, the view keeps no state.
 */
package ru.ixvaza.cart.bottomsheet.loyalty.about

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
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

import resources.R

import ru.ixvaza.compose.theme.AppTheme

/**
 * The digit and the rouble amount are literal strings, not string resources, so this row reads the
 * same in every locale.
 */
@Composable
fun BonusExplanationView() {
    // Vertical centring lines the icon up with the middle of the text line. This matters because
    // the icon's height may differ from the text height.
    Row(verticalAlignment = Alignment.CenterVertically) {
        Text(
            text = "1",
            style = AppTheme.typography.body,
            color = AppTheme.colors.textPrimary
        )
        // The null contentDescription marks the icon as decorative, so screen readers announce
        // only "1" and "= 1 ₽". The padding leaves 2dp before the icon and 4dp after it.
        Image(
            imageVector = ImageVector.vectorResource(id = R.drawable.ic_bonus),
            contentDescription = null,
            modifier = Modifier.padding(start = 2.dp, end = 4.dp)
        )
        Text(
            text = "= 1 ₽",
            style = AppTheme.typography.body,
            color = AppTheme.colors.textPrimary
        )
    }
}

/**
 * The onLoyaltyDetailsClick callback fires only when the final link text is tapped.
 */
@Composable
fun CartAboutLoyaltyView(
    onLoyaltyDetailsClick: () -> Unit
) {
    // The 16dp padding comes after fillMaxWidth, so the content sits 16dp inside the full width on
    // every side. The column's height follows its content.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .padding(16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = stringResource(id = R.string.cart_about_loyalty_title),
            modifier = Modifier.padding(bottom = 16.dp),
            style = AppTheme.typography.title,
            color = AppTheme.colors.textPrimary
        )
        // The small 4dp bottom gap keeps the equivalence row visually attached to the description.
        Text(
            text = stringResource(id = R.string.cart_about_loyalty_description),
            modifier = Modifier.padding(bottom = 4.dp),
            style = AppTheme.typography.body,
            color = AppTheme.colors.textPrimary
        )

        BonusExplanationView()

        // Vertical padding puts 16dp above and below the note, separating it from the equivalence
        // row and the link.
        Text(
            text = stringResource(id = R.string.cart_about_loyalty_note),
            style = AppTheme.typography.body,
            color = AppTheme.colors.textPrimary,
            modifier = Modifier.padding(vertical = 16.dp)
        )

        // Remembering the source keeps the same instance across recompositions, so an in-progress
        // press or ripple is not reset.
        val interactionSource = remember { MutableInteractionSource() }
        // Only the text's own bounds accept taps, and ripple() gives visible feedback on each
        // press.
        Text(
            text = stringResource(id = R.string.cart_about_loyalty_details),
            style = AppTheme.typography.link,
            color = AppTheme.colors.textLink,
            modifier = Modifier.clickable(
                interactionSource = interactionSource,
                indication = ripple(),
                onClick = onLoyaltyDetailsClick
            )
        )
    }
}
