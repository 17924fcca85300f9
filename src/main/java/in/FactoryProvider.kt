/*
 * Lets a fragment get its view model source from whatever component holds it.
 */
package `in`

import ni.ViewModelSource

/** A screen's component as its fragment reads it: how its view model is made. */
internal interface FactoryProvider {
    val factory: ViewModelSource
}
