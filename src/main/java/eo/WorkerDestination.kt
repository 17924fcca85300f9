package eo

/** The key the card input's avatar opens in place of the card input. */
internal object WorkerDestination
