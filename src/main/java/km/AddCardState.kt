/*
 * Lets any screen state expose the card form it contains.
 */
package km

import lm.AddCardViewState

/** A screen state that holds the card form ([formState]); BaseAddCardViewModel reduces the form inside it. */
internal interface AddCardState {
    val formState: AddCardViewState
}
