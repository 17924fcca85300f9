package o80

/** What the profile edit screen (ru.ixvaza.profile.edit.ProfileEditScreen) sends to ProfileEditViewModel. */
sealed interface Action {
    object Back : Action
    /** The top bar's action: asks whether to delete the account. */
    object DeleteAccountClick : Action
    data class NameChanged(val value: String) : Action
    object NameDone : Action
    data class LastNameChanged(val value: String) : Action
    object LastNameDone : Action
    data class SecondNameChanged(val value: String) : Action
    object SecondNameDone : Action
    data class EmailChanged(val value: String) : Action
    object EmailDone : Action
    /** The save button. */
    object Update : Action
    object DismissDialog : Action
    object MessageShown : Action
    object NextClick : Action

    sealed interface DeleteAccountDialog : Action {
        object Confirm : DeleteAccountDialog
    }

    sealed interface DeleteAccountConfirmDialog : Action {
        object Delete : DeleteAccountConfirmDialog
        object Back : DeleteAccountConfirmDialog
    }
}

/** The profile edit view model's one-off effects. */
sealed interface ProfileEditEffect {
    data class ShowError(val message: String) : ProfileEditEffect
    object AccountDeleted : ProfileEditEffect
}
