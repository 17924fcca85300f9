/*
 * Shows a bottom sheet that explains a gift card type. The card type selects a pair of string
 * resource ids, which are resolved and drawn inside TPBottomSheetDialog as a heading followed by a
 * body text, both in the theme's primary text color.
 */
package ru.ixvaza.giftcards.description

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import resources.Strings

import ru.ixvaza.compose.components.sheet.TPBottomSheetDialog
import ru.ixvaza.compose.theme.TPTheme
import ru.ixvaza.giftcards.model.CardType

@Composable
fun CardDescriptionSheet(
    cardType: CardType
) {
    TPBottomSheetDialog() {
        // The id pair is recomputed only when cardType changes. The when has no else branch, so as
        // an expression it must cover every CardType.
        val (titleId, descriptionId) = remember(cardType) {
            when (cardType) {
                CardType.DIGITAL -> Strings.digitalCardTitle to Strings.digitalCardDescription
                CardType.PHYSICAL -> Strings.physicalCardTitle to Strings.physicalCardDescription
            }
        }

        // Insets the content 16dp on each side, 8dp at the top and 16dp at the bottom.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp)
                .padding(top = 8.dp, bottom = 16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // Keeps the title row at least 44dp tall, with the heading vertically centered at its
            // start edge.
            Box(modifier = Modifier.heightIn(min = 44.dp), contentAlignment = Alignment.CenterStart) {
                Text(
                    stringResource(titleId),
                    color = TPTheme.colors.textPrimary,
                    style = TPTheme.textStyles.heading
                )
            }

            Text(
                text = stringResource(descriptionId),
                color = TPTheme.colors.textPrimary,
                style = TPTheme.textStyles.body
            )
        }
    }
}
