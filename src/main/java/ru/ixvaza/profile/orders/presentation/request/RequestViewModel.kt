/*
 * Drives a claim form for an order: it holds the text, order context and attached photos in
 * RequestState, turns UI actions into state changes and one-shot effects, and submits the claim.
 * Photos come from camera or gallery URIs and go into PhotoSelectorController, whose scope flow is
 * copied into state.photos. Submitting first checks that no photo work is still running, then
 * trims the text, gets a reCAPTCHA token and calls the repository with positions built by pairing
 * articles with counts. Failures become either an error sheet with state.error or a ShowError
 * effect, depending on the step that failed.
 */
package ru.ixvaza.profile.orders.presentation.request

import android.content.Intent
import android.net.Uri
import android.provider.Settings
import androidx.lifecycle.viewModelScope
import errors.ErrorMapper
import util.FileUtil
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import navigation.GiftSelection
import orderdata.ArticleCount
import permission.PermissionsChecker
import permission.hasCameraPermission
import model.PhotoItem
import requestcontract.RequestAction
import requestcontract.RequestState
import requestcontract.RequestState.RequestDialog
import requestcontract.RequestState.RequestSheet
import requestcontract.RequestEffect
import res.R
import app.config.ResourcesRepository
import ru.cyvizo.filesystem.InvalidImageTypeException
import ru.cyvizo.filesystem.LargeImageException
import ru.cyvizo.filesystem.PhotoSelectorController
import ru.ixvaza.compose.base.ComposeViewModel
import ru.ixvaza.profile.orders.model.OrderRequestEnum
import ru.ixvaza.recaptcha.RecaptchaManager
import ru.ixvaza.recaptcha.executeLoginAction
import java.io.File

class RequestViewModel(
    private val requestRepository: RequestRepository,
    private val recaptchaManager: RecaptchaManager,
    private val photoSelectorController: PhotoSelectorController,
    private val resourcesRepository: ResourcesRepository,
    private val fileUtil: FileUtil,
    private val permissions: PermissionsChecker,
) : ComposeViewModel<RequestState>(RequestState()) {
    /**
     * Uri of the temp file created for the camera in openCamera; addPhotosFromUri reads it back
     * later, so it must survive the round-trip through the TakePhoto effect.
     */
    private var photoUri: Uri? = null

    init {
        // Keeps state.photos in step with the controller for the life of the view model; adds and
        // removes go through the controller and reach state only through this collector.
        photoSelectorController.scope
            .onEach { files ->
                reduce {
                    copy(photos = files)
                }
            }.launchIn(viewModelScope)
    }

    /**
     * Stores the order context given by the caller; articles and count are matched by index and
     * later zipped into positions, so any extra entries in the longer list are dropped.
     */
    fun setArgs(
        isCreated: Boolean,
        isUpdated: Boolean,
        isReadOnly: Boolean,
        orderId: String,
        articles: List<String>,
        count: List<Int>,
    ) {
        viewModelScope.launch {
            reduce {
                copy(
                    isCreated = isCreated,
                    isUpdated = isUpdated,
                    isReadOnly = isReadOnly,
                    orderId = orderId,
                    articles = articles,
                    counts = count,
                )
            }
        }
    }

    /**
     * Single entry point for UI actions; Submit and SendRequest read orderId, articles and counts
     * from the current state, so setArgs must have run first.
     */
    fun onAction(action: RequestAction) {
        when (action) {
            RequestAction.Back ->
                navigateUp()
            is RequestAction.ValueChanged -> valueChanged(action.value)
            is RequestAction.Submit ->
                invalidateAndSend(stateValue.orderId, stateValue.articles, stateValue.counts)

            RequestAction.CameraClick -> openCamera()
            RequestAction.CameraPermissionDenied -> showCameraPermissionDialog()
            is RequestAction.PhotosPicked -> addPhotos(action.uris)
            RequestAction.AddPhotoFromUri -> addPhotosFromUri()
            is RequestAction.RemovePhoto -> deletePhoto(action.photo)
            RequestAction.CloseSheet -> dropSheet()
            RequestAction.SendRequest ->
                onSendRequest(stateValue.orderId, stateValue.articles, stateValue.counts)

            RequestAction.GalleryClick -> openImagePicker()
            // Returning from the camera goes through openCamera again, so the permission is
            // checked again.
            RequestAction.CameraReturn -> openCamera()
            RequestAction.PhotoSourceClick -> showImagePickerSheet()
            RequestAction.SheetDismissed -> dropSheet()
            RequestAction.DismissDialog -> hideDialog()
            RequestAction.OpenSettings ->
                openAppSettings()
        }
    }

    /**
     * Uses the compressed file when the controller produced one, otherwise the original file.
     */
    private fun collectPhotoFiles(): List<File> = stateValue.photos.map { it.compressedFile ?: it.file }

    private fun dropSheet() = launchReduce { copy(sheet = null) }

    private fun hideDialog() = launchReduce { copy(dialog = null) }

    private fun addPhotosFromUri() {
        val uri = photoUri ?: return
        addPhotos(listOf(uri))
    }

    /**
     * Each URI is added in its own coroutine with its own handler, so one failing image does not
     * stop the others; size and type failures show the exception message, and any other failure or
     * a null message shows the failed_add_file string.
     */
    private fun addPhotos(uris: List<Uri>) {
        uris.forEach { uri ->
            val exceptionHandler =
                CoroutineExceptionHandler { _, throwable ->
                    viewModelScope.launch {
                        val errorMessage =
                            when (throwable) {
                                is LargeImageException -> throwable.message
                                is InvalidImageTypeException -> throwable.message
                                else -> resourcesRepository.getString(R.string.failed_add_file)
                            }
                        mutableEffects.send(
                            RequestEffect.ShowError(
                                errorMessage ?: resourcesRepository.getString(R.string.failed_add_file),
                            ),
                        )
                    }
                }

            viewModelScope.launch(exceptionHandler) {
                photoSelectorController.addFile(uri)
            }
        }
    }

    private fun deletePhoto(photo: PhotoItem) {
        viewModelScope.launch {
            photoSelectorController.remove(photo)
        }
    }

    /**
     * The picker sheet is cleared through a separate launched reduce before the permission dialog
     * is set, so the sheet and the dialog are not shown together.
     */
    private fun showCameraPermissionDialog() =
        launchReduce {
            dropSheet()
            copy(dialog = RequestDialog.CameraPermission)
        }

    private fun showErrorSheet() = launchReduce {
        copy(sheet = RequestSheet.Error)
    }

    private fun showImagePickerSheet() = launchReduce {
        copy(sheet = RequestSheet.ImagePicker)
    }

    /**
     * Shared by invalidateAndSend and orderClaim: it maps the failure, clears isSending, stores
     * the mapped error in state and then opens the error sheet.
     */
    private val exceptionHandler =
        CoroutineExceptionHandler { _, throwable ->
            val error = ErrorMapper.map(throwable)
            viewModelScope.launch {
                reduce {
                    copy(isSending = false, error = error)
                }
                showErrorSheet()
            }
        }

    /**
     * While the controller still has photo work running, nothing is submitted and the sheet is set
     * to RequestSheet.None.
     */
    private fun invalidateAndSend(
        orderId: String,
        articles: List<String>,
        counts: List<Int>,
    ) {
        viewModelScope.launch(exceptionHandler) {
            if (photoSelectorController.hasActiveJobs()) {
                launchReduce { copy(sheet = RequestSheet.None) }
            } else {
                onSendRequest(orderId, articles, counts)
            }
        }
    }

    /**
     * The local handler shadows the class-level one, so failures here send a ShowError effect with
     * the mapped message instead of opening the error sheet.
     */
    private fun onSendRequest(
        orderId: String,
        articles: List<String>,
        counts: List<Int>,
    ) {
        val exceptionHandler =
            CoroutineExceptionHandler { _, throwable ->
                viewModelScope.launch {
                    val error = ErrorMapper.map(throwable)
                    reduce {
                        copy(isSending = false)
                    }
                    mutableEffects.send(RequestEffect.ShowError(error.message.orEmpty()))
                }
            }
        viewModelScope.launch(exceptionHandler) {
            // isSending is set before the checks and cleared again on each early exit, whether
            // photo jobs are still active or the text is empty.
            reduce { copy(isSending = true) }
            if (photoSelectorController.hasActiveJobs()) {
                launchReduce {
                    copy(isSending = false, sheet = RequestSheet.None)
                }
            } else {
                // Empty text stops the submission without any message; text over 5000 characters
                // is cut, so 5200 characters become the first 5000.
                val trimmedText =
                    stateValue.text
                        .takeIf { it.isNotEmpty() }
                        ?.let { text ->
                            if (text.length > 5000) text.take(5000) else text
                        } ?: run {
                            reduce { copy(isSending = false) }
                            return@launch
                        }

                // the claim is sent with the returned token whether or not the check succeeded
                recaptchaManager.executeLoginAction(
                    coroutineScope = viewModelScope,
                    onSuccess = { token ->
                        orderClaim(trimmedText, articles, counts, token, orderId)
                    },
                    onError = { _, token ->
                        orderClaim(trimmedText, articles, counts, token, orderId)
                    },
                )
            }
        }
    }

    /**
     * Positions come from zipping articles with counts, so ["A","B"] and [2,1] give
     * ArticleCount(A,2) and ArticleCount(B,1); the submitted files are taken from the photos in
     * state at the moment of the call.
     */
    private fun orderClaim(
        trimmedText: String,
        articles: List<String>,
        counts: List<Int>,
        token: String,
        orderId: String,
    ) {
        viewModelScope.launch(exceptionHandler) {
            // Inside the with block, status, orderNumber and comment refer to the repository
            // response; status is turned into the created and updated flags of OrderClaimed.
            with(
                requestRepository.submitClaim(
                    text = trimmedText,
                    orderId = orderId,
                    positions = articles.zip(counts).map { ArticleCount(it.first, it.second) },
                    reCaptchaToken = token,
                    files = collectPhotoFiles(),
                )
            ) {
                reduce { copy(isSending = false) }
                mutableEffects.send(
                    RequestEffect.OrderClaimed(
                        status == OrderRequestEnum.CREATED,
                        status == OrderRequestEnum.UPDATED,
                        orderNumber,
                        comment,
                    ),
                )
            }
        }
    }

    private fun openCamera() {
        // Without camera permission, only the RequestCameraPermission effect is sent; no file is
        // created and photoUri stays unchanged.
        if (!permissions.hasCameraPermission()) {
            viewModelScope.launch {
                mutableEffects.send(RequestEffect.RequestCameraPermission)
            }
            return
        }

        val exceptionHandler =
            CoroutineExceptionHandler { _, throwable ->
                throwable.printStackTrace()
            }

        viewModelScope.launch(exceptionHandler) {
            reduce { copy(sheet = null) }
            // The 200 ms wait puts time between closing the sheet and sending the camera effect.
            delay(200)
            // A new JPG temp file is created for each shot, and its Uri is stored in photoUri so
            // the returned photo can be added from it.
            photoUri =
                fileUtil.getUriForFile(
                    fileUtil.createTempFile(extension = PhotoSelectorController.FileType.JPG.withDot()),
                )
            mutableEffects.send(RequestEffect.TakePhoto(photoUri!!))
        }
    }

    private fun openImagePicker() {
        viewModelScope.launch {
            reduce { copy(sheet = null) }
            // The same 200 ms pause as in openCamera, between closing the sheet and opening the
            // picker.
            delay(200)
            mutableEffects.send(RequestEffect.OpenImagePicker)
        }
    }

    /**
     * Clears the permission dialog and then opens the general system settings screen through an
     * external navigation.
     */
    private fun openAppSettings() {
        hideDialog()
        navigate(GiftSelection.OpenExternal(Intent(Settings.ACTION_SETTINGS)))
    }

    private fun valueChanged(value: String) {
        viewModelScope.launch {
            // Every edit is capped at 500 characters, so state.text never holds more than 500.
            reduce { copy(text = value.take(500)) }
        }
    }
}
