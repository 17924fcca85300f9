/*
 * Declares the 3-DS page's component and a single-method builder that a lambda can implement.
 */
package confirm

import ni.ViewModelSource

/** The payment's 3-DS page's part of the session: makes the page's view model. */
internal interface Confirm3DSComponent {
    fun viewModelFactory(): ViewModelSource

    fun interface Builder {
        fun build(): Confirm3DSComponent
    }
}
