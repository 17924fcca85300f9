package nfcstate

/** The NFC reader's state as the scanner screen shows it. */
internal enum class State {
    /** NFC is off on the device: the screen offers its settings. */
    DisabledYandex,

    /** NFC is on and the reader ready, but not reading yet. */
    DisabledWallet,

    /** NFC is on, the reader not started: nothing is shown. */
    EnabledInactive,

    /** The reader waits for a card. */
    EnabledActive,
}
