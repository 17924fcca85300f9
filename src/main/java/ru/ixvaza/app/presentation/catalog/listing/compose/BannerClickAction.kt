/*
 * Turns a nullable banner into a no-argument click callback that ignores clicks when the banner is
 * null.
 */
package ru.ixvaza.app.presentation.catalog.listing.compose

import ru.ixvaza.common.model.main.BannerItem

internal class BannerClickAction(
    private val item: BannerItem?,
    private val onClick: (BannerItem) -> Unit,
) : () -> Unit {
    override fun invoke() {
        item?.let(onClick)
    }
}
