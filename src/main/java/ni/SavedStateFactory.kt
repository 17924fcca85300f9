/*
 * Lets a caller build a view model from a lambda that receives the SavedStateHandle;
 * AbstractSavedStateViewModelFactory creates that handle from the owner's saved state and
 * defaultArgs.
 */
package ni

import android.os.Bundle
import androidx.lifecycle.AbstractSavedStateViewModelFactory
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.savedstate.SavedStateRegistryOwner

/** A view model factory that hands [createMethod] the saved state handle, with [defaultArgs] as its defaults. */
internal class SavedStateFactory(
    owner: SavedStateRegistryOwner,
    defaultArgs: Bundle?,
    private val createMethod: (SavedStateHandle) -> ViewModel,
) : AbstractSavedStateViewModelFactory(owner, defaultArgs) {

    /**
     * key and modelClass are never consulted: whatever createMethod returns is cast to T
     * unchecked, so callers must request the class the lambda builds.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(key: String, modelClass: Class<T>, handle: SavedStateHandle): T =
        createMethod(handle) as T
}
