/*
 * Draws the empty state of the favorites screen: a circled icon, a title, an explanation and one
 * or two full-width buttons in a centred column. The caller supplies the authorization flag and
 * both click handlers, and the composable keeps no state of its own.
 */
package ru.ixvaza.favorites.component

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import ru.ixvaza.R
import ru.ixvaza.compose.components.buttons.buttonHeight
import ru.ixvaza.compose.components.buttons.primaryButton
import ru.ixvaza.compose.components.buttons.secondaryButton
import ru.ixvaza.compose.theme.AppTheme

/**
 * The modifier parameter is applied only to the outer Column, so caller sizing does not reach the
 * children. authClick can only fire while isAuthorized is false.
 */
@Composable
fun FavoritesEmpty(
    modifier: Modifier = Modifier,
    isAuthorized: Boolean,
    toCatalogClick: () -> Unit,
    authClick: () -> Unit,
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {

        // Modifier order matters: size fixes a 100dp box and background paints the circle across
        // all of it. Padding then insets the glyph by 20dp per side, leaving 60dp for the vector.
        // Putting padding before background would shrink the circle instead.
        Icon(
            imageVector = ImageVector.vectorResource(id = R.drawable.ic_favorites_empty),
            contentDescription = "Избранное",
            modifier = Modifier
                .size(100.dp)
                .background(
                    AppTheme.colors.background,
                    shape = CircleShape
                )
                .padding(20.dp),
            tint = AppTheme.colors.primary
        )
        Spacer(modifier = Modifier.height(16.dp))
        Text(
            text = stringResource(R.string.favorites_empty_title),
            color = AppTheme.colors.textPrimary,
            style = AppTheme.typography.headline,
        )
        Spacer(modifier = Modifier.height(12.dp))
        Text(
            text = stringResource(R.string.favorites_empty_text),
            color = AppTheme.colors.textPrimary,
            textAlign = TextAlign.Center,
            style = AppTheme.typography.body,
        )
        // Fixed spacers set the gaps of 16, 12, 32 and 12 dp, because Arrangement.Center only
        // centres the block and adds no space between children.
        Spacer(modifier = Modifier.height(32.dp))
        primaryButton(
            modifier = Modifier.fillMaxWidth(),
            text = stringResource(R.string.favorites_to_catalog),
            onClick = toCatalogClick,
        )
        Spacer(modifier = Modifier.height(12.dp))
        // Unauthorized users get a second button that calls authClick. Authorized users get a
        // spacer sized by buttonHeight in the same slot, so a gap remains below the catalog button
        // either way.
        if (!isAuthorized)
            secondaryButton(
                modifier = Modifier.fillMaxWidth(),
                onClick = authClick,
                text = stringResource(R.string.favorites_auth)
            )
        else
            Spacer(modifier = Modifier.height(true.buttonHeight()))
    }
}
