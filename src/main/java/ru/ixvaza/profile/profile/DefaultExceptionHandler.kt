/*
 * Turns a coroutine failure into an error snackbar for the profile screen: it clears the loading,
 * refreshing and auth error flags, then shows a string resource for EmptyProfileException or the
 * mapped error text for anything else.
 */
package ru.ixvaza.profile.profile

import androidx.lifecycle.viewModelScope
import errors.ErrorMapper
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch
import resources.R
import ru.ixvaza.common.GlobalSnackbarController

/**
 * The caller passes in the key, which becomes this element's context key.
 */
class DefaultExceptionHandler(key:CoroutineExceptionHandler.Key, private val model: ProfileViewModel) : AbstractCoroutineContextElement(key),
    CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        // The work runs in a new coroutine on viewModelScope, so the suspend state update and the
        // snackbar can run.
        model.viewModelScope.launch {
            model.runSuspendAction { it.copy(isRefreshing = false, isLoading = false, authError = null) }
            val message = when (exception) {
                is EmptyProfileException -> model.resourcesRepository.getString(R.string.empty_profile)
                else -> ErrorMapper.map(exception).message()
            }
            model.snackbarController.show(GlobalSnackbarController.SnackbarData(type = GlobalSnackbarController.Type.ERROR, title = message))
        }
    }
}
