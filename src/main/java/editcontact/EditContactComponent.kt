/*
 * Supplies the edit contact screen's view model source; Factory builds the component.
 */
package editcontact

import ni.ViewModelSource

/** The edit contact screen's component: how its view model is made. */
internal fun interface EditContactComponent {
    fun viewModelFactory(): ViewModelSource

    fun interface Factory {
        fun create(): EditContactComponent
    }
}
