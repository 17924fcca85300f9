package up

/** The card chosen for the payment. */
data class CardSettingsSource(val cardId: String)
