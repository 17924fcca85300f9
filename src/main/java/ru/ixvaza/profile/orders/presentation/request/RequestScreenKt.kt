/*
 * Renders a request form screen from a StateFlow of RequestState: a top bar, a multiline text
 * field, a photo selector and a send button, all inside a modal bottom sheet layout whose content
 * follows the state's sheet value. Text edits, sending and back navigation go out through direct
 * callbacks, and every other user event goes out as a RequestAction through handleAction. The
 * screen never changes state itself, so dialogs, sheets and photos change only when the owner
 * emits a new RequestState. Focus and the soft keyboard are cleared on vertical scroll, when a
 * sheet appears, on background taps and on the Done key.
 */
package ru.ixvaza.profile.orders.presentation.request

import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import kotlinx.coroutines.flow.StateFlow
import requestcontract.RequestAction
import requestcontract.RequestState
import resources.R
import ru.ixvaza.compose.components.TPModalBottomSheetLayout
import ru.ixvaza.compose.components.bottomSheet.rememberTPModalBottomSheetState
import ru.ixvaza.compose.components.buttons.primaryButton
import ru.ixvaza.compose.components.PhotoSelector
import ru.ixvaza.compose.components.dialog.CameraPermissionDialog
import ru.ixvaza.compose.components.fixedStatusBarsPadding
import ru.ixvaza.compose.components.sheet.CompressionInProgressSheet
import ru.ixvaza.compose.components.sheet.ImagePickerSheet
import ru.ixvaza.compose.components.sheet.RequestErrorSheet
import ru.ixvaza.compose.components.text.TPTextField
import ru.ixvaza.compose.components.topbar.TPTopBar
import ru.ixvaza.compose.theme.AppTheme

/**
 * Fills the whole screen with a background box and the sheet layout. The four boolean flags only
 * pick the top bar title and navigation icon.
 */
@Composable
fun RequestScreen(
    ordersState: StateFlow<RequestState>,
    navigateUp: () -> Unit,
    onValueChange: (String) -> Unit,
    onButtonClick: () -> Unit,
    isNewRequest: Boolean,
    isEditing: Boolean,
    isCompleted: Boolean,
    isReadOnly: Boolean,
    handleAction: (RequestAction) -> Unit,
) {
    // Collecting with the lifecycle pauses collection while the lifecycle is below STARTED, so
    // off-screen emissions are not applied until the screen returns.
    val uiState by ordersState.collectAsStateWithLifecycle()
    val focusManager = LocalFocusManager.current
    val keyboardController = LocalSoftwareKeyboardController.current
    // All three dialog callbacks go through handleAction, and two of them send the same
    // DismissDialog. The dialog disappears only when the emitted state no longer carries
    // CameraPermission.
    if (uiState.dialog == RequestState.RequestDialog.CameraPermission) {
        CameraPermissionDialog(
            { handleAction(RequestAction.OpenSettings) },
            { handleAction(RequestAction.DismissDialog) },
            { handleAction(RequestAction.DismissDialog) },
        )
    }
    // A vertical scroll drops the focus, hides the keyboard and dismisses the sheet
    val nestedScrollConnection = remember(focusManager, keyboardController) {
        object : NestedScrollConnection {
            override fun onPreScroll(available: Offset, source: NestedScrollSource): Offset {
                // The default onPreScroll returns Offset.Zero, so the connection consumes nothing
                // and children still receive the whole scroll. It only observes the scroll.
                val consumed = super.onPreScroll(available, source)
                // Only vertical movement counts. An available offset of (12f, 0f) does nothing,
                // while (0f, -5f) clears focus. It fires on every pre-scroll pass with a non-zero
                // y, so one drag can send SheetDismissed many times.
                if (available.y != 0f) {
                    focusManager.clearFocus(true)
                    keyboardController?.hide()
                    handleAction(RequestAction.SheetDismissed)
                }
                return consumed
            }
        }
    }
    // The lambda reports SheetDismissed whenever the sheet is about to become Hidden, and it
    // returns true so that every transition is still allowed.
    val sheetState = rememberTPModalBottomSheetState(
        initialValue = ModalBottomSheetValue.Hidden,
        confirmStateChange = { newValue ->
            if (newValue == ModalBottomSheetValue.Hidden) {
                handleAction(RequestAction.SheetDismissed)
            }
            true
        },
        skipHalfExpanded = true,
    )
    // Restarts each time the sheet value changes. A non-null sheet forces focus off and hides the
    // keyboard so the keyboard does not stay over the sheet, and a null value does nothing.
    LaunchedEffect(uiState.sheet) {
        if (uiState.sheet != null) {
            focusManager.clearFocus(true)
            keyboardController?.hide()
        }
    }
    // Background layer that drops the focus when tapped
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(color = AppTheme.colors.background)
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
            ) { focusManager.clearFocus() },
    )
    // The layout gets the current sheet value, and the content lambda draws nothing when that
    // value is null.
    TPModalBottomSheetLayout(
        modifier = Modifier
            .fillMaxSize()
            .nestedScroll(nestedScrollConnection),
        sheetState = sheetState,
        sheetContentValue = uiState.sheet,
        sheetContent = { sheet ->
            if (sheet != null) Sheet(
                sheet = sheet,
                handleAction = handleAction
            )
        },
    ) {
        Column(modifier = Modifier.fixedStatusBarsPadding()) {
            TPTopBar(
                title = when {
                    isNewRequest -> stringResource(R.string.request_title_new)
                    isEditing -> stringResource(R.string.request_title_edit)
                    isCompleted -> stringResource(R.string.request_title)
                    else -> stringResource(R.string.request_title)
                },
                navIconRes = if (isReadOnly) R.drawable.ic_close else R.drawable.ic_back,
                onNavClick = navigateUp,
                onActionClick = {},
            )
            Column(
                modifier = Modifier
                    .padding(top = 16.dp)
                    .padding(horizontal = 16.dp)
            ) {
                Text(
                    text = stringResource(R.string.request_description_title),
                    color = AppTheme.colors.textPrimary,
                    style = AppTheme.typography.body,
                )
                // The requester is remembered so one instance survives recomposition. A tap on the
                // field requests focus through it, and a tap on the background box clears focus.
                val focusRequester = remember { FocusRequester() }
                val request = uiState
                // The current character count is formatted into the placeholder resource. With
                // text "abc", the argument is 3.
                val length = request.text.length
                TPTextField(
                    value = request.text,
                    onValueChange = onValueChange,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 16.dp)
                        .focusRequester(focusRequester)
                        .clickable(
                            interactionSource = remember { MutableInteractionSource() },
                            indication = null,
                        ) { focusRequester.requestFocus() },
                    height = 90.dp,
                    placeholder = stringResource(R.string.request_text_length, length),
                    keyboardOptions = remember {
                        // Built once without keys, because the options depend on no changing
                        // value.
                        KeyboardOptions(keyboardType = KeyboardType.Text, imeAction = ImeAction.Done)
                    },
                    keyboardActions = remember(focusManager) {
                        // Keyed on focusManager so that the Done handler always clears focus
                        // through the current manager, with force set to true.
                        KeyboardActions(onDone = { focusManager.clearFocus(true) })
                    },
                    singleLine = false,
                    maxLines = 3,
                )
                Spacer(modifier = Modifier.height(24.dp))
                // The photo list and the limit come straight from state. RemovePhoto wraps
                // whatever value the selector passes for the deleted photo.
                PhotoSelector(
                    modifier = Modifier.fillMaxWidth().animateContentSize(),
                    photos = uiState.photos,
                    maxCount = uiState.maxPhotos,
                    pickPhotoClick = { handleAction(RequestAction.PhotoSourceClick) },
                    onDeletePhotoClick = { handleAction(RequestAction.RemovePhoto(it)) }
                )
                Spacer(modifier = Modifier.height(24.dp))
                // Enabled only for non-empty text while no send is running. Text "" gives a
                // disabled button. Text "a" with isSending true gives a disabled button showing a
                // loader. The click clears focus and then uses the onButtonClick callback rather
                // than a RequestAction.
                primaryButton(
                    modifier = Modifier.fillMaxWidth(),
                    text = stringResource(R.string.request_send),
                    enabled = uiState.text.isNotEmpty() && !uiState.isSending,
                    isLoading = uiState.isSending,
                    onClick = {
                        focusManager.clearFocus()
                        onButtonClick()
                    }
                )
            }
        }
    }
}

/**
 * Maps a sheet variant to its content. The picker sends CameraClick or GalleryClick, while the
 * error sheet and the None sheet both retry through SendRequest. The None sheet can also send
 * CloseSheet instead.
 */
@Composable
private fun Sheet(
    sheet: RequestState.RequestSheet,
    handleAction: (RequestAction) -> Unit,
){
    when (sheet) {
        RequestState.RequestSheet.ImagePicker -> ImagePickerSheet(
            makePhoto = { handleAction(RequestAction.CameraClick) },
            chooseFromDevice = { handleAction(RequestAction.GalleryClick) }
        )
        RequestState.RequestSheet.Error -> RequestErrorSheet(
            onTryAgainClick = { handleAction(RequestAction.SendRequest) }
        )
        // None: the photos are still being compressed
        RequestState.RequestSheet.None -> CompressionInProgressSheet(
            onSendClick = { handleAction(RequestAction.SendRequest) },
            onWaitClick =  { handleAction(RequestAction.CloseSheet) },
        )
        else ->{}
    }
}
