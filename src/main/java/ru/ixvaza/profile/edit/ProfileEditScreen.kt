/*
 * Compose UI for a profile edit form, driven in an MVI style by a view model. The internal entry
 * point collects state and one-off effects from the view model, shows error snackbars and calls
 * onLogout once the account is deleted. It then hands plain state and one action callback to a
 * private stateless overload. That overload wraps everything in a modal bottom sheet whose content
 * follows state.sheet, and crossfades between a full-screen loader, an error view and the editable
 * form. Every user input goes back as a ProfileEditAction; the screen holds only focus, scroll,
 * sheet and snackbar state itself.
 */
package ru.ixvaza.profile.edit

import androidx.compose.animation.Crossfade
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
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
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import kotlinx.coroutines.launch
import ru.ixvaza.compose.components.ErrorFlipperComponent
import ru.ixvaza.compose.theme.AppTheme
import ru.ixvaza.compose.components.TPGameButton
import ru.ixvaza.compose.components.TPModalBottomSheetLayout
import ru.ixvaza.compose.components.GamePaddingValues
import resources.R
import ru.ixvaza.compose.components.bottomSheet.rememberTPModalBottomSheetState
import ru.ixvaza.compose.components.buttons.TPButton
import ru.ixvaza.compose.components.loader.LogoLoading
import ru.ixvaza.compose.components.snackbar.TPSnackbarHostState
import ru.ixvaza.compose.components.snackbar.TPSnackbarHost
import ru.ixvaza.compose.components.topbar.TPTopBar
import ru.ixvaza.profile.edit.component.ProfileEditUserInfo
import ru.ixvaza.profile.edit.component.sheet.DeleteAccountSheet
import ru.ixvaza.profile.edit.component.sheet.MenuSheet
import o80.Action as ProfileEditAction
import o80.ProfileEditEffect
import ru.ixvaza.profile.edit.mvi.ProfileEditState

@Composable
internal fun ProfileEditScreen(
    modifier: Modifier = Modifier,
    viewModel: ProfileEditViewModel,
    onLogout: () -> Unit
) {
    // collectAsStateWithLifecycle only collects while the lifecycle is at least STARTED, so state
    // updates are not observed while the screen is in the background.
    val state by viewModel.mutableState.collectAsStateWithLifecycle()
    // Remembered so the same host survives recomposition; it is shared with the form branch, where
    // TPSnackbarHost draws its snackbars.
    val snackbarHostState = remember { TPSnackbarHostState() }

    // Keyed on the view model, so collection restarts only if a different view model instance is
    // passed in. Effects are one-off events kept apart from state, so they do not replay when
    // state is collected again.
    LaunchedEffect(viewModel) {
        viewModel.getEffects().collect { effect ->
            when (effect) {
                is ProfileEditEffect.ShowError -> {
                    // The snackbar call runs in a child coroutine, so the collector moves on to
                    // the next effect at once, however long that call takes.
                    launch {
                        snackbarHostState.showErrorSnackbar(effect.message)
                    }
                }

                // Navigating away after deletion is left to the caller through onLogout.
                ProfileEditEffect.AccountDeleted -> onLogout()
            }
        }
    }

    // Delegates to the private overload, which takes a plain state and action callback, so the UI
    // below it does not depend on the view model.
    ProfileEditScreen(
        modifier = modifier.fillMaxSize(),
        state = state,
        snackbarState = snackbarHostState,
        onAction = viewModel::handleAction
    )
}

@Composable
private fun ProfileEditScreen(
    modifier: Modifier = Modifier,
    state: ProfileEditState,
    snackbarState: TPSnackbarHostState,
    onAction: (ProfileEditAction) -> Unit
) {
    val focusManager = LocalFocusManager.current

    // Any move to Hidden, including a swipe or a scrim tap, sends DismissDialog so the view model
    // can clear state.sheet. The lambda returns true, so no transition is vetoed. skipHalfExpanded
    // makes the sheet open straight to full height.
    val sheetState = rememberTPModalBottomSheetState(
        initialValue = ModalBottomSheetValue.Hidden,
        confirmStateChange = remember {
            { newValue: ModalBottomSheetValue ->
                if (newValue == ModalBottomSheetValue.Hidden) {
                    onAction(ProfileEditAction.DismissDialog)
                }
                true
            }
        },
        skipHalfExpanded = true
    )

    // Force-clears focus whenever a sheet appears, so the keyboard does not stay open over it.
    // Going back to null does nothing.
    LaunchedEffect(state.sheet) {
        if (state.sheet != null) {
            focusManager.clearFocus(true)
        }
    }

    // The sheet content is built from state.sheet, which is passed as sheetContentValue. A null
    // sheet renders nothing inside it.
    TPModalBottomSheetLayout(
        sheetState = sheetState,
        sheetContent = { sheet ->
            if (sheet != null) Sheet(
                sheet = sheet,
                onAction = onAction
            )
        },
        modifier = modifier.navigationBarsPadding(),
        sheetContentValue = state.sheet
    ) {
        Column(
            modifier = Modifier
                .background(AppTheme.colors.background)
                .statusBarsPadding()
        ) {
            TPTopBar(
                modifier = Modifier.fillMaxWidth(),
                title = stringResource(R.string.profile_edit_title),
                actionIconRes = R.drawable.ic_topbar_action.takeIf {
                    // The action icon is hidden during a full-screen load or an error. During a
                    // BUTTON load it stays visible, but the check in onActionClick ignores taps.
                    state.loader != ProfileEditState.Loader.FULL && state.error == null
                },
                onNavClick = {
                    onAction(ProfileEditAction.Back)
                },
                onActionClick = {
                    if (state.loader == ProfileEditState.Loader.NONE) {
                        // Taps are only acted on when nothing is loading, so a delete flow cannot
                        // start while a save is running.
                        onAction(ProfileEditAction.DeleteAccountClick)
                    }
                }
            )

            // Priority is loader, then error, then form. For example, loader FULL together with a
            // non-null error gives 0, so the loader is shown. Mapping to three ints means the
            // crossfade animates only when that category changes, not on every other state change.
            Crossfade(
                targetState = when {
                    state.loader == ProfileEditState.Loader.FULL -> 0
                    state.error != null -> 1
                    else -> 2
                },
                modifier = Modifier.weight(1f, fill = true),
                label = ""
            ) { result ->
                when (result) {
                    0 -> LogoLoading(modifier = Modifier.fillMaxSize())
                    1 -> {
                        // While the crossfade fades out this branch, the error may already be
                        // null; the let then renders nothing instead of failing.
                        state.error?.let { throwable ->
                            ErrorFlipperComponent(
                                modifier = Modifier.fillMaxSize(),
                                parsedError = throwable,
                                onClick = {
                                    onAction(ProfileEditAction.Back)
                                }
                            )
                        }
                    }
                    2 -> Success(
                        state = state,
                        snackbarState = snackbarState,
                        onAction = onAction
                    )
                }
            }
        }
    }
}

@Composable
private fun Sheet(
    sheet: ProfileEditState.Sheet,
    onAction: (ProfileEditAction) -> Unit
) {
    // Delete from the menu sheet sends the Confirm action. The delete-account sheet maps cancel,
    // delete and its personal-link tap to three separate actions.
    when (sheet) {
        ProfileEditState.Sheet.Menu -> {
            MenuSheet(
                onDeleteAccountClick = { onAction(ProfileEditAction.DeleteAccountDialog.Confirm) }
            )
        }
        ProfileEditState.Sheet.DeleteAccount -> {
            DeleteAccountSheet(
                onCancelClick = { onAction(ProfileEditAction.DismissDialog) },
                onDeleteClick = { onAction(ProfileEditAction.DeleteAccountConfirmDialog.Delete) },
                personalLinkClick = { onAction(ProfileEditAction.DeleteAccountConfirmDialog.Back) }
            )
        }
    }
}

@Composable
private fun Success(
    state: ProfileEditState,
    snackbarState: TPSnackbarHostState,
    onAction: (ProfileEditAction) -> Unit
) {
    val focusManager = LocalFocusManager.current

    // Drops the focus (and the keyboard) as soon as the content is scrolled vertically
    val nestedScrollConnection = remember(focusManager) {
        object : NestedScrollConnection {
            /**
             * Returns the default result from super, so this connection consumes none of the
             * scroll and only watches it.
             */
            override fun onPreScroll(available: Offset, source: NestedScrollSource): Offset {
                // A purely horizontal delta leaves focus unchanged.
                if (available.y != 0f) {
                    focusManager.clearFocus(true)
                }
                return super.onPreScroll(available, source)
            }
        }
    }

    // nestedScroll sits outside verticalScroll, so the scroll node reports its deltas to this
    // connection before consuming them.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .padding(16.dp)
            .nestedScroll(nestedScrollConnection)
            .verticalScroll(rememberScrollState())
    ) {
        Column(
            verticalArrangement = Arrangement.spacedBy(24.dp)
        ) {
            ProfileEditUserInfo(
                modifier = Modifier.fillMaxWidth(),
                name = state.name.value,
                lastName = state.lastName.value,
                secondName = state.secondName.value,
                nameError = state.nameError,
                lastNameError = state.lastNameError,
                secondNameError = state.secondNameError,
                email = state.email.value,
                emailError = state.emailError,
                isFocusable = state.loader != ProfileEditState.Loader.BUTTON,
                nameChanged = { onAction(ProfileEditAction.NameChanged(it)) },
                nameChangeFinished = { onAction(ProfileEditAction.NameDone) },
                lastNameChanged = { onAction(ProfileEditAction.LastNameChanged(it)) },
                lastNameChangeFinished = { onAction(ProfileEditAction.LastNameDone) },
                secondNameChanged = { onAction(ProfileEditAction.SecondNameChanged(it)) },
                secondNameChangeFinished = { onAction(ProfileEditAction.SecondNameDone) },
                emailChanged = { onAction(ProfileEditAction.EmailChanged(it)) },
                emailChangeFinished = { onAction(ProfileEditAction.EmailDone) }
            )

            // saveEnabled comes from the view model, while the onClick check below also blocks
            // repeat taps during any load. Focus is cleared before Update, so the keyboard closes
            // as the request starts.
            TPButton(
                modifier = Modifier.fillMaxWidth(),
                text = stringResource(R.string.profile_edit_save),
                enabled = state.saveEnabled,
                loading = state.loader == ProfileEditState.Loader.BUTTON,
                onClick = {
                    if (state.loader == ProfileEditState.Loader.NONE) {
                        focusManager.clearFocus(true)
                        onAction(ProfileEditAction.Update)
                    }
                }
            )
        }

        // The game button is drawn only when gameUrl is present, overlaid at the top end of the
        // form.
        state.gameUrl?.let { url ->
            TPGameButton(
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .padding(GamePaddingValues()),
                animationUrl = url,
                onClick = {
                    onAction(ProfileEditAction.NextClick)
                }
            )
        }

        // The host is composed only in this form branch, so it is not on screen while the full
        // loader or the error view is showing.
        TPSnackbarHost(
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .fillMaxWidth(),
            hostState = snackbarState
        )
    }
}
