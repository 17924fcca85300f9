/*
 * Keeps two composable lambdas for the orders screen in one object, so each is created once and
 * every caller reuses the same instance.
 */
package ru.ixvaza.profile.orders.list

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import resources.R
import ru.ixvaza.compose.components.paging.PagingLoader
import ru.ixvaza.compose.theme.AppTheme
import androidx.compose.foundation.layout.BoxScope

internal object OrdersScreenSingletons {
    /**
     * Draws the localized screen title centered in the top bar's box, on one line with an ellipsis
     * when it is too long.
     */
    val topBarLambda: @Composable BoxScope.() -> Unit = {
        Text(
            text = stringResource(R.string.ordersScreenTitle),
            modifier = Modifier,
            style = AppTheme.typography.topBarTitle,
            color = AppTheme.colors.topBarContent,
            textAlign = TextAlign.Center,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1
        )
    }

    /**
     * Shows the paging loader across the full width of the list's parent, with 8 dp above and
     * below; fillParentMaxWidth needs the LazyItemScope receiver.
     */
    val pagingItemLambda: @Composable LazyItemScope.() -> Unit = {
        PagingLoader(modifier = Modifier.fillParentMaxWidth().padding(vertical = 8.dp))
    }
}
