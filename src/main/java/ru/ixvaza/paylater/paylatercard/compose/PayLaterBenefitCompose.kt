/*
 * Renders one benefit line: an icon from a drawable resource next to a title in the theme's
 * primary text color and body style.
 */
package ru.ixvaza.paylater.paylatercard.compose

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import ru.ixvaza.compose.theme.AppTheme

@Composable
fun BenefitItem(iconRes: Int, benefitTitle: String, modifier: Modifier = Modifier) {
    // spacedBy adds the 8dp gap between icon and title without a Spacer; vertical centering keeps
    // a wrapped title centered against the icon.
    Row(
        modifier = modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Image(painter = painterResource(iconRes), contentDescription = null)
        Text(benefitTitle, color = AppTheme.colors.textPrimary(), style = AppTheme.typography.body())
    }
}
