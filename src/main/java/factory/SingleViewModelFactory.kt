/*
 * Serves ViewModelProvider one view model made by a lambda.
 */
package factory

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/** A ViewModel factory that makes its one view model with [create]. */
internal class SingleViewModelFactory(private val create: () -> ViewModel) : ViewModelProvider.Factory {

    /**
     * modelClass is ignored, so the factory must only be asked for the class the lambda makes.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = create() as T
}
