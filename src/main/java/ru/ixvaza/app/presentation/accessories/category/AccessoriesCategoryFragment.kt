/*
 * Shows a product's accessory categories. loadInitialData asks the view model for the accessories
 * of navArgs.article, and the observer in onBindViewModel passes each result to the state flipper
 * and, on success, lists one section per accessory group. A tapped category goes back to the view
 * model, which finds the group in its last loaded result and navigates.
 */
package ru.ixvaza.app.presentation.accessories.category

import accessories.nav.AccessoriesCategoryFragmentArgs
import android.os.Bundle
import androidx.navigation.fragment.navArgs
import app.binding.AccessoriesCategoryBinding
import by.kirich1409.viewbindingdelegate.viewBinding
import javax.inject.Inject
import ru.ixvaza.app.R
import ru.ixvaza.app.presentation.accessories.category.adapter.AccessoriesCategoryAdapter
import ru.ixvaza.app.presentation.base.BaseFragment

/**
 * The categories of a product's accessories (the accessories sheet's "all" when they are of several
 * categories), titled with the product's name; a category opens its accessories.
 */
class AccessoriesCategoryFragment : BaseFragment(R.layout.fragment_accessories_category) {

    private val binding by viewBinding(AccessoriesCategoryBinding::bind)
    private val viewModel: AccessoriesCategoryViewModel by viewModels()
    private val navArgs: AccessoriesCategoryFragmentArgs by navArgs()

    @Inject
    lateinit var categoryAdapter: AccessoriesCategoryAdapter

    override fun loadInitialData() {
        viewModel.loadAccessories(navArgs.article)
    }

    override fun onSetupLayout(bundle: Bundle?) {
        binding.toolbar.title = navArgs.productName
        binding.toolbar.setNavigationOnClickListener { viewModel.goBack() }
        // Retry reloads with the same article, so the flipper's error state can be left without
        // leaving the screen.
        binding.stateFlipper.setRetryMethod { viewModel.loadAccessories(navArgs.article) }
        // The adapter hands back only the section, and openCategory matches it by id against the
        // loaded groups.
        categoryAdapter.setOnClickCategory(viewModel::openCategory)
        binding.recyclerView.adapter = categoryAdapter
    }

    override fun onBindViewModel() {
        bindViewModel(viewModel)
        viewModel.accessories.observeLiveData { result ->
            binding.stateFlipper.setStateFromResult(result)
            // Only a success replaces the list. Loading and error results leave the previous list
            // in place and are shown by the flipper.
            result.onSuccess { groups -> categoryAdapter.submitList(groups.map { it.section }) }
        }
    }
}
