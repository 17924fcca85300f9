/*
 * Holds fixed composable lambdas for the lock swipe view as object fields, so each one is created
 * once instead of on every composition.
 */
package ru.ixvaza.innovationcenter.swipe.views

import androidx.compose.foundation.Image
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import resources.DrawableIds
import resources.ResourceIds
import swipeable.SwipeAnchor
import swipeable.SwipeProgress
import ru.ixvaza.compose.theme.AppTheme

internal object InnovationLockViewSingletons {
    /**
     * Shows the lock icon without a content description and ignores both progress and target
     * anchor.
     */
    val lambda1: @Composable (SwipeProgress, SwipeAnchor) -> Unit = { progress, targetAnchor ->
        Image(
            painter = painterResource(id = DrawableIds.lockIcon),
            contentDescription = null
        )
    }
    val lambda2: @Composable (SwipeProgress, SwipeAnchor) -> Unit = { _, _ ->
        Text(
            text = stringResource(ResourceIds.swipeLabel),
            color = AppTheme.colors.textPrimary,
            style = AppTheme.typography.body
        )
    }
    /**
     * Draws nothing for any progress value.
     */
    val lambda3: @Composable (SwipeProgress) -> Unit = { progress ->
        // Ничего не отображаем
    }
}
