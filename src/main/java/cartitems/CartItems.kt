/*
 * Defines the cart rows of the payment sheet and the adapter that shows a mixed list of them, with
 * each row type drawn by its own delegate. The list is diffed off the main thread by the
 * AsyncListDiffer inside the adapter.
 */
package cartitems

import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import cartprices.Amount
import cartprices.CartPriceInfo
import cartstate.CartState
import com.hannesdorfmann.adapterdelegates4.AsyncListDifferDelegationAdapter
import com.yandex.pay.base.api.CurrencyCode
import com.yandex.pay.base.presentation.features.cart.impl.presentation.adapter.listCashBackDelegate
import com.yandex.pay.base.presentation.features.cart.impl.presentation.adapter.listDividerDelegate
import com.yandex.pay.base.presentation.features.cart.impl.presentation.adapter.listHeaderDelegate
import com.yandex.pay.base.presentation.features.cart.impl.presentation.adapter.listItemDelegate
import com.yandex.pay.base.presentation.features.cart.impl.presentation.adapter.listShimmerDelegate
import com.yandex.pay.base.presentation.features.cart.impl.presentation.adapter.listTotalAmountDelegate
import wm.CartHeader

/** Rows of the payment sheet's cart (CartFragment, CartAdapterDelegates). */
data class HeaderItem(val text: CartHeader)
data class CartItem(val price: CartPriceInfo)
/**
 * As objects, every divider row equals every other, and so does every shimmer row.
 */
object DividerItem
object ShimmerItem
data class TotalAmountItem(val amount: Amount, val currencyCode: CurrencyCode)
data class CashBackItem(val value: CartState.CashBack)

/** The cart's list, one delegate per row kind. */
class CartAdapter : AsyncListDifferDelegationAdapter<Any>(
    object : DiffUtil.ItemCallback<Any>() {
        /**
         * Identity is plain equality, so a row whose data changes counts as a new item and is
         * removed and inserted rather than updated.
         */
        override fun areItemsTheSame(oldItem: Any, newItem: Any) = oldItem == newItem
        /**
         * Lint flags equals on Any in DiffUtil; the rows here are data classes or objects, so
         * equality is by value.
         */
        @android.annotation.SuppressLint("DiffUtilEquals")
        override fun areContentsTheSame(oldItem: Any, newItem: Any) = oldItem == newItem
    },
    listHeaderDelegate(),
    listItemDelegate(),
    listDividerDelegate(),
    listTotalAmountDelegate(),
    listCashBackDelegate(),
    listShimmerDelegate(),
) {
    // Assigning items hands the list to the async differ, which applies the changes once they are
    // computed.
    fun submitList(list: List<Any>) {
        items = list
    }
}
