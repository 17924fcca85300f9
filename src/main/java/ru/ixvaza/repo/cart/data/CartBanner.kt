/*
 * One cart banner with title, description, priority and a close-button flag; the button text,
 * colour, images, url and its CodeKindWrapper kind may each be null.
 */
package ru.ixvaza.repo.cart.data

import androidx.annotation.Keep
import ru.ixvaza.common.model.codekind.CodeKindWrapper

@Keep
data class CartBanner(
    val code: String,
    val title: String,
    val priority: Int,
    val description: String,
    val showCloseButton: Boolean,
    val buttonText: String?,
    val color: String?,
    val backgroundImage: String?,
    val iconImage: String?,
    val url: String?,
    val urlKind: CodeKindWrapper?
)
