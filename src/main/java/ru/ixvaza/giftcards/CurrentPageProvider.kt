/*
 * Supplies an Int on each call by returning the result of w() on the held PagerState.
 */
package ru.ixvaza.giftcards

import androidx.compose.foundation.pager.PagerState

internal class CurrentPageProvider(private val state: PagerState) : () -> Int {

    override fun invoke(): Int = state.w()
}
