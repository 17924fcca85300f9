/*
 * Loads the innovation categories into screen state when created, then asks the repository to
 * precache listing items for each loaded category. UI actions come in through handleAction and
 * lead to navigating up, opening a category destination or clearing the loading flag.
 */
package ru.ixvaza.innovationcenter.categories

import androidx.lifecycle.viewModelScope
import e70.Destinations
import innovationcategories.InnovationCategoriesAction
import innovationcategories.InnovationCategoriesState
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch
import ru.ixvaza.compose.base.ComposeViewModel
import ru.ixvaza.repo.innovationcenter.InnovationRepository
import app.extensions.parseError as mapError

class InnovationCategoriesViewModel(
    private val destinations: Destinations,
    private val repository: InnovationRepository,
) : ComposeViewModel<InnovationCategoriesState>(InnovationCategoriesState()) {
    /**
     * Gets any exception from the loading coroutine and passes it to parseError; the coroutine
     * stops there, so a failed load skips precaching.
     */
    private val exceptionHandler = CoroutineExceptionHandler { _, throwable ->
        throwable.mapError()
    }

    init {
        viewModelScope.launch(exceptionHandler) {
            reduce {
                stateValue.copy(categories = repository.getInnovationList())
            }

            // This runs after the reduce because it reads the categories from stateValue; an empty
            // list makes it do nothing.
            precacheInnovationListings()
        }
    }

    fun handleAction(action: InnovationCategoriesAction) {
        when (action) {
            is InnovationCategoriesAction.NavigateUp -> navigateUp()
            is InnovationCategoriesAction.OpenCategory -> openCategory(action.categoryId)
            is InnovationCategoriesAction.AnimationFinished -> handleAnimationFinished()
        }
    }

    private fun handleAnimationFinished() {
        // Loading ends only when the animation reports that it finished, not when the data
        // arrives.
        launchReduce {
            copy(isLoading = false)
        }
    }

    private fun openCategory(categoryId: String) {
        navigate(destinations.category(categoryId))
    }

    private suspend fun precacheInnovationListings() {
        stateValue.categories.forEach { category ->
            repository.precacheInnovationListingItems(category.id)
        }
    }
}
