/*
 * Draws a tappable career banner as a fixed-height rounded card. The card is a Box of layers
 * painted in declaration order: a cropped background image, a small logo at the top left, a
 * gradient scrim along the bottom, the title and description text, and finally a gradient border
 * over everything. A ripple shows on tap, and the tap is passed to the caller's handler.
 */
package ru.ixvaza.app.presentation.dashboard.career

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.material.ripple.rememberRipple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.unit.dp
import ru.ixvaza.app.R
import ru.ixvaza.compose.components.GradientBorder
import ru.ixvaza.compose.components.utils.gradientBackground
import ru.ixvaza.compose.theme.AppTheme

/**
 * onClick defaults to an empty lambda, so a banner placed without a handler still shows the ripple
 * on tap but does nothing.
 */
@Composable
fun CareerBanner(
    onClick: () -> Unit = {},
) {
    // Remembered so the same interaction source survives recomposition and the ripple keeps its
    // pressed state across recompositions.
    val interactionSource = remember { MutableInteractionSource() }

    // clip comes before clickable so the ripple, and every child layer, is cut to the 16dp rounded
    // corners of the 154dp-tall card.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(154.dp)
            .clip(RoundedCornerShape(16.dp))
            .clickable(
                interactionSource = interactionSource,
                indication = rememberRipple(),
                onClick = onClick
            ),
    ) {
        // background image
        Image(
            painter = painterResource(id = ru.ixvaza.repo.cart.R.drawable.career),
            contentDescription = null,
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.Crop,
        )

        // logo
        Image(
            imageVector = ImageVector.vectorResource(id = R.drawable.ic_logo_techno),
            contentDescription = null,
            contentScale = ContentScale.FillHeight,
            modifier = Modifier
                .padding(start = 16.dp, top = 20.dp)
                .size(30.dp)
        )

        // bottom gradient
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(132.dp)
                .align(Alignment.BottomCenter)
                .gradientBackground(
                    colors = listOf(
                        AppTheme.colors.background,
                        AppTheme.colors.surface.copy(alpha = 0.85f)
                    ),
                    angle = -90f
                )
        )

        // The text column is pinned to the bottom with 16dp inset, so it sits on the scrim that
        // fills the lowest 132dp of the 154dp card. That scrim starts 22dp from the top, while the
        // logo spans 20dp to 50dp.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 16.dp, bottom = 16.dp)
                .align(Alignment.BottomCenter),
            verticalArrangement = Arrangement.Bottom,
            horizontalAlignment = Alignment.Start,
        ) {
            // The title comes first, and the description sits 6dp below it; both use the theme's
            // primary colour over the scrim.
            Text(
                text = stringResource(id = R.string.career_title),
                color = AppTheme.colors.primary,
                style = AppTheme.typography.titleLarge
            )

            Text(
                text = stringResource(id = R.string.career_description),
                modifier = Modifier.padding(top = 6.dp),
                color = AppTheme.colors.primary,
                style = AppTheme.typography.bodyMedium
            )
        }

        // GradientBorder is declared last so it paints above every other layer. Its 16dp corner
        // radius matches the clip shape so the border follows the card edge. The stops run from
        // primary at 10% alpha at both ends to fully transparent at the middle.
        GradientBorder(
            width = 3.dp,
            cornerRadius = 16.dp,
            gStops = listOf(
                0.0f to AppTheme.colors.primary.copy(alpha = .1f),
                0.5f to AppTheme.colors.primary.copy(alpha = .0f),
                1.0f to AppTheme.colors.primary.copy(alpha = .1f),
            ),
            angle = -60f,
            modifier = Modifier.fillMaxSize()
        )
    }
}
