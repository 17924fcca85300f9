/*
 * Runs a profile edit form. At construction it reads the cached profile into initialData, copies
 * each non-blank field into state and validates it. handleAction routes UI actions to handlers
 * that change state through launchReduce. Every edit or validation recomputes saveEnabled by
 * checking the validators and comparing the form with initialData, which is replaced after a
 * successful save. Saving and account deletion run their requests under NonCancellable with a
 * loader shown, and report failures through snackbars or a ShowError effect.
 */
package ru.ixvaza.profile.edit

import androidx.lifecycle.viewModelScope
import validation.isValid
import validation.EmailValidator
import validation.NameValidator
import app.config.ResourcesRepository
import g30.GlobalEventController
import interactor.GameInteractor
import k80.Strings
import kotlin.time.Duration.Companion.milliseconds
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import input.Email
import input.NamePart
import input.isEmptyEmail
import input.toEmail
import input.toLastName
import input.toName
import input.toSecondName
import n80.ProfileEditDestinations
import o80.Action
import o80.ProfileEditEffect
import ru.ixvaza.common.GlobalSnackbarController
import ru.ixvaza.common.GlobalSnackbarController.SnackbarData
import ru.ixvaza.common.GlobalSnackbarController.Type
import ru.ixvaza.compose.base.ComposeViewModel
import ru.ixvaza.game.interactor.getAnimationUrlForScreenFlow
import ru.ixvaza.game.model.GameData
import ru.ixvaza.profile.ProfileLogoutAction
import ru.ixvaza.profile.edit.mvi.ProfileEditState
import ru.ixvaza.profile.edit.mvi.ProfileEditState.Loader
import ru.ixvaza.profile.profile.ProfileRepository
import ru.ixvaza.recaptcha.RecaptchaManager
import ru.ixvaza.recaptcha.recaptchaToken
import errors.ErrorState
import errors.showMessage
import errors.toErrorState

class ProfileEditViewModel(
    private val profileRepository: ProfileRepository,
    private val resourcesRepository: ResourcesRepository,
    private val globalSnackbarController: GlobalSnackbarController,
    private val globalEventController: GlobalEventController,
    private val destinations: ProfileEditDestinations,
    private val recaptchaManager: RecaptchaManager,
    private val nameValidator: NameValidator,
    private val secondNameValidator: NameValidator,
    private val lastNameValidator: NameValidator,
    private val emailValidator: EmailValidator,
    private val profileLogoutAction: ProfileLogoutAction,
    gameInteractor: GameInteractor,
) : ComposeViewModel<ProfileEditState>(
    ProfileEditState()
) {
    /**
     * Used by the save and delete coroutines for exceptions they do not catch themselves. It
     * resets the loader and sends the mapped message as a ShowError effect. The work runs in a new
     * coroutine in viewModelScope because the handler callback itself does not suspend.
     */
    private val messageExceptionHandler = CoroutineExceptionHandler { _, exception ->
        viewModelScope.launch {
            reduce { copy(loader = Loader.NONE) }
            val errorMessage = getErrorMessage(exception.toErrorState())
            mutableEffects.send(ProfileEditEffect.ShowError(errorMessage))
        }
    }
    /**
     * Holds the values that hasChanges compares against. It is set in init and replaced in
     * updateUserData after a successful save, so a saved form stops counting as changed.
     */
    private var initialData: InitialData

    init {
        val user = profileRepository.getCachedProfile()
        initialData = InitialData(
            name = user.name.toName(),
            lastName = user.lastName.toLastName(),
            secondName = user.secondName.toSecondName(),
            email = user.email.toEmail(),
        )
        // Blank fields stay at the state defaults, so a profile without a name does not open with
        // the required-name error already shown. Each present value is set first and then
        // validated.
        if (initialData.name.value.trim().isNotEmpty()) {
            changeName(initialData.name.value)
            validateName()
        }
        if (initialData.lastName.value.trim().isNotEmpty()) {
            changeLastName(initialData.lastName.value)
            validateLastName()
        }
        if (initialData.secondName.value.trim().isNotEmpty()) {
            changeSecondName(initialData.secondName.value)
            validateSecondName()
        }
        if (!initialData.email.isEmptyEmail()) {
            changeEmail(initialData.email.value)
            validateEmail()
        }

        // Collected for the lifetime of viewModelScope, and each emitted animation URL is stored
        // in state.
        gameInteractor.getAnimationUrlForScreenFlow(GameData.EntryPointScreen.PERSONAL_ACCOUNT)
            .onEach { gameUrl ->
                reduce { copy(gameUrl = gameUrl) }
            }
            .launchIn(viewModelScope)
    }

    fun handleAction(action: Action) {
        when (action) {
            // Action.Back uses navigateUp, while the confirm dialog's Back goes to
            // destinations.back().
            Action.Back -> navigateUp()
            Action.DeleteAccountClick -> launchReduce { copy(sheet = ProfileEditState.Sheet.Menu) }
            is Action.NameChanged -> changeName(action.value)
            Action.NameDone -> validateName()
            is Action.LastNameChanged -> changeLastName(action.value)
            Action.LastNameDone -> validateLastName()
            is Action.SecondNameChanged -> changeSecondName(action.value)
            Action.SecondNameDone -> validateSecondName()
            is Action.EmailChanged -> changeEmail(action.value)
            Action.EmailDone -> validateEmail()
            Action.Update -> updateUserData()
            Action.DeleteAccountDialog.Confirm -> viewModelScope.launch {
                // close the current dialog before the confirmation one is shown
                reduce { copy(sheet = null) }
                // Both reduces run in one coroutine, so the menu sheet is always cleared before
                // the DeleteAccount sheet is set.
                delay(200.milliseconds)
                reduce { copy(sheet = ProfileEditState.Sheet.DeleteAccount) }
            }
            Action.DeleteAccountConfirmDialog.Delete -> deleteAccount()
            Action.DeleteAccountConfirmDialog.Back -> navigateBack()
            Action.DismissDialog -> launchReduce { copy(sheet = null) }
            Action.MessageShown -> launchReduce { copy(message = null) }
            Action.NextClick -> navigate(destinations.next())
            else -> Unit
        }
    }

    /**
     * Each change handler clears that field's error, so a stale message is not shown while the
     * user types. Validation waits for the matching Done action. saveEnabled is still recomputed
     * on every keystroke.
     */
    private fun changeEmail(value: String) =
        launchReduce { withSaveEnabled(copy(email = value.toEmail(), emailError = null)) }

    private fun changeLastName(value: String) =
        launchReduce { withSaveEnabled(copy(lastName = value.toLastName(), lastNameError = null)) }

    private fun changeName(value: String) =
        launchReduce { withSaveEnabled(copy(name = value.toName(), nameError = null)) }

    private fun changeSecondName(value: String) =
        launchReduce { withSaveEnabled(copy(secondName = value.toSecondName(), secondNameError = null)) }

    /**
     * The sheet is closed and the full-screen loader shown first. A reCAPTCHA token is then
     * fetched and passed to the delete request. A false result shows the default error snackbar.
     * Exceptions inside the block are caught here and shown as a snackbar rather than as a
     * ShowError effect.
     */
    private fun deleteAccount() {
        viewModelScope.launch(messageExceptionHandler) {
            reduce { copy(loader = Loader.FULL, sheet = null) }
            // the request finishes even if the screen goes away
            withContext(NonCancellable) {
                try {
                    val recaptchaToken = recaptchaManager.recaptchaToken()
                    val isSuccess = profileRepository.deleteAccount(recaptchaToken)
                    if (isSuccess.not()) {
                        globalSnackbarController.show(
                            SnackbarData(
                                Type.ERROR,
                                resourcesRepository.getString(Strings.errorDefault),
                            )
                        )
                    } else {
                        // On success the user is logged out, and then the screen effect, the
                        // global event and the success snackbar are sent, in that order.
                        profileLogoutAction()
                        mutableEffects.send(ProfileEditEffect.AccountDeleted)
                        globalEventController.send(GlobalEventController.Event.AccountDeleted)
                        globalSnackbarController.show(
                            SnackbarData(
                                Type.SUCCESS,
                                resourcesRepository.getString(Strings.accountDeleted),
                            )
                        )
                    }
                } catch (error: Exception) {
                    globalSnackbarController.show(
                        SnackbarData(
                            Type.ERROR,
                            getErrorMessage(error.toErrorState()),
                        )
                    )
                }
            }
            // Reached after success, failure or a caught exception, so the loader is cleared in
            // all three cases.
            reduce { copy(loader = Loader.NONE) }
        }
    }

    /**
     * Any single field differing from initialData counts as a change. If a user edits the name and
     * then types the original back, the form counts as unchanged and saving stays disabled.
     */
    private fun hasChanges(state: ProfileEditState): Boolean =
        state.name != initialData.name ||
            state.lastName != initialData.lastName ||
            state.secondName != initialData.secondName ||
            state.email != initialData.email

    // saving is allowed only for valid input that differs from the loaded profile
    private fun withSaveEnabled(state: ProfileEditState): ProfileEditState =
        state.copy(saveEnabled = isInputValid(state) && hasChanges(state))

    // last name, second name and e-mail are optional, the name is required
    private fun isInputValid(state: ProfileEditState): Boolean =
        nameValidator.isValid(state.name) &&
            (state.lastName.value.trim().isEmpty() || lastNameValidator.isValid(state.lastName)) &&
            (state.secondName.value.trim().isEmpty() || secondNameValidator.isValid(state.secondName)) &&
            (state.email.isEmptyEmail() || emailValidator.isValid(state.email))

    private fun navigateBack() = navigate(destinations.back())

    /**
     * A message is shown only when showMessage is true and the message is non-null. If showMessage
     * is false, the default error text is used even when a message exists, and a null message also
     * falls back to the default.
     */
    private fun getErrorMessage(error: ErrorState): String =
        error.message.run {
            if (error.showMessage.not()) resourcesRepository.getString(Strings.errorDefault)
            else this ?: resourcesRepository.getString(Strings.errorDefault)
        }

    /**
     * The loader here is the button-level one, unlike the full-screen loader used for deletion.
     * Field values are read from stateValue when the request is built.
     */
    private fun updateUserData() {
        viewModelScope.launch(messageExceptionHandler) {
            reduce { copy(loader = Loader.BUTTON) }
            // the request finishes even if the screen goes away
            withContext(NonCancellable) {
                val isUpdated = profileRepository.changeUserInfo(
                    stateValue.name.value,
                    stateValue.lastName.value,
                    stateValue.secondName.value,
                    stateValue.email.value,
                )
                if (isUpdated) {
                    // markNeedsRefresh is applied to the repository before refreshUserProfile is
                    // called on it.
                    profileRepository.apply { markNeedsRefresh() }.refreshUserProfile()
                    // After this baseline swap the form equals initialData, so the reduce below
                    // turns saveEnabled off.
                    initialData = InitialData(
                        name = stateValue.name,
                        lastName = stateValue.lastName,
                        secondName = stateValue.secondName,
                        email = stateValue.email,
                    )
                } else {
                    // A false result keeps the old initialData, so the form stays changed and can
                    // be saved again.
                    globalSnackbarController.show(
                        SnackbarData(
                            Type.ERROR,
                            resourcesRepository.getString(Strings.errorDefault),
                        )
                    )
                }
            }
            // Skipped if changeUserInfo throws. In that case messageExceptionHandler clears the
            // loader, and saveEnabled is left as it was.
            reduce { withSaveEnabled(copy(loader = Loader.NONE)) }
        }
    }

    /**
     * E-mail is optional, so an empty value gets a null error instead of being validated.
     */
    private fun validateEmail() = launchReduce {
        withSaveEnabled(
            copy(
                emailError = if (email.isEmptyEmail()) null
                else emailValidator.validate(email).error
            )
        )
    }

    private fun validateLastName() = launchReduce {
        // The trimmed value is written back into state. For example, "  Ivanov " becomes "Ivanov"
        // before validation and before hasChanges compares it.
        val lastName = this.lastName.value.trim().toLastName()
        withSaveEnabled(
            copy(
                lastName = lastName,
                lastNameError = if (lastName.value.trim().isEmpty()) null
                else lastNameValidator.validate(lastName).error
            )
        )
    }

    /**
     * The name is trimmed and stored back like the last name. A blank name gets "" rather than
     * null, so, unlike the optional fields, it still carries a non-null error.
     */
    private fun validateName() = launchReduce {
        val name = this.name.value.trim().toName()
        withSaveEnabled(
            copy(
                name = name,
                nameError = if (name.value.trim().isEmpty()) ""
                else nameValidator.validate(name).error
            )
        )
    }

    private fun validateSecondName() = launchReduce {
        // The second name is stored as typed, without trimming. A whitespace-only value is treated
        // as empty and gets no error.
        val secondName = this.secondName.value.toSecondName()
        withSaveEnabled(
            copy(
                secondName = secondName,
                secondNameError = if (secondName.value.trim().isEmpty()) null
                else secondNameValidator.validate(secondName).error
            )
        )
    }
}

/** The profile's values as loaded (or last saved): saving is offered only for a form that differs from them. */
private data class InitialData(
    val name: NamePart,
    val lastName: NamePart,
    val secondName: NamePart,
    val email: Email,
)
