package screens

/** The key a router opens the form of a new card with. */
internal object AddCardScreen
