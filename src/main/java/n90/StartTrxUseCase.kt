package n90

/** The profile view model's one-off effects. */
sealed class StartTrxUseCase {
    /** The user signed out. */
    object Exit : StartTrxUseCase()
}
