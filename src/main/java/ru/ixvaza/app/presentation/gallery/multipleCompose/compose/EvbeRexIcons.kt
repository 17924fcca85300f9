/*
 * Holds composable lambdas that each draw one drawable resource as a Material Icon. All of them
 * share the tint from o1_2.b.f() and set no content description, so accessibility services pass
 * over them. Each fits any slot typed @Composable () -> Unit.
 */
package ru.ixvaza.app.presentation.gallery.multipleCompose.compose

import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import d1.o1_2
import ru.ixvaza.app.R

internal val videoIcon: @Composable () -> Unit = {
    Icon(
        painter = painterResource(R.drawable.ic_product_video),
        contentDescription = null,
        tint = o1_2.b.f(),
    )
}

internal val degree360Icon: @Composable () -> Unit = {
    Icon(
        painter = painterResource(R.drawable.ic_360_degree),
        contentDescription = null,
        tint = o1_2.b.f(),
    )
}

internal val interiorIcon: @Composable () -> Unit = {
    Icon(
        painter = painterResource(R.drawable.ic_product_interior),
        contentDescription = null,
        tint = o1_2.b.f(),
    )
}
