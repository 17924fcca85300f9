/*
 * Shows the API error's message in a snackbar on the catalog listing fragment. The second snackbar
 * argument is the fragment's hostId passed through orDefaultInt, with the bottom navigation bar
 * height in pixels as the default.
 */
package ru.ixvaza.app.presentation.catalog.listing

import app.extensions.orDefaultInt
import app.core.result.ApiError
import ru.ixvaza.app.R
import ru.ixvaza.app.extensions.snackbar.snackbar

/**
 * Implements () -> Unit so it can be handed over wherever a no-argument callback is expected.
 */
private class CodeKindErrorSnackbar(
    private val fragment: CatalogListingFragment,
    private val error: ApiError
) : () -> Unit {

    override fun invoke() {
        showSnackbar()
    }

    private fun showSnackbar() {
        fragment.snackbar(
            error.message,
            fragment.hostId.orDefaultInt(
                fragment.resources.getDimensionPixelOffset(
                    R.dimen.bottom_navigation_bar_height
                )
            )
        )
    }
}
