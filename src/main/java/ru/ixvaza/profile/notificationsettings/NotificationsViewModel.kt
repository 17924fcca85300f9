/*
 * Drives the notification settings screen: the push and email toggles, an email entry sheet,
 * dialogs and a refresh of the synced state. At construction, status flows from the notifications
 * controller are collected into state, and user actions arrive through onAction, which hands them
 * to private handlers. Toggles change state optimistically before calling the controller, and a
 * CoroutineExceptionHandler sends an error effect and restores the opposite status if that call
 * throws. A push change waits for any running refresh, and starting a new refresh or push change
 * cancels the previous job of that kind.
 */
package ru.ixvaza.profile.notificationsettings

import android.os.Build
import androidx.lifecycle.viewModelScope
import config.ProfileStrings
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import validation.EmailValidator
import validation.isValidEmail
import app.config.ResourcesRepository
import text.EmailText
import text.TextValue
import notifications.Destinations
import notifications.NotificationsState
import notifications.*
import ru.ixvaza.compose.base.ComposeViewModel
import ru.ixvaza.profile.profile.ProfileRepository
import ru.ixvaza.vibrator.TPVibrator
import errors.ErrorMapper

/**
 * needsUpdate starts true when either the push or the email controller reports isSynced() as
 * false, before any refresh has run.
 */
class NotificationsViewModel(
    private val destinations: Destinations,
    private val resourcesRepository: ResourcesRepository,
    private val emailValidator: EmailValidator,
    private val profileRepository: ProfileRepository,
    private val notificationController: NotificationsController,
    private val vibrator: TPVibrator,
) : ComposeViewModel<NotificationsState>(
    NotificationsState(
        needsUpdate = !notificationController.pushController.isSynced()
                || !notificationController.emailController.isSynced()
    )
) {
    /**
     * Holds the latest push toggle coroutine so that a newer toggle cancels it first.
     */
    private var pushNotificationJob: Job? = null
    /**
     * Holds the running refresh; update cancels it before starting another, and
     * setPushNotification joins it.
     */
    private var updateJob: Job? = null

    /**
     * Both collections run in viewModelScope for the life of the view model, and each emission
     * replaces only its own status field.
     */
    init {
        notificationController.pushController.status
            .onEach { status ->
                reduce { copy(pushStatus = status) }
            }
            .launchIn(viewModelScope)

        notificationController.emailController.status
            .onEach { status ->
                reduce { copy(emailStatus = status) }
            }
            .launchIn(viewModelScope)
    }

    fun onAction(action: NotificationsAction) {
        when (action) {
            // Both actions start the same refresh, so either one cancels a refresh already in
            // flight.
            NotificationsAction.Update, NotificationsAction.Refresh -> update()
            is NotificationsAction.PushChanged -> setPushNotification(action.enabled)
            is NotificationsAction.EmailStatusChanged -> handleEmailStatusChange(action.enabled)
            NotificationsAction.Back -> navigateUp()

            // Notification permission is requested at runtime only from Android 13 (TIRAMISU);
            // older versions get the PermissionDenied dialog instead of the effect.
            NotificationsAction.RequestPermission -> viewModelScope.launch {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    mutableEffects.send(NotificationsEffect.RequestPermission)
                } else {
                    reduce { copy(dialog = NotificationsState.DialogState.PermissionDenied) }
                }
            }

            NotificationsAction.EnablePush -> setPushNotification(status = true)
            NotificationsAction.ShowPermissionDialog -> launchReduce {
                copy(dialog = NotificationsState.DialogState.PermissionDenied)
            }

            is ChangeEmail -> changeEmail(action.newEmail)
            is ValidateEmail -> validateEmail()

            CloseDialog -> closeDialog()
            CloseDialogAndNavigate -> closeDialogAndNavigate()
            NotificationsAction.CloseSheet -> closeSheet()
            SaveEmail -> saveEmail()
        }
    }

    /**
     * Does nothing unless the sheet is in Editing state. The normalized text is written into the
     * state's text holder, the error is cleared and canSave is recomputed from the validator.
     */
    private fun changeEmail(email: String) = launchReduce {
        val state = emailState as? NotificationsState.EmailState.Editing
            ?: return@launchReduce this

        val emailText = EmailText.normalize(email)
        state.text.value = TextValue.of(emailText)

        copy(
            emailState = state.copy(
                error = "",
                canSave = emailValidator.isValidEmail(TextValue.of(emailText))
            )
        )
    }

    private fun closeDialog() = launchReduce {
        copy(dialog = null)
    }

    private fun closeSheet() = launchReduce {
        copy(emailState = null)
    }

    /**
     * When no email is stored, toggling opens an empty editing sheet and never calls the
     * controller. Otherwise the status is flipped optimistically.
     */
    private fun handleEmailStatusChange(enabled: Boolean) {
        if (stateValue.emailStatus == EmailStatus.NO_EMAIL) {
            launchReduce {
                copy(emailState = NotificationsState.EmailState.Editing())
            }
            return
        }

        // On failure, report the error and revert the optimistic status change.
        val exceptionHandler = CoroutineExceptionHandler { _, throwable ->
            val error = ErrorMapper.map(throwable)
            // The handler is not a suspend context, so a new coroutine is needed to send the
            // effect. The revert is the inverse: a failed enable (true) sets DISABLED.
            viewModelScope.launch {
                mutableEffects.send(NotificationsEffect.ShowError(error.message))
                reduce {
                    copy(
                        emailStatus = if (enabled) {
                            EmailStatus.DISABLED
                        } else {
                            EmailStatus.ENABLED
                        }
                    )
                }
            }
        }

        viewModelScope.launch(exceptionHandler) {
            vibrator.vibrate(TPVibrator.Style.Soft)

            reduce {
                copy(
                    emailStatus = if (enabled) {
                        EmailStatus.ENABLED
                    } else {
                        EmailStatus.DISABLED
                    }
                )
            }

            // Called after the optimistic reduce; if it throws, the handler above restores the
            // previous status.
            notificationController.emailController.setStatus(enabled)
        }
    }

    private fun closeDialogAndNavigate() {
        closeDialog()
        navigate(destinations.profile())
    }

    /**
     * Returns early unless the sheet is editing. Every later copy starts from this captured
     * snapshot.
     */
    private fun saveEmail() {
        val state = stateValue.emailState as? NotificationsState.EmailState.Editing
            ?: return

        val exceptionHandler = CoroutineExceptionHandler { _, throwable ->
            viewModelScope.launch {
                val errorMessage = ErrorMapper.map(throwable).message
                showErrorMessage(errorMessage)
                reduce {
                    copy(
                        emailState = state.copy(
                            isSaving = false
                        )
                    )
                }
            }
        }

        viewModelScope.launch(exceptionHandler) {
            reduce {
                copy(
                    emailState = state.copy(
                        isSaving = true
                    )
                )
            }

            // A false result shows the saveEmailError string from resources. Success also turns
            // email notifications on.
            val isSuccess = profileRepository.saveEmail(state.text.value.text)

            if (!isSuccess) {
                val error = resourcesRepository.getString(ProfileStrings.saveEmailError)
                showErrorMessage(error)
            } else {
                notificationController.emailController.setStatus(true)
            }

            reduce {
                copy(
                    emailState = state.copy(
                        isSaving = false
                    )
                )
            }

            // Closing the sheet launches its own reduce, so the sheet closes after both a true and
            // a false result. If saveEmail throws, the handler only resets isSaving and the sheet
            // stays open.
            closeSheet()
        }
    }

    private suspend fun showErrorMessage(errorMessage: String?) {
        mutableEffects.send(NotificationsEffect.ShowError(errorMessage))
    }

    /**
     * Cancels any earlier toggle, so only the latest requested status reaches the controller.
     */
    private fun setPushNotification(status: Boolean) {
        pushNotificationJob?.cancel()

        // On failure, report the error and revert the optimistic status change.
        val exceptionHandler = CoroutineExceptionHandler { _, throwable ->
            viewModelScope.launch {
                val error = ErrorMapper.map(throwable)
                mutableEffects.send(NotificationsEffect.ShowError(error.message))
                // Restores the opposite of the requested status; for example, requesting true
                // leaves pushStatus DISABLED.
                reduce {
                    copy(
                        pushStatus = if (status) {
                            NotificationStatus.DISABLED
                        } else {
                            NotificationStatus.ENABLED
                        }
                    )
                }
            }
        }

        // Joining the refresh first keeps the optimistic status from being overwritten by state
        // the refresh produces.
        pushNotificationJob = viewModelScope.launch(exceptionHandler) {
            // Wait for a running refresh so it does not overwrite the new status.
            updateJob?.join()

            vibrator.vibrate(TPVibrator.Style.Soft)

            reduce {
                copy(
                    pushStatus = if (status) {
                        NotificationStatus.ENABLED
                    } else {
                        NotificationStatus.DISABLED
                    }
                )
            }

            notificationController.pushController.setStatus(status)
        }
    }

    /**
     * A failure clears needsUpdate and stores the mapped error in state, not as an effect.
     */
    private fun update() {
        updateJob?.cancel()

        val exceptionHandler = CoroutineExceptionHandler { _, throwable ->
            viewModelScope.launch {
                reduce {
                    copy(
                        needsUpdate = false,
                        error = ErrorMapper.map(throwable)
                    )
                }
            }
        }

        updateJob = viewModelScope.launch(exceptionHandler) {
            // needsUpdate is recomputed from the controllers and any earlier error is cleared
            // before the refresh runs.
            reduce {
                copy(
                    needsUpdate = !notificationController.pushController.isSynced() ||
                            !notificationController.emailController.isSynced(),
                    error = null
                )
            }

            notificationController.update()

            reduce { copy(needsUpdate = false) }
        }
    }

    /**
     * Works only on an Editing sheet.
     */
    private fun validateEmail() = launchReduce {
        val state = emailState as? NotificationsState.EmailState.Editing
            ?: return@launchReduce this

        val text = state.text.value.text

        // The validator's error is kept only when EmailText.isValid also rejects the text.
        val error = emailValidator.validate(text).error?.takeIf { !EmailText.isValid(text) }

        copy(
            emailState = state.copy(
                error = error ?: "",
                canSave = error == null && text.trim().isNotEmpty()
            )
        )
    }
}
