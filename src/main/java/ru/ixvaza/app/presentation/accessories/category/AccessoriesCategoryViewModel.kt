/*
 * Loads a product's accessory groups into accessoriesState through launchLoadData. When a section
 * is picked, it finds the group whose section has the same id in the last result and navigates to
 * that group. Navigation therefore depends on a loaded success, because before one arrives there
 * is nothing to match.
 */
package ru.ixvaza.app.presentation.accessories.category

import accessories.nav.AccessoriesDirectionFactory
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.core.result.Result2
import ru.ixvaza.app.domain.repository.ProductRepository
import ru.ixvaza.app.presentation.base.BaseViewModel
import ru.ixvaza.common.model.product.v2.ProductV2Section
import ru.ixvaza.common.model.product.v2.accessories.ProductAccessories

/**
 * The accessories of a product by category (AccessoriesCategoryFragment): the product's accessory groups,
 * one per section; a section opens the accessories list with its group.
 */
class AccessoriesCategoryViewModel(
    private val productRepository: ProductRepository,
) : BaseViewModel() {

    /**
     * Created here rather than injected, and only used to build the direction to a group's
     * accessories.
     */
    private val directionFactory = AccessoriesDirectionFactory()

    private val accessoriesState = MutableLiveData<Result2<List<ProductAccessories>>>()
    val accessories: LiveData<Result2<List<ProductAccessories>>> = accessoriesState

    fun loadAccessories(article: String) {
        accessoriesState.launchLoadData { productRepository.getProductAccessoriesFull(article) }
    }

    fun openCategory(section: ProductV2Section) {
        // Nothing happens if the state holds no success or no group has the section's id. If
        // several groups share the id, the first one wins.
        accessoriesState.value?.getOrNull()?.firstOrNull { it.section.id == section.id }?.let {
            navigate(directionFactory.toAccessoriesDirection(it))
        }
    }
}
