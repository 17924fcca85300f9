package n90

/** The profile view model's one-off effects. */
sealed class ProfileEffect {
    /** The user signed out. */
    object Exit : ProfileEffect()
}
