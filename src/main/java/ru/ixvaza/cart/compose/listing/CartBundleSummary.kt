/*
 * Shows a bundle's price summary that can be swiped to reveal a delete action. The public function
 * hands the summary and a DeleteIcon to TPSwipeToShowActions, shares the swipe state with it, and
 * reshapes the summary's right corners from that state's progress. The private Summary lays out
 * the icon, caption and prices.
 */
package ru.ixvaza.cart.compose.listing

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.unit.dp
import dimensions.BundleDimensions
import resources.R
import ru.ixvaza.compose.components.swipetoshowactions.TPSwipeToShowActions
import ru.ixvaza.compose.components.swipetoshowactions.TPSwipeToShowActionsState
import ru.ixvaza.compose.components.swipetoshowactions.rememberTPSwipeToShowActionsState
import ru.ixvaza.compose.components.text.OldPrice
import ru.ixvaza.compose.components.text.TextPrice
import ru.ixvaza.compose.theme.LocalTPColors
import ru.ixvaza.compose.theme.LocalTPTypography

/**
 * Виджет комплекта в конце обложки списка.
 *
 * @param  modifier       [Modifier].
 * @param  state          состояние свайпа.
 * @param  price          цена комплекта.
 * @param  oldPrice       старая цена комплекта.
 * @param  onInfoClick    событие нажатия в сводке комплекта.
 * @param  onDeleteClick  событие кнопки [DeleteIcon].
 * */
@Composable
fun CartBundleSummary(
  modifier: Modifier = Modifier,
  state: TPSwipeToShowActionsState = rememberTPSwipeToShowActionsState(),
  price: Int,
  oldPrice: Int?,
  onInfoClick: () -> Unit,
  onDeleteClick: () -> Unit,
) {
  // The container background is DeleteIconBgColor, so any area the clipped summary does not cover
  // at its rounded corners shows that color.
  TPSwipeToShowActions(
    modifier = modifier.background(DeleteIconBgColor),
    state = state,
    content = {
      // Правые углы скругляются по мере прогресса свайпа.
      val cornersShape by remember {
        // derivedStateOf reads state.progress, so the shape is rebuilt only when progress changes.
        // The unkeyed remember keeps this derived state across recompositions, bound to the state
        // from the first composition.
        derivedStateOf {
          with(BundleDimensions) {
            // Progress scales the radius: with a cornerRadius of 16 and progress 0.5 the radius is
            // 8.dp, and at progress 0 the corners are square.
            val currentRadius = (cornerRadius * state.progress).dp
            // Only the end-side corners round; the start side stays square.
            RoundedCornerShape(
              topStart = 0.dp,
              topEnd = currentRadius,
              bottomEnd = currentRadius,
              bottomStart = 0.dp
            )
          }
        }
      }
      Summary(
        modifier = Modifier.clip(cornersShape),
        oldPrice = oldPrice,
        price = price,
        onClick = onInfoClick
      )
    },
    endAction = {
      DeleteIcon(onClick = onDeleteClick)
    },
  )
}

/**
 * Сводка комплекта: иконка подарка, подпись и цены.
 *
 * @param  modifier       [Modifier].
 * @param  oldPrice       старая цена комплекта.
 * @param  price          цена комплекта.
 * @param  onClick        нажатие на старую цену.
 * */
@Composable
private fun Summary(modifier: Modifier = Modifier, oldPrice: Int?, price: Int, onClick: () -> Unit) {
  // The background is applied before padding, so it fills the padded area, and the caller's clip
  // shapes it.
  Row(
    modifier = modifier.background(LocalTPColors.current.topBar).padding(16.dp),
    horizontalArrangement = Arrangement.spacedBy(16.dp),
    verticalAlignment = Alignment.CenterVertically,
  ) {
    // Circular badge sized by BundleDimensions.iconSize, with the 32.dp gift icon centered inside
    // it.
    Box(
      modifier = Modifier.size(BundleDimensions.iconSize)
        .background(LocalTPColors.current.important, CircleShape),
      contentAlignment = Alignment.Center
    ) {
      Icon(
        imageVector = ImageVector.vectorResource(
          id = R.drawable.ic_present
        ),
        contentDescription = "present icon",
        modifier = Modifier.size(32.dp),
        tint = LocalTPColors.current.surface
      )
    }
    Column(
      modifier = Modifier.fillMaxWidth()
    ) {
      Text(
        text = stringResource(R.string.cart_bundle_summary_value),
        color = LocalTPColors.current.dangerDark,
        style = LocalTPTypography.current.body10
      )
      // Fixed gap between the caption and the price lines below it.
      Spacer(Modifier.height(4.dp))
      // The old price appears only when non-null, and it is the only element that gets onClick.
      // With a null oldPrice, taps on the summary trigger nothing.
      oldPrice?.let { OldPrice(price = oldPrice, onClick = onClick) }
      // The current price is always shown, below the old one when present.
      TextPrice(
        price = price
      )
    }
  }
}
