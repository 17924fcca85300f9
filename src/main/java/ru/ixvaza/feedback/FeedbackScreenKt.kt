/*
 * Renders a feedback form in Compose and connects it to a view model through actions in, state out
 * and one-shot effects. The stateful FeedbackScreen collects state, registers launchers for the
 * camera permission, multi-photo picking and taking a picture, and turns each effect into a
 * launcher call or an error snackbar; launcher results return to the view model as actions. It
 * then hands off to the stateless overload, which only reads FeedbackState and forwards every user
 * event through handleAction. That overload picks loading, error or form content, shows the bottom
 * sheet named by state.sheet, and hides the bottom navigation while the keyboard or an expanded
 * sheet covers it.
 */
@file:JvmName("FeedbackScreenKt")

package ru.ixvaza.feedback

import android.Manifest
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.isImeVisible
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import kotlinx.coroutines.launch
import media.PickMultipleMediaContract
import resources.R
import ru.ixvaza.compose.base.bottomNavBarHeight
import ru.ixvaza.compose.base.bottomNavBarPadding
import ru.ixvaza.compose.components.ErrorFlipperComponent
import ru.ixvaza.compose.components.PhotoSelector
import ru.ixvaza.compose.components.TPGameButton
import ru.ixvaza.compose.components.TPModalBottomSheetLayout
import ru.ixvaza.compose.components.gameButtonPadding
import ru.ixvaza.compose.components.bottomSheet.rememberTPModalBottomSheetState
import ru.ixvaza.compose.components.buttons.TPButton
import ru.ixvaza.compose.components.dialog.CameraPermissionDialog
import ru.ixvaza.compose.components.loader.LogoLoading
import ru.ixvaza.compose.components.segmentedControl.SegmentedControlDefaults
import ru.ixvaza.compose.components.sheet.CompressionInProgressSheet
import ru.ixvaza.compose.components.sheet.ImagePickerSheet
import ru.ixvaza.compose.components.sheet.RequestErrorSheet
import ru.ixvaza.compose.components.snackbar.TPSnackbarHost
import ru.ixvaza.compose.components.snackbar.TPSnackbarHostState
import ru.ixvaza.compose.components.text.TPReadOnlyTextField
import ru.ixvaza.compose.components.text.TPTextField
import ru.ixvaza.compose.components.topbar.TPTopbar
import ru.ixvaza.compose.components.utils.onFocused
import ru.ixvaza.feedback.component.PhoneEmailSelector
import ru.ixvaza.feedback.component.sheet.FeedbackSuccessSheet
import ru.ixvaza.feedback.component.sheet.FeedbackTopicsSheet
import ru.ixvaza.feedback.mvi.FeedbackAction
import ru.ixvaza.feedback.mvi.FeedbackEffect
import ru.ixvaza.feedback.mvi.FeedbackState
import ru.ixvaza.compose.theme.AppTheme

/**
 * The launchers must be registered here during composition, before any collected effect can call
 * launch on them, so the view model never needs activity APIs.
 */
@Composable
fun FeedbackScreen(
    viewModel: FeedbackViewModel,
    setBottomNavVisibility: (Boolean) -> Unit
) {
    // The lifecycle-aware collection stops while the lifecycle is below STARTED, so no state is
    // read while the screen is in the background.
    val state by viewModel.state.collectAsStateWithLifecycle()
    // Kept across recompositions so that snackbars started from effects below go to the same host
    // that the stateless overload draws.
    val snackBarState = remember { TPSnackbarHostState() }

    // The permission result is only reported as a granted or denied action, and the view model
    // decides what follows.
    val cameraPermissionLauncher = rememberLauncherForActivityResult(
        contract = remember { ActivityResultContracts.RequestPermission() }
    ) { granted ->
        if (granted) {
            viewModel.handleAction(FeedbackAction.CameraPermissionGranted)
        } else {
            viewModel.handleAction(FeedbackAction.CameraPermissionDenied)
        }
    }

    // Only as many photos as are still free may be picked
    val pickVisualMediaContract = remember(state.maxPhotos, state.photos) {
        // For example, with maxPhotos 5 and two photos attached, the contract receives 3, and the
        // remember keys rebuild it whenever either value changes.
        PickMultipleMediaContract(state.maxPhotos - state.photos.size)
    }
    // An empty result list sends no action.
    val pickVisualMediaLauncher = rememberLauncherForActivityResult(
        contract = pickVisualMediaContract,
        onResult = { uris ->
            if (uris.isNotEmpty()) {
                viewModel.handleAction(FeedbackAction.PhotosPicked(uris))
            }
        }
    )

    // TakePicture writes into the Uri given at launch and returns only a success flag, so
    // CameraResult carries no data and the view model must track the Uri it sent in OpenCamera.
    val cameraLauncher = rememberLauncherForActivityResult(
        contract = remember { ActivityResultContracts.TakePicture() }
    ) { success ->
        if (success) {
            viewModel.handleAction(FeedbackAction.CameraResult)
        }
    }

    // Keyed on the view model, so collection starts once and restarts only when a different view
    // model is passed in.
    LaunchedEffect(viewModel) {
        viewModel.effects.collect { effect ->
            when (effect) {
                FeedbackEffect.OpenGallery -> {
                    // The gallery is opened with an images-only filter.
                    pickVisualMediaLauncher.launch(
                        PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly)
                    )
                }
                is FeedbackEffect.OpenCamera -> {
                    cameraLauncher.launch(effect.uri)
                }
                FeedbackEffect.RequestCameraPermission -> {
                    cameraPermissionLauncher.launch(Manifest.permission.CAMERA)
                }
                is FeedbackEffect.ShowSnackbar -> {
                    // Runs in a child coroutine so that a suspending snackbar call does not hold
                    // up the handling of later effects.
                    launch {
                        snackBarState.showErrorSnackbar(effect.message)
                    }
                }
            }
        }
    }

    // The stateless overload can be driven by any state and callback, with the method reference
    // routing events back to this view model.
    FeedbackScreen(
        state = state,
        snackBarState = snackBarState,
        setBottomNavVisibility = setBottomNavVisibility,
        handleAction = viewModel::handleAction
    )
}

/**
 * Stateless layout: a Box stacks the sheet layout under the snackbar host, and nothing here
 * changes state except by sending actions.
 */
@OptIn(ExperimentalMaterialApi::class, ExperimentalLayoutApi::class)
@Composable
fun FeedbackScreen(
    modifier: Modifier = Modifier,
    state: FeedbackState,
    snackBarState: TPSnackbarHostState,
    setBottomNavVisibility: (Boolean) -> Unit,
    handleAction: (FeedbackAction) -> Unit
) {
    Box(
        modifier = modifier
            .fillMaxSize()
            .background(AppTheme.colors.screenBackground)
    ) {
        val focusManager = LocalFocusManager.current
        // The controller can be null, which is why every hide call below uses a safe call.
        val keyboardController = LocalSoftwareKeyboardController.current

        // Any vertical scroll drops focus, hides the keyboard and dismisses the sheet
        val nestedScrollConnection = remember(focusManager, keyboardController) {
            object : NestedScrollConnection {
                /**
                 * The default onPreScroll consumes Offset.Zero, so scrolling passes through
                 * unchanged and only the side effects matter; DismissSheet can therefore arrive
                 * many times during one gesture, and also when no sheet is open.
                 */
                override fun onPreScroll(available: Offset, source: NestedScrollSource): Offset {
                    val consumed = super.onPreScroll(available, source)
                    if (available.y != 0f) {
                        focusManager.clearFocus(true)
                        keyboardController?.hide()
                        handleAction(FeedbackAction.DismissSheet)
                    }
                    return consumed
                }
            }
        }

        // Read once and used both as the form's bottom padding and as the snackbar's offset.
        val bottomNavBarHeight = bottomNavBarHeight()

        // When the user hides the sheet by swiping or tapping outside, DismissSheet keeps
        // state.sheet in step with the layout; returning true accepts every change. Remembering
        // the lambda keeps it stable across recompositions, and skipHalfExpanded leaves only the
        // hidden and expanded positions.
        val bottomSheetState = rememberTPModalBottomSheetState(
            initialValue = ModalBottomSheetValue.Hidden,
            confirmValueChange = remember {
                { newValue: ModalBottomSheetValue ->
                    if (newValue == ModalBottomSheetValue.Hidden) {
                        handleAction(FeedbackAction.DismissSheet)
                    }
                    true
                }
            },
            skipHalfExpanded = true
        )

        // Runs each time state.sheet changes, and only a non-null sheet clears focus and hides the
        // keyboard so it does not sit over the sheet; a change back to null does nothing.
        LaunchedEffect(state.sheet) {
            if (state.sheet != null) {
                focusManager.clearFocus(true)
                keyboardController?.hide()
            }
        }

        val isImeVisible = WindowInsets.isImeVisible
        val isSheetExpanded = bottomSheetState.currentValue == ModalBottomSheetValue.Expanded
        // Navigation shows only when neither cover is present: keyboard up with the sheet hidden
        // gives false, and both gone gives true. The effect reruns only when one of the two flags
        // flips.
        LaunchedEffect(isImeVisible, isSheetExpanded) {
            setBottomNavVisibility(!isImeVisible && !isSheetExpanded)
        }

        // Confirm sends OpenSettings, while both the dismiss button and an outside dismissal send
        // HidePermissionDialog.
        if (state.dialog == FeedbackState.Dialog.CameraPermission) {
            CameraPermissionDialog(
                onConfirm = { handleAction(FeedbackAction.OpenSettings) },
                onDismiss = { handleAction(FeedbackAction.HidePermissionDialog) },
                onDismissRequest = { handleAction(FeedbackAction.HidePermissionDialog) }
            )
        }

        // The nested scroll connection sits on the whole layout, so the form's vertical scroll
        // reaches it.
        TPModalBottomSheetLayout(
            modifier = Modifier
                .fillMaxSize()
                .nestedScroll(nestedScrollConnection),
            sheetState = bottomSheetState,
            sheet = state.sheet,
            sheetContent = { sheet ->
                Sheet(sheet = sheet, handleAction = handleAction)
            },
            content = {
                Column(
                    modifier = Modifier
                        .statusBarsPadding()
                        .imePadding()
                ) {
                    TPTopbar(
                        modifier = Modifier.fillMaxWidth(),
                        title = stringResource(R.string.feedback_title),
                        onBackClick = { handleAction(FeedbackAction.Back) }
                    )
                    // Loading takes priority over the error, and the form shows only when neither
                    // is present.
                    if (state.isLoading) {
                        LogoLoading(
                            modifier = Modifier
                                .fillMaxSize()
                                .bottomNavBarPadding()
                        )
                    } else if (state.error != null) {
                        ErrorFlipperComponent(
                            modifier = Modifier
                                .fillMaxSize()
                                .bottomNavBarPadding(),
                            error = state.error,
                            onRetry = { handleAction(FeedbackAction.Retry) }
                        )
                    } else {
                        // The navigation bar height is passed as bottom padding so the send button
                        // can scroll clear of the bar.
                        SuccessScreen(
                            bottomPadding = bottomNavBarHeight,
                            state = state,
                            handleAction = handleAction
                        )
                    }
                }
            }
        )

        // zIndex 3 draws the snackbar above the sheet layout in the Box; if the bar is 56.dp tall,
        // the bottom padding is 8.dp + 56.dp = 64.dp.
        TPSnackbarHost(
            modifier = Modifier
                .fillMaxWidth()
                .zIndex(3f)
                .align(Alignment.BottomCenter)
                .padding(horizontal = 16.dp)
                .padding(bottom = 8.dp + bottomNavBarHeight),
            hostState = snackBarState
        )
    }
}

/**
 * Each sheet callback becomes exactly one action, and the else branch draws nothing for any other
 * sheet value.
 */
@Composable
private fun Sheet(
    sheet: FeedbackState.Sheet,
    handleAction: (FeedbackAction) -> Unit
) {
    when (sheet) {
        FeedbackState.Sheet.ImagePicker -> ImagePickerSheet(
            onCameraClick = { handleAction(FeedbackAction.ImagePickerCamera) },
            onGalleryClick = { handleAction(FeedbackAction.ImagePickerGallery) }
        )
        FeedbackState.Sheet.Success -> FeedbackSuccessSheet(
            onClose = { handleAction(FeedbackAction.SuccessDismiss) }
        )
        FeedbackState.Sheet.Error -> RequestErrorSheet(
            onClose = { handleAction(FeedbackAction.SendErrorDismiss) }
        )
        is FeedbackState.Sheet.Topics -> FeedbackTopicsSheet(
            topics = sheet.topics,
            selectedTopic = sheet.selectedTopic,
            onTopicSelected = { topic -> handleAction(FeedbackAction.TopicSelected(topic)) }
        )
        // Cancel and close are separate actions: only cancel sends CancelCompression, while close
        // sends just DismissSheet.
        FeedbackState.Sheet.CompressionInProgress -> CompressionInProgressSheet(
            onCancel = { handleAction(FeedbackAction.CancelCompression) },
            onClose = { handleAction(FeedbackAction.DismissSheet) }
        )
        else -> {}
    }
}

/**
 * The scrollable column holds the form, and the game button is laid over it in the outer Box, so
 * it stays in place while the form scrolls.
 */
@Composable
private fun SuccessScreen(
    bottomPadding: Dp,
    state: FeedbackState,
    handleAction: (FeedbackAction) -> Unit
) {
    val focusManager = LocalFocusManager.current
    Box(modifier = Modifier.fillMaxSize()) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState())
                .padding(16.dp)
                .padding(bottom = bottomPadding)
        ) {
            // A null topic becomes an empty string, which both empties the field and turns on the
            // placeholder below.
            val topicTitle = state.selectedTopic?.title ?: ""
            TPReadOnlyTextField(
                modifier = Modifier.fillMaxWidth(),
                value = topicTitle,
                // The placeholder is shown only while no topic is chosen
                placeholder = if (topicTitle.isEmpty()) stringResource(R.string.feedback_topic_placeholder) else "",
                error = state.topicError,
                isError = state.topicError != null,
                trailingIcon = R.drawable.ic_topic_field,
                onClick = { handleAction(FeedbackAction.TopicClick) }
            )

            Spacer(modifier = Modifier.height(12.dp))

            // The keyboard options have no remember keys because they never change; with
            // ImeAction.Next and no keyboard actions given, the default Next handling applies.
            TPTextField(
                modifier = Modifier
                    .fillMaxWidth()
                    .onFocused { handleAction(FeedbackAction.NameClick) },
                value = state.name,
                label = stringResource(R.string.feedback_name_label),
                error = state.nameError,
                isError = state.nameError != null,
                leadingIcon = R.drawable.ic_text_field,
                keyboardOptions = remember {
                    KeyboardOptions(
                        capitalization = KeyboardCapitalization.Words,
                        keyboardType = KeyboardType.Text,
                        imeAction = ImeAction.Next
                    )
                },
                onValueChange = { handleAction(FeedbackAction.NameInput(it)) }
            )

            Spacer(modifier = Modifier.height(20.dp))

            // Edits and taps for phone and email each map to their own action, and
            // ContactTypeChanged switches which of the two is active.
            PhoneEmailSelector(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(AppTheme.colors.cardBackground, RoundedCornerShape(16.dp))
                    .padding(16.dp),
                colors = SegmentedControlDefaults.colors(backgroundColor = AppTheme.colors.screenBackground),
                value = state.contactType,
                phone = state.phone,
                phoneError = state.phoneError,
                email = state.email,
                emailError = state.emailError,
                onPhoneChange = { handleAction(FeedbackAction.PhoneInput(it)) },
                onPhoneClick = { handleAction(FeedbackAction.PhoneClick) },
                onEmailChange = { handleAction(FeedbackAction.EmailInput(it)) },
                onEmailClick = { handleAction(FeedbackAction.EmailClick) },
                onValueChange = { handleAction(FeedbackAction.ContactTypeChanged(it)) }
            )

            Spacer(modifier = Modifier.height(20.dp))

            // The number keyboard only shapes input; NumberInput carries the raw text, so any
            // filtering is left to the view model.
            TPTextField(
                modifier = Modifier
                    .fillMaxWidth()
                    .onFocused { handleAction(FeedbackAction.NumberClick) },
                value = state.number,
                label = stringResource(R.string.feedback_number_label),
                error = state.numberError,
                isError = state.numberError != null,
                keyboardOptions = remember {
                    KeyboardOptions(
                        keyboardType = KeyboardType.Number,
                        imeAction = ImeAction.Next
                    )
                },
                onValueChange = { handleAction(FeedbackAction.NumberInput(it)) }
            )

            Spacer(modifier = Modifier.height(12.dp))

            // The label receives the current length and the fixed 500, so a 120-character message
            // passes 120 and 500 to the format string.
            TPTextField(
                modifier = Modifier
                    .fillMaxWidth()
                    .onFocused { handleAction(FeedbackAction.MessageClick) },
                value = state.message,
                label = stringResource(R.string.feedback_message_counter, state.message.length, 500),
                minHeight = 82.dp,
                error = state.messageError,
                isError = state.messageError != null,
                keyboardOptions = remember {
                    KeyboardOptions(
                        keyboardType = KeyboardType.Text,
                        imeAction = ImeAction.Done,
                        capitalization = KeyboardCapitalization.Sentences
                    )
                },
                keyboardActions = remember(focusManager) {
                    // Done forces focus off the message field, and the actions are rebuilt only if
                    // the focus manager changes.
                    KeyboardActions(onDone = { focusManager.clearFocus(true) })
                },
                onValueChange = { handleAction(FeedbackAction.MessageInput(it)) },
                singleLine = false,
                maxLines = 3,
                leadingIcon = R.drawable.ic_text_field
            )

            Spacer(modifier = Modifier.height(24.dp))

            // Receives the same maxPhotos as the picker contract, and the add tap only sends
            // PickPhoto, leaving the choice of source to the view model.
            PhotoSelector(
                modifier = Modifier
                    .fillMaxWidth()
                    .animateContentSize(),
                photos = state.photos,
                maxCount = state.maxPhotos,
                onAddClick = { handleAction(FeedbackAction.PickPhoto) },
                onRemoveClick = { handleAction(FeedbackAction.DeletePhoto(it)) }
            )

            Spacer(modifier = Modifier.height(24.dp))

            // Whether sending is possible is decided entirely by state.isSendEnabled.
            TPButton(
                modifier = Modifier.fillMaxWidth(),
                text = stringResource(R.string.feedback_send),
                enabled = state.isSendEnabled,
                onClick = { handleAction(FeedbackAction.Send) }
            )
        }

        // The game button is drawn only when gameButtonText is non-null.
        state.gameButtonText?.let { text ->
            TPGameButton(
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .padding(gameButtonPadding()),
                text = text,
                onClick = { handleAction(FeedbackAction.GameButtonClick) }
            )
        }
    }
}
