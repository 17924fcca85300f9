package ru.ixvaza.profile.orders.presentation.soldProductCard.compose

import androidx.compose.foundation.gestures.PressGestureScope
import androidx.compose.runtime.MutableState
import ru.ixvaza.common.model.product.v2.ProductV2

/**
 * Copies the product's article and keeps [copied] set while the press lasts.
 */
suspend inline fun PressGestureScope.flashCopiedArticle(
    copied: MutableState<Boolean>,
    product: ProductV2,
    onCopy: (String) -> Unit
) {
    // Set before onCopy runs, so the flag is already on when the copy happens.
    copied.value = true
    onCopy(product.article.orEmpty())
    // Suspends until the press ends, whether by release or cancellation, so the copied state lasts
    // exactly as long as the press.
    tryAwaitRelease()
    copied.value = false
}
