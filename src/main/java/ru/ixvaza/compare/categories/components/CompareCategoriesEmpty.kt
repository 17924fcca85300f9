/*
 * Shows the empty state for compare categories: a circled icon, a centered title and description,
 * a full-width button to the catalog and, optionally, an authorization button. The composable
 * keeps no state. The caller supplies both click callbacks, and hideAuthButton alone decides
 * whether the second button appears.
 */
package ru.ixvaza.compare.categories.components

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
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import resources.Drawables
import resources.Strings

import ru.ixvaza.compose.components.buttons.primaryButton
import ru.ixvaza.compose.components.buttons.secondaryButton
import ru.ixvaza.compose.theme.LocalTPColors
import ru.ixvaza.compose.theme.LocalTPTypography

import ru.ixvaza.compose.theme.AppTheme

/**
 * hideAuthButton defaults to false, so the auth button shows unless the caller turns it off.
 * authClick must still be passed when the button is hidden; it is then never invoked.
 */
@Composable
fun CompareCategoriesEmpty(
    modifier: Modifier = Modifier,
    hideAuthButton: Boolean = false,
    toCatalogClick: () -> Unit,
    authClick: () -> Unit,
) {
    // The 16dp padding is added after the caller's modifier. Arrangement.Center only has a visible
    // effect when that modifier gives the column more height than its content needs.
    Column(
        modifier = modifier.padding(16.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // Modifier order sets the geometry. size fixes a 100dp box, background paints the circle
        // over all of it, and the later padding of 20dp per side leaves a 60dp area for the
        // drawable.
        Icon(
            painter = painterResource(Drawables.compareEmpty),
            contentDescription = "null",
            modifier = Modifier
                .size(100.dp)
                .background(
                    color = LocalTPColors.current.background,
                    shape = CircleShape,
                )
                .padding(20.dp),
            tint = AppTheme.colors.primary,
        )
        Spacer(modifier = Modifier.height(16.dp))
        Text(
            text = stringResource(Strings.compareEmptyTitle),
            color = LocalTPColors.current.text,
            textAlign = TextAlign.Center,
            style = LocalTPTypography.current.title,
        )
        Spacer(modifier = Modifier.height(12.dp))
        Text(
            text = stringResource(Strings.compareEmptyDescription),
            color = LocalTPColors.current.text,
            textAlign = TextAlign.Center,
            style = LocalTPTypography.current.body,
        )
        // The 32dp gap separates the buttons from the text block more than the 16dp and 12dp gaps
        // between the text items.
        Spacer(modifier = Modifier.height(32.dp))
        primaryButton(
            modifier = Modifier.fillMaxWidth(),
            text = stringResource(Strings.toCatalog),
            onClick = toCatalogClick,
        )
        // The spacer is inside the condition, so hiding the auth button leaves no trailing 12dp
        // gap under the catalog button.
        if (!hideAuthButton) {
            Spacer(modifier = Modifier.height(12.dp))
            secondaryButton(
                modifier = Modifier.fillMaxWidth(),
                text = stringResource(Strings.authorize),
                onClick = authClick,
            )
        }
    }
}
