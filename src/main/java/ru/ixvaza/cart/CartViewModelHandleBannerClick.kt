package ru.ixvaza.cart

import ru.ixvaza.common.model.codekind.CodeKindWrapper
import ru.ixvaza.repo.cart.data.CartBanner

internal suspend  fun CartViewModel.handleBannerClick(banner: CartBanner) {
    // A null or empty URL makes the click a no-op.
    val url = banner.url?.takeIf { it.isNotEmpty() } ?: return
    // An explicit urlKind on the banner wins over looking the kind up from the URL.
    val codeKind: CodeKindWrapper = banner.urlKind ?: stateHolder.getCodeKind(url)
    dispatchCodeKind(codeKind, isFromBanner = true)
}
