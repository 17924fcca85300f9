/*
 * Holds reusable content for lazy-list items as fixed composable lambda values. Two of them draw
 * the same strip with rounded bottom corners followed by a gap, and the third adds only trailing
 * empty space.
 */
package ru.ixvaza.profile.orders.presentation.selectForRequestScreen

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import ru.ixvaza.compose.theme.AppTheme

/**
 * Being an object, it creates each lambda once and hands that same instance to every caller.
 */
internal object ComposableSingletonsSelectForRequestScreenKt {
    // region public properties

    val lambda1: @Composable LazyItemScope.() -> Unit = {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp)
                .clip(RoundedCornerShape(bottomStart = 16.dp, bottomEnd = 16.dp))
                .background(color = AppTheme.colors.background)
                .height(16.dp),
        )
        Spacer(modifier = Modifier.height(16.dp))
    }

    /**
     * Identical to lambda1. Padding comes before clip, so the rounded shape is inset 16dp on each
     * side. Clip comes before background, so the theme colour fills only the 16dp strip whose
     * bottom corners are rounded. A 16dp gap follows.
     */
    val lambda2: @Composable LazyItemScope.() -> Unit = {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp)
                .clip(RoundedCornerShape(bottomStart = 16.dp, bottomEnd = 16.dp))
                .background(color = AppTheme.colors.background)
                .height(16.dp),
        )
        Spacer(modifier = Modifier.height(16.dp))
    }

    /**
     * Adds 64dp of blank vertical space and draws nothing visible.
     */
    val lambda3: @Composable LazyItemScope.() -> Unit = {
        Spacer(modifier = Modifier.height(64.dp))
    }

    // endregion public properties
}
