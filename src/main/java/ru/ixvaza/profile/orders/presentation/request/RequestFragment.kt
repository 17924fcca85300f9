/*
 * Hosts the order request form as a Compose screen backed by RequestViewModel. onCreate hands the
 * navigation arguments to the view model before any UI is drawn. Screen registers three
 * activity-result launchers for the camera permission, the image picker and the camera, and turns
 * their results into view model actions. It also collects the view model's one-shot effects,
 * routing each to a launcher, an error snackbar, or a fragment result followed by a Back action.
 * Form input and button taps are forwarded to the view model as actions.
 */
package ru.ixvaza.profile.orders.presentation.request

import android.Manifest
import android.os.Bundle
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.core.os.bundleOf
import androidx.fragment.app.createViewModelLazy
import androidx.fragment.app.setFragmentResult
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.fragment.navArgs
import kotlinx.coroutines.launch
import mediapicker.PickImagesContract
import navargs.RequestFragmentArgs
import ru.ixvaza.compose.base.ComposeFragment
import ru.ixvaza.compose.components.snackbar.TPSnackbarHostState
import ru.ixvaza.facade.models.common.ScreenName
import requestcontract.RequestAction
import requestcontract.RequestEffect

class RequestFragment : ComposeFragment() {

    /**
     * Scoped to this fragment's own store, so the view model lives as long as the fragment, and
     * built by the base class's viewModelFactory.
     */
    override val viewModel: RequestViewModel by createViewModelLazy(
        viewModelClass = RequestViewModel::class,
        storeProducer = { viewModelStore },
        factoryProducer = { viewModelFactory }
    )
    private val args: RequestFragmentArgs by navArgs()

    override val screenName: ScreenName = ScreenName.ORDER_CLAIM_APPLICATION_FORM

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The comma-separated arguments are split into lists, e.g. productQuantities "1,3" becomes
        // [1, 3]; any entry that is not an integer makes toInt throw here.
        viewModel.setArgs(
            args.isReturn,
            args.isExchange,
            args.isRepair,
            args.orderNumber,
            args.productIds.split(","),
            args.productQuantities.split(",").map { it.toInt() }
        )
    }

    @Composable
    override fun Screen() {
        val state = viewModel.mutableState.collectAsStateWithLifecycle()
        // A grant sends CameraClick again so the camera flow can proceed, while a refusal is
        // reported as CameraPermissionDenied.
        val cameraPermissionPrompt =
            rememberLauncherForActivityResult(contract = remember { ActivityResultContracts.RequestPermission() }) { granted ->
                if (granted) {
                    viewModel.onAction(RequestAction.CameraClick)
                } else {
                    viewModel.onAction(RequestAction.CameraPermissionDenied)
                }
            }
        val pickImagesLauncher = rememberLauncherForActivityResult(
            // Only as many photos as are still missing up to the limit can be picked
            remember(state.value.maxPhotos, state.value.photos) {
                // For example, with maxPhotos 5 and 2 photos already added, at most 3 can be
                // picked; the remember keys rebuild the contract whenever either value changes.
                PickImagesContract(
                    maxItems = state.value.maxPhotos - state.value.photos.size
                )
            },
            onResult = { uris ->
                if (uris.isNotEmpty()) {
                    viewModel.onAction(RequestAction.PhotosPicked(uris))
                }
            }
        )
        // Only a true result, meaning the camera saved a picture to the URI given at launch, sends
        // AddPhotoFromUri, which carries no URI of its own.
        val cameraLauncher = rememberLauncherForActivityResult(
            contract = remember { ActivityResultContracts.TakePicture() },
            onResult = {
                if (it) {
                    viewModel.onAction(RequestAction.AddPhotoFromUri)
                }
            }
        )
        val snackbarHostState = remember { TPSnackbarHostState() }
        // Keyed on the view model, so effect collection starts once and restarts only if the view
        // model instance changes; it is cancelled when Screen leaves composition.
        LaunchedEffect(key1 = viewModel, block = {
            viewModel.getEffects().collect { action ->
                when (action) {
                    is RequestEffect.OrderClaimed -> {
                        // The result is set before Back so it is already stored when this screen
                        // is popped.
                        setFragmentResult(
                            REQUEST_SUCCESS_KEY,
                            bundleOf(
                                REQUEST_SUCCESS_MESSAGE_KEY to action.successMessage,
                                REQUEST_HEADING_KEY to action.heading,
                                REQUEST_CREATED_KEY to action.created,
                                REQUEST_UPDATED_KEY to action.updated
                            )
                        )
                        viewModel.onAction(RequestAction.Back)
                    }

                    RequestEffect.RequestCameraPermission -> cameraPermissionPrompt.launch(Manifest.permission.CAMERA)
                    is RequestEffect.ShowError -> launch {
                        snackbarHostState.showErrorSnackbar(message = action.message)
                    }

                    is RequestEffect.TakePhoto -> cameraLauncher.launch(action.uri)
                    // Restricted to images; how many can be chosen comes from the contract built
                    // above.
                    RequestEffect.OpenImagePicker -> pickImagesLauncher.launch(
                        PickVisualMediaRequest(
                            mediaType = ActivityResultContracts.PickVisualMedia.ImageOnly
                        )
                    )
                }
            }

        })
        // The screen reads the state flow directly, and every user event goes back through
        // onAction.
        RequestScreen(
            ordersState = viewModel.mutableState,
            navigateUp = { viewModel.onAction(RequestAction.Back) },
            onValueChange = { viewModel.onAction(RequestAction.ValueChanged(it)) },
            onButtonClick = { viewModel.onAction(RequestAction.Submit) },
            isNewRequest = args.isReturn,
            isEditing = args.isExchange,
            isCompleted = args.isRepair,
            isReadOnly = args.isSingle,
            handleAction = viewModel::onAction
        )
    }

    /**
     * Keys of the fragment result and of the bundle entries posted when a claim succeeds.
     */
    companion object {
        private const val REQUEST_SUCCESS_KEY = "REQUEST_SUCCESS_KEY"
        private const val REQUEST_SUCCESS_MESSAGE_KEY = "REQUEST_SUCCESS_MESSAGE_KEY"
        private const val REQUEST_HEADING_KEY = "REQUEST_HEADING_KEY"
        private const val REQUEST_CREATED_KEY = "REQUEST_CREATED_KEY"
        private const val REQUEST_UPDATED_KEY = "REQUEST_UPDATED_KEY"
    }
}
