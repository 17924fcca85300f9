/*
 * Builds a generic dialog from a caller-supplied icon, title, message and single action, and
 * places them in order inside TPBottomSheetDialog without passing it a title. RequestErrorSheet
 * reuses it by supplying fixed resources, so any change here also changes that error sheet.
 */
package ru.ixvaza.compose.components.sheet

import androidx.annotation.DrawableRes
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import ru.ixvaza.compose.components.buttons.primaryButton
import ru.ixvaza.compose.theme.AppTheme

@Composable
fun IconSheet(
    @DrawableRes iconRes: Int,
    title: String,
    message: String,
    actionText: String,
    onActionClick: () -> Unit
) {
    TPBottomSheetDialog {
        Spacer(Modifier.height(8.dp))

        // Modifier order matters here. size fixes the circle at 100 dp, background paints it, and
        // padding of 20 dp then insets the vector, which leaves 60 dp for the icon. A null
        // contentDescription marks the icon as decorative for accessibility services.
        Icon(
            imageVector = ImageVector.vectorResource(iconRes),
            contentDescription = null,
            modifier = Modifier
                .size(100.dp)
                .background(
                    color = AppTheme.colors.background,
                    shape = CircleShape
                )
                .padding(20.dp),
            tint = AppTheme.colors.icon
        )

        Spacer(Modifier.height(16.dp))

        // The title and message share 16 dp side padding and centered alignment, so wrapped lines
        // stay symmetric.
        Text(
            text = title,
            modifier = Modifier.padding(
                horizontal = 16.dp
            ),
            color = AppTheme.colors.textPrimary,
            style = AppTheme.typography.heading,
            textAlign = TextAlign.Center
        )

        Spacer(Modifier.height(12.dp))

        Text(
            text = message,
            modifier = Modifier.padding(
                horizontal = 16.dp
            ),
            color = AppTheme.colors.textPrimary,
            style = AppTheme.typography.body,
            textAlign = TextAlign.Center
        )

        Spacer(Modifier.height(16.dp))

        // No width modifier is passed, so the button's width is left to primaryButton's default,
        // unlike the full-width buttons in CompressionInProgressSheet.
        primaryButton(
            text = actionText,
            onClick = onActionClick
        )

        Spacer(Modifier.height(16.dp))
    }
}
