/*
 * Extends the return variant's component with three view-model sources for the continuous variant.
 * cardInputComponent asks the session's factory to create a component on every call, so a caller
 * that needs one instance should keep the result.
 */
package di

import androidx.fragment.app.Fragment
import hl.sessionViewModels
import ni.ViewModelSource

/**
 * The card input flows' component of a payment session: the return variant's view models
 * ([cardinput.CardInputComponent]) and the continuous variant's card input, graph and 3DS page.
 */
internal interface CardInputComponent : cardinput.CardInputComponent {
    fun cardInputViewModelProvider(): ViewModelSource
    fun graphProvider(): ViewModelSource
    fun cardContinuousVariant3DSViewModelDependencies(): ViewModelSource

    fun interface Factory {
        fun create(): CardInputComponent
    }
}

/** The card input flows' component of this screen's payment session. */
internal fun Fragment.cardInputComponent(): CardInputComponent = sessionViewModels().cardInputComponentFactory().create()
