/*
 * Shows a centered placeholder column with a round icon badge, a title, a description and, only
 * when button text is given, a full-width primary button that calls onButtonClick. All colors and
 * text styles are read from AppTheme, so the placeholder follows the active theme.
 */
package ru.ixvaza.compose.components

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import ru.ixvaza.compose.components.buttons.primaryButton
import ru.ixvaza.compose.theme.AppTheme

@Composable
fun EmptyContent(
    modifier: Modifier,
    @DrawableRes iconRes: Int,
    title: String,
    description: String,
    buttonText: String? = null,
    onButtonClick: () -> Unit = {}
) {
    Column(
        modifier = modifier,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Modifier order matters here: the circle background is drawn at the full 100dp before
        // padding is applied, so the icon gets the inner 60dp (100 minus 20 on each side) while
        // the circle stays 100dp.
        Box(
            modifier = Modifier
                .background(AppTheme.colors.background, CircleShape)
                .size(100.dp)
                .padding(20.dp),
            contentAlignment = Alignment.Center
        ) {
            // The image is decorative, so it has no content description; Fit scales the vector to
            // the padded area without cropping it.
            Image(
                imageVector = ImageVector.vectorResource(iconRes),
                contentDescription = null,
                contentScale = ContentScale.Fit
            )
        }
        Spacer(Modifier.height(16.dp))
        Text(
            modifier = Modifier.padding(horizontal = 32.dp),
            text = title,
            style = AppTheme.typography.title,
            color = AppTheme.colors.textPrimary,
            textAlign = TextAlign.Center
        )
        Spacer(Modifier.height(12.dp))
        Text(
            modifier = Modifier.padding(horizontal = 32.dp),
            text = description,
            style = AppTheme.typography.body,
            color = AppTheme.colors.textPrimary,
            textAlign = TextAlign.Center
        )
        // This gap is added even when no button follows, so the bottom spacing stays the same in
        // both cases.
        Spacer(Modifier.height(32.dp))
        // A null buttonText hides the button entirely, and onButtonClick is then never called.
        if (buttonText != null) {
            primaryButton(
                modifier = Modifier.fillMaxWidth(),
                onClick = onButtonClick, text = buttonText
            )
        }
    }
}
