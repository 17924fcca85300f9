/*
 * Holds the categories shown on the catalog category screen and looks up what kind of page a
 * selected subcategory URL leads to. showCategories posts a ready Success result built from
 * navigation data into categoriesData. Selecting a subcategory starts a code-kind request through
 * DashboardRepository, and its result is published on codeKind. The fragment answers that result
 * by calling the navigation methods, which pass directions from CatalogNavDirections to
 * BaseViewModel.navigate.
 */
package ru.ixvaza.app.presentation.catalog.categories

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.Job
import navigation.SignalLiveData
import app.catalog.navigation.CatalogNavDirections
import app.core.result.Result2 as Result
import ru.ixvaza.app.data.model.catalog.CatalogCategories
import ru.ixvaza.app.data.model.catalog.CatalogMenuBrand
import ru.ixvaza.app.data.model.catalog.CatalogSection
import ru.ixvaza.app.data.model.catalog.CatalogSubCategory
import ru.ixvaza.app.data.model.main.CodeKindWrapper
import ru.ixvaza.app.domain.repository.CatalogRepository
import ru.ixvaza.app.domain.repository.DashboardRepository
import ru.ixvaza.app.managers.DeepLinkManager
import ru.ixvaza.app.presentation.base.BaseViewModel
import app.navigation3.WebsiteUrlProvider

class CatalogCategoriesViewModel(
    private val dashboardRepository: DashboardRepository,
    private val catalogRepository: CatalogRepository,
    private val catalogCategoriesDestinations: CatalogNavDirections,
    private val deepLinkManager: DeepLinkManager,
    private val webViewLinkManager: WebsiteUrlProvider
) : BaseViewModel() {

    //<editor-fold desc="LiveData for Categories">
    private var codeKindJob: Job? = null

    /**
     * Only the view model writes this; observers see it through the read-only categories property.
     */
    private val categoriesData = MutableLiveData<Result<CatalogCategories>>()
    val categories: LiveData<Result<CatalogCategories>> = categoriesData

    private val codeKindData = SignalLiveData<Result<CodeKindWrapper>>()
    val codeKind: LiveData<Result<CodeKindWrapper>> = codeKindData

    /**
     * Cancelling the previous job first keeps only the latest tapped URL's lookup running, so a
     * slower answer for an earlier tap does not reach codeKind.
     */
    private fun checkCodeKind(url: String) {
        codeKindJob?.cancel()
        codeKindJob = codeKindData.launchLoadData { dashboardRepository.getCodeKind(url) }
    }
    //</editor-fold>

    //<editor-fold desc="Navigation">
    fun openCatalogSection(url: String, entityId: String, title: String) {
        // Navigation uses only the URL and title; entityId plays no part in the directions.
        navigate(catalogCategoriesDestinations.openUrl(url, title))
    }

    fun openSearch() {
        navigate(catalogCategoriesDestinations.toSearchGraph())
    }

    fun openDepartment(section: String, sectionId: String, items: List<CatalogSection>, brands: List<CatalogMenuBrand>) {
        navigate(catalogCategoriesDestinations.openCategories(section, sectionId, items, brands))
    }
    //</editor-fold>

    fun onSubCategorySelected(section: CatalogSubCategory) {
        // The lookup is keyed by the subcategory URL alone; its name is read later by the
        // fragment.
        checkCodeKind(section.url)
    }

    /**
     * postValue can be called from any thread; observers get the value once it is delivered on the
     * main thread.
     */
    fun showCategories(name: String, sections: List<CatalogSection>) {
        // The categories argument is left empty: CatalogCategories builds its categories from the
        // sections, and the fragment sends those to the adapter.
        categoriesData.postValue(Result.success(CatalogCategories(
            name,
            emptyList(),
            sections
        )))
    }

    fun loadCategories(id: String) {
        // Does nothing; categories are set through showCategories()
    }
}
