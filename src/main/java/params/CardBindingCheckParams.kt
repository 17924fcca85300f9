package params

/** The binding whose state the payment server is asked for. */
internal data class CardBindingCheckParams(val value: String)
