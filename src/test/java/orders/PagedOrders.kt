/*
 * Collects a paged flow the way a list adapter would, but without any views. The flow's data is
 * submitted to an AsyncPagingDataDiffer on the main scope, the main looper is idled until items
 * arrive, and the loaded items are then read and mapped to their numbers.
 */
package orders

import androidx.paging.AsyncPagingDataDiffer
import androidx.paging.PagingData
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListUpdateCallback
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import testing.idleUntil

/** The order numbers ([number] of each item) that a list fed by the paged flow [orders] shows, as the orders screen collects it. */
fun <T : Any> shownNumbers(orders: Flow<PagingData<T>>, number: (T) -> String): List<String> {
    val differ = AsyncPagingDataDiffer(
        object : DiffUtil.ItemCallback<T>() {
            // Items are compared by equals for both identity and contents. The differ needs a
            // callback, but only its snapshot is read.
            override fun areItemsTheSame(old: T, new: T) = old == new
            override fun areContentsTheSame(old: T, new: T) = old == new
        },
        object : ListUpdateCallback {
            // No view is updated, so every change notification is ignored.
            override fun onInserted(position: Int, count: Int) = Unit
            override fun onRemoved(position: Int, count: Int) = Unit
            override fun onMoved(fromPosition: Int, toPosition: Int) = Unit
            override fun onChanged(position: Int, count: Int, payload: Any?) = Unit
        },
    )
    // MainScope runs on the main dispatcher, which moves only as the looper is idled.
    // collectLatest drops the submission of an earlier PagingData when a newer one arrives.
    val job = MainScope().launch { orders.collectLatest { differ.submitData(it) } }
    // An empty result never makes itemCount positive, so only a list with at least one item ends
    // this wait by success.
    idleUntil { differ.itemCount > 0 }
    // Collection stops before the snapshot is read, but the differ keeps the items it has already
    // loaded.
    job.cancel()
    // The snapshot holds only loaded items, without placeholders, so the numbers cover the first
    // load.
    return differ.snapshot().items.map(number)
}
