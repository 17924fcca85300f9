/*
 * Wraps a paging item list as a plain no-argument callback that asks it to retry its failed loads.
 */
package ru.ixvaza.favorites

import androidx.paging.compose.LazyPagingItems

class RetryAction(private val items: LazyPagingItems<*>) : () -> Unit {
    override fun invoke() {
        items.retry()
    }
}
