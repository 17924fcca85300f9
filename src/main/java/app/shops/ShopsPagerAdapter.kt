/*
 * Backs a two-page ViewPager2 on the shops screen. Position 0 builds a map fragment, and any other
 * position builds a list fragment. Both pages receive the same availability, product,
 * marketing-price flag and logistics item. Page titles are kept in the companion list so that tab
 * labels can be looked up by position.
 */
package app.shops

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import ru.ixvaza.app.R
import ru.ixvaza.common.model.product.ShortProduct
import ru.ixvaza.app.data.model.productV2.availability.ProductAvailability
import ru.ixvaza.common.model.product.v2.logistics.ProductLogisticsItem
import ru.ixvaza.app.presentation.base.BaseFragment
import ru.ixvaza.app.presentation.shops.list.ShopsListFragment
import ru.ixvaza.app.presentation.shops.map.ShopsMapFragment

class ShopsPagerAdapter(
    fragment: BaseFragment,
    private val productAvailability: ProductAvailability,
    private val shortProduct: ShortProduct,
    private val isMarketingPrice: Boolean,
    private val productLogisticsItem: ProductLogisticsItem
) : FragmentStateAdapter(fragment) {

    override fun getItemCount(): Int {
        return 2
    }

    override fun createFragment(position: Int): Fragment {
        // Only position 0 is checked, so any index other than 0 falls through to the list page.
        return if (position == 0) {
            ShopsMapFragment.newInstance(productAvailability, shortProduct, isMarketingPrice, productLogisticsItem)
        } else {
            ShopsListFragment.newInstance(productAvailability, shortProduct, isMarketingPrice, productLogisticsItem)
        }
    }

    companion object {
        /**
         * Indexed by page position, so this order must stay in step with createFragment: the map
         * title comes first and the list title second.
         */
        val titleResIds = listOf(R.string.shops_map_title, R.string.shops_list_title)
    }
}
