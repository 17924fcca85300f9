/*
 * Wraps an upstream stream of paging data so that each emitted PagingData has repeat articles
 * filtered out before being passed to the downstream collector. Emission order and timing follow
 * the upstream, and only the item contents of each page stream change.
 */
package ru.ixvaza.favorites

import androidx.paging.PagingData
import androidx.paging.filter
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import ru.ixvaza.common.model.product.ListingProduct

class DistinctByIdFlow (private val upstream: Flow<PagingData<ListingProduct>>) : Flow<PagingData<ListingProduct>> {

    override suspend fun collect(collector: FlowCollector<PagingData<ListingProduct>>) {
        upstream.collect(object : FlowCollector<PagingData<ListingProduct>> {
            override suspend fun emit(value: PagingData<ListingProduct>) {
                // Для каждого PagingData свой набор: остается только первый товар с каждым артикулом
                val seen = LinkedHashSet<Any?>()

                val distinctQueue = value.filter { product ->
                    val newItem = product.article
                    // add returns false for an article already seen, so the filter drops it;
                    // articles A, B, A give A, B, and null articles are also kept only once.
                    seen.add(newItem)
                }

                collector.emit(distinctQueue)
            }
        })
    }
}
