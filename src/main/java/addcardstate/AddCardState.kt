package addcardstate

import addcardcontract.AddCardViewState

/** The add-card screen's state: what its form shows. */
internal data class AddCardState(val uiState: AddCardViewState)
