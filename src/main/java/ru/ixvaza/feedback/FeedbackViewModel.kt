/*
 * Drives a feedback form screen: it turns each FeedbackAction into state changes, validation,
 * navigation or one-shot effects, and submits the form through a recaptcha token and
 * FeedbackRepository. Field edits clear that field's error and recompute the form-wide isValid
 * flag, while the Validate actions and invalidateAndSend fill in the error texts. Attached photos
 * live in PhotoSelectorController, whose flow is mirrored into state, and a camera shot passes
 * through photoUri until AddPendingPhoto hands it over. Sending runs in a fixed order: full
 * validation, then a check for unfinished photo jobs, then the recaptcha call, then the repository
 * request.
 */
package ru.ixvaza.feedback

import android.content.Intent
import android.net.Uri
import android.provider.Settings
import androidx.lifecycle.viewModelScope
import deeplink.InternalDeepLinkManager
import feedbackdata.FeedbackRepository
import feedbackdata.Message
import feedbackdata.StringChecks
import feedbackui.EffectChannel
import feedbackui.FeedbackAction
import feedbackui.FeedbackState
import fields.Email
import fields.EmailField
import fields.Name
import fields.NameField
import fields.OrderNumber
import fields.OrderNumberField
import fields.PhoneField
import files.FileUtil
import game.GameInteractor
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import navigation.GiftSelection
import permissions.PermissionsChecker
import permissions.hasCameraPermission
import photos.PhotoItem
import resources.ResourcesRepository
import ru.ixvaza.common.domain.field.Phone
import ru.ixvaza.common.validation.field.OrderNumberValidator
import ru.ixvaza.compose.base.ComposeViewModel
import ru.ixvaza.feedback.component.PhoneEmailValue
import ru.ixvaza.feedback.data.FeedbackTopic
import ru.ixvaza.game.interactor.entryPointFlow
import ru.ixvaza.game.model.GameData
import ru.ixvaza.recaptcha.RecaptchaManager
import ru.ixvaza.storage.EncryptedPreferencesStorage
import ru.cyvizo.filesystem.PhotoSelectorController
import validation.EmailValidator
import validation.NameValidator
import validation.PhoneValidator
import validationcore.isValid
import java.io.File

/**
 * Initial state is seeded from the stored user name, phone and email, with a missing value read as
 * an empty string and then normalized, so the fields start prefilled and already in display form.
 */
@Suppress("TooManyFunctions", "LongParameterList")
internal class FeedbackViewModel(
    encryptedPrefs: EncryptedPreferencesStorage,
    private val resourcesRepository: ResourcesRepository,
    private val feedbackRepository: FeedbackRepository,
    private val fileUtil: FileUtil,
    private val permissions: PermissionsChecker,
    private val recaptchaManager: RecaptchaManager,
    private val phoneValidator: PhoneValidator,
    private val nameValidator: NameValidator,
    private val emailValidator: EmailValidator,
    private val orderNumberValidator: OrderNumberValidator,
    private val messageValidator: MessageValidator,
    private val photoSelectorController: PhotoSelectorController,
    private val internalDeepLinkManager: InternalDeepLinkManager,
    gameInteractor: GameInteractor,
) : ComposeViewModel(
    state = FeedbackState(
        name = NameField.normalize(encryptedPrefs.getUserName().orEmpty()),
        phone = PhoneField.normalize(encryptedPrefs.getUserPhone().orEmpty()),
        email = EmailField.normalize(encryptedPrefs.getUserEmail().orEmpty()),
    )
) {

    /**
     * Holds the camera target URI between openCamera and AddPendingPhoto; it stays null until the
     * camera has been opened at least once.
     */
    private var photoUri: Uri? = null

    /**
     * Topics load at once with isRetry false, and the photo and game-label flows are collected for
     * the life of viewModelScope.
     */
    init {
        loadTopics(false)
        observePhotos()
        observeSettings(gameInteractor)
    }

    override fun handleAction(action: FeedbackAction) {
        when (action) {
            is FeedbackAction.AddPhotos -> addPhotos(action.uris)
            is FeedbackAction.ChangeEmail -> changeEmail(action.email)
            is FeedbackAction.ChangeIdentity -> changeUserIdentity(action.value)
            is FeedbackAction.ChangeMessage -> changeMessage(action.message)
            is FeedbackAction.ChangeName -> changeName(action.name)
            is FeedbackAction.ChangeOrderNumber -> changeOrderNumber(action.orderNumber)
            is FeedbackAction.ChangePhone -> changePhone(action.phone)
            is FeedbackAction.DropFile -> deletePhoto(action.photo)
            is FeedbackAction.SelectTopic -> changeTopic(action.topic)
            FeedbackAction.AddPendingPhoto -> addPendingPhoto()
            FeedbackAction.Close -> closeScreen()
            FeedbackAction.DropSheet -> dropSheet()
            FeedbackAction.OpenCamera -> openCamera()
            // OpenCamera and OpenCameraSheet both go to openCamera, which checks the permission
            // first.
            FeedbackAction.OpenCameraSheet -> openCamera()
            FeedbackAction.OpenImagePicker -> openImagePicker()
            FeedbackAction.OpenTopics -> showTopicsSheet()
            FeedbackAction.Send -> invalidateAndSend()
            // Unlike Send, SendRequest and SendAndClose skip invalidateAndSend, so neither field
            // validation nor the photo-job check runs before the request.
            FeedbackAction.SendRequest -> send()
            FeedbackAction.ShowImagePickerSheet -> showImagePickerSheet()
            FeedbackAction.DismissSheetAndClose -> dropSheetAndClose()
            FeedbackAction.ShowCameraPermissionDialog -> showCameraPermissionDialog()
            FeedbackAction.ValidateEmail -> validateEmail()
            FeedbackAction.ValidateMessage -> validateMessage()
            FeedbackAction.ValidateName -> validateName()
            FeedbackAction.ValidateOrderNumber -> validateOrderNumber()
            FeedbackAction.ValidatePhone -> validatePhone()
            FeedbackAction.Retry -> retry()
            FeedbackAction.OpenSettings -> openSettings()
            FeedbackAction.HideDialog -> hideDialog()
            FeedbackAction.SendAndClose -> {
                dropSheet()
                send()
            }
            // The deep link is read from the manager at the moment of the action, not cached.
            FeedbackAction.OpenDeepLink -> navigate(GiftSelection.DeepLink(internalDeepLinkManager.getDeepLink()))
        }
    }

    override fun onCleared() {
        // UNDISPATCHED starts the body right away in the caller's thread, before super.onCleared
        // cancels viewModelScope, and NonCancellable lets clear finish its suspending work despite
        // that cancellation.
        viewModelScope.launch(
            CoroutineExceptionHandler { _, throwable -> throwable.printStackTrace() },
            start = CoroutineStart.UNDISPATCHED,
        ) {
            withContext(NonCancellable) {
                photoSelectorController.clear()
            }
        }
        super.onCleared()
    }

    // region init
    private fun observePhotos() {
        // Each emission replaces the whole photos list in state, so the controller is the single
        // source of truth for attachments.
        photoSelectorController.scope
            .onEach { photos ->
                reduceState { current -> current.copy(photos = photos) }
            }
            .launchIn(viewModelScope)
    }

    private fun observeSettings(gameInteractor: GameInteractor) {
        // The emitted label for the personal account entry point is copied into gameLabel on every
        // emission.
        gameInteractor.entryPointFlow(GameData.EntryPointScreen.PERSONAL_ACCOUNT)
            .onEach { label -> reduceState { state -> state.copy(gameLabel = label) } }
            .launchIn(viewModelScope)
    }
    // endregion

    // region send
    private fun send() {
        // Closes any open sheet before the captcha runs.
        dropSheet()
        // A captcha failure is only logged: the request still goes out with whatever token the
        // error callback supplies, so the outcome depends on the server.
        recaptchaManager.execute(
            scope = viewModelScope,
            onSuccess = { token -> sendRequest(token, collectPhotoFiles()) },
            onErrorHappened = { t, token ->
                t.printStackTrace()
                sendRequest(token, collectPhotoFiles())
            },
        )
    }

    /**
     * Reads stateValue when the coroutine runs, not when the captcha result arrives, so the latest
     * field values are sent.
     */
    private fun sendRequest(token: String, files: List<File>): Job =
        viewModelScope.launch(
            CoroutineExceptionHandler { _, e ->
                viewModelScope.launch {
                    e.printStackTrace()
                    reduceState { state -> state.copy(loading = false, dialog = FeedbackState.Dialog.SendError) }
                }
            }
        ) {
            reduceState { state -> state.copy(loading = true) }
            // Only the contact matching the chosen identity is sent and the other goes as an empty
            // string, e.g. identity EMAIL sends the email and an empty phone.
            val email = if (stateValue.identity == PhoneEmailValue.EMAIL) stateValue.email else null
            val phone = if (stateValue.identity == PhoneEmailValue.PHONE) Phone(stateValue.phone) else null

            // The topic must be set beforehand; on the Send path invalidateAndSend guarantees
            // this.
            val sent = feedbackRepository.sendFeedback(
                token = token,
                topicId = stateValue.topic?.id!!,
                name = stateValue.name,
                email = email.orEmpty(),
                phone = phone?.value?.let { PhoneField.unmask(it) }.orEmpty(),
                orderNumber = stateValue.orderNumber,
                message = stateValue.message,
                photos = files,
            )
            // Loading is cleared on either outcome before choosing between the success sheet and
            // the error dialog.
            reduceState { state -> state.copy(loading = false) }
            if (sent) {
                showSuccessSheet()
            } else {
                reduceState { state -> state.copy(dialog = FeedbackState.Dialog.SendError) }
            }
        }

    private fun collectPhotoFiles(): List<File> {
        // Prefers each photo's compressed file and falls back to the original when compression has
        // produced none.
        return stateValue.photos.map { it.compressedFile ?: it.originalFile }
    }
    // endregion

    // region camera
    private fun openCamera() {
        // Without camera permission, only a permission request effect is sent and no file is
        // created.
        if (!permissions.hasCameraPermission()) {
            viewModelScope.launch { effectChannel.send(EffectChannel.RequestCameraPermission) }
            return
        }
        viewModelScope.launch(CoroutineExceptionHandler { _, throwable -> throwable.printStackTrace() }) {
            // The sheet is closed first and the delay lets its dismissal finish before the camera
            // effect fires.
            reduceState { state -> state.copy(sheet = null) }
            delay(CAMERA_SHEET_DELAY)
            // A fresh JPG file is created on each call and its URI overwrites photoUri, so only
            // the latest shot can be added.
            photoUri = fileUtil.getUriForFile(
                fileUtil.createFile(extension = PhotoSelectorController.FileType.JPG.withDot())
            )
            effectChannel.send(EffectChannel.CameraResult(photoUri!!))
        }
    }

    private fun addPendingPhoto() {
        // With no camera opened yet, photoUri is null and the list is empty, so nothing is added.
        addPhotos(listOfNotNull(photoUri))
    }
    // endregion

    // region field changes
    private fun changePhone(phone: String) {
        // Editing clears the field's error so a stale message disappears while typing, and
        // validity is recomputed from the new value.
        launchReduce { state ->
            updateValidity(
                state.copy(
                    phone = PhoneField.normalize(phone),
                    phoneError = null,
                )
            )
        }
    }

    private fun validatePhone() {
        // An empty phone gets a blank, non-null error that flags the field without a validator
        // message; otherwise the validator's error, possibly null, is used.
        launchReduce { state ->
            val phone = state.phone
            updateValidity(
                state.copy(
                    phoneError = if (PhoneField.isEmpty(phone)) "" else phoneValidator.validate(phone).error,
                )
            )
        }
    }

    private fun changeName(name: String) {
        launchReduce { state ->
            updateValidity(
                state.copy(
                    name = NameField.normalize(name),
                    nameError = null,
                )
            )
        }
    }

    private fun validateName() {
        launchReduce { state ->
            val name = NameField.normalize(state.name.trim())
            updateValidity(
                state.copy(
                    name = name,
                    nameError = if (name.trim().isEmpty()) "" else nameValidator.validate(name).error,
                )
            )
        }
    }

    private fun changeEmail(email: String) {
        launchReduce { state ->
            updateValidity(
                state.copy(
                    email = EmailField.normalize(email),
                    emailError = null,
                )
            )
        }
    }

    private fun validateEmail() {
        launchReduce { state ->
            val email = state.email
            updateValidity(
                state.copy(
                    emailError = if (EmailField.isEmpty(email)) "" else emailValidator.validate(email).error,
                )
            )
        }
    }

    private fun changeOrderNumber(number: String) {
        launchReduce { state ->
            updateValidity(
                state.copy(
                    orderNumber = OrderNumberField.normalize(number),
                    orderNumberError = null,
                )
            )
        }
    }

    private fun validateOrderNumber() {
        launchReduce { state ->
            val value = state.orderNumber
            updateValidity(
                state.copy(
                    orderNumberError = if (OrderNumberField.isEmpty(value)) {
                        null
                    } else {
                        orderNumberValidator.validate(value).error
                    },
                )
            )
        }
    }

    private fun changeMessage(message: String) {
        launchReduce { state ->
            updateValidity(
                state.copy(
                    message = StringChecks.normalize(message),
                    messageError = null,
                )
            )
        }
    }

    private fun validateMessage() {
        launchReduce { state ->
            val message = StringChecks.normalize(state.message.trim())
            updateValidity(
                state.copy(
                    message = message,
                    messageError = if (StringChecks.isEmpty(message)) "" else messageValidator.validate(message).error,
                )
            )
        }
    }

    private fun changeUserIdentity(value: PhoneEmailValue) {
        // Switching between phone and email changes which contact isValid depends on, so validity
        // is recomputed without touching either error.
        launchReduce { state -> updateValidity(state.copy(identity = value)) }
    }

    private fun changeTopic(topic: FeedbackTopic?) {
        // Also closes the topics sheet; called with null from dropSheet, it clears topicError and
        // recomputes validity.
        launchReduce { state -> updateValidity(state.copy(topic = topic, topicError = null, sheet = null)) }
    }
    // endregion

    // region sheets / validation
    private fun showTopicsSheet() {
        launchReduce { state -> state.copy(sheet = FeedbackState.Sheet.TopicsSheet) }
    }

    private fun showCameraPermissionDialog() {
        launchReduce { state ->
            dropSheet()
            state.copy(dialog = FeedbackState.Dialog.CameraPermission)
        }
    }

    private fun showImagePickerSheet() {
        launchReduce { state -> state.copy(sheet = FeedbackState.Sheet.ImagePickerSheet) }
    }

    private fun showSuccessSheet() {
        launchReduce { state -> state.copy(sheet = FeedbackState.Sheet.SuccessSheet) }
    }

    /**
     * Runs every check instead of stopping at the first failure, so all invalid fields get their
     * errors in one pass, then writes the combined state once.
     */
    private fun invalidateAndSend() {
        viewModelScope.launch {
            var updatedState = stateValue
            var isValid = true

            // A missing topic is flagged with a blank error.
            if (updatedState.topic == null) {
                updatedState = updatedState.copy(topicError = "")
                isValid = false
            }

            val name = nameValidator.validate(updatedState.name)
            if (!name.isValid) {
                updatedState = updatedState.copy(nameError = name.error)
                isValid = false
            }

            when (updatedState.identity) {
                PhoneEmailValue.PHONE -> {
                    val phone = phoneValidator.validate(updatedState.phone)
                    if (!phone.isValid) {
                        updatedState = updatedState.copy(phoneError = phone.error)
                        isValid = false
                    }
                }
                PhoneEmailValue.EMAIL -> {
                    val email = emailValidator.validate(updatedState.email)
                    if (!email.isValid) {
                        updatedState = updatedState.copy(emailError = email.error)
                        isValid = false
                    }
                }
                else -> Unit
            }

            // The validator runs even for an empty order number, but its result counts only when a
            // value is present.
            val orderNumber = orderNumberValidator.validate(updatedState.orderNumber)
            if (!OrderNumberField.isEmpty(updatedState.orderNumber) && !orderNumber.isValid) {
                updatedState = updatedState.copy(orderNumberError = orderNumber.error)
                isValid = false
            }

            val message = messageValidator.validate(updatedState.message)
            if (!message.isValid) {
                updatedState = updatedState.copy(messageError = message.error)
                isValid = false
            }

            // The state is written even when valid, so errors on fields that now pass are kept as
            // they were and only failing fields get new errors.
            reduceState { updatedState }
            if (!isValid) return@launch

            // Photos are still being processed, so the request must wait for them
            if (photoSelectorController.hasActiveJobs()) {
                // Sending stops here; the user has to press Send again once the photo jobs finish.
                launchReduce { state -> state.copy(dialog = FeedbackState.Dialog.PhotosUploading) }
                return@launch
            }

            send()
        }
    }

    private fun addPhotos(uris: List<Uri>) {
        // Each URI gets its own coroutine, so one failed file does not stop the others, and the
        // empty handler drops the failure without logging.
        uris.forEach { uri ->
            viewModelScope.launch(CoroutineExceptionHandler { _, _ -> }) {
                photoSelectorController.addFile(uri)
            }
        }
    }

    private fun deletePhoto(photo: PhotoItem) {
        viewModelScope.launch {
            photoSelectorController.removeEntry(photo)
        }
    }

    /**
     * Every field change goes through here, so isValid always matches the fields of the state it
     * is computed from.
     */
    private fun updateValidity(state: FeedbackState): FeedbackState {
        return state.copy(isValid = isFormValid(state))
    }

    private fun isFormValid(state: FeedbackState): Boolean {
        // Requires a topic, a valid name, an empty or valid order number and a valid message, then
        // defers to the validator for the chosen contact; e.g. a topic, valid name, empty order
        // number, valid message and identity PHONE with a valid phone give true.
        if (state.topic != null &&
            nameValidator.isValid(Name(state.name)) &&
            (OrderNumberField.isEmpty(state.orderNumber) ||
                orderNumberValidator.isValid(OrderNumber(state.orderNumber))) &&
            messageValidator.isValid(Message(state.message))
        ) {
            return when (state.identity) {
                PhoneEmailValue.PHONE -> phoneValidator.isValid(Phone(state.phone))
                PhoneEmailValue.EMAIL -> emailValidator.isValid(Email(state.email))
            }
        }
        return false
    }

    private fun openImagePicker() {
        // Like openCamera, it closes the sheet and waits CAMERA_SHEET_DELAY before emitting the
        // picker effect.
        viewModelScope.launch {
            reduceState { state -> state.copy(sheet = null) }
            delay(CAMERA_SHEET_DELAY)
            effectChannel.send(EffectChannel.ImagePicker)
        }
    }

    private fun loadTopics(force: Boolean) {
        // On failure the handler only resets loading, so topics keep their previous value.
        viewModelScope.launch(CoroutineExceptionHandler { _, _ -> launchReduce { state -> state.copy(loading = false) } }) {
            // force is stored as isRetry, so the initial load has it false and a retry has it
            // true.
            reduceState { state -> state.copy(loading = true, isRetry = force) }
            val topics = feedbackRepository.topics()
            reduceState { state -> state.copy(loading = false, topics = topics) }
        }
    }

    private fun retry() {
        // Topics are reloaded only when validations is empty; otherwise retry merely clears
        // loading.
        if (stateValue.validations.isEmpty()) {
            loadTopics(true)
        } else {
            launchReduce { state -> state.copy(loading = false) }
        }
    }

    private fun dropSheet() {
        launchReduce { state ->
            when (state.sheet) {
                is FeedbackState.Sheet.TopicsSheet -> if (state.topic == null) {
                    changeTopic(null)
                }
                is FeedbackState.Sheet.SuccessSheet -> closeScreen()
                else -> Unit
            }
            state.copy(sheet = null)
        }
    }

    private fun dropSheetAndClose() {
        // The screen closes right after dropSheet schedules its state change, without waiting for
        // it.
        dropSheet()
        closeScreen()
    }

    private fun openSettings() {
        // The dialog is hidden before the system settings screen opens.
        hideDialog()
        navigate(GiftSelection.Settings(Intent(Settings.ACTION_SETTINGS)))
    }

    private fun hideDialog() {
        launchReduce { state -> state.copy(dialog = null) }
    }
    // endregion

    private companion object {
        /**
         * Milliseconds to wait after closing a sheet before starting the camera or image picker.
         */
        const val CAMERA_SHEET_DELAY = 200L
    }
}
