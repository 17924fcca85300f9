/*
 * Holds the state of the catalog sub-section screen and turns user actions into navigation or
 * lookups. The sub-section is published as a Result through one LiveData, and it is filled either
 * directly by setSubSection or from the repository by loadSubSection. A selected section goes
 * through onSectionSelected, which either navigates onward or, for a leaf with no child items,
 * starts a code-kind lookup whose outcome appears on codeKind. Both link-opening actions apply a
 * deep link first and then navigate to the catalog root.
 */
package ru.ixvaza.app.presentation.catalog.subsection

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import navigation.SignalLiveData
import kotlinx.coroutines.Job
import catalog.nav.CatalogNavigator
import app.core.result.Result2 as Result
import ru.ixvaza.app.data.model.catalog.CatalogMenuBrand
import ru.ixvaza.app.data.model.catalog.CatalogSection
import ru.ixvaza.app.data.model.catalog.CatalogSubSection
import ru.ixvaza.app.data.model.main.CodeKindWrapper
import ru.ixvaza.app.domain.repository.CatalogRepository
import ru.ixvaza.app.domain.repository.DashboardRepository
import ru.ixvaza.app.managers.DeepLinkManager
import ru.ixvaza.app.presentation.base.BaseViewModel
import app.navigation3.WebsiteUrlProvider

class CatalogSubSectionViewModel(private val catalogRepository: CatalogRepository, private val dashboardRepository: DashboardRepository, private val catalogSubSectionDestinations: CatalogNavigator, private val deepLinkManager: DeepLinkManager, private val webViewLinkManager: WebsiteUrlProvider) :
    BaseViewModel() {
    /**
     * setSubSection and loadSubSection both write to this field, so whichever writes last sets
     * what the screen shows.
     */
    private val mutableCatalogSubSection = MutableLiveData<Result<CatalogSubSection?>>()
    private val catalogSubSection: LiveData<Result<CatalogSubSection?>> = mutableCatalogSubSection
    val subSection get() = catalogSubSection

    fun setSubSection(catalogSubSection: CatalogSubSection) {
        this.mutableCatalogSubSection.value = Result.success(catalogSubSection)
    }

    private val mutableCodeKind = SignalLiveData<Result<CodeKindWrapper>>()
    val codeKind: LiveData<Result<CodeKindWrapper>> = mutableCodeKind
    /**
     * Holds the Job returned by launchLoadData for the code-kind lookup now in flight, so the next
     * checkCodeKind call can cancel it.
     */
    private var checkJob: Job? = null
    private fun checkCodeKind(code: String) {
        // Only the latest lookup is kept running
        checkJob?.cancel()
        checkJob = mutableCodeKind.launchLoadData {
            dashboardRepository.getCodeKind(code)
        }
    }

    fun loadSubSection(id: String) {
        mutableCatalogSubSection.launchLoadData {
            catalogRepository.getCatalogDepartment(id)
        }
    }

    /**
     * Builds a full URL from the path with the URL provider, passes it to the deep-link manager,
     * and then navigates to the catalog root.
     */
    fun openUrl(url: String) {
        val buildedUrl = webViewLinkManager.buildUrlFromPath(url)
        deepLinkManager.applyLink(buildedUrl)
        navigate(catalogSubSectionDestinations.toCatalogRoot())
    }

    /**
     * Works like openUrl, but always applies the brands URL from the provider.
     */
    fun openDefault() {
        deepLinkManager.applyLink(webViewLinkManager.getBrandsUrl())
        navigate(catalogSubSectionDestinations.toCatalogRoot())
    }

    fun navigateToSection(section: String, items: List<CatalogSection>) {
        navigate(catalogSubSectionDestinations.toCatalogMenu(section, items))
    }

    fun navigateToWebPage(url: String, entityId: String, title: String) {
        navigate(catalogSubSectionDestinations.toCatalogListing(url, title))
    }

    fun navigateToMain() {
        navigate(catalogSubSectionDestinations.toCatalogSearchGraph())
    }

    fun navigateToSubSection(
        section: String,
        sectionId: String,
        items: List<CatalogSection>,
        brands: List<CatalogMenuBrand>
    ) {
        navigate(catalogSubSectionDestinations.toCatalogSubSection(section, sectionId, items, brands))
    }

    /**
     * The checks run in order. A section whose url equals "categories_entity_id" opens the section
     * menu by its entityId. If not, an empty items list marks a leaf, and its url is sent to the
     * code-kind lookup. Any other case opens a deeper sub-section. For example, url "x" with no
     * items calls checkCodeKind("x"). Only the last branch passes brands on.
     */
    fun onSectionSelected(section: CatalogSection, items: List<CatalogSection>, brands: List<CatalogMenuBrand>) {
        if (section.url == "categories_entity_id") {
            navigateToSection(section.entityId, items)
        } else if (items.isEmpty()) {
            checkCodeKind(section.url)
        } else {
            navigateToSubSection(section.name, section.entityId, items, brands)
        }
    }

}
