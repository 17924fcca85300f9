/*
 * Shows one catalog sub-section: a list of category sections plus an optional brand strip, filled
 * from navigation arguments, from a department held by MainActivity, or by loading it by name.
 * loadInitialData hands a ready CatalogSubSection to the view model or asks it to load one.
 * onBindViewModel renders the subSection result into the two adapters. When a category is tapped,
 * selectedSection is stored and the view model is asked about it. The codeKind result that comes
 * back then decides whether to open a web page or a nested sub-section for that stored section.
 */
package ru.ixvaza.app.presentation.catalog.subsection

import android.os.Bundle
import android.view.View
import androidx.core.view.ViewCompat
import androidx.core.view.isVisible
import androidx.navigation.fragment.navArgs
import app.core.result.Result2
import app.core.result.ServerError
import app.extensions.addDividerDecoration
import app.extensions.addItemSpacing
import app.extensions.orDefaultInt
import app.extensions.orDefaultList
import by.kirich1409.viewbindingdelegate.viewBinding
import catalog.nav.CatalogSubSectionFragmentArgs
import javax.inject.Inject
import ru.ixvaza.app.R
import ru.ixvaza.app.data.model.catalog.CatalogMenuBrand
import ru.ixvaza.app.data.model.catalog.CatalogMenuElement
import ru.ixvaza.app.data.model.catalog.CatalogSection
import ru.ixvaza.app.data.model.catalog.CatalogSubSection
import ru.ixvaza.app.data.model.main.CodeKindType
import app.binding.CatalogSubSectionBinding as FragmentCatalogSubSectionBinding
import ru.ixvaza.app.extensions.setupEdgeToEdge
import ru.ixvaza.app.extensions.snackbar.warningSnackbar
import androidx.core.view.updatePadding
import ru.ixvaza.app.presentation.base.BaseFragment
import ru.ixvaza.app.presentation.catalog.subsection.adapter.CatalogBrandAdapter
import ru.ixvaza.app.presentation.catalog.subsection.adapter.CatalogSubSectionAdapter
import ru.ixvaza.app.presentation.main.MainActivity

class CatalogSubSectionFragment : BaseFragment(R.layout.fragment_catalog_sub_section) {

    private val viewModel: CatalogSubSectionViewModel by viewModels()

    private val binding: FragmentCatalogSubSectionBinding by viewBinding(FragmentCatalogSubSectionBinding::bind)

    /**
     * Typed arguments: name, optional groups and brands arrays, and the isOpenFromRoot flag.
     */
    private val navArgs by navArgs<CatalogSubSectionFragmentArgs>()

    val useBottomNavigation = true

    @Inject
    lateinit var catalogSubSectionAdapter: CatalogSubSectionAdapter

    @Inject
    lateinit var brandsAdapter: CatalogBrandAdapter

    /**
     * Written by the category click handler and read when a codeKind result arrives, so that
     * result is tied to the last tapped section.
     */
    var selectedSection: CatalogSection? = null

    /**
     * Picks the data source in this order: non-empty groups in the arguments, then a department
     * from MainActivity, then a load by name.
     */
    override fun loadInitialData() {
        val groups = navArgs.groups?.toList()
        // A null or empty groups array both fall through to the other sources; brands alone never
        // skip the load.
        if (!groups.isNullOrEmpty()) {
            viewModel.setSubSection(
                CatalogSubSection(
                    name = navArgs.name,
                    sections = navArgs.groups?.toList() ?: emptyList(),
                    brands = navArgs.brands?.toList() ?: emptyList()
                )
            )
        } else {
            // Use the department held by MainActivity, otherwise load by name
            val pendingItem = (activity as? MainActivity)?.catalogDataManager?.takePendingItem()
            // Any pending item that is not a department, or a null one, leads to the load by name
            // below.
            val department = pendingItem as? CatalogMenuElement.CatalogMenuDepartment
            if (department != null) {
                viewModel.setSubSection(
                    CatalogSubSection(
                        name = department.name,
                        sections = department.groups.map { group ->
                            CatalogSection(
                                name = group.name,
                                url = "",
                                entityId = "",
                                items = group.items.map { item ->
                                    CatalogSection(
                                        name = item.name,
                                        url = item.url,
                                        entityId = item.urlKind.entityId,
                                        items = emptyList()
                                    )
                                }
                            )
                        },
                        brands = department.brands.toList()
                    )
                )
            } else {
                viewModel.loadSubSection(navArgs.name)
            }
        }
    }

    override fun onBindViewModel() = with(viewModel) {
        observeNavigationCommands()

        // The state flipper gets every result first, so loading, error and content views switch
        // before the toolbar and lists are updated.
        observeLiveData(subSection) { result ->
            binding.stateViewFlipperCatalogRoot.setStateFromResult(result)

            when (result) {
                is Result2.Loading -> Unit

                is Result2.Error -> {
                    warningSnackbar(result.cause.message)
                }

                is Result2.Success -> result.value?.let { subSection ->
                    binding.toolbarCatalogSubSection.title = subSection.name

                    // From the root, a synthetic section holding every section is appended. For
                    // example, sections [A, B] become [A, B, Categories(items A, B)].
                    val sections = if (navArgs.isOpenFromRoot) {
                        subSection.sections + buildCategoriesSection(subSection.name, subSection.sections)
                    } else {
                        subSection.sections
                    }

                    // Sections named "Другое" in any letter case are dropped before display,
                    // including the synthetic one if it had that name.
                    catalogSubSectionAdapter.submitList(sections.filter { !"Другое".equals(it.name, ignoreCase = true) })

                    updateBrands(subSection.brands)
                }
            }
        }

        // Success is ignored while selectedSection is null. An entity type other than SECTION or
        // DEPARTMENT does nothing.
        observeLiveData(codeKind) { result ->
            when (result) {
                is Result2.Loading -> Unit

                is Result2.Success -> result.value?.let { codeKind ->
                    selectedSection?.let { section ->
                        when (codeKind.entityType) {
                            CodeKindType.SECTION -> {
                                navigateToWebPage(
                                    section.url,
                                    codeKind.entityId,
                                    section.name
                                )
                            }

                            // The nested sub-section gets empty group and brand lists, so it has
                            // to find its content by other means.
                            CodeKindType.DEPARTMENT -> {
                                navigateToSubSection(
                                    section.url,
                                    codeKind.entityId,
                                    listOf(),
                                    listOf()
                                )
                            }

                            else -> Unit
                        }
                    }
                }

                is Result2.Error -> {
                    // Only ServerError causes show a message. Other errors on this stream are
                    // silent.
                    if (result.cause is ServerError) {
                        // The snackbar offset is hostId via orDefaultInt, with the bottom
                        // navigation bar height as the default.
                        warningSnackbar(getString(R.string.error_internet_message), hostId.orDefaultInt(resources.getDimensionPixelOffset(R.dimen.bottom_navigation_bar_height)))
                    }
                }
            }
        }
    }

    override fun onSetupLayout(bundle: Bundle?) {
        binding.root.setupEdgeToEdge()

        binding.toolbarCatalogSubSection.setNavigationOnClickListener {
            viewModel.goBack()
        }

        // Retry always reloads by name, even when the screen was first filled from arguments or a
        // department.
        binding.stateViewFlipperCatalogRoot.setRetryMethod {
            viewModel.loadSubSection(
                navArgs.name
            )
        }

        with(binding.root) {
            // If the root is already laid out, the bottom padding is applied now. Otherwise it
            // waits for the next layout pass.
            if (ViewCompat.isLaidOut(this) && !isLayoutRequested) {
                // Bottom padding is hostId via orDefaultInt with the bar height as the default,
                // plus margin_20.
                val bottomPadding = hostId.orDefaultInt(resources.getDimensionPixelOffset(R.dimen.bottom_navigation_bar_height)) + resources.getDimensionPixelOffset(R.dimen.margin_20)
                binding.recyclerViewCatalogCategories.updatePadding(
                    bottom = bottomPadding
                )
            } else {
                addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                    override fun onLayoutChange(
                        view: View,
                        left: Int,
                        top: Int,
                        right: Int,
                        bottom: Int,
                        oldLeft: Int,
                        oldTop: Int,
                        oldRight: Int,
                        oldBottom: Int
                    ) {
                        // Removing the listener first makes the padding update run once rather
                        // than on every layout change.
                        view.removeOnLayoutChangeListener(this)

                        val bottomPadding = hostId.orDefaultInt(resources.getDimensionPixelOffset(R.dimen.bottom_navigation_bar_height)) + resources.getDimensionPixelOffset(R.dimen.margin_20)
                        binding.recyclerViewCatalogCategories.updatePadding(
                            bottom = bottomPadding
                        )
                    }
                })
            }
        }

        binding.toolbarCatalogSubSection.setOnMenuItemClickListener { menuItem ->
            when (menuItem.itemId) {
                R.id.actionSearch -> {
                    viewModel.navigateToMain()
                }
            }

            // Returns true for every menu item, so clicks are reported as handled even when no
            // branch matched.
            true
        }

        setupCategories()

        setupBrands()
    }

    /**
     * Shows the brand block only when brands exist and resizes the list's bottom padding to suit.
     */
    private fun updateBrands(brands: List<CatalogMenuBrand>) {
        binding.constraintLayoutBrands.isVisible = brands.isNotEmpty()

        // Adjust RecyclerView padding based on brands visibility
        val bottomPaddingRes = if (brands.isNotEmpty()) {
            R.dimen.padding_48
        } else {
            R.dimen.padding_96
        }
        // Sets all four paddings, which zeroes left, top and right. It replaces whichever bottom
        // padding the layout step set, so the call that runs last wins. For example, with brands
        // the bottom padding is padding_48, without them padding_96.
        binding.recyclerViewCatalogCategories.setPadding(
            0,
            0,
            0,
            resources.getDimension(bottomPaddingRes).toInt()
        )

        brandsAdapter.submitList(brands)
    }

    /**
     * Synthetic section titled with the catalog_categories string, holding all given sections as
     * its items. The arguments are passed by position, so their meaning follows the constructor's
     * parameter order.
     */
    private fun buildCategoriesSection(name: String, categories: List<CatalogSection>) = CatalogSection(
        resources.getString(R.string.catalog_categories),
        "categories_entity_id",
        name,
        categories
    )

    private fun setupBrands() = with(binding) {
        this.recyclerViewBrands.apply {
            adapter = brandsAdapter
            // Adds spacing of 3 between brand items.
            addItemSpacing(3)
        }

        brandsAdapter.onItemClick = { brand ->
            viewModel.openUrl(brand.url)
        }

        // The "all brands" block opens the view model's default target rather than a specific
        // brand URL.
        binding.layoutBrandsAll.setOnClickListener {
            viewModel.openDefault()
        }
    }

    private fun setupCategories() = with(binding) {
        recyclerViewCatalogCategories.apply {
            adapter = catalogSubSectionAdapter

            addDividerDecoration()
        }

        // selectedSection is stored before the view model is called, so the codeKind observer can
        // find it. Brands come from the arguments, with an empty list when they are absent, not
        // from the loaded sub-section.
        catalogSubSectionAdapter.onItemClick = {
            selectedSection = it

            viewModel.onSectionSelected(it, it.items, navArgs.brands?.toList().orDefaultList())
        }
    }

    companion object
}
