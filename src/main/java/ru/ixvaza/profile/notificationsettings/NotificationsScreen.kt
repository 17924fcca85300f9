/*
 * Renders the notification settings screen and turns every user input into a NotificationsAction
 * for the view model. NotificationsScreen collects the view model's state and one-off effects and
 * hands them to NotificationsScreenContent. That function draws a loading, error or settings body,
 * an email bottom sheet, a push permission dialog and a snackbar host. Effects show error
 * snackbars or start the runtime notification permission request, whose result comes back as
 * another action. An Update action is sent on each lifecycle start, and the bottom navigation bar
 * is reported visible only while neither the keyboard nor the sheet is open.
 */
package ru.ixvaza.profile.notificationsettings

import android.Manifest
import android.os.Build
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.animation.Crossfade
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.isImeVisible
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.LifecycleStartEffect
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import modifiers.bottomDivider
import notifications.ChangeEmail
import notifications.CloseDialog
import notifications.CloseDialogAndNavigate
import notifications.SaveEmail
import notifications.ValidateEmail
import resources.R
import ru.ixvaza.compose.base.bottomNavBarHeight
import ru.ixvaza.compose.base.bottomNavBarHeightProvider
import ru.ixvaza.compose.components.loader.LogoLoading
import ru.ixvaza.compose.components.ErrorFlipperComponent
import ru.ixvaza.compose.components.TPModalBottomSheetLayout
import ru.ixvaza.compose.components.bottomSheet.rememberTPModalBottomSheetState
import ru.ixvaza.compose.components.snackbar.TPSnackbarHost
import ru.ixvaza.compose.components.snackbar.TPSnackbarHostState
import ru.ixvaza.compose.components.topbar.TPTopBar
import ru.ixvaza.profile.notificationsettings.component.EmailSheet
import ru.ixvaza.profile.notificationsettings.component.NotificationToggle
import ru.ixvaza.profile.notificationsettings.component.NotificationDialog as PushNotificationDialog
import ru.ixvaza.profile.notificationsettings.component.PushNotificationDisabled
import notifications.NotificationsAction
import notifications.NotificationsEffect as NotificationsEvent
import notifications.NotificationsState
import ru.ixvaza.compose.theme.AppTheme

/**
 * Stateless apart from the permission launcher, the sheet state and an optional snackbar host, so
 * it can be driven by any state and effect flow; the events flow is typed Any and only the two
 * handled effect kinds have any result.
 */
@OptIn(ExperimentalLayoutApi::class, ExperimentalMaterialApi::class)
@Composable
private fun NotificationsScreenContent(
    modifier: Modifier = Modifier,
    state: NotificationsState,
    events: Flow<Any>,
    snackbarHostState: TPSnackbarHostState = remember { TPSnackbarHostState() },
    onAction: (NotificationsAction) -> Unit,
    onSetBottomNavVisibility: (Boolean) -> Unit,
) {
    // Reports the permission result as an action: granted sends EnablePush, and denied sends
    // ShowPermissionDialog.
    val permissionLauncher = rememberLauncherForActivityResult(
        remember { ActivityResultContracts.RequestPermission() },
    ) { granted ->
        if (granted) {
            onAction(NotificationsAction.EnablePush)
        } else {
            onAction(NotificationsAction.ShowPermissionDialog)
        }
    }
    // Keyed on Unit, this runs on every ON_START and not only the first, so coming back to the
    // screen, for example from system settings, sends Update again; onStopOrDispose is required by
    // the API and does nothing here.
    LifecycleStartEffect(Unit) {
        onAction(NotificationsAction.Update)
        onStopOrDispose { }
    }

    // Collects for as long as this composition lives and restarts only if a different flow
    // instance is passed in; any event that matches neither branch is dropped.
    LaunchedEffect(events) {
        events.collect { event ->
            when (event) {
                is NotificationsEvent.ShowError -> {
                    // Runs in a child coroutine so that showing a snackbar does not hold up the
                    // next event; a null message becomes an empty string.
                    launch {
                        snackbarHostState.showErrorSnackbar(
                            event.message.orEmpty(),
                        )
                    }
                }

                NotificationsEvent.RequestPermission -> {
                    // POST_NOTIFICATIONS is a runtime permission only from API 33, so older
                    // devices skip the request; return@collect ends handling of this one event,
                    // not the collection.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) return@collect
                    permissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
                }
            }
        }
    }

    Box(
        modifier = modifier
            .background(AppTheme.colors.backgroundPrimary)
            .systemBarsPadding()
            .bottomNavBarHeightProvider(),
        contentAlignment = Alignment.Center,
    ) {
        // The starting sheet value comes from emailState: null starts Hidden and any other value
        // starts Expanded, with half-expanded skipped.
        val modalSheetState = rememberTPModalBottomSheetState(
            initialValue = if (state.emailState == null) {
                ModalBottomSheetValue.Hidden
            } else {
                ModalBottomSheetValue.Expanded
            },
            confirmStateChange = remember(state, onAction) {
                { targetState ->
                    if (targetState == ModalBottomSheetValue.Hidden) {
                        // Hiding is allowed only for an Editing sheet that is not saving. If
                        // emailState is null or of another type, sheet is null, null == false is
                        // false, and the swipe is refused. Editing with isSaving true is refused
                        // as well, so the sheet stays open during a save; with isSaving false,
                        // CloseSheet is sent and true is returned. The lambda is remembered per
                        // state so it reads the current values.
                        val sheet = state.emailState as? NotificationsState.EmailState.Editing
                        val shouldClose = sheet?.isSaving == false
                        if (shouldClose) {
                            onAction(NotificationsAction.CloseSheet)
                        }

                        shouldClose
                    } else {
                        true
                    }
                }
            },
            skipHalfExpanded = true,
        )

        // The bar is shown only when both flags are false; for example, opening the keyboard
        // inside the sheet sends false, and closing the sheet with the keyboard hidden sends true.
        val isImeVisible = WindowInsets.isImeVisible
        val isSheetExpanded = modalSheetState.currentValue == ModalBottomSheetValue.Expanded
        LaunchedEffect(isImeVisible, isSheetExpanded) {
            onSetBottomNavVisibility(!isImeVisible && !isSheetExpanded)
        }

        // Shown while state.dialog is non-null; both buttons only send actions, so the dialog goes
        // away only once the state clears dialog.
        if (state.dialog != null) {
            PushNotificationDialog(
                onSettingsClick = { onAction(CloseDialogAndNavigate) },
                onCancel = { onAction(CloseDialog) },
            )
        }

        // Only an Editing sheet draws anything; other emailState values leave the sheet empty.
        TPModalBottomSheetLayout(
            sheetState = modalSheetState,
            sheetContentValue = state.emailState,
            sheetContent = { sheet ->
                if (sheet is NotificationsState.EmailState.Editing) {
                    EmailSheet(
                        email = sheet.text.value.text,
                        emailError = sheet.error,
                        isButtonEnabled = sheet.canSave,
                        isButtonLoading = sheet.isSaving,
                        onEmailChanged = { onAction(ChangeEmail(it)) },
                        onEmailChangeFinished = { onAction(ValidateEmail) },
                        onSaveClick = { onAction(SaveEmail) },
                    )
                }
            },
        ) {
            // imePadding lifts the body above the keyboard.
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .imePadding(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                TPTopBar(
                    title = stringResource(R.string.notification_settings),
                    onNavClick = {
                        onAction(NotificationsAction.Back)
                    },
                )

                // 0 - loading, 1 - error, 2 - settings
                Crossfade(
                    targetState = when {
                        // needsUpdate takes precedence over error, so with needsUpdate true and an
                        // error set the loader shows (0), not the error.
                        state.needsUpdate -> 0
                        state.error != null -> 1
                        else -> 2
                    },
                    label = "",
                ) { currentContentModel ->
                    when (currentContentModel) {
                        0 -> {
                            LogoLoading(
                                modifier = Modifier
                                    .fillMaxSize()
                                    .padding(
                                        bottom = bottomNavBarHeight(),
                                    ),
                            )
                        }

                        1 -> {
                            // The null check is needed because Crossfade may still draw the
                            // outgoing error branch after error has been cleared; in that case
                            // nothing is drawn.
                            state.error?.let {
                                ErrorFlipperComponent(
                                    parsedError = it,
                                    onClick = { onAction(NotificationsAction.Refresh) },
                                    modifier = Modifier
                                        .fillMaxSize()
                                        .padding(16.dp)
                                        .padding(bottom = bottomNavBarHeight()),
                                )
                            }
                        }

                        else -> {
                            // The bottom padding keeps the last rows clear of the navigation bar
                            // whose height is provided on the outer Box.
                            SuccessSection(
                                modifier = Modifier
                                    .verticalScroll(rememberScrollState())
                                    .fillMaxSize()
                                    .padding(bottom = bottomNavBarHeight()),
                                state = state,
                                onAction = onAction,
                            )
                        }
                    }
                }
            }
        }

        // Placed last in the Box so it draws above the sheet layout, aligned at the bottom.
        TPSnackbarHost(
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .fillMaxWidth()
                .padding(16.dp),
            hostState = snackbarHostState,
        )
    }
}

@Composable
fun NotificationsScreen(
    modifier: Modifier = Modifier,
    viewModel: NotificationsViewModel,
    setBottomNavVisibility: (Boolean) -> Unit,
) {
    // collectAsStateWithLifecycle stops collecting state while the screen is below STARTED.
    val state by viewModel.mutableState.collectAsStateWithLifecycle()
    // Remembered per view model so the same flow instance is passed on each recomposition and the
    // collector keyed on it keeps running.
    val events = remember(viewModel) { viewModel.getEffects() }
    NotificationsScreenContent(
        modifier = modifier,
        state = state,
        events = events,
        onAction = viewModel::onAction,
        onSetBottomNavVisibility = setBottomNavVisibility,
    )
}

@Composable
private fun PushSection(
    state: NotificationsState,
    onAction: (NotificationsAction) -> Unit,
) {
    // ENABLED and DISABLED give a toggle, DISABLED_BY_SYSTEM gives a card with a settings button,
    // and a null status draws nothing.
    when (state.pushStatus) {
        NotificationStatus.ENABLED,
        NotificationStatus.DISABLED -> {
            val isEnabled = state.pushStatus == NotificationStatus.ENABLED
            NotificationToggle(
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = ripple(),
                    ) {
                        // A tap on the row sends the inverse of the current status, and the switch
                        // sends its own new value; both go out as PushChanged.
                        onAction(NotificationsAction.PushChanged(!isEnabled))
                    }
                    .padding(horizontal = 16.dp)
                    .bottomDivider(AppTheme.colors.divider),
                text = stringResource(R.string.push_notification),
                enabled = true,
                checked = isEnabled,
                onCheckedChange = { onAction(NotificationsAction.PushChanged(it)) },
            )
        }

        // The card's button sends RequestPermission.
        NotificationStatus.DISABLED_BY_SYSTEM -> {
            PushNotificationDisabled(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 16.dp, end = 16.dp, bottom = 16.dp),
                onToSettingsClick = {
                    onAction(NotificationsAction.RequestPermission)
                },
            )
        }

        null -> Unit
    }
}

@Composable
private fun SuccessSection(
    modifier: Modifier = Modifier,
    state: NotificationsState,
    onAction: (NotificationsAction) -> Unit,
) {
    Column(
        modifier = modifier.padding(top = 16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        PushSection(
            state = state,
            onAction = onAction,
        )

        // Shown as checked while the email sheet is Editing or when emailStatus is ENABLED. A row
        // tap sends EmailStatusChanged with the inverse of emailStatus alone: with DISABLED the
        // tap sends true, and with ENABLED it sends false.
        NotificationToggle(
            modifier = Modifier
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = ripple(),
                ) {
                    onAction(NotificationsAction.EmailStatusChanged(state.emailStatus != EmailStatus.ENABLED))
                }
                .padding(horizontal = 16.dp),
            text = stringResource(R.string.email_notification),
            enabled = true,
            checked = state.emailState is NotificationsState.EmailState.Editing ||
                state.emailStatus == EmailStatus.ENABLED,
            onCheckedChange = { onAction(NotificationsAction.EmailStatusChanged(it)) },
        )
    }
}
