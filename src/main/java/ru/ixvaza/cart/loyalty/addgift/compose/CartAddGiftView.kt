/*
 * Draws the first step of adding a gift: a title, a code field with a barcode button beside it,
 * and a continue button. The composable keeps no state besides the ripple interaction source. The
 * caller owns the code value and receives edits through valueChange, barcode taps through
 * barcodeClick and the continue tap through continueClick. The passed focusRequester is attached
 * to the text field so the caller can move focus into it.
 */
package ru.ixvaza.cart.loyalty.addgift.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.Image
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.material.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.unit.dp
import cart.R
import ru.ixvaza.compose.components.buttons.primaryButton
import ru.ixvaza.compose.components.text.TPTextField
import ru.ixvaza.compose.theme.AppTheme

@Composable
fun CartAddGiftView(
    codeValue: String,
    isError: Boolean,
    isLoading: Boolean,
    focusRequester: FocusRequester,
    valueChange: (value: String) -> Unit,
    barcodeClick: () -> Unit,
    continueClick: () -> Unit,
) {

    Column(modifier = Modifier.padding(horizontal = 16.dp).padding(bottom = 16.dp)) {
        Text(
            text = stringResource(R.string.cart_add_gift_title),
            style = AppTheme.typography.title,
            color = AppTheme.colors.textPrimary
        )

        Row(
            modifier = Modifier
                .padding(top = 16.dp)
                .padding(bottom = 32.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The field is controlled: it shows codeValue and changes only when the caller feeds
            // back what valueChange receives.
            TPTextField(
                value = codeValue,
                onValueChange = { newValue ->
                    val filtered = newValue.filterNot { it.isWhitespace() }
                    if (filtered.length <= 20) valueChange(filtered)
                },
                modifier = Modifier
                    .weight(1f, false)
                    .focusRequester(focusRequester),
                height = 48.dp,
                isError = isError,
                label = stringResource(R.string.cart_add_gift_code_error),
                hasLabel = isError,
                placeholder = stringResource(R.string.cart_add_gift_code_label)
            )
            Spacer(Modifier.width(8.dp))
            // The interaction source is remembered so the same instance is kept across
            // recompositions and the ripple state on the barcode button is not reset.
            val interactionSource = remember { MutableInteractionSource() }
            Box(
                modifier = Modifier
                    .size(48.dp)
                    .clip(RoundedCornerShape(8.dp))
                    .border(1.dp, AppTheme.colors.border, RoundedCornerShape(8.dp))
                    .background(AppTheme.colors.surface)
                    .clickable(
                        interactionSource = interactionSource,
                        indication = ripple(),
                        onClick = barcodeClick
                    )

            ) {
                Image(
                    modifier = Modifier.align(Alignment.Center),
                    imageVector = ImageVector.vectorResource(id = R.drawable.ic_barcode),
                    contentDescription = ""
                )
            }
        }

        // Continue is enabled as soon as the code has at least one character; no other check on
        // the code is made here.
        primaryButton(
            modifier = Modifier.fillMaxWidth(),
            text = stringResource(R.string.cart_add_gift_continue),
            enabled = codeValue.isNotEmpty(),
            isLoading = isLoading,
            onClick = continueClick
        )
    }
}
