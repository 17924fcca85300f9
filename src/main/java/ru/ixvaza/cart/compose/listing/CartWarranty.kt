/*
 * Renders one cart warranty as a swipeable row whose content shows the image, name and price, with
 * a delete action revealed at the end. CartWarranty wraps CartWarrantyInner in
 * TPSwipeToShowActions and turns the swipe state's progress into the clip shape of the inner row.
 * Taps on the row go to onClick, and taps on the revealed action go to onDeleteClick.
 */
package ru.ixvaza.cart.compose.listing

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.material.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import dimens.Dimens
import ru.ixvaza.compose.components.swipetoshowactions.TPSwipeToShowActions
import ru.ixvaza.compose.components.swipetoshowactions.TPSwipeToShowActionsState
import ru.ixvaza.compose.components.swipetoshowactions.rememberTPSwipeToShowActionsState
import ru.ixvaza.compose.components.text.TextPrice
import ru.ixvaza.compose.components.utils.imagePainter
import ru.ixvaza.compose.theme.LocalTPColors
import ru.ixvaza.compose.theme.LocalTPTypography

/**
 * Callers can pass their own state to drive or observe the swipe; otherwise one is created with
 * rememberTPSwipeToShowActionsState.
 */
@Composable
fun CartWarranty(
    modifier: Modifier = Modifier,
    state: TPSwipeToShowActionsState = rememberTPSwipeToShowActionsState(),
    name: String,
    price: Int,
    image: String,
    onClick: () -> Unit,
    onDeleteClick: () -> Unit,
) {
    // The delete background sits on the whole container, so it shows through wherever the clipped
    // content leaves gaps at its rounded corners.
    TPSwipeToShowActions(
        modifier = modifier
            .background(DeleteIconBgColor),
        state = state,
        content = {
            // The right corners round off as the actions are swiped into view
            val cornersShape by remember {
                // derivedStateOf rebuilds the shape only when the state it reads changes, not on
                // every recomposition of this content lambda.
                derivedStateOf {
                    // The radius scales linearly with progress: at progress 0 it is zero and the
                    // corners stay square, and at 0.5 it is half of Dimens.cornerTopEndSize.
                    val cornerRadius = Dimens.cornerTopEndSize * state.progress
                    RoundedCornerShape(topEnd = cornerRadius, bottomEnd = cornerRadius)
                }
            }
            CartWarrantyInner(
                modifier = Modifier.clip(cornersShape),
                image = image,
                name = name,
                price = price,
                onClick = onClick,
            )
        },
        endAction = {
            DeleteIcon(
                onClick = onDeleteClick,
            )
        }
    )
}

@Composable
private fun CartWarrantyInner(
    modifier: Modifier = Modifier,
    image: String,
    name: String,
    price: Int,
    onClick: () -> Unit,
) {
    val interactionSource = remember { MutableInteractionSource() }
    // The caller's clip comes first in the chain, so the surface background and the ripple are cut
    // to the rounded shape; padding comes after clickable, so the padded area is tappable too.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .background(color = LocalTPColors.current.surface)
            .clickable(
                interactionSource = interactionSource,
                indication = ripple(),
                onClick = onClick,
            )
            .padding(16.dp),
        horizontalArrangement = Arrangement.spacedBy(16.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        AsyncImage(
            model = imagePainter(image),
            contentDescription = "product image",
            modifier = Modifier.size(Dimens.imageSize),
        )
        Column(
            verticalArrangement = Arrangement.spacedBy(8.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            Text(
                text = name,
                color = LocalTPColors.current.textPrimary,
                style = LocalTPTypography.current.caption,
            )
            TextPrice(price = price)
        }
    }
}
