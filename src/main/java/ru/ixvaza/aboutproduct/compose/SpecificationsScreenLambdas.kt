/*
 * Provides shared composable lambdas for building lists: a themed divider 1 dp high and a spacer
 * 24 dp high, both used as item content within a LazyItemScope, plus an arrow icon whose rotation
 * shows an expanded state. Because each one is a top-level val, every caller passes the same
 * lambda instance.
 */
package ru.ixvaza.aboutproduct.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.unit.dp
import designsystem.R
import ru.ixvaza.compose.theme.AppTheme

internal val dividerLambda: @Composable LazyItemScope.() -> Unit = {
    Divider(modifier = Modifier
        .height(1.dp)
        .background(AppTheme.colors.divider)
    )
}

internal val spacerLambda: @Composable LazyItemScope.() -> Unit = {
    Spacer(modifier = Modifier.height(24.dp))
}

/**
 * When expanded is true, the arrow is drawn as it is in the resource (0°); when it is false, the
 * arrow is turned 180°.
 */
internal val expandIconLambda: @Composable (Boolean) -> Unit = { expanded ->
    val rotation = if (expanded) 0f else 180f
    Icon(
        imageVector = ImageVector.vectorResource(id = R.drawable.ic_arrow),
        contentDescription = null,
        modifier = Modifier.rotate(rotation),
        tint = AppTheme.colors.icon
    )
}
