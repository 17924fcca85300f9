/*
 * Defines the request form's contract: the state the form renders, the actions it sends and the
 * effects it receives. The state is an immutable data class, so each change is a new copy. The
 * sheet and dialog fields each hold at most one overlay at a time.
 */
package requestcontract

import android.net.Uri
import model.PhotoItem

/**
 * The request form's state (RequestViewModel): the request's kinds and order positions from its
 * route, the typed text, the picked photos and what is shown over the form.
 */
data class RequestState(
    val isCreated: Boolean = false,
    val isUpdated: Boolean = false,
    val isReadOnly: Boolean = false,
    val orderId: String = "",
    val articles: List<String> = emptyList(),
    val counts: List<Int> = emptyList(),
    val text: String = "",
    val hint: String? = null,
    val photos: List<PhotoItem> = emptyList(),
    val maxPhotos: Int = 3,
    val isSending: Boolean = false,
    val error: Any? = null,
    val sheet: RequestSheet? = null,
    val dialog: RequestDialog? = null,
) {
    /** The sheets over the form: the photo source choice, the sending error, and None while photos are still compressed. */
    enum class RequestSheet { ImagePicker, Error, None }

    /**
     * The only dialog kind, shown about the camera permission.
     */
    enum class RequestDialog { CameraPermission }
}

/**
 * Sealed, so a when over the actions must cover every case; the object actions are singletons
 * without data, while the class actions carry the typed text, the picked uris or the photo to
 * remove.
 */
sealed interface RequestAction {
    data object Back : RequestAction
    data class ValueChanged(val value: String) : RequestAction
    data object Submit : RequestAction
    data object CameraClick : RequestAction
    data object CameraPermissionDenied : RequestAction
    data class PhotosPicked(val uris: List<Uri>) : RequestAction
    data object AddPhotoFromUri : RequestAction
    data class RemovePhoto(val photo: PhotoItem) : RequestAction
    data object CloseSheet : RequestAction
    data object SendRequest : RequestAction
    data object GalleryClick : RequestAction
    data object CameraReturn : RequestAction
    data object PhotoSourceClick : RequestAction
    data object SheetDismissed : RequestAction
    data object DismissDialog : RequestAction
    data object OpenSettings : RequestAction
}

/** The request form's one-off effects, handled by RequestFragment. */
sealed interface RequestEffect {
    data class ShowError(val message: String) : RequestEffect
    /**
     * Carries both flags together with the texts the fragment needs to report the claim.
     */
    data class OrderClaimed(val created: Boolean, val updated: Boolean, val heading: String, val successMessage: String) : RequestEffect
    data object RequestCameraPermission : RequestEffect
    data class TakePhoto(val uri: Uri) : RequestEffect
    data object OpenImagePicker : RequestEffect
}
