package screens

/** The key a router opens the form of a new card with. */
internal object AddCardScreen

/** The key a router opens the bank's 3DS confirmation of a card being added with. */
internal object AddCardConfirm3DSScreen
