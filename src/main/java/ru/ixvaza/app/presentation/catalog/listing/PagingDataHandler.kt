/*
 * Receives new paging data of listing products. When the model's base info value yields non-null
 * data through getOrNull, the handler fills the listing with both and sets the toolbar title from
 * the info. Otherwise the paging data is not used here, and CatalogInfoResultHandler fills the
 * listing later from model.products.
 */
package ru.ixvaza.app.presentation.catalog.listing

import androidx.paging.PagingData
import ru.ixvaza.app.data.model.main.product.ListingProduct

private class PagingDataHandler(
    private val model: CatalogListingViewModel,
    private val fragment: CatalogListingFragment
) : (PagingData<ListingProduct>) -> Unit {

    override fun invoke(pagingData: PagingData<ListingProduct>) {
        onPagingDataLoaded(pagingData)
    }

    private fun onPagingDataLoaded(pagingData: PagingData<ListingProduct>) {
        model.baseInfo.value?.getOrNull()
            ?.let { info ->
                CatalogListingFragment.fillListingOf(fragment, info, pagingData)
                // The title is set on every new paging data as well, so it stays in step with the
                // info used for filling.
                CatalogListingFragment.getBindingOf(fragment).toolbar.title = info.title
            }
    }
}
