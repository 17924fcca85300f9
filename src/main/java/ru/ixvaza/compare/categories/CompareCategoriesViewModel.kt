/*
 * A view model for a compare-categories screen that holds CompareCategoriesState and reloads the
 * category list each time the repository's compare state emits. User actions become navigation
 * calls, sheet changes, deletions or reloads. loadCategories cancels any earlier load, so only the
 * newest load writes categories. A failed load reaches DefaultExceptionHandler, which stores an
 * error state. The next load sees that error, clears it and refreshes the repository before
 * fetching again.
 */
package ru.ixvaza.compare.categories

import android.content.Context
import androidx.lifecycle.viewModelScope
import compareui.CompareCategoriesAction
import compareui.CompareCategoriesState
import interactor.GameInteractor
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import ru.ixvaza.compose.base.ComposeViewModel
import ru.ixvaza.game.interactor.getAnimationUrlForScreenFlow
import ru.ixvaza.game.model.GameData
import ru.ixvaza.app.domain.repository.AuthorizeRepository
import ru.ixvaza.repo.compare.CompareRepository
import compare.CompareCategory
import cp.DisplayUtils as DeviceInfo
import errors.toErrorState

class CompareCategoriesViewModel(
    private val destinations: CompareCategoriesDestinations,
    private val compareRepository: CompareRepository,
    authorizeRepository: AuthorizeRepository,
    context: Context,
    gameInteractor: GameInteractor,
) : ComposeViewModel<CompareCategoriesState>(
    CompareCategoriesState(signedIn = authorizeRepository.isAuthorized())
) {

    /**
     * Read once at construction; on a tablet, loads skip the minimum loading-animation wait.
     */
    private val isTablet = DeviceInfo.isTablet(context.resources)

    /**
     * The load in flight; only loadCategories replaces it, after cancelling the previous one.
     */
    private var loadJob: Job? = null

    // default exception handler for loading actions
    private val exceptionHandler: CoroutineExceptionHandler = DefaultExceptionHandler(this)

    init {
        // flowOf emits one snapshot taken at construction, so this sets signedIn a single time.
        flowOf(authorizeRepository.isAuthorized())
            .distinctUntilChanged()
            .onEach { signedIn -> reduce { copy(signedIn = signedIn) } }
            .launchIn(viewModelScope)

        // refresh compare state when a phone number is known but the user is not signed in
        combine(
            flow = flowOf(authorizeRepository.isAuthorized()),
            flow2 = flowOf(authorizeRepository.isAuthorized()),
            transform = { signedIn, hasPhone ->
                if (!signedIn && hasPhone) {
                    // A failure in this refresh is passed by catch to exceptionHandler, so it
                    // shows up in state as an error.
                    delay(50)
                    compareRepository.refreshCompareState()
                }
                hasPhone
            },
        ).catch { exception -> exceptionHandler.handleException(coroutineContext, exception) }
            .launchIn(viewModelScope)

        // Each emission starts a fresh load; an earlier load still running is cancelled inside
        // loadCategories.
        compareRepository.compareState
            .onEach { loadCategories() }
            .launchIn(viewModelScope)

        // Each new animation URL for the personal-account entry point is copied into state.
        gameInteractor.getAnimationUrlForScreenFlow(
            GameData.EntryPointScreen.PERSONAL_ACCOUNT,
        ).onEach { gameUrl -> reduce { copy(personalAccountUrl = gameUrl) } }
            .launchIn(viewModelScope)
    }

    fun onAction(action: CompareCategoriesAction) {
        when (action) {
            is CompareCategoriesAction.OpenSection -> action.section.let { section ->
                navigate(destinations.sectionDestination(section.id, section.title))
            }

            CompareCategoriesAction.Search -> navigate(destinations.searchDestination())

            is CompareCategoriesAction.CompareProducts ->
                navigate(
                    destinations.compareProductsDestination(
                        category = action.category,
                    )
                )

            is CompareCategoriesAction.ShowActions -> showActionsMenu(action.category)

            is CompareCategoriesAction.DeleteCategory -> deleteCategory(action.category)

            CompareCategoriesAction.HideSheet -> hideSheet()

            CompareCategoriesAction.Back -> navigateUp()

            // Refresh uses the same load path as repository emissions, including the error
            // recovery step.
            CompareCategoriesAction.Refresh -> loadCategories()

            CompareCategoriesAction.Home -> navigate(destinations.homeDestination())

            CompareCategoriesAction.Internal -> navigate(destinations.internalDestination())
        }
    }

    private fun showActionsMenu(category: CompareCategory) {
        // The sheet carries the chosen category, so the actions menu knows its target; hideSheet
        // sets it back to null.
        launchReduce { copy(sheet = CompareCategoriesState.Sheet.Actions(category)) }
    }

    private fun hideSheet() {
        launchReduce { copy(sheet = null) }
    }

    private fun loadCategories() {
        // Stops a stale load so it cannot overwrite the result of this newer one.
        loadJob?.cancel()
        loadJob = viewModelScope.launch(context = exceptionHandler) {
            // After a failed load, the error is cleared and loading is shown while the repository
            // state is refreshed before the fetch.
            if (stateValue.error != null) {
                reduce { copy(isLoading = true, error = null) }
                compareRepository.refreshCompareState()
            }

            // delay feedback animation for phone
            val animDelayJob =
                if (!isTablet && stateValue.categories.isEmpty()) launch { delay(500) } else null

            // Loading shows only when the list is empty, so a reload of an existing list keeps it
            // on screen. On a phone with an empty list, if the fetch takes 100 ms, the join below
            // waits about 400 ms more before showing the list.
            reduce { copy(isLoading = categories.isEmpty(), error = null) }
            val categories = compareRepository.getCompareCategories()
            // Waits for the 500 ms delay when it was started; otherwise this does nothing.
            animDelayJob?.join()
            reduce { copy(categories = categories, isLoading = false) }
        }
    }

    private fun deleteCategory(category: CompareCategory) {
        // Errors here are only printed. If the delete throws, the local list is left unchanged.
        viewModelScope.launch(context = PrintStackExceptionHandler()) {
            compareRepository.deleteCompareCategories(category.id)
            // Removes the first element equal to the deleted category from the current list.
            reduce { copy(categories = categories - category) }
            // refresh compare state after the deletion
            withContext(Dispatchers.IO + PrintStackExceptionHandler()) {
                // Runs on the IO dispatcher, after the local list has already been updated.
                compareRepository.refreshCompareState()
            }
        }
    }

    /**
     * Used for deletion, where failures are printed rather than shown to the user.
     */
    private class PrintStackExceptionHandler : CoroutineExceptionHandler,
        AbstractCoroutineContextElement(CoroutineExceptionHandler) {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            exception.printStackTrace()
        }
    }

    /**
     * handleException cannot suspend, so the error state is written by launching a reduce on the
     * model.
     */
    private class DefaultExceptionHandler(
        private val model: CompareCategoriesViewModel
    ) : CoroutineExceptionHandler, AbstractCoroutineContextElement(CoroutineExceptionHandler) {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            val error = exception.toErrorState()
            with(model) { launchReduce { copy(isLoading = false, error = error) } }
        }
    }
}
