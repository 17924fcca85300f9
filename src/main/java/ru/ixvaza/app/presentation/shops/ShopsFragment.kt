/*
 * Drives the shops screen from ShopsViewModel. loadInitialData asks for the article in the nav
 * args, and the state flipper follows every result and retries with the same arguments. The first
 * success builds the pager adapter and binds the tabs to it.
 */
package ru.ixvaza.app.presentation.shops

import android.os.Bundle
import androidx.navigation.fragment.navArgs
import app.binding.ShopsBinding
import app.core.result.Result2
import app.shops.ShopsFragmentArgs
import app.shops.ShopsPagerAdapter
import by.kirich1409.viewbindingdelegate.viewBinding
import com.google.android.material.tabs.TabLayoutMediator
import ru.ixvaza.app.R
import ru.ixvaza.app.presentation.base.BaseFragment

/**
 * Where the card's product can be picked up (the card's delivery block opens it for an Ixvaza or a
 * Boxberry pickup): a map page and a list page of the shops, in [ShopsPagerAdapter].
 */
class ShopsFragment : BaseFragment(R.layout.fragment_shops) {

    private val binding by viewBinding(ShopsBinding::bind)
    private val viewModel: ShopsViewModel by viewModels()
    private val navArgs by navArgs<ShopsFragmentArgs>()

    override fun loadInitialData() {
        viewModel.load(navArgs.article, navArgs.isBoxberry)
    }

    override fun onSetupLayout(bundle: Bundle?) {
        binding.toolbar.setNavigationOnClickListener { viewModel.goBack() }
        // The same flag that filters the view model's points also picks the toolbar title.
        binding.toolbar.setTitle(if (navArgs.isBoxberry) R.string.shops_title_boxberry else R.string.shops_title)
        binding.stateViewFlipper.setRetryMethod { viewModel.load(navArgs.article, navArgs.isBoxberry) }
        // Swiping would move the map instead of the page
        binding.viewPager.isUserInputEnabled = false
    }

    override fun onBindViewModel() {
        bindViewModel(viewModel)
        viewModel.shops.observeLiveData { result ->
            binding.stateViewFlipper.setStateFromResult(result)
            // The adapter is built only once. Later successes, such as one after a retry, update
            // the flipper but leave the pages built from the first result.
            if (result is Result2.Success && binding.viewPager.adapter == null) {
                binding.viewPager.adapter = ShopsPagerAdapter(
                    this, result.value.availability, result.value.product, navArgs.isMarketingPrice, navArgs.logisticsItem
                )
                // Tab titles come from titleResIds by page position, so that list needs one entry
                // per page.
                TabLayoutMediator(binding.tabLayout, binding.viewPager) { tab, position ->
                    tab.setText(ShopsPagerAdapter.titleResIds[position])
                }.attach()
            }
        }
    }
}
