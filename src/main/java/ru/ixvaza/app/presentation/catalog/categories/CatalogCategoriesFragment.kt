/*
 * Shows a catalog category list passed in through navigation arguments and sends a tapped
 * subcategory to a section or department screen. loadInitialData hands the argument groups to the
 * view model, and its categories result drives the state flipper, the toolbar subtitle and the
 * adapter. A tap stores the subcategory in selectedSubCategory and asks the view model what kind
 * of page its URL is. When the codeKind result arrives, the stored subcategory supplies the URL
 * and name for navigation, so it must be set before the lookup answers.
 */
package ru.ixvaza.app.presentation.catalog.categories

import android.os.Bundle
import androidx.navigation.fragment.navArgs
import by.kirich1409.viewbindingdelegate.viewBinding
import app.extensions.addDividerDecoration
import app.extensions.orDefaultInt
import javax.inject.Inject
import app.catalog.navigation.CatalogCategoriesFragmentArgs
import app.core.result.Result2 as Result
import app.core.result.ServerError
import ru.ixvaza.app.R
import ru.ixvaza.app.data.model.catalog.CatalogSubCategory
import ru.ixvaza.app.data.model.main.CodeKindType
import app.binding.CatalogCategoriesBinding as FragmentCatalogCategoriesBinding
import ru.ixvaza.app.extensions.applyBottomInsets
import ru.ixvaza.app.extensions.snackbar.showSnackbar
import ru.ixvaza.app.presentation.base.BaseFragment
import ru.ixvaza.app.presentation.catalog.categories.adapter.CatalogCategoryAdapter

class CatalogCategoriesFragment : BaseFragment(R.layout.fragment_catalog_categories) {

    private val viewModel: CatalogCategoriesViewModel by viewModels()

    private val binding by viewBinding(FragmentCatalogCategoriesBinding::bind)

    private val args by navArgs<CatalogCategoriesFragmentArgs>()

    @Inject
    lateinit var catalogCategoriesAdapter: CatalogCategoryAdapter

    val isBottomNavVisible: Boolean = true

    var selectedSubCategory: CatalogSubCategory? = null

    override fun loadInitialData() {
        viewModel.showCategories(args.name, args.groups.toList())
        viewModel.loadCategories(args.name)
    }

    override fun onBindViewModel() {
        bindViewModel(viewModel)

        // An error shows its own cause message in a snackbar, offset by hostId or, failing that,
        // by the bottom navigation bar height; success fills the subtitle and the list.
        observeLiveData(viewModel.categories) { result ->
            binding.stateFlipper.setStateFromResult(result)

            if (result is Result.Error) {
                showSnackbar(
                    result.cause.message,
                    hostId.orDefaultInt(resources.getDimensionPixelOffset(R.dimen.bottom_navigation_bar_height))
                )
            }
            if (result is Result.Success) {
                binding.toolbar.subtitle = result.value.name
                catalogCategoriesAdapter.submitItems(result.value.categories)
            }
        }

        // Nothing happens if the result is a success with a null value or no subcategory has been
        // tapped, and any entity type other than SECTION or DEPARTMENT is ignored.
        observeLiveData(viewModel.codeKind) { result ->
            if (result is Result.Success) {
                result.value?.let { wrapper ->
                    selectedSubCategory?.let {
                        when (wrapper.entityType) {
                            CodeKindType.SECTION -> viewModel.openCatalogSection(it.url, wrapper.entityId, it.name)
                            // The department screen is opened with empty section and brand lists;
                            // the looked-up entityId becomes its section id.
                            CodeKindType.DEPARTMENT -> viewModel.openDepartment(it.url, wrapper.entityId, emptyList(), emptyList())
                            else -> Unit
                        }
                    }
                }
            }

            // Only ServerError failures are reported, and they show a fixed internet error string
            // instead of the cause message.
            if (result is Result.Error && result.cause is ServerError) {
                showSnackbar(
                    getString(R.string.error_internet_message),
                    hostId.orDefaultInt(resources.getDimensionPixelOffset(R.dimen.bottom_navigation_bar_height))
                )
            }
        }
    }

    override fun onSetupLayout(savedInstanceState: Bundle?) {
        binding.root.applyBottomInsets()

        binding.toolbar.setNavigationOnClickListener {
            viewModel.goBack()
        }

        binding.stateFlipper.setRetryMethod {
            viewModel.loadCategories(args.name)
        }

        // The listener returns true for every item, so every menu click counts as handled even
        // when it is not actionSearch.
        binding.toolbar.setOnMenuItemClickListener {
            when(it.itemId) {
                R.id.actionSearch -> viewModel.openSearch()
            }

            true
        }

        setupCategories()
    }

    private fun setupCategories() {
        binding.recyclerView.apply {
            adapter = catalogCategoriesAdapter
            addDividerDecoration()

            // selectedSubCategory is assigned before the lookup starts so the codeKind observer
            // finds the tapped item when the result comes back.
            catalogCategoriesAdapter.onItemClick = {
                selectedSubCategory = it
                //get info about page
                viewModel.onSubCategorySelected(it)
            }
        }
    }
}
