/*
 * Shows the shared empty-state layout for a catalog with no products, using a fixed icon and texts
 * and a single button that calls back to return to the catalog.
 */
package ru.ixvaza.app.presentation.catalog.listing.compose

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import ru.ixvaza.app.R
import ru.ixvaza.compose.components.EmptyContent

@Composable
internal fun EmptyCatalog(
    modifier: Modifier = Modifier,
    onBackToCatalogClick: () -> Unit
) {
    // onBackToCatalogClick is passed by position after named arguments. It must therefore stay in
    // EmptyContent's parameter slot that follows buttonText.
    EmptyContent(
        modifier = modifier,
        iconRes = R.drawable.ic_catalog_empty,
        title = stringResource(R.string.catalog_products_not_found),
        description = stringResource(R.string.catalog_empty),
        buttonText = stringResource(R.string.back_to_catalog),
        onBackToCatalogClick
    )
}
