/*
 * Composable body of the authorization bottom sheet: a themed column with a grabber, a description
 * text and a full-width primary button. The caller supplies the button action, so the screen holds
 * no state and does nothing of its own on tap; the fragment passes its confirm method here.
 */
@file:JvmName("ProductCardAuthorizationFragmentKt")

package ru.ixvaza.app.presentation.productcardcomp.authorization

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import ru.ixvaza.app.R
import ru.ixvaza.compose.components.bottomSheet.BottomSheetGrabber
import ru.ixvaza.compose.components.buttons.TPButtonPrimary
import ru.ixvaza.compose.theme.LocalTPColors
import ru.ixvaza.compose.theme.LocalTPTypography

@Composable
fun BottomSheetScreen(
    onClick: () -> Unit,
) {
    // The background rounds only the top corners, by 16dp, and the padding skips the top, so the
    // grabber sits flush against the top edge.
    Column(
        modifier = Modifier
            .background(
                color = LocalTPColors.current.background,
                shape = RoundedCornerShape(
                    topStart = 16.dp,
                    topEnd = 16.dp
                )
            )
            .padding(
                start = 16.dp,
                end = 16.dp,
                bottom = 16.dp
            )
    ) {
        BottomSheetGrabber()
        // Colors and the text style come from the theme's composition locals, so they follow
        // whichever theme wraps this screen.
        Text(
            text = stringResource(id = R.string.rate_product_dialog_description),
            color = LocalTPColors.current.textPrimary,
            style = LocalTPTypography.current.body2Regular
        )

        // Fixed 20dp gap between the description and the button.
        Spacer(modifier = Modifier.size(20.dp))
        TPButtonPrimary(
            modifier = Modifier.fillMaxWidth(),
            text = stringResource(id = R.string.rate_product_dialog_ok),
            onClick = onClick
        )
    }
}
