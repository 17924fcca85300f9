/*
 * Holds two lazy-list item lambdas for a loading state. Each one ignores its index and draws one
 * PayLaterSkeleton inside a box padded 16dp horizontally. Because they are stored once in an
 * object, the same lambda instances are reused on every recomposition instead of being created
 * again.
 */
package ru.ixvaza.paylater.paylatercard

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import ru.ixvaza.paylater.paylatercard.compose.PayLaterSkeleton

internal object ComposableSingletonsPayLaterScreen {
    internal val skeletonItemFirst: @Composable LazyItemScope.(Int) -> Unit = { _: Int ->
        Box(
            modifier = Modifier.padding(horizontal = 16.dp),
            contentAlignment = Alignment.TopStart
        ) {
            PayLaterSkeleton()
        }
    }

    internal val skeletonItemSecond: @Composable LazyItemScope.(Int) -> Unit = { _: Int ->
        Box(
            modifier = Modifier.padding(horizontal = 16.dp),
            contentAlignment = Alignment.TopStart
        ) {
            PayLaterSkeleton()
        }
    }
}
